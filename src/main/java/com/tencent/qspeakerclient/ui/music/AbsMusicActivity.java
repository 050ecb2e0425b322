/*
 * Turns the hardware volume keys into device commands instead of changing local volume. Volume
 * down sends data point 100004 and volume up sends 100003 to the currently selected device, with
 * empty callbacks, and every other key falls through to the normal Activity handling.
 */
package com.tencent.qspeakerclient.ui.music;

import android.app.Activity;
import android.view.KeyEvent;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;

public class AbsMusicActivity extends Activity {
    /**
     * Returns true for both volume keys so the system does not also change the phone's own volume;
     * any other key returns whatever the superclass decides.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            DataPoint dataPoint = new DataPoint();
            dataPoint.id = 100004;
            dataPoint.value = "";
            TDAppsdk.sendDataPointMsg(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint, false, 10, 1, new TDAppsdk.IDataPointSendCallback() {
                public void onComplete(long l, int i) {
                }

                public void onAck(long l, long l1, DataPoint[] dataPoints) {
                }
            });
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            DataPoint dataPoint = new DataPoint();
            dataPoint.id = 100003;
            dataPoint.value = "";
            TDAppsdk.sendDataPointMsg(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint, false, 10, 1, new TDAppsdk.IDataPointSendCallback() {
                public void onComplete(long l, int i) {
                }

                public void onAck(long l, long l1, DataPoint[] dataPoints) {
                }
            });
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
