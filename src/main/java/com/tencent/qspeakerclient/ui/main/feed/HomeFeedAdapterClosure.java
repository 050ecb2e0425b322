package com.tencent.qspeakerclient.ui.main.feed;

import android.view.View;

import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;

class HomeFeedAdapterClosure implements View.OnClickListener {
    final HomeFeedAdapter adapter;
    final HomeFeedData feedData;
    final int position;

    HomeFeedAdapterClosure(HomeFeedAdapter adapter, HomeFeedData feedData, int position) {
        this.adapter = adapter;
        this.feedData = feedData;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showFeedBackAlertDialog(view, this.feedData, this.position);
    }
}
