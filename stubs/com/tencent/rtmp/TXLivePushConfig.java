/*
 * Stand-in for com.tencent.rtmp.TXLivePushConfig of the maker's live-video SDK, which is not
 * available (live video is not rebuilt): the pusher's settings; the app keeps the defaults.
 */
package com.tencent.rtmp;

public class TXLivePushConfig {
}
