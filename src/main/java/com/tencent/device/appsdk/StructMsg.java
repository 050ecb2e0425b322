/*
 * Groups message payload shapes as static nested classes; only the audio shape holds data, its
 * duration.
 */
package com.tencent.device.appsdk;

public class StructMsg
{
    //音频结构
    public static class AudioStructMsg
    {
        //时长
        public long duration;
    }

    //视频结构
    public static class VideoStructMsg
    {

    }

    //图片结构，暂时版本内无定义
    public static class PictureStructMsg
    {

    }
}
