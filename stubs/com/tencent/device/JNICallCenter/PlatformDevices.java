/*
 * A plain stand-in for the speaker platform's device management (behind the native libraries):
 * unbinding, and the firmware that the maker publishes for each product, which a speaker on an
 * older version is offered. ShadowTencentIMEngine's natives work on it and PlatformState and
 * answer through the engine's callbacks, as the native code does; a firmware update is carried
 * out by the speaker (SpeakerInfo). The public member acts as the outside world.
 */
package com.tencent.device.JNICallCenter;

import com.tencent.device.datadef.DeviceInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class PlatformDevices {

    /** Error codes: the speaker is not bound to the signed-in account; no update; not signed in. */
    static final int ERR_NOT_BOUND = 1, ERR_NO_UPDATE = 2, ERR_NOT_SIGNED_IN = 3;
    /** The OnDeviceOperationRst operation type of an unbind. */
    private static final int OP_UNBIND = 3;

    /** A firmware package published for a product. */
    static final class Firmware {
        final int version;
        final long size;
        final String title;

        Firmware(int version, long size, String title) {
            this.version = version;
            this.size = size;
            this.title = title;
        }
    }

    private static final Map<Integer, Firmware> firmware = new HashMap<Integer, Firmware>();
    private static int nextCookie = 1;

    private PlatformDevices() {
    }

    /** The maker publishes a firmware version (size in bytes) for the product. */
    public static synchronized void publishFirmware(int productId, int version, long size, String title) {
        firmware.put(productId, new Firmware(version, size, title));
    }

    static synchronized Firmware latest(int productId) {
        return firmware.get(productId);
    }

    /** The signed-in account's speaker with this din (a copy), or null. */
    static DeviceInfo signedInSpeaker(long din) {
        for (DeviceInfo speaker : PlatformState.signedInSpeakers()) {
            if (speaker.din == din) {
                return speaker;
            }
        }
        return null;
    }

    /** The signed-in account unbinds its speaker; the result follows, then its new list. */
    static boolean unBind(String serialNum) {
        if (PlatformState.selfTinyId() == 0L) {
            return false;
        }
        DeviceInfo speaker = PlatformState.signedInSpeaker(serialNum);
        operationResult(speaker, OP_UNBIND);
        if (speaker != null) {
            PlatformState.unbindFromSignedIn(speaker.din);
            if (speaker.isAdmin == 1) {
                PlatformFamily.forget(speaker.din);
            }
        }
        return true;
    }

    private static void operationResult(final DeviceInfo speaker, final int operation) {
        final long self = PlatformState.selfTinyId();
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                TencentIMEngine.OnDeviceOperationRst(speaker == null ? 0L : speaker.din, operation,
                        speaker == null ? ERR_NOT_BOUND : 0, self);
            }
        });
    }

    /** The speaker's AI data is erased (after an unbind): the names it knows its users by. */
    static int eraseAIAppInfo(long din) {
        final int cookie = cookie();
        final int result = PlatformState.selfTinyId() == 0L ? ERR_NOT_SIGNED_IN : 0;
        if (result == 0) {
            PlatformFamily.eraseNames(din);
        }
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                callEngine("OnEraseAIAppInfoResult", cookie, result);
            }
        });
        return cookie;
    }

    /** Whether newer firmware than the speaker runs is published for its product. */
    static int queryOTAUpdate(final String serialNum, final int productId) {
        final int cookie = cookie();
        final DeviceInfo speaker = PlatformState.signedInSpeaker(serialNum);
        final Firmware latest = latest(productId);
        final boolean offered = speaker != null && latest != null
                && latest.version > SpeakerInfo.version(speaker.din);
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                TencentIMEngine.onQueryOtaUpdate(speaker == null ? ERR_NOT_BOUND : 0, productId, serialNum,
                        offered ? 1 : 0, offered ? latest.title : "", "", "", offered ? latest.version : 0,
                        offered ? latest.size : 0L, cookie);
            }
        });
        return cookie;
    }

    /** Hands a firmware-update command to the signed-in account's speaker. */
    static boolean sendOtaMsg(long din, int cmd) {
        DeviceInfo speaker = signedInSpeaker(din);
        if (speaker == null) {
            return false;
        }
        SpeakerInfo.takeOta(speaker, cmd);
        return true;
    }

    static synchronized int cookie() {
        return nextCookie++;
    }

    /** Calls one of the engine's private callbacks, as the native code can. */
    static void callEngine(String name, Object... args) {
        for (Method method : TencentIMEngine.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                try {
                    method.setAccessible(true);
                    method.invoke(null, args);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no engine callback " + name);
    }

    static synchronized void reset() {
        firmware.clear();
        nextCookie = 1;
    }
}
