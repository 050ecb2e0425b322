/*
 * Reads a scanned device QR code URL and stores its pid, serial number and token in one entity
 * that callers read back through getEntity(). URLs for the official bind and QR pages go to the
 * SDK's DeviceQRCodeParser. Any other URL is split by hand on '?', '&' and '=' by three lookup
 * helpers. A call that fails does not reset the entity, so it still holds whatever the last
 * successful parse wrote.
 */
package com.tencent.qspeakerclient.ui.link.parser;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.device.appsdk.utils.DeviceScannerUtil;
import com.tencent.qspeakerclient.util.LogUtil;

/**
 * 解析设备二维码URL，得到 pid、设备序列号和 token。
 */
public class DeviceQRCodeScannerParser {

    /**
     * One instance is reused for every parse, and the parser writes into it in place, so a
     * reference taken from getEntity() sees later successful parses.
     */
    private QRCodeParserEntity entity = new QRCodeParserEntity();

    /**
     * Returns true only when the entity was filled: either the SDK parser reported success, or the
     * manual path found a pid of at least 1000000000 and a non-empty serial and token. Empty input
     * and every failed check are logged and return false.
     */
    public boolean parseQRCodeUrl(String url) {

        boolean parseSuccess = false;

        if (TextUtils.isEmpty(url)) {

            LogUtil.info("DeviceQRCodeScannerParser", "parseQRCodeUrl() TextUtils.isEmpty(url).");

        } else {

            if (entity == null) entity = new QRCodeParserEntity();

            // 官方绑定地址交给 SDK 解析，其它地址手动解析参数
            if (url.contains("https://xiaowei.tencent.com/device/bind") ||
                url.contains("https://xiaowei.tencent.com/device/qrcode")) {

                DeviceScannerUtil.DeviceQRCodeParser parser = new DeviceScannerUtil.DeviceQRCodeParser();

                parseSuccess = parser.parseQRCodeUrl(url);

                // When the SDK parse fails, the entity is not touched.
                if (parseSuccess) {

                    entity.setPid(parser.pid);
                    entity.setDevSn(parser.strDevSN);
                    entity.setToken(parser.strDevToken);

                }

            } else {

                // These are plain substring checks on the whole URL, in this order, and the first
                // one missing is logged. Passing them does not mean the values can be parsed.
                if (!url.contains("pid")) {

                    LogUtil.info("DeviceQRCodeScannerParser", "parseQRCodeUrl() !url.contains(PARAM_PID).");

                } else if (!url.contains("sn")) {

                    LogUtil.info("DeviceQRCodeScannerParser", "parseQRCodeUrl() !url.contains(PARAM_SN).");

                } else if (!url.contains("token")) {

                    LogUtil.info("DeviceQRCodeScannerParser", "parseQRCodeUrl() !url.contains(PARAM_TOKEN).");

                } else if (!url.contains("?")) {

                    LogUtil.info("DeviceQRCodeScannerParser", "parseQRCodeUrl() url not params.");

                } else {

                    // The query keeps its leading '?'. For example,
                    // "x?pid=1700000001&sn=AB&token=t1" gives "?pid=1700000001&sn=AB&token=t1".
                    // The first piece is then "?pid=1700000001", which still contains "pid" and
                    // splits into two parts.
                    String params = url.substring(url.indexOf("?"));
                    int pid = obtainPidValue(params);
                    String devSn = obtainDevSNValue(params);
                    String token = obtainTokenValue(params);

                    // A pid that is missing or not numeric comes back as 0, so it fails here
                    // together with any real value below 1000000000.
                    if (pid < 1000000000) {

                        LogUtil.info("DeviceQRCodeScannerParser", "parseQRCodeUrl() pid < PARAM_PID_MIN_VALUE.");

                    } else if (TextUtils.isEmpty(devSn)) {

                        LogUtil.info("DeviceQRCodeScannerParser", "parseQRCodeUrl() TextUtils.isEmpty(devSn).");

                    } else if (TextUtils.isEmpty(token)) {

                        LogUtil.info("DeviceQRCodeScannerParser", "parseQRCodeUrl() TextUtils.isEmpty(token).");

                    } else {

                        entity.setPid(pid);
                        entity.setDevSn(devSn);
                        entity.setToken(token);

                        parseSuccess = true;

                    }

                }

            }

        }

        return parseSuccess;

    }

