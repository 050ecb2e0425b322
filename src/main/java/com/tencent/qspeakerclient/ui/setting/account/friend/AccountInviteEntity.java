/*
 * Holds one friend for the invite screen and its search, both sorted by an indexer and handed
 * between activities as a Parcelable. The indexer rewrites name with its trimmed form and sets the
 * pinyin, so those two fields change after construction, while info and checked come from the
 * caller.
 */
package com.tencent.qspeakerclient.ui.setting.account.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.device.info.TXNewAIAudioFriendInfo;
import com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable.IndexableEntity;

/**
 * A friend that can be invited to the speaker: the shown name, its pinyin (for the index and the
 * search), the friend's account and whether it is checked.
 */
public class AccountInviteEntity implements IndexableEntity, Parcelable {

    private String name;
    /**
     * Null until an indexer calls setFieldPinyinIndexBy.
     */
    private String pinyin;
    private TXNewAIAudioFriendInfo info;
    private boolean checked;

    public AccountInviteEntity(String name, TXNewAIAudioFriendInfo info) {
        this.name = name;
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public TXNewAIAudioFriendInfo getTXAIAudioFriendInfo() {
        return info;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // The indexer writes back the trimmed text here, so getName returns the trimmed name
        // afterwards.
        this.name = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String toString() {
        // The account shows as 0 when there is no friend info.
        return "AccountInviteEntity{name='" + name + '\'' + ", pinyin='" + pinyin + '\''
                + ", qq=" + (info == null ? 0 : info.qq) + ", checked=" + checked + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.pinyin);
        // The friend info is written as a Parcelable with the same flags.
        dest.writeParcelable(this.info, flags);
        // The flag travels as one byte, 1 for checked; reading treats any non-zero byte as
        // checked.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the order writeToParcel writes; the friend info needs its class loader to be
     * unparcelled.
     */
    protected AccountInviteEntity(Parcel in) {
        this.name = in.readString();
        this.pinyin = in.readString();
        this.info = in.readParcelable(TXNewAIAudioFriendInfo.class.getClassLoader());
        this.checked = in.readByte() != 0;
    }

    public static final Creator<AccountInviteEntity> CREATOR = new Creator<AccountInviteEntity>() {
        @Override
        public AccountInviteEntity createFromParcel(Parcel source) {
            return new AccountInviteEntity(source);
        }

        @Override
        public AccountInviteEntity[] newArray(int size) {
            return new AccountInviteEntity[size];
        }
    };
}
