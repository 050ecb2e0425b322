/*
 * Stand-in for com.tencent.rtmp.ITXLivePushListener of the maker's live-video SDK, which is not
 * available (live video is not rebuilt): events of a pusher (TXLiveConstants.PUSH_*).
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
