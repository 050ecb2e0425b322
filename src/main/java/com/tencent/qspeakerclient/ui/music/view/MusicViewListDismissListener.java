/*
 * When a popup is dismissed, this also dismisses the view's music list popup, but only if that
 * popup exists and is still showing.
 */
package com.tencent.qspeakerclient.ui.music.view;

import android.widget.PopupWindow;

class MusicViewListDismissListener implements PopupWindow.OnDismissListener{
    final MusicView musicView;

    MusicViewListDismissListener(MusicView mv) {
        musicView = mv;
    }

    @Override
    public void onDismiss() {

        if (musicView.mMusicListPopupWindowView != null) {
            if (musicView.mMusicListPopupWindowView.isShowing()) {
                musicView.mMusicListPopupWindowView.dismiss();
            }
        }
    }
}
