package com.tencent.device.info;

/**
 * Extended program info the engine returns for TDAIAudio.getExtendInfo. The app reads none of its
 * members; it is handed on to the IGetExtendInfoCallback.
 */
public class TXAIExtendInfo {
}
