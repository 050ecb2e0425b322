/*
 * Starts device file downloads through one of three channels and maps message file types onto the
 * mini channel's type codes. downloadFile returns the id from the native download call, or 0 when
 * no download is started. setFileRecvLocation passes the receive directory to DeviceFile.init.
 */
package com.tencent.device.appsdk.utils;

import android.util.Base64;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.file.DeviceFile;

public class FileDownloadUtil {
    public static final int FILE_CHANNEL_FTN = 0x01;
    public static final int FILE_CHANNEL_URL = 0x02;
    public static final int FILE_CHANNEL_MINI = 0x03;
    public static final int MINI_ERR_FILE_TOO_LARGE = -5103058;
    private static String sTagName = "FileDownloadUtil";
    public FileDownloadUtil() {
    }

    public static final int MINITRANSFER_FILETYPE_IMAGE = 0x86A;
    public static final int MINITRANSFER_FILETYPE_AUDIO = 0x83C;
    public static final int MINITRANSFER_FILETYPE_VIDEO = 0x899;
    public static final int MINITRANSFER_FILETYPE_OTHER = 0x8CB;

    /**
     * Message types 1, 2 and 3 map to the image, audio and video codes. Any other value, including
     * 0 or a negative number, maps to the other code.
     */
    private static int msgFileType2MiniFileChannelFileType(int msgFileType) {
        int miniFileType;

        switch (msgFileType) {
            case 1: {
                miniFileType = MINITRANSFER_FILETYPE_IMAGE;
                break;
            }
            case 2: {
                miniFileType = MINITRANSFER_FILETYPE_AUDIO;
                break;
            }
            case 3: {
                miniFileType = MINITRANSFER_FILETYPE_VIDEO;
                break;
            }
            default: {
                miniFileType = MINITRANSFER_FILETYPE_OTHER;
                break;
            }
        }

        return miniFileType;
    }
    public static long downloadFile(String fileKey, int fileChannel, int msgFileType) {
        long fileID = 0L;

        if(fileChannel == FILE_CHANNEL_FTN) {
            // The FTN key arrives as Base64 text and is decoded to raw bytes. Malformed Base64
            // makes Base64.decode throw IllegalArgumentException.
            byte[] fileKeyData = Base64.decode(fileKey, Base64.NO_WRAP);
            fileID = DeviceFile.downloadFile(fileKeyData, 0L);
        } else if(fileChannel == FILE_CHANNEL_URL) {
            // URL channel downloads are not handled here
        } else if(fileChannel == FILE_CHANNEL_MINI) {
            // The mini channel takes the key as text, together with the mapped type code.
            fileID = TencentIMEngine.downloadMiniFile(fileKey, msgFileType2MiniFileChannelFileType(msgFileType));
        }

        // The URL channel and unknown channel values leave fileID at 0.
        return fileID;
    }

    public static void setFileRecvLocation(String path) {
        DeviceFile.init(path);
    }
}
