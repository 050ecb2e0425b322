/*
 * A plain stand-in for the speaker platform's cloud side (not rebuilt) that the web back ends
 * share with the platform: the A2 ticket that the platform issues to each signed-in account, which
 * a back end checks against the tiny id a request names, and the pushes that a back end sends to
 * the signed-in app through the platform.
 */
package com.tencent.device.JNICallCenter;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class PlatformCloud {

    private static final int A2_LENGTH = 16;
    private static final SecureRandom random = new SecureRandom();
    /** A2 tickets by the tiny id of the account they were issued to. */
    private static final Map<Long, byte[]> tickets = new HashMap<Long, byte[]>();

    private PlatformCloud() {
    }

    /** The A2 ticket of the account with this tiny id, issued at its first use; empty for none. */
    static synchronized byte[] a2(long tinyId) {
        if (tinyId == 0L) {
            return new byte[0];
        }
        byte[] a2 = tickets.get(tinyId);
        if (a2 == null) {
            a2 = new byte[A2_LENGTH];
            random.nextBytes(a2);
            tickets.put(tinyId, a2);
        }
        return a2.clone();
    }

    /** Whether hexA2 (two hex digits a byte) is the A2 ticket issued to the account of tinyId. */
    public static synchronized boolean isTicket(long tinyId, String hexA2) {
        byte[] a2 = tickets.get(tinyId);
        if (a2 == null || hexA2 == null || hexA2.length() != a2.length * 2) {
            return false;
        }
        byte[] given = new byte[a2.length];
        try {
            for (int i = 0; i < given.length; i++) {
                given[i] = (byte) Integer.parseInt(hexA2.substring(2 * i, 2 * i + 2), 16);
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return Arrays.equals(a2, given);
    }

    /** Pushes what a smart-home discovery found to the app, when the account of tinyId is signed in. */
    public static void pushDiscoverSkill(final long tinyId, final String skillInfo) {
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                if (PlatformState.selfTinyId() == tinyId) {
                    TencentIMEngine.onReceiveDiscoverSkill(skillInfo);
                }
            }
        });
    }

    static synchronized void reset() {
        tickets.clear();
    }
}
