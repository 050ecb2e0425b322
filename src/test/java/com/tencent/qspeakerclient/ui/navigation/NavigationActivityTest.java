/*
 * Checks that once the guide and QQ sign-in have been completed, a new start of the navigation
 * activity finishes at once and starts the login screen instead of showing the guide again.
 */
package com.tencent.qspeakerclient.ui.navigation;

import android.content.Intent;

import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.login.LoginMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run guide is shown once; later starts go straight to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @Test
    public void aStartAfterTheGuideWasFinishedGoesStraightToSignIn() {
        SignedIn.throughGuideAndQqSignIn(RuntimeEnvironment.getApplication());

        NavigationActivity again = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Finishing already during setup shows that no guide was shown.
        assertTrue(again.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Compared by class name, since the started intent names its target component.
        assertEquals(LoginMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
