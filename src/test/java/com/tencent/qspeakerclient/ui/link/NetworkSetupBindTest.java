/*
 * Follows a speaker with no network yet from the empty speaker list to a finished bind. The path
 * runs through the add prompt, a scanned code that carries a token, the link guide, the Wi-Fi
 * choice, the voice link that carries the password, and the bind screen. One home network and its
 * password are registered with the binding platform. The Wi-Fi manager is given a single scan
 * result with the same name, so the choice list has one row. Each screen is built from the intent
 * its predecessor started, and the looper is idled where work is queued.
 */
package com.tencent.qspeakerclient.ui.link;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.device.JNICallCenter.PlatformBinding;
import com.tencent.device.datadef.DeviceInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.link.wifi.impl.WifiChooseActivity;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.setting.AddDevicePromptActivity;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.ui.setting.EquipmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a speaker that is not on the network yet, from the add prompt of the empty speaker list:
 * guide, Wi-Fi choice, voice link, bind.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSetupBindTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSpeakerWaitingForItsNetworkIsSetUpByVoiceAndBound() throws Exception {
        PlatformBinding.addProduct(QrBindTest.PID, "小音箱", 1, 8);
        PlatformBinding.addNetwork("home", "secret99");
        // The speaker is placed offline with the same token the scanned code carries, and scanning
        // must then lead to the link guide.
        DeviceInfo speaker = PlatformBinding.placeSpeaker(QrBindTest.SN, QrBindTest.PID, "t0k", false);
        // The system hands each reader of the scan results its own copy, which the reader may clear.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<ScanResult>(
                Arrays.asList(ShadowScanResult.newInstance("home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2437))) {
            // With clear doing nothing, the single scan result stays available as row 0 each time
            // the choice screen reads the list.
            @Override
            public void clear() {
            }
        });
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        EquipmentActivity equipment = Robolectric.buildActivity(EquipmentActivity.class,
                SignedIn.throughGuideAndQqSignIn(app)).setup().get();
        // The add button of the empty list opens the add prompt, and the prompt's layout click
        // opens the camera.
        equipment.findViewById(R.id.bind_device_add_button_layout).performClick();
        AddDevicePromptActivity prompt = Robolectric.buildActivity(AddDevicePromptActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        prompt.findViewById(R.id.add_device_prompt_layout).performClick();

        ScanCode.show(shadowOf(app).getNextStartedActivity(),
                "https://xiaowei.tencent.com/device/qrcode?pid=" + QrBindTest.PID + "&sn=" + QrBindTest.SN + "&token=t0k");
        Intent guideIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(LinkGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        LinkGuideActivity guide = Robolectric.buildActivity(LinkGuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.link_guide_next).performClick();

        // The guide starts the Wi-Fi choice for a result. The result is later handed back by hand
        // with RESULT_OK and the choice screen's own result intent.
        Intent chooseIntent = shadowOf(guide).getNextStartedActivityForResult().intent;
        WifiChooseActivity choose = Robolectric.buildActivity(WifiChooseActivity.class, chooseIntent).setup().get();
        // Idling lets the choice screen fill its list from the scan results before row 0 is
        // clicked.
        ShadowLooper.idleMainLooper();
        ListView networks = (ListView) choose.findViewById(R.id.wifi_choose_list);
        shadowOf(networks).performItemClick(0);
        choose.mRightBtn.performClick();
        // The right button must close the choice screen with the picked network before the guide
        // can go on.
        assertTrue(choose.isFinishing());
        shadowOf(guide).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());

        LinkVoiceActivity voice = Robolectric.buildActivity(LinkVoiceActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) voice.findViewById(R.id.link_voice_password)).setText("secret99");
        // The typed password matches the one registered for the network, so after idling the
        // speaker must be online.
        voice.findViewById(R.id.link_voice_start).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PlatformBinding.isOnline(QrBindTest.SN));

        // With the speaker online, the next started screen must be the bind screen. That screen
        // must open the main screen and make the placed speaker current.
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals(LinkBindActivity.class.getName(), bind.getComponent().getClassName());
        Robolectric.buildActivity(LinkBindActivity.class, bind).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(NewQSMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(speaker.din, DevicesInfoHandler.getInstance().getCurrentDin());
    }
}
