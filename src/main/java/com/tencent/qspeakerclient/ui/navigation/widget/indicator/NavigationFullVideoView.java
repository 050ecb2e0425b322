package com.tencent.qspeakerclient.ui.navigation.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qspeakerclient.ui.navigation.FullVideoView;
import com.tencent.qspeakerclient.ui.navigation.widget.indicator.video.Video360Handler;
import com.tencent.qspeakerclient.ui.navigation.widget.indicator.video.VideoHandler;
import com.tencent.qspeakerclient.ui.navigation.widget.indicator.video.VideoViewHandler;

import java.io.File;

/**
 * A full-screen container that plays bundled raw videos. The guide's clips (startVideoRes) go
 * through the 360 player, which copies the raw resource to a file first; the teaching videos
 * (playVideo) play in a FullVideoView. Only one video plays at a time.
 */
public class NavigationFullVideoView extends LinearLayout {

    private VideoHandler mVideoHandler;
    private VideoHandler.OnCompletionListener mOnCompletionListener;

    public NavigationFullVideoView(Context context) {
        super(context);
    }

    public NavigationFullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompletionListener(VideoHandler.OnCompletionListener listener) {
        mOnCompletionListener = listener;
        if (mVideoHandler != null) {
            mVideoHandler.setOnCompletionListener(listener);
        }
    }

    /**
     * Plays the raw video in the 360 player, which is kept for the next clip.
     */
    public void startVideoRes(int rawResId) {
        if (!(mVideoHandler instanceof Video360Handler)) {
            cancelVideo();
            setHandler(new Video360Handler(getContext(), this));
        }
        // The 360 player reads the raw id from the path's last segment.
        mVideoHandler.open(File.separator + rawResId);
    }

    /**
     * Plays the raw video in a FullVideoView.
     */
    public void playVideo(int rawResId) {
        cancelVideo();
        FullVideoView videoView = new FullVideoView(getContext());
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setHandler(new VideoViewHandler(getContext(), videoView));
        mVideoHandler.open("android.resource://" + getContext().getPackageName() + "/" + rawResId);
    }

    /**
     * Stops the video and frees the player.
     */
    public void cancelVideo() {
        if (mVideoHandler != null) {
            mVideoHandler.release();
            mVideoHandler = null;
        }
        removeAllViews();
    }

    private void setHandler(VideoHandler handler) {
        mVideoHandler = handler;
        mVideoHandler.setOnCompletionListener(mOnCompletionListener);
    }
}
