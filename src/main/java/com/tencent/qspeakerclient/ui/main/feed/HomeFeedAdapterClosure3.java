package com.tencent.qspeakerclient.ui.main.feed;

import android.content.DialogInterface;

class HomeFeedAdapterClosure3 implements DialogInterface.OnClickListener {
    final HomeFeedAdapter adapter;

    HomeFeedAdapterClosure3(HomeFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
