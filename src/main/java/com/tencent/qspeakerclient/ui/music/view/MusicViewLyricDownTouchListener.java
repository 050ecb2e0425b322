/*
 * Recognizes a downward swipe over the lyric area. ACTION_DOWN stores the start Y, and on
 * ACTION_UP a drop of at least 50 pixels asks the view to hide the lyrics.
 */
package com.tencent.qspeakerclient.ui.music.view;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qspeakerclient.util.LogUtil;

class MusicViewLyricDownTouchListener implements View.OnTouchListener {
    final MusicView musicView;
    private float mDownTouchY;

    MusicViewLyricDownTouchListener(MusicView musicView) {
        this.musicView = musicView;
        mDownTouchY = 0.0f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean isConsume = false;
        int tempAction = event.getAction();

        if (tempAction == MotionEvent.ACTION_DOWN) {
            // on click down

            LogUtil.info("QMusicView", "mOnLyricDownTouchListener ACTION_DOWN");

            mDownTouchY = event.getY();

        } else if (tempAction == MotionEvent.ACTION_UP) {
            // on click up

            float fDistance = event.getY() - mDownTouchY;

            LogUtil.info("QMusicView", "mOnLyricDownTouchListener ACTION_MOVE offset > "
                    + fDistance);

            // A down at 200 and an up at 260 gives 60 and hides the lyrics. An up at 230 gives
            // only 30 and does nothing.
            if (fDistance >= 50) {
                // on drag down

                musicView.showLyricView(false);
                isConsume = true;
            } else {
                isConsume = false;
            }
        } else {
            isConsume = false;
        }

        // Only a recognized swipe consumes the event. Otherwise the view's own touch handling
        // still runs.
        return isConsume;

    }
}
