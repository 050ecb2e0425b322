/*
 * Shared audio constants: sample rates in hertz, channel counts, bit depths and a few small
 * integers. RATE_44K holds 44100, and all fields are static but not final.
 */
package com.tencent.liteav.basic.constants;

/**
 * 音频参数相关常量
 */
public class AudioParams {

    public static  int RATE_8K = 8000;
    public static  int RATE_16K = 16000;
    public static  int RATE_32K = 32000;
    public static  int RATE_44K = 44100;
    public static  int RATE_48K = 48000;

    public static  int CHANNEL_MONO = 1;
    public static  int CHANNEL_STEREO = 2;

    public static  int BITS_16 = 16;  // 16bit
    public static  int BITS_32 = 32;  // 32bit

    public static  int NONE = 0;
    public static  int TWO  = 2;
    public static  int THREE  = 3;
    public static  int FIVE  = 5;
    public static  int TWENTY_ONE  = 21;

}
