/*
 * Runs on the given looper and passes every message it receives to the activity's
 * handlerMainThreadMsg.
 */
package com.tencent.qspeakerclient.ui.music;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

 class MusicNewActivityMessageHandler extends Handler {
     private final MusicNewActivity activity;
     MusicNewActivityMessageHandler(final MusicNewActivity activity,Looper looper){
         super(looper);
         this.activity = activity;
     }
    @Override
    public void handleMessage(Message msg) {
        activity.handlerMainThreadMsg(msg);
    }
}
