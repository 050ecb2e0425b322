/*
 * Part of the stand-in for the maker's lyric library, which is not available: the frame that the
 * single-line and the detail lyric views share, holding the view that draws the lines.
 */
package com.tencent.lyric.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

abstract class LyricViewFrame extends FrameLayout {
    private final LyricViewInternal internal;
    private boolean dealTouchEvent;

    LyricViewFrame(Context context, AttributeSet attrs, boolean singleLine) {
        super(context, attrs);
        internal = new LyricViewInternal(context, singleLine);
        addView(internal, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public LyricViewInternal getLyricViewInternal() {
        return internal;
    }

    /** Whether the view keeps the touches on it from the views behind. */
    public void setIsDealTouchEvent(boolean deal) {
        dealTouchEvent = deal;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return dealTouchEvent || super.onTouchEvent(event);
    }
}
