package com.tencent.qspeakerclient.ui.music.view;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qspeakerclient.util.LogUtil;

class MusicListViewTouchListener implements View.OnTouchListener {
    final MusicListView musicListView;
    private float mDownTouchY;
    private boolean mNotified;

    MusicListViewTouchListener(MusicListView temp) {
        musicListView = temp;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int tempAction = event.getAction();

        if (tempAction == MotionEvent.ACTION_DOWN) {
            LogUtil.info("MusicListView", "ACTION_DOWN");
            mDownTouchY = event.getY();
            mNotified = false;
        } else if (tempAction == MotionEvent.ACTION_MOVE) {
            if (!mNotified && (event.getY() - mDownTouchY) >= 40) {
                mNotified = true;
                musicListView.notifyMusicListCallback();
            }
        }

        return true;
    }
}
