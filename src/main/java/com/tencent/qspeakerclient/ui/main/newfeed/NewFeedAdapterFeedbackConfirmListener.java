/*
 * Handles the confirm button of the feed feedback dialog: it swaps the feedback button's
 * background, marks the item as having feedback and pushes the changed data back to the adapter at
 * the captured position.
 */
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

  NewFeedAdapterFeedbackConfirmListener(NewFeedAdapter adapter, View view, HomeFeedData feedData, int position) {
    this.adapter = adapter;
    this.view = view;
    this.feedData = feedData;
    this.position = position;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Posted to the main-thread handler so the view and the adapter are only touched on the UI
    // thread.
    ThreadManager.getMainThreadHandler().post(new Runnable() {
      @Override
      public void run() {
        // A null view skips everything, including the feedback flag and the adapter update.
        if (view != null) {
          view.setBackgroundResource(R.drawable.home_btn_wrong);
          feedData.setIsHasFeedBack(true);
          adapter.updateFeedDate(feedData, position);
        }
      }
    });
  }
}
