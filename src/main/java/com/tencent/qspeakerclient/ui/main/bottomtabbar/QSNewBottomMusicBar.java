/*
 * Shows a bottom playback bar: an icon button chosen by the playing app name, a cover image that
 * spins while music plays, a round progress bar and a song name. Callers push state through
 * setRightBtnState, which stores the app name, cover URL and play id, returns early when all three
 * match what is stored, and otherwise calls setRightBtnSrc to pick the icon, enable or hide the
 * button and load the cover. Progress, visibility and rotation setters can also be called
 * directly, and taps on the bar layout go to the listener given to setMusicBarClickListener.
 */
package com.tencent.qspeakerclient.ui.main.bottomtabbar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.music.current.CurrentMusicManager;
import com.tencent.qspeakerclient.ui.music.model.PlayIdUtils;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.BezelImageView;
import com.tencent.qspeakerclient.widget.ProgressRoundBar;

public class QSNewBottomMusicBar extends RelativeLayout implements View.OnClickListener {
    public static final String TAG = "QSNewBottomMusicBar";

    private RelativeLayout musicBarLayout;
    private View.OnClickListener musicBarClickListener;
    /**
     * Cover URL and play id start as empty strings, the same value a null play info is mapped to,
     * so the first call with no play info can match the stored state.
     */
    private String mCoverUrl = "";
    private String mPlayId = "";
    private String mAppName;
    private ImageView rightBtn;
    private BezelImageView rightCover;
    private ProgressRoundBar progressBar;
    /**
     * Built once by setRightCoverRotating and reused, so starting and stopping the spin always
     * acts on one animator.
     */
    private ObjectAnimator mRotateAnim;
    private TextView musicNameTv;

    public QSNewBottomMusicBar(Context context) {
        this(context, null);
    }

