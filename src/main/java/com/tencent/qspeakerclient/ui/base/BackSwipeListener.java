/*
 * Turns a fling gesture into a back action for a BaseFragmentActivity. The other gesture callbacks
 * return false or do nothing, so only onFling can consume an event. onFling calls the activity's
 * onBackPressed for a fast, mostly horizontal swipe to the right, unless the activity is finishing
 * or is hosted inside a NewQSMainActivity parent.
 */
package com.tencent.qspeakerclient.ui.base;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;

class BackSwipeListener implements GestureDetector.OnGestureListener {

    BackSwipeListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returned as the consumed flag and stays false unless back fires. For example, deltaX 200
        // with deltaY 40 passes (200 * 0.25 = 50 > 40), but deltaY 60 fails.
        boolean back = false;
        if (e1 != null && e2 != null) {
            float deltaX = e2.getX() - e1.getX();
            float deltaY = e2.getY() - e1.getY();

            // A fast, mostly horizontal swipe to the right goes back
            if (Math.abs(deltaX) * 0.25 > Math.abs(deltaY)
                    && Math.abs(deltaX) > 100
                    && Math.abs(velocityX) > 100 && deltaX > 0) {
                Activity window = activity.getParent();
                if (!activity.isFinishing()

                        && (window == null || !(activity.getParent() instanceof NewQSMainActivity))) {

                    activity.onBackPressed();
                    back = true;
                }
            }
        }
        return back;
    }

    final BaseFragmentActivity activity;
}
