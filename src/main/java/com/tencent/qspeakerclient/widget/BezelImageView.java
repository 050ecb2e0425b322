package com.tencent.qspeakerclient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image through a round mask, with an optional border drawable drawn
 * on top (for example bezel_circle_mask_with_stroke). Used for avatars and covers.
 */
public class BezelImageView extends ImageView {

    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();
    private Drawable mBorderDrawable;

    public BezelImageView(Context context) {
        this(context, null);
    }

    public BezelImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezelImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * A null drawable removes the border.
     */
    public void setBorderDrawable(Drawable borderDrawable) {
        mBorderDrawable = borderDrawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // The image is drawn into a layer, and everything outside the circle is cleared from it.
        int count = canvas.saveLayer(0, 0, width, height, null);
        super.onDraw(canvas);
        mMaskPath.reset();
        mMaskPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(mMaskPath, mClearPaint);
        canvas.restoreToCount(count);
        if (mBorderDrawable != null) {
            mBorderDrawable.setBounds(0, 0, width, height);
            mBorderDrawable.draw(canvas);
        }
    }
}
