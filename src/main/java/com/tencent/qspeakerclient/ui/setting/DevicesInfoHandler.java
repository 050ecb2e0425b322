/*
 * Keeps one shared object that tracks the devices TDAppsdk reports and which of them is current.
 * The constructor registers a local broadcast receiver, a device-list observer and itself as
 * admin-unbind listener. It then starts a HandlerThread that calls TDAppsdk.updatedevicestatus and
 * reposts a delayed message, so status requests repeat every 5 seconds until stopped. On each
 * server list, listeners get the list first; then either the current device has status 20, which
 * clears it and opens the login screen, or the list is stored and the current device object is
 * refreshed by mCurrentDin. Remark updates, unbinding and display names go through the same SDK.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.device.datadef.ProductInfo;
import com.tencent.qspeakerclient.QSApplication;
import com.tencent.qspeakerclient.core.GlobalContext;
import com.tencent.qspeakerclient.ui.login.LoginMainActivity;
import com.tencent.qspeakerclient.ui.login.model.AsyncTaskManager;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implements IAdminUnBindListener itself, so onAdminUnBind can compare the unbound din with
 * mCurrentDin directly.
 */
public class DevicesInfoHandler implements TDAppsdk.IAdminUnBindListener {
    private static final String TAG = "DevicesInfoHandler";

    /**
     * Only one listener is held, set through setOnCurrentDeviceUnbindListener and called from
     * onAdminUnBind when the unbound din equals mCurrentDin.
     */
    public static abstract interface OnCurrentDeviceUnbindListener {
        public void onCurrentDeviceUnbindChange();
    }

    /**
     * Wrapped in an UnbindDeviceCallback by unbindDevice and unbindCurrentDevice; finish is
     * reported on SDK code 0, and error with the din and code otherwise.
     */
    public static abstract interface OnUnbindCurrentDeviceListener {
        public void onUnbindDeviceFinish();

