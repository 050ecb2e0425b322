/*
 * Broadcasts a device's new play state to every play-state listener, passing the device id, the
 * state and the state's playID as separate arguments.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAINewAudioPlayState;

import java.util.Iterator;

class PlayStateChangeDelivery implements Runnable {
   final ListenerHelper helper;
   final long din;
   final TXAINewAudioPlayState state;

   PlayStateChangeDelivery(ListenerHelper helper, long din, TXAINewAudioPlayState state) {
      this.helper = helper;
      this.din = din;
      this.state = state;
   }

   public void run() {
      Iterator iterator = this.helper.mPlayStateChangeListener.iterator();

      while(iterator.hasNext()) {
         TDAIAudio.IPlayStateChangeListener listener = (TDAIAudio.IPlayStateChangeListener)iterator.next();
         if (listener != null) {
            // state must be non-null whenever a non-null listener exists, because its playID is
            // read for each call.
            listener.onChange(this.din, this.state, this.state.playID);
         }
      }

   }
}
