package com.tencent.qspeakerclient.ui.music.view.refresh;

import android.view.View;

/**
 * Starts the refresh of a PtrFrameLayout. By default a pull may start one when the content is
 * scrolled to its top.
 */
public abstract class PtrDefaultHandler {

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content) {
        return content != null && !content.canScrollVertically(-1);
    }

    /**
     * Called when the user released the pull past the header; end it with frame.refreshComplete().
     */
    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