        public void onUnbindDeviceError(long paramLong, int paramInt);
    }

    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Registered in the constructor; each devices-info local broadcast, for example from
     * sendUpdateDevicesBroadcast, makes one immediate status request without touching the polling
     * schedule.
     */
    private BroadcastReceiver mUpdateDeviceReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtil.d(TAG, "mUpdateDevicesReceiver onReceive() intent == null.");
                return;
            }

            if ("com.tencent.qspeakerclient.LOCAL_BROADCAST_DEVICES_INFO".equals(intent.getAction())) {
                TDAppsdk.updatedevicestatus();
            }
        }
    };

    /**
     * The receiver that destoryBroadcast unregisters; only the last one passed to
     * registerUpdateDevicesReceiver is kept here.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Read once at construction; getPosition, setPosition and getCurrentDeviceInfo fall back to
     * defaults when it is null.
     */
    private Context mContext = GlobalContext.getContext();
    /**
     * Last list stored by onServerChange; stays null until a list arrives in which the current
     * device does not have status 20, and setCurrentDeviceInfoByDin does nothing while it is null.
     */
    private DeviceInfo[] mDeviceInfo = null;
    private DevicesInfoHandler.DeviceListObserver mDeviceListObserver;
    /**
     * Cleared when the current device goes to status 20 and on any successful unbind, and replaced
     * by resetCurrentDevice with the fresh object for mCurrentDin.
     */
    private DeviceInfo mCurrentDeviceInfo = null;
    /**
     * Copy-on-write, so a listener may add or remove itself during notifyDeviceChange without
     * breaking the loop; each listener is held once.
     */
    private Set<OnDeviceListChangeListener> mOnDeviceListChangeListenerSet = new CopyOnWriteArraySet<>();//多个
    private OnCurrentDeviceUnbindListener mOnCurrentDeviceUnbindListener;
    private OnAddNewDeviceInfoListener mOnAddNewDeviceInfoListener;
    /**
     * Passed to TDAppsdk.sendDataPointMsg as its fifth argument in notifyRemoteDeviceNameUpdate.
     */
    private static final int SEND_ASK_CHANNEL = 1;
    /**
     * Milliseconds until the next status request; each updateDeviceStatus call posts the next
     * refresh with this delay.
     */
    private static final int DEVICE_REFRESH_DELAY = 5000;   //5s后执行刷新
    /**
     * The only message code handleMessageAction acts on.
     */
    private static final int REFRESH_WHAT = 99999;
    private HandlerThread mRefreshHandlerThread;
    private Handler mRefreshHandler;
    /**
     * Passed to TDAppsdk.sendDataPointMsg as its fourth argument.
     */
    private static final int MSG_LIFE_TIME = 10;

    /**
     * Survives mCurrentDeviceInfo being cleared, so resetCurrentDevice can restore the device
     * object from a later list and onAdminUnBind can still match it.
     */
    private long mCurrentDin = 0L;  //当前din
    private volatile static  DevicesInfoHandler INSTANCE = null;   //加volatile防止指令乱序同步

    /**
     * Double-checked locking: the outer check skips the lock once built, and the inner one stops
     * two threads that both saw null from each constructing, which would register receivers,
     * observers and polling twice.
     */
    public static DevicesInfoHandler getInstance() {
        if (INSTANCE == null) {
            synchronized (DevicesInfoHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DevicesInfoHandler();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * The refresh handler has to exist before the final updateDeviceStatus call; otherwise that
     * call would only log and the polling loop would never start.
     */
    private DevicesInfoHandler() {
        registerUpdateDevicesReceiver(mUpdateDeviceReceiver);
        this.mDeviceListObserver = new DeviceListObserver();
        TDAppsdk.registerDeviceListChange(mDeviceListObserver);
        TDAppsdk.registerAdminUnBindChange(this);

        mRefreshHandlerThread = new HandlerThread("DeviceRefreshHandlerThread");
        mRefreshHandlerThread.start();
        // Bound to the background looper, so every polling status request runs off the main
        // thread.
        mRefreshHandler = new Handler(mRefreshHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleMessageAction(msg.what);
            }
        };

        //开始刷新
        updateDeviceStatus();
    }

    /**
     * Runs on the refresh thread for every message; REFRESH_WHAT triggers a status request, which
     * schedules the next one, keeping the loop alive.
     */
    final void handleMessageAction(int what) {
        if (what == REFRESH_WHAT) {
            updateDeviceStatus();
        }
    }

    /**
     * Removing before posting keeps at most one pending refresh: three quick calls still leave one
     * refresh, due 5000 ms after the last call.
     */
    public void updateDeviceStatus() {
        TDAppsdk.updatedevicestatus();
        if (mRefreshHandler == null) {
            LogUtil.d(TAG, "mRefreshHandler == null");
            return;
        }
        mRefreshHandler.removeMessages(REFRESH_WHAT);
        mRefreshHandler.sendEmptyMessageDelayed(REFRESH_WHAT, DEVICE_REFRESH_DELAY);
    }

    /**
     * Cancels only the pending message; the thread keeps running, and any later updateDeviceStatus
     * call starts polling again.
     */
    public void stopDeviceRefresh() {
        if (mRefreshHandler == null) {
            LogUtil.d(TAG, "stopDeviceRefresh() mRefreshHandler == null");
        } else {
            mRefreshHandler.removeMessages(REFRESH_WHAT);
        }
    }

    public static abstract interface OnDeviceRemarkListener {
        public abstract void onDeviceRemarkSuccess();

        public abstract void onDeviceRemarkFail(int paramInt);
    }

    /**
     * On an AsyncTaskManager task, the name is first sent to the device as a data point, then
     * saved through TDAppsdk.setRemark. Only the setRemark result reaches the listener: 0 means
     * success, and any other code goes to onDeviceRemarkFail. A null listener is allowed.
     */
    public void updateRemarkToServer(final DeviceInfo deviceInfo, final String remark, final OnDeviceRemarkListener listener) {
        AsyncTaskManager.getInstance().doAsyncTask(new AsyncTaskManager.AbsAsyncTask() {

            @Override
            public Object doInBackground() {
                //通知模组设备名称修改
                notifyRemoteDeviceNameUpdate(deviceInfo, remark);
                TDAppsdk.setRemark(deviceInfo, remark, new TDAppsdk.ISetRemarkCallback() {
                    @Override
                    public void onResult(int rCode) {
                        if (listener == null) {
                            LogUtil.d(TAG, "onResult() listener == null.");
                            return;
                        }
                        if (rCode == 0) {
                            listener.onDeviceRemarkSuccess();
                        } else {
                            LogUtil.d(TAG, "updateToServer() onResult() > " + rCode);
                            listener.onDeviceRemarkFail(rCode);
                        }
                    }
                });
                return null;
            }

        });
    }

    public static abstract interface OnDeviceListChangeListener {
        public abstract void onDeviceListChange(DeviceInfo[] paramArrayOfDeviceInfo);
    }

    /**
     * NFC list changes are only logged; server changes drive all state updates.
     */
    private class DeviceListObserver implements TDAppsdk.IDeviceListListener {
        @Override
        public void onNfcChange(DeviceInfo[] devices) {
            LogUtil.d(TAG, "onNfcChange()");
        }

        @Override
        public void onServerChange(DeviceInfo[] devices) {
            // Listeners get every new list, even one where the current device has status 20; in
            // that case the list is not stored and mCurrentDin keeps its value while the device
            // object is cleared.
            LogUtil.d(TAG, "onServerChange()");
            DevicesInfoHandler.this.notifyDeviceChange(devices);
            if (DevicesInfoHandler.this.checkedCurrentDeviceOffline(devices)) {
                LogUtil.i(TAG, "current device offline -> go to login activity.");
                DevicesInfoHandler.this.mCurrentDeviceInfo = null;
                DevicesInfoHandler.this.gotoLoginMainActivity();
                return;
            }
            // Must be stored before resetCurrentDevice, which iterates mDeviceInfo.
            DevicesInfoHandler.this.mDeviceInfo = devices;
            DevicesInfoHandler.this.resetCurrentDevice();
        }
    }

    private void notifyDeviceChange(DeviceInfo[] devices) {
        LogUtil.d(TAG, "notifyDeviceChange()");
        if (this.mOnDeviceListChangeListenerSet == null) {
            LogUtil.d(TAG, "mOnDeviceListChangeListenerSet == null.");
            return;
        }

        for (OnDeviceListChangeListener listener : mOnDeviceListChangeListenerSet) {
            listener.onDeviceListChange(devices);
        }
    }

    /**
     * True only when the current din is found in the list and that entry has userStatus 20; a null
     * or empty list, a din of 0 or an absent din all give false.
     */
    private boolean checkedCurrentDeviceOffline(DeviceInfo[] devices) {
        // Besides reading, getCurrentDin copies the din of mCurrentDeviceInfo into mCurrentDin
        // when a device object is set.
        long currentDin = getCurrentDin();
        LogUtil.d(TAG, "checkedCurrentDeviceOffline() currentDin => " + currentDin);
        DeviceInfo currentDeviceInfo = findCurrentDeviceInfo(devices, currentDin);

        if (currentDeviceInfo != null) {
            if (currentDeviceInfo.userStatus == 20) {
                LogUtil.d(TAG, "checkedCurrentDeviceOffline() 当前使用设备离线. din => " + currentDeviceInfo.din);
                return true;
            }
        } else {
            LogUtil.d(TAG, "checkedCurrentDeviceOffline() 当前没有使用设备.");
        }

        return false;
    }

    /**
     * Linear scan returning the first entry with a matching din, or null.
     */
    private DeviceInfo findCurrentDeviceInfo(DeviceInfo[] devices, long din) {
        DeviceInfo deviceInfo = null;
        if (devices == null || devices.length == 0) {
            LogUtil.d(TAG, "findCurrentDeviceInfo() devices == null || devices.length == 0.");
            return deviceInfo;
        }
        if (din == 0L) {
            LogUtil.d(TAG, "findCurrentDeviceInfo() currentDin == 0.");
            return deviceInfo;
        }

        for (DeviceInfo deviceInfoNow : devices) {
            if (deviceInfoNow.din == din) {
                deviceInfo = deviceInfoNow;
                break;
            }
        }

        return deviceInfo;
    }

    /**
     * Keeps the receiver in mBroadcastReceiver so destoryBroadcast can unregister it later.
     */
    public void registerUpdateDevicesReceiver(BroadcastReceiver updateDevicesReceiver) {
        this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(this.mContext);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.qspeakerclient.LOCAL_BROADCAST_DEVICES_INFO");
        this.mBroadcastReceiver = updateDevicesReceiver;
        this.mLocalBroadcastManager.registerReceiver(this.mBroadcastReceiver, intentFilter);
    }

    public void unregisterUpdateDevicesReceiver(BroadcastReceiver updateDevicesReceiver) {
        if (this.mLocalBroadcastManager == null) {
            LogUtil.d(TAG, "mLocalBroadcastManager == null.");
            return;
        }

        this.mLocalBroadcastManager.unregisterReceiver(updateDevicesReceiver);
    }

    /**
     * Gets the manager if none exists yet, so sending works even before any receiver was
     * registered here.
     */
    public void sendUpdateDevicesBroadcast() {
        if (this.mLocalBroadcastManager == null) {
            this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(this.mContext);
        }

        Intent intent = new Intent();
        intent.setAction("com.tencent.qspeakerclient.LOCAL_BROADCAST_DEVICES_INFO");
        this.mLocalBroadcastManager.sendBroadcast(intent);
    }

    public void destoryBroadcast() {
        if (this.mLocalBroadcastManager != null) {
            this.mLocalBroadcastManager.unregisterReceiver(this.mBroadcastReceiver);
        }
    }

    /**
     * Returns -1 without a context; otherwise reads the stored selection index from LoginModel.
     */
    public int getPosition() {
        if (this.mContext == null) {
            return -1;
        }
        return LoginModel.instance(QSApplication.getInstance()).getDeviceInfoSelectPosition();
    }

    public void setPosition(int position) {
        if (this.mContext != null) {
            LoginModel.instance(QSApplication.getInstance()).setDeviceInfoSelectPosition(position);
        }
    }

    public DeviceInfo getCurrentDeviceInfo() {
        if (this.mContext == null) return null;
        return this.mCurrentDeviceInfo;
    }

    /**
     * Example: with a current device of din 42 this stores and returns 42; after the object is
     * cleared it still returns 42 until setCurrentDeviceDin or setCurrentDeviceInfoByDin sets
     * another din.
     */
    public long getCurrentDin() {
        DeviceInfo currentDevice = getCurrentDeviceInfo();
        if (currentDevice != null) {
            this.mCurrentDin = currentDevice.din;
        }

        return this.mCurrentDin;
    }

    /**
     * Returns an empty string, not null, when no device is current.
     */
    public String getSn() {
        DeviceInfo currentDevice = getCurrentDeviceInfo();
        if (currentDevice != null) {
            return currentDevice.serialNum;
        }
        return "";
    }

    /**
     * Uses the device object current at call time; the callback keeps that object for
     * eraseAIAppInfo.
     */
    public void unbindCurrentDevice(OnUnbindCurrentDeviceListener listener) {
        DeviceInfo currentDeviceInfo = getCurrentDeviceInfo();
        TDAppsdk.unBindDevice(currentDeviceInfo, new UnbindDeviceCallback(currentDeviceInfo, listener));
    }

    public void unbindDevice(DeviceInfo deviceInfo, OnUnbindCurrentDeviceListener listener) {
        TDAppsdk.unBindDevice(deviceInfo, new UnbindDeviceCallback(deviceInfo, listener));
    }

    /**
     * Adding the same listener twice keeps one entry.
     */
    public void addDeviceListChangeListener(OnDeviceListChangeListener listener) {
        if (this.mOnDeviceListChangeListenerSet == null) return;

        if (!this.mOnDeviceListChangeListenerSet.contains(listener)) {
            this.mOnDeviceListChangeListenerSet.add(listener);
        }
    }

    public void removeDeviceListChangeLinstener(OnDeviceListChangeListener listener) {
        if (this.mOnDeviceListChangeListenerSet == null) return;

        if (this.mOnDeviceListChangeListenerSet.contains(listener)) {
            this.mOnDeviceListChangeListenerSet.remove(listener);
        }
    }

    /**
     * Fallback order: remark, product name looked up by productId, device name, then the din as
     * text when positive. A device with no remark, no product name, an empty name and din 0 yields
     * null.
     */
    public static String getDisplayName(DeviceInfo deviceInfo) {
        String displayName = null;
        if (deviceInfo == null) {
            LogUtil.v(TAG, "getDisplayName() device is null.");
            return displayName;
        }
        if (!TextUtils.isEmpty(deviceInfo.remark)) {
            LogUtil.v(TAG, "getDisplayName() return device.remark " + deviceInfo.remark);
            return deviceInfo.remark;
        }
        ProductInfo productInfo = TencentIMEngine.getProductInfo(deviceInfo.productId);
        if ((productInfo != null) && (!TextUtils.isEmpty(productInfo.deviceName))) {
            LogUtil.v(TAG, "getDisplayName() return productInfo.deviceName " + productInfo.deviceName);
            return productInfo.deviceName;
        }
        if (!TextUtils.isEmpty(deviceInfo.name)) {
            LogUtil.v(TAG, "getDisplayName() return device.name " + deviceInfo.name);
            return deviceInfo.name;
        }
        if (deviceInfo.din > 0L) {
            displayName = String.valueOf(deviceInfo.din);
            LogUtil.v(TAG, "getDisplayName() return din " + displayName);
            return displayName;
        }
        LogUtil.v(TAG, "getDisplayName() return null ");

        return displayName;
    }

    /**
     * Keeps the device and listener given when the unbind starts, since the result comes back
     * later.
     */
    class UnbindDeviceCallback implements TDAppsdk.IUnBindCallback {
        private DeviceInfo mDeviceInfo;
        private DevicesInfoHandler.OnUnbindCurrentDeviceListener mOnUnbindCurrentDeviceListener;

        public UnbindDeviceCallback(DeviceInfo deviceInfo,
                                    DevicesInfoHandler.OnUnbindCurrentDeviceListener listener) {
            this.mDeviceInfo = deviceInfo;
            this.mOnUnbindCurrentDeviceListener = listener;
        }

        @Override
        public void onComplete(long dim, int code) {
            // On code 0 the device's AI app info is erased and mCurrentDeviceInfo is set to null
            // whichever device was unbound, then the listener is told; mCurrentDin keeps its
            // value.
            if (code == 0) {
                eraseAIAppInfo(this.mDeviceInfo);
                DevicesInfoHandler.getInstance().setCurrentDeviceInfo(null);
                notifyUnbindDeviceFinish();
            } else {
                notifyUnbindDeviceError(dim, code);
            }
        }

        private void notifyUnbindDeviceFinish() {
            if (this.mOnUnbindCurrentDeviceListener == null) {
                LogUtil.d(TAG, "mOnUnbindCurrentDeviceListener == null.");
                return;
            }

            this.mOnUnbindCurrentDeviceListener.onUnbindDeviceFinish();
        }

        private void notifyUnbindDeviceError(long din, int rCode) {
            if (this.mOnUnbindCurrentDeviceListener == null) {
                LogUtil.d(TAG, "mOnUnbindCurrentDeviceListener == null.");
            } else {
                this.mOnUnbindCurrentDeviceListener.onUnbindDeviceError(din, rCode);
            }
        }

        /**
         * The erase result is only logged; a null device, such as from unbindCurrentDevice with no
         * current device, sends no request.
         */
        private void eraseAIAppInfo(DeviceInfo deviceInfo) {
            if (deviceInfo == null) {
                LogUtil.d(TAG, "eraseAIAppInfo() deviceInfo == null.");
                return;
            }

            TDAppsdk.eraseAIAppInfo(deviceInfo.din, new TDAppsdk.ICommonRequestCallback() {
                @Override
                public void onResult(int rCode) {
                    LogUtil.d(TAG, "eraseAIAppInfo() code > " + rCode);
                }
            });
        }
    }

    @Override
    public void onAdminUnBind(long din, int code, String msg) {
        LogUtil.d(TAG, "onAdminUnBind() din > " + din + ",code > " + code + ", msg > " + msg);

        // Reads the field rather than getCurrentDin, so it matches the last known din even after
        // mCurrentDeviceInfo was cleared.
        if (this.mCurrentDin == din) {
            notifyCurrentDeviceUnbind();
        }
    }

    public void setOnCurrentDeviceUnbindListener(OnCurrentDeviceUnbindListener listener) {
        this.mOnCurrentDeviceUnbindListener = listener;
    }

    private void notifyCurrentDeviceUnbind() {
        if (this.mOnCurrentDeviceUnbindListener == null) {
            LogUtil.d(TAG, "notifyCurrentDeviceUnbind() mOnCurrentDeviceUnbindListener == null.");
            return;
        }

        this.mOnCurrentDeviceUnbindListener.onCurrentDeviceUnbindChange();
    }

    private void gotoLoginMainActivity() {
        // Started from the stored context with the flags set here; the login_bind_offline extra
        // marks this start as coming from the status-20 path in onServerChange.
        Intent intent = new Intent(this.mContext, LoginMainActivity.class).setFlags(268468224);
        intent.putExtra("login_bind_offline", true);
        this.mContext.startActivity(intent);
    }

    public static abstract interface OnAddNewDeviceInfoListener {
        public abstract void OnAddNewDeviceInfo(DeviceInfo deviceInfo);
    }

    /**
     * Copies only the remark, and only when both devices are non-null and share a din.
     */
    public void updateCurrentDeviceRemark(DeviceInfo currentDeviceInfo) {
        if (currentDeviceInfo == null) {
            LogUtil.d(TAG, "updateCurrentDevice() currentDeviceInfo == null.");
            return;
        }
        if (this.mCurrentDeviceInfo == null) {
            LogUtil.d(TAG, "updateCurrentDevice() mCurrentDeviceInfo == null.");
            return;
        }
        if (currentDeviceInfo.din == this.mCurrentDeviceInfo.din) {
            this.mCurrentDeviceInfo.remark = currentDeviceInfo.remark;
        }
    }

    public void setOnAddNewDeviceInfoListener(OnAddNewDeviceInfoListener listener) {
        this.mOnAddNewDeviceInfoListener = listener;
    }

    /**
     * Called from resetCurrentDevice once for each listed device with an empty remark, so a list
     * with two unnamed devices gives two calls.
     */
    private void notifyAddNewDeviceInfo(DeviceInfo deviceInfo) {
        if (this.mOnAddNewDeviceInfoListener == null) {
            LogUtil.d(TAG, "notifyRefreshCurrentDevice() mOnRefreshCurrentDeviceInfoListener == null.");
            return;
        }

        this.mOnAddNewDeviceInfoListener.OnAddNewDeviceInfo(deviceInfo);
    }

    /**
     * 当前device是否在deviceList
     */
    private void resetCurrentDevice() {
        // With no stored list, mCurrentDeviceInfo is left as it is.
        if (mDeviceInfo == null) {
            return;
        }
        for (DeviceInfo deviceInfo : mDeviceInfo) {
            // The loop does not stop at the match, so every device is still checked for an empty
            // remark; if mCurrentDin is absent or has status 20, the old object stays current.
            if (deviceInfo.din == mCurrentDin && deviceInfo.userStatus != 20) {
                //刷新当前设备对象
                mCurrentDeviceInfo = deviceInfo;
            }

            if (TextUtils.isEmpty(deviceInfo.remark)) {
                notifyAddNewDeviceInfo(deviceInfo);
            }
        }
    }

    public void setCurrentDeviceDin(int dim) {
        mCurrentDin = dim;
    }

    public void setCurrentDeviceInfo(DeviceInfo deviceInfo) {
        mCurrentDeviceInfo = deviceInfo;
    }

    /**
     * Stores only the din; mCurrentDeviceInfo follows on the next resetCurrentDevice pass after a
     * server list arrives.
     */
    public void setCurrentDeviceInfoByDin(long din) {
        if (mDeviceInfo == null) {
            LogUtil.d(TAG, "mDeviceInfo == null.");
            return;
        }

        mCurrentDin = din;
    }

    /**
     * Sends the name as data point 100022 with the remark as its value. Both callback methods are
     * empty, so send results go unreported. An empty remark or a null device sends nothing.
     */
    final void notifyRemoteDeviceNameUpdate(DeviceInfo deviceInfo, String remark) {
        if(TextUtils.isEmpty(remark)) {
            LogUtil.d(TAG, "notifyRemoteDeviceNameUpdate() TextUtils.isEmpty(remark).");
            return;
        }
        if(deviceInfo == null) {
            LogUtil.d(TAG, "notifyRemoteDeviceNameUpdate() deviceInfo == null.");
            return;
        }
        DataPoint dataPoint = new DataPoint();
        dataPoint.id = 100022;
        dataPoint.value = remark;

        long din = deviceInfo.din;
        LogUtil.d(TAG,
                String.format("sendNotAckDataPoint(din=%s).", new Object[] { Long.valueOf(din) }));
        TDAppsdk.IDataPointSendCallback mIDataPointSendCallback = new TDAppsdk.IDataPointSendCallback() {
            @Override
            public void onComplete(long paramLong, int paramInt) {}

            @Override
            public void onAck(long paramLong1, long paramLong2, DataPoint[] paramArrayOfDataPoint) {}
        };

        TDAppsdk.sendDataPointMsg(din, dataPoint, false, MSG_LIFE_TIME, SEND_ASK_CHANNEL, mIDataPointSendCallback);
    }
}
