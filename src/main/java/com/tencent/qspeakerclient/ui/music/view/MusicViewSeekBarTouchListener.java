/*
 * Forwards touches from a larger area to the seek bar. Each event is rebuilt at the bar's vertical
 * centre, with X made relative to the bar's left edge and clamped to its width, then passed to the
 * bar's onTouchEvent.
 */
package com.tencent.qspeakerclient.ui.music.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class MusicViewSeekBarTouchListener implements View.OnTouchListener {
    final MusicView musicView;

    MusicViewSeekBarTouchListener(MusicView mv) {
        musicView = mv;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Rect bounds = new Rect();
        musicView.mSeekBar.getHitRect(bounds);

        float y = bounds.top + bounds.height() / 2;
        // With the bar's left at 20 and its width at 300, a touch at X 10 becomes 0 and a touch at
        // X 400 becomes 300.
        float x = event.getX() - bounds.left;
        if (x < 0.0f) {
            x = 0.0f;
        } else if (x > bounds.width()) {
            x = bounds.width();
        }

        MotionEvent me = MotionEvent.obtain(event.getDownTime(),
                event.getEventTime(), event.getAction(), x, y,
                event.getMetaState());

        return musicView.mSeekBar.onTouchEvent(me);
    }
}
