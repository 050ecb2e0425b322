/*
 * Carries a device identifier and an alarm description held as a JSON string, and moves them
 * through an Android Parcel. writeToParcel writes din and then clockInfoJson, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.tencent.device.info;

import android.os.Parcel;
import android.os.Parcelable;

public class TXNewAIAudioAlarmInfo implements Parcelable{
    public long din;
    public String clockInfoJson;

    /**
     * Delegates with din 0 and an empty JSON string, so clockInfoJson is not null for a default
     * instance.
     */
    public TXNewAIAudioAlarmInfo(){
        this(0, "");
    }

    public TXNewAIAudioAlarmInfo(long din, String clockInfoJson){
        this.din = din;
        this.clockInfoJson = clockInfoJson;
    }

    protected TXNewAIAudioAlarmInfo(Parcel in) {
        din = in.readLong();
        clockInfoJson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(din);
        dest.writeString(clockInfoJson);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TXNewAIAudioAlarmInfo> CREATOR = new Creator<TXNewAIAudioAlarmInfo>() {
        @Override
        public TXNewAIAudioAlarmInfo createFromParcel(Parcel in) {
            return new TXNewAIAudioAlarmInfo(in);
        }

        @Override
        public TXNewAIAudioAlarmInfo[] newArray(int size) {
            return new TXNewAIAudioAlarmInfo[size];
        }
    };
}
