/*
 * Plays a path through a supplied VideoView. startPlayback stops any earlier playback, attaches a
 * hidden MediaController and this handler's prepared and error listeners, then sets the URI. Once
 * prepared, the player gets completion and seek listeners and crops the video to fill the view. It
 * then either starts at once or first seeks to seekPosition and starts when the seek completes.
 * Completion and errors go to the base listeners.
 */
package com.tencent.qspeakerclient.ui.navigation.widget.indicator.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.tencent.qspeakerclient.util.LogUtil;

public class VideoViewHandler extends AbsVideoHandler
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    private Context context;
    private VideoView videoView;

    private MediaController controller;
    private MediaPlayer mediaPlayer;

    private int seekPosition = 0;

    public VideoViewHandler(Context context, VideoView videoView) {
        this.context = context;
        this.videoView = videoView;
    }

    @Override
    protected void startPlayback(String path) {
        resetPlayer();
        controller = new MediaController(context);
        // The controller stays invisible, so no playback controls appear over the video.
        controller.setVisibility(View.INVISIBLE);
        if (videoView == null) {
            // After release the view is null, and playback requests are only logged.
            LogUtil.log("VideoViewHandler", "startVideo() mVideoView == null");
        } else {
            videoView.setOnErrorListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setMediaController(controller);
            videoView.setVideoURI(Uri.parse(path));
        }
    }

    @Override
    public void release() {
        resetPlayer();
        videoView = null;
    }

    // MediaPlayer相关回调

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return notifyError(what, extra);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == null) {
            LogUtil.log("VideoViewHandler", "onPrepared() mp == null.");
        } else {
            LogUtil.log("VideoViewHandler", "onPrepared()");
            mp.setOnCompletionListener(this);
            mp.setOnSeekCompleteListener(this);
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            // With seekPosition at its initial 0 playback starts at once; a positive value defers
            // the start to onSeekComplete.
            if (seekPosition > 0) {
                mp.seekTo(seekPosition);
            } else {
                mp.start();
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Starts only if the seek left the player paused, so a seek during playback does not call
        // start again.
        if (!mp.isPlaying()) {
            mp.start();
        }
    }

    private void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer = null;
        }
        if (videoView != null) {
            // The view is rewound and its prepared listener detached before playback stops, so the
            // previous video's prepare callback no longer reaches this handler.
            videoView.seekTo(0);
            videoView.setOnPreparedListener(null);
            videoView.stopPlayback();
        }
    }
}
