/*
 * Checks that Robolectric creates QSApplication from the manifest and that its start-up passes the
 * app's cache directory path to the platform.
 */
package com.tencent.qspeakerclient;

import android.app.Application;

import com.tencent.device.JNICallCenter.PlatformState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QSApplicationTest {

    @Test
    public void startsAsTheManifestApplicationAndInitialisesThePlatform() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof QSApplication);
        // PlatformState records the cache directory it was given, so equality shows the
        // initialisation ran.
        assertEquals(app.getCacheDir().getAbsolutePath(), PlatformState.cacheDir());
    }
}
