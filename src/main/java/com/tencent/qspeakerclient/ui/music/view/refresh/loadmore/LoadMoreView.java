package com.tencent.qspeakerclient.ui.music.view.refresh.loadmore;

import android.content.Context;
import android.view.View;

import com.tencent.qspeakerclient.widget.refresh.DefaultLoadingView;

/**
 * The "loading" row at the end of a refresh frame's list.
 */
public class LoadMoreView extends DefaultLoadingView {

    public LoadMoreView(Context context) {
        super(context);
    }

    /**
     * Shows or hides the row's content; a hidden row takes no height in the list.
     */
    public void setFooterVisibility(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
