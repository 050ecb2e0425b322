/*
 * A plain stand-in for the speaker platform's bind service (behind the native libraries), with the
 * part of the world that binding needs: the products the platform knows, the speakers within the
 * phone's reach (each with its serial number, product id, token and whether it is on the network)
 * and the Wi-Fi networks with their passwords. ShadowTencentIMEngine's bind natives work on it and
 * answer through TencentIMEngine.onDeviceBindFlow and onVoiceLinkNotify, as the native code does.
 * The public members act as the outside world.
 */
package com.tencent.device.JNICallCenter;

import android.os.Handler;
import android.os.Looper;

import com.tencent.device.datadef.DeviceInfo;
import com.tencent.device.datadef.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlatformBinding {

    static final String SCAN = "SD_DEVICE_BIND_FLOW_SCAN";
    static final String BIND = "SD_DEVICE_BIND_FLOW_BIND";
    static final String CONFIG = "SD_DEVICE_BIND_FLOW_CONFIG";
    /** Scan results (SDKDef.DeviceScanResult). */
    static final int SCAN_NET_CONFIG = 1, SCAN_BLE = 3, SCAN_BIND = 4, SCAN_BOUND_BY_OTHER = 6,
            SCAN_TIMEOUT = -1, SCAN_NO_PRODUCT = -2, SCAN_NOT_FOUND = -4, SCAN_CROSS_NET = -7;
    /** The -7 error code of a token that is not the speaker's. */
    static final int ERR_TOKEN = 39;
    /** Config results (SDKDef.DeviceConfigResult). */
    static final int CONFIG_OK = 0, CONFIG_TIMEOUT = 2;
    /** Link type 4 is a Bluetooth product (SDKDef), product type 2 a Bluetooth device. */
    private static final int LINK_BLE = 4, TYPE_BLE = 2;
    private static final long FIRST_DIN = 144115188075855873L;

    /** A speaker within reach of the phone. */
    private static final class Nearby {
        final DeviceInfo speaker;
        final String token;
        boolean online;

        Nearby(DeviceInfo speaker, String token, boolean online) {
            this.speaker = speaker;
            this.token = token;
            this.online = online;
        }
    }

    private static final Map<Integer, ProductInfo> products = new HashMap<Integer, ProductInfo>();
    private static final Map<String, Nearby> nearby = new HashMap<String, Nearby>();
    private static final Map<String, String> networks = new HashMap<String, String>();
    private static long nextDin = FIRST_DIN;

    private PlatformBinding() {
    }

    /** The platform learns of a product: its name, link type and bind type (8 or 9: voice link). */
    public static synchronized void addProduct(int productId, String name, int linkType, int bindType) {
        ProductInfo product = new ProductInfo();
        product.deviceName = name;
        product.linkType = linkType;
        product.bindType = bindType;
        products.put(productId, product);
    }

    /**
     * A speaker that the platform registered (it gets its din) is put within the phone's reach,
     * on the network or waiting for its network setup. Gives a copy of the speaker.
     */
    public static synchronized DeviceInfo placeSpeaker(String serialNum, int productId, String token,
                                                       boolean online) {
        DeviceInfo speaker = new DeviceInfo();
        speaker.din = nextDin++;
        speaker.serialNum = serialNum;
        speaker.productId = productId;
        ProductInfo product = products.get(productId);
        speaker.name = product == null ? null : product.deviceName;
        speaker.productType = product != null && product.linkType == LINK_BLE ? TYPE_BLE : 0;
        nearby.put(serialNum, new Nearby(speaker, token, online));
        return speaker.deepCopy();
    }

    /** A Wi-Fi network that a speaker can join with this password. */
    public static synchronized void addNetwork(String ssid, String password) {
        networks.put(ssid, password);
    }

    /** The speaker with this serial number joins or leaves the network. */
    public static synchronized void setOnline(String serialNum, boolean online) {
        nearby.get(serialNum).online = online;
    }

    /** Whether the speaker with this serial number is on the network. */
    public static synchronized boolean isOnline(String serialNum) {
        Nearby speaker = nearby.get(serialNum);
        return speaker != null && speaker.online;
    }

    static synchronized ProductInfo product(int productId) {
        ProductInfo product = products.get(productId);
        if (product == null) {
            return null;
        }
        ProductInfo copy = new ProductInfo();
        copy.deviceName = product.deviceName;
        copy.linkType = product.linkType;
        copy.bindType = product.bindType;
        return copy;
    }

    /** The speakers on the phone's network, as a scan of it finds them. */
    static synchronized DeviceInfo[] onNetwork() {
        List<DeviceInfo> found = new ArrayList<DeviceInfo>();
        for (Nearby speaker : nearby.values()) {
            if (speaker.online) {
                found.add(speaker.speaker.deepCopy());
            }
        }
        return found.toArray(new DeviceInfo[found.size()]);
    }

    /**
     * Looks for the speaker that a scanned code names, for a signed-in account: unknown product or
     * speaker, a given token that is not the speaker's, one bound to another account, a Bluetooth
     * one, one on the network (ready to bind) or one that needs its network setup first.
     */
    static synchronized void scan(int productId, String serialNum, String token) {
        Nearby speaker = nearby.get(serialNum);
        long binder = PlatformState.binderOf(serialNum);
        int result;
        int errCode = 0;
        if (PlatformState.selfTinyId() == 0L) {
            result = SCAN_TIMEOUT;
        } else if (!products.containsKey(productId)) {
            result = SCAN_NO_PRODUCT;
        } else if (speaker == null || speaker.speaker.productId != productId) {
            result = SCAN_NOT_FOUND;
        } else if (token != null && !token.isEmpty() && !token.equals(speaker.token)) {
            result = SCAN_CROSS_NET;
            errCode = ERR_TOKEN;
        } else if (binder != 0L && binder != PlatformState.selfTinyId()) {
            result = SCAN_BOUND_BY_OTHER;
        } else if (speaker.speaker.productType == TYPE_BLE) {
            result = SCAN_BLE;
        } else {
            result = speaker.online ? SCAN_BIND : SCAN_NET_CONFIG;
        }
        notify(SCAN, result, errCode, speaker == null ? null : speaker.speaker, binder);
    }

    /**
     * Binds a speaker on the network to the signed-in account, which then hears of its new list;
     * without a signed-in account or the speaker on the network the bind times out.
     */
    static synchronized void bind(String serialNum) {
        Nearby speaker = nearby.get(serialNum);
        long binder = PlatformState.binderOf(serialNum);
        if (speaker == null || !speaker.online || PlatformState.selfTinyId() == 0L) {
            notify(BIND, SCAN_TIMEOUT, 0, speaker == null ? null : speaker.speaker, binder);
        } else if (binder != 0L && binder != PlatformState.selfTinyId()) {
            notify(BIND, SCAN_BOUND_BY_OTHER, 0, speaker.speaker, binder);
        } else {
            notify(BIND, 0, 0, speaker.speaker, binder);
            DeviceInfo bound = speaker.speaker.deepCopy();
            bound.userStatus = 10;
            bound.isAdmin = binder == 0L ? 1 : 0;
            PlatformState.bindToSignedIn(bound);
        }
    }

    /**
     * Sends the network to a speaker waiting for its setup: the phone is asked to play it as sound,
     * and the speaker joins when the password is the network's; else the setup times out.
     */
    static synchronized void configWifi(String serialNum, String ssid, String password, int timeoutSeconds) {
        Nearby speaker = nearby.get(serialNum);
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                TencentIMEngine.onVoiceLinkNotify("start", null);
            }
        });
        if (speaker != null && password.equals(networks.get(ssid))) {
            speaker.online = true;
            notify(CONFIG, CONFIG_OK, 0, speaker.speaker, 0L);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    TencentIMEngine.onDeviceBindFlow(CONFIG, CONFIG_TIMEOUT, 0, 0, 0L, 0L, false, null,
                            null, null);
                }
            }, timeoutSeconds * 1000L);
        }
    }

    /**
     * The sound that carries the network name, password and the phone's address (ip, port) to a
     * speaker: each half byte is a 20 ms tone of 1000 Hz + 200 Hz times its value.
     */
    static short[] voice(byte[] ssid, byte[] password, int ip, short port, int sampleRate) {
        byte[] message = new byte[ssid.length + password.length + 8];
        System.arraycopy(ssid, 0, message, 0, ssid.length);
        System.arraycopy(password, 0, message, ssid.length + 1, password.length);
        int at = ssid.length + password.length + 2;
        for (int i = 0; i < 4; i++) {
            message[at + i] = (byte) (ip >> (8 * i));
        }
        message[at + 4] = (byte) port;
        message[at + 5] = (byte) (port >> 8);
        int tone = sampleRate / 50;
        short[] pcm = new short[message.length * 2 * tone];
        for (int i = 0; i < message.length * 2; i++) {
            int value = (message[i / 2] >> (i % 2 == 0 ? 4 : 0)) & 0xF;
            for (int j = 0; j < tone; j++) {
                pcm[i * tone + j] = (short) (8000 * Math.sin(2 * Math.PI * (1000 + 200 * value) * j / sampleRate));
            }
        }
        return pcm;
    }

    static synchronized void reset() {
        products.clear();
        nearby.clear();
        networks.clear();
        nextDin = FIRST_DIN;
    }

    private static void notify(final String cmd, final int result, final int errCode, DeviceInfo speaker,
                               final long binder) {
        final DeviceInfo about = speaker == null ? new DeviceInfo() : speaker.deepCopy();
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                TencentIMEngine.onDeviceBindFlow(cmd, result, errCode, about.productType, about.din, binder,
                        false, about.name, about.serialNum, "");
            }
        });
    }
}
