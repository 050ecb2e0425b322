/*
 * Runs each BLE link through a fixed chain of GATT callbacks. connect registers a BluetoothGatt
 * under bleId, the connected state starts service discovery, discovery picks a write and a notify
 * characteristic and turns notifications on, and the descriptor write result marks the link ready.
 * Two SparseArrays, both guarded by the lock on mGatts, hold each bleId's connection and write
 * characteristic. writeData works only once discovery has stored that characteristic, and a
 * disconnect or unbind drops both entries.
 */
package com.tencent.device.ble;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.tencent.mobileqq.utils.QLog;

import java.util.UUID;

/**
 * Keeps the GATT connections to BLE devices, one per bleId, and reports what happens on them as
 * local broadcasts that GattManager receives. Every broadcast carries the bleId (EXTRA_BLEID) and
 * the device address (EXTRA_DEV_ADDR). A device is usable once its transfer service
 * (Utils.TRANSFER_SERVICE_UUID) is found and notifications are on (ACTION_GATT_SERVICES_DISCOVERED);
 * what it sends goes to the native protocol engine (JNIEngine.bleReceived) and out as
 * ACTION_DATA_AVAILABLE, and each write is answered with ACTION_DATA_WRITE_RST.
 */
@TargetApi(18)
public class BluetoothLeService extends Service {
    private static final String TAG = "DeviceBLE";

    public static final String ACTION_GATT_CONNECTED = "com.tencent.device.ble.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.tencent.device.ble.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.tencent.device.ble.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_SET_NOTIFICATION_FAILED = "com.tencent.device.ble.ACTION_GATT_SET_NOTIFICATION_FAILED";
    public static final String ACTION_GATT_NOT_QQ = "com.tencent.device.ble.ACTION_GATT_NOT_QQ";
    public static final String ACTION_DATA_AVAILABLE = "com.tencent.device.ble.ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_WRITE_RST = "com.tencent.device.ble.ACTION_DATA_WRITE_RST";

    public static final String EXTRA_BLEID = "com.tencent.device.ble.EXTRA_BLEID";
    public static final String EXTRA_DEV_ADDR = "com.tencent.device.ble.EXTRA_DEV_ADDR";
    /** The received bytes, or for a write result the bytes that were written. */
    public static final String EXTRA_DATA = "com.tencent.device.ble.EXTRA_DATA";
    /** The GATT status of a write, 0 (BluetoothGatt.GATT_SUCCESS) when it succeeded. */
    public static final String EXTRA_RET_CODE = "com.tencent.device.ble.EXTRA_RET_CODE";

