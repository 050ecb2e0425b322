/*
 * A LinearLayout that shows a song list, supports pull-down refresh and swipe-up load-more, and
 * hands row clicks and refresh requests to listeners set by the caller. Callers push a list
 * through notifyDataSetChanged into the nested adapter, which copies it and draws one row per
 * bean, tagging the clickable child views with the bean's playId. A row click is resolved back to
 * its bean by that playId and forwarded to an item listener. A pull-down passes the first item's
 * playId to the refresh listener, and a load-more passes the last item's playId. One second later
 * a main-thread Handler ends the refresh or load-more state, whether or not new data has arrived.
 */
package com.tencent.qspeakerclient.ui.music.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.music.MusicViewBean;
import com.tencent.qspeakerclient.ui.music.model.PlayIdUtils;
import com.tencent.qspeakerclient.ui.music.view.blurkit.BlurLayout;
import com.tencent.qspeakerclient.ui.music.view.refresh.PtrClassicFrameLayout;
import com.tencent.qspeakerclient.ui.music.view.refresh.PtrDefaultHandler;
import com.tencent.qspeakerclient.ui.music.view.refresh.PtrFrameLayout;
import com.tencent.qspeakerclient.ui.music.view.refresh.loadmore.OnLoadMoreListener;
import com.tencent.qspeakerclient.ui.music.view.utils.FontUtils;
import com.tencent.qspeakerclient.util.MusicBeanListUtils;
import com.tencent.qspeakerclient.util.ListUtils;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicListView extends LinearLayout implements View.OnClickListener,
        IMusicListView, OnLoadMoreListener {

    private static final String TAG = "MusicListView";

    /**
     * What codes for the delayed messages that end a pull-down refresh (UP) or a load-more (DOWN),
     * matched in mMainHandler.
     */
    private static final int PRELOAD_WHAT_UP = 6668;
    private static final int PRELOAD_WHAT_DOWN = 6669;
    /**
     * Delay in milliseconds before the refresh or load-more indicator is ended automatically.
     */
    private static final long PRELOAD_MAX_TIME = 1000;

    private ListView mMusicListView;
    private ImageView mMusicListCall;

    private View mMusicListCallLayout;

    private BlurLayout mBlurLayout;

    // Listener
    private IMusicListView.OnMusicListCallbackListener mOnMusicListCallbackListener;


    // Adapter
    MusicListAdapter mMusicListAdapter;
    IMusicListView.OnMusicRefreshListener mOnMusicRefreshListener;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    /**
     * Bound to the main looper, so the delayed completion messages run on the UI thread, where the
     * refresh layout may be touched.
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PRELOAD_WHAT_UP) {
                notifyUpRefreshComplete();
            } else if (msg.what == PRELOAD_WHAT_DOWN) {
                notifyDownRefreshComplete();
            }
        }
    };

    /**
     * Pull-down callback: asks the refresh listener for items before the current head, keyed by
     * the first row's playId, and then schedules the end of the refresh.
     */
    private PtrDefaultHandler mPtrDefaultHandler = new PtrDefaultHandler() {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // With an empty list, getItem(0) returns null, so the listener receives an empty id.
            String nextSongId = "";
            if (mMusicListAdapter != null) {
                MusicViewBean item = mMusicListAdapter.getItem(0);
                TXAIAudioPlayInfo info = item == null ? null : item.getTXAIAudioPlayInfo();
                nextSongId = info == null ? "" : info.playId;
            }
            if (mOnMusicRefreshListener == null) {
                LogUtil.log(TAG, "mOnMusicRefreshListener == null.");
            } else {
                mOnMusicRefreshListener.onUpRefresh(nextSongId);
            }

            if (mMainHandler == null) {
                LogUtil.log(TAG, "mMainHandler == null.");
            } else {
                // The completion is posted on a timer rather than tied to the listener's answer,
                // so the spinner always stops after PRELOAD_MAX_TIME.
                Message message = new Message();
                message.what = PRELOAD_WHAT_UP;
                mMainHandler.sendMessageDelayed(message, PRELOAD_MAX_TIME);
            }
        }
    };


    /**
     * Only logs ACTION_DOWN and returns false, so the touch is not consumed and normal handling of
     * the callback layout continues.
     */
    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                LogUtil.log(TAG, "ACTION_DOWN");
            }
            return false;
        }
    };

    /**
     * Every constructor ends in initializeView, so the adapter and refresh layout exist once
     * construction returns, and the adapter null checks below only guard against a changed setup.
     */
    public MusicListView(Context context) {
        super(context);
        initializeView();
    }

    public MusicListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public MusicListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    /**
     * The four-argument View constructor is only available from API 21, hence the annotation.
     */
    @TargetApi(21)
    public MusicListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView();
    }

    /**
     * Replaces the adapter's contents with a copy of source and redraws; a null source leaves the
     * list empty.
     */
    @Override
    public void notifyDataSetChanged(List<MusicViewBean> source) {
        if (mMusicListAdapter == null) {
            LogUtil.log(TAG, "mMusicListAdapter == null.");
        } else {
            LogUtil.log(TAG, "notifyDataSetChanged()");
            mMusicListAdapter.notifyDataSetChanged(source);
        }
    }

    @Override
    public void notifyListDataForLikeChange(String playId, boolean isLiked) {
        if (mMusicListAdapter == null) {
            LogUtil.log(TAG, "mMusicListAdapter == null.");
        } else {
            mMusicListAdapter.notifyListDataForLikeChange(playId, isLiked);
        }

    }

    /**
     * Only records the flag in the adapter; rows show the change the next time they are drawn, for
     * example after notifyDataSetChanged.
     */
    @Override
    public void updateLikeVisible(boolean isVisible) {
        if (mMusicListAdapter == null) {
            LogUtil.log(TAG, "mMusicListAdapter == null.");
        } else {
            mMusicListAdapter.updateLikeVisible(isVisible);
        }
    }

    /**
     * Item listeners are held by the adapter, not by this view, because the adapter is the click
     * listener for the row child views.
     */
    @Override
    public void setOnMusicItemOperationListener(IMusicListView.OnMusicItemOperationListener listener) {
        if (mMusicListAdapter == null) {
            LogUtil.log(TAG, "mMusicListAdapter == null.");
        } else {
            mMusicListAdapter.setOnMusicOperationItemListener(listener);
        }

    }

    @Override
    public void setOnMusicListCallbackListener(IMusicListView.OnMusicListCallbackListener listener) {
        mOnMusicListCallbackListener = listener;
    }

    @Override
    public void setOnMusicPositionItemListener(IMusicListView.OnMusicPositionItemListener listener) {
        if (mMusicListAdapter == null) {
            LogUtil.log(TAG, "mMusicListAdapter == null.");
        } else {
            mMusicListAdapter.setOnMusicPositionItemListener(listener);
        }

    }

    /**
     * Called back from both the pull-down handler and loadMore; when it is null the gestures still
     * run and complete after the delay.
     */
    @Override
    public void setOnMusicRefreshListener(IMusicListView.OnMusicRefreshListener mOnMusicRefreshListener) {
        this.mOnMusicRefreshListener = mOnMusicRefreshListener;
    }

    /**
     * The adapter redraws all rows from each bean's current play state.
     */
    @Override
    public void changePositionForState(String songId, int playState) {
        if (mMusicListAdapter == null) {
            LogUtil.log(TAG, "mMusicListAdapter == null.");
        } else {
            mMusicListAdapter.notifyPositionForState(songId, playState);
        }
    }

    /**
     * Ends the pull-down indicator, and calls loadMoreComplete(true) only when load-more is turned
     * off.
     */
    @Override
    public void notifyUpRefreshComplete() {
        if (mPtrClassicFrameLayout == null) {
            LogUtil.log(TAG, "mPtrClassicFrameLayout == null.");
        } else {
            mPtrClassicFrameLayout.refreshComplete();
            if (!mPtrClassicFrameLayout.isLoadMoreEnable()) {
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        }
    }

    /**
     * Hides the footer that loadMore made visible and ends the load-more state; it runs from the
     * delayed DOWN message or from a caller.
     */
    @Override
    public void notifyDownRefreshComplete() {
        if (mPtrClassicFrameLayout == null) {
            LogUtil.log(TAG, "mPtrClassicFrameLayout == null.");
        } else {
            mPtrClassicFrameLayout.getLoadMoreView().setFooterVisibility(false);
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    /**
     * Marks one item with playStatus and resets every other item in the adapter, then redraws,
     * since the adapter's own updatePlayState does not refresh the list.
     */
    @Override
    public void updatePlayState(int position, int playStatus) {
        if (mMusicListView == null) {
            LogUtil.log(TAG, "updatePlayState() mMusicListView == null.");
        } else {
            if (mMusicListAdapter == null) {
                LogUtil.log(TAG, "updatePlayState() mMusicListAdapter == null.");
            } else {
                mMusicListAdapter.updatePlayState(position, playStatus);
                mMusicListAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Inflates the layout into this view, attaches it, and wires the refresh frame, the adapter
     * and the touch and click listeners; it must finish before any public method relies on these
     * fields.
     */
    private void initializeView() {
        LayoutInflater.from(getContext()).inflate(R.layout
                .music_activity_list_layout, this, true);
        mMusicListView = (ListView) findViewById(R.id.music_list_view);
        mMusicListCall = (ImageView) findViewById(R.id.music_list_callback);
        findViewById(R.id.music_list_callback_layout).setOnTouchListener(mOnTouchListener);

        // Pull to refresh / load more
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.music_list_refresh_frame);
        // Load-more is enabled from the start with its footer hidden; loadMore shows the footer
        // and notifyDownRefreshComplete hides it again.
        mPtrClassicFrameLayout.setPtrHandler(mPtrDefaultHandler);
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.getLoadMoreView().setFooterVisibility(false);
        mPtrClassicFrameLayout.setOnLoadMoreListener(this);

        mMusicListCallLayout = findViewById(R.id.music_list_callback_layout);


        // List
        mMusicListAdapter = new MusicListAdapter();
        // The adapter starts with a null list, so the list shows no rows until
        // notifyDataSetChanged is called.
        mMusicListView.setAdapter(mMusicListAdapter);

        // Listener
        mMusicListCall.setOnClickListener(this);
        // Detects an upward drag on the list: it keeps the Y of ACTION_DOWN and compares every
        // ACTION_MOVE against it. For example, down at 300 and a move to 255 gives -45, which is
        // at most -40 and starts load-more, while a move to 270 gives -30 and does nothing.
        mMusicListView.setOnTouchListener(new OnTouchListener() {
            private float mDownTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    LogUtil.log(TAG, "ACTION_DOWN");
                    mDownTouchY = event.getY();
                } else if (action == MotionEvent.ACTION_MOVE) {
                    LogUtil.log(TAG, "event.getY() => " + event.getY() + ",mDownTouchY => " + mDownTouchY);
                    // 上移超过40时触发加载更多
                    if (event.getY() - mDownTouchY <= -40) {
                        // Fires on each qualifying MOVE event, so repeated calls are expected;
                        // startLoadMore drops them while a load is already running.
                        startLoadMore();
                    }
                }
                // Returns false so the ListView still scrolls and the pull-to-refresh frame still
                // sees the gesture.
                return false;
            }
        });
    }

    /**
     * Only the callback icon is registered with this listener; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.music_list_callback) {
            notifyMusicListCallback();
        }
    }

    /**
     * Invoked when the callback icon is clicked; without a listener the click is only logged.
     */
    final void notifyMusicListCallback() {
        if (mOnMusicListCallbackListener != null) {
            mOnMusicListCallbackListener.onMusicListCallback();
        } else {
            LogUtil.log(TAG, "mOnMusicListCallbackListener == null.");
        }
    }


    /**
     * Load-more callback, registered through setOnLoadMoreListener(this). It shows the footer,
     * asks the refresh listener for items after the current tail, and schedules the end of the
     * load.
     */
    @Override
    public void loadMore() {

        mPtrClassicFrameLayout.getLoadMoreView().setFooterVisibility(true);
        String songId = "";
        if (mMusicListAdapter != null) {
            // getCount() - 1 is the last index. With an empty list it is -1, getItem returns null
            // and the id sent is empty; with 5 items it reads index 4.
            MusicViewBean item = mMusicListAdapter.getItem(mMusicListAdapter.getCount() - 1);
            TXAIAudioPlayInfo info = item == null ? null : item.getTXAIAudioPlayInfo();
            songId = info == null ? "" : info.playId;
        }
        if (mOnMusicRefreshListener == null) {
            LogUtil.log(TAG, "mOnMusicRefreshListener == null.");
        } else {
            mOnMusicRefreshListener.onDownRefresh(songId);
        }

        if (mMainHandler == null) {
            LogUtil.log(TAG, "mMainHandler == null.");
        } else {
            Message message = new Message();
            message.what = PRELOAD_WHAT_DOWN;
            mMainHandler.sendMessageDelayed(message, PRELOAD_MAX_TIME);
        }
    }

    /**
     * Starts a load-more only when the frame, list and adapter exist and no load is in progress,
     * which keeps a continuous swipe from starting several loads.
     */
    final void startLoadMore() {
        if (mPtrClassicFrameLayout == null)
            LogUtil.log(TAG, "startLoadMore() mPtrClassicFrameLayout == null.");
        else {
            if (mMusicListView == null) {
                LogUtil.log(TAG, "startLoadMore() mMusicListView == null.");
            } else if (mMusicListAdapter == null) {
                LogUtil.log(TAG, "startLoadMore() mMusicListAdapter == null.");
            } else if (mPtrClassicFrameLayout.isLoadingMore()) {
                LogUtil.log(TAG, "startLoadMore() mPtrClassicFrameLayout.isLoadingMore().");
            } else {
                mPtrClassicFrameLayout.startLoadMore();
            }
        }
    }

    /**
     * Holds the adapter's own copy of the bean list, builds rows with a view holder, and acts as
     * the single click listener for the like, delete and info views of every row, telling them
     * apart by view id.
     */
    static class MusicListAdapter extends BaseAdapter implements View.OnClickListener {

        private IMusicListView.OnMusicItemOperationListener mOnMusicOperationItemListener;
        private IMusicListView.OnMusicPositionItemListener mOnMusicPositionItemListener;
        private MusicViewBean mPauseVisible;
        /**
         * Whether the like icon is shown in rows; it is false until updateLikeVisible(true).
         */
        private boolean isLikeVisible;

        /**
         * Null until the first notifyDataSetChanged(List); after that it is reused and cleared
         * rather than replaced.
         */
        private List<MusicViewBean> mMusicList;

        private MusicListAdapter() {
        }

        @Override
        public int getCount() {
            // Counts zero rows while the list is null, so the ListView draws nothing before data
            // arrives.
            return mMusicList == null ? 0 : mMusicList.size();
        }

        @Override
        public MusicViewBean getItem(int position) {
            // Returns null for a null list or an index outside 0..size-1, which lets callers pass
            // -1 or the count without a bounds check.
            return mMusicList == null ? null
                    : (position >= 0 && position < mMusicList.size() ? mMusicList.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row and caches its child views in a ViewHolder only when no recycled view is
         * offered; recycled rows reuse the holder from their tag and are simply rebound.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.music_list_item_layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.songNameView = (TextView) convertView.findViewById(
                        R.id.music_list_song_name_view);
                viewHolder.songSingerView = (TextView) convertView.findViewById(
                        R.id.music_list_song_singer_view);
                viewHolder.musicLiveView = (ImageView) convertView.findViewById(
                        R.id.music_list_live_view);
                viewHolder.musicDeleteView = (ImageView) convertView.findViewById(
                        R.id.music_list_delete_view);
                viewHolder.musicPlayingAnim = (ImageView) convertView.findViewById(
                        R.id.music_playing_anim);
                viewHolder.musicPaused = (ImageView) convertView.findViewById(
                        R.id.music_playing_pause);
                viewHolder.musicInfoView = convertView.findViewById(
                        R.id.music_info_layout);
                // Typefaces are applied once per inflated row and stay on the recycled views, so
                // binding does not repeat them.
                FontUtils.setViewTextToFontStyle(viewHolder.songNameView,
                        "fonts/fzlth_GBK_Regular.ttf");
                FontUtils.setViewTextToFontStyle(viewHolder.songSingerView,
                        "fonts/Gotham_Book.ttf");
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            setView(viewHolder, position);
            return convertView;
        }

        /**
         * Binds one row from the bean at position. Each child is null-checked so a row layout
         * without one of them still binds, and a missing bean leaves the recycled row's old
         * content in place.
         */
        private void setView(ViewHolder viewHolder, int position) {
            MusicViewBean bean = getItem(position);
            if (bean == null) {
                LogUtil.log(TAG, "bean == null.");
            } else {
                if (viewHolder.songNameView != null) {
                    String name;
                    TXAIAudioPlayInfo info = bean.getTXAIAudioPlayInfo();
                    name = info == null ? "" : info.songName;
                    viewHolder.songNameView.setText(name);
                }
                if (viewHolder.songSingerView != null) {
                    String singer;
                    TXAIAudioPlayInfo info = bean.getTXAIAudioPlayInfo();
                    singer = info == null ? "" : info.singer;
                    viewHolder.songSingerView.setText(singer);
                }
                if (viewHolder.musicLiveView != null) {
                    TXAIAudioPlayInfo info = bean.getTXAIAudioPlayInfo();
                    boolean isLive = info != null && info.keeped;
                    String playId = info == null ? "" : info.playId;

                    // INVISIBLE rather than GONE keeps the row layout the same whether likes are
                    // shown or not.
                    viewHolder.musicLiveView.setVisibility(
                            isLikeVisible ? View.VISIBLE : View.INVISIBLE);
                    viewHolder.musicLiveView.setImageResource(isLive ?
                            R.drawable.music_icon_highlight_songlist_like :
                            R.drawable.music_icon_normal_songlist_like);
                    // The playId stored as tag is how onClick maps the tapped view back to its
                    // bean; rows without play info get an empty tag.
                    viewHolder.musicLiveView.setTag(playId);
                    viewHolder.musicLiveView.setOnClickListener(this);
                }
                if (viewHolder.musicDeleteView != null) {
                    TXAIAudioPlayInfo info = bean.getTXAIAudioPlayInfo();
                    String playId = info == null ? "" : info.playId;
                    viewHolder.musicDeleteView.setTag(playId);
                    viewHolder.musicDeleteView.setOnClickListener(this);
                }
                if (viewHolder.musicPlayingAnim != null) {
                    setPlayAnimation(viewHolder.musicPlayingAnim, bean);
                }
                if (viewHolder.musicPaused != null) {
                    setPauseVisible(viewHolder.musicPaused, bean);
                }
                if (viewHolder.musicInfoView != null) {
                    TXAIAudioPlayInfo info = bean.getTXAIAudioPlayInfo();
                    String playId = info == null ? "" : info.playId;
                    viewHolder.musicInfoView.setTag(playId);
                    viewHolder.musicInfoView.setOnClickListener(this);
                }
            }
        }

        /**
         * Shows and runs the frame animation only for play state 1; any other state stops it and
         * hides the view. The ImageView's drawable is expected to be an AnimationDrawable.
         */
        private void setPlayAnimation(ImageView imageView, MusicViewBean bean) {
            if (bean == null) {
                LogUtil.log(TAG, "bean == null.");
            } else {
                if (imageView == null) {
                    LogUtil.log(TAG, "imageView == null.");
                } else {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                    // play state 1: playing
                    if (bean.getPlayState() == 1) {
                        // Stopping first means a recycled row that was already animating has
                        // start() called on a stopped drawable.
                        stopAnimationDrawable(animationDrawable);
                        imageView.setVisibility(View.VISIBLE);
                        animationDrawable.start();
                    } else {
                        stopAnimationDrawable(animationDrawable);
                        imageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * Shows the pause icon only for play state 2, so at most one of the animation and the
         * pause icon is visible for a given state.
         */
        private void setPauseVisible(ImageView imageView, MusicViewBean bean) {
            if (imageView == null) {
                LogUtil.log(TAG, "imageView == null.");
            } else {
                if (bean == null) {
                    LogUtil.log(TAG, "bean == null.");
                } else {
                    // play state 2: paused
                    if (bean.getPlayState() == 2) {
                        imageView.setVisibility(VISIBLE);
                    }else {
                        imageView.setVisibility(INVISIBLE);
                    }
                }
            }
        }

        /**
         * Stops the drawable only while it is running; a null drawable is logged and skipped.
         */
        private void stopAnimationDrawable(AnimationDrawable animationDrawable) {
            if (animationDrawable == null) {
                LogUtil.log(TAG, "drawable == null.");
            } else {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        }

        /**
         * Copies the bean references from source into the adapter's list, so later adds or removes
         * on the caller's list do not change the rows, while the beans themselves are shared.
         */
        public void notifyDataSetChanged(List<MusicViewBean> source) {
            if (mMusicList == null) {
                mMusicList = new ArrayList<>();
            } else {
                mMusicList.clear();
            }
            if (source == null) {
                LogUtil.log(TAG, "sources == null.");
            } else {
                mMusicList.addAll(source);
            }
            super.notifyDataSetChanged();
        }

        public void setOnMusicOperationItemListener(IMusicListView.OnMusicItemOperationListener listener) {
            mOnMusicOperationItemListener = listener;
        }

        public void setOnMusicPositionItemListener(IMusicListView.OnMusicPositionItemListener listener) {
            mOnMusicPositionItemListener = listener;
        }

        /**
         * Reads the playId tag set in setView, finds the matching bean and dispatches by the
         * clicked view's id to the like, delete or item listener.
         */
        @Override
        public void onClick(final View view) {
            final int viewId = view.getId();
            Object tag = view.getTag();
            if (tag == null) {
                LogUtil.log(TAG, "tagValue == null.");
            } else {
                // For a row without play info the tag is the empty string, findCacheForBean
                // returns null, and the listener receives a null bean.
                MusicViewBean bean = findCacheForBean(tag.toString());
                if (viewId == R.id.music_list_live_view) {
                    notifyLiveClick(bean);
                } else if (viewId == R.id.music_list_delete_view) {
                    notifyDeleteClick(bean);
                } else if (viewId == R.id.music_info_layout) {
                    notifyOperationView(bean);
                }
            }
        }

        /**
         * 根据playId 在数据源中查找对应的 bean
         */
        private MusicViewBean findCacheForBean(String playId) {
            MusicViewBean musicViewBean = null;
            if (mMusicList == null || mMusicList.isEmpty()) {
                LogUtil.log(TAG, "mMusicList == null || mMusicList.isEmpty().");
            } else {
                if (TextUtils.isEmpty(playId)) {
                    LogUtil.log(TAG, "TextUtils.isEmpty(playId).");
                } else {
                    // The first bean whose playId matches is returned, so with duplicate ids the
                    // earlier row is chosen.
                    for (MusicViewBean bean : mMusicList) {
                        TXAIAudioPlayInfo info = bean.getTXAIAudioPlayInfo();
                        if (info != null && PlayIdUtils.equals(info.playId, playId)) {
                            musicViewBean = bean;
                            break;
                        }
                    }
                }
            }
            return musicViewBean;
        }

        /**
         * 条目点击
         */
        private void notifyOperationView(MusicViewBean viewBean) {
            // Item taps go to the position listener, while like and delete go to the operation
            // listener; the two are set separately.
            if (mOnMusicPositionItemListener == null) {
                LogUtil.log(TAG, "mOnMusicPositionItemListener == null.");
            } else {
                mOnMusicPositionItemListener.onItemClick(viewBean);
            }
        }

        private void notifyLiveClick(MusicViewBean bean) {
            if (mOnMusicOperationItemListener == null) {
                LogUtil.log(TAG, "mOnMusicOperationItemListener == null.");
            } else {
                // Passes the adapter's own list along with the bean, so the listener sees the rows
                // as currently shown.
                mOnMusicOperationItemListener.onLikeClick(bean, mMusicList);
            }
        }

        /**
         * 删除
         */
        private void notifyDeleteClick(MusicViewBean viewBean) {
            if (mOnMusicOperationItemListener == null) {
                LogUtil.log(TAG, "mOnMusicOperationItemListener == null.");
            } else {
                mOnMusicOperationItemListener.onListDeleteClick(viewBean, mMusicList);
            }
        }

        /**
         * Redraws all rows from their beans' stored play state while the list exists.
         */
        public void notifyPositionForState(String songId, int playState) {
            if (mMusicList == null) {
                LogUtil.log(TAG, "mMusicList == null.");
            } else {
                super.notifyDataSetChanged();
            }
        }


        /**
         * 根据播放id 定位链表的位置并且刷新内容
         *
         * @param playId  播放id
         * @param isLiked 是否喜欢
         */
        public void notifyListDataForLikeChange(String playId, boolean isLiked) {
            // Finds the row by playId, sets its keeped flag and redraws. When no row matches, the
            // position is -1 and the element lookup is expected to give null, so nothing changes.
            if (mMusicList == null) {
                LogUtil.log(TAG, "mMusicList == null.");
            } else {
                int findPosition = findDataSourceForPosition(playId);
                MusicViewBean viewBean = ListUtils.getListElement2(mMusicList, findPosition);
                if (viewBean == null) {
                    LogUtil.log(TAG, "notifyListDataForLikeChange() viewBean == null.");
                } else {
                    TXAIAudioPlayInfo info = viewBean.getTXAIAudioPlayInfo();
                    if (info == null) {
                        LogUtil.log(TAG, "notifyListDataForLikeChange() info == null.");
                    } else {
                        // Changes the shared bean in place, so the caller's own list sees the new
                        // like state too.
                        info.keeped = isLiked;
                        super.notifyDataSetChanged();
                    }
                }
            }
        }

        /**
         * 根据playId 查找数据源中的位置，找不到时返回 -1
         */
        private int findDataSourceForPosition(String playId) {
            int pos = -1;
            if (mMusicList == null || mMusicList.isEmpty()) {
                LogUtil.log(TAG, "findDataSourceForPosition() " +
                        "mMusicList == null || mMusicList.isEmpty().");
            } else {
                // Items with no play info are skipped, so a gap in the data does not hide a
                // later match.
                int size = mMusicList.size();
                // Scans from the front and stops at the first match; when no item matches, pos
                // stays -1.
                for (int index = 0; index < size; index++) {
                    MusicViewBean viewBean = mMusicList.get(index);
                    TXAIAudioPlayInfo info = viewBean.getTXAIAudioPlayInfo();
                    if (info == null) {
                        pos = -1;
                        LogUtil.log(TAG, "findDataSourceForPosition() info == null.");
                        continue;
                    } else {
                        if (PlayIdUtils.equals(info.playId, playId)) {
                            pos = index;
                            break;
                        }
                    }
                }
            }
            return pos;
        }

        /**
         * Stores the flag only; notifyDataSetChanged must follow for rows to show it.
         */
        public void updateLikeVisible(boolean visible) {
            this.isLikeVisible = visible;
        }

        /**
         * 更新播放状态
         */
        public void updatePlayState(int position, int playStatus) {
            // Does nothing when no bean is found at position; otherwise every item is reset before
            // the chosen one is set.
            MusicViewBean bean = MusicBeanListUtils.getElementAt(mMusicList, position);
            if (bean == null) {
                LogUtil.log(TAG, "updatePlayState() bean == null.");
            } else {
                // reset every item to play state 3 before marking the selected one
                for (MusicViewBean musicViewBean : mMusicList) {
                    // For example, with three items, updatePlayState(1, 2) gives items 0 and 2
                    // state 3, which shows neither the animation nor the pause icon, and item 1
                    // state 2, which shows the pause icon once the list is redrawn.
                    musicViewBean.setPlayState(3);
                }
                bean.setPlayState(playStatus);
            }

        }


        /**
         * Caches a row's child views in the row's tag so rebinding a recycled row skips
         * findViewById.
         */
        private static class ViewHolder {
            private TextView songNameView;
            private TextView songSingerView;
            private ImageView musicLiveView;
            private ImageView musicDeleteView;
            private ImageView musicPlayingAnim;
            private ImageView musicPaused;
            private View musicInfoView;
        }
    }
}
