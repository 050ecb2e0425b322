package com.tencent.qspeakerclient.ui.main.feed;

import android.content.DialogInterface;
import android.view.View;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;
import com.tencent.qspeakerclient.core.worker.ThreadManager;

class HomeFeedAdapterClosure2 implements DialogInterface.OnClickListener {
    final HomeFeedAdapter adapter;
    final HomeFeedData feedData;
    final int position;
    final View view;

    HomeFeedAdapterClosure2(HomeFeedAdapter adapter, View view, HomeFeedData feedData, int position) {
        this.adapter = adapter;
        this.view = view;
        this.feedData = feedData;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ThreadManager.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setBackgroundResource(R.drawable.ic_launcher);
                    feedData.setIsHasFeedBack(true);
                    adapter.updateFeedDate(feedData, position);
                }
            }
        });
    }
}
