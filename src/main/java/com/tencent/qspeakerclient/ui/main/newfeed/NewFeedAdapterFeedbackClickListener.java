/*
 * Handles a click on a feed item's feedback button: it keeps the item's data and list position
 * from bind time and passes them, with the clicked view, to the adapter's showFeedBackAlertDialog.
 */
package com.tencent.qspeakerclient.ui.main.newfeed;

import android.view.View;

import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;

class NewFeedAdapterFeedbackClickListener implements View.OnClickListener {
  final NewFeedAdapter adapter;
  final HomeFeedData feedData;
  final int position;

  NewFeedAdapterFeedbackClickListener(NewFeedAdapter adapter, HomeFeedData feedData, int position) {
    this.adapter = adapter;
    this.feedData = feedData;
    this.position = position;
  }
  
  @Override
  public void onClick(View view) {
    this.adapter.showFeedBackAlertDialog(view, this.feedData, this.position);
  }
}
