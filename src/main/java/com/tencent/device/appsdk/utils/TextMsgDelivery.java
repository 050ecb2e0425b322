package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

import java.util.Iterator;

class TextMsgDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long din;
  final String text;
  
  TextMsgDelivery(ListenerHelper paramListenerHelper, long paramLong, String paramString)
  {
    this.listenerHelper = paramListenerHelper;
    this.din = paramLong;
    this.text = paramString;
  }
  
  public void run()
  {
    Iterator localIterator = this.listenerHelper.mTextMsgListenerList.iterator();
    while (localIterator.hasNext())
    {
      TDAppsdk.ITextMsgListener localITextMsgListener = (TDAppsdk.ITextMsgListener)localIterator.next();
      if (localITextMsgListener != null) {
        localITextMsgListener.onReceive(this.din, this.text);
      }
    }
  }
}
