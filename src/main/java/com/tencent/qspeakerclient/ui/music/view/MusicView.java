/*
 * A full-screen music player panel that inflates its layout once when built and wires together a
 * cover carousel, single-line and detail lyric views, a tab bar, timer and list popups, and a seek
 * row. Outside code drives it through the IMusicView update and notify methods. User actions such
 * as play, back, seek, carousel moves and timer picks leave through listener fields stored by the
 * setters, while tab and list listeners are handed straight to those child views. Shared state
 * includes the carousel scroll state, the lyric-page flag, the current skill type and the selected
 * timer entry. A data-source update that arrives while the carousel is moving is parked in a
 * main-looper Handler, retried one second later, and dropped by onDestroy.
 */
package com.tencent.qspeakerclient.ui.music.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.lyric.b.a;
import com.tencent.lyric.widget.LyricViewDetail;
import com.tencent.lyric.widget.LyricViewInternal;
import com.tencent.lyric.widget.LyricViewSingleLine;
import com.tencent.lyric.widget.d;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.music.MusicViewBean;
import com.tencent.qspeakerclient.ui.music.model.TimerFormatUtils;
import com.tencent.qspeakerclient.ui.music.view.blurkit.BlurLayout;
import com.tencent.qspeakerclient.ui.music.view.component.IMusicTabView;
import com.tencent.qspeakerclient.ui.music.view.component.IMusicTimerView;
import com.tencent.qspeakerclient.ui.music.view.component.MusicTabView;
import com.tencent.qspeakerclient.ui.music.view.component.MusicTimerView;
import com.tencent.qspeakerclient.ui.music.view.component.discrete_scroll.DiscreteScrollView;
import com.tencent.qspeakerclient.ui.music.view.component.discrete_scroll.Orientation;
import com.tencent.qspeakerclient.ui.music.view.component.discrete_scroll.transform.ScaleTransformer;
import com.tencent.qspeakerclient.ui.music.view.utils.FontUtils;
import com.tencent.qspeakerclient.util.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The panel is its own listener for clicks, seek-bar drags, list and timer popup callbacks, and
 * carousel item changes, so one instance routes every internal event.
 */
