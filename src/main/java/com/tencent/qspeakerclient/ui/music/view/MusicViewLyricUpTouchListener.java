/*
 * Records the touch Y on ACTION_DOWN. On ACTION_UP it shows the lyrics when the finger ended at
 * least 50 pixels above where it started.
 */
package com.tencent.qspeakerclient.ui.music.view;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qspeakerclient.util.LogUtil;

class MusicViewLyricUpTouchListener implements View.OnTouchListener {
    final MusicView musicView;
    private float mDownTouchY;

    MusicViewLyricUpTouchListener(MusicView musicView) {
        this.musicView = musicView;
        mDownTouchY = 0.0f;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int tempAction = event.getAction();

        if (tempAction == MotionEvent.ACTION_DOWN) {

            LogUtil.info("QMusicView", "mOnLyricUpTouchListener ACTION_DOWN");

            mDownTouchY = event.getY();

        } else if (tempAction == MotionEvent.ACTION_UP) {
            float fDistance = event.getY() - mDownTouchY;

            LogUtil.info("QMusicView", "mOnLyricUpTouchListener ACTION_MOVE offset > "
                    + fDistance);

            // A down at 300 and an up at 240 gives -60, which is at or below -50, so the lyrics
            // are shown.
            if (fDistance <= -50) {

                musicView.showLyricView(true);
            }

        }
        // Always returns false, so the view's own handling runs even after a swipe.
        return false;
    }
}
