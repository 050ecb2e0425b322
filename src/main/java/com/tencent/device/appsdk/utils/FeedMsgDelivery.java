package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.AIFeedInfo;
import com.tencent.device.appsdk.TDAIAudio;

import java.util.Iterator;

class FeedMsgDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final AIFeedInfo[] aiFeedInfoList;
  
  FeedMsgDelivery(ListenerHelper paramListenerHelper, AIFeedInfo[] paramArrayOfAIFeedInfo)
  {
    this.listenerHelper = paramListenerHelper;
    this.aiFeedInfoList = paramArrayOfAIFeedInfo;
  }
  
  public void run()
  {
    Iterator localIterator = this.listenerHelper.mFeedMsgListenerList.iterator();
    while (localIterator.hasNext())
    {
      TDAIAudio.IAIFeedMsgListener localIAIFeedMsgListener = (TDAIAudio.IAIFeedMsgListener)localIterator.next();
      if (localIAIFeedMsgListener != null) {
        localIAIFeedMsgListener.onReceive(this.aiFeedInfoList);
      }
    }
  }
}
