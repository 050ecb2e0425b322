/*
 * Carries one int flag through a Parcel: writeToParcel writes it as the only value, and the
 * protected constructor reads it back from the same position, which is how CREATOR rebuilds an
 * instance.
 */
package com.tencent.qspeakerclient.ui.skill.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Argument of the page's setBottomBar call: whether the bottom bar shows.
 */
public class SetBottomBarEntity implements Parcelable {
    private int show;

    public SetBottomBarEntity() {
    }

    protected SetBottomBarEntity(Parcel in) {
        // Reads must match writeToParcel in count and order, so any added field has to be written
        // and read at the same place in both.
        show = in.readInt();
    }

    @Override
    public String toString() {
        return "SetBottomBarEntity{show=" + show + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.show);
    }

    public static final Creator<SetBottomBarEntity> CREATOR = new Creator<SetBottomBarEntity>() {
        @Override
        public SetBottomBarEntity createFromParcel(Parcel in) {
            return new SetBottomBarEntity(in);
        }

        @Override
        public SetBottomBarEntity[] newArray(int size) {
            return new SetBottomBarEntity[size];
        }
    };
}
