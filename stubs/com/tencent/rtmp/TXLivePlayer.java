/*
 * Stand-in for com.tencent.rtmp.TXLivePlayer of the maker's live-video SDK, which is not available
 * (live video is not rebuilt, no stream is received). It reports to its listener that play began
 * once play starts; a snapshot is what its view shows, and a recording is a file that holds no
 * video, reported when the recording stops.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import java.io.File;
import java.io.IOException;

public class TXLivePlayer {
    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener playListener;
    private TXRecordCommon.ITXVideoRecordListener recordListener;
    private TXLivePlayConfig config;
    private TXCloudVideoView playerView;
    private int renderMode;
    private boolean mute;
    private String playUrl;
    private boolean recording;

    public TXLivePlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        playListener = listener;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        recordListener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** Starts playing url: 0, or -1 for no url. */
    public int startPlay(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        playUrl = url;
        TXLiveBase.log("TXLivePlayer", "start play " + url);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ITXLivePlayListener listener = playListener;
                if (listener != null) {
                    listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    /** Stops playing; events not yet delivered are dropped. */
    public int stopPlay(boolean clearLastFrame) {
        playUrl = null;
        recording = false;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    /** Hands the listener a picture of the player view, or null while nothing plays. */
    public void snapshot(final ITXSnapshotListener listener) {
        final TXCloudVideoView view = playerView;
        final boolean playing = playUrl != null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (playing && view != null) {
                    bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                            Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bitmap));
                }
                listener.onSnapshot(bitmap);
            }
        });
    }

    /** Starts recording what plays: 0, or -1 when nothing plays or a recording runs. */
    public int startRecord(int type) {
        if (playUrl == null || recording) {
            return -1;
        }
        recording = true;
        return 0;
    }

    /** Stops the recording and reports its file: 0, or -1 when none runs. */
    public int stopRecord() {
        if (!recording) {
            return -1;
        }
        recording = false;
        final TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File file = new File(dir == null ? context.getFilesDir() : dir, "record_" + System.currentTimeMillis() + ".mp4");
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
            result.videoPath = file.getPath();
        } catch (IOException e) {
            result.retCode = -1;
            result.descMsg = e.getMessage();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                TXRecordCommon.ITXVideoRecordListener listener = recordListener;
                if (listener != null) {
                    listener.onRecordComplete(result);
                }
            }
        });
        return 0;
    }
}
