/*
 * Holds one playable track as a TXAIAudioPlayInfo, plus the app name and id it came from, and can
 * be passed between Android components as a Parcelable. It is filled either from a home feed
 * record or by adopting an existing play-info object. Its getters fall back to empty values while
 * no play info is set.
 */
package com.tencent.qspeakerclient.core.model.music.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;

public class SongInfo implements Parcelable, IMusicInfo {
    protected String mAppId;//应用Id
    protected String mAppName;//应用名称
    private TXAIAudioPlayInfo mMusicInfo;
    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The field order here must match the reading constructor: play info, then app name, then
        // app id. Swapping them would mix up name and id on the receiving side.
        out.writeParcelable(mMusicInfo, flags);
        out.writeString(mAppName);
        out.writeString(mAppId);
    }

    public static final Parcelable.Creator<SongInfo> CREATOR
            = new Parcelable.Creator<SongInfo>() {
        public SongInfo createFromParcel(Parcel in) {
            return new SongInfo(in);
        }

        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };

    public SongInfo() {

    }

    public SongInfo(Parcel in) {
        // The play info's own class loader is passed so the parcel can recreate that class.
        mMusicInfo = in.readParcelable(TXAIAudioPlayInfo.class.getClassLoader());
        mAppName = in.readString();
        mAppId = in.readString();
    }

    public void formatData(HomeFeedData feedData) {
        // Reuses an existing play-info object. If that object came from
        // formatData(TXAIAudioPlayInfo), the feed values are written into the caller's object as
        // well.
        if(mMusicInfo == null) {
            mMusicInfo = new TXAIAudioPlayInfo();
        }

        mMusicInfo.songName = feedData.getMusic_songName();
        mMusicInfo.singer = feedData.getMusic_singer();
        mMusicInfo.summary = feedData.getMusic_summary();
        mMusicInfo.cover = feedData.getMusic_cover();
        mMusicInfo.url = feedData.getMusic_url();
        mMusicInfo.playId = feedData.getMusic_playId();
        mMusicInfo.keeped = feedData.getMusic_keeped();
        mMusicInfo.duration = feedData.getMusic_duration();

        mAppName = feedData.getAppName();
        mAppId = feedData.getAppId();
    }

    public void formatData(TXAIAudioPlayInfo musicInfo) {
        // Keeps the reference as given, without copying, and accepts null.
        mMusicInfo = musicInfo;
    }

    public String getSongName() {
        return mMusicInfo == null ? "" : mMusicInfo.songName;
    }

    public String getSingerName() {
        return mMusicInfo == null ? "" : mMusicInfo.singer;
    }

    public String getThumbUrl() {
        return mMusicInfo == null ? "" : mMusicInfo.cover;
    }

    public String getSummary() {
        return mMusicInfo == null ? "" : mMusicInfo.summary;
    }

    /**
     * Returns false here, and getDuration returns -1, when no play info is set.
     */
    public boolean isFavorite() {
        return mMusicInfo == null ? false : mMusicInfo.keeped;
    }

    public int getDuration() {
        return mMusicInfo == null ? -1 : mMusicInfo.duration;
    }

    public String getPlayId() {
        return mMusicInfo == null ? "" : mMusicInfo.playId;
    }

    public String getUrl() { return mMusicInfo == null ? "" : mMusicInfo.url;}

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public String getAppName() {
        return mAppName;
    }

    public TXAIAudioPlayInfo getMusicInfo() {
        return mMusicInfo;
    }
}
