/*
 * Runs a full-screen music player screen that sits between a view (MusicView) and a shared model
 * (MusicModel), acting as the listener for both sides. User gestures from the view become model
 * commands such as play, pause, seek, like, mode, loop and timer. Model callbacks for state,
 * content, progress, cache and remote mode flow back into view updates. Shared fields such as
 * mPlayState, mCurrentPosition, mCurrentOffset and mCurrentSkillType carry the last known player
 * state between callbacks. A background HandlerThread polls the model's player status every five
 * seconds. A main-thread handler closes the loading dialog five seconds after it opens.
 */
package com.tencent.qspeakerclient.ui.music;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAINewAudioPlayState;
import com.tencent.qspeakerclient.core.model.music.entity.SongInfo;
import com.tencent.qspeakerclient.ui.music.current.CurrentMusicManager;
import com.tencent.qspeakerclient.ui.music.model.IMusicModel;
import com.tencent.qspeakerclient.ui.music.model.MusicModel;
import com.tencent.qspeakerclient.ui.music.model.PlayIdUtils;
import com.tencent.qspeakerclient.ui.music.model.TimerFormatUtils;
import com.tencent.qspeakerclient.ui.music.view.IMusicListView;
import com.tencent.qspeakerclient.ui.music.view.IMusicView;
import com.tencent.qspeakerclient.ui.music.view.MusicView;
import com.tencent.qspeakerclient.ui.music.view.component.IMusicTabView;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.dialog.LoadingDialog;
import com.tencent.qspeakerclient.widget.toast.CommonToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The activity registers itself as every one of these view and model listeners in onCreate and
 * clears them in onDestroy, so each interface method below is called by MusicView or MusicModel
 * rather than by this class.
 */
