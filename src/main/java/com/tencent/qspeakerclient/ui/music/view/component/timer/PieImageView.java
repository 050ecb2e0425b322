package com.tencent.qspeakerclient.ui.music.view.component.timer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The sleep timer's progress: a pie that fills clockwise from the top, in percent (0 to 100), under
 * the view's own image.
 */
public class PieImageView extends ImageView {

    private final Paint mPiePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgress = 0;

    public PieImageView(Context context) {
        this(context, null);
    }

    public PieImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPiePaint.setStyle(Paint.Style.FILL);
        mPiePaint.setColor(Color.parseColor("#992eea80"));
    }

    /**
     * Values outside 0 to 100 are clamped. The sleep timer ticks on its own thread, hence postInvalidate.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawArc(mBounds, -90, 360f * mProgress / 100, true, mPiePaint);
        super.onDraw(canvas);
    }
}
