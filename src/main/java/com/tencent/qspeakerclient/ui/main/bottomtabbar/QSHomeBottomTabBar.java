/*
 * Provides the home screen's bottom bar, with a left button, a middle button and a right player
 * button. The right button has an album cover that can spin and a round progress ring. Clicks on
 * the three buttons are passed on to listeners set by the owner. setRightBtnState picks the right
 * button's icon from the player's app name and loads its cover from a URL. The last name and cover
 * URL are kept so the bar is only redrawn when one of them changes. setRightCoverRotating and the
 * progress methods are driven separately by the owner's player callbacks.
 */
package com.tencent.qspeakerclient.ui.main.bottomtabbar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.music.current.CurrentMusicManager;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.BezelImageView;
import com.tencent.qspeakerclient.widget.ProgressRoundBar;

/**
 * 首页底部的Tab控制器
 *
 */

public class QSHomeBottomTabBar extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = "QSHomeBottomTabBar";

    private ImageView leftBtn;
    private ImageButton middleBtn;
    private ImageView rightBtn;
    private BezelImageView rightCover;
    private OnClickListener leftOnClickListener;
    private OnClickListener middleOnClickListener;
    private OnClickListener rightOnClickListener;
    private ObjectAnimator mRotateAnim;
    private String mAppName;
    /**
     * Starts as "" so that, with a null appName, a first call whose info is null counts as
     * unchanged and redraws nothing.
     */
    private String mCoverUrl = "";
    private ProgressRoundBar progressBar;

    public QSHomeBottomTabBar(Context context) {
        this(context, null);
    }

    public QSHomeBottomTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QSHomeBottomTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.qs_home_bottom_tab_bg));
        // Attaches the layout's children to this bar itself. onFinishInflate runs only when the
        // bar is inflated from XML, so a bar built in code keeps null child fields, and the null
        // checks below allow for that.
        inflate(context, R.layout.qs_home_bottom_tab, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftBtn = (ImageView) findViewById(R.id.ib_home_bottom_left_tab);
        middleBtn = (ImageButton) findViewById(R.id.ib_home_bottom_middle_tab);
        rightBtn = (ImageView) findViewById(R.id.ib_home_bottom_left_bg_btn);
        rightCover = (BezelImageView) findViewById(R.id.ib_home_bottom_left_cover);
        progressBar = (ProgressRoundBar) findViewById(R.id.ib_home_bottom_left_progress);
        leftBtn.setOnClickListener(this);
        middleBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        // The right side starts dimmed and disabled until a known app name is set.
        enableRightBtn(false);
    }

    public void setLeftBtnOnClickListener(OnClickListener mOnClickListener) {
        this.leftOnClickListener = mOnClickListener;
    }

    public void setMiddleBtnOnClickListener(OnClickListener mOnClickListener) {
        this.middleOnClickListener = mOnClickListener;
    }

    public void setRightBtnOnClickListener(OnClickListener mOnClickListener) {
        this.rightOnClickListener = mOnClickListener;
    }

    /**
     * isPlaying is only logged here. The cover's spin is decided from CurrentMusicManager inside
     * setRightBtnSrc.
     */
    public void setRightBtnState(String appName, TXAIAudioPlayInfo info, boolean isPlaying) {
        LogUtil.info(TAG, "setRightBtnState : appName = " + appName + "    isPlaying = " + isPlaying);
        // A null info is treated as an empty cover URL, so moving from a cover to no info counts
        // as a change.
        if (!TextUtils.equals(mAppName, appName) || !TextUtils.equals(mCoverUrl, info == null ? "" : info.cover)) {
            mAppName = appName;
            mCoverUrl = info == null ? "" : info.cover;
            setRightBtnSrc();
        }
    }

    private void setRightBtnSrc() {
        if (rightBtn != null && rightCover != null) {
            // The button is enabled and shown first, and only the fallback branch below undoes
            // this for app names that are not in the list.
            enableRightBtn(true);
            setRightBtnVisible(true);
            if (TextUtils.equals(mAppName, "流媒体-音乐") || TextUtils.equals(mAppName, "点播")
                    || TextUtils.equals(mAppName, "音乐")
                    || TextUtils.equals(mAppName, "我的歌单")
                    || TextUtils.equals(mAppName, "miniapp-music")
                    || TextUtils.equals(mAppName, "寓言故事")
                    || TextUtils.equals(mAppName, "诗词国学")
                    || TextUtils.equals(mAppName, "儿童百科")
                    || TextUtils.equals(mAppName, "英语学习")) {
                Glide.with(getContext()).load(R.drawable.qs_home_btn_music).into(rightBtn);
            } else if (TextUtils.equals(mAppName, "流媒体-热门节目") || TextUtils.equals(mAppName, "企鹅FM相声评书")) {
                Glide.with(getContext()).load(R.drawable.qs_home_btn_hot).into(rightBtn);
            } else if (TextUtils.equals(mAppName, "流媒体-传统电台")) {
                Glide.with(getContext()).load(R.drawable.qs_home_btn_video).into(rightBtn);
            } else if (TextUtils.equals(mAppName, "流媒体-语音直播")) {
                Glide.with(getContext()).load(R.drawable.qs_home_btn_voice).into(rightBtn);
            } else if (TextUtils.equals(mAppName, "流媒体-睡前故事")) {
                Glide.with(getContext()).load(R.drawable.qs_home_btn_book).into(rightBtn);
            } else if (TextUtils.equals(mAppName, "互动-笑话")) {
                Glide.with(getContext()).load(R.drawable.qs_home_btn_joke).into(rightBtn);
            } else if (TextUtils.equals(mAppName, "动态资讯-新闻")) {
                Glide.with(getContext()).load(R.drawable.qs_home_btn_news).into(rightBtn);
            } else if (TextUtils.equals(mAppName, "FM小说")) {
                Glide.with(getContext()).load(R.drawable.qs_home_btn_joke).into(rightBtn);
            } else if (TextUtils.equals(mAppName, "FM_H5")) {
                Glide.with(getContext()).load(R.drawable.qs_home_btn_hot).into(rightBtn);
            } else {
                // For any unlisted app name, the help icon is loaded but the button, cover and
                // progress ring are all disabled or hidden.
                Glide.with(getContext()).load(R.drawable.qs_home_btn_help).into(rightBtn);
                enableRightBtn(false);
                setRightBtnVisible(false);
                setRightBtnProgressEnabled(false);
            }
            // An empty cover URL stops the spin before hiding the cover, so no animation keeps
            // running on a hidden view.
            if (TextUtils.isEmpty(mCoverUrl)) {
                setRightCoverRotating(false);
                rightCover.setVisibility(View.GONE);
            } else {
                Glide.with(getContext()).load(mCoverUrl).dontAnimate().into(rightCover);
                rightCover.setVisibility(View.VISIBLE);
                setRightCoverRotating(CurrentMusicManager.instance().isPlaying());
            }
        } else {
            LogUtil.error(TAG, "rightBtn == null || rightCover == null");
        }
    }

    public void setRightBtnProgressEnabled(boolean enabled) {
        if (progressBar != null)
            progressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setRightBtnProgress(int p) {
        if (progressBar != null)
            progressBar.setProgress(p);
    }

    public boolean isRightBtnProgressEnabled() {
        return progressBar != null && progressBar.getVisibility() == View.VISIBLE;
    }

    public void enableRightBtn(boolean enabled) {
        if (rightBtn != null) {
            // A disabled state is shown by dimming to 60 percent opacity as well as turning off
            // touch handling.
            rightBtn.setAlpha(enabled ? 1.0f : 0.6f);
            rightBtn.setEnabled(enabled);
        }
        if (rightCover != null) {
            rightCover.setAlpha(enabled ? 1.0f : 0.6f);
            rightCover.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setAlpha(enabled ? 1.0f : 0.6f);
            progressBar.setEnabled(enabled);
        }
    }

    public void setRightBtnVisible(boolean b) {
        if (rightBtn != null)
            rightBtn.setVisibility(b ? View.VISIBLE : View.GONE);
        if (rightCover != null)
            rightCover.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_home_bottom_left_tab:
            if (leftOnClickListener != null) {
                leftOnClickListener.onClick(v);
            }
            break;
        case R.id.ib_home_bottom_middle_tab:
            if (middleOnClickListener != null) {
                middleOnClickListener.onClick(v);
            }
            break;
        // This id is the one bound to rightBtn, so it reaches the right listener. The cover image
        // has no click listener of its own.
        case R.id.ib_home_bottom_left_bg_btn:
            if (rightOnClickListener != null) {
                rightOnClickListener.onClick(v);
            }
            break;
        default:
            break;
        }
    }

    public void setRightCoverRotating(boolean isPlaying) {
        LogUtil.info(TAG, "toggleMusicPlayState : " + isPlaying);
        if (rightCover == null) {
            LogUtil.error(TAG, "rightCover == null");
        } else {
            if (isPlaying) {
                if (mRotateAnim == null) {
                    // The animator is built once and reused. It does one full 0-to-360 turn every
                    // 3000 ms at constant speed and repeats forever.
                    mRotateAnim = ObjectAnimator.ofFloat(rightCover, "rotation", 0, 360);
                    mRotateAnim.setDuration(3000);
                    mRotateAnim.setInterpolator(new LinearInterpolator());
                    mRotateAnim.setRepeatCount(ObjectAnimator.INFINITE);
                }
                // The isStarted check keeps repeated play callbacks from restarting the turn from
                // 0.
                if (!mRotateAnim.isStarted()) {
                    LogUtil.debug(TAG, "mRotateAnim start() ");
                    mRotateAnim.start();
                }
            } else {
                if (mRotateAnim != null) {
                    LogUtil.debug(TAG, "mRotateAnim cancel() ");
                    // cancel leaves the cover at its current angle, and a later start runs the
                    // turn again from 0 degrees.
                    mRotateAnim.cancel();
                }
                // Also stops any view-property animation on the cover, which the ObjectAnimator
                // cancel does not cover.
                rightCover.animate().cancel();
            }
        }
    }
}
