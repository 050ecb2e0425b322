/*
 * Stand-in for com.tencent.rtmp.ITXLivePlayListener of the maker's live-video SDK, which is not
 * available (live video is not rebuilt): events of a player (TXLiveConstants.PLAY_*).
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
