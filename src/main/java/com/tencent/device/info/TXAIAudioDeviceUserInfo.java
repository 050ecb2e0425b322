/*
 * Holds the profile of a user bound to the device (ids, nickname, avatar, birthday and sex) and
 * moves it through a Parcel. The Parcel constructor reads the six fields in the same order
 * writeToParcel writes them, and CREATOR hands that constructor to Android's Parcelable machinery.
 */
package com.tencent.device.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 对话系统 - 获取当前听声辩嘴特性绑定的用户信息的数据结构
 */
public class TXAIAudioDeviceUserInfo implements Parcelable {
    public long tinyID;              	// 用户的tinyID, 其中NULL为10000
    public long uin;                           	// 用户QQ号
    //可以通过tinyID转username，在云通信通过username转userinfo枚举对比即可
    public String name;                    // 用户昵称
    public String headUrl;                 // 用户头像
    public long birthDay;             // 用户生日
    public int sex;                             // 用户性别， 0 - 女， 1 - 男, 2 - 未知

    /**
     * Leaves the numbers at 0 and the strings null, so a sex value of 0 reads as female until it
     * is set.
     */
    public TXAIAudioDeviceUserInfo() {
    }

    /**
     * Each read must match the type and position of the corresponding write below. For example,
     * birthDay is a long between headUrl and sex, so reading it as an int would shift sex.
     */
    protected TXAIAudioDeviceUserInfo(Parcel in) {
        tinyID = in.readLong();
        uin = in.readLong();
        name = in.readString();
        headUrl = in.readString();
        birthDay = in.readLong();
        sex = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(tinyID);
        dest.writeLong(uin);
        dest.writeString(name);
        dest.writeString(headUrl);
        dest.writeLong(birthDay);
        dest.writeInt(sex);
    }

    @Override
    public String toString() {
        // The uin field is labelled "qq" in this output.
        return "TXAIAudioDeviceUserInfo{" +
                "tinyID=" + tinyID +
                ", qq=" + uin +
                ", name='" + name + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", birthDay=" + birthDay +
                ", sex=" + sex +
                '}';
    }

    public static final Parcelable.Creator<TXAIAudioDeviceUserInfo> CREATOR = new Parcelable.Creator<TXAIAudioDeviceUserInfo>() {
        public TXAIAudioDeviceUserInfo createFromParcel(Parcel source) {
            return new TXAIAudioDeviceUserInfo(source);
        }

        public TXAIAudioDeviceUserInfo[] newArray(int size) {
            return new TXAIAudioDeviceUserInfo[size];
        }
    };
}
