package com.tencent.qspeakerclient.ui.link;

import android.app.Application;
import android.content.Intent;

import com.tencent.device.JNICallCenter.PlatformBinding;
import com.tencent.device.datadef.DeviceInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.ui.setting.EquipmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Binding a speaker that is on the network by its QR code, from the empty speaker list. */
@RunWith(RobolectricTestRunner.class)
public class QrBindTest {

    static final int PID = 1700004891;
    static final String SN = "QS20240000000001";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void scanningAnOnlineSpeakersCodeBindsItAndGoesHomeWithIt() throws Exception {
        PlatformBinding.addProduct(PID, "小音箱", 1, 8);
        DeviceInfo speaker = PlatformBinding.placeSpeaker(SN, PID, "t0k", true);
        Intent list = SignedIn.throughGuideAndQqSignIn(app);
        EquipmentActivity equipment = Robolectric.buildActivity(EquipmentActivity.class, list).setup().get();
        equipment.findViewById(R.id.add_equipment_center).performClick();

        ScanCode.show(shadowOf(app).getNextStartedActivity(),
                "https://xiaowei.tencent.com/device/bind?pid=" + PID + "&sn=" + SN + "&token=t0k");
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals(LinkBindActivity.class.getName(), bind.getComponent().getClassName());
        Robolectric.buildActivity(LinkBindActivity.class, bind).setup();
        ShadowLooper.idleMainLooper();

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(NewQSMainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(NewQSMainActivity.class, home).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(speaker.din, DevicesInfoHandler.getInstance().getCurrentDin());
        assertEquals(SN, DevicesInfoHandler.getInstance().getCurrentDeviceInfo().serialNum);
    }
}
