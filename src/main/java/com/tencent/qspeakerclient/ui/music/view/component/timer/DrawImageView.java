/*
 * Custom ImageView that draws three concentric green circles behind its image and animates the
 * stroke width of the outer and inner rings between a wide and a fine dimension. Starting either
 * animation first cancels whichever stored animator is running. Each animation frame then writes
 * the animated value into mCurrentStrokeWidth and invalidates, so onDraw redraws the rings at that
 * width.
 */
package com.tencent.qspeakerclient.ui.music.view.component.timer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.util.LogUtil;

public class DrawImageView extends ImageView {
    private static final int ANIMATOR_DURATION = 300;
    private static final String TAG = "DrawImageView";
    private final Paint paint;
    private final Context context;

    /**
     * Full ring width in pixels; it starts at the wide dimension and the animators update it. Each
     * thick ring is stroked at half this value.
     */
    int mCurrentStrokeWidth;
    private ValueAnimator mFadeInAnimator;
    private ValueAnimator mFadeOutAnimator;

    private int mSelectedRadius;
    private int mSelectedStrokeWideWidth;
    private int mSelectedFineWidth;

    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        mSelectedRadius = (int)getContext().getResources().getDimension(R.dimen.music_single_selected_width);
        mSelectedStrokeWideWidth = (int)getContext().getResources().getDimension(R.dimen.music_single_wide);
        mSelectedFineWidth = (int)getContext().getResources().getDimension(R.dimen.music_single_fine);
        mCurrentStrokeWidth = mSelectedStrokeWideWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Circles are centred at (half, half) from the width alone, so the drawing assumes a
        // square view.
        int half = getWidth() / 2;

        //粗
        paint.setARGB(255, 0x2e, 0xea, 0x80);
        paint.setStrokeWidth(mCurrentStrokeWidth / 2);
        // Outer ring: with radius 40 and width 8, the 4-pixel stroke is centred at 41 and spans 39
        // to 43. At width 4 it is centred at 43, so narrowing moves it outward toward radius plus
        // 5.
        canvas.drawCircle(half, half, mSelectedRadius + 5 - mCurrentStrokeWidth / 2, paint);

        //细
        paint.setARGB(255, 0x2e, 0xea, 0x80);
        paint.setStrokeWidth(1);
        canvas.drawCircle(half, half, mSelectedRadius, paint);

        paint.setARGB(255, 0x2e, 0xea, 0x80);
        paint.setStrokeWidth(mCurrentStrokeWidth / 2);
        // Mirrors the outer ring: with radius 40 and width 8 it is centred at 39, and narrower
        // widths move it inward toward radius minus 5.
        canvas.drawCircle(half, half, mSelectedRadius - 5 + mCurrentStrokeWidth / 2, paint);
        // The superclass draws last, so the image is painted over the rings.
        super.onDraw(canvas);
    }

    /**
     * Animates the width from wide to fine over 300 ms.
     */
    public void startFadeInAnimator() {
        cancelCurrentAnimator();
        mFadeInAnimator = ValueAnimator.ofInt(mSelectedStrokeWideWidth, mSelectedFineWidth);
        mFadeInAnimator.setDuration(ANIMATOR_DURATION);
        mFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentStrokeWidth = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        mFadeInAnimator.start();
    }

    /**
     * Reverse run from fine back to wide, stored in the same field as the fade-in so the next
     * cancel call finds it.
     */
    public void startFadeOutAnimator() {
        cancelCurrentAnimator();
        mFadeInAnimator = ValueAnimator.ofInt(mSelectedFineWidth, mSelectedStrokeWideWidth);
        mFadeInAnimator.setDuration(ANIMATOR_DURATION);
        mFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentStrokeWidth = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        mFadeInAnimator.start();

    }

    /**
     * Only running animators are cancelled; a null field is logged and skipped, so this works
     * before any animation has started.
     */
    private void cancelCurrentAnimator() {
        if (null == mFadeInAnimator) {
            LogUtil.info(TAG, "mFadeInAnimator == null.");
        } else if (mFadeInAnimator.isRunning()) {
            mFadeInAnimator.cancel();
        }

        if (null == mFadeOutAnimator) {
            LogUtil.info(TAG, "mFadeOutAnimator == null.");
        } else if (mFadeOutAnimator.isRunning()) {
            mFadeOutAnimator.cancel();
        }
    }
}
