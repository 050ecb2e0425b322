/*
 * Shared base for the home screens that turns the hardware volume keys into volume commands for
 * the speaker. Each volume key press builds a DataPoint and sends it through TDAppsdk to the
 * device whose din DevicesInfoHandler currently holds. All other keys go to the normal Activity
 * handling. The subclasses that override onKeyDown handle only the back key themselves and pass
 * other keys here through super, so volume handling still works on those screens.
 */
package com.tencent.qspeakerclient.ui.home;

import android.app.Activity;
import android.view.KeyEvent;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;

public class IntellectBaseActivity extends Activity{


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Starts as true so both volume branches report the key as consumed, which keeps Android
        // from also applying it to the phone's own volume.
        boolean ret = true;

        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            DataPoint dp = new DataPoint();

            // data point id for volume down on the current device
            dp.id = 100004;

            // The command carries no payload; the id alone selects the action.
            dp.value = "";

            // The result of the send comes back to VolumeDownCallback, not to this method.
            TDAppsdk.sendDataPointMsg(DevicesInfoHandler.getInstance().getCurrentDin(),dp,false,10,1,new VolumeDownCallback(this));

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {


              DataPoint dp = new DataPoint();

              // data point id for volume up on the current device
              dp.id = 100003;

              dp.value = "";

              TDAppsdk.sendDataPointMsg(DevicesInfoHandler.getInstance().getCurrentDin(),dp,false,10,1,new VolumeUpCallback(this));

        } else {
            // Only non-volume keys reach the default handling and its return value.
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

}
