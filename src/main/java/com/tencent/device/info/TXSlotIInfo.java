/*
 * Represents one named slot with its value and confirmation status, all strings, and copies them
 * through an Android Parcel. writeToParcel and the Parcel constructor use the same order: name,
 * value, status. Any of the three may be null, since Parcel string methods carry null.
 */
package com.tencent.device.info;

import android.os.Parcel;
import android.os.Parcelable;

public class TXSlotIInfo implements Parcelable {

    /**
     * slot key
     */
    public String slotName;
    /**
     * slot value
     */
    public String slotValue;
    /**
     * slot confirm status
     */
    public String confirmStatus;

    /**
     * Leaves all three fields null until the caller assigns them.
     */
    public TXSlotIInfo() {

    }

    public TXSlotIInfo(String slotName, String slotValue, String confirmStatus) {
        this.slotName = slotName;
        this.slotValue = slotValue;
        this.confirmStatus = confirmStatus;
    }

    /**
     * The read order must stay in step with writeToParcel; because all three fields are strings,
     * swapping two reads would silently exchange their values.
     */
    protected TXSlotIInfo(Parcel in) {
        slotName = in.readString();
        slotValue = in.readString();
        confirmStatus = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(slotName);
        dest.writeString(slotValue);
        dest.writeString(confirmStatus);
    }

    public static final Creator<TXSlotIInfo> CREATOR = new Creator<TXSlotIInfo>() {
        @Override
        public TXSlotIInfo createFromParcel(Parcel in) {
            return new TXSlotIInfo(in);
        }

        @Override
        public TXSlotIInfo[] newArray(int size) {
            return new TXSlotIInfo[size];
        }
    };
}
