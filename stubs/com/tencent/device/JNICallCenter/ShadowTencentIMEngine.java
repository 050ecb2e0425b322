/*
 * A plain stand-in for the speaker platform's native libraries behind TencentIMEngine, as a
 * Robolectric shadow (listed in src/test/resources/robolectric.properties). Each native that a job
 * calls works on PlatformState and answers later, on the main thread, through the engine's own
 * static callbacks, as the native code does. The other natives return 0, null or false.
 */
package com.tencent.device.JNICallCenter;

import com.tencent.device.appsdk.TDDef;
import com.tencent.device.datadef.DeviceInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(TencentIMEngine.class)
public class ShadowTencentIMEngine {

    @Implementation
    protected static boolean initApp(String cacheDir) {
        PlatformState.init(cacheDir);
        return true;
    }

    /**
     * Signs in the account named by the open id, or by the user id when there is none (TDAppsdk
     * passes its uin, sig, openId, key, openIdType and openIdSig in these places). Refused before
     * initApp; else the result and the online status follow.
     */
    @Implementation
    protected static boolean login(int appId, long uin, byte[] sigBytes, String userId, String sig,
                                   String openId, String key, int openIdType, String openIdSig,
                                   boolean highConnect) {
        if (!PlatformState.isInitialised()) {
            return false;
        }
        final String account = openId != null && !openId.isEmpty() ? openId : userId;
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                PlatformState.signIn(account);
                TencentIMEngine.onCallbackLogin(0);
                TencentIMEngine.onCallabackOnlineStatus(PlatformState.isOnline()
                        ? TDDef.AppStatus.APP_STATUS_ONLINE : TDDef.AppStatus.APP_ESTATUS_OFFLINE, 0);
            }
        });
        return true;
    }

    @Implementation
    protected static void logout() {
        PlatformState.signOut();
    }

    /** The signed-in account's tiny id, 0 when no one is signed in. */
    @Implementation
    protected static long getSelfUin() {
        return PlatformState.selfTinyId();
    }

    @Implementation
    protected static DeviceInfo[] getServerDeviceList() {
        return PlatformState.signedInSpeakers();
    }

    @Implementation
    protected static boolean updateServerDeviceList() {
        return requestDeviceList();
    }

    @Implementation
    protected static void updateDeviceStatus() {
        requestDeviceList();
    }

    /** The server answers a signed-in account with its list; no one else is asked. */
    private static boolean requestDeviceList() {
        if (PlatformState.selfTinyId() == 0L) {
            return false;
        }
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                TencentIMEngine.onDeviceListChange();
            }
        });
        return true;
    }

    /**
     * Hands a data point to the speaker with this din: the send result follows, and, when an ack
     * is wanted and the speaker answers this property, its ack with the answer.
     */
    @Implementation
    protected static int sendCCDataPointMsg(final DataPoint dp, final int cookie, final long din,
                                            final boolean needAck, int msgLifeTime, int channelId) {
        if (PlatformState.selfTinyId() == 0L) {
            return -1;
        }
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                TencentIMEngine.OnSendCCDataPointMsgResult(cookie, PlatformState.selfTinyId(), din, true);
                DataPoint[] ack = needAck ? Speaker.take(din, dp) : null;
                if (ack != null) {
                    TencentIMEngine.OnACKDPMsg(din, cookie, ack);
                }
            }
        });
        return 0;
    }

    // -- feed, music, history and collection (J3, J7-J9) --

    // -- alarms, device log upload, child profile (J10, J19-J21) --

    // -- binding a speaker (J5) --

    // -- managing speakers, account and friends, settings (J6, J15, J16) --

    // -- skills, smart home, photos, camera monitor, web, FM (J11-J14, J17, J18) --

    /** A new process: no platform state, and the engine's cached list is empty again. */
    @Resetter
    public static void reset() {
        PlatformState.reset();
        TencentIMEngine.mDeviceInfos.clear();
    }
}
