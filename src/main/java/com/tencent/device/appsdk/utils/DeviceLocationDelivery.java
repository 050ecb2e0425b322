/*
 * Returns a device location lookup (result code, din, place name, address, latitude and longitude)
 * to the IGetDeviceLocationCallback waiting on the cookie. The entry is taken out of the shared
 * callbacks map before the type check.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class DeviceLocationDelivery implements Runnable {

    final int cookie;    final ListenerHelper listenerHelper;    final String latitude;    final String longitude;    final String poiAdd;    final String poiName;    final int result;    final long din;

    /**
     * The coordinates arrive and leave as unparsed strings. poiName, poiAdd, latitude and
     * longitude are all strings, so the order here must match onResult's order or values swap
     * silently.
     */
    DeviceLocationDelivery(final ListenerHelper listenerHelper, final int cookie, final int result, final long din, final String poiName, final String poiAdd, final String latitude, final String longitude) {
        this.listenerHelper = listenerHelper;
        this.cookie = cookie;
        this.result = result;
        this.din = din;
        this.poiName = poiName;
        this.poiAdd = poiAdd;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void run() {
        Object obj = listenerHelper.callbacks.remove(Integer.valueOf(cookie));
        if (obj != null && (obj instanceof TDAppsdk.IGetDeviceLocationCallback)) {
            ((TDAppsdk.IGetDeviceLocationCallback) obj).onResult(result, din, poiName, poiAdd, latitude, longitude);
        }
    }
}
