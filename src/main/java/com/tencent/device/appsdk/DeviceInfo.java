/*
 * Carries one device's platform, network, product and binding fields between screens. It can be
 * serialized whole through Serializable or flattened field by field through Parcelable. The Parcel
 * constructor, reached through CREATOR, must read the twenty fields in exactly the order
 * writeToParcel writes them, because a Parcel holds no field names. A mismatch shifts every later
 * value, so a new field has to be added at the same position in both methods.
 */
package com.tencent.device.appsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A device as the app sees it, converted by InnerTypeConvertUtil from the engine's
 * com.tencent.device.datadef.DeviceInfo with the same fields. userStatus takes the TDDef.UserStatus
 * values and isAdmin is 1 for the owner. The settings screens hand it on as a Serializable extra
 * and read it back as a Parcelable one, so it is both.
 */
public class DeviceInfo implements Serializable, Parcelable {
    /**
     * Fixed version id used only by Java serialization. The Parcel path ignores it, so changing
     * Parcel order does not touch it, and changing it does not affect parcels.
     */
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
     * Reads back in write order: six network strings and ints, then the identity fields with din
     * as the only long, then the status and product ints, ending with SSOBid_Version. A null
     * string written by writeString comes back null.
     */
    protected DeviceInfo(Parcel source) {
        osPlatform = source.readString();
        osVersion = source.readString();
        netType = source.readInt();
        netDetail = source.readString();
        netAddress = source.readString();
        netAPN = source.readString();
        name = source.readString();
        remark = source.readString();
        type = source.readInt();
        serialNum = source.readString();
        productId = source.readInt();
        appSecret = source.readString();
        din = source.readLong();
        isAdmin = source.readInt();
        status = source.readInt();
        userStatus = source.readInt();
        productType = source.readInt();
        productVer = source.readInt();
        SSOBid_Platform = source.readInt();
        SSOBid_Version = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(osPlatform);
        dest.writeString(osVersion);
        dest.writeInt(netType);
        dest.writeString(netDetail);
        dest.writeString(netAddress);
        dest.writeString(netAPN);
        dest.writeString(name);
        dest.writeString(remark);
        dest.writeInt(type);
        dest.writeString(serialNum);
        dest.writeInt(productId);
        dest.writeString(appSecret);
        // din is the one 64-bit field, so it is written with writeLong to match readLong. Writing
        // it as an int would cut it to 32 bits and misalign every read after it.
        dest.writeLong(din);
        dest.writeInt(isAdmin);
        dest.writeInt(status);
        dest.writeInt(userStatus);
        dest.writeInt(productType);
        dest.writeInt(productVer);
        dest.writeInt(SSOBid_Platform);
        dest.writeString(SSOBid_Version);
    }

    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
