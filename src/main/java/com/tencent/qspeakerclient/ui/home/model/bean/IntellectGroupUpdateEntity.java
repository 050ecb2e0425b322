/*
 * Carries a list of IntellectGroupInfoEntity objects for a group update across Parcel boundaries.
 * The list is written as a typed list and read back through that element type's CREATOR. Its own
 * CREATOR hands off to IntellectGroupUpdateEntityCreator.
 */
package com.tencent.qspeakerclient.ui.home.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IntellectGroupUpdateEntity implements Parcelable {
    List<IntellectGroupInfoEntity> groups;

    public void setGroups(List<IntellectGroupInfoEntity> groups) {
        this.groups = groups;
    }

    public List<IntellectGroupInfoEntity> getGroups() {
        return groups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A typed list writes each element without its class name, so reading depends on knowing
        // the element CREATOR.
        dest.writeTypedList(this.groups);
    }

    public IntellectGroupUpdateEntity() {
    }

    protected IntellectGroupUpdateEntity(Parcel in) {
        this.groups = in.createTypedArrayList(IntellectGroupInfoEntity.CREATOR);
    }

    public static final Creator<IntellectGroupUpdateEntity> CREATOR = new IntellectGroupUpdateEntityCreator();
}