    /**
     * Takes the value from the first '&' piece that contains "pid" and splits on '=' into exactly
     * two parts. A piece with no '=' or with more than one is skipped, and the search moves on. If
     * nothing is found, or Integer.parseInt throws, the result is 0.
     */
    private int obtainPidValue(String param) {

        int pid = 0;

        if (TextUtils.isEmpty(param)) {

            LogUtil.info("DeviceQRCodeScannerParser", "obtainPidValue() TextUtils.isEmpty(param).");

        } else {

            String[] params = param.split("&");
            String pidStr = "";

            for (String x : params) {

                String[] keyValue = null;

                if (x.split("=")[0].contains("pid")) {

                    keyValue = x.split("=");

                }

                if (keyValue != null && keyValue.length == 2) {

                    pidStr = keyValue[1];
                    break;

                }

            }

            if (TextUtils.isEmpty(pidStr)) {

                pid = 0;

            } else {

                try {

                    pid = Integer.parseInt(pidStr);

                } catch (Exception e) {

                    e.printStackTrace();
                    pid = 0;

                }

            }

        }

        return pid;

    }

    /**
     * Same scan as obtainPidValue, keyed on "sn". The value stays a string, and "" means nothing
     * was found.
     */
    private String obtainDevSNValue(String param) {

        String devSn = "";

        if (TextUtils.isEmpty(param)) {

            LogUtil.info("DeviceQRCodeScannerParser", "obtainDevSNValue() TextUtils.isEmpty(param).");

        } else {

            String[] params = param.split("&");

            for (String x : params) {

                String[] keyValue = null;

                if (x.split("=")[0].contains("sn")) {

                    keyValue = x.split("=");

                }

                if (keyValue != null && keyValue.length == 2) {

                    devSn = keyValue[1];
                    break;

                }

            }

        }

        return devSn;

    }

    /**
     * Same scan keyed on "token", with "" meaning nothing was found.
     */
    private String obtainTokenValue(String param) {

        String token = "";

        if (TextUtils.isEmpty(param)) {

            LogUtil.info("DeviceQRCodeScannerParser", "obtainTokenValue() TextUtils.isEmpty(param).");

        } else {

            String[] params = param.split("&");

            for (String x : params) {

                String[] keyValue = null;

                if (x.split("=")[0].contains("token")) {

                    keyValue = x.split("=");

                }

                if (keyValue != null && keyValue.length == 2) {

                    token = keyValue[1];
                    break;

                }

            }

        }

        return token;

    }


    /**
     * Returns the shared entity itself, not a snapshot.
     */
    public QRCodeParserEntity getEntity() {
        return entity;
    }

    /**
     * Holds the parse result and can be passed between components as a Parcelable. Its fields are
     * public and also have getters and setters. The defaults are 0 and "", which is what an
     * unparsed result looks like.
     */
    public static class QRCodeParserEntity implements Parcelable {

        public int pid = 0;
        public String devSn = "";
        public String token = "";

        public QRCodeParserEntity() {
        }


        /**
         * The read order (int, string, string) must match writeToParcel exactly, or the fields
         * will be filled with the wrong values.
         */
        protected QRCodeParserEntity(Parcel in) {
            pid = in.readInt();
            devSn = in.readString();
            token = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(pid);
            dest.writeString(devSn);
            dest.writeString(token);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<QRCodeParserEntity> CREATOR = new QRCodeParserEntityCreator();

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getDevSn() {
            return devSn;
        }

        public void setDevSn(String devSn) {
            this.devSn = devSn;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

    }

}
