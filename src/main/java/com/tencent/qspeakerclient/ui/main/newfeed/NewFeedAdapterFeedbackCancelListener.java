package com.tencent.qspeakerclient.ui.main.newfeed;

import android.content.DialogInterface;

class NewFeedAdapterFeedbackCancelListener implements DialogInterface.OnClickListener {
  final NewFeedAdapter adapter;

  NewFeedAdapterFeedbackCancelListener(NewFeedAdapter paramNewFeedAdapter) {
    this.adapter = paramNewFeedAdapter;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
