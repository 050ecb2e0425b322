/*
 * Snapshot of the current player's app, state, url, play id, offset and mode, moved through a
 * Parcel. Both constructors replace missing strings with defaults, and the Parcel constructor
 * reads back the seven fields in writeToParcel's order.
 */
package com.tencent.device.info;

import android.os.Parcel;
import android.os.Parcelable;

public class TXAINewAudioPlayState implements Parcelable {
	public String appName;            // 当前播放APP名字
	public String appID;              // 当前播放APP ID
	public int playState;             // 当前的APP播放器状态 kTRTC_SPEAK_STATUS_Idle=5, /// < 无播放实例 kTRTC_SPEAK_STATUS_Play=1, /// < 播放中 kTRTC_SPEAK_STATUS_Pause=2, /// < 暂停播放 kTRTC_SPEAK_STATUS_Stop=3, /// < 停止播放 kTRTC_SPEAK_STATUS_Cache=4,
	public String playUrl;            // 当前播放音频的url
	public String playID;             // 当前播放音频的标识，音频切歌时需要更新
	public long playOffset;           // 当前音乐播放偏移时间，毫秒
	public int playMode;              //当前的播放模式

	/**
	 * Null names, ids and urls become "", and a null playId becomes "tmp". playMode is not a
	 * parameter and stays 0.
	 */
	public TXAINewAudioPlayState(String name, String id, int state, String url, String playId, long offSet)
	{
		appName=name==null?"":name;
		appID=id==null?"":id;
		playState=state;
		playUrl=url==null?"":url;
		playID=playId==null?"tmp":playId;
		playOffset=offSet;
	}
	public TXAINewAudioPlayState()
	{
		appName = "";
		appID = "";
		// 5 is the idle value listed in the playState field note.
		playState = 5;
		playUrl = "";
		playID = "tmp";
		playOffset = 0;
		playMode = 0;
	}
	/**
	 * Reads all seven fields, playMode included, in the same order writeToParcel writes them.
	 */
	protected TXAINewAudioPlayState(Parcel in) {
		appName = in.readString();
		appID = in.readString();
		playState = in.readInt();
		playUrl = in.readString();
		playID = in.readString();
		playOffset = in.readLong();
		playMode = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appName);
		dest.writeString(appID);
		dest.writeInt(playState);
		dest.writeString(playUrl);
		dest.writeString(playID);
		dest.writeLong(playOffset);
		dest.writeInt(playMode);
	}

	public static final Creator<TXAINewAudioPlayState> CREATOR = new Creator<TXAINewAudioPlayState>() {
		@Override
		public TXAINewAudioPlayState createFromParcel(Parcel in) {
			return new TXAINewAudioPlayState(in);
		}

		@Override
		public TXAINewAudioPlayState[] newArray(int size) {
			return new TXAINewAudioPlayState[size];
		}
	};

	@Override
	public String toString() {
		// playMode is not included in this text.
		return "appName:"+appName+"|appID:"+appID+"|playState:"+playState+"|playUrl:"+playUrl+"|playID:"+playID+"|playOffset:"+playOffset;
	}
}
