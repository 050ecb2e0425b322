/*
 * Control bar of five buttons (timer, favourite, play mode, loop and song list) inflated from
 * music_tab_layout. Callers push state in through the setters, which store the code and swap icons
 * and badges. A click goes to onClick, which routes by view id to one notify method and from there
 * to the registered listener. A click does not change the state itself: the mode and loop
 * listeners receive the currently stored code, and the bar only changes when a caller sets the new
 * value back. Every constructor calls initializeView, so the child views are looked up before any
 * setter runs.
 */
package com.tencent.qspeakerclient.ui.music.view.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.music.MusicViewBean;
import com.tencent.qspeakerclient.ui.music.view.component.timer.PieImageView;
import com.tencent.qspeakerclient.util.LogUtil;

/**
 * 控制栏，包括 定时器、收藏、播放模式、循环模式、歌曲列表
 */
public class MusicTabView extends LinearLayout implements View.OnClickListener, IMusicTabView {

    private static final String TAG = "MusicTabView";
    /**
     * Clickable container layouts. Each has this as its click listener and is the view shown or
     * hidden by the matching set*Visible method.
     */
    private View mMusicIconTimerLayout;
    private View mMusicIconLikeLayout;
    private View mMusicIconShuffleplaybackLayout;
    private View mMusicIconPlayInorderLayout;
    private View mMusicIconSonglistLayout;

    /**
     * Icons and badges whose images the setters swap. mTimerProgressView shows timer progress and
     * mTimerValueView shows the chosen duration badge.
     */
    private PieImageView mTimerProgressView;
    private ImageView mTimerValueView;
    private ImageView mMusicIconTimer;
    private ImageView mMusicIconLike;
    private ImageView mMusicIconMode;
    private ImageView mMusicIconLoop;
    private ImageView mMusicIconSongList;
    private ImageView mMusicIconLoopCount;

    /**
     * Last codes passed to the setters, using the IMusicTabView constants. mPlayerMode and
     * mPlayerLoop are the values that mode and loop clicks report.
     */
    private int mTimerType = TIMER_TYPE_NONE;
    private int mPlayerMode = PLAYER_ORDER_MODE;
    private int mPlayerLoop = PLAYER_LOOP_NONE;

    /**
     * Bean holding the current track's favourite state. It is set by setMusicLike, handed to the
     * favourite listener on click, and null until first set.
     */
    private MusicViewBean mMusicLive = null;

    /**
     * One listener per button, each optional; a click with no listener set is only logged.
     */
    private OnPlayerTimerClickListener mOnPlayerTimerClickListener;

    private OnPlayerModeListener mOnPlayerModeListener;

    private OnPlayerLiveListener mOnPlayerLiveListener;

    private OnPlayerLoopListener mOnPlayerLoopListener;

    private OnPlayerListClickListener mOnPlayerListClickListener;

    public MusicTabView(Context context) {
        super(context);

        initializeView();
    }

