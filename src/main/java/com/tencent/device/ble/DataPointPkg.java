package com.tencent.device.ble;

import com.tencent.device.JNICallCenter.DataPoint;

/**
 * A data point a BLE device reported, kept with the cookie it was forwarded to the server under and
 * the device's din, so that it can be sent again when the forward fails.
 */
public class DataPointPkg {
    public DataPoint mDataPoint;
    public int mCookie;
    public long mDin;

    public DataPointPkg(DataPoint dataPoint, int cookie, long din) {
        mDataPoint = dataPoint;
        mCookie = cookie;
        mDin = din;
    }
}
