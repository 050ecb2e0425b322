/*
 * Turns play-state callbacks from the device SDK into notifications for registered listeners. The
 * constructor reads the current device din, wires a ProgressHandler back to this object and
 * registers with TDAIAudio. Each onChange is filtered by source din, a null state and the app
 * name. The state that passes is stored in mPlayState, and its playState code goes to every
 * play-state listener. Listeners live in four copy-on-write sets, one per event type, managed
 * through two generic helpers that ignore null arguments.
 */
package com.tencent.qspeakerclient.ui.music.remote;

import android.app.Application;
import android.text.TextUtils;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAINewAudioPlayState;
import com.tencent.qspeakerclient.ui.music.remote.progress.IProgressHandler;
import com.tencent.qspeakerclient.ui.music.remote.progress.ProgressHandler;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class RemoteMediaManager implements TDAIAudio.IPlayStateChangeListener,IRemoteMediaManager, IProgressHandler.OnProgressChangeListener {

  private Application mApplication;
  private static volatile IRemoteMediaManager INSTANCE = null;
  private static final String TAG = "RemoteMediaManager";
  /**
   * Adding the same listener twice keeps one entry. Notify loops iterate a snapshot, so a listener
   * may add or remove listeners during its callback without a ConcurrentModificationException.
   */
  private Set<OnRemotePreloadMediaChangeListener> mOnRemotePreloadMediaChangeListenerSet;
  private Set<OnRemoteMediaChangeListener> mOnRemoteMediaChangeListenerSet;
  private Set<OnPlayProgressChangeListener> mOnPlayProgressChangeListenerSet;
  private Set<OnPlayStateChangeListener> mOnPlayStateChangeListenerSet;
  /**
   * Only events from this device are forwarded. It starts from DevicesInfoHandler at construction
   * and setCurrentDeviceDin() replaces it.
   */
  private long mCurrentDeviceDin;
  private ProgressHandler mProgressHandler;
  /**
   * Last accepted state; it stays null until an event passes every filter in onChange().
   */
  private TXAINewAudioPlayState mPlayState = null;

  /**
   * The sets, progress handler and din are all set up before registering with TDAIAudio, so a
   * callback that arrives right after registration finds them in place.
   */
  private RemoteMediaManager(Application application) {
    mApplication = application;
    mOnRemotePreloadMediaChangeListenerSet = new CopyOnWriteArraySet<>();
    mOnRemoteMediaChangeListenerSet = new CopyOnWriteArraySet<>();
    mOnPlayProgressChangeListenerSet = new CopyOnWriteArraySet<>();
    mOnPlayStateChangeListenerSet = new CopyOnWriteArraySet<>();
    mProgressHandler = new ProgressHandler();
    mProgressHandler.setOnProgressChangeListener(this);
    mCurrentDeviceDin = DevicesInfoHandler.getInstance().getCurrentDin();
    TDAIAudio.registerPlayStateChangeListener(this);
  }

  /**
   * Only the first call uses the application; later calls return the existing instance and ignore
   * the argument. The lock is the interface's class object.
   */
  public static IRemoteMediaManager instance(Application application) {
    if (null == INSTANCE) {
      synchronized (IRemoteMediaManager.class) {
        if (null == INSTANCE) {
          INSTANCE = new RemoteMediaManager(application);
        }
      }
    }
    return INSTANCE;
  }
  @Override
  public void setCurrentDeviceDin(long din) {
    this.mCurrentDeviceDin = din;
  }

  @Override
  public void play(int pos, TXAIAudioPlayInfo info) {
  }

  @Override
  public void play(int pos, TXAINewAudioPlayState state) {
  }

  @Override
  public void setSeek(long seek) {
  }

  @Override
  public void setLike(String playId, boolean isLike) {
  }

  @Override
  public void addOnRemotePreloadMediaChangeListener(OnRemotePreloadMediaChangeListener remotePreloadMediaChangeListener) {
    addListenerToSet(mOnRemotePreloadMediaChangeListenerSet, remotePreloadMediaChangeListener);
  }

  @Override
  public void removeOnRemoteLoadMediaChangeListener(OnRemotePreloadMediaChangeListener remotePreloadMediaChangeListener) {
    removeListenerToSet(mOnRemotePreloadMediaChangeListenerSet, remotePreloadMediaChangeListener);
  }

  @Override
  public void addOnRemoteMediaChangeListener(OnRemoteMediaChangeListener remoteMediaChangeListener) {
    addListenerToSet(mOnRemoteMediaChangeListenerSet, remoteMediaChangeListener);
  }

  @Override
  public void removeOnRemoteMediaChangeListener(OnRemoteMediaChangeListener remoteMediaChangeListener) {
    removeListenerToSet(mOnRemoteMediaChangeListenerSet, remoteMediaChangeListener);
  }

  @Override
  public void addOnPlayProgressChangeListener(OnPlayProgressChangeListener playProgressChangeListener) {
    addListenerToSet(mOnPlayProgressChangeListenerSet, playProgressChangeListener);
  }

  @Override
  public void removeOnPlayProgressChangeListener(OnPlayProgressChangeListener playProgressChangeListener) {
    removeListenerToSet(mOnPlayProgressChangeListenerSet, playProgressChangeListener);
  }

  @Override
  public void addOnPlayStateChangeListener(OnPlayStateChangeListener playStateChangeListener) {
    addListenerToSet(mOnPlayStateChangeListenerSet, playStateChangeListener);
  }

  @Override
  public void removeOnPlayStateChangeListener(OnPlayStateChangeListener playStateChangeListener) {
    removeListenerToSet(mOnPlayStateChangeListenerSet, playStateChangeListener);
  }

  /**
   * The order of checks matters: state.appName is read only after the null check, and events from
   * other devices are dropped first.
   */
  @Override
  public void onChange(long fromDin, TXAINewAudioPlayState state, String playId) {
    LogUtil.log(TAG, "onChange() fromDin > " + fromDin +",playId > "+playId);
    if (fromDin != mCurrentDeviceDin) {
      LogUtil.log(TAG, "onChange() fromDin != mCurrentDeviceDin.");
      return;
    }
    if (state == null) {
      LogUtil.log(TAG, "onChange() state == null.");
      return;
    }

    // Events from apps outside the accepted list return without touching mPlayState, so the
    // previous accepted state remains.
    if(!isDisposeMedia(state.appName)){
      return;
    }

    mPlayState = state;
    changeMediaPlayState();

  }

  @Override
  public void onProgressChange(long current, long duration) {
  }

  //通知当前播放状态
  private void changeMediaPlayState() {
     // Covers a call made before any state has been accepted.
     if (mPlayState == null) {
        LogUtil.log(TAG, "changeMediaPlayState() mPlayState == null.");
        return;
     }

     notifyPlayStateChange(mPlayState.playState);
  }

  /**
   * Play state 1 sets seek and duration before start(), so the run begins from the given point.
   * States 2, 4 and 5 stop the handler, and any other code leaves it untouched.
   */
  private void startProgressTask(int playState, long duration, long seek) {
    if (null == mProgressHandler) {
      LogUtil.log(TAG, "startProgressTask() mProgressHandler == null.");
      return;
    }
    switch (playState) {
      case 1:
        mProgressHandler.setSeek(seek);
        mProgressHandler.setDuration(duration);
        mProgressHandler.start();
        break;
      case 2:
        mProgressHandler.stop();
        break;
      case 4:
        mProgressHandler.stop();
        break;
      case 5:
        mProgressHandler.stop();
        break;
    }
  }

  private void requestPlayInfo(){
  }


  /**
   * Matching is exact and case-sensitive against a fixed list of names. A null name matches none
   * of them and returns false.
   */
  private boolean isDisposeMedia(String appName){
    if(TextUtils.equals(appName,"流媒体-音乐")
        || TextUtils.equals(appName,"点播")
        || TextUtils.equals(appName,"音乐")
        || TextUtils.equals(appName,"我的歌单")
        || TextUtils.equals(appName,"miniapp-music")

        || TextUtils.equals(appName,"寓言故事")
        || TextUtils.equals(appName,"诗词国学")
        || TextUtils.equals(appName,"儿童百科")
        || TextUtils.equals(appName,"英语学习")
        || TextUtils.equals(appName,"流媒体-热门节目")

        || TextUtils.equals(appName,"企鹅FM相声评书")
        || TextUtils.equals(appName,"流媒体-传统电台")
        || TextUtils.equals(appName,"流媒体-语音直播")
        || TextUtils.equals(appName,"流媒体-睡前故事")
        || TextUtils.equals(appName,"互动-笑话")

        || TextUtils.equals(appName,"动态资讯-新闻")
        || TextUtils.equals(appName,"FM小说")
        || TextUtils.equals(appName,"FM_H5")
        ){
      return true;
    }else{
      return false;
    }
  }

  /**
   * Each notify method calls the registered listeners one by one on the caller's thread. An
   * exception from one listener ends the loop for those not yet called.
   */
  private void notifyPreloadMediaChange(List<TXAIAudioPlayInfo> infoList) {
    if (null == mOnRemotePreloadMediaChangeListenerSet) {
      LogUtil.log(TAG, "mOnRemotePreloadMediaChangeListenerSet == null.");
      return;
    }
    for (OnRemotePreloadMediaChangeListener listener :
        mOnRemotePreloadMediaChangeListenerSet) {
      listener.onPreloadMediaChange(infoList);
    }
  }

  private void notifyMediaInfoChange(TXAIAudioPlayInfo info) {
    if (null == mOnRemoteMediaChangeListenerSet) {
      LogUtil.log(TAG, "mOnRemoteMediaChangeListenerSet == null.");
      return;
    }
    for (OnRemoteMediaChangeListener listener :
        mOnRemoteMediaChangeListenerSet) {
      listener.onMediaInfoChange(info);
    }
  }

  private void notifyPlayProgressChange(long current, long duration, int percent) {
    if (null == mOnPlayProgressChangeListenerSet) {
      LogUtil.log(TAG, "mOnPlayProgressChangeListenerSet == null.");
      return;
    }
    for (OnPlayProgressChangeListener listener :
        mOnPlayProgressChangeListenerSet) {
      listener.onPlayProgressChange(current, duration, percent);
    }
  }

  /**
   * Invoked from onChange, so listeners run on the thread that delivered that callback.
   */
  private void notifyPlayStateChange(int state) {
    if (null == mOnPlayStateChangeListenerSet) {
      LogUtil.log(TAG, "mOnPlayStateChangeListenerSet == null.");
      return;
    }
    for (OnPlayStateChangeListener listener :
        mOnPlayStateChangeListenerSet) {
      listener.onPlayStateChange(state);
    }
  }

  /**
   * A null set or listener is logged and ignored. Adding a listener that is already present leaves
   * the set unchanged.
   */
  private <LISTENER> void addListenerToSet(Set<LISTENER> listenerSet, LISTENER listener) {
    if (null == listenerSet) {
      LogUtil.log(TAG, "addListenerToSet() listenerSet == null.");
      return;
    }
    if (null == listener) {
      LogUtil.log(TAG, "addListenerToSet() listener == null.");
      return;
    }
    listenerSet.add(listener);
  }

  /**
   * Removing a listener that was never added does nothing.
   */
  private <LISTENER> void removeListenerToSet(Set<LISTENER> listenerSet, LISTENER listener) {
    if (null == listenerSet) {
      LogUtil.log(TAG, "removeListenerToSet() listenerSet == null.");
      return;
    }
    if (null == listener) {
      LogUtil.log(TAG, "removeListenerToSet() listener == null.");
      return;
    }
    listenerSet.remove(listener);
  }
}
