/*
 * Holds one lazily created Handler bound to the main looper, so post() from any thread queues the
 * Runnable to run later on the UI thread. A null Runnable is logged and dropped.
 */
package com.tencent.qspeakerclient.ui.music.model;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qspeakerclient.util.LogUtil;

public class PostHandler {

  private static volatile PostHandler INSTANCE = null;
  private Handler mPostHandler;
  private static final String TAG = "PostHandler";

  private PostHandler() {
    // Binding to the main looper here means the singleton can be created from any thread.
    mPostHandler = new Handler(Looper.getMainLooper());
  }

  public static PostHandler instance() {
    if (null == INSTANCE) {
      synchronized (PostHandler.class) {
        if (null == INSTANCE) {
          INSTANCE = new PostHandler();
        }
      }
    }
    return INSTANCE;
  }

  public void post(Runnable r) {
    if (null == r) {
      LogUtil.log(TAG, "runnable == null.");
      return;
    }
    if (null == mPostHandler) {
      LogUtil.log(TAG, "mPostHandler == null.");
      return;
    }
    mPostHandler.post(r);
  }

}
