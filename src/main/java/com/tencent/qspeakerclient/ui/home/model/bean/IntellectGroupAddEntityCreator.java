/*
 * Rebuilds IntellectGroupAddEntity from a Parcel through its protected constructor, and allocates
 * arrays of it for Parcel array reads.
 */
package com.tencent.qspeakerclient.ui.home.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class IntellectGroupAddEntityCreator implements Parcelable.Creator<IntellectGroupAddEntity> {
    @Override
    public IntellectGroupAddEntity createFromParcel(Parcel source) {
        return new IntellectGroupAddEntity(source);
    }

    @Override
    public IntellectGroupAddEntity[] newArray(int size) {
        return new IntellectGroupAddEntity[size];
    }
}
