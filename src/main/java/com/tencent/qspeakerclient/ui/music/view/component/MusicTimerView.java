/*
 * Shows a horizontally scrolling row of timer labels and forwards the user's choices to two
 * listeners. Labels arrive through notifyDataSetChanged, are copied into the adapter's own list
 * and bound one per item. When the scroll view reports a new current item, onCurrentItemChanged
 * passes its position and that same list to the item-change listener. A click on the callback icon
 * or a downward drag of at least 40 px on its surrounding layout fires onMusicTimerCallback, and a
 * click on the confirm icon fires onMusicTimerSelected. Every constructor runs initializeView, so
 * the child views and adapter exist once construction returns.
 */
package com.tencent.qspeakerclient.ui.music.view.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.music.view.component.discrete_scroll.DiscreteScrollView;
import com.tencent.qspeakerclient.ui.music.view.component.discrete_scroll.Orientation;
import com.tencent.qspeakerclient.ui.music.view.component.discrete_scroll.transform.ScaleTransformer;
import com.tencent.qspeakerclient.ui.music.view.utils.FontUtils;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicTimerView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, IMusicTimerView, DiscreteScrollView.OnItemChangedListener {
    private static final String TAG = "MusicTimerView";
    private static final int PAGE_DEF_LIMIT = 5;
    private DiscreteScrollView mDiscreteScrollView;
    private ScaleTransformer mScaleTransformer;
    private MusicTimerAdapter mMusicTimerAdapter;
    private OnMusicTimerCallbackListener mOnMusicTimerCallbackListener;
    private OnTimerItemChangeListener mOnTimerItemChangeListener;
    private ImageView mMusicCallbackView;
    private View mTitleView;
    private ImageView mMusicTimerSelectedIcon;
    private ImageView mMusicTimerConfirm;
    private TextView mTimerTitleView;

    /**
     * Fires the callback on a downward drag measured from the down point. For example, a down at
     * y=100 and a move to y=145 give a distance of 45, which is at least 40, so the callback
     * fires. An upward move gives a negative distance and never fires it.
     */
    private View.OnTouchListener mOnTimerTouchListener = new View.OnTouchListener() {
        private float mDownTouchY = 0.0F;
        // Set once the callback has fired in the current gesture. Cleared on the next down.
        private boolean mCallbackFired = false;
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                LogUtil.d(TAG,"ACTION_DOWN");
                mDownTouchY = event.getY();
                mCallbackFired = false;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Y grows downward in view coordinates, so only dragging down makes the distance
                // positive.
                float distance = event.getY() - mDownTouchY;
                LogUtil.d(TAG,"ACTION_MOVE");
                if (distance >= 40) {
                    if (!mCallbackFired) {
                        mCallbackFired = true;
                        notifyMusicTimerCallback();
                    }
                    // Returning false here stops consuming the gesture after the callback. Further
                    // moves past 40 px in the same gesture do not fire the callback again.
                    return false;
                }
            }
            // Returning true for ACTION_DOWN and for short moves keeps the rest of the gesture
            // coming to this listener. Returning false on the down would stop any later MOVE
            // events from arriving.
            return true;
        }
    };

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public MusicTimerView(Context context) {
        super(context);
        initializeView();
    }

    public MusicTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public MusicTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    @TargetApi(21)
    public MusicTimerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView();
    }

    @Override
    public void notifyDataSetChanged(List<String> sources) {
        if (mMusicTimerAdapter == null) {
            LogUtil.d(TAG, "mMusicTimerViewPagerAdapter == null.");
            return;
        }
        mMusicTimerAdapter.notifyDataSetChanged(sources);
    }

    @Override
    public void setOnMusicTimerCallbackListener(OnMusicTimerCallbackListener listener) {
        mOnMusicTimerCallbackListener = listener;
    }

    @Override
    public void setOnTimerItemChangeListener(OnTimerItemChangeListener listener) {
        mOnTimerItemChangeListener = listener;
    }

    /**
     * Inflates with attachToRoot true so the layout's children become children of this view. The
     * findViewById calls below depend on that.
     */
    private void initializeView() {
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.music_timer_layout, this, true);

        // Items are scaled down to no less than 0.7 and faded to no less than 0.5 alpha by the
        // transformer set on the scroll view below.
        mScaleTransformer = new ScaleTransformer.Builder()
                .setMinScale(0.7F)
                .setMinAlpha(0.5F)
                .build();

        mMusicTimerAdapter = new MusicTimerAdapter();
        mDiscreteScrollView = (DiscreteScrollView) findViewById(R.id.music_timer_item_scroll_view);
        mDiscreteScrollView.setAdapter(mMusicTimerAdapter);
        mDiscreteScrollView.setItemTransformer(mScaleTransformer);
        mDiscreteScrollView.setOrientation(Orientation.HORIZONTAL);
        mDiscreteScrollView.addOnItemChangedListener(this);
        mDiscreteScrollView.setOnScrollListener(mOnScrollListener);
        mMusicTimerSelectedIcon = (ImageView) findViewById(R.id.music_timer_selected_icon);

        findViewById(R.id.music_timer_callback).setOnClickListener(this);
        mMusicCallbackView = (ImageView) findViewById(R.id.music_timer_callback);
        mMusicCallbackView.setOnClickListener(this);

        // The drag listener sits on the surrounding layout rather than on the icon, so a drag that
        // starts anywhere in that layout can fire the callback.
        findViewById(R.id.music_timer_callback_layout).setOnTouchListener(mOnTimerTouchListener);

        mTitleView = findViewById(R.id.music_timer_title);
        mTitleView.setOnClickListener(this);
        FontUtils.setViewTextToFontStyle(mTitleView, "fonts/fzlth_GBK_Regular.ttf");

        mMusicTimerConfirm = (ImageView) findViewById(R.id.music_icon_timer_confirm);
        mMusicTimerConfirm.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mDiscreteScrollView == null) {
            LogUtil.d(TAG, "mMusicTimerViewPager == null.");
            return false;
        }
        return mDiscreteScrollView.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.music_timer_callback) {
            notifyMusicTimerCallback();
        } else if (viewId == R.id.music_icon_timer_confirm) {
            notifyMusicTimerSelected();
        }
    }

    private void notifyMusicTimerSelected() {
        if (mOnMusicTimerCallbackListener == null) {
            LogUtil.d(TAG, "mOnMusicTimerCallbackListener == null.");
            return;
        }
        mOnMusicTimerCallbackListener.onMusicTimerSelected();
    }

    /**
     * Shared by the icon click and the drag gesture. With no listener set, it only logs and
     * returns.
     */
    final void notifyMusicTimerCallback() {
        if (mOnMusicTimerCallbackListener == null) {
            LogUtil.d(TAG, "mOnMusicTimerCallbackListener == null.");
            return;
        }
        mOnMusicTimerCallbackListener.onMusicTimerCallback();
    }

    /**
     * Holds its own list of label strings and binds one string to the TextView of each item. The
     * item width is worked out once, when the adapter is attached.
     */
    private static class MusicTimerAdapter extends RecyclerView.Adapter<MusicTimerAdapter.ViewHolder> {
        private static final String TAG = "MusicDiscreteAdapter";
        private List<String> mTimerSources;
        private int mItemWidth = 0;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false gives the view layout params without
            // adding it to the parent, so getLayoutParams is not null here. The width is 0 if no
            // attach has set mItemWidth.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.music_timer_item_layout, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = mItemWidth;
            view.setLayoutParams(layoutParams);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            LogUtil.d(TAG, String.format("onBindViewHolder() position=>%s.", position));
            if (holder == null) {
                LogUtil.d(TAG, "holder == null.");
                return;
            }
            if (holder.timer == null) {
                LogUtil.d(TAG, "holder.timer == null.");
                return;
            }
            if (mTimerSources == null || mTimerSources.isEmpty()) {
                LogUtil.d(TAG, "mTimerSources == null || mTimerSources.isEmpty().");
                return;
            }
            if (position >= mTimerSources.size()) {
                LogUtil.d(TAG, "position >= mTimerSources.size().");
                return;
            }
            holder.timer.setText(mTimerSources.get(position));
        }

        /**
         * Returns the total number of items in the data set hold by the adapter.
         *
         * @return The total number of items in this adapter.
         */
        @Override
        public int getItemCount() {
            // Reports 0 until the first notifyDataSetChanged creates the list.
            return mTimerSources == null ? 0 : mTimerSources.size();
        }

        /**
         * Replaces the timer sources with the given list and notifies any registered
         * observers that the data set has changed.
         */
        public void notifyDataSetChanged(List<String> sources) {
            // The list is created once and then cleared and refilled in place. Callers that kept
            // the list from getTimerSources therefore see it change on the next call.
            if (mTimerSources == null) {
                mTimerSources = new ArrayList<>();
            } else {
                mTimerSources.clear();
            }
            // Null or empty input leaves the list empty, but observers are still notified, so the
            // view ends up with no items.
            if (sources == null || sources.isEmpty()) {
                LogUtil.d(TAG, "sources == null || sources.isEmpty().");
            } else {
                mTimerSources.addAll(sources);
            }
            super.notifyDataSetChanged();
        }

        /**
         * Called by RecyclerView when it starts observing this Adapter.
         * <p>
         * Keep in mind that same adapter may be observed by multiple RecyclerViews.
         *
         * @param recyclerView The RecyclerView instance which started observing this adapter.
         * @see #onDetachedFromRecyclerView(RecyclerView)
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Requires the RecyclerView's context to be an Activity, because the cast fails
            // otherwise.
            Activity activity = (Activity) recyclerView.getContext();
            Point point = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(point);
            // Each item takes a fifth of the display width. For example, a 1080 px wide display
            // gives round(216.0) = 216 px per item.
            mItemWidth = Math.round(point.x * 0.2F);
        }

        /**
         * Returns the adapter's own list rather than a copy.
         */
        public List<String> getTimerSources() {
            return mTimerSources;
        }

        /**
         * Looks up the label view once per holder so binding avoids a findViewById on each bind.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            private TextView timer;

            public ViewHolder(View itemView) {
                super(itemView);
                timer = (TextView) itemView.findViewById(R.id.music_timer_item_view);
            }
        }
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        if (mMusicTimerAdapter == null) {
            LogUtil.d(TAG, "mMusicTimerViewPagerAdapter == null.");
            return;
        }
        LogUtil.d(TAG, String.format("onPageSelected(position=%s).", adapterPosition));
        if (mOnTimerItemChangeListener == null) {
            LogUtil.d(TAG, "mOnTimerItemChangeListener == null.");
            return;
        }
        mOnTimerItemChangeListener.onTimerItemChange(adapterPosition, mMusicTimerAdapter.getTimerSources());
    }
}
