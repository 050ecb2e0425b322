/*
 * Follows the music list's scroll state. The start of a drag calls showScrollPlay, and coming to
 * rest calls showPlaySelector. Dragging, settling and idle each store the new state in the view's
 * mMusicScrollState field.
 */
package com.tencent.qspeakerclient.ui.music.view;

import android.support.v7.widget.RecyclerView;

import com.tencent.qspeakerclient.util.LogUtil;

class MusicViewScrollListener extends RecyclerView.OnScrollListener {
    final MusicView musicView;

    MusicViewScrollListener(MusicView musicView) {
        this.musicView = musicView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // on drag
            LogUtil.info("QMusicView", "SCROLL_STATE_DRAGGING");
            musicView.showScrollPlay();
            // The state is written after the show call, so the field still holds the previous
            // state while showScrollPlay runs.
            musicView.mMusicScrollState = RecyclerView.SCROLL_STATE_DRAGGING;
        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            // on settling
            LogUtil.info("QMusicView", "SCROLL_STATE_SETTLING");
            // Settling, where a fling coasts on after the finger lifts, only updates the stored
            // state and changes nothing on screen.
            musicView.mMusicScrollState = RecyclerView.SCROLL_STATE_SETTLING;
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // on idle
            LogUtil.info("QMusicView", "SCROLL_STATE_IDLE");
            musicView.showPlaySelector();
            musicView.mMusicScrollState = RecyclerView.SCROLL_STATE_IDLE;
        }
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        // Adds nothing beyond the base class behavior.
        super.onScrolled(rv, dx, dy);
    }
}
