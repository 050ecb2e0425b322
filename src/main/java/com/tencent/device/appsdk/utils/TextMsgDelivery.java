/*
 * Broadcasts a text message from a device id to every registered text-message listener, skipping
 * null entries; no listener is removed, and each receives the same id and text in the order the
 * collection's iterator gives.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

import java.util.Iterator;

class TextMsgDelivery
  implements Runnable
{
  final ListenerHelper listenerHelper;
  final long din;
  final String text;
  
  TextMsgDelivery(ListenerHelper listenerHelper, long din, String text)
  {
    this.listenerHelper = listenerHelper;
    this.din = din;
    this.text = text;
  }
  
  public void run()
  {
    Iterator iterator = this.listenerHelper.mTextMsgListenerList.iterator();
    while (iterator.hasNext())
    {
      TDAppsdk.ITextMsgListener listener = (TDAppsdk.ITextMsgListener)iterator.next();
      if (listener != null) {
        listener.onReceive(this.din, this.text);
      }
    }
  }
}
