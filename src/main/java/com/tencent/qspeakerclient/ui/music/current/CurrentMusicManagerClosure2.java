package com.tencent.qspeakerclient.ui.music.current;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.qspeakerclient.util.LogUtil;

class CurrentMusicManagerClosure2 implements TDAIAudio.ISendCommonContrlCmdCallback {
    final CurrentMusicManager manager;
    final int command;
    final String playId;

    CurrentMusicManagerClosure2(CurrentMusicManager currentMusicManager, int i, String str) {
        this.manager = currentMusicManager;
        this.command = i;
        this.playId = str;
    }

    @Override
    public void onResult(int error, String errorText) {
        LogUtil.log("CurrentMusicManager", "sendCommonControlCmd onResult() command => " + this.command + "error => " + error + ",errorText => " + errorText);
        if (error == 0) {
            LogUtil.d("CurrentMusicManager", "sendCommonControlCmd()--\u300bonResult \u6b63\u5e38\u63a5\u6536");
        } else if (error == 1000) {
            LogUtil.d("CurrentMusicManager", "sendCommonControlCmd()--\u300bonResult \u540e\u53f0\u7cfb\u7edf\u9519\u8bef");
        } else if (error == 1001) {
            LogUtil.d("CurrentMusicManager", "sendCommonControlCmd()--\u300bonResult \u8bbf\u95ee\u793e\u5e73\u540e\u53f0\u9519\u8bef");
        } else if (error == 1002) {
            LogUtil.d("CurrentMusicManager", "sendCommonControlCmd()--\u300bonResult Push\u5931\u8d25-\u8bbe\u5907\u79bb\u7ebf");
        } else if (error == 1003) {
            LogUtil.d("CurrentMusicManager", "sendCommonControlCmd()--\u300bonResult \u53c2\u6570\u9519\u8bef");
        } else {
            LogUtil.d("CurrentMusicManager", "sendCommonControlCmd()--\u300bonResult \u5176\u4ed6\u9519\u8bef" + error);
        }
        this.manager.notifyResultSendCommonChange(this.command, error, errorText, this.playId, this.manager.mPlayState);
    }
}
