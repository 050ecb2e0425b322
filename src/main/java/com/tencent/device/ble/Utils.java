package com.tencent.device.ble;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Helpers for the BLE link: reading a device's advertisement and converting between the forms of
 * its address. A device's serial number is its MAC without colons followed by "0000"
 * (PeerInfo.getSN()).
 */
public class Utils {

    /**
     * The service a device of the platform advertises and talks through (16-bit UUID 0xFEBA in
     * the Bluetooth base UUID).
     */
    public static String TRANSFER_SERVICE_UUID = "0000feba-0000-1000-8000-00805f9b34fb";

    private static final String BASE_UUID_TAIL = "-0000-1000-8000-00805f9b34fb";

    /**
     * Reads the advertising structures of scanRecord into peerInfo: the 16- and 128-bit service
     * UUIDs (lower case, as TRANSFER_SERVICE_UUID) into uuids, and the manufacturer data into pid,
     * mac and the step counts. The manufacturer data is laid out as a 2-byte company id, the
     * product id (4 bytes, little endian), the device MAC (6 bytes) and, when present, the walking
     * and running steps (4 bytes each, little endian). uuids is never null afterwards.
     */
    public static void parseScanRecord(byte[] scanRecord, PeerInfo peerInfo) {
        peerInfo.uuids = new ArrayList<String>();
        if (scanRecord == null) {
            return;
        }
        int pos = 0;
        while (pos < scanRecord.length) {
            int length = scanRecord[pos] & 0xFF;
            if (length == 0 || pos + 1 + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[pos + 1] & 0xFF;
            int start = pos + 2;
            int end = pos + 1 + length;
            switch (type) {
                case 0x02:
                case 0x03:
                    for (int i = start; i + 2 <= end; i += 2) {
                        int uuid16 = (scanRecord[i] & 0xFF) | ((scanRecord[i + 1] & 0xFF) << 8);
                        peerInfo.uuids.add(String.format(Locale.US, "0000%04x", uuid16) + BASE_UUID_TAIL);
                    }
                    break;
                case 0x06:
                case 0x07:
                    for (int i = start; i + 16 <= end; i += 16) {
                        StringBuilder sb = new StringBuilder();
                        for (int j = 15; j >= 0; j--) {
                            sb.append(String.format(Locale.US, "%02x", scanRecord[i + j] & 0xFF));
                            if (j == 12 || j == 10 || j == 8 || j == 6) {
                                sb.append('-');
                            }
                        }
                        peerInfo.uuids.add(sb.toString());
                    }
                    break;
                case 0xFF:
                    if (end - start >= 12) {
                        peerInfo.pid = readInt(scanRecord, start + 2);
                        peerInfo.mac = new byte[6];
                        System.arraycopy(scanRecord, start + 6, peerInfo.mac, 0, 6);
                        if (end - start >= 20) {
                            peerInfo.walkingSteps = readInt(scanRecord, start + 12);
                            peerInfo.runningSteps = readInt(scanRecord, start + 16);
                        }
                    }
                    break;
                default:
                    break;
            }
            pos = end;
        }
    }

    private static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)
                | ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 3] & 0xFF) << 24);
    }

    /**
     * {0xAA, 0xBB, 0xCC, 0xDD, 0xEE, 0xFF} gives "AA:BB:CC:DD:EE:FF", the form of
     * BluetoothDevice.getAddress(); null for anything but 6 bytes.
     */
    public static String bytes2MacString(byte[] mac) {
        if (mac == null || mac.length != 6) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format(Locale.US, "%02X", mac[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * "AA:BB:CC:DD:EE:FF" gives {0xAA, 0xBB, 0xCC, 0xDD, 0xEE, 0xFF}; null when the text is not
     * six hexadecimal bytes.
     */
    public static byte[] macString2Bytes(String macString) {
        if (macString == null) {
            return null;
        }
        String[] parts = macString.split(":");
        if (parts.length != 6) {
            return null;
        }
        byte[] mac = new byte[6];
        try {
            for (int i = 0; i < 6; i++) {
                mac[i] = (byte) Integer.parseInt(parts[i], 16);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return mac;
    }

    /**
     * The inverse of PeerInfo.getSN(): "AABBCCDDEEFF0000" gives "AA:BB:CC:DD:EE:FF"; null when the
     * serial number is shorter than 12 characters.
     */
    public static String sn2MacString(String sn) {
        if (sn == null || sn.length() < 12) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(sn.substring(i, i + 2));
        }
        return sb.toString().toUpperCase(Locale.US);
    }
}
