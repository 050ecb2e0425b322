/*
 * Parses device QR code URLs into a product id, a serial number and a token. A DeviceQRCodeParser
 * is filled by parseQRCodeUrl, and callers then read its public fields.
 */
package com.tencent.device.appsdk.utils;

import android.text.TextUtils;

public class DeviceScannerUtil {
    private final String TAG = "DeviceScannerUtil";


    private static final String QCODE = "https://xiaowei.tencent.com/device/bind";
    private static final String QRCODE = "https://xiaowei.tencent.com/device/qrcode";
    private static final String PARAM_PID = "pid";
    private static final String PARAM_SN = "sn";
    private static final String PARAM_TOKEN = "token";

    private static final int PARAM_PID_MIN_VALUE = 1000000000;
    private static final int PARAM_SN_LEN = 16;

    public static class DeviceQRCodeParser {
        public int pid = 0;
        public String strDevSN = "";
        public String strDevToken = "";

        public DeviceQRCodeParser() {
        }

        /**
         * Only URLs that start with one of the two prefixes are read. The query after the first
         * '?' is split on '&' and '=', and the last pid, sn and token in it win. For
         * "...?pid=1000000001&sn=ABCDEFGHIJKLMNOP&token=t" it sets pid to 1000000001, the
         * 16-character sn and token t, and returns true.
         */
        public boolean parseQRCodeUrl(String qrcodeUrl) {
            if(qrcodeUrl == null) {
                return false;
            } else if(!qrcodeUrl.startsWith(QCODE) && !qrcodeUrl.startsWith(QRCODE)) {
                return false;
            } else {
                // Without a '?', indexOf gives -1, so the whole URL is split as parameters.
                String paramPart = qrcodeUrl.substring(qrcodeUrl.indexOf("?") + 1);
                if(TextUtils.isEmpty(paramPart)) {
                    return false;
                } else {
                    String pidStr = null;
                    String snStr = "";
                    String[] params = paramPart.split("&");
                    if(params != null) {
                        for(int i = 0; i < params.length; ++i) {
                            String[] nv = params[i].split("=");
                            // Pairs without exactly one '=', such as "pid=" or "token=a=b", are
                            // skipped.
                            if(nv != null && nv.length == 2) {
                                if(nv[0].equals("pid")) {
                                    pidStr = nv[1];
                                } else if(nv[0].equals("sn")) {
                                    snStr = nv[1];
                                } else if(nv[0].equals("token")) {
                                    // The token is stored at once, so it stays set even when the
                                    // call later returns false.
                                    this.strDevToken = nv[1];
                                }
                            }
                        }
                    }

                    // sn may be absent, but if present it must be exactly 16 characters. A pid
                    // that does not parse or overflows int fails here, and one below
                    // PARAM_PID_MIN_VALUE fails after it has been stored in this.pid.
                    if(!TextUtils.isEmpty(pidStr) && (TextUtils.isEmpty(snStr) || snStr.length() == 16)) {
                        try {
                            this.pid = Integer.parseInt(pidStr);
                        } catch (NumberFormatException e) {
                            return false;
                        }

                        if(this.pid < PARAM_PID_MIN_VALUE) {
                            return false;
                        } else {
                            this.strDevSN = snStr;
                            return true;
                        }
                    } else {
                        return false;
                    }
                }
            }
        }
    }
}
