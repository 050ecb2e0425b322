package com.tencent.qspeakerclient.ui.main.newfeed;

import android.content.DialogInterface;

class NewFeedAdapterClosure6 implements DialogInterface.OnClickListener {
  final NewFeedAdapter adapter;

  NewFeedAdapterClosure6(NewFeedAdapter paramNewFeedAdapter) {
    this.adapter = paramNewFeedAdapter;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
