/*
 * Subclassing the Gson TypeToken records its type argument, so getType() yields the
 * IntellectDeviceResultEntity type used to parse device list replies.
 */
package com.tencent.qspeakerclient.ui.home.model;

import com.google.gson.reflect.TypeToken;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectDeviceResultEntity;

class DeviceListTypeToken extends TypeToken<IntellectDeviceResultEntity> {

    final IntellectHomeDeviceModel owner;

    DeviceListTypeToken(IntellectHomeDeviceModel model) {
        this.owner = model;
    }
}
