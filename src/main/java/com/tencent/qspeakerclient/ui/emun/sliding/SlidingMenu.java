/*
 * Keeps two full-size frames, the menu frame drawn first and the content frame on top, and moves
 * the content sideways by one offset value in pixels. The offset also sets how dark the fade over
 * the menu is and where the shadow at the content's edge is drawn. showMenu and showContent set
 * the open flag first, then moveTo either jumps to the target offset or animates toward it. Touch
 * handling steals a horizontal drag from the allowed area, makes the content follow the finger,
 * and on release settles on whichever side of half the menu width the offset has reached.
 */
package com.tencent.qspeakerclient.ui.emun.sliding;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side menu behind the content. Opening it slides the content aside by the menu's width; the
 * content's visible edge then closes it again when touched. SlidingMenuHelper puts it into an
 * activity.
 */
public class SlidingMenu extends FrameLayout {

    /** The menu is on the left (the mode the app uses). */
    public static final int LEFT = 0;
    /** The menu is on the right. */
    public static final int RIGHT = 1;

    /** A swipe from the content's edge opens the menu. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** A swipe anywhere on the content opens the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** Only code opens the menu. */
    public static final int TOUCHMODE_NONE = 2;

    /**
     * Length in milliseconds of each animated open or close.
     */
    private static final int ANIMATION_DURATION = 250;

    /**
     * Holds the menu view; it is added first, so it is drawn underneath the content.
     */
    private final FrameLayout mBehind;
    /**
     * Holds the content view; it is added second, so it is drawn on top and is the part that
     * slides.
     */
    private final FrameLayout mAbove;
    private final Paint mFadePaint = new Paint();
    /**
     * Distance the finger must travel before a move counts as a drag rather than a tap.
     */
    private final int mTouchSlop;
    /**
     * Width of the edge band that a margin-mode swipe must start in: 32 dp, for example 64 px at
     * density 2.
     */
    private final int mMarginWidth;

    private Drawable mShadowDrawable;
    private int mShadowWidth = 0;
    private int mBehindOffset = 0;
    /**
     * A value of -1 means no explicit width is set, so the menu width comes from the screen width
     * minus mBehindOffset.
     */
    private int mBehindWidth = -1;
    /**
     * At 0 no fade rectangle is drawn over the menu.
     */
    private float mFadeDegree = 0;
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mTouchModeBehind = TOUCHMODE_MARGIN;

