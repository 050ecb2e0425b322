/*
 * Stand-in for com.tencent.ugc.TXRecordCommon of the maker's video SDK, which is not available
 * (live video is not rebuilt): how a recording reports its progress and its result.
 */
package com.tencent.ugc;

import android.os.Bundle;

public class TXRecordCommon {
    public interface ITXVideoRecordListener {
        void onRecordEvent(int event, Bundle param);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }

    public static class TXRecordResult {
        /** 0 when the recording was saved. */
        public int retCode;
        public String descMsg;
        public String videoPath;
    }
}
