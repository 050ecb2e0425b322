package com.tencent.qspeakerclient.ui.main.newfeed;

import android.view.View;

import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;

class NewFeedAdapterFeedbackClickListener implements View.OnClickListener {
  final NewFeedAdapter adapter;
  final HomeFeedData feedData;
  final int position;

  NewFeedAdapterFeedbackClickListener(NewFeedAdapter paramNewFeedAdapter, HomeFeedData paramHomeFeedData, int paramInt) {
    this.adapter = paramNewFeedAdapter;
    this.feedData = paramHomeFeedData;
    this.position = paramInt;
  }
  
  @Override
  public void onClick(View paramView) {
    this.adapter.showFeedBackAlertDialog(paramView, this.feedData, this.position);
  }
}
