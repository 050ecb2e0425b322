/*
 * Holds a friend's profile fields and writes them to an Android Parcel in a fixed order, which the
 * Parcel constructor, reached through CREATOR, must read back in the same order. The nickname
 * travels as raw bytes, preceded by its own length.
 */
package com.tencent.device.info;

import android.os.Parcel;
import android.os.Parcelable;

public class TXNewAIAudioFriendInfo implements Parcelable{
    public byte[] nickName;
    public String remark;
    public long qq;
    public long tinyID;
    public int sex;
    public String birthDay;
    public String headUrl;

    public TXNewAIAudioFriendInfo(){

    }

    protected TXNewAIAudioFriendInfo(Parcel in) {
        // The length written first sizes the array, because readByteArray fills an existing array
        // and expects its length to match the one stored by writeByteArray.
        int nickNameSize = in.readInt();
        nickName = new byte[nickNameSize];
        in.readByteArray(nickName);
        remark = in.readString();
        qq = in.readLong();
        tinyID = in.readLong();
        sex = in.readInt();
        birthDay = in.readString();
        headUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null nickName is sent as length 0 plus an empty array, so the receiver gets an empty
        // array rather than null. For example, a 6-byte name writes 6 and then the 6 bytes.
        int nickNameSize = 0;
        if(nickName != null){
            nickNameSize = nickName.length;
        }
        dest.writeInt(nickNameSize);
        dest.writeByteArray(nickName != null ? nickName : new byte[0]);
        dest.writeString(remark);
        dest.writeLong(qq);
        dest.writeLong(tinyID);
        dest.writeInt(sex);
        dest.writeString(birthDay);
        dest.writeString(headUrl);
    }

    @Override
    public String toString() {
        return "TXNewAIAudioFriendInfo{" +
                "nickName='" + nickName + '\'' +
                ", remark='" + remark + '\'' +
                ", qq=" + qq +
                ", tinyID=" + tinyID +
                ", sex=" + sex +
                ", birthDay=" + birthDay +
                ", headUrl='" + headUrl + '\'' +
                '}';
    }

    public static final Creator<TXNewAIAudioFriendInfo> CREATOR = new Creator<TXNewAIAudioFriendInfo>() {
        @Override
        public TXNewAIAudioFriendInfo createFromParcel(Parcel in) {
            return new TXNewAIAudioFriendInfo(in);
        }

        @Override
        public TXNewAIAudioFriendInfo[] newArray(int size) {
            return new TXNewAIAudioFriendInfo[size];
        }
    };
}
