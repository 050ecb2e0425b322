/*
 * Handles the cancel button of the feed feedback dialog; its click handler is empty, so no feed
 * state changes.
 */
package com.tencent.qspeakerclient.ui.main.newfeed;

import android.content.DialogInterface;

class NewFeedAdapterFeedbackCancelListener implements DialogInterface.OnClickListener {
  final NewFeedAdapter adapter;

  NewFeedAdapterFeedbackCancelListener(NewFeedAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
