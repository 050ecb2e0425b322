package com.tencent.qspeakerclient.ui.music.view.blurkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A layer that shows a blurred, dimmed copy of what lies behind it: the views before it in its
 * parent. Once started, the copy is taken again whenever the window is about to be drawn, so it
 * follows changes behind it (such as a newly loaded cover). The blur comes from drawing the copy
 * at an eighth of its size and scaling it back up.
 */
public class BlurLayout extends FrameLayout {

    private static final int DOWNSCALE = 8;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mDestination = new Rect();
    private Bitmap mBlurBitmap;
    private boolean mBlurStarted = false;
    // Set while this layer redraws itself for a new copy, so that redraw does not take another.
    private boolean mSelfInvalidated = false;

    private final ViewTreeObserver.OnPreDrawListener mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (mSelfInvalidated) {
                mSelfInvalidated = false;
            } else {
                updateBlur();
            }
            return true;
        }
    };

    public BlurLayout(Context context) {
        this(context, null);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Starts showing the blurred copy.
     */
    public void startBlur() {
        if (mBlurStarted) {
            return;
        }
        mBlurStarted = true;
        if (isAttachedToWindow()) {
            getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBlurStarted) {
            getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
    }

    private void updateBlur() {
        ViewGroup parent = (ViewGroup) getParent();
        int width = getWidth() / DOWNSCALE;
        int height = getHeight() / DOWNSCALE;
        if (parent == null || width == 0 || height == 0) {
            return;
        }
        if (mBlurBitmap == null || mBlurBitmap.getWidth() != width || mBlurBitmap.getHeight() != height) {
            mBlurBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        mBlurBitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(mBlurBitmap);
        canvas.scale(1f / DOWNSCALE, 1f / DOWNSCALE);
        canvas.translate(-getLeft(), -getTop());
        if (parent.getBackground() != null) {
            parent.getBackground().draw(canvas);
        }
        int index = parent.indexOfChild(this);
        for (int i = 0; i < index; i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                canvas.save();
                canvas.translate(child.getLeft(), child.getTop());
                child.draw(canvas);
                canvas.restore();
            }
        }
        mSelfInvalidated = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBlurStarted && mBlurBitmap != null) {
            mDestination.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(mBlurBitmap, null, mDestination, mBitmapPaint);
            canvas.drawColor(Color.parseColor("#33000000"));
        }
        super.onDraw(canvas);
    }
}
