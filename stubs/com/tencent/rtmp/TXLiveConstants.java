/*
 * Stand-in for com.tencent.rtmp.TXLiveConstants of the maker's live-video SDK, which is not
 * available (live video is not rebuilt). The values are the stand-in's own, except that a push
 * begins with event 1002, the value the speaker reports for its own push (MonitorActivity).
 */
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;

    public static final int PUSH_EVT_OPEN_CAMERA_SUCC = 1001;
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    public static final int PUSH_WARNING_SERVER_DISCONNECT = 1101;
    public static final int PUSH_ERR_NET_DISCONNECT = -1001;

    public static final int PLAY_EVT_PLAY_BEGIN = 2001;
    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2002;
    public static final int PLAY_WARNING_VIDEO_PLAY_LAG = 2101;
}
