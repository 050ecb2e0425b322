/*
 * When the toast reports it was closed, calls the static CommonToast.dismiss().
 */
package com.tencent.qspeakerclient.ui.music;

import com.tencent.qspeakerclient.widget.toast.CommonToast;

class MusicNewActivityToastCloseCallback implements CommonToast.OnCommonToastCallback {
    private final MusicNewActivity activity;
    MusicNewActivityToastCloseCallback(final MusicNewActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCloseCallback() {
        CommonToast.dismiss();
    }
}