    private boolean mMenuShowing = false;
    /**
     * Current slide distance: 0 when closed and the menu width when open. It is never negative;
     * getSign turns it into a left or right translation.
     */
    private float mOffset = 0;
    private float mDownX;
    private float mDownY;
    /**
     * Offset at finger-down, so a drag adds the finger's travel to wherever the content already
     * was.
     */
    private float mDownOffset;
    private boolean mBeingDragged = false;
    /**
     * Kept so that a new move can cancel an animation that is still running.
     */
    private ValueAnimator mAnimator;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Converts 32 dp to pixels with the screen density; the cast truncates the result.
        mMarginWidth = (int) (32 * getResources().getDisplayMetrics().density);
        mFadePaint.setColor(Color.BLACK);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Stays hidden until the offset moves above 0 in setOffset.
        mBehind.setVisibility(INVISIBLE);
    }

    /**
     * The view shown in front, which slides aside.
     */
    public void setContent(View view) {
        // Only one content view is kept, so each call replaces the previous one.
        mAbove.removeAllViews();
        mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    View getContent() {
        return mAbove;
    }

    /**
     * The menu view, shown behind the content.
     */
    public void setMenu(View view, ViewGroup.LayoutParams params) {
        mBehind.removeAllViews();
        mBehind.addView(view, params);
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setShadowWidth(int width) {
        mShadowWidth = width;
        invalidate();
    }

    /**
     * How much of the content stays in sight while the menu is open.
     */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        // Clears any explicit width, because a width of 0 or more would otherwise take priority
        // over the offset.
        mBehindWidth = -1;
        requestLayout();
    }

    /**
     * The menu's width; it replaces the behind offset.
     */
    public void setBehindWidth(int width) {
        mBehindWidth = width;
        requestLayout();
    }

    /**
     * How dark the menu is while closed (0 to 1); it lightens as the menu opens.
     */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        invalidate();
    }

    public void setMode(int mode) {
        mMode = mode;
        requestLayout();
    }

    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    /**
     * With TOUCHMODE_NONE the open menu is closed only by code; otherwise touching the content's
     * visible edge closes it.
     */
    public void setTouchModeBehind(int mode) {
        mTouchModeBehind = mode;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        // The flag changes before any motion, so isMenuShowing reports the target state while the
        // animation is still running.
        mMenuShowing = true;
        moveTo(getMenuWidth(), animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        mMenuShowing = false;
        moveTo(0, animate);
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int getMenuWidth() {
        // Before the first layout getWidth() is 0, so the screen width is used instead. For
        // example, at width 1080 with offset 200 the menu is 880 wide; a behind width of 1200 is
        // capped at 1080.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return mBehindWidth >= 0 ? Math.min(mBehindWidth, width) : Math.max(0, width - mBehindOffset);
    }

    private int getSign() {
        // In right mode the content moves leftward, and rightward swipes count as negative.
        return mMode == RIGHT ? -1 : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams params = (LayoutParams) mBehind.getLayoutParams();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Uses the same rule as getMenuWidth, but takes the width from the measure spec so the
        // menu frame is sized before its children are measured.
        params.width = mBehindWidth >= 0 ? Math.min(mBehindWidth, width) : Math.max(0, width - mBehindOffset);
        // Pins the menu frame to the side the content uncovers.
        params.gravity = mMode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An open menu keeps its full width after a size change.
        setOffset(mMenuShowing ? getMenuWidth() : 0);
    }

    private void moveTo(int offset, boolean animate) {
        // Cancelling first keeps two animators from both writing the offset.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!animate) {
            setOffset(offset);
            return;
        }
        // Starts from the current offset, so an animation that was interrupted carries on from
        // where the content is now.
        mAnimator = ValueAnimator.ofFloat(mOffset, offset).setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        // Only the translation changes, so the content keeps its layout position and size.
        mAbove.setTranslationX(getSign() * offset);
        // A closed menu takes no touches that fall through the content.
        mBehind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The child is drawn first, so the fade and the shadow are painted over it.
        boolean result = super.drawChild(canvas, child, drawingTime);
        int menuWidth = getMenuWidth();
        if (child == mBehind && mFadeDegree > 0 && menuWidth > 0) {
            // Alpha drops linearly as the menu opens. With fade 0.6 it is 153 when closed, 76 at
            // half the menu width, and 0 when fully open.
            mFadePaint.setAlpha((int) (255 * mFadeDegree * (1 - Math.min(1, mOffset / menuWidth))));
            canvas.drawRect(mBehind.getLeft(), mBehind.getTop(), mBehind.getRight(), mBehind.getBottom(), mFadePaint);
        } else if (child == mAbove && mShadowDrawable != null && mShadowWidth > 0 && mOffset > 0) {
            // Screen x of the content's leading edge: the offset in left mode, or the width minus
            // the offset in right mode.
            int edge = (int) (mMode == RIGHT ? getWidth() - mOffset : mOffset);
            if (mMode == RIGHT) {
                mShadowDrawable.setBounds(edge, 0, edge + mShadowWidth, getHeight());
            } else {
                // In left mode the shadow sits just left of the content's edge, over the menu
                // side.
                mShadowDrawable.setBounds(edge - mShadowWidth, 0, edge, getHeight());
            }
            mShadowDrawable.draw(canvas);
        }
        return result;
    }

    private boolean isOnContent(float x) {
        // In left mode the content begins at x = mOffset, so any touch at or past that edge is on
        // the content.
        float edge = mMode == RIGHT ? getWidth() - mOffset : mOffset;
        return mMode == RIGHT ? x <= edge : x >= edge;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            // Resetting the drag state on every down keeps a drag from carrying over into the next
            // gesture.
            mDownOffset = mOffset;
            mBeingDragged = false;
            // While open, the content's visible part belongs to the menu: a tap or drag closes it.
            return mMenuShowing && mTouchModeBehind != TOUCHMODE_NONE && isOnContent(mDownX);
        }
        // A drag can only start while the menu is closed and the finger went down in the allowed
        // area.
        if (action == MotionEvent.ACTION_MOVE && !mMenuShowing && canOpenFrom(mDownX)) {
            float dx = (event.getX() - mDownX) * getSign();
            float dy = event.getY() - mDownY;
            // With a slop of 16 px, a move of dx 20 and dy 5 becomes a drag, while dx 20 and dy 30
            // is treated as vertical and left to the children.
            if (dx > mTouchSlop && dx > Math.abs(dy)) {
                mBeingDragged = true;
            }
        }
        // Once this returns true, the remaining events of the gesture go to onTouchEvent.
        return mBeingDragged;
    }

    private boolean canOpenFrom(float x) {
        if (mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        if (mTouchModeAbove == TOUCHMODE_MARGIN) {
            // A margin-mode swipe counts only if it starts within the band at the menu's side. For
            // example, with a 64 px band in left mode, x = 50 qualifies and x = 100 does not.
            return mMode == RIGHT ? x >= getWidth() - mMarginWidth : x <= mMarginWidth;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses mDownX from the down event, and the sign flip makes an opening swipe positive in
        // both modes.
        float dx = (event.getX() - mDownX) * getSign();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down only when the open menu's visible content was touched is what
                // lets the up event below close the menu.
                return mMenuShowing && mTouchModeBehind != TOUCHMODE_NONE && isOnContent(event.getX());
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && Math.abs(dx) > mTouchSlop) {
                    mBeingDragged = true;
                }
                if (mBeingDragged) {
                    // Clamped between 0 and the menu width. For example, with a menu 880 wide, a
                    // down offset of 880 and dx -300, the offset becomes 580.
                    setOffset(Math.max(0, Math.min(getMenuWidth(), mDownOffset + dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // The menu snaps to the nearer state. With a menu 880 wide, an offset of 500
                    // is past 440, so the menu opens; 400 closes it.
                    if (mOffset > getMenuWidth() / 2f) {
                        showMenu();
                    } else {
                        showContent();
                    }
                } else if (mMenuShowing) {
                    // A tap on the visible content that never became a drag closes the open menu.
                    showContent();
                }
                return true;
            default:
                return true;
        }
    }
}