public class MusicView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        IMusicListView.OnMusicListCallbackListener, IMusicView, IMusicTimerView.OnMusicTimerCallbackListener, IMusicTimerView.OnTimerItemChangeListener
        , DiscreteScrollView.OnItemChangedListener {

    private static final String TAG = "QMusicView";
    private TextView mTitleView;
    private TextView mSingerView;
    private TextView mCurrentView;
    private TextView mDurationView;
    private TextView mLiveDurationView;
    private IMusicTabView mMusicTabView;
    /**
     * Package-private rather than private; the seek bar is read and written by
     * updateProgressChange and showMusicLiveTime.
     */
    SeekBar mSeekBar;
    private View mMusicPlayerTimeLayout;
    private View mCallbackView;
    private BlurLayout mBlurLayout;
    private RelativeLayout mMusicLayout;
    private ImageView mMusicActivityView;
    private View mSeekBarLayout;
    private MusicTimerView mMusicTimerView;
    /**
     * Null until showTimerView first runs, and replaced by a new PopupWindow on every later show;
     * the timer callbacks null-check it for that reason.
     */
    PopupWindow mMusicTimerPopupWindowView;
    private IMusicListView mMusicListView;
    /**
     * Same lifecycle as the timer popup: null until showListView runs, then rebuilt on each show.
     */
    PopupWindow mMusicListPopupWindowView;
    private ImageView mPlayIconView;
    private ImageView mItemBackgroundView;
    private DiscreteScrollView mDiscreteScrollView;
    private ScaleTransformer mScaleTransformer;
    private MusicDiscreteAdapter mMusicDiscreteAdapter;
    /**
     * Built at the end of invalidateView, so a deferred data change can only be posted after
     * construction finishes.
     */
    private Handler mMusicChangeHandle;
    /**
     * Delay in milliseconds before a deferred notifyDataSourceChange is retried, so a call made
     * mid-scroll runs again about one second later.
     */
    private static final int DATA_CHANGE_MESSAGE_DELAYED = 1000;
    /**
     * Message code for the deferred data change, used both to dispatch in the handler and to
     * cancel pending retries with removeMessages.
     */
    private static final int DATA_CHANGE_WHAT = 9920201;
    /**
     * Bundle keys that carry the bean list and target position from sendDataChangeDelayedMessage
     * to handleMusicDataChange; both sides must use the same constants.
     */
    private static final String DATA_CHANGE_BEANS = "data_change_beans";
    private static final String DATA_CHANGE_POSITION = "data_change_position";
    private IMusicView.OnQuitViewListener mOnQuitViewListener;
    private IMusicView.OnPlayClickListener mOnPlayClickListener;
    private IMusicView.OnSeekChangeListener mOnSeekChangeListener;
    private IMusicView.OnPositionScrollChangeListener mOnPositionScrollChangeListener;
    private IMusicView.OnTimerSelectedChangesListener mOnTimerSelectedChangesListener;
    private View mMusicScrollLayout = null;
    private ImageView mMusicLyricsOpen = null;
    private View mMusicLyricsOpenLayout = null;
    private ImageView mMusicLyricsClose = null;
    private View mMusicLyricsCloseLayout = null;
    private LyricViewSingleLine mLyricViewSingleLine = null;
    /**
     * One controller per lyric view; every seek, update and stop below addresses both controllers
     * so the single-line and detail views stay in step.
     */
    private d mLyricViewSingleController = null;
    private LyricViewDetail mLyricViewDetail = null;
    private d mLyricViewDetailController = null;
    /**
     * Two separately parsed objects from the same lyric text, one per controller, rebuilt on each
     * non-empty updateLyricValue.
     */
    private a mSingleLyric = null;
    private a mDetailLyric = null;
    private View mLyricViewDetailLayout = null;
    /**
     * Timer entry last picked in the timer popup; it stays empty until onTimerItemChange accepts a
     * valid index and is what onMusicTimerSelected reports.
     */
    private String mCurrentSelected = "";

    /**
     * Starts at 1 so that a first setMusicUIType(1) matches and skips the time-format and live-row
     * reset; any other first type, such as 3, differs and triggers it.
     */
    private int mCurrentSkillType = 1;

    public MusicView(Context context) {
        super(context);
        // Every constructor ends in invalidateView, so all view fields are set before any
        // IMusicView method can be called.
        invalidateView();
    }

    public MusicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        invalidateView();
    }

    public MusicView(Context context, @Nullable AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        invalidateView();
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation on
     * this overload.
     */
    @TargetApi(21)
    public MusicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        invalidateView();
    }

    @Override
    public View getMusicLayout() {
        // Returns the content layout that invalidateView padded by the status-bar height.
        return mMusicLayout;
    }

    @Override
    public int getSystemStatusBarHeight() {
        // Exposes the reflected status-bar height; it is 0 when the lookup fails.
        return getStatusBarHeight();
    }

    private void invalidateView() {
        LogUtil.log(TAG, "invalidateView().");
        // Inflated with attachToRoot true, so the layout's children become children of this
        // LinearLayout and every findViewById below searches them.
        LayoutInflater.from(getContext()).inflate(R.layout.music_activity_layout, MusicView.this, true);
        mMusicActivityView = (ImageView) findViewById(R.id.music_activity_background);
        mBlurLayout = (BlurLayout) findViewById(R.id.music_list_blur_layout);
        {// 模糊背景
            // The blur backdrop is sized to the full display plus the status bar and given an
            // equal negative bottom padding, so it reaches under the bar. For example, 1080x1920
            // with a 72 px bar gives 1080x1992 and a bottom padding of -72.
            ViewGroup.LayoutParams layoutParams = mBlurLayout.getLayoutParams();
            mLyricViewDetailLayout = findViewById(R.id.lyric_view_detail_layout);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            layoutParams.width = width;
            layoutParams.height = height + getStatusBarHeight();
            mBlurLayout.setLayoutParams(layoutParams);
            mBlurLayout.setPadding(0, 0, 0, -getStatusBarHeight());
            // Blurring starts only after the size is fixed, so it runs on the final dimensions.
            mBlurLayout.startBlur();
        }
        mMusicLayout = (RelativeLayout) findViewById(R.id.music_content_layout);
        // Top padding keeps the controls below the status bar while the blur behind them extends
        // under it.
        mMusicLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        {//音乐列表
            mMusicDiscreteAdapter = new MusicDiscreteAdapter();
            // Items away from the centre of the carousel shrink toward 70% scale and fade toward
            // 50% alpha.
            mScaleTransformer = new ScaleTransformer.Builder()
                    .setMinScale(0.7f)
                    .setMinAlpha(0.5f)
                    .build();
            mDiscreteScrollView = (DiscreteScrollView) findViewById(R.id.music_item_scroll_view);
            mDiscreteScrollView.setItemTransformer(mScaleTransformer);
            mDiscreteScrollView.setOrientation(Orientation.HORIZONTAL);
            mDiscreteScrollView.setAdapter(mMusicDiscreteAdapter);
            // Item changes go to onCurrentItemChanged, and scroll-state changes go to
            // mOnScrollListener, which records mMusicScrollState and toggles the play overlay.
            mDiscreteScrollView.addOnItemChangedListener(this);
            mDiscreteScrollView.setOnScrollListener(mOnScrollListener);
            mItemBackgroundView = (ImageView) findViewById(R.id.music_item_background);
            ViewGroup.LayoutParams layoutParams = mItemBackgroundView.getLayoutParams();

            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // The highlight behind the centred item is 70% of the screen plus 20 dp on each axis.
            // For example, a 1080 px width at density 3 gives 756 + 60 = 816 px.
            layoutParams.width = (int) (dm.widthPixels * 0.7f) + dip2px(getContext(), 20f);
            layoutParams.height = (int) (dm.heightPixels * 0.7f) + dip2px(getContext(), 20f);
            mItemBackgroundView.setLayoutParams(layoutParams);
            mTitleView = (TextView) findViewById(R.id.music_bar_title);
            mSingerView = (TextView) findViewById(R.id.music_singer_view);
            FontUtils.setViewTextToFontStyle(mTitleView, "fonts/Gotham_Book.ttf");
            FontUtils.setViewTextToFontStyle(mSingerView, "fonts/Gotham_Book.ttf");
            mPlayIconView = (ImageView) findViewById(R.id.music_item_play);
            // Play taps arrive in onClick and go out through mOnPlayClickListener.
            mPlayIconView.setOnClickListener(this);
        }

        {// 歌词页面
            mLyricViewSingleLine = (LyricViewSingleLine)findViewById(R.id.music_single_lyric);
            // A controller is created even if the internal view is missing; only the typeface step
            // below depends on getLyricViewInternal returning non-null.
            mLyricViewSingleController = new d(mLyricViewSingleLine);
            LyricViewInternal lyricViewInternal = mLyricViewSingleLine.getLyricViewInternal();
            if (lyricViewInternal != null) {
                // The typeface is applied to the internal view, not to the outer lyric widget, and
                // only when that internal view exists.
                lyricViewInternal.setTypeface(FontUtils.obtainTypeface(getContext(), "fonts/fzlth_GBK_Regular.ttf"));
            }
            mLyricViewDetail = (LyricViewDetail) findViewById(R.id.music_detail_lyric);
            mLyricViewDetailController = new d(mLyricViewDetail);
            LyricViewInternal internal = mLyricViewDetail.getLyricViewInternal();
            if (internal != null) {
                internal.setTypeface(FontUtils.obtainTypeface(getContext(), "fonts/fzlth_GBK_Regular.ttf"));
            }
            mMusicLyricsClose = (ImageView) findViewById(R.id.music_lyrics_close);
            mMusicLyricsOpen = (ImageView) findViewById(R.id.music_lyrics_open);
            mMusicLyricsOpenLayout = findViewById(R.id.music_lyrics_open_layout);
            mMusicLyricsCloseLayout = findViewById(R.id.music_lyrics_close_layout);
            // Both touch listeners return false, so they consume nothing and the click listeners
            // set next still fire.
            mMusicLyricsOpenLayout.setOnTouchListener(mOnLyricUpTouchListener);
            mMusicLyricsCloseLayout.setOnTouchListener(mOnLyricDownTouchListener);
            mMusicLyricsOpenLayout.setOnClickListener(this);
            mMusicLyricsCloseLayout.setOnClickListener(this);
            // This carousel area is swapped with the detail lyric view by showLyricView.
            mMusicScrollLayout = findViewById(R.id.music_scroll_layout);
        }

        {// Tab
            // Cast to the concrete MusicTabView but used only through IMusicTabView; every tab
            // setter and update below forwards to it.
            mMusicTabView = (MusicTabView) findViewById(R.id.music_tab_view);
            //音乐定时器 闹钟
            mMusicTimerView = new MusicTimerView(getContext());
            // The timer view is built in code and shown only inside the timer popup. Back goes to
            // onMusicTimerCallback, and each selection change goes to onTimerItemChange.
            mMusicTimerView.setOnMusicTimerCallbackListener(this);
            mMusicTimerView.setOnTimerItemChangeListener(this);
            //音乐列表
            mMusicListView = new MusicListView(getContext());
            // The list view is likewise built in code for the list popup; its back action arrives
            // in onMusicListCallback.
            mMusicListView.setOnMusicListCallbackListener(this);
        }

        {// seekBar
            mCurrentView = (TextView) findViewById(R.id.music_start_time);
            mDurationView = (TextView) findViewById(R.id.music_duration_time);
            mLiveDurationView = (TextView) findViewById(R.id.music_live_duration_time);
            FontUtils.setViewTextToFontStyle(mCurrentView, "fonts/Gotham_Book.ttf");
            FontUtils.setViewTextToFontStyle(mDurationView, "fonts/Gotham_Book.ttf");
            FontUtils.setViewTextToFontStyle(mLiveDurationView, "fonts/Gotham_Book.ttf");
            // mMusicPlayerTimeLayout and mSeekBarLayout are looked up by the same id and so hold
            // the same row.
            mMusicPlayerTimeLayout = findViewById(R.id.music_player_time_layout);
            mSeekBar = (SeekBar)findViewById(R.id.music_player_seek_bar);
            mSeekBar.setOnSeekBarChangeListener(this);
            mSeekBarLayout = findViewById(R.id.music_player_time_layout);
            // Returning true consumes every touch that reaches the time row itself, so taps on its
            // empty space do not pass to views behind it. Under normal dispatch the seek bar child
            // still gets its own touches first.
            mSeekBarLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        {//返回
            mCallbackView = findViewById(R.id.music_bar_callback);
            mCallbackView.setOnClickListener(this);
        }

        // Bound to the main looper, so a deferred notifyDataSourceChange always runs on the UI
        // thread whatever thread posted it.
        mMusicChangeHandle = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case DATA_CHANGE_WHAT: {
                        // Unpacks the bundle and calls notifyDataSourceChange again, which may
                        // defer itself once more if the carousel is still moving.
                        handleMusicDataChange(msg);
                    }
                    break;
                }
            }
        };
    }

    @Override
    public void showTimerView(List<String> times) {
        if (mMusicTimerView == null) {
            LogUtil.log(TAG, "showTimerView() mMusicTimerView == null.");
            return;
        }
        // A second call while the popup is up is ignored, so popups never stack and the shown list
        // is not refreshed.
        if (mMusicTimerPopupWindowView != null && mMusicTimerPopupWindowView.isShowing()) {
            LogUtil.log(TAG, "showTimerView() current is showing.");
            return;
        }
        mMusicTimerView.notifyDataSetChanged(times);
        mMusicTimerPopupWindowView = new PopupWindow(mMusicTimerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This overrides the MATCH_PARENT height from the constructor; the width stays full.
        mMusicTimerPopupWindowView.setHeight(dip2px(getContext(), 250));
        mMusicTimerPopupWindowView.setFocusable(true);
        mMusicTimerPopupWindowView.setOutsideTouchable(true);
        mMusicTimerPopupWindowView.setBackgroundDrawable(new BitmapDrawable());
        mMusicTimerPopupWindowView.setAnimationStyle(R.style.music_popup_window_anim_style);
        mMusicTimerPopupWindowView.showAtLocation(MusicView.this, Gravity.BOTTOM, 0, 0);
        // Each dismissal, whether from an outside tap, back or a selection, brings back the
        // highlight and play icon hidden during scrolling.
        mMusicTimerPopupWindowView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showPlaySelector();
            }
        });
    }

    @Override
    public void showListView(List<MusicViewBean> list) {
        if (mMusicListView == null) {
            LogUtil.log(TAG, "showListView() mMusicListView == null.");
            return;
        }
        // A repeat call while visible returns early without pushing the new list into the view.
        if (mMusicListPopupWindowView != null && mMusicListPopupWindowView.isShowing()) {
            LogUtil.log(TAG, "showListView() current is showing.");
            return;
        }
        mMusicListView.notifyDataSetChanged(list);
        mMusicListPopupWindowView = new PopupWindow((View) mMusicListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMusicListPopupWindowView.setHeight(dip2px(getContext(), 440));
        mMusicListPopupWindowView.setFocusable(true);
        mMusicListPopupWindowView.setOutsideTouchable(true);
        mMusicListPopupWindowView.setBackgroundDrawable(new BitmapDrawable());
        mMusicListPopupWindowView.setAnimationStyle(R.style.music_popup_window_anim_style);
        mMusicListPopupWindowView.showAtLocation(MusicView.this, Gravity.BOTTOM, 0, 0);
        mMusicListPopupWindowView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showPlaySelector();
            }
        });
    }

    @Override
    public void showCurrentValue(MusicViewBean bean) {
        if (bean == null) {
            LogUtil.log(TAG, "showCurrentValue() bean == null.");
            return;
        }
        TXAIAudioPlayInfo info = bean.getTXAIAudioPlayInfo();
        if (info == null) {
            LogUtil.log(TAG, "showCurrentValue() info == null.");
            return;
        }
        LogUtil.log(TAG, "showCurrentValue() info:" + info.toString());
        Glide.with(getContext()).load(info.cover).into(mMusicActivityView);
        String songName = info.songName;
        String singer = info.singer;
        if (TextUtils.isEmpty(songName)) {
            LogUtil.log(TAG, "TextUtils.isEmpty(songName).");
        } else {
            mTitleView.setText(songName);
        }
        if (TextUtils.isEmpty(singer)) {
            LogUtil.log(TAG, "TextUtils.isEmpty(info.singer).");
        } else {
           mSingerView.setText(singer);
        }
        mMusicTabView.setMusicLike(bean);
        if (mMusicDiscreteAdapter == null) {
            LogUtil.log(TAG, "mMusicDiscreteAdapter == null.");
            return;
        }
        // The carousel is seeded with just this bean only when it holds 0 or 1 items. A list of,
        // say, 5 items is left for notifyDataSourceChange to manage.
        if(mMusicDiscreteAdapter.getItemCount() == 1 || mMusicDiscreteAdapter.getItemCount() == 0) {
            // A new one-item list is built on each call, so the adapter never receives a list that
            // another caller holds.
            List<MusicViewBean> list = new CopyOnWriteArrayList<>();
            list.add(bean);
            mMusicDiscreteAdapter.notifyDataSetChanged(list);
        }
    }

    @Override
    public void updateProgressChange(int progress, String currentValue, String durationValue) {
        if (mCurrentView == null) {
            LogUtil.log(TAG, "mCurrentView == null.");
        } else {
            mCurrentView.setText(currentValue);
        }

        if (mLiveDurationView == null) {
            LogUtil.log(TAG, "mLiveDurationView == null.");
        } else {
            mLiveDurationView.setText(currentValue);
        }
        if (mDurationView == null) {
            LogUtil.log(TAG, "mDurationView == null.");
        } else {
            mDurationView.setText(durationValue);
        }
        if (mSeekBar == null) {
            LogUtil.log(TAG, "mMusicProgressBar == null.");
        } else {
            mSeekBar.setProgress(progress);
        }
    }

    @Override
    public void updateMusicState(int lastPosition, int playerStatus) {
        if (mPlayIconView == null) {
            LogUtil.log(TAG, "updateMusicState() mPlayIconView == null.");
        } else {
            final int iconRes = playerStatus == 1
                    ? R.drawable.music_button_play : R.drawable.music_button_pause;
            mPlayIconView.setImageResource(iconRes);
            // The list popup's play state is updated only inside the branch where the play icon
            // exists, so a missing icon also skips the list update.
            if (mMusicListView == null) {
                LogUtil.log(TAG, "mMusicListView == null.");
            } else {
                mMusicListView.updatePlayState(lastPosition, playerStatus);
            }
        }
    }

    @Override
    public void updateLikeState(MusicViewBean bean) {
        if (mMusicTabView == null) {
            LogUtil.log(TAG, "mMusicTabView == null.");
        } else {
            mMusicTabView.setMusicLike(bean);
        }
    }

    @Override
    public void updateLoopType(int type) {
        if (mMusicTabView == null) {
            LogUtil.log(TAG, "updateLoopType() mMusicTabView == null.");
        } else {
            // Maps the player's loop count to the tab view's loop type.
            int loopType = 1;
            // For example, 99999 fails the first three tests and gives 2, while 1 or 5 match
            // nothing and keep the default 1.
            if (type == 0) {
                loopType = 1;
            } else if (type == 2) {
                loopType = 3;
            } else if (type == 3) {
                loopType = 4;
            } else if (type == 99999) {
                loopType = 2;
            }
            mMusicTabView.setPlayerLoop(loopType);
        }
    }

    @Override
    public void updatePlayerMode(int playerMode) {
        if (mMusicTabView == null) {
            LogUtil.log(TAG, "updateLoopType() mMusicTabView == null.");
        } else if(playerMode == 1) {
            mMusicTabView.setPlayerMode(1);
        } else if(playerMode == 2) {
            mMusicTabView.setPlayerMode(2);
        }
    }

    @Override
    public void updateTimerType(int timerType) {
        // Values 1 through 5 pass through unchanged and anything else falls back to 1. For
        // example, 7 becomes 1.
        int playerTimerType = 1;
        if (timerType == 1) {
            playerTimerType = 1;
        } else if (timerType == 2){
            playerTimerType = 2;
        } else if (timerType == 3){
            playerTimerType = 3;
        } else if (timerType == 4){
            playerTimerType = 4;
        } else if (timerType == 5){
            playerTimerType = 5;
        }
        if (mMusicTabView == null) {
            LogUtil.log(TAG, "mMusicTabView == null.");
        } else {
            mMusicTabView.setPlayerTimerType(playerTimerType);
        }
    }

    @Override
    public void updateTimerProgress(int remainTime) {
        if (mMusicTabView == null) {
            LogUtil.log(TAG, "mMusicTabView == null.");
        } else {
            // The remaining time is passed on as given, with no conversion here.
            mMusicTabView.updateTimerProgress(remainTime);
        }
    }

    @Override
    public void updateLyricValue(String lyricValue) {
        LogUtil.log(TAG, "showLyricValue() lyricValue=" + lyricValue);
        // While the detail page is open, its visibility is left alone so the single-line view does
        // not appear over it.
        if (!isShowLyricView) {
            mLyricViewSingleLine.setVisibility(View.VISIBLE);
            mMusicLyricsOpenLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(lyricValue)) {
            // Closing the detail page first shows the carousel and the single-line view again; the
            // two lines after it then hide the single-line view and the open button.
            if (isShowLyricView) {
                showLyricView(false);
            }
            mLyricViewSingleLine.setVisibility(View.INVISIBLE);
            mMusicLyricsOpenLayout.setVisibility(View.INVISIBLE);
            isShowLyricView = false;
        } else {
            // Each guard returns before any parsing, so if one piece is missing neither view
            // receives the new lyric.
            if (mLyricViewSingleController == null) {
                LogUtil.log(TAG, "mLyricViewSingleController == null.");
                return;
            }
            if (mLyricViewSingleLine == null) {
                LogUtil.log(TAG, "mLyricViewSingleLine == null.");
                return;
            }
            if (mLyricViewDetailController == null) {
                LogUtil.log(TAG, "mLyricViewDetailController == null.");
                return;
            }
            if (mLyricViewDetail == null) {
                LogUtil.log(TAG, "mLyricViewDetail == null.");
                return;
            }
            // The same text is parsed separately for each view, with false as the second argument,
            // giving each controller its own object.
            mSingleLyric = com.tencent.lyric.c.d.a(lyricValue, false);
            mLyricViewSingleLine.a();
            mLyricViewSingleLine.setIsDealTouchEvent(true);
            mLyricViewSingleController.a(mSingleLyric);
            mLyricViewSingleController.a(false);
            mDetailLyric = com.tencent.lyric.c.d.a(lyricValue, false);
            mLyricViewDetail.setIsDealTouchEvent(true);
            mLyricViewDetailController.a(mDetailLyric);
            mLyricViewDetailController.a(false);
        }
    }

    @Override
    public void startLyricSeek(int lastPosition) {
        LogUtil.log(TAG, String.format("startLyricSeek(seek=%s,value=%s)"
                , lastPosition, TimerFormatUtils.coverTimeToString(lastPosition)));
        stopLyricControl();
        if (mLyricViewSingleController == null) {
            LogUtil.log(TAG, "mLyricViewSingleController == null.");
        } else {
            mLyricViewSingleController.a(lastPosition);
        }
        if (mLyricViewDetailController == null) {
            LogUtil.log(TAG, "mLyricViewDetailController == null.");
        } else {
            mLyricViewDetailController.a(lastPosition);
        }
    }

    @Override
    public void stopLyric() {
        stopLyricControl();
    }

    /**
     * True while the detail lyric page is showing. Only showLyricView sets it, and
     * updateLyricValue clears it for empty text; updateLyricValue also reads it to decide
     * visibility.
     */
    private boolean isShowLyricView = false;
    @Override
    public void updateLyricSeek(int lastPosition) {
        if (mLyricViewSingleController == null) {
            LogUtil.log(TAG, "mLyricViewSingleController == null.");
        } else {
            mLyricViewSingleController.b(lastPosition);
        }
        if (mLyricViewDetailController == null) {
            LogUtil.log(TAG, "mLyricViewDetailController == null.");
        } else {
            mLyricViewDetailController.b(lastPosition);
        }
    }

    @Override
    public void setMusicUIType(int type) {
        boolean isTimeLong = false;
        boolean isLive = false;
        boolean isShowLike = false;
        mMusicTabView.setTimerVisible(false);
        mMusicTabView.setLikeVisible(false);
        mMusicTabView.setLoopVisible(false);
        mMusicTabView.setModeVisible(false);
        mMusicTabView.setListVisible(false);
        mLyricViewDetailLayout.setVisibility(View.INVISIBLE);
        if (type == 1) {
            isShowLike = true;
            mMusicTabView.setTimerVisible(true);
            mMusicTabView.setLikeVisible(true);
            mMusicTabView.setLoopVisible(true);
            mMusicTabView.setModeVisible(true);
            mMusicTabView.setListVisible(true);
            mLyricViewDetailLayout.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            isLive = true;
            isTimeLong = true;
            mMusicTabView.setTimerVisible(true);
            mLyricViewDetailLayout.setVisibility(View.INVISIBLE);
        } else if (type == 3) {
            isTimeLong = true;
            mMusicTabView.setTimerVisible(true);
            mMusicTabView.setListVisible(true);
            mLyricViewDetailLayout.setVisibility(View.INVISIBLE);
        } else if (type == 6) {
            isTimeLong = true;
            mMusicTabView.setTimerVisible(true);
            mLyricViewDetailLayout.setVisibility(View.INVISIBLE);
        } else if(type == 5){
            isTimeLong = true;
            mMusicTabView.setTimerVisible(true);
            mLyricViewDetailLayout.setVisibility(View.INVISIBLE);
        } else if(type == 7){
            isTimeLong = true;
            mMusicTabView.setTimerVisible(true);
            mLyricViewDetailLayout.setVisibility(View.INVISIBLE);
        } else if(type == 4){
            isTimeLong = true;
            isLive = true;
            mMusicTabView.setTimerVisible(true);
            mLyricViewDetailLayout.setVisibility(View.INVISIBLE);
        }
        // Time format and the live row are changed only when the type changes. For example, a
        // first call with 3 sets "00:00:00" labels, long widths and the non-live row; a repeat 3
        // redoes only the tab visibility.
        if(mCurrentSkillType != type) {
            mCurrentSkillType = type;
            showTimeType(isTimeLong);
            showMusicLiveTime(isLive);
        }
        // Likes in the list popup are shown only for type 1.
        if(mMusicListView != null){
            mMusicListView.updateLikeVisible(isShowLike);
        }
    }

    @Override
    public void notifyPositionChange(int position) {
        if (mDiscreteScrollView == null) {
            LogUtil.log(TAG, "notifyPositionChange() mDiscreteScrollView == null.");
            return;
        }
        if (position >= mMusicDiscreteAdapter.getItemCount()) {
            LogUtil.log(TAG, "position >= mMusicDiscreteAdapter.getItemCount().");
            return;
        }
        if (position < 0) {
            LogUtil.log(TAG, "notifyPositionChange() position < 0.");
            return;
        }
        if (mDiscreteScrollView.getCurrentItem() == position) {
            LogUtil.log(TAG, "notifyDataSourceChange() mDiscreteScrollView.getCurrentItem() == position.");
            return;
        }
        mDiscreteScrollView.scrollToPosition(position);
    }

    @Override
    public void enabledMusicScroll(boolean isEnabled) {
        if(mDiscreteScrollView == null){
            LogUtil.log(TAG, "enabledMusicScroll() mDiscreteScrollView == null.");
            return;
        }
        LogUtil.log(TAG, "enabledMusicScroll isEnabled => " + isEnabled);
        mDiscreteScrollView.setScrollEnabled(isEnabled);
    }

    /**
     * Resets the labels to a zero placeholder in the chosen format and sizes the start and
     * duration labels from dimension resources. The live label gets only the text and keeps its
     * width.
     */
    private void showTimeType(boolean isLong) {
        if (isLong) {
            mCurrentView.setText("00:00:00");
            mDurationView.setText("00:00:00");
            mLiveDurationView.setText("00:00:00");
            updateViewWidth(mCurrentView, (int) getResources().getDimension(R.dimen.music_long_time_length));
            updateViewWidth(mDurationView, (int) getResources().getDimension(R.dimen.music_long_time_length));
        } else {
            mCurrentView.setText("00:00");
            mDurationView.setText("00:00");
            mLiveDurationView.setText("00:00");
            updateViewWidth(mCurrentView, (int) getResources().getDimension(R.dimen.music_short_time_length));
            updateViewWidth(mDurationView, (int) getResources().getDimension(R.dimen.music_short_time_length));
        }
    }

    private void updateViewWidth(TextView view, int width) {
        // A missing view is logged and skipped rather than sized.
        if (view == null) {
            LogUtil.log(TAG, "view == null.");
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    private void showMusicLiveTime(boolean isLive){
        // All four progress views are hidden first, so exactly one layout shows: either the live
        // label alone, or the start, duration and seek bar together.
        mDurationView.setVisibility(View.INVISIBLE);
        mCurrentView.setVisibility(View.INVISIBLE);
        mSeekBar.setVisibility(View.INVISIBLE);
        mLiveDurationView.setVisibility(View.INVISIBLE);
        if(isLive){
            mLiveDurationView.setVisibility(View.VISIBLE);
        } else {
            mDurationView.setVisibility(View.VISIBLE);
            mCurrentView.setVisibility(View.VISIBLE);
            mSeekBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyDataSourceChange(List<MusicViewBean> beans, int position) {
        if (mMusicDiscreteAdapter == null) {
            LogUtil.log(TAG, "notifyDataSourceChange() mMusicDiscreteAdapter == null.");
        } else {
            mMusicDiscreteAdapter.notifyDataSetChanged(beans);
        }
        LogUtil.log(TAG, "notifyDataSourceChange() scrollPosition:" + mDiscreteScrollView.getCurrentItem() + ",position:" + position);
        if (mDiscreteScrollView == null) {
            LogUtil.log(TAG, "notifyDataSourceChange() mDiscreteScrollView == null.");
            return;
        }
        if (position < 0) {
            LogUtil.log(TAG, "notifyDataSourceChange() position < 0.");
            return;
        }
        // mMusicScrollState comes from mOnScrollListener; a scroll in progress defers the jump
        // instead of cutting across it.
        if(mMusicScrollState != RecyclerView.SCROLL_STATE_IDLE){
            LogUtil.log(TAG, "MusicScrollView -> mMusicScrollState != RecyclerView.SCROLL_STATE_IDLE.");
            // Copied into an ArrayList because Bundle.putParcelableArrayList takes that type.
            sendDataChangeDelayedMessage(new ArrayList<>(beans),position);
            return;
        }
        // The range check runs only after the adapter holds the new list, so it tests against the
        // new item count.
        if(mMusicDiscreteAdapter != null && position >= mMusicDiscreteAdapter.getItemCount()) {
            LogUtil.log(TAG, "notifyDataSourceChange() position >= mMusicDiscreteAdapter.getItemCount().");
            return;
        }
        if (mDiscreteScrollView.getCurrentItem() == position) {
            LogUtil.log(TAG, "notifyDataSourceChange() mDiscreteScrollView.getCurrentItem() == position.");
            return;
        }
        // Focus and a layout pass are requested before the jump, so the carousel lays out the new
        // data before it moves.
        mDiscreteScrollView.requestFocus();
        mDiscreteScrollView.requestLayout();
        mDiscreteScrollView.scrollToPosition(position);
    }

    @Override
    public void notifyListDataSourceChange(List<MusicViewBean> beans) {
        if (mMusicListView == null) {
            LogUtil.log(TAG, "notifyListDataSourceChange() mMusicListView == null.");
            return;
        }
        mMusicListView.notifyDataSetChanged(beans);
    }

    @Override
    public void notifyListDataForLikeChange(String messageId, boolean isLike) {
        if (mMusicListView == null) {
            LogUtil.log(TAG, "notifyListDataSourceChange() mMusicListView == null.");
            return;
        }
        mMusicListView.notifyListDataForLikeChange(messageId, isLike);
    }

    @Override
    public void setOnPlayerTimerClickListener(IMusicTabView.OnPlayerTimerClickListener listener) {
        if (mMusicTabView == null) {
            LogUtil.log(TAG, "mMusicTabView == null.");
        } else {
            mMusicTabView.setOnPlayerTimerClickListener(listener);
        }
    }

    @Override
    public void setOnPlayerLiveListener(IMusicTabView.OnPlayerLiveListener listener) {
        if (mMusicTabView == null) {
            LogUtil.log(TAG, "mMusicTabView == null.");
        } else {
            mMusicTabView.setOnPlayerLiveListener(listener);
        }
    }

    @Override
    public void setOnPlayerModeListener(IMusicTabView.OnPlayerModeListener listener) {
        if (mMusicTabView == null) {
            LogUtil.log(TAG, "mMusicTabView == null.");
        } else {
            mMusicTabView.setOnPlayerModeListener(listener);
        }
    }

    @Override
    public void setOnPlayerLoopListener(IMusicTabView.OnPlayerLoopListener listener) {
        if (mMusicTabView == null) {
            LogUtil.log(TAG, "mMusicTabView == null.");
        } else {
            mMusicTabView.setOnPlayerLoopListener(listener);
        }
    }

    @Override
    public void setOnPlayerListClickListener(IMusicTabView.OnPlayerListClickListener listener) {
        if (mMusicTabView == null) {
            LogUtil.log(TAG, "mMusicTabView == null.");
        } else {
            mMusicTabView.setOnPlayerListClickListener(listener);
        }

    }

    @Override
    public void setOnTimerSelectedChangesListener(IMusicView.OnTimerSelectedChangesListener listener) {
        mOnTimerSelectedChangesListener = listener;
    }

    @Override
    public void setOnQuitViewListener(IMusicView.OnQuitViewListener listener) {
        mOnQuitViewListener = listener;
    }

    @Override
    public void setOnPlayClickListener(IMusicView.OnPlayClickListener listener) {
        mOnPlayClickListener = listener;
    }

    @Override
    public void setOnMusicRefreshListener(IMusicListView.OnMusicRefreshListener listener) {
        if (mMusicListView == null) {
            LogUtil.log(TAG, "mMusicListView == null.");
        } else {
            mMusicListView.setOnMusicRefreshListener(listener);
        }
    }

    @Override
    public void setOnPositionScrollChangeListener(IMusicView.OnPositionScrollChangeListener listener) {
        mOnPositionScrollChangeListener = listener;
    }

    @Override
    public void setOnMusicItemOperationListener(IMusicListView.OnMusicItemOperationListener listener) {
        if (mMusicListView == null) {
            LogUtil.log(TAG, "setOnMusicItemOperationListener() mMusicListView == null.");
        } else {
            mMusicListView.setOnMusicItemOperationListener(listener);
        }
    }

    @Override
    public void setOnMusicPositionItemListener(IMusicListView.OnMusicPositionItemListener listener) {
        if (mMusicListView == null) {
            LogUtil.log(TAG, "setOnMusicPositionItemListener() mMusicListView == null.");
        } else {
            mMusicListView.setOnMusicPositionItemListener(listener);
        }
    }

    @Override
    public void setOnSeekChangeListener(IMusicView.OnSeekChangeListener listener) {
        mOnSeekChangeListener = listener;
    }

    @Override
    public void onDestroy() {
        removeDataChangeDelayedMessage();
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int position) {
        if (mOnPositionScrollChangeListener == null) {
            LogUtil.log(TAG, "mOnPositionScrollChangeListener == null.");
        } else {
            mOnPositionScrollChangeListener.onPositionScrollChange(position);
        }
    }

    /**
     * The last state seen by mOnScrollListener, starting idle; notifyDataSourceChange reads it to
     * decide whether to defer.
     */
    int mMusicScrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Dragging and settling hide the highlight and play icon, and idle shows them again, so the
     * overlay appears only over a settled item.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            mMusicScrollState = newState;
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING: {
                    LogUtil.log(TAG, "MusicScrollView onScrollStateChanged SCROLL_STATE_DRAGGING.");
                    MusicView.this.showScrollPlay();
                }
                break;
                case RecyclerView.SCROLL_STATE_SETTLING: {
                    LogUtil.log(TAG, "MusicScrollView onScrollStateChanged SCROLL_STATE_SETTLING.");
                    MusicView.this.showScrollPlay();
                }
                break;
                case RecyclerView.SCROLL_STATE_IDLE: {
                    LogUtil.log(TAG, "MusicScrollView onScrollStateChanged SCROLL_STATE_IDLE.");
                    MusicView.this.showPlaySelector();
                }
                break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.music_lyrics_close_layout) {
            if (id == R.id.music_lyrics_open_layout) {
                showLyricView(true);
            } else if (id == R.id.music_bar_callback) {
                notifyQuitView();
            } else if (id == R.id.music_item_play) {
                notifyPlayClick();
            }
        } else {
            showLyricView(false);
        }
    }

    final void showLyricView(boolean isShow) {
        // Swaps the carousel, the open button and the single-line lyric for the close button and
        // the detail lyric, or back again, and records the state in isShowLyricView.
        LogUtil.log(TAG, "showLyricView() isShowLyricView > " + isShow);
        if (isShow) {
            mMusicScrollLayout.setVisibility(View.GONE);
            mMusicLyricsOpenLayout.setVisibility(View.GONE);
            mMusicLyricsCloseLayout.setVisibility(View.VISIBLE);
            mLyricViewDetail.setVisibility(View.VISIBLE);
            mLyricViewSingleLine.setVisibility(View.GONE);
        } else {
            mMusicScrollLayout.setVisibility(View.VISIBLE);
            mMusicLyricsOpenLayout.setVisibility(View.VISIBLE);
            mMusicLyricsCloseLayout.setVisibility(View.GONE);
            mLyricViewDetail.setVisibility(View.GONE);
            mLyricViewSingleLine.setVisibility(View.VISIBLE);
        }
        isShowLyricView = isShow;
    }

    /**
     * Returns false, so this listener consumes nothing and the layout's click listener still runs.
     */
    private View.OnTouchListener mOnLyricDownTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    private View.OnTouchListener mOnLyricUpTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    @Override
    public void onMusicTimerCallback() {
        if (mMusicTimerPopupWindowView == null) {
            LogUtil.log(TAG, "mMusicTimerPopupWindowView == null.");
            return;
        }
        if (mMusicTimerPopupWindowView.isShowing()) {
            mMusicTimerPopupWindowView.dismiss();
        }
    }

    @Override
    public void onMusicTimerSelected() {
        if (mOnTimerSelectedChangesListener == null) {
            LogUtil.log(TAG, "mOnTimerSelectedChangesListener == null.");
        } else {
            mOnTimerSelectedChangesListener.onTimerSelectedChange(mCurrentSelected);
        }
        if (mMusicTimerPopupWindowView == null) {
            LogUtil.log(TAG, "mMusicTimerPopupWindowView == null.");
            return;
        }
        if (mMusicTimerPopupWindowView.isShowing()) {
            mMusicTimerPopupWindowView.dismiss();
        }
    }

    @Override
    public void onMusicListCallback() {
        if (mMusicListPopupWindowView == null) {
            LogUtil.log(TAG, "mMusicListPopupWindowView == null.");
            return;
        }
        if (mMusicListPopupWindowView.isShowing()) {
            mMusicListPopupWindowView.dismiss();
        }
    }

    // Reads the system status bar height from the internal dimen resource via reflection.
    private int getStatusBarHeight() {
        // Stays 0 if any reflection step throws, so the padding and sizing that use it fall back
        // to no offset.
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field value is a resource id, turned into a number by parseInt on its string
            // form and then resolved to pixels against this app's resources.
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    private int dip2px(Context context, float dpValue) {
        // Multiplies by screen density and adds 0.5 before truncating, which rounds positive
        // values. For example, 250 dp at density 2.75 gives 687.5 + 0.5 = 688 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LogUtil.log(TAG, "SEEK BAR onStartTrackingTouch().");
        // Sets the thumb drawable when a drag begins.
        seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtil.log(TAG, "SEEK BAR onStopTrackingTouch().");
        // Without a listener the drag is dropped; this returns before the thumb reset below.
        if (mOnSeekChangeListener == null) {
            LogUtil.log(TAG, "mOnSeekChangeListener == null.");
            return;
        }
        if (seekBar == null) {
            LogUtil.log(TAG, "seekBar == null.");
            return;
        }
        final int progress = seekBar.getProgress();
        String currentValue = "";
        if (mCurrentView != null) {
            currentValue = mCurrentView.getText().toString();
        }
        String durationValue = "";
        if (mDurationView != null) {
            durationValue = mDurationView.getText().toString();
        }
        seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));
        mOnSeekChangeListener.onSeekChange(progress, currentValue, durationValue);
    }


    @Override
    public void onTimerItemChange(int position, List<String> sources) {
        if (sources == null || sources.isEmpty()) {
            LogUtil.log(TAG, "sources == null || sources.isEmpty().");
            return;
        }
        if (position >= sources.size()) {
            LogUtil.log(TAG, "position >= sources.size().");
            return;
        }
        if (position < 0) {
            LogUtil.log(TAG, "position < 0.");
            return;
        }
        mCurrentSelected = sources.get(position);
    }

    private void stopLyricControl() {
        // If either controller is missing, neither is stopped. Otherwise b() is called on each
        // controller whose c() returns true.
        if (mLyricViewSingleController == null) {
            LogUtil.log(TAG, "mLyricViewSingleController == null.");
            return;
        }
        if (mLyricViewDetailController == null) {
            LogUtil.log(TAG, "mLyricViewDetailController == null.");
            return;
        }
        if (mLyricViewSingleController.c()) {
            mLyricViewSingleController.b();
        }
        if (mLyricViewDetailController.c()) {
            mLyricViewDetailController.b();
        }
    }

    final void showPlaySelector() {
        // Called when scrolling goes idle and when a popup closes; reveals the highlight behind
        // the centred item and the play icon.
        if (mItemBackgroundView != null) {
            mItemBackgroundView.setVisibility(View.VISIBLE);
        }

        if (mPlayIconView != null) {
            mPlayIconView.setVisibility(View.VISIBLE);
        }
    }

    final void showScrollPlay() {
        // Called while dragging or settling; hides the highlight and play icon, using INVISIBLE so
        // the layout space is kept.
        if (mItemBackgroundView != null) {
            mItemBackgroundView.setVisibility(View.INVISIBLE);
        }

        if (mPlayIconView != null) {
            mPlayIconView.setVisibility(View.INVISIBLE);
        }
    }

    final void handleMusicDataChange(Message msg) {
        // Restores the list and position posted by sendDataChangeDelayedMessage and calls
        // notifyDataSourceChange again. A missing position key would read as 0 through
        // Bundle.getInt.
        if (msg == null) {
            LogUtil.log(TAG, "handleMusicDataChange() msg == null.");
            return;
        }
        final Bundle bundle = msg.getData();
        if (bundle == null) {
            LogUtil.log(TAG, "handleMusicDataChange() bundle == null.");
            return;
        }
        final ArrayList<MusicViewBean> beans = bundle.getParcelableArrayList(DATA_CHANGE_BEANS);
        final int position = bundle.getInt(DATA_CHANGE_POSITION);
        notifyDataSourceChange(beans, position);
    }

    private void sendDataChangeDelayedMessage(ArrayList<MusicViewBean> songBeans, final int position) {
        if (mMusicChangeHandle == null) {
            LogUtil.log(TAG, "sendDelayedMessage() mMusicChangeHandle == null.");
            return;
        }
        // Any earlier pending message is removed first, so only the newest list and position are
        // retried.
        removeDataChangeDelayedMessage();
        Message message = new Message();
        message.what = DATA_CHANGE_WHAT;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DATA_CHANGE_BEANS, songBeans);
        bundle.putInt(DATA_CHANGE_POSITION, position);
        message.setData(bundle);
        // Posted to the main-looper handler and delivered to handleMusicDataChange after
        // DATA_CHANGE_MESSAGE_DELAYED ms unless removed first.
        mMusicChangeHandle.sendMessageDelayed(message, DATA_CHANGE_MESSAGE_DELAYED);
    }

    private void removeDataChangeDelayedMessage() {
        // Removes every queued message with DATA_CHANGE_WHAT; used both before a new post and by
        // onDestroy.
        if (mMusicChangeHandle == null) {
            LogUtil.log(TAG, "removeDataChangeDelayedMessage() mMusicChangeHandle == null.");
            return;
        }
        LogUtil.log(TAG, "remove data change delayed message.");
        mMusicChangeHandle.removeMessages(DATA_CHANGE_WHAT);
    }

    private void notifyQuitView() {
        // Reports the back button to the quit listener; without one the tap is only logged.
        if (mOnQuitViewListener == null) {
            LogUtil.log(TAG, "mOnQuitViewListener == null.");
        } else {
            mOnQuitViewListener.onQuitView();
        }
    }

    private void notifyPlayClick() {
        // Reports a tap on the centred play icon; playback state itself is set later through
        // updateMusicState.
        if (mOnPlayClickListener == null) {
            LogUtil.log(TAG, "mOnPlayClickListener == null.");
        } else {
            mOnPlayClickListener.onPlayClick();
        }
    }
}
