package com.tencent.qspeakerclient.ui.music;

import com.tencent.qspeakerclient.widget.toast.CommonToast;

class MusicNewActivityClosure implements CommonToast.OnCommonToastCallback {
    private final MusicNewActivity activity;
    MusicNewActivityClosure(final MusicNewActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCloseCallback() {
        CommonToast.dismiss();
    }
}
