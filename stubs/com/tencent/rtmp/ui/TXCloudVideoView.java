/*
 * Stand-in for com.tencent.rtmp.ui.TXCloudVideoView of the maker's live-video SDK, which is not
 * available (live video is not rebuilt): the area a stream or camera preview shows in. No video
 * reaches it here, so it stays black.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void onDestroy() {
        removeAllViews();
    }
}
