/*
 * Describes one playable audio item (names, cover, url, play id, duration and extra bytes) and
 * carries it through a Parcel. writeToParcel and the Parcel constructor handle the nine fields in
 * the same order. equals and hashCode define identity over eight of those fields, leaving
 * extendBuf out.
 */
package com.tencent.device.info;

import android.os.Parcel;
import android.os.Parcelable;

public class TXAIAudioPlayInfo implements Parcelable {
    public String songName;
    public String singer;
    public String summary;
    public String cover;
    public String url;
    public String playId;
    public boolean keeped;
    public int duration; //歌曲时长,单位为秒
    public byte[] extendBuf;//歌曲的扩展字节信息
    /**
     * Starts the strings as empty rather than null, with playId "tmp". keeped, duration and
     * extendBuf keep their defaults of false, 0 and null.
     */
    public TXAIAudioPlayInfo() {
        playId = "tmp";
        url = "";
        songName = "";
        singer = "";
        summary = "";
        cover = "";
    }
    /**
     * keeped travels as one byte, where any non-zero value reads back as true. extendBuf uses
     * Parcel's byte-array encoding, so a null array written by writeToParcel comes back null.
     */
    protected TXAIAudioPlayInfo(Parcel in) {
        songName = in.readString();
        singer = in.readString();
        summary = in.readString();
        cover = in.readString();
        url = in.readString();
        playId = in.readString();
        keeped = in.readByte() != 0;
        duration = in.readInt();
        extendBuf =in.createByteArray();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(songName);
        dest.writeString(singer);
        dest.writeString(summary);
        dest.writeString(cover);
        dest.writeString(url);
        dest.writeString(playId);
        dest.writeByte((byte) (keeped ? 1 : 0));
        dest.writeInt(duration);
        dest.writeByteArray(extendBuf);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TXAIAudioPlayInfo> CREATOR = new Creator<TXAIAudioPlayInfo>() {
        @Override
        public TXAIAudioPlayInfo createFromParcel(Parcel in) {
            return new TXAIAudioPlayInfo(in);
        }

        @Override
        public TXAIAudioPlayInfo[] newArray(int size) {
            return new TXAIAudioPlayInfo[size];
        }
    };

    @Override
    public String toString() {
        // extendBuf is not printed.
        return"TXAIAudioPlayInfo{" +
                "songName='" + songName + '\'' +
                ", singer='" + singer + '\'' +
                ", summary='" + summary + '\'' +
                ", cover='" + cover + '\'' +
                ", url='" + url + '\'' +
                ", playId='" + playId + '\'' +
                ", keeped=" + keeped +
                ", duration=" + duration +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Two items with different extendBuf contents still compare equal if the other eight
        // fields match, and null fields match only null.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXAIAudioPlayInfo that = (TXAIAudioPlayInfo) o;

        if (keeped != that.keeped) return false;
        if (duration != that.duration) return false;
        if (songName != null ? !songName.equals(that.songName) : that.songName != null)
            return false;
        if (singer != null ? !singer.equals(that.singer) : that.singer != null) return false;
        if (summary != null ? !summary.equals(that.summary) : that.summary != null) return false;
        if (cover != null ? !cover.equals(that.cover) : that.cover != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return playId != null ? playId.equals(that.playId) : that.playId == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same eight fields that equals compares, so equal items get equal hashes; a
        // null string contributes 0 at its step.
        int result = songName != null ? songName.hashCode() : 0;
        result = 31 * result + (singer != null ? singer.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (cover != null ? cover.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (playId != null ? playId.hashCode() : 0);
        result = 31 * result + (keeped ? 1 : 0);
        result = 31 * result + duration;
        return result;
    }
}
