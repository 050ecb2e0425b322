/*
 * Stand-in for com.tencent.lyric.widget.LyricViewInternal of the maker's lyric library, which is
 * not available: draws the lines of a lyric, the one being sung highlighted. In single-line mode
 * it shows only that line; otherwise all lines, scrolled so that line sits in the middle.
 */
package com.tencent.lyric.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import com.tencent.lyric.b.a;

public class LyricViewInternal extends View {
    private final boolean singleLine;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private a lyric;
    private int current = -1;

    LyricViewInternal(Context context, boolean singleLine) {
        super(context);
        this.singleLine = singleLine;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics()));
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    void setLyric(a lyric) {
        this.lyric = lyric;
        current = -1;
        invalidate();
    }

    /** Highlights the line sung at timeMillis. */
    void setCurrentTime(long timeMillis) {
        int index = lyric == null ? -1 : lyric.indexAt(timeMillis);
        if (index != current) {
            current = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lyric == null || lyric.size() == 0) {
            return;
        }
        float lineHeight = paint.getFontSpacing() * 1.6f;
        float x = getWidth() / 2f;
        float middle = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
        int shown = Math.max(current, 0);
        int first = singleLine ? shown : 0;
        int last = singleLine ? shown : lyric.size() - 1;
        for (int i = first; i <= last; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x99FFFFFF);
            canvas.drawText(lyric.textOf(i), x, middle + (i - shown) * lineHeight, paint);
        }
    }
}
