/*
 * Holds one data-point command or reply exchanged with the native engine and flattens it into a
 * Parcel so it can travel in broadcasts. writeToParcel writes the ten fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in exactly that order. Adding
 * or moving a field means changing both methods together, or every later field is misread.
 */
package com.tencent.device.JNICallCenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A data point as the native engine sends and receives it. mApiName names the command
 * ("set_data_point", "get_data_point", "report_datapoint" ...), mValueType the type of mValue
 * ("string", "int32", "char", "bytearray"). It travels in broadcasts, so it is Parcelable.
 */
public class DataPoint implements Parcelable {
    public String mApiName;
    public long mDin;
    public int mSendUinType;
    public int mProperityId;
    public String mValueType;
    public String mValue;
    public int mRetCode;
    public String mSeq;
    public String mErrMsg;
    public boolean mIsAutoReport;

    public DataPoint() {
    }

    /**
     * Fills only the four fields a request needs. mDin, mSendUinType, mRetCode, mSeq, mErrMsg and
     * mIsAutoReport keep their defaults: 0, null or false.
     */
    public DataPoint(String apiName, int properityId, String valueType, String value) {
        mApiName = apiName;
        mProperityId = properityId;
        mValueType = valueType;
        mValue = value;
    }

    protected DataPoint(Parcel source) {
        mApiName = source.readString();
        mDin = source.readLong();
        mSendUinType = source.readInt();
        mProperityId = source.readInt();
        mValueType = source.readString();
        mValue = source.readString();
        mRetCode = source.readInt();
        mSeq = source.readString();
        mErrMsg = source.readString();
        // The flag travels as an int, 1 for true and 0 for false, and any non-zero value reads
        // back as true.
        mIsAutoReport = source.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mApiName);
        dest.writeLong(mDin);
        dest.writeInt(mSendUinType);
        dest.writeInt(mProperityId);
        dest.writeString(mValueType);
        dest.writeString(mValue);
        dest.writeInt(mRetCode);
        dest.writeString(mSeq);
        dest.writeString(mErrMsg);
        dest.writeInt(mIsAutoReport ? 1 : 0);
    }

    public static final Parcelable.Creator<DataPoint> CREATOR = new Parcelable.Creator<DataPoint>() {
        @Override
        public DataPoint createFromParcel(Parcel source) {
            return new DataPoint(source);
        }

        @Override
        public DataPoint[] newArray(int size) {
            return new DataPoint[size];
        }
    };
}