public class MusicNewActivity extends AbsMusicActivity implements IMusicView.OnPlayClickListener,
        IMusicView.OnQuitViewListener, IMusicView.OnPositionScrollChangeListener, IMusicListView.OnMusicRefreshListener,
        IMusicListView.OnMusicItemOperationListener, IMusicListView.OnMusicPositionItemListener,
        IMusicView.OnSeekChangeListener,
        IMusicView.OnTimerSelectedChangesListener, IMusicTabView.OnPlayerListClickListener,
        IMusicTabView.OnPlayerLiveListener, IMusicTabView.OnPlayerLoopListener, IMusicTabView.OnPlayerModeListener,
        IMusicTabView.OnPlayerTimerClickListener, IMusicModel.OnPlayerContentChangeListener,
        IMusicModel.OnStateChangeListener, IMusicModel.OnLikeChangeListener, IMusicModel.OnMusicCacheChangeListener,
        IMusicModel.OnMusicProgressChangeListener, IMusicModel.OnTimerChangeListener, IMusicModel.OnRemotePlayerModeListener,
        IMusicModel.OnRemotePlayerRequestListener, IMusicModel.OnRemoteCommandReceiveListener {


    //todo 定义开始启动的协议
    public static final int REQUEST_CODE_UPDATE_PLAY_INFO = 2333;
    //todo 定义关闭的状态码
    public static final int RESULT_CODE_CLOSE = 5999;
    //todo 定义点击播放列表发生的item事件,需要外层类接收播放列表的播放id,同时发起播放列表中的语音播放处理
    public static final int RESULT_CODE_PLAY_ITEM = 0x1622;

    /**
     * Log tag used by every LogUtil call in this class.
     */
    private static final String TAG = "QMusicNewActivity";

    /**
     * Picked by getTimeValueForType from mCurrentSkillType, then used by getTypeTimeValue to
     * choose which TimerFormatUtils formatter renders progress times.
     */
    private static final int TIME_TYPE_SHORT = 0x1;   //todo 短时间
    private static final int TIME_TYPE_LONG = 0x2;    //todo 长时间

    //todo 传递应用内参数的标志
    public static final String KEY_SONG_INFO = "key_song_info";
    //todo 传递播放队列的类型
    public static final String KEY_PLAY_LIST_TYPE = "key_play_list_type";
    //todo 传递应用的AI播放的状态
    public static final String KEY_AI_AUDIO_STATE = "key_ai_audio_state";
    //todo 是否强制播放
    public static final String KEY_FORCE_PLAY_MUSIC = "key_force_play_music";
    //todo 显示播放圈超时的消息标识
    private static final int SHOW_PROGRESS_CHECKED_TIME_OUT_WHAT = 144522;
    //todo 请求展示播放圈的超时时间
    private static final int SHOW_PROGRESS_TIME_OUT_DELAYED = 5 * 1000;

    //todo 定时器取值集合
    private String[] timerValues = new String[]{"不开启", "15分", "30分", "45分", "60分"};
    //todo 不开启
    private static final String TIMER_CANCEL = "不开启";
    //todo 15分钟
    private static final String TIMER_TYPE_15 = "15分";
    //todo 30分钟
    private static final String TIMER_TYPE_30 = "30分";
    //todo 45分钟
    private static final String TIMER_TYPE_45 = "45分";
    //todo 60分钟
    private static final String TIMER_TYPE_60 = "60分";

    //todo 是否强制启动Activity后，播放传入的音乐
    private boolean mForcePlayMusic = true;

    //todo 播放队列
    private int mPlayListType = 1;
    //todo 播放状态
    private int mPlayState = 4;
    //todo 播放位置
    private int mCurrentPosition = -1;
    //todo 播放的第几秒
    private long mCurrentOffset = 0;
    /**
     * Delay in milliseconds between two status polls posted by sendRefreshMsg.
     */
    private long PLAYER_STATUS_REFRESH_TIME = 5000;
    /**
     * Message code that the refresh handler reacts to and that clearRefreshMsg removes from its
     * queue.
     */
    int REFRESH_WHAT = 999902;
    //todo 播放的定时器类型
    private int mTimerModeType = 1;
    //todo 播放的循环类型
    private int mPlayerLoop = 0;
    //todo 播放模型
    private int mPlayerMode = 1;


    //todo 视图
    private IMusicView mMusicView;
    //todo 模型
    private IMusicModel mMusicModel;
    //todo 播放的应用传递的信息
    private TXAINewAudioPlayState mCurrentState;
    //todo 播放的信息
    private TXAIAudioPlayInfo mCurrentPlayInfo;

    /**
     * Created in initRefreshThread on the looper of mRefreshTimerHandlerThread, so its poll
     * messages are handled off the main thread; it stays null until onCreate has finished.
     */
    private Handler mRefreshTimerHandler;
    private HandlerThread mRefreshTimerHandlerThread;

    /**
     * todo 开启音乐插件
     *
     * @param activity 开启的上下文本
     * @param songInfo 插件遍历
     */
    public static void startMusicActivity(Activity activity, SongInfo songInfo, int playListType, boolean forcePlayMusic) {
        // A null songInfo starts nothing, so the caller gets no result callback either.
        if (songInfo != null) {
            Intent intent = new Intent(activity, MusicNewActivity.class);
            intent.putExtra(KEY_SONG_INFO, songInfo);
            intent.putExtra(KEY_PLAY_LIST_TYPE, playListType);
            intent.putExtra(KEY_FORCE_PLAY_MUSIC, forcePlayMusic);
            // The state object is filled only with the app name here; parseIntentResult later
            // copies the song's play id into it before the model sees it.
            TXAINewAudioPlayState audioPlayState = new TXAINewAudioPlayState();
            audioPlayState.appName = songInfo.getAppName();
            intent.putExtra(KEY_AI_AUDIO_STATE, audioPlayState);
            // Uses request code 2333 so the launching activity can match the result of this screen
            // in its onActivityResult.
            activity.startActivityForResult(intent, REQUEST_CODE_UPDATE_PLAY_INFO);
        }
    }



    /**
     * Order matters: the view must exist and be wired before the model is registered, because
     * model callbacks fired during initialization or play already touch mMusicView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // These flags let the layout draw under the status bar; toastMessage later offsets toasts
        // by the status bar height to stay clear of it.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // MusicView must also be a View, because the same object is cast and passed to
        // setContentView on the next line.
        mMusicView = new MusicView(this);

        setContentView((View) mMusicView);

        //todo 设置点击定时器的监听事件
        mMusicView.setOnPlayerTimerClickListener(MusicNewActivity.this);
        //todo 设置点击播放队列的监听事件
        mMusicView.setOnPlayerListClickListener(MusicNewActivity.this);
        //todo 设置点击退出界面的监听事件
        mMusicView.setOnQuitViewListener(MusicNewActivity.this);
        //todo 设置点击播放按钮之后的监听事件
        mMusicView.setOnPlayClickListener(MusicNewActivity.this);
        //todo 设置刷新列表的刷监听时间
        mMusicView.setOnMusicRefreshListener(MusicNewActivity.this);
        //todo 设置切换位置的操作
        mMusicView.setOnPositionScrollChangeListener(MusicNewActivity.this);
        //todo 设置播放队列进度的播放事件
        mMusicView.setOnMusicPositionItemListener(this);
        //todo 设置播放队列播放项的对应列表中的响应时间
        mMusicView.setOnMusicItemOperationListener(this);
        //todo 设置设置播放进度调整的事件监听
        mMusicView.setOnSeekChangeListener(this);
        //todo 设置播放界面所收藏的按钮事件监听
        mMusicView.setOnPlayerLiveListener(this);
        //todo 设置播放界面的播放模式按钮的监听事件
        mMusicView.setOnPlayerModeListener(this);
        //todo 设置播放界面的播放循环按钮的响应事件
        mMusicView.setOnPlayerLoopListener(this);
        //todo 设置切换定时类型的监听事件
        mMusicView.setOnTimerSelectedChangesListener(this);


        //todo 获取音乐模型
        mMusicModel = MusicModel.instance();
        //todo 启动模型
        mMusicModel.initialization();
        //todo 注册收藏变化的监听
        mMusicModel.registerOnLikeChangeListener(this);
        //todo 注册音乐缓存队列的监听
        mMusicModel.registerOnMusicCacheChangeListener(this);
        //todo 注册播放进度的监听
        mMusicModel.registerOnMusicProgressChangeListener(this);
        //todo 注册音乐内容改变的监听
        mMusicModel.registerOnPlayerContentChangeListener(this);
        //todo 注册播放状态变更的监听
        mMusicModel.registerOnStateChangeListener(this);
        //注册播放模型变换的监听
        mMusicModel.registerOnRemotePlayerModeListener(this);
        //注册定时类型的变换通知
        mMusicModel.registerOnTimerChangeListener(this);
        //todo 注册远程请求失败的监听
        mMusicModel.registerOnRemotePlayerRequestListener(this);
        //todo 注册收到远程发送命令的回执
        mMusicModel.registerOnRemoteCommandReceiveListener(this);


        //todo 解析从外部Intent中携带的音乐信息
        parseIntentResult(getIntent());

        // With the default of true (see parseIntentResult), the song from the intent is injected
        // and played at once. Otherwise the screen only reloads the model's current song cache,
        // using a skill type looked up from the app name (an empty name when no state was passed),
        // and asks for a fresh player state.
        if (mForcePlayMusic) {
            //todo 进行强制播放
            mMusicModel.injectMusicInfo(mPlayListType, mCurrentState);
            //todo 播放
            mMusicModel.play(mPlayListType, mCurrentState);
        } else {
            //todo 获取当前的音乐信息
            TXAIAudioPlayInfo info = mMusicModel.obtainMusicInfo();
            //todo 获取音乐的播放技能名称
            String displayName = mCurrentState == null ? "" : mCurrentState.appName;
            //todo 获取当前技能的状态
            mMusicModel.getStateForSkillName(displayName);
            //todo 判断技能的类型
            int skillType = mMusicModel.getStateForSkillName(displayName);

            //todo 加载当前的音乐缓存
            mMusicModel.loadCurrentMusicCache(skillType, info);
            //todo 更新当前的播放状态
            mMusicModel.updatePlayerState();
        }
        //todo 开放播放区滚动
        mMusicView.enabledMusicScroll(true);

        //todo 更新界面的数值
        updateMusicUI();

        //todo 更新当前的时间
        mCurrentOffset = 0;

        //todo 初始刷新线程
        initRefreshThread();

        // Marks the first onResume after creation as already refreshed, so onResume skips its
        // updatePlayerState call; onStop clears it so later returns to the screen do refresh.
        isInitialization = true;
    }



    /**
     * Rebuilds the screen from whatever song the model holds now; the skill type is looked up
     * again from the app name each time rather than taken from mCurrentSkillType.
     */
    private void updateMusicUI() {
        //todo 获取当前的音乐信息
        TXAIAudioPlayInfo info = mMusicModel.obtainMusicInfo();
        //todo 获取音乐的播放技能名称
        String displayName = mCurrentState == null ? "" : mCurrentState.appName;
        //todo 更新UI
        updateMusicUI(mMusicModel.getStateForSkillName(displayName), info);
    }



    @Override
    protected void onResume() {
        // The state is re-queried only when isInitialization is false, which happens after onStop;
        // the onResume right after onCreate skips it because onCreate already played or updated.
        super.onResume();
        //todo 更新视图的列表状态
        if (mMusicModel == null) {
            //todo 获取音乐模型失败
            LogUtil.info(TAG, "onResume() mMusicModel == null.");
        } else if (!isInitialization) {
            //todo 更新播放状态
            mMusicModel.updatePlayerState();
        }
    }

    /**
     * Set true at the end of onCreate and false in onStop; read only by onResume.
     */
    private boolean isInitialization = false;

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag here makes the next onResume refresh the player state after the screen
        // was hidden.
        isInitialization= false;
    }

    @Override
    protected void onDestroy() {
        // Tear-down mirrors onCreate: view listeners are set to null and model listeners
        // unregistered so the shared model stops calling into a destroyed activity. The model's
        // song cache is then cleared, the dialog and its timeout are removed, and status polling
        // is stopped.
        super.onDestroy();

        if (mMusicView == null) {
            LogUtil.info(TAG, "onDestroy() mMusicView == null");
        } else {
            //todo 移除点击定时器的监听事件
            mMusicView.setOnPlayerTimerClickListener(null);
            //todo 移除点击播放队列的监听事件
            mMusicView.setOnPlayerListClickListener(null);
            //todo 移除点击退出界面的监听事件
            mMusicView.setOnQuitViewListener(null);
            //todo 移除点击播放按钮之后的监听事件
            mMusicView.setOnPlayClickListener(null);
            //todo 移除刷新列表的刷监听时间
            mMusicView.setOnMusicRefreshListener(null);
            //todo 移除切换位置的操作
            mMusicView.setOnPositionScrollChangeListener(null);
            //todo 移除播放队列进度的播放事件
            mMusicView.setOnMusicPositionItemListener(null);
            //todo 移除播放队列播放项的对应列表中的响应时间
            mMusicView.setOnMusicItemOperationListener(null);
            //todo 移除设置播放进度调整的事件监听
            mMusicView.setOnSeekChangeListener(null);
            //todo 移除播放界面所收藏的按钮事件监听
            mMusicView.setOnPlayerLiveListener(null);
            //todo 移除播放界面的播放模式按钮的监听事件
            mMusicView.setOnPlayerModeListener(null);
            //todo 移除播放界面的播放循环按钮的响应事件
            mMusicView.setOnPlayerLoopListener(null);
            //todo 移除切换定时类型的监听事件
            mMusicView.setOnTimerSelectedChangesListener(null);
            //todo 更新视图销毁的回调事件
            mMusicView.onDestroy();
        }

        // The model comes from MusicModel.instance(), so unregistering is what drops this activity
        // as a listener.
        if (mMusicModel == null) {
            //todo 获取音乐模型失败
            LogUtil.info(TAG, "onDestroy() mMusicModel == null.");
        } else {
            //todo 移除收藏变化的监听
            mMusicModel.unregisterOnLikeChangeListener(this);
            //todo 移除音乐缓存队列的监听
            mMusicModel.unregisterOnMusicCacheChangeListener(this);
            //todo 移除播放进度的监听
            mMusicModel.unregisterOnMusicProgressChangeListener(this);
            //todo 移除音乐内容改变的监听
            mMusicModel.unregisterOnPlayerContentChangeListener(this);
            //todo 移除播放状态变更的监听
            mMusicModel.unregisterOnStateChangeListener(this);
            //todo 移除播放模型变更
            mMusicModel.unregisterOnRemotePlayerModeListener(this);
            //todo 移除定时变更的监听
            mMusicModel.unregisterOnTimerChangeListener(this);
            //todo 移除音乐模型请求远程失败的监听
            mMusicModel.unregisterOnRemotePlayerRequestListener(this);
            //todo 移除音乐模型接受远程发来的命令的监听
            mMusicModel.unregisterOnRemoteCommandReceiveListener(this);

            //todo 清除模型内的缓存
            mMusicModel.clearMusicCache();
        }

        //todo 取消Dialog对话框
        dismissProgressDialog();

        //移除轮询的Msg
        clearRefreshMsg();
    }

    @Override
    public void onTimerClick() {
        // Shows the five fixed timer labels; the label the user picks returns through
        // onTimerSelectedChange and is mapped to a type by getTimerModeType.
        if (mMusicView == null) {
            //todo 视图为空
            LogUtil.info(TAG, "mMusicView == null.");
        } else {
            //todo 展示播放的定时器
            mMusicView.showTimerView(Arrays.asList(timerValues));
        }
    }

    /**
     * The list shown is rebuilt from the model cache each time, with the current row marked with
     * mPlayState by pullPlayStateForList.
     */
    @Override
    public void onPlayerClickList() {
        //todo 更新播放队列
        if (mMusicView == null) {
            //todo 视图为空
            LogUtil.info(TAG, "updateListPlayState() mMusicView == null.");
        } else {
            //todo 展示视图列表
            mMusicView.showListView(pullPlayStateForList());
        }
    }

    @Override
    public void onStateChange(int state) {
        // A repeated state only closes the loading dialog, so a play or pause click whose state
        // the model merely confirms still ends the spinner.
        if (mPlayState == state) {
            //todo 播放的状态没有发生改变
            LogUtil.info(TAG, "onStateChange() mPlayState == state. state => " + state);
            //todo 取消Dialog对话框
            dismissProgressDialog();
        } else {
            LogUtil.info(TAG, String.format("onStateChange(state=%s).", state));
            // For a new state, state 1 closes the dialog and starts lyric scrolling from
            // mCurrentOffset, while any other state stops the lyrics. mPlayState is recorded only
            // when both view and model exist, so without them the same state will be treated as
            // new again next time.
            if (mMusicView == null) {
                //todo mMusicView为空
                LogUtil.info(TAG, "mMusicView == null.");
            } else {
                //todo 更新播放的状态变换
                if (state == 1) {
                    //todo 取消Dialog对话框
                    dismissProgressDialog();

                    //todo 开始进行歌词的滚动
                    mMusicView.startLyricSeek((int) mCurrentOffset);
                } else {
                    //todo 停止歌词滚动
                    mMusicView.stopLyric();
                }
                //todo 获取播放列表
                if (mMusicModel == null) {
                    //todo 模型为空
                    LogUtil.info(TAG, "onStateChange() mMusicModel == null.");
                } else {
                    //todo 设置列表的播放位置
                    int currentPosition = mMusicModel.getCurrentPosition();
                    //todo 更新播放的状态
                    mMusicView.updateMusicState(currentPosition, state);
                    //todo 记录当前的状态
                    mPlayState = state;
                }
            }
        }
    }




    /**
     * Returns null when there is no model; otherwise it returns a fresh bean list built from the
     * model cache, where only the bean at the model's current position carries mPlayState.
     */
    public List<MusicViewBean> pullPlayStateForList() {
        List<MusicViewBean> list;
        // Holds the result for the single return at the end of the method.
        if (mMusicModel == null) {
            //todo 模型为空
            LogUtil.info(TAG, "onStateChange() mMusicModel == null.");
            list = null;
        } else {
            //todo 获取缓存的播放列表
            List<TXAIAudioPlayInfo> musics = mMusicModel.obtainCacheMusic();
            //todo 转换音乐列表
            List<MusicViewBean> groups = getMusicList(musics);
            //todo 获取当前播放的位置
            int currentPosition = mMusicModel.getCurrentPosition();
            //todo 更新当前播放列表的播放状态
            list = updateListPlayState(groups, currentPosition, mPlayState);
        }
        // Callers pass this straight to the view, so the view may receive null when there is no
        // model.
        return list;
    }

    /**
     * Marks one entry in place and returns the same list. A null list, an empty list or an
     * out-of-range position leaves every bean unchanged; a missing model returns null.
     */
    private List<MusicViewBean> updateListPlayState(List<MusicViewBean> groups, int currentPosition, int state) {
        if (mMusicModel == null) {
            //todo 模型为空
            LogUtil.info(TAG, "updateListPlayState() mMusicModel == null.");
            groups = null;
        } else {
            //todo 从list中获取到的是指定的类
            MusicViewBean bean = getPositionForResource(groups, currentPosition);
            //todo 获取当前播放的歌曲，更新播放列表
            if (bean == null) {
                //todo 歌曲为空
                LogUtil.info(TAG, "updateListPlayState() bean == null.");
            } else {
                //todo 设置当前Item的列表的状态
                bean.setPlayState(state);
            }
        }
        return groups;
    }

    /**
     * Only logged; like changes reach the view through onLikeClick, onLiveClick and
     * onRemotePlayerMode instead.
     */
    @Override
    public void onLikeChange(String playId, boolean isLike) {
        LogUtil.info(TAG, String.format("onLikeChange(playId=%s,isLike=%s).", playId, isLike));
    }

    @Override
    public void onPlayerContentChange(boolean isRemote, int skillType, TXAIAudioPlayInfo info) {
        // info must be non-null here, since toString is called on it before updateMusicUI checks
        // for null.
        LogUtil.info(TAG, String.format("onPlayerContentChange(skillType=%s,playInfo=%s).", skillType, info.toString()));
        //todo 更新UI
        updateMusicUI(skillType, info);

        //todo 更新当前的播放位置
        if (mMusicModel == null) {
            //todo 模型为空
            LogUtil.info(TAG, "onPlayerContentChange() mMusicModel == null.");
        } else {
            //todo 更新播放列表的刷新功能
            if (mMusicView == null) {
                //todo MusicView为空
                LogUtil.info(TAG, "onPlayerContentChange() mMusicView == null.");
            } else {
                //todo 获取当前的播放位置
                int currentPosition = mMusicModel.getCurrentPosition();
                //todo 更新播放列表
                mMusicView.notifyPositionChange(currentPosition);
            }

            // Re-enables swiping that onPositionScrollChange disabled, because a content change
            // means the requested switch has arrived.
            enabledMusicScroll(true);

            //todo 加载音乐缓存
            mMusicModel.loadMusicCache(skillType, info);
        }
    }

    /**
     * Called with offsets that are compared against 1000, so offset and duration are expected in
     * milliseconds.
     */
    @Override
    public void onMusicProgressChange(long currentOffset, long duration) {
        LogUtil.info(TAG, String.format("onMusicProgressChange(currentOffset=%s,duration=%s).",
                currentOffset, duration));
        // The bar percent is currentOffset/duration*100; for example 30000 of 120000 gives 25.
        // Time labels use the formatter chosen by the current skill type.
        if (mMusicView == null) {
            //todo 视图为空
            LogUtil.info(TAG, "mMusicView == null.");
        } else {
            //todo 获取时间的格式
            int timeType = getTimeValueForType();
            //todo 获取当前的偏移时间值
            String currentValue = getTypeTimeValue(timeType, currentOffset);
            //todo 获取当前Item的总时间
            String maxValue = getTypeTimeValue(timeType, duration);
            //todo 显示当前播放的进度
            mMusicView.updateProgressChange((int) ((currentOffset / (float) duration) * 100), currentValue, maxValue);
            // Lyrics are re-seeked only on a jump of more than 1000 either way, for example 5000
            // to 60000 after a seek; normal ticks of under a second let the lyric view keep
            // scrolling on its own.
            if (mCurrentOffset - currentOffset > 1000 || currentOffset - mCurrentOffset > 1000) {
                //todo 当前时间差距比较大，歌词组件更新位置
                mMusicView.updateLyricSeek((int) currentOffset);
            }
            //todo 记录当前观察的播放进度
            mCurrentOffset = currentOffset;
        }
    }

    /**
     * Skill type 1, the default held in mCurrentSkillType, selects the short formatter; every
     * other skill type selects the long one.
     */
    private int getTimeValueForType() {
        int timeType;
        if (mCurrentSkillType == 1) {
            //todo 短时间
            timeType = TIME_TYPE_SHORT;
        } else {
            //todo 长时间
            timeType = TIME_TYPE_LONG;
        }
        return timeType;
    }

    /**
     * Receives the model's refreshed queue and current index.
     */
    @Override
    public void onMusicCacheChange(List<TXAIAudioPlayInfo> musics, int position) {
        // A null list is only logged, so the view keeps its previous list.
        if (musics == null) {
            //todo 应该不会有这种情况发生
            LogUtil.info(TAG, "onMusicCacheChange() musics == null.");
        } else {
            LogUtil.info(TAG, String.format("onMusicCacheChange(musics=%s,position=%s).",
                    Arrays.toString(musics.toArray()), position));
            // The new position is stored before rebuilding, so onPositionScrollChange compares
            // future swipes against the index the model reported. The same bean list feeds both
            // the swipe pager and the queue list.
            if (mMusicView == null) {
                //todo 视图为空
                LogUtil.info(TAG, "mMusicView == null.");
            } else {
                //todo 更新当前的位置
                mCurrentPosition = position;
                //todo 获取音乐列表对应的数据，更新播放状态列表的状态
                List<MusicViewBean> groups = pullPlayStateForList();
                //todo 设置播放列表数据内容
                mMusicView.notifyDataSourceChange(groups, position);
                //todo 通知播放列表变换
                mMusicView.notifyListDataSourceChange(groups);
            }
        }
    }

    /**
     * Preload failures are only logged; nothing in the view changes.
     */
    @Override
    public void onMusicPreloadError(int error) {
        //todo 播放错误信息
        LogUtil.error(TAG, "onMusicPreloadError > 发生错误码:" + error);
    }


    @Override
    public void onQuitView() {
        // Finishing sets no result code, so the caller sees whatever result default applies.
        finish();
    }

    @Override
    public void onPlayClick() {
        // The dialog is shown before the command and is closed by onStateChange or by the
        // five-second timeout. State 1 pauses, 2 starts, and 3 replays mCurrentPlayInfo. For any
        // other value, such as the initial 4, only the dialog appears and then times out.
        if (mMusicModel == null) {
            //todo 模型为空
            LogUtil.info(TAG, "mMusicModel == null.");
        } else if (mMusicView == null) {
            //todo 播放View为空
            LogUtil.info(TAG, "mMusicView == null.");
        } else {
            //todo 启动缓存的进度动画
           displayProgressDialog();


            //todo 播放进行的处理
            if (mPlayState == 1) {
                //todo 播放状态进行暂停的操作
                mMusicModel.pause();
                //todo 更新视图的样式
                mMusicView.updateMusicState(mMusicModel.getCurrentPosition(), 2);
            } else if (mPlayState == 2) {
                //todo 播放状态进行播放操作
                mMusicModel.start();
                //todo 更新视图的样式
                mMusicView.updateMusicState(mMusicModel.getCurrentPosition(), 1);
            } else if (mPlayState == 3) {
                //todo 播放状态进行播放操作
                mMusicModel.play(mCurrentPlayInfo);
                //todo 更新视图的样式
                mMusicView.updateMusicState(mMusicModel.getCurrentPosition(), 3);
            }
        }
    }

    /**
     * Returns null, after logging, for a null or empty list or an index outside 0 to size-1.
     */
    private <T> T getPositionForResource(List<T> resources, int position) {
        T obj = null;
        if (resources == null || resources.isEmpty()) {
            //todo 空列表
            LogUtil.info(TAG, "resources == null || resources.isEmpty().");
        } else if (position >= resources.size()) {
            //todo position的位置大于数据列表
            LogUtil.info(TAG, "resources.size() >= position.");
        } else if (resources.size() < 0) {
            //todo 数据集异常
            LogUtil.info(TAG, "resources.size() < 0.");
        } else if (position < 0) {
            //todo 放入的position异常
            LogUtil.info(TAG, "position < 0.");
        } else {
            // Reached only for 0 <= position < size, so get cannot throw an index error here.
            obj = resources.get(position);
        }
        return obj;
    }

    //***************************************更新UI*****************************************
    private void updateMusicUI(int skillType, TXAIAudioPlayInfo info) {
        // Updates nothing unless view, model and info are all present, so mCurrentSkillType and
        // mCurrentPlayInfo keep their old values on a null song.
        if (mMusicView == null) {
            //todo 音乐View为空
            LogUtil.info(TAG, "updateMusicUI() mMusicView == null.");
        } else if (mMusicModel == null) {
            //todo 音乐模型为空
            LogUtil.info(TAG, "updateMusicUI() mMusicModel == null.");
        } else if (info == null) {
            //todo 音乐的信息
            LogUtil.info(TAG, "updateMusicUI() info == null.");
        } else {
            //todo 记录当前的音乐的播放类型
            mCurrentSkillType = skillType;

            // mCurrentPlayInfo is what onPlayClick replays in state 3 and what onRemotePlayerMode
            // updates for like changes.
            mCurrentPlayInfo = info;
            //todo 设置播放音乐的唯一的Id
            mMusicModel.injectPlayId(info.playId);

            //todo 获取当前的歌词
            String currentLyrics = mMusicModel.getCurrentLyrics(info);

            //todo 设置当前的显示的类型
            mMusicView.setMusicUIType(skillType);
            //todo 当前的播放信息
            mMusicView.showCurrentValue(formatMusicViewBean(info));
            //todo 设置播放的歌词
            mMusicView.updateLyricValue(currentLyrics);

            // Restarts lyric scrolling for the new song only while mPlayState is 1; in other
            // states the lyrics stay still until onStateChange reports 1.
            if (mPlayState == 1) {
                //todo 进行歌词滚动
                mMusicView.startLyricSeek((int) mCurrentOffset);
            }

            // Assigned again after the view calls; it holds the same info as above.
            mCurrentPlayInfo = info;


        }
    }

    //todo 获取播放列表的数据集
    private List<MusicViewBean> getMusicList(List<TXAIAudioPlayInfo> musics) {
        // A copy-on-write list lets the view iterate the beans while an entry's state is changed
        // without a ConcurrentModificationException.
        List<MusicViewBean> items = new CopyOnWriteArrayList<>();
        // musics must be non-null because the for-each loop would throw on null;
        // pullPlayStateForList passes the model cache directly.
        for (TXAIAudioPlayInfo info : musics) {
            MusicViewBean bean = formatMusicViewBean(info);
            items.add(bean);
        }
        return items;
    }

    //todo 编辑视图中所需要的数据内容
    private MusicViewBean formatMusicViewBean(TXAIAudioPlayInfo info) {
        // Each bean wraps the model's info object rather than copying it, so changes such as the
        // keeped toggle in onLiveClick are visible through the model's data.
        MusicViewBean bean = new MusicViewBean();
        bean.setTXAIAudioPlayInfo(info);
        return bean;
    }

    //*************************************内部的业务逻辑方法*********************************************
    private void parseIntentResult(Intent intent) {
        // A null intent or missing model leaves the defaults: forced play true, list type 1 and a
        // null mCurrentState.
        if (intent == null) {
            //todo 开启Activity的时候的Intent为空
            LogUtil.info(TAG, "parseIntentResult() intent == null.");
        } else if (mMusicModel == null) {
            //todo Model为空
            LogUtil.info(TAG, "mMusicModel == null.");
        } else {

            // Defaults apply when the extra is absent, so a launch without startMusicActivity
            // still forces playback of list type 1.
            mForcePlayMusic = getIntent().getBooleanExtra(KEY_FORCE_PLAY_MUSIC, true);

            mPlayListType = getIntent().getIntExtra(KEY_PLAY_LIST_TYPE, 1);

            // getIntent() and the intent parameter are the same object when called from onCreate.
            mCurrentState = getIntent().getParcelableExtra(KEY_AI_AUDIO_STATE);

            //todo 获取插件的信息
            SongInfo songInfo = intent.getParcelableExtra(KEY_SONG_INFO);
            //todo 设置当前播放的音乐内容
            if (songInfo != null && songInfo.getMusicInfo() != null) {
                //todo 设置播放的音乐的属性
                CurrentMusicManager.instance().setMusicInfo(songInfo.getMusicInfo());
                //todo 配置当前播放音乐的参数
                if (mCurrentState == null) {
                    //todo 播放内容
                    LogUtil.info(TAG, "parseIntentResult() mCurrentState == null.");
                } else {
                    //todo 配置当前的播放的音乐的id
                    mCurrentState.playID = songInfo.getPlayId();
                }
            }
            // Only builds one diagnostic log line; nothing here feeds playback.
            StringBuffer buffer = new StringBuffer();
            buffer.append("parseIntentResult()").append("\n");
            buffer.append(String.format("songInfo=%s", mForcePlayMusic)).append("\n");
            buffer.append(String.format("mPlayListType=%s", mPlayListType)).append("\n");
            buffer.append(String.format("mCurrentState=%s", mCurrentState == null ? "" : mCurrentState.toString()));
            LogUtil.info(TAG, buffer.toString());
        }
    }

    /**
     * Written only by updateMusicUI; it is read for time formatting and for the preload calls in
     * onUpRefresh and onDownRefresh.
     */
    private int mCurrentSkillType = 1;

    /**
     * The short type formats value as a long, while the long type casts it to int first, so very
     * large values are truncated only on that path.
     */
    private String getTypeTimeValue(int timeType, long value) {
        String string;
        if (timeType == TIME_TYPE_SHORT) {
            //todo 时间类型
            string = TimerFormatUtils.coverTimeToString(value);
        } else if (timeType == TIME_TYPE_LONG) {
            //todo 播放类型
            string = TimerFormatUtils.secToTime((int) value);
        } else {
            // Any unknown type falls back to the short formatter.
            string = TimerFormatUtils.coverTimeToString(value);
        }
        return string;
    }


    //***************************************内部的业务事件处理*******************************************************************
    @Override
    public void onUpRefresh(String currentPlayId) {
        if (mMusicModel == null) {
            //todo 模型为空
            LogUtil.info(TAG, "onUpRefresh() mMusicModel == null.");
        } else {
            //todo 开启预加载
            mMusicModel.preloadUpForMusicList(mCurrentSkillType);
        }
    }

    @Override
    public void onDownRefresh(String currentPlayId) {
        if (mMusicModel == null) {
            //todo 模型为空
            LogUtil.info(TAG, "onDownRefresh() mMusicModel == null.");
        } else {
            //todo 开启预加载
            mMusicModel.preloadDownForMusicList(mCurrentSkillType);
        }
    }

    @Override
    public void onPositionScrollChange(int position) {
        // Swipes are turned into model moves by distance: from index 3, a move to 2 calls prev, to
        // 4 calls next, and to 6 calls play(6). Swiping is then disabled until
        // onPlayerContentChange or onRemotePlayerRequestFail turns it back on.
        if (mMusicModel == null) {
            //todo 模型为空
            LogUtil.info(TAG, "mMusicModel == null.");
        } else if (mCurrentPosition == position) {
            //todo 播放进度没有发生改变，原地踏步
            LogUtil.info(TAG, "mCurrentPosition == position.");
        } else {
            LogUtil.info(TAG, "onPositionScrollChange() mCurrentPosition:" + mCurrentPosition + ",position:" + position);
            // The difference is taken as current minus target, so a result of 1 means the target
            // is directly before the current index.
            if ((mCurrentPosition - position) == 1) {
                LogUtil.info(TAG, "onPositionScrollChange() prev().");
                //todo 左滑
                mMusicModel.prev();
            } else if ((position - mCurrentPosition) == 1) {
                //todo 右滑
                LogUtil.info(TAG, "onPositionScrollChange() next().");
                // A difference of exactly one the other way advances with next.
                mMusicModel.next();
            } else {
                //todo 播放对应的音乐列表的位置
                LogUtil.info(TAG, "onPositionScrollChange() play(" + position + ").");
                // Any jump larger than one index plays that position directly.
                mMusicModel.play(position);
            }
            //todo 禁止播放区的继续滚动
            enabledMusicScroll(false);

            //todo 将当前进度条设置为0
            mCurrentOffset = 0;

            //todo 设置当前的音乐播放列表的位置
            mCurrentPosition = position;
        }
    }

    @Override
    public void onItemClick(MusicViewBean bean) {

        // The action follows the tapped bean's own play state, not mPlayState, so only the current
        // row (marked by updateListPlayState) can pause or resume.
        if (bean == null) {
            //todo 点击对应Item的某项，发现为空，需要跳开点击事件
            LogUtil.info(TAG, "onItemClick() bean == null.");
        } else if (mMusicModel == null) {
            //todo 模型为空
            LogUtil.info(TAG, "onItemClick() mMusicModel == null.");
        } else {
            //todo 获取播放的状态
            int playState = bean.getPlayState();
            // State 1 pauses and 2 starts; state 3 and every other state play the bean's song and
            // reset the offset, so the next progress tick counts as a jump and re-seeks the
            // lyrics.
            if (playState == 1) {
                //todo 播放状态进行暂停的操作
                mMusicModel.pause();
            } else if (playState == 2) {
                //todo 播放状态进行播放操作
                mMusicModel.start();
            } else if (playState == 3) {
                //todo 播放状态进行播放操作
                mMusicModel.play(bean.getTXAIAudioPlayInfo());
                //todo 将当前的播放进度条归零
                mCurrentOffset = 0;
            } else {
                //todo 播放状态进行播放操作
                mMusicModel.play(bean.getTXAIAudioPlayInfo());
                //todo 将当前的播放进度条归零
                mCurrentOffset = 0;
            }
        }
    }

    @Override
    public void onLikeClick(MusicViewBean bean, List<MusicViewBean> musicViewBeans) {
        // Unlike onLiveClick, this computes the new like value without changing info.keeped; the
        // list view is told of the change through notifyListDataForLikeChange.
        if (bean == null) {
            //todo 点击对应Item的某项，发现为空，需要跳开点击事件
            LogUtil.info(TAG, "onLikeClick() bean == null.");
        } else {
            //todo 获取收藏的Item数据
            TXAIAudioPlayInfo info = bean.getTXAIAudioPlayInfo();
            if (info == null) {
                //todo 音乐信息为空
                LogUtil.info(TAG, "onLikeClick info == null.");
            } else {
                //todo 获取当前的收藏音乐的id
                String playID = info.playId;
                //todo 获取收藏的状态
                boolean isLike = !info.keeped;
                if (mMusicModel == null) {
                    //todo 模型为空
                    LogUtil.info(TAG, "onLikeClick() mMusicModel == null.");
                } else {
                    LogUtil.info(TAG, "onLikeClick() playId=" + playID + ",isLike=" + isLike);
                    // Polling messages are cleared before setLike, so a pending status query
                    // cannot fire in the middle of the change.
                    mRefreshTimerHandler.removeMessages(REFRESH_WHAT);
                    //todo 对当前播放的最新的内容进行收藏
                    mMusicModel.setLike(playID, isLike);
                    // Queries the player status straight after setLike and posts the next poll to
                    // mRefreshTimerHandler.
                    sendRefreshMsg();
                }
                if (mMusicView == null) {
                    //todo 视图为空
                    LogUtil.info(TAG, "mMusicView == null.");
                } else {
                    //todo 更新收藏页面
                    mMusicView.notifyListDataForLikeChange(playID, isLike);
                }
            }
        }
    }


    @Override
    public void onListDeleteClick(MusicViewBean bean, List<MusicViewBean> musicViewBeans) {
        // Deletion is only logged; the model's queue is not changed.
        if (bean == null) {
            LogUtil.info(TAG, "onListDeleteClick() bean == null.");
        } else {
            LogUtil.info(TAG, "onListDeleteClick() bean:" + bean.toString());
        }
    }

    @Override
    public void onSeekChange(int progress, String startTime, String allTime) {
        // The seek offset is derived from the displayed total time rather than from the model's
        // duration. For example, a total that timeToMillis turns into 200 at progress 25 gives offset
        // 50.
        int offset = 0;
        if (mMusicModel == null) {
            //todo 模型为空
            LogUtil.info(TAG, "onSeekChange() mMusicView == null.");
        } else {

            //todo 更新对应的播放时间
            long timeLength = TimerFormatUtils.timeToMillis(allTime);
            // progress is cast to float before division, because progress / 100 in integer
            // arithmetic would be 0 for every value below 100.
            offset = (int) (timeLength * ((float) progress / 100));


            LogUtil.info(TAG, String.format("onSeekChange(offset=%s,progress=%s,current=%s,duration=%s.)",
                    offset, progress, startTime, allTime));

            // Only the model's offset is set here; playback state itself is not changed.
            mMusicModel.setCurrentOffset(offset);
        }

        if (mMusicView == null) {
            //todo 音乐视图为空
            LogUtil.info(TAG, "mMusicView == null.");
        } else {
            // Lyrics are always seeked to the new offset and then stopped again unless mPlayState
            // is 1, so a paused song shows the right line without scrolling.
            mCurrentOffset = offset;
            //todo 更新歌词的滚动
            mMusicView.startLyricSeek((int) mCurrentOffset);
            //todo 播放状态
            if (mPlayState != 1) {
                //todo 如果不是播放状态需要停止歌词滚动
                mMusicView.stopLyric();
            }
        }
    }

    @Override
    public void onLiveClick(MusicViewBean bean) {
        if (bean == null) {
            LogUtil.info(TAG, "onLiveClick() bean == null.");
        } else {
            LogUtil.info(TAG, "onLiveClick() bean:" + bean.toString());
            if (mMusicModel == null) {
                //todo 音乐模型为空
                LogUtil.info(TAG, "mMusicModel == null.");
            } else {
                //todo 切换收藏的状态
                TXAIAudioPlayInfo info = bean.getTXAIAudioPlayInfo();
                if (info == null) {
                    LogUtil.info(TAG, "onLiveClick() info == null.");
                    return;
                }
                // The info object is shared with the model cache through the bean, so this toggle
                // changes the cached song too.
                info.keeped = !info.keeped;
                //todo 弹出提示框，提醒用户当前收藏的音乐
                showMusicLike(info.keeped);
                // Same order as onLikeClick: clear pending polls, change the like, then query
                // status again.
                mRefreshTimerHandler.removeMessages(REFRESH_WHAT);
                mMusicModel.setLike(info.playId, info.keeped);
                sendRefreshMsg();
            }

            if (mMusicView == null) {
                //todo 视图为空
                LogUtil.info(TAG, "mMusicView == null.");
            } else {
                mMusicView.updateLikeState(bean);
            }
        }
    }

    /**
     * type is the view's current mode; getNextPlayerMode toggles 1 and 2, and any other value
     * becomes 1. The same next mode goes to the model, the view and mPlayerMode, and then a toast
     * is shown.
     */
    @Override
    public void onPlayerMode(int type) {
        //todo 切换到下一个播放模式
        int nextMode = getNextPlayerMode(type);
        LogUtil.info(TAG, "onPlayerMode() mode:" + type + ",nextMode:" + nextMode);
        if (mMusicModel == null) {
            //todo 模型为空
            LogUtil.info(TAG, "mMusicModel == null.");
        } else {
            //todo 设置模型的播放模式
            mMusicModel.setPlayerMode(getPlayerModeType(nextMode));
        }

        if (mMusicView == null) {
            //todo 播放视图为空
            LogUtil.info(TAG, "mMusicView == null.");
        } else {
            mMusicView.updatePlayerMode(getPlayerModeType(nextMode));
        }

        // Recorded after the model and view updates so the toast shows the mode that was just
        // applied.
        mPlayerMode = nextMode;

        //todo 弹框提示内容
        showPlayerMode(mPlayerMode);
    }

    /**
     * Only modes 1 and 2 produce a toast; other values show nothing.
     */
    private void showPlayerMode(int nextMode) {
        if (nextMode == 1) {
            //todo 顺序播放
            toastMessage("顺序播放");
        } else if (nextMode == 2) {
            //todo 随机播放
            toastMessage("随机播放");
        }
    }
    /**
     * Shows the toast that matches the new like value set in onLiveClick.
     */
    private void showMusicLike(boolean isLike) {
        if (isLike) {
            //todo 已经收藏
            toastMessage("已收藏");
        } else {
            //todo 取消收藏
            toastMessage("取消收藏");
        }
    }
    /**
     * type is the view's current loop value; it cycles 1 to 2 to 3 to 4 and back to 1, and
     * getPlayerLoopType turns the result into the model and view values 0, 99999, 2 and 3.
     */
    @Override
    public void onPlayerLoop(int type) {
        //todo 切换到下一个循环类型
        int nextCount = getNextPlayerLoop(type);
        LogUtil.info(TAG, "onPlayerLoop() count:" + type + ",nextCount:" + nextCount);
        if (mMusicModel == null) {
            //todo 模型为空
            LogUtil.info(TAG, "mMusicModel == null.");
        } else {
            //todo 将播放循环模型切换
            mMusicModel.setPlayerLoop(getPlayerLoopType(nextCount));
        }

        if (mMusicView == null) {
            //todo 播放视图为空
            LogUtil.info(TAG, "mMusicView == null.");
        } else {
            mMusicView.updateLoopType(getPlayerLoopType(nextCount));
        }

        // Stores the cycle step (1 to 4), not the converted model value.
        mPlayerLoop = nextCount;

        //todo 弹框提示内容
       showPlayerLoopPrompt(mPlayerLoop);
    }

    /**
     * Only steps 1 to 4 produce a toast.
     */
    private void showPlayerLoopPrompt(int type) {
        if (type == 1) {
            //todo 取消循环播放
            toastMessage("取消单曲循环");
        } else if (type == 2) {
            //todo 单曲循环
            toastMessage("单曲循环");
        } else if (type == 3) {
            //todo 单曲二次循环
            toastMessage("单曲二次循环");
        } else if (type == 4) {
            //todo 单曲三次循环
            toastMessage("单曲三次循环");
        }
    }

    /**
     * The chosen label becomes a type from 1 to 5 through getTimerModeType; the same type goes to
     * the model, the view and mTimerModeType, then a toast is shown.
     */
    @Override
    public void onTimerSelectedChange(String text) {
        //todo 切换为定时功能
        int timerModeType = getTimerModeType(text);

        if (mMusicModel == null) {
            //todo 模型为空
            LogUtil.info(TAG, "mMusicModel == null.");
        } else {
            //todo 设置定时类型
            mMusicModel.setTimerType(timerModeType);
        }

        if (mMusicView == null) {
            //todo 播放视图为空
            LogUtil.info(TAG, "mMusicView == null.");
        } else {
            mMusicView.updateTimerType(timerModeType);
        }

        // Stored for the toast below.
        mTimerModeType = timerModeType;

        //todo 弹框提示内容
        showTimerModeType(mTimerModeType);
    }

    /**
     * Types 1 to 5 match the order of timerValues; any other value shows no toast.
     */
    private void showTimerModeType(int type) {
        if (type == 1) {
            //todo 取消定时
            toastMessage("取消定时");
        } else if (type == 2) {
            //todo 15分钟
            toastMessage("15分钟后停止播放");
        } else if (type == 3) {
            //todo 30分钟
            toastMessage("30分钟后停止播放");
        } else if (type == 4) {
            //todo 45分钟
            toastMessage("45分钟后停止播放");
        } else if (type == 5) {
            //todo 60分钟
            toastMessage("60分钟后停止播放");
        }
    }

    /**
     * Does nothing without the view, since the toast is anchored to the view's layout.
     */
    private void toastMessage(String message) {
        if (mMusicView == null) {
            //todo 播放视图为空
            LogUtil.info(TAG, "toastMessage() mMusicView == null.");
        } else {
            //todo 获取系统StatusBar的高度
            int statusBarConfine = mMusicView.getSystemStatusBarHeight();
            // The status bar height is passed as the offset because onCreate lays content out
            // under the status bar; the close button dismisses the toast.
            CommonToast.toast(mMusicView.getMusicLayout(), statusBarConfine,
                    message, 0, -1, new CommonToast.OnCommonToastCallback() {
                        @Override
                        public void onCloseCallback() {
                            CommonToast.dismiss();
                        }
                    });
        }
    }

    /**
     * Matches the label against the same strings held in timerValues: cancel gives 1, then 15, 30,
     * 45 and 60 minutes give 2 to 5. Any unknown or null text falls back to 1.
     */
    private int getTimerModeType(String text) {
        int type = 1;
        if (TextUtils.equals(text, TIMER_CANCEL)) {
            type = 1;
        } else if (TextUtils.equals(text, TIMER_TYPE_15)) {
            type = 2;
        } else if (TextUtils.equals(text, TIMER_TYPE_30)) {
            type = 3;
        } else if (TextUtils.equals(text, TIMER_TYPE_45)) {
            type = 4;
        } else if (TextUtils.equals(text, TIMER_TYPE_60)) {
            type = 5;
        }
        return type;
    }

    /**
     * Model-side timer type changes are passed to the view unchanged.
     */
    @Override
    public void onTimerTypeChange(int timerType) {
        //todo 设置定时器的状态
        if (mMusicView == null) {
            //todo 视图为空
            LogUtil.info(TAG, "mMusicView == null.");
        } else {
            mMusicView.updateTimerType(timerType);
        }
    }

    @Override
    public void onTimerProgressChange(int timerProgress) {

        LogUtil.info(TAG, "onTimerProgressChange(" + timerProgress + ").");
        //todo 设置当前的定时器的进度
        if (mMusicView == null) {
            //todo 视图为空
            LogUtil.info(TAG, "mMusicView == null.");
        } else {
            // The progress value is passed through to the view as received.
            mMusicView.updateTimerProgress(timerProgress);
        }
    }

    /**
     * Types 2 and 3 both reset the view's timer selection to type 1; any other type leaves the
     * view as it is.
     */
    @Override
    public void onTimerStateChange(int type) {
        if (mMusicView == null) {
            //todo 视图为空
            LogUtil.info(TAG, "onTimerStateChange() mMusicView == null.");
        } else {
            LogUtil.info(TAG, "onTimerStateChange(type=16843169).");
            if (type == 3) {
                //todo 重置定时类型
                mMusicView.updateTimerType(1);
            } else if (type == 2) {
                //todo 重置定时类型
                mMusicView.updateTimerType(1);
            }
        }
    }

    /**
     * Any value outside 1 to 4 restarts the cycle at 1.
     */
    private int getNextPlayerLoop(int playerLoop) {
        int nextLoop;
        if (playerLoop == 1) {
            //todo 当前的是不循环，切换为单曲循环
            nextLoop = 2;
        } else if (playerLoop == 2) {
            //todo 当前的是单曲循环，切换为单曲二次循环
            nextLoop = 3;
        } else if (playerLoop == 3) {
            //todo 当前的是单曲二次循环，切换为单曲三次循环
            nextLoop = 4;
        } else if (playerLoop == 4) {
            //todo 当前的是单曲三次循环，切换为不循环
            nextLoop = 1;
        } else {
            //todo 没有属性
            nextLoop = 1;
        }
        return nextLoop;
    }

    /**
     * Only 1 and 2 are known; any other value falls back to 1, the same as the step from 2.
     */
    private int getNextPlayerMode(int mode) {
        int type;
        if (mode == 1) {
            //todo 当前的是顺序播放，需要切换为随机播放
            type = 2;
        } else if (mode == 2) {
            //todo 当前的是随机播放，切换为顺序播放
            type = 1;
        } else {
            //todo 没有属性
            type = 1;
        }
        return type;
    }


    //todo 初始刷新线程
    private void initRefreshThread() {
        // The thread name identifies the poll thread; the looper is ready once start has returned,
        // so getLooper below can be used.
        mRefreshTimerHandlerThread = new HandlerThread("PLAYER_STATUS_REFRESH");
        mRefreshTimerHandlerThread.start();
        mRefreshTimerHandler = new Handler(mRefreshTimerHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each REFRESH_WHAT message runs another poll, which posts the next message, so
                // the loop keeps itself going every PLAYER_STATUS_REFRESH_TIME until
                // clearRefreshMsg.
                if (msg.what == REFRESH_WHAT) {
                    //todo 触发消息，发送命令
                    sendRefreshMsg();
                }
            }
        };

        //todo 重新申请消息触发
        sendRefreshMsg();
    }

    /**
     * Called from onCreate on the main thread, from the handler on the poll thread, and around
     * like changes; it queries at once and schedules the next query.
     */
    final void sendRefreshMsg() {
        //todo 发送主动刷新消息
        if (mMusicModel == null) {
            //todo 模型为空
            LogUtil.info(TAG, "mMusicModel == null.");
        } else {
            // The status answer comes back through the model's listeners, such as
            // onRemotePlayerMode and onStateChange.
            mMusicModel.queryPlayerStatus();
        }

        //todo 定时刷新消息
        if (mRefreshTimerHandler == null) {
            LogUtil.info(TAG, "mRefreshTimerHandler == null.");
        } else {
            // Only one delayed message is posted per call, so each poll is followed by exactly one
            // scheduled successor.
            mRefreshTimerHandler.sendEmptyMessageDelayed(REFRESH_WHAT, PLAYER_STATUS_REFRESH_TIME);
        }
    }


    /**
     * Quits the poll thread's looper and then drops any pending REFRESH_WHAT message; both parts
     * check for null before acting.
     */
    private void clearRefreshMsg() {
        if (mRefreshTimerHandlerThread == null) {
            LogUtil.info(TAG, "mRefreshTimerHandlerThread == null.");
        } else {
            mRefreshTimerHandlerThread.quit();
        }
        if (mRefreshTimerHandler == null) {
            LogUtil.info(TAG, "mRefreshTimerHandler == null.");
        } else {
            mRefreshTimerHandler.removeMessages(REFRESH_WHAT);
        }
    }

    @Override
    public void onRemotePlayerMode(IMusicModel.RemotePlayerMode mode) {
        // The remote mode carries timer, play mode, loop, like and timer progress in one update,
        // and it is applied first to the view and then to the model.
        if (mode == null) {
            LogUtil.info(TAG, "onRemotePlayerMode() mode == null.");
        } else {
            LogUtil.info(TAG, "onRemotePlayerMode() mode:" + mode.toString());
            if (mMusicView == null) {
                //todo MusicView为空
                LogUtil.info(TAG, "mMusicView == null.");
            } else {
                //todo 对播放界面的设置
                //todo 更新播放定时
                mMusicView.updateTimerType(getModeTimerType(mode.getTimerDuration() * 1000));

                //todo 更新播放模式
                mMusicView.updatePlayerMode(getPlayerModeType(mode.getMode()));

                //todo 更新播放的循环状态
                mMusicView.updateLoopType(mode.getLoopCount());

                //todo 更新收藏的状态
                if (mCurrentPlayInfo != null && PlayIdUtils.equals(mCurrentPlayInfo.playId, mode.getPlayId())) {
                    // Writes into mCurrentPlayInfo, the object shown by updateMusicUI, so a later
                    // onLiveClick toggles from this remote value.
                    mCurrentPlayInfo.keeped = mode.isLike();
                    mMusicView.updateLikeState(formatMusicViewBean(mCurrentPlayInfo));
                }
            }

            if (mMusicModel == null) {
                LogUtil.info(TAG, "");
            } else {
                //todo 对界面的Menu进行设置
                int modeTimerType = getModeTimerType(mode.getTimerDuration() * 1000);

                //todo 更新播放定时
                if (mMusicModel.isStartPlayerStopTimer()) {
                    // The timer type is pushed to the model only when isStartPlayerStopTimer
                    // reports true.
                    mMusicModel.startTimeType(modeTimerType);
                }

                // Percent of the timer elapsed, computed in float; for example current 450 of
                // duration 900 gives 50.
                int timerProgress = (int) (((float) mode.getTimerCurrent() / mode.getTimerDuration()) * 100);
                mMusicModel.updateTimerProgress(timerProgress);
            }
        }
    }

    /**
     * Converts the loop step 1 to 4 into the model and view values 0, 99999, 2 and 3; any other
     * step returns 0.
     */
    private int getPlayerLoopType(int count) {
        int type = 0;
        if (count == 1) {
            type = 0;
        } else if (count == 2) {
            type = 99999;
        } else if (count == 3) {
            type = 2;
        } else if (count == 4) {
            type = 3;
        }
        return type;
    }

    /**
     * Passes 1 and 2 through unchanged; any other mode becomes 1.
     */
    private int getPlayerModeType(int mode) {
        int type;
        if (mode == 1) {
            type = 1;
        } else if (mode == 2) {
            type = 2;
        } else {
            type = 1;
        }
        return type;
    }

    /**
     * Matches exact millisecond durations: 0 gives 1, 900000 (15 minutes) gives 2, 1800000 gives
     * 3, 2700000 gives 4 and 3600000 gives 5. Any other duration also returns 1, the same as no
     * timer.
     */
    private int getModeTimerType(long timeDuration) {
        if (timeDuration == 0L) {
            timeDuration = 1;
        } else if (timeDuration == 900000L) {
            timeDuration = 2;
        } else if (timeDuration == 1800000L) {
            timeDuration = 3;
        } else if (timeDuration == 2700000L) {
            timeDuration = 4;
        } else if (timeDuration == 3600000L) {
            timeDuration = 5;
        } else {
            timeDuration = 1;
        }
        return (int) timeDuration;
    }


    /**
     * A failed remote request re-enables swiping that onPositionScrollChange disabled, since no
     * content change will arrive to do it.
     */
    @Override
    public void onRemotePlayerRequestFail() {
        enabledMusicScroll(true);
    }

    /**
     * Does nothing when the view is missing.
     */
    private void enabledMusicScroll(boolean isEnabledMusicScroll) {
        if (mMusicView == null) {
            //todo mMusicView为空
            LogUtil.info(TAG, "enabledMusicScroll() mMusicView == null.");
        } else {
            LogUtil.info(TAG, "enabledMusicScroll() isEnabledMusicScroll => " + isEnabledMusicScroll);
            mMusicView.enabledMusicScroll(isEnabledMusicScroll);
        }
    }

    @Override
    public void onRemoteCommandReceiveFinish(int command) {
        //todo 收到远程收到命令的回执
        LogUtil.info(TAG, "onRemoteCommandReceiveFinish() command => " + command);
    }

    //***************************************显示缓冲进度的方法内容**************************************************************
    private LoadingDialog mProgressDialog = null;
    /**
     * Created during field initialization on the main looper, so the timeout dismiss always runs
     * on the UI thread whatever thread posted it.
     */
    private Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handlerMainThreadMsg(msg);
        }
    };

    /**
     * todo 主界面线程的Messager内容
     */
    final void handlerMainThreadMsg(Message msg) {
        // Only the progress timeout code is handled; any other message is ignored.
        if (msg == null) {
            //todo 消息接收对象为空
            LogUtil.info(TAG, "handlerMainThreadMsg() msg == null.");
        } else {
            if (msg.what == SHOW_PROGRESS_CHECKED_TIME_OUT_WHAT) {
                //todo 取消当前Dialog对象
                dismissProgressDialog();
            }
        }
    }

    /**
     * Creates the dialog on first use, then calls dismissProgressDialog so a pending timeout from
     * an earlier click is removed. It then shows the dialog and posts a new five-second timeout.
     */
    private void displayProgressDialog() {
        if (mMessageHandler == null) {
            //todo 主界面的线程消息句柄
            LogUtil.info(TAG, "displayProgressDialog() mMessageHandler == null.");
        } else {
            //todo 更新等待超时的时间
            if (mProgressDialog == null) {
                mProgressDialog = new LoadingDialog(this);
            }
            // Without this call, an older timeout could close the dialog early, before five
            // seconds from this show.
            dismissProgressDialog();
            //展示播放圈
            mProgressDialog.show();
            //todo 投递超时消息
            mMessageHandler.sendEmptyMessageDelayed(SHOW_PROGRESS_CHECKED_TIME_OUT_WHAT, SHOW_PROGRESS_TIME_OUT_DELAYED);
        }
    }

    /**
     * Safe to call when nothing is showing: it closes the dialog only if visible and always drops
     * a pending timeout message.
     */
    private void dismissProgressDialog() {
        //todo 隐藏ProgressDialog
        if (mProgressDialog == null) {
            LogUtil.info(TAG, "mProgressDialog == null.");
        } else {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

        // Removing the timeout here keeps a dialog shown later from being closed by an older
        // message.
        if (mMessageHandler != null) {
            mMessageHandler.removeMessages(SHOW_PROGRESS_CHECKED_TIME_OUT_WHAT);
        }
    }
}
