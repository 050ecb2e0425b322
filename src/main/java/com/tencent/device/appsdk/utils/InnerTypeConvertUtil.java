/*
 * Converts data points and device records between the app SDK types and the native-facing types,
 * one direction per overload of convert. Each array overload returns null for a null array, keeps
 * the length and calls the matching single-item convert, so null elements become null entries. The
 * DeviceInfo copies go field by field in both directions, so a field added to either class is
 * dropped in conversion until both copy lists name it.
 */
package com.tencent.device.appsdk.utils;

import android.text.TextUtils;

import com.tencent.device.JNICallCenter.DataPoint;
import com.tencent.device.appsdk.DeviceInfo;

public class InnerTypeConvertUtil {
    public InnerTypeConvertUtil(){

    }
    /**
     * Outgoing points are always sent as a set_data_point command of type string. A null value is
     * replaced by an empty string on the caller's own object, not only in the result.
     */
    public static DataPoint convert(com.tencent.device.appsdk.DataPoint dp) {
        DataPoint result = null;

        if (dp != null){
            if (dp.value == null){
                dp.value = "";
            }

            result = new DataPoint("set_data_point", dp.id, "string", dp.value);
        }

        return result;
    }

    public static DataPoint[] convert(com.tencent.device.appsdk.DataPoint[] dps) {
        DataPoint[] result = null;

        if (dps != null){
             result = new DataPoint[dps.length];
             for(int i = 0; i < dps.length; i++) {
                 result[i] = convert(dps[i]);
             }
        }

        return result;
    }

    /**
     * Plain DeviceInfo in this file means the app SDK class, because of the import. The datadef
     * class is always written out in full.
     */
    public static com.tencent.device.appsdk.DeviceInfo convert(com.tencent.device.datadef.DeviceInfo deviceInfo) {
        DeviceInfo result = null;

        if (deviceInfo != null){
            result = new com.tencent.device.appsdk.DeviceInfo();

            result.osPlatform = deviceInfo.osPlatform;
            result.osVersion = deviceInfo.osVersion;
            result.netType = deviceInfo.netType;
            result.netDetail = deviceInfo.netDetail;
            result.netAddress = deviceInfo.netAddress;
            result.netAPN = deviceInfo.netAPN;

            result.name = deviceInfo.name;
            result.remark = deviceInfo.remark;
            result.type = deviceInfo.type;
            result.serialNum = deviceInfo.serialNum;
            result.productId = deviceInfo.productId;
            result.appSecret = deviceInfo.appSecret;
            result.din = deviceInfo.din;

            result.isAdmin = deviceInfo.isAdmin;
            result.status = deviceInfo.status;

            result.userStatus = deviceInfo.userStatus;
            result.productType = deviceInfo.productType;
            result.productVer = deviceInfo.productVer;
            result.SSOBid_Platform = deviceInfo.SSOBid_Platform;
            result.SSOBid_Version = deviceInfo.SSOBid_Version;
        }

        return result;
    }

    public static com.tencent.device.appsdk.DeviceInfo[] convert(com.tencent.device.datadef.DeviceInfo[] deviceInfo) {
        DeviceInfo[] result = null;

        if (deviceInfo != null){
            result = new com.tencent.device.appsdk.DeviceInfo[deviceInfo.length];

            for (int i = 0; i < result.length; i++){
                result[i] = convert(deviceInfo[i]);
            }
        }

        return result;
    }

    /**
     * Mirrors the conversion above and copies the same field list in the other direction, so the
     * two lists must be kept in step.
     */
    public static com.tencent.device.datadef.DeviceInfo convert(com.tencent.device.appsdk.DeviceInfo deviceInfo) {
        com.tencent.device.datadef.DeviceInfo result = null;

        if (deviceInfo != null){
            result = new com.tencent.device.datadef.DeviceInfo();

            result.osPlatform = deviceInfo.osPlatform;
            result.osVersion = deviceInfo.osVersion;
            result.netType = deviceInfo.netType;
            result.netDetail = deviceInfo.netDetail;
            result.netAddress = deviceInfo.netAddress;
            result.netAPN = deviceInfo.netAPN;

            result.name = deviceInfo.name;
            result.remark = deviceInfo.remark;
            result.type = deviceInfo.type;
            result.serialNum = deviceInfo.serialNum;
            result.productId = deviceInfo.productId;
            result.appSecret = deviceInfo.appSecret;
            result.din = deviceInfo.din;

            result.isAdmin = deviceInfo.isAdmin;
            result.status = deviceInfo.status;

            result.userStatus = deviceInfo.userStatus;
            result.productType = deviceInfo.productType;
            result.productVer = deviceInfo.productVer;
            result.SSOBid_Platform = deviceInfo.SSOBid_Platform;
            result.SSOBid_Version = deviceInfo.SSOBid_Version;
        }

        return result;
    }

    /**
     * The incoming seq arrives as text and becomes an int only when it is non-empty and all
     * digits. "42" gives 42, while "-1", "4a" or null leave 0. A digit string beyond
     * Integer.MAX_VALUE, such as "3000000000", still reaches parseInt, which throws
     * NumberFormatException.
     */
    public static com.tencent.device.appsdk.DataPoint convert(DataPoint dp) {
        com.tencent.device.appsdk.DataPoint result = null;

        if (dp != null){
            result = new com.tencent.device.appsdk.DataPoint();

            result.id = dp.mProperityId;
            result.retCode = dp.mRetCode;
            result.value = dp.mValue;
            // seq is set to 0 before the parse, so a point without a usable seq still gets a
            // defined value.
            result.seq = 0;

            if (!TextUtils.isEmpty(dp.mSeq) && TextUtils.isDigitsOnly(dp.mSeq)){
                result.seq = Integer.parseInt(dp.mSeq);
            }
        }

        return result;
    }

    public static com.tencent.device.appsdk.DataPoint[] convert(DataPoint[] dps) {
        com.tencent.device.appsdk.DataPoint[] result = null;

        if (dps != null){

            result = new com.tencent.device.appsdk.DataPoint[dps.length];
            for (int i = 0; i < dps.length; i++){
                result[i] = convert(dps[i]);
            }
        }

        return result;
    }
}
