/*
 * Parcelable creator for PageFragment.HistoryBean: it rebuilds a bean through its Parcel
 * constructor and allocates typed arrays.
 */
package com.tencent.qspeakerclient.ui.history;

import android.os.Parcel;
import android.os.Parcelable;

final class HistoryBeanCreator implements Parcelable.Creator<PageFragment.HistoryBean> {
	@Override
	public PageFragment.HistoryBean createFromParcel(Parcel source) {
		return new PageFragment.HistoryBean(source);
	}

	@Override
	public PageFragment.HistoryBean[] newArray(int size) {
		return new PageFragment.HistoryBean[size];
	}
}
