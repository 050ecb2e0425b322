/*
 * Draws a faint full ring as the track and then a green arc over it; setProgress stores the
 * clamped value and triggers a redraw, and onDraw turns it into a sweep angle.
 */
package com.tencent.qspeakerclient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring around the bottom bar's cover that fills clockwise from the top with the play progress,
 * given in percent (0 to 100).
 */
public class ProgressRoundBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgress = 0;

    public ProgressRoundBar(Context context) {
        this(context, null);
    }

    public ProgressRoundBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRoundBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Two dp in pixels, shared by both paints; at density 3 this is 6 px.
        float strokeWidth = 2 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(strokeWidth);
        mTrackPaint.setColor(Color.parseColor("#33000000"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setColor(Color.parseColor("#2eea80"));
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half its width keeps it inside
        // the view; a 6 px stroke gives an oval from 3 to width - 3.
        float inset = mProgressPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The track is drawn first so the progress arc paints over it.
        canvas.drawArc(mBounds, 0, 360, false, mTrackPaint);
        // An angle of 0 points at three o'clock, so -90 starts at the top; progress 25 sweeps 90
        // degrees.
        canvas.drawArc(mBounds, -90, 360f * mProgress / 100, false, mProgressPaint);
    }
}
