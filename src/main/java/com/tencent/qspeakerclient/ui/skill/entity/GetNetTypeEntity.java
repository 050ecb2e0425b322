/*
 * Carries one int network type across Android Parcel boundaries. writeToParcel writes that int and
 * the Parcel constructor, reached through CREATOR, reads it back, so the two must change together
 * if fields are added.
 */
package com.tencent.qspeakerclient.ui.skill.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetNetTypeEntity implements Parcelable {
    private int netType;

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    /**
     * Reads exactly one int, in the same position writeToParcel wrote it.
     */
    protected GetNetTypeEntity(Parcel in) {
        netType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(netType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetNetTypeEntity> CREATOR = new Creator<GetNetTypeEntity>() {
        @Override
        public GetNetTypeEntity createFromParcel(Parcel in) {
            return new GetNetTypeEntity(in);
        }

        @Override
        public GetNetTypeEntity[] newArray(int size) {
            return new GetNetTypeEntity[size];
        }
    };
}
