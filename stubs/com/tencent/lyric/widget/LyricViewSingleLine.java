/*
 * Stand-in for com.tencent.lyric.widget.LyricViewSingleLine of the maker's lyric library, which is
 * not available: shows the lyric line being sung.
 */
package com.tencent.lyric.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LyricViewSingleLine extends LyricViewFrame {
    public LyricViewSingleLine(Context context) {
        this(context, null);
    }

    public LyricViewSingleLine(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    /** Clears the line shown until a controller gives the view a lyric again. */
    public void a() {
        getLyricViewInternal().setLyric(null);
    }
}
