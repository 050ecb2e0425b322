/*
 * Broadcasts one batch of received feed items to every registered feed-message listener when run;
 * nothing is removed, so listeners stay subscribed for later batches.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.AIFeedInfo;
import com.tencent.device.appsdk.TDAIAudio;

import java.util.Iterator;

class FeedMsgDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final AIFeedInfo[] aiFeedInfoList;
  
  FeedMsgDelivery(ListenerHelper listenerHelper, AIFeedInfo[] aiFeedInfoList)
  {
    this.listenerHelper = listenerHelper;
    this.aiFeedInfoList = aiFeedInfoList;
  }
  
  public void run()
  {
    Iterator iterator = this.listenerHelper.mFeedMsgListenerList.iterator();
    while (iterator.hasNext())
    {
      TDAIAudio.IAIFeedMsgListener listener = (TDAIAudio.IAIFeedMsgListener)iterator.next();
      // Null entries are skipped rather than failing the broadcast, and every listener receives
      // the same array instance, so changes one listener makes to it are seen by the next.
      if (listener != null) {
        listener.onReceive(this.aiFeedInfoList);
      }
    }
  }
}
