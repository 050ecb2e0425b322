/*
 * Describes a file to download by key, type and channel; the defaults are an empty key with type
 * and channel 0, outside the 1–4 type codes.
 */
package com.tencent.device.appsdk;

public class FileDownloadInfo
{
    /**
     * 下载文件信息
     */
    public String fileKey = "";
    /**
     * 下载文件类型
     */
    public int fileType = 0;

    /**
     * 下载文件的渠道
     */
    public int fileChanel = 0;

    // 文件类型值定义
    public final static int FILETYPE_IMAGE = 1; // 下载图片
    public final static int FILETYPE_AUDIO = 2; // 下载音频
    public final static int FILETYPE_VIDEO = 3; // 下载视频
    public final static int FILETYPE_OTHER = 4; // 下载其他文件
}
