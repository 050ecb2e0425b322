/*
 * Stand-in for com.tencent.lyric.widget.LyricViewDetail of the maker's lyric library, which is not
 * available: shows all lines of a lyric around the one being sung.
 */
package com.tencent.lyric.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LyricViewDetail extends LyricViewFrame {
    public LyricViewDetail(Context context) {
        this(context, null);
    }

    public LyricViewDetail(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }
}
