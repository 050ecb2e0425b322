package com.tencent.qspeakerclient;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Test helper: runs the main looper until a condition holds, while other threads (HTTP) answer. */
public final class Waiting {

    private Waiting() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000L;
        ShadowLooper.idleMainLooper();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10L);
            ShadowLooper.idleMainLooper();
        }
    }
}
