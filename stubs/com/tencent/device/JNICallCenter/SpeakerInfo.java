/*
 * A plain stand-in for the speaker's own information and firmware (the speaker is a device, not
 * rebuilt). It answers data point 100021 with its firmware version, serial number and MAC address
 * as JSON, and carries out the firmware update commands that reach it through the platform:
 * asked to update (2) it downloads the newest package published for its product, telling its
 * progress (3) and the end of the download (4); told to install (5) it runs the new version and
 * reports it (6). A speaker runs firmware version 1 until it installs another.
 */
package com.tencent.device.JNICallCenter;

import com.tencent.device.datadef.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class SpeakerInfo implements Speaker.Answer {

    static final int PROPERTY_ID = 100021;
    private static final int FIRST_VERSION = 1;
    private static final int OTA_DOWNLOAD = 2, OTA_PROGRESS = 3, OTA_DOWNLOADED = 4, OTA_INSTALL = 5,
            OTA_INSTALLED = 6;
    /** Command results: an unknown command; install asked before a download. */
    private static final int ERR_UNKNOWN_CMD = 4, ERR_NOT_DOWNLOADED = 5;

    private static final Map<Long, Integer> versions = new HashMap<Long, Integer>();
    /** Packages downloaded and not yet installed, by din. */
    private static final Map<Long, PlatformDevices.Firmware> downloaded =
            new HashMap<Long, PlatformDevices.Firmware>();

    static synchronized int version(long din) {
        Integer version = versions.get(din);
        return version == null ? FIRST_VERSION : version;
    }

    @Override
    public DataPoint[] answer(long din, DataPoint dataPoint) {
        DeviceInfo speaker = PlatformDevices.signedInSpeaker(din);
        JSONObject info = new JSONObject();
        try {
            info.put("version", String.valueOf(version(din)));
            info.put("sn", speaker == null ? "" : speaker.serialNum);
            info.put("mac", mac(din));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new DataPoint[]{new DataPoint("set_data_point", PROPERTY_ID, "string", info.toString())};
    }

    /** The speaker's MAC address: a locally administered one made of the low bytes of its din. */
    private static String mac(long din) {
        StringBuilder mac = new StringBuilder("02");
        for (int shift = 32; shift >= 0; shift -= 8) {
            mac.append(String.format(":%02X", (din >>> shift) & 0xFF));
        }
        return mac.toString();
    }

    /** Carries out a firmware-update command; the result and the speaker's reports follow. */
    static synchronized void takeOta(DeviceInfo speaker, final int cmd) {
        final long din = speaker.din;
        int result;
        final PlatformDevices.Firmware latest = PlatformDevices.latest(speaker.productId);
        if (cmd == OTA_DOWNLOAD) {
            result = latest != null && latest.version > version(din) ? 0 : PlatformDevices.ERR_NO_UPDATE;
            if (result == 0) {
                downloaded.put(din, latest);
            }
        } else if (cmd == OTA_INSTALL) {
            PlatformDevices.Firmware firmware = downloaded.remove(din);
            result = firmware == null ? ERR_NOT_DOWNLOADED : 0;
            if (firmware != null) {
                versions.put(din, firmware.version);
            }
        } else {
            result = ERR_UNKNOWN_CMD;
        }
        final int code = result;
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                TencentIMEngine.onSendOtaMsgResult(din, cmd, code);
                if (code == 0 && cmd == OTA_DOWNLOAD) {
                    int kilobytes = (int) (latest.size / 1024);
                    TencentIMEngine.onReceiveOtaMsg(report(din, OTA_PROGRESS, kilobytes / 2, kilobytes));
                    TencentIMEngine.onReceiveOtaMsg(report(din, OTA_PROGRESS, kilobytes, kilobytes));
                    TencentIMEngine.onReceiveOtaMsg(report(din, OTA_DOWNLOADED, kilobytes, kilobytes));
                } else if (code == 0) {
                    TencentIMEngine.onReceiveOtaMsg(report(din, OTA_INSTALLED, 0, 0));
                }
            }
        });
    }

    private static OtaMsgPkg report(long din, int cmd, int progress, int max) {
        OtaMsgPkg msg = new OtaMsgPkg();
        msg.from = din;
        msg.cmd = cmd;
        msg.pkgProgress = progress;
        msg.pkgProgressMax = max;
        return msg;
    }

    static synchronized void reset() {
        versions.clear();
        downloaded.clear();
    }
}