    public QSNewBottomMusicBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QSNewBottomMusicBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.qs_home_bottom_tab_bg));
        inflate(context, R.layout.qs_new_bottom_music_bar, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views are looked up here; every setter below null-checks them because these
        // fields stay null until this method runs.
        musicBarLayout = (RelativeLayout) findViewById(R.id.layout_bottom_music);
        rightBtn = (ImageView) findViewById(R.id.ib_home_bottom_left_bg_btn);
        rightCover = (BezelImageView) findViewById(R.id.ib_home_bottom_left_cover);
        progressBar = (ProgressRoundBar) findViewById(R.id.ib_home_bottom_left_progress);
        musicNameTv = (TextView) findViewById(R.id.tv_home_bottom_music_name);
        musicBarLayout.setOnClickListener(this);
        // The button starts dimmed to 0.6 alpha and disabled until setRightBtnState supplies a
        // recognised app name.
        enableRightBtn(false);
    }

    public void setMusicBarClickListener(View.OnClickListener musicBarClickListener) {
        this.musicBarClickListener = musicBarClickListener;
    }

    public void setRightBtnState(String mAppName, TXAIAudioPlayInfo mPlayInfo, boolean isPlaying) {
        LogUtil.verbose(TAG, "setRightBtnState : appName = " + mAppName + "    isPlaying = " + isPlaying);
        // Returns early only when app name, cover URL and play id all equal the stored ones, so
        // repeated updates for the same track do not reload images or restart the cover animation.
        if (TextUtils.equals(this.mAppName, mAppName)
                && TextUtils.equals(mCoverUrl, mPlayInfo == null ? "" : mPlayInfo.cover)
                && PlayIdUtils.equals(mPlayId, mPlayInfo == null ? "" : mPlayInfo.playId)) {
            LogUtil.verbose(TAG, "");
            return;
        }
        this.mAppName = mAppName;
        mCoverUrl = mPlayInfo == null ? "" : mPlayInfo.cover;
        mPlayId = mPlayInfo == null ? "" : mPlayInfo.playId;
        // Must come after the field updates because setRightBtnSrc reads mAppName and mCoverUrl
        // rather than taking them as arguments.
        setRightBtnSrc();
        setMusicName(mPlayInfo == null ? "" : mPlayInfo.songName);
    }


    private void setRightBtnSrc() {
        if (rightBtn == null || rightCover == null) {
            LogUtil.error(TAG, "rightBtn == null || rightCover == null");
            return;
        }

        // Enabled and shown up front; only the final fallback branch below reverses this.
        enableRightBtn(true);
        setRightBtnVisible(true);

        // The button icon depends on the skill that is currently playing.
        if (TextUtils.equals(mAppName, "流媒体-音乐") || TextUtils.equals(mAppName, "点播")
                || TextUtils.equals(mAppName, "音乐") || TextUtils.equals(mAppName, "我的歌单")
                || TextUtils.equals(mAppName, "miniapp-music") || TextUtils.equals(mAppName, "寓言故事")
                || TextUtils.equals(mAppName, "诗词国学") || TextUtils.equals(mAppName, "儿童百科") || TextUtils.equals(mAppName, "英语学习")) {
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
            Glide.with(getContext()).load(R.drawable.qs_home_btn_hot).into(rightBtn);
        } else if (TextUtils.equals(mAppName, "FM_H5")) {
            Glide.with(getContext()).load(R.drawable.qs_home_btn_hot).into(rightBtn);
        } else {
            // Any app name not listed above gets the help icon and leaves the button disabled,
            // hidden and without a progress ring.
            Glide.with(getContext()).load(R.drawable.qs_home_btn_help).into(rightBtn);
            enableRightBtn(false);
            setRightBtnVisible(false);
            setRightBtnProgressEnabled(false);
        }

        // Runs after the icon choice, so the cover's visibility is set by the URL alone; a
        // non-empty URL shows the cover even in the fallback branch that hid it.
        if (TextUtils.isEmpty(mCoverUrl)) {
            setRightCoverRotating(false);
            rightCover.setVisibility(View.GONE);
        } else {
            Glide.with(getContext()).load(mCoverUrl).dontAnimate().into(rightCover);
            rightCover.setVisibility(View.VISIBLE);
            // The spin follows the global playing flag from CurrentMusicManager, not the isPlaying
            // argument given to setRightBtnState.
            setRightCoverRotating(CurrentMusicManager.instance().isPlaying());
        }
    }

    public void setRightBtnProgressEnabled(boolean enabled) {
        if (progressBar != null) {
            progressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setMusicName(String name) {
        if (musicNameTv != null) {
            musicNameTv.setText(name);
        }
    }

    public void setRightBtnProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public boolean isRightBtnProgressEnabled() {
        if (progressBar != null) {
            return progressBar.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public void enableRightBtn(boolean enabled) {
        if (rightBtn != null) {
            // Disabled state uses 0.6 alpha on button, cover and progress bar together so they dim
            // as one.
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

    public void setRightBtnVisible(boolean visible) {
        if (rightBtn != null) {
            rightBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (rightCover != null) {
            rightCover.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the bar layout registers this class as its listener, so other ids fall through
        // without effect.
        switch (v.getId()) {
            case R.id.layout_bottom_music:
                if (musicBarClickListener != null) {
                    musicBarClickListener.onClick(v);
                }
                break;

            default:
                break;
        }
    }


    public void setRightCoverRotating(boolean toggle) {
        LogUtil.verbose(TAG, "toggleMusicPlayState : " + toggle);
        if (rightCover == null) {
            LogUtil.error(TAG, "rightCover == null");
            return;
        }

        // Stopping cancels both the stored animator and any view property animation; the cover
        // stays at whatever angle it had reached.
        if (!toggle) {
            if (mRotateAnim != null) {
                LogUtil.debug(TAG, "mRotateAnim cancel() ");
                mRotateAnim.cancel();
            }
            rightCover.animate().cancel();
            return;
        }

        // One full turn every 5000 ms at constant speed, repeating until cancelled.
        if (mRotateAnim == null) {
            mRotateAnim = ObjectAnimator.ofFloat(rightCover, "rotation", new float[]{0.0f, 360.0f});
            mRotateAnim.setDuration(5000);
            mRotateAnim.setInterpolator(new LinearInterpolator());
            mRotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        }

        // The isStarted check lets callers pass true repeatedly without restarting the turn from 0
        // degrees.
        if (!mRotateAnim.isStarted()) {
            LogUtil.debug(TAG, "mRotateAnim start() ");
            mRotateAnim.start();
        }
    }
}
