/*
 * Rebuilds IntellectGroupUpdateEntity from a Parcel through its protected constructor, and
 * allocates typed arrays for Parcel array reads.
 */
package com.tencent.qspeakerclient.ui.home.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class IntellectGroupUpdateEntityCreator implements Parcelable.Creator<IntellectGroupUpdateEntity> {
    @Override
    public IntellectGroupUpdateEntity createFromParcel(Parcel source) {
        return new IntellectGroupUpdateEntity(source);
    }

    @Override
    public IntellectGroupUpdateEntity[] newArray(int size) {
        return new IntellectGroupUpdateEntity[size];
    }
}
