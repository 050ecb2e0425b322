/*
 * Rebuilds the nested IntellectGroupAddInfoEntiy from a Parcel through its protected constructor,
 * and allocates arrays of it. It sits outside the entity class but in the same package.
 */
package com.tencent.qspeakerclient.ui.home.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class IntellectGroupAddInfoEntiyCreator implements Parcelable.Creator<IntellectGroupAddEntity.IntellectGroupAddInfoEntiy> {
    @Override
    public IntellectGroupAddEntity.IntellectGroupAddInfoEntiy createFromParcel(Parcel source) {
        // The protected constructor is reachable here because this class is in the same package.
        return new IntellectGroupAddEntity.IntellectGroupAddInfoEntiy(source);
    }

    @Override
    public IntellectGroupAddEntity.IntellectGroupAddInfoEntiy[] newArray(int size) {
        return new IntellectGroupAddEntity.IntellectGroupAddInfoEntiy[size];
    }
}
