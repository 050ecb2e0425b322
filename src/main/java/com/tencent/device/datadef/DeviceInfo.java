package com.tencent.device.datadef;

import java.io.Serializable;

/**
 * A device as the native engine describes it. InnerTypeConvertUtil copies the same fields to and
 * from the app-facing com.tencent.device.appsdk.DeviceInfo. productType 2 is a Bluetooth device
 * (SDKDef.DeviceProductType); it is passed between the bind screens as a Serializable extra.
 */
public class DeviceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String osPlatform;
    public String osVersion;
    public int netType;
    public String netDetail;
    public String netAddress;
    public String netAPN;

    public String name;
    public String remark;
    public int type;
    public String serialNum;
    public int productId;
    public String appSecret;
    public long din;

    public int isAdmin;
    public int status;

    public int userStatus;
    public int productType;
    public int productVer;
    public int SSOBid_Platform;
    public String SSOBid_Version;

    public DeviceInfo() {
    }

    /**
     * A separate copy with the same field values; every field is a primitive or an immutable
     * String, so copying the fields is a deep copy.
     */
    public DeviceInfo deepCopy() {
        DeviceInfo copy = new DeviceInfo();
        copy.osPlatform = osPlatform;
        copy.osVersion = osVersion;
        copy.netType = netType;
        copy.netDetail = netDetail;
        copy.netAddress = netAddress;
        copy.netAPN = netAPN;
        copy.name = name;
        copy.remark = remark;
        copy.type = type;
        copy.serialNum = serialNum;
        copy.productId = productId;
        copy.appSecret = appSecret;
        copy.din = din;
        copy.isAdmin = isAdmin;
        copy.status = status;
        copy.userStatus = userStatus;
        copy.productType = productType;
        copy.productVer = productVer;
        copy.SSOBid_Platform = SSOBid_Platform;
        copy.SSOBid_Version = SSOBid_Version;
        return copy;
    }
}
