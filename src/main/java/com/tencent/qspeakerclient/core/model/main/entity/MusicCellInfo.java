/*
 * Exposes the song details of a music feed entry for the home list: the constructor makes a new
 * SongInfo and hands the HomeFeedData to its formatData, and each getter reads from that SongInfo.
 * APP_NAME is one of the exact app names HomeFeedData.formatType accepts as music.
 */
package com.tencent.qspeakerclient.core.model.main.entity;

import com.tencent.qspeakerclient.core.model.music.entity.SongInfo;
import com.tencent.qspeakerclient.util.LogUtil;

/**
 * 首页进入 音乐 列表的信息
 */

public class MusicCellInfo {

    public static final String TAG = "MusicCellInfo";
    /** 应用名 */
    public static final String APP_NAME = "音乐";
    /** 歌曲信息 */
    private SongInfo mSongInfo;

    public MusicCellInfo(final HomeFeedData feedData) {
        // The SongInfo is created before formatContent, which calls into it directly without a
        // null check.
        mSongInfo = new SongInfo();
        formatContent(feedData);
    }

    /**
     * 根据HomeFeedData,格式化 MusicCellInfo.
     *
     * @param feedData before format data(HomeFeedData)
     */
    private void formatContent(final HomeFeedData feedData) {
        mSongInfo.formatData(feedData);
    }

    /**
     * 获取歌名
     */
    public String getSongName() {
        // Each getter falls back to a default when mSongInfo is null, which can happen only after
        // setSongInfo(null), since the constructor always assigns it; the text getters return an
        // empty string.
        String songName = "";
        if (mSongInfo == null) {
            LogUtil.warn(TAG, "SongInfo == null");
        } else {
            songName = mSongInfo.getSongName();
        }
        return songName;
    }

    /**
     * 获取歌手
     */
    public String getSingerName() {
        String singerName = "";
        if (mSongInfo == null) {
            LogUtil.warn(TAG, "SongInfo == null");
        } else {
            singerName = mSongInfo.getSingerName();
        }
        return singerName;
    }

    /**
     * 获取歌曲图片
     */
    public String getThumbUrl() {
        String thumbUrl = "";
        if (mSongInfo == null) {
            LogUtil.warn(TAG, "SongInfo == null");
        } else {
            thumbUrl = mSongInfo.getThumbUrl();
        }
        return thumbUrl;
    }

    /**
     * 获取歌曲摘要信息
     */
    public String getSummary() {
        String summary = "";
        if (mSongInfo == null) {
            LogUtil.warn(TAG, "SongInfo == null");
        } else {
            summary = mSongInfo.getSummary();
        }
        return summary;
    }

    /**
     * 歌曲是否收藏
     */
    public boolean isFavorite() {
        // Reports false when there is no SongInfo.
        boolean isFavorite = false;
        if (mSongInfo == null) {
            LogUtil.warn(TAG, "SongInfo == null");
        } else {
            isFavorite = mSongInfo.isFavorite();
        }
        return isFavorite;
    }

    /**
     * 获取歌曲时长
     */
    public int getDuration() {
        // -1 is returned when there is no SongInfo.
        int duration = -1;
        if (mSongInfo == null) {
            LogUtil.warn(TAG, "SongInfo == null");
        } else {
            duration = mSongInfo.getDuration();
        }
        return duration;
    }

    /**
     * 获取播放id
     */
    public String getPlayId() {
        String playId = "";
        if (mSongInfo == null) {
            LogUtil.warn(TAG, "SongInfo == null");
        } else {
            playId = mSongInfo.getPlayId();
        }
        return playId;
    }

    /**
     * 获取歌曲链接
     */
    public String getUrl() {
        String url = "";
        if (mSongInfo == null) {
            LogUtil.warn(TAG, "SongInfo == null");
        } else {
            url = mSongInfo.getUrl();
        }
        return url;
    }

    /**
     * Replaces the song the getters read; passing null makes them return the defaults above
     * instead of throwing.
     */
    public void setSongInfo(SongInfo songInfo) {
        mSongInfo = songInfo;
    }

    public SongInfo getSongInfo() {
        return mSongInfo;
    }
}