    public MusicTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initializeView();
    }

    public MusicTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeView();
    }

    /**
     * Uses the four-argument LinearLayout constructor, which exists only from API 21 (Lollipop).
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MusicTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initializeView();
    }

    private void initializeView() {
        // Inflates with attachToRoot true, so the layout's views become children of this bar and
        // findViewById on this bar finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.music_tab_layout, this, true);
        mMusicIconTimerLayout = findViewById(R.id.music_icon_timer_layout);
        mMusicIconLikeLayout = findViewById(R.id.music_icon_like_layout);
        mMusicIconShuffleplaybackLayout = findViewById(R.id.music_icon_shuffleplayback_layout);
        mMusicIconPlayInorderLayout = findViewById(R.id.music_icon_playinorder_layout);
        mMusicIconSonglistLayout = findViewById(R.id.music_icon_songlist_layout);
        mMusicIconTimer = (ImageView) findViewById(R.id.music_icon_timer);
        mMusicIconLike = (ImageView) findViewById(R.id.music_icon_like);
        mMusicIconMode = (ImageView) findViewById(R.id.music_icon_shuffleplayback);
        mMusicIconLoop = (ImageView) findViewById(R.id.music_icon_playinorder);
        mMusicIconSongList = (ImageView) findViewById(R.id.music_icon_songlist);
        mMusicIconLoopCount = (ImageView) findViewById(R.id.music_icon_loop_count);
        mTimerProgressView = (PieImageView) findViewById(R.id.music_timer_progress);
        mTimerValueView = (ImageView) findViewById(R.id.music_default_timer_flag);

        // Only the container layouts get click listeners, which is why onClick compares against
        // the layout ids and not the icon ids.
        mMusicIconTimerLayout.setOnClickListener(this);
        mMusicIconLikeLayout.setOnClickListener(this);
        mMusicIconShuffleplaybackLayout.setOnClickListener(this);
        mMusicIconPlayInorderLayout.setOnClickListener(this);
        mMusicIconSonglistLayout.setOnClickListener(this);
    }

    /**
     * Stores the code, then picks the timer icon. TIMER_TYPE_NONE gets the normal icon with both
     * badge and progress hidden. Each of the other four gets the highlighted icon, its matching
     * duration badge and visible progress. An unknown code is stored but leaves all views as they
     * were.
     */
    @Override
    public void setPlayerTimerType(int timerType) {
        this.mTimerType = timerType;

        if (timerType == TIMER_TYPE_NONE) {
            mMusicIconTimer.setImageResource(R.drawable.music_icon_normal_timer);
            // INVISIBLE, not GONE, keeps the space these views take in the layout.
            mTimerValueView.setVisibility(INVISIBLE);
            mTimerProgressView.setVisibility(INVISIBLE);
        } else if (timerType == TIMER_TYPE_15) {
            mMusicIconTimer.setImageResource(R.drawable.music_icon_highlight_timer);
            mTimerValueView.setImageResource(R.drawable.music_icon_toolbar_timedshutdown_15minutes);
            mTimerValueView.setVisibility(View.VISIBLE);
            mTimerProgressView.setVisibility(View.VISIBLE);
        } else if (timerType == TIMER_TYPE_30) {
            mMusicIconTimer.setImageResource(R.drawable.music_icon_highlight_timer);
            mTimerValueView.setImageResource(R.drawable.music_icon_toolbar_timedshutdown_30minutes);
            mTimerValueView.setVisibility(View.VISIBLE);
            mTimerProgressView.setVisibility(View.VISIBLE);
        } else if (timerType == TIMER_TYPE_45) {
            mMusicIconTimer.setImageResource(R.drawable.music_icon_highlight_timer);
            mTimerValueView.setImageResource(R.drawable.music_icon_toolbar_timedshutdown_45minutes);
            mTimerValueView.setVisibility(View.VISIBLE);
            mTimerProgressView.setVisibility(View.VISIBLE);
        } else if (timerType == TIMER_TYPE_60) {
            mMusicIconTimer.setImageResource(R.drawable.music_icon_highlight_timer);
            mTimerValueView.setImageResource(R.drawable.music_icon_toolbar_timedshutdown_60minutes);
            mTimerValueView.setVisibility(View.VISIBLE);
            mTimerProgressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This setter logs and returns if the mode icon was not found. The code is stored before that
     * check, so a later click still reports it.
     */
    @Override
    public void setPlayerMode(int playerMode) {
        this.mPlayerMode = playerMode;
        if (mMusicIconMode == null) {
            LogUtil.a(TAG, "mMusicIconMode == null.");
            return;
        }

        if (mPlayerMode == PLAYER_ORDER_MODE) {
            mMusicIconMode.setImageResource(R.drawable.music_icon_normal_shuffleplayback);
        } else if (mPlayerMode == PLAYER_RANDOM_MODE) {
            mMusicIconMode.setImageResource(R.drawable.music_icon_highlight_shuffleplayback);
        }
    }

    /**
     * Maps the loop code to the loop icon plus a repeat badge. PLAYER_LOOP_NONE shows the normal
     * icon and hides the badge. TWO, THREE and INFINITY highlight the icon and show the twice,
     * three-times or endless badge. Codes outside these four are stored with no visual change.
     */
    @Override
    public void setPlayerLoop(int playerLoop) {
        this.mPlayerLoop = playerLoop;

        if (mPlayerLoop == PLAYER_LOOP_NONE) {
            mMusicIconLoop.setImageResource(R.drawable.music_icon_normal_playinorder);
            mMusicIconLoopCount.setVisibility(View.INVISIBLE);
        } else if (mPlayerLoop == PLAYER_LOOP_TWO) {
            mMusicIconLoop.setImageResource(R.drawable.music_icon_highlight_playinorder);
            mMusicIconLoopCount.setVisibility(View.VISIBLE);
            mMusicIconLoopCount.setImageResource(R.drawable.music_icon_toolbar_songrepeat_twice);
        } else if (mPlayerLoop == PLAYER_LOOP_THREE) {
            mMusicIconLoop.setImageResource(R.drawable.music_icon_highlight_playinorder);
            mMusicIconLoopCount.setVisibility(View.VISIBLE);
            mMusicIconLoopCount.setImageResource(R.drawable.music_icon_toolbar_songrepeat_threetimes);
        } else if (mPlayerLoop == PLAYER_LOOP_INFINITY) {
            mMusicIconLoop.setImageResource(R.drawable.music_icon_highlight_playinorder);
            mMusicIconLoopCount.setVisibility(View.VISIBLE);
            mMusicIconLoopCount.setImageResource(R.drawable.music_icon_toolbar_songrepeat_loop);
        }
    }

    /**
     * Passes the value straight to the PieImageView; no range check is made here.
     */
    @Override
    public void updateTimerProgress(int progress) {
        if (mTimerProgressView == null) {
            LogUtil.a(TAG, "mTimerProgressView == null.");
            return;
        }

        mTimerProgressView.setProgress(progress);
    }

    /**
     * Keeps the bean even when it or its play info is null, so a later favourite click still
     * passes it on. The icon is updated only when both exist: highlighted if the info's keeped
     * flag is true, otherwise normal.
     */
    @Override
    public void setMusicLike(MusicViewBean musicViewBean) {

        this.mMusicLive = musicViewBean;

        if (mMusicLive == null) {
            LogUtil.a(TAG, "setMusicLive() mMusicLive == null.");
            return;
        }

        if (mMusicLive.getTXAIAudioPlayInfo() == null) {
            LogUtil.a(TAG, "setMusicLive() info == null.");
            return;
        }

        int iconRes = R.drawable.music_icon_normal_like;

        boolean live = mMusicLive.getTXAIAudioPlayInfo().keeped;
        if (live) {
            iconRes = R.drawable.music_icon_highlight_like;
        }

        if (mMusicIconLike == null) {
            LogUtil.a(TAG, "setMusicLive() mMusicIconLike == null.");
            return;
        }

        mMusicIconLike.setImageResource(iconRes);
    }

    @Override
    public void setOnPlayerTimerClickListener(OnPlayerTimerClickListener listener) {
        this.mOnPlayerTimerClickListener = listener;
    }

    @Override
    public void setOnPlayerLiveListener(OnPlayerLiveListener listener) {
        this.mOnPlayerLiveListener = listener;
    }

    @Override
    public void setOnPlayerModeListener(OnPlayerModeListener listener) {
        this.mOnPlayerModeListener = listener;
    }

    @Override
    public void setOnPlayerLoopListener(OnPlayerLoopListener listener) {
        this.mOnPlayerLoopListener = listener;
    }

    @Override
    public void setOnPlayerListClickListener(OnPlayerListClickListener listener) {
        this.mOnPlayerListClickListener = listener;
    }

    @Override
    public void setTimerVisible(boolean visible) {
        if (mMusicIconTimerLayout == null) {
            LogUtil.a(TAG, "mMusicIconTimerLayout == null.");
            return;
        }

        // GONE, unlike INVISIBLE, removes the button from layout measurement as well as from view.
        mMusicIconTimerLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setLikeVisible(boolean visible) {
        if (mMusicIconLikeLayout == null) {
            LogUtil.a(TAG, "mMusicIconLikeLayout == null.");
            return;
        }

        mMusicIconLikeLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setModeVisible(boolean visible) {
        if (mMusicIconShuffleplaybackLayout == null) {
            LogUtil.a(TAG, "mMusicIconShuffleplaybackLayout == null.");
            return;
        }

        mMusicIconShuffleplaybackLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setLoopVisible(boolean visible) {
        if (mMusicIconPlayInorderLayout == null) {
            LogUtil.a(TAG, "mMusicIconPlayInorderLayout == null.");
            return;
        }

        mMusicIconPlayInorderLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setListVisible(boolean visible) {
        if (mMusicIconSonglistLayout == null) {
            LogUtil.a(TAG, "mMusicIconSonglistLayout == null.");
            return;
        }

        mMusicIconSonglistLayout.setVisibility(visible ? VISIBLE:GONE);
    }

    /**
     * Routes by the id of the clicked container; any other id falls through with no effect.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.music_icon_timer_layout) {
            notifyTimerClick();
        } else if (viewId == R.id.music_icon_like_layout) {
            notifyLikeClick();
        } else if (viewId == R.id.music_icon_shuffleplayback_layout) {
            notifyModeClick();
        } else if (viewId == R.id.music_icon_playinorder_layout) {
            notifyLoopClick();
        } else if (viewId == R.id.music_icon_songlist_layout) {
            notifySongListClick();
        }
    }

    /**
     * Each notify method does nothing but log when its listener is not set.
     */
    private void notifySongListClick() {
        if (mOnPlayerListClickListener == null) {
            LogUtil.a(TAG, "mOnPlayerListClickListener == null.");
            return;
        }

        mOnPlayerListClickListener.onPlayerClickList();
    }

    private void notifyLoopClick() {
        if (mOnPlayerLoopListener == null) {
            LogUtil.a(TAG, "mOnPlayerLoopListener == null.");
            return;
        }

        // Reports the stored loop code, not the next one. The listener must work out the next code
        // and call setPlayerLoop before the icon changes.
        mOnPlayerLoopListener.onPlayerLoop(mPlayerLoop);
    }

    private void notifyModeClick() {
        if (mOnPlayerModeListener == null) {
            LogUtil.a(TAG, "mOnPlayerModeListener == null.");
            return;
        }

        // As with the loop, the current mode is reported, and the icon waits for setPlayerMode.
        mOnPlayerModeListener.onPlayerMode(mPlayerMode);
    }

    /**
     * A null bean is only logged. The listener is still called and receives null, so it must
     * handle a click that comes before setMusicLike has supplied a bean.
     */
    private void notifyLikeClick() {
        if (mMusicLive == null) {
            LogUtil.a(TAG, "mMusicLive == null.");
        } else {
            TXAIAudioPlayInfo info = mMusicLive.getTXAIAudioPlayInfo();

            if (info != null) {
                mMusicLive.getTXAIAudioPlayInfo().keeped = info.keeped;
            }
        }

        if (mOnPlayerLiveListener == null) {
            LogUtil.a(TAG, "mOnPlayerLiveListener == null.");
            return;
        }

        mOnPlayerLiveListener.onLiveClick(mMusicLive);
    }

    /**
     * A missing timer icon is only logged here and does not stop the listener from being called.
     */
    private void notifyTimerClick() {
        if (mMusicIconTimer == null) {
            LogUtil.a(TAG, "mMusicIconTimer == null.");
        }

        if (mOnPlayerTimerClickListener == null) {
            LogUtil.a(TAG, "mOnPlayerTimerClickListener == null.");
            return;
        }

        mOnPlayerTimerClickListener.onTimerClick();
    }
}
