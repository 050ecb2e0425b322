/*
 * Holds one recognized intent's name, its slot array and a confirmation status, and moves them
 * through a Parcel. The slot array is written and read as a typed array via TXSlotIInfo.CREATOR,
 * so the slot type must itself be Parcelable.
 */
package com.tencent.device.info;

import android.os.Parcel;
import android.os.Parcelable;

public class TXAIIntentSlotInfo implements Parcelable{
    public String intentName;
    public TXSlotIInfo slotInfoArr[];
    public String confirmStatus;
    public   TXAIIntentSlotInfo(){}
    public   TXAIIntentSlotInfo(String intentName1, String confirmStatus1,TXSlotIInfo slotInfoArr1[]){
        intentName=intentName1;
        slotInfoArr=slotInfoArr1;
        confirmStatus=confirmStatus1;
    }
    protected TXAIIntentSlotInfo(Parcel source) {
        intentName=source.readString();
        // Must stay between the two string reads, because writeToParcel writes the array between
        // the same two strings.
        slotInfoArr=source.createTypedArray(TXSlotIInfo.CREATOR);
        confirmStatus=source.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(intentName);
        // Passes flags through to each slot's own writeToParcel.
        dest.writeTypedArray(slotInfoArr, flags);
        dest.writeString(confirmStatus);
    }
    public static final Parcelable.Creator<TXAIIntentSlotInfo> CREATOR = new Parcelable.Creator<TXAIIntentSlotInfo>() {
        @Override
        public TXAIIntentSlotInfo createFromParcel(Parcel source)
        {
            return new TXAIIntentSlotInfo(source);
        }
        public TXAIIntentSlotInfo[] newArray(int size) {
            return new TXAIIntentSlotInfo[size];
        }
    };
}
