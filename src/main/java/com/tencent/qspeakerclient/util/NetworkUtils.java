/*
 * Answers two connectivity questions from Android system data: whether the active network is
 * connected, and whether a Wi-Fi scan result advertises no security scheme.
 */
package com.tencent.qspeakerclient.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;

public class NetworkUtils {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the scanned Wi-Fi network needs no password.
     */
    public static boolean isOpenNetwork(ScanResult result) {
        // A null result or capabilities string becomes empty, which matches no scheme and so
        // counts as open; for example "[WPA2-PSK-CCMP][ESS]" contains PSK and is not open.
        String capabilities = result == null || result.capabilities == null ? "" : result.capabilities;
        return !(capabilities.contains("WEP") || capabilities.contains("PSK")
                || capabilities.contains("EAP") || capabilities.contains("SAE"));
    }
}
