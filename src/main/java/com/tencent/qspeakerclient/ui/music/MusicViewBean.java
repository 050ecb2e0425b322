/*
 * Holds one audio track's play info and a play state so they can be passed between Android
 * components through a Parcel.
 */
package com.tencent.qspeakerclient.ui.music;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.device.info.TXAIAudioPlayInfo;

public class MusicViewBean implements Parcelable {

    /**
     * Play-state values for mPlayState; setPlayState does not check its argument, so any int can
     * be stored.
     */
    public final static int PLAY_STATE_PLAYING = 1;
    public final static int PLAY_STATE_PAUSE = 2;
    public final static int PLAY_STATE_STOP = 3;
    private TXAIAudioPlayInfo mTXAIAudioPlayInfo;
    private int mPlayState;

    public static final Creator<MusicViewBean> CREATOR = new Creator<MusicViewBean>() {
        public MusicViewBean createFromParcel(Parcel in) {
            return new MusicViewBean(in);
        }

        public MusicViewBean[] newArray(int size) {
            return new MusicViewBean[size];
        }
    };

    public MusicViewBean() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them, the int state first and
     * then the play info, or unparcelling reads the wrong data.
     */
    protected MusicViewBean(Parcel in) {
        mPlayState = in.readInt();
        mTXAIAudioPlayInfo = in.readParcelable(TXAIAudioPlayInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPlayState);
        // A null play info can be written here, and it comes back as null from readParcelable.
        dest.writeParcelable(mTXAIAudioPlayInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TXAIAudioPlayInfo getTXAIAudioPlayInfo() {
        return mTXAIAudioPlayInfo;
    }

    public void setTXAIAudioPlayInfo(TXAIAudioPlayInfo txaiAudioPlayInfo) {
        mTXAIAudioPlayInfo = txaiAudioPlayInfo;
    }

    public int getPlayState() {
        return mPlayState;
    }

    public void setPlayState(int state) {
        mPlayState = state;
    }
}
