package com.tencent.qspeakerclient.widget.pulltorefresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps a scrollable view (see PullToRefreshListView) so that pulling it down at its start, or up
 * at its end, past the height of the loading row starts a refresh. The loading rows sit just
 * outside the view's bounds and come into sight as the content is pulled; while refreshing, the
 * row stays shown until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /**
     * The directions a pull may start a refresh from.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Called when a refresh starts, in either direction.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Called when a refresh starts, with one method per direction.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    // The content moves by half the finger's distance.
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int mLoadingHeight;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mShowIndicator = true;
    private boolean mShowViewWhileRefreshing = true;
    private boolean mRefreshing = false;
    private boolean mBeingDragged = false;
    private float mInitialY;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private ObjectAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingHeight = (int) (48 * getResources().getDisplayMetrics().density);
        mHeaderView = createLoadingView(context);
        mFooterView = createLoadingView(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        updateLabels(0);
    }

    /**
     * Creates the wrapped view; called once from the constructor.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the wrapped view shows its first item at the top, so a pull down may start.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Whether the wrapped view shows its last item at the bottom, so a pull up may start.
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        mCurrentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
    }

    /**
     * Sets the direction the next setRefreshing() refreshes from.
     */
    public void setCurrentMode(Mode mode) {
        mCurrentMode = mode;
    }

    public void setShowIndicator(boolean showIndicator) {
        mShowIndicator = showIndicator;
        updateLabels(0);
    }

    public void setShowViewWhileRefreshing(boolean showView) {
        mShowViewWhileRefreshing = showView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Starts a refresh from the current mode's side, as a pull would.
     */
    public void setRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        updateLabels(0);
        if (mShowViewWhileRefreshing) {
            smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? mLoadingHeight : -mLoadingHeight);
        } else {
            smoothScrollTo(0);
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
        if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mBeingDragged = false;
        updateLabels(0);
        smoothScrollTo(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The loading rows lie just above and just below the wrapped view.
        int width = right - left;
        int height = bottom - top;
        mHeaderView.layout(0, -mLoadingHeight, width, 0);
        mRefreshableView.layout(0, 0, width, height);
        mFooterView.layout(0, height, width, height + mLoadingHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialY = event.getY();
            mBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            checkDragStart(event.getY() - mInitialY);
        } else {
            mBeingDragged = false;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. over an empty list.
                mInitialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float distance = event.getY() - mInitialY;
                if (!mBeingDragged) {
                    checkDragStart(distance);
                }
                if (mBeingDragged) {
                    int pull = (int) (Math.max(0, mCurrentMode == Mode.PULL_FROM_END ? -distance : distance) / FRICTION);
                    scrollTo(0, mCurrentMode == Mode.PULL_FROM_END ? pull : -pull);
                    updateLabels(pull);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (Math.abs(getScrollY()) >= mLoadingHeight) {
                        setRefreshing();
                    } else {
                        smoothScrollTo(0);
                    }
                }
                return true;
            default:
                return mBeingDragged;
        }
    }

    private void checkDragStart(float distance) {
        if (distance > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mBeingDragged = true;
            mCurrentMode = Mode.PULL_FROM_START;
        } else if (distance < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mBeingDragged = true;
            mCurrentMode = Mode.PULL_FROM_END;
        }
    }

    private void smoothScrollTo(int y) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        mScrollAnimator = ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y).setDuration(200);
        mScrollAnimator.start();
    }

    private void updateLabels(int pull) {
        if (mRefreshing) {
            mHeaderView.setText("正在刷新...");
            mFooterView.setText("正在加载...");
        } else if (pull >= mLoadingHeight) {
            mHeaderView.setText("松开刷新");
            mFooterView.setText("松开加载更多");
        } else {
            mHeaderView.setText(mShowIndicator ? "↓ 下拉刷新" : "下拉刷新");
            mFooterView.setText(mShowIndicator ? "↑ 上拉加载更多" : "上拉加载更多");
        }
    }

    private static TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#888888"));
        view.setTextSize(14);
        return view;
    }
}
