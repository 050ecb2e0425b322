/*
 * Stand-in for com.tencent.rtmp.TXLiveBase of the maker's live-video SDK, which is not available
 * (live video is not rebuilt): hands the stand-in player's and pusher's log lines to the listener.
 */
package com.tencent.rtmp;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();

    public ITXLiveBaseListener listener;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    static void log(String module, String text) {
        ITXLiveBaseListener target = INSTANCE.listener;
        if (target != null) {
            target.OnLog(1, module, text);
        }
    }
}
