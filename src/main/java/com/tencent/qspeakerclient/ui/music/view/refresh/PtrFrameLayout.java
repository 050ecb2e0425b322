package com.tencent.qspeakerclient.ui.music.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.tencent.qspeakerclient.ui.music.view.refresh.loadmore.LoadMoreView;
import com.tencent.qspeakerclient.ui.music.view.refresh.loadmore.OnLoadMoreListener;

/**
 * A frame around one content view (its child in the layout) with pull to refresh and load more.
 * Pulling the content down from its top moves it and the header above it; releasing past the
 * header's height starts the handler's refresh, which ends with refreshComplete(). Load more adds
 * a footer row to a ListView content and calls the listener from startLoadMore() until
 * loadMoreComplete().
 */
public class PtrFrameLayout extends FrameLayout {

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PULLING = 1;
    protected static final int STATE_RELEASE_TO_REFRESH = 2;
    protected static final int STATE_REFRESHING = 3;

    // The content moves by half the finger's distance.
    private static final float RESISTANCE = 2.0f;

    private final int mTouchSlop;
    private View mHeaderView;
    private View mContent;
    private PtrDefaultHandler mPtrHandler;
    private int mOffset = 0;
    private int mState = STATE_IDLE;
    private boolean mBeingDragged = false;
    private float mDownY;
    private ValueAnimator mOffsetAnimator;

    private boolean mLoadMoreEnable = false;
    private boolean mLoadingMore = false;
    private boolean mHasMore = true;
    private LoadMoreView mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The header shown above the content while pulling; subclasses give their own.
     */
    protected View createHeaderView() {
        return new View(getContext());
    }

    /**
     * Called when the pull state changes (STATE_*), for the header to follow it.
     */
    protected void onPtrStateChanged(int state) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
        }
        mHeaderView = createHeaderView();
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        applyOffset();
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        mPtrHandler = handler;
    }

    /**
     * Ends the refresh the handler started and hides the header.
     */
    public void refreshComplete() {
        setState(STATE_IDLE);
        animateOffsetTo(0);
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        if (enable && mContent instanceof ListView && getLoadMoreView().getParent() == null) {
            ((ListView) mContent).addFooterView(mLoadMoreView, null, false);
        }
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public LoadMoreView getLoadMoreView() {
        if (mLoadMoreView == null) {
            mLoadMoreView = new LoadMoreView(getContext());
        }
        return mLoadMoreView;
    }

    /**
     * Asks the listener for more items, unless load more is off, already running, or the last
     * load said there is no more.
     */
    public void startLoadMore() {
        if (!mLoadMoreEnable || mLoadingMore || !mHasMore || mOnLoadMoreListener == null) {
            return;
        }
        mLoadingMore = true;
        mOnLoadMoreListener.loadMore();
    }

    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mHasMore = hasMore;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mState == STATE_REFRESHING || mPtrHandler == null || mContent == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!mBeingDragged && event.getY() - mDownY > mTouchSlop
                    && mPtrHandler.checkCanDoRefresh(this, mContent)) {
                mBeingDragged = true;
            }
        } else {
            mBeingDragged = false;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mBeingDragged) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setOffset((int) (Math.max(0, event.getY() - mDownY - mTouchSlop) / RESISTANCE));
                setState(mOffset >= mHeaderView.getHeight() ? STATE_RELEASE_TO_REFRESH : STATE_PULLING);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                if (mState == STATE_RELEASE_TO_REFRESH) {
                    setState(STATE_REFRESHING);
                    animateOffsetTo(mHeaderView.getHeight());
                    mPtrHandler.onRefreshBegin(this);
                } else {
                    setState(STATE_IDLE);
                    animateOffsetTo(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void setState(int state) {
        if (mState != state) {
            mState = state;
            onPtrStateChanged(state);
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        applyOffset();
    }

    private void applyOffset() {
        if (mContent != null) {
            mContent.setTranslationY(mOffset);
        }
        if (mHeaderView != null) {
            // The header's bottom edge follows the content's top edge.
            mHeaderView.setTranslationY(mOffset - mHeaderView.getLayoutParams().height);
        }
    }

    private void animateOffsetTo(int offset) {
        if (mOffsetAnimator != null) {
            mOffsetAnimator.cancel();
        }
        mOffsetAnimator = ValueAnimator.ofInt(mOffset, offset).setDuration(200);
        mOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mOffsetAnimator.start();
    }
}
