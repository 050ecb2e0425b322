package com.tencent.qspeakerclient.ui.music.view.component.discrete_scroll;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qspeakerclient.ui.music.view.component.discrete_scroll.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal list that settles with one item in its centre, like a pager whose neighbours stay
 * in sight. The centred item is the current item; listeners hear when another item settles there.
 * An item transformer styles the items by their distance from the centre.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener {
        void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition);
    }

    private final LinearLayoutManager mLayoutManager;
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private final List<OnItemChangedListener> mOnItemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer mItemTransformer;
    private boolean mScrollEnabled = true;
    private int mCurrentItem = 0;
    private int mPendingCenterPosition = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        mSnapHelper.attachToRecyclerView(this);
        addItemDecoration(new CenterDecoration());
    }

    // Named in full: RecyclerView has a nested Orientation of its own.
    public void setOrientation(com.tencent.qspeakerclient.ui.music.view.component.discrete_scroll.Orientation orientation) {
        mLayoutManager.setOrientation(orientation.layoutOrientation);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        mItemTransformer = transformer;
        applyItemTransform();
    }

    public void addOnItemChangedListener(OnItemChangedListener listener) {
        mOnItemChangedListeners.add(listener);
    }

    /**
     * The adapter position of the centred item.
     */
    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * While disabled, touches do not scroll the items; code still can.
     */
    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    /**
     * Moves the item to the centre at once and makes it the current item. Listeners hear only of
     * items the user scrolls to, not of this.
     */
    @Override
    public void scrollToPosition(int position) {
        mPendingCenterPosition = position;
        mCurrentItem = position;
        super.scrollToPosition(position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mScrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mScrollEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The room around the end items depends on this view's width.
        invalidateItemDecorations();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPendingCenterPosition != NO_POSITION) {
            View view = mLayoutManager.findViewByPosition(mPendingCenterPosition);
            if (view != null) {
                mPendingCenterPosition = NO_POSITION;
                int[] distance = mSnapHelper.calculateDistanceToFinalSnap(mLayoutManager, view);
                if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                    scrollBy(distance[0], distance[1]);
                }
            }
        }
        applyItemTransform();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransform();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            View view = mSnapHelper.findSnapView(mLayoutManager);
            if (view != null) {
                setCurrentItem(getChildAdapterPosition(view), getChildViewHolder(view));
            }
        }
    }

    private void setCurrentItem(int position, ViewHolder holder) {
        if (position == NO_POSITION || position == mCurrentItem) {
            return;
        }
        mCurrentItem = position;
        for (OnItemChangedListener listener : new ArrayList<>(mOnItemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    private void applyItemTransform() {
        if (mItemTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() == 0) {
                continue;
            }
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            mItemTransformer.transformItem(child, (childCenter - center) / child.getWidth());
        }
    }

    /**
     * Puts room before the first item and after the last one, so that they can reach the centre.
     */
    private static class CenterDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int parentWidth = parent.getWidth() > 0 ? parent.getWidth() : parent.getMeasuredWidth();
            int itemWidth = view.getLayoutParams().width;
            if (itemWidth <= 0 || parentWidth <= itemWidth) {
                return;
            }
            int edge = (parentWidth - itemWidth) / 2;
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = edge;
            }
            if (position == state.getItemCount() - 1) {
                outRect.right = edge;
            }
        }
    }
}
