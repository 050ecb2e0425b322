/*
 * Runnable that, when run, tells the model its timer has moved to TIMER_STATE_STOP.
 */
package com.tencent.qspeakerclient.ui.music.model;

class MusicModelTimerStopTask implements Runnable {
    final MusicModel musicModel;

    MusicModelTimerStopTask(MusicModel model) {
        this.musicModel = model;
    }

    @Override
    public void run() {
        this.musicModel.notifyTimerStateChange(IMusicModel.TimerState.TIMER_STATE_STOP);
    }
}
