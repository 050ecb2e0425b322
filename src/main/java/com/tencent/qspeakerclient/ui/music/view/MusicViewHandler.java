/*
 * Sends every message from the given looper's queue to the music view's data-change method, which
 * then runs on that looper's thread.
 */
package com.tencent.qspeakerclient.ui.music.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MusicViewHandler extends Handler {
    final MusicView musicView;

    MusicViewHandler(MusicView musicView, Looper mainLooper) {
        super(mainLooper);
        this.musicView = musicView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        musicView.handleMusicDataChange(msg);
    }
}
