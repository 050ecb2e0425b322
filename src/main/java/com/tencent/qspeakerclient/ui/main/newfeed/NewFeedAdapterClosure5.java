package com.tencent.qspeakerclient.ui.main.newfeed;

import android.content.DialogInterface;
import android.view.View;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;
import com.tencent.qspeakerclient.core.worker.ThreadManager;

class NewFeedAdapterClosure5 implements DialogInterface.OnClickListener {
  final NewFeedAdapter adapter;
  final View view;
  final HomeFeedData feedData;
  final int position;

  NewFeedAdapterClosure5(NewFeedAdapter paramNewFeedAdapter, View paramView, HomeFeedData paramHomeFeedData, int paramInt) {
    this.adapter = paramNewFeedAdapter;
    this.view = paramView;
    this.feedData = paramHomeFeedData;
    this.position = paramInt;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    ThreadManager.getMainThreadHandler().post(new Runnable() {
      @Override
      public void run() {
        if (NewFeedAdapterClosure5.this.view != null) {
          NewFeedAdapterClosure5.this.view.setBackgroundResource(R.drawable.home_btn_wrong);
          NewFeedAdapterClosure5.this.feedData.setIsHasFeedBack(true);
          NewFeedAdapterClosure5.this.adapter.updateFeedDate(NewFeedAdapterClosure5.this.feedData, NewFeedAdapterClosure5.this.position);
        }
      }
    });
  }
}
