/*
 * When a popup is dismissed, this also dismisses the view's timer popup. The null and showing
 * checks make it do nothing when that popup is absent or already closed.
 */
package com.tencent.qspeakerclient.ui.music.view;

import android.widget.PopupWindow;

class MusicViewTimerDismissListener implements PopupWindow.OnDismissListener {
    final MusicView musicView;

    MusicViewTimerDismissListener(MusicView musicView) {
        this.musicView = musicView;
    }

    @Override
    public void onDismiss() {
        if (musicView.mMusicTimerPopupWindowView != null) {
            if (musicView.mMusicTimerPopupWindowView.isShowing()) {
                musicView.mMusicTimerPopupWindowView.dismiss();
            }
        }

    }
}
