package com.tencent.qspeakerclient.ui.main.newfeed;

import android.content.DialogInterface;
import android.view.View;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;
import com.tencent.qspeakerclient.core.worker.ThreadManager;

class NewFeedAdapterFeedbackConfirmListener implements DialogInterface.OnClickListener {
  final NewFeedAdapter adapter;
  final View view;
  final HomeFeedData feedData;
  final int position;

  NewFeedAdapterFeedbackConfirmListener(NewFeedAdapter paramNewFeedAdapter, View paramView, HomeFeedData paramHomeFeedData, int paramInt) {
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
        if (NewFeedAdapterFeedbackConfirmListener.this.view != null) {
          NewFeedAdapterFeedbackConfirmListener.this.view.setBackgroundResource(R.drawable.home_btn_wrong);
          NewFeedAdapterFeedbackConfirmListener.this.feedData.setIsHasFeedBack(true);
          NewFeedAdapterFeedbackConfirmListener.this.adapter.updateFeedDate(NewFeedAdapterFeedbackConfirmListener.this.feedData, NewFeedAdapterFeedbackConfirmListener.this.position);
        }
      }
    });
  }
}
