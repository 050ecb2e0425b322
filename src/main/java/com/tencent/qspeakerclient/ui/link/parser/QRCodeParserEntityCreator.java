/*
 * Rebuilds DeviceQRCodeScannerParser.QRCodeParserEntity from a Parcel, and serves as that class's
 * CREATOR, through its protected Parcel constructor.
 */
package com.tencent.qspeakerclient.ui.link.parser;

import android.os.Parcel;
import android.os.Parcelable;

final class QRCodeParserEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createEntityArray(size);
    }

    /**
     * Works only because this class shares the entity's package, which gives it access to the
     * protected constructor.
     */
    public DeviceQRCodeScannerParser.QRCodeParserEntity createEntity(Parcel in) {
        return new DeviceQRCodeScannerParser.QRCodeParserEntity(in);
    }

    public DeviceQRCodeScannerParser.QRCodeParserEntity[] createEntityArray(int size) {
        return new DeviceQRCodeScannerParser.QRCodeParserEntity[size];
    }


}
