/*
 * Runnable that, when run, tells the model its timer has reached TIMER_STATE_FINISH; it holds
 * nothing but the model.
 */
package com.tencent.qspeakerclient.ui.music.model;

class MusicModelTimerFinishTask implements Runnable {
    final MusicModel musicModel;

    MusicModelTimerFinishTask(MusicModel model) {
        this.musicModel = model;
    }

    @Override
    public void run() {
        this.musicModel.notifyTimerStateChange(IMusicModel.TimerState.TIMER_STATE_FINISH);
    }
}