    /**
     * The standard Client Characteristic Configuration descriptor. Writing it is what makes the
     * device start sending notifications or indications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Returned from onBind, so that a client in the same process can call the service's methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Keyed by bleId, and its monitor also guards mWriteCharacteristics. GATT callbacks can run on
     * a different thread from the public methods.
     */
    private final SparseArray<BluetoothGatt> mGatts = new SparseArray<BluetoothGatt>();
    /**
     * Filled only in onServicesDiscovered. An entry here means the link can be written to.
     */
    private final SparseArray<BluetoothGattCharacteristic> mWriteCharacteristics = new SparseArray<BluetoothGattCharacteristic>();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closes every connection and clears both tables under the lock. A disconnect callback
        // that arrives afterwards finds no matching gatt and removes nothing.
        synchronized (mGatts) {
            for (int i = 0; i < mGatts.size(); i++) {
                mGatts.valueAt(i).close();
            }
            mGatts.clear();
            mWriteCharacteristics.clear();
        }
        return super.onUnbind(intent);
    }

    /**
     * Looks up the Bluetooth adapter; false when the device has none.
     */
    public boolean initialize() {
        // The adapter is cached after the first success, so later calls cost one field check.
        if (mBluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                mBluetoothAdapter = manager.getAdapter();
            }
        }
        return mBluetoothAdapter != null;
    }

    /**
     * Starts a GATT connection to the device at address under bleId; the outcome arrives as
     * ACTION_GATT_CONNECTED or ACTION_GATT_DISCONNECTED.
     */
    public boolean connect(int bleId, String address) {
        if (!initialize() || address == null) {
            return false;
        }
        BluetoothDevice device;
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address, and that is
            // turned into false.
            device = mBluetoothAdapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            QLog.e(TAG, 2, "connect: bad address " + address);
            return false;
        }
        synchronized (mGatts) {
            // A second connect for a known bleId reconnects the stored gatt instead of opening
            // another, so one bleId never holds two connections. The address argument is then
            // ignored, so a different address under the same bleId still reconnects the old
            // device.
            BluetoothGatt old = mGatts.get(bleId);
            if (old != null) {
                return old.connect();
            }
            // autoConnect false asks for a direct attempt. The callback is bound to this bleId, so
            // each event reports its bleId without a lookup.
            BluetoothGatt gatt = device.connectGatt(this, false, new GattCallback(bleId));
            if (gatt == null) {
                return false;
            }
            mGatts.put(bleId, gatt);
        }
        return true;
    }

    /**
     * Drops the connection of bleId; ACTION_GATT_DISCONNECTED follows.
     */
    public void disconnect(int bleId) {
        BluetoothGatt gatt = getGatt(bleId);
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * Writes data to the device of bleId; false when it is not ready or the write cannot start.
     */
    public boolean writeData(int bleId, byte[] data) {
        BluetoothGatt gatt = getGatt(bleId);
        BluetoothGattCharacteristic characteristic;
        synchronized (mGatts) {
            characteristic = mWriteCharacteristics.get(bleId);
        }
        // Before onServicesDiscovered has stored the characteristic, or after a disconnect has
        // removed it, this returns false without touching the device.
        if (gatt == null || characteristic == null || data == null) {
            return false;
        }
        // The value is set on the shared characteristic object, and the write result broadcast
        // reads it back from there. If a second write starts before the first result arrives, that
        // broadcast shows the later value.
        characteristic.setValue(data);
        return gatt.writeCharacteristic(characteristic);
    }

    public void readRssi(int bleId) {
        BluetoothGatt gatt = getGatt(bleId);
        if (gatt != null) {
            gatt.readRemoteRssi();
        }
    }

    private BluetoothGatt getGatt(int bleId) {
        synchronized (mGatts) {
            return mGatts.get(bleId);
        }
    }

    /**
     * Adds the bleId and device address, then sends the intent only within this process through
     * LocalBroadcastManager. gatt must be non-null.
     */
    private void broadcast(String action, int bleId, BluetoothGatt gatt, Intent intent) {
        intent.setAction(action);
        intent.putExtra(EXTRA_BLEID, bleId);
        intent.putExtra(EXTRA_DEV_ADDR, gatt.getDevice().getAddress());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private class GattCallback extends BluetoothGattCallback {
        private final int bleId;

        GattCallback(int bleId) {
            this.bleId = bleId;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Discovery starts right after the connected broadcast, so receivers see
            // ACTION_GATT_CONNECTED before any ready or rejection broadcast.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED, bleId, gatt, new Intent());
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized (mGatts) {
                    // Only the gatt currently stored for bleId is removed. A late disconnect from
                    // an older gatt, for example one left over after unbind, cannot drop a newer
                    // connection registered under the same bleId.
                    if (mGatts.get(bleId) == gatt) {
                        mGatts.remove(bleId);
                        mWriteCharacteristics.remove(bleId);
                    }
                }
                // close runs even for a gatt that is no longer stored. Since its entry is gone,
                // the next connect for this bleId creates a fresh gatt.
                gatt.close();
                broadcast(ACTION_GATT_DISCONNECTED, bleId, gatt, new Intent());
            }
        }

        /**
         * Picks the characteristics of the transfer service: the first one that can be written
         * carries what the app sends, the first one that notifies or indicates what the device
         * sends.
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(UUID.fromString(Utils.TRANSFER_SERVICE_UUID));
            // A failed discovery, or a device without the transfer service, is refused and
            // disconnected. The resulting disconnected callback removes the entries and closes the
            // gatt.
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                broadcast(ACTION_GATT_NOT_QQ, bleId, gatt, new Intent());
                gatt.disconnect();
                return;
            }
            BluetoothGattCharacteristic write = null;
            BluetoothGattCharacteristic notify = null;
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                // Either write type qualifies, and the first match in the service's order wins.
                // One characteristic can serve as both write and notify.
                if (write == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    write = characteristic;
                }
                if (notify == null && (properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    notify = characteristic;
                }
            }
            if (write == null || notify == null) {
                broadcast(ACTION_GATT_NOT_QQ, bleId, gatt, new Intent());
                gatt.disconnect();
                return;
            }
            synchronized (mGatts) {
                // Stored before notifications are enabled, so writeData can already succeed before
                // the ready broadcast.
                mWriteCharacteristics.put(bleId, write);
            }
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            boolean enabled = gatt.setCharacteristicNotification(notify, true);
            if (enabled && descriptor != null) {
                // Indication is chosen only when the characteristic cannot notify. One that offers
                // both gets notifications.
                boolean indicate = (notify.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
                descriptor.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // The descriptor write is asynchronous: true only means it started, and the
                // outcome arrives in onDescriptorWrite. False falls through to the failure
                // broadcast below.
                enabled = gatt.writeDescriptor(descriptor);
            } else if (enabled) {
                // Without a configuration descriptor the notifications are already on.
                broadcast(ACTION_GATT_SERVICES_DISCOVERED, bleId, gatt, new Intent());
                return;
            }
            // Reached when setCharacteristicNotification failed, or when the descriptor write
            // could not start. The connection is left open.
            if (!enabled) {
                broadcast(ACTION_GATT_SET_NOTIFICATION_FAILED, bleId, gatt, new Intent());
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Other descriptor writes are ignored, so they cannot be taken for the notification
            // set-up result.
            if (!CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
                return;
            }
            broadcast(status == BluetoothGatt.GATT_SUCCESS ? ACTION_GATT_SERVICES_DISCOVERED
                    : ACTION_GATT_SET_NOTIFICATION_FAILED, bleId, gatt, new Intent());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            // The native engine gets the bytes first, then the broadcast goes out, both
            // synchronously on the callback's thread.
            JNIEngine.bleReceived(bleId, data);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA, data);
            broadcast(ACTION_DATA_AVAILABLE, bleId, gatt, intent);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Intent intent = new Intent();
            // status is the GATT status of the write. The data is the characteristic's current
            // value, which matches what was written unless a later writeData has changed it.
            intent.putExtra(EXTRA_RET_CODE, status);
            intent.putExtra(EXTRA_DATA, characteristic.getValue());
            broadcast(ACTION_DATA_WRITE_RST, bleId, gatt, intent);
        }
    }
}
