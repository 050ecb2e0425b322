/*
 * Stand-in for com.tencent.rtmp.ITXLiveBaseListener of the maker's live-video SDK, which is not
 * available (live video is not rebuilt): receives the SDK's log lines.
 */
package com.tencent.rtmp;

public interface ITXLiveBaseListener {
    void OnLog(int level, String module, String log);
}
