/*
 * Detects a downward drag on the music list. ACTION_DOWN records the start Y and clears the flag,
 * and the first ACTION_MOVE that is at least 40 pixels below that start calls the list view's
 * callback once per gesture.
 */
package com.tencent.qspeakerclient.ui.music.view;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qspeakerclient.util.LogUtil;

class MusicListViewTouchListener implements View.OnTouchListener {
    final MusicListView musicListView;
    private float mDownTouchY;
    private boolean mNotified;

    MusicListViewTouchListener(MusicListView musicListView) {
        this.musicListView = musicListView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            LogUtil.info("MusicListView", "ACTION_DOWN");
            mDownTouchY = event.getY();
            mNotified = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Screen Y grows downward, so a down at 100 followed by a move to 140 fires, while
            // upward moves never do.
            if (!mNotified && (event.getY() - mDownTouchY) >= 40) {
                mNotified = true;
                musicListView.notifyMusicListCallback();
            }
        }

        return true;
    }
}
