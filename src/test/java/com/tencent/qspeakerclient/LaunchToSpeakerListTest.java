/*
 * Without a bound speaker, the screen started after the guide and QQ sign-in is EquipmentActivity
 * with extra_refer_from set to 1.
 */
package com.tencent.qspeakerclient;

import android.content.Intent;

import com.tencent.qspeakerclient.ui.setting.EquipmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The start for a user with no speaker bound ends on the speaker list. */
@RunWith(RobolectricTestRunner.class)
public class LaunchToSpeakerListTest {

    @Test
    public void qqSignInWithNoBoundSpeakerEndsOnTheSpeakerList() {
        Intent next = SignedIn.throughGuideAndQqSignIn(RuntimeEnvironment.getApplication());

        assertEquals(EquipmentActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes the check fail when the extra is absent.
        assertEquals(1, next.getIntExtra("extra_refer_from", 0));
    }

}
