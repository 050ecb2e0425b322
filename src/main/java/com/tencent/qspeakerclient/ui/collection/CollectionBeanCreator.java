/*
 * Parcelable.Creator behind CollectionBean.CREATOR. The interface methods delegate to createBean,
 * which calls the Parcel constructor, and to newBeanArray, which allocates an array of null slots.
 */
package com.tencent.qspeakerclient.ui.collection;

import android.os.Parcel;
import android.os.Parcelable;

final class CollectionBeanCreator implements Parcelable.Creator<CollectionActivity.CollectionBean> {

	@Override
	public CollectionActivity.CollectionBean createFromParcel(Parcel source) {
		return createBean(source);
	}

	public CollectionActivity.CollectionBean[] newArray(int size) {
		return newBeanArray(size);
	}

	public CollectionActivity.CollectionBean createBean(Parcel source) {
		return new CollectionActivity.CollectionBean(source);
	}

	public CollectionActivity.CollectionBean[] newBeanArray(int size) {
		return new CollectionActivity.CollectionBean[size];
	}
}
