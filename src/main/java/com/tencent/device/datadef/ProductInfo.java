package com.tencent.device.datadef;

/**
 * What the platform knows of a product: its name and how a device of it joins the network.
 * linkType takes the SDKDef.DeviceLinkType values (1 voice link, 4 BLE), bindType the
 * SDKDef.DeviceBindType values.
 */
public class ProductInfo {
    public int linkType;
    public int bindType;
    public String deviceName;
}
