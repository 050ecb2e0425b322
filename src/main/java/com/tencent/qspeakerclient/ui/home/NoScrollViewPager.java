/*
 * A ViewPager whose swiping can be switched off; while scrollEnabled is false it neither
 * intercepts nor consumes touch events, so children still receive them and pages change only
 * through code.
 */
package com.tencent.qspeakerclient.ui.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {
    // 是否可以滚动
    private boolean scrollEnabled = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param enabled 设置是否可以滚动，true可以滚动，false不可以滚动
     */
    public void setScanScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuiting keeps ViewPager's drag tracking from seeing any event while disabled.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }
}
