/*
 * Pairs an app id with a payment content string and moves them through a Parcel, reading the two
 * fields back in the order they are written.
 */
package com.tencent.device.info;

import android.os.Parcel;
import android.os.Parcelable;

// 音乐配置信息
public class TXMusicConfInfo implements Parcelable {

    public int appId;   // 应用ID
    public String payContent;  // 支付内容

    /**
     * Leaves appId at 0 and payContent null.
     */
    public TXMusicConfInfo() {
    }

    public TXMusicConfInfo(int appId, String payContent) {
        this.appId = appId;
        this.payContent = payContent;
    }

    /**
     * appId must be read before payContent, matching writeToParcel.
     */
    protected TXMusicConfInfo(Parcel in) {
        appId = in.readInt();
        payContent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appId);
        dest.writeString(payContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TXMusicConfInfo> CREATOR = new Creator<TXMusicConfInfo>() {
        @Override
        public TXMusicConfInfo createFromParcel(Parcel in) {
            return new TXMusicConfInfo(in);
        }

        @Override
        public TXMusicConfInfo[] newArray(int size) {
            return new TXMusicConfInfo[size];
        }
    };

    @Override
    public String toString() {
        // Prints both fields, with payContent quoted.
        return "TXMusicConfInfo{" +
                "appId=" + appId +
                ", payContent='" + payContent + '\'' +
                '}';
    }
}
