/*
 * Decides whether the device supports NEON. It prefers the native helper's answer and falls back
 * to matching the device's ABI names against armeabi-v7a.
 */
package tv.danmaku.ijk.media.player.Util;

import android.os.Build;

import com.tencent.qqmusic.mediaplayer.util.Util4NativeCommon;

public class Util4Phone {

    private static boolean isArmV7a() {
        String s = getCpuInfoInternal();
        // Lowercases the concatenated ABI string, for example "armeabi-v7aarmeabi", and tests for
        // the substring. If no ABI information is found, the result is false.
        return s == null ? false : s.toLowerCase().contains("armeabi-v7a");
    }

    private static String getCpuInfoInternal() {
        String s = null;
        String s1 = Build.CPU_ABI;
        try {
            s = Build.CPU_ABI2;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (s1 == null)
            try {
                // SUPPORTED_ABIS is a static field read by reflection, hence get(null). Only its
                // first two entries are used.
                String as[] = (String[]) (String[]) Build.class.getDeclaredField("SUPPORTED_ABIS")
                        .get(null);
                if (as != null && as.length > 0) {
                    s1 = as[0];
                    if (as.length > 1)
                        s = as[1];
                }
            } catch (Exception exception1) {
                exception1.printStackTrace();
            }
        return s != null ? s1 + s : s1;
    }

    public static boolean isSupportNeon() {
        boolean neon;
        try {
            neon = Util4NativeCommon.isSupportNeon();
        } catch (Throwable e) {
            neon = isArmV7a();
        }
        return neon;
    }

}
