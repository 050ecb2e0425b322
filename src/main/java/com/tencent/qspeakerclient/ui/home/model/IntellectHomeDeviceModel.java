/*
 * Keeps one shared device model for the home screen and turns HTTP replies and SDK push messages
 * into listener calls. Requests go out through IntellectDeviceHttps; each reply comes back to a
 * private EntityCallback subclass, which checks the result code and notifies one of three listener
 * sets. Discovery works as a small state machine: a successful discovery reply reports state 3 and
 * starts a 10-second timer on a main-looper handler, a skill push reports state 1 and cancels the
 * timer, and if it fires state 5 is reported. Pushes arrive only after registerSkillPushCallback,
 * and release undoes that and empties every listener set.
 */
package com.tencent.qspeakerclient.ui.home.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.ui.home.model.bean.DiscoveryDeviceEntity;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectDeviceInfoEntity;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectDeviceRemark;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectDeviceRemarkResultEntity;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectDeviceResultEntity;
import com.tencent.qspeakerclient.ui.remind.JsonUtils;
import com.tencent.qspeakerclient.util.LogUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 获取用户设备信息
 */
public class IntellectHomeDeviceModel implements TDAppsdk.IDiscoverSkillCallback,
        IntellectHomeModel {

    /* 实例对象 */
    private static volatile IntellectHomeModel instance = null;

    /* 监听集合 */
    private Set<QueryDeviceListener> queryListeners;
    /**
     * All three listener sets are CopyOnWriteArraySets: a listener added twice is kept once, and
     * the notify loops iterate over a snapshot, so a listener may remove itself while being
     * notified.
     */
    private Set<DiscoveryStateListener> discoveryListeners;
    private Set<DeviceNameChangeListener> nameListeners;

    private IntellectDeviceHttps httpsClient;

    /**
     * Bound to the main looper, so the discovery timeout reaches handleCheckedMessage on the main
     * thread.
     */
    private Handler handler;

    /**
     * Double-checked locking on a volatile field: the first check skips the lock once the instance
     * exists, and the second stops two racing threads from both constructing one.
     */
    public static IntellectHomeModel getInstance() {
        if (instance == null) {
            synchronized (IntellectHomeDeviceModel.class) {
                if (instance == null) {
                    instance = new IntellectHomeDeviceModel();
                }
            }
        }
        return instance;
    }

    private IntellectHomeDeviceModel() {
        this.queryListeners = new CopyOnWriteArraySet<>();
        this.discoveryListeners = new CopyOnWriteArraySet<>();
        this.nameListeners = new CopyOnWriteArraySet<>();
        this.httpsClient = new IntellectDeviceHttps();
        this.handler = new DeviceModelHandler(this, Looper.getMainLooper());
    }

    /**
     * Registers this singleton with the SDK so that pushes arrive in onDiscoverSkillMsg; until
     * then only an HTTP reply or the timer can change the discovery state.
     */
    @Override
    public void registerSkillPushCallback() {
        // 注册技能推送接口
        TDAppsdk.setDiscovrSkillPushCallback(this);
    }

    @Override
    public void release() {
        // 置空技能推送接口监听
        TDAppsdk.setDiscovrSkillPushCallback(null);
        // 销毁发现设备10秒回调
        if (handler != null) {
            // Cancels a pending timeout so that it cannot report state 5 after release.
            handler.removeMessages(999231122);
        }
        if (queryListeners == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "release() mOnQueryDeviceListenerSet == null.");
        } else {
            LogUtil.log("IntellectHomeDeviceModel",
                    "release() mOnQueryDeviceListenerSet.clear().");
            // Clearing keeps the sets themselves, so listeners can be added again after release
            // and the singleton reused.
            queryListeners.clear();
        }
        if (discoveryListeners == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "release() mOnDiscoveryDeviceStateChangeListenerSet == null.");
        } else {
            LogUtil.log("IntellectHomeDeviceModel",
                    "release() mOnDiscoveryDeviceStateChangeListenerSet.clear().");
            discoveryListeners.clear();
        }
        if (nameListeners == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "release() mOnDeviceNameChangeListenerSet == null.");
        } else {
            LogUtil.log("IntellectHomeDeviceModel",
                    "release() mOnDeviceNameChangeListenerSet.clear().");
            nameListeners.clear();
        }
    }

    @Override
    public void updateDeviceName(IntellectDeviceInfoEntity entity, String deviceName) {
        // A null entity returns before any request; deviceName itself is not checked and is sent
        // as given.
        if (entity == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "updateDeviceName() entity == null.");
            return;
        }
        LogUtil.log("IntellectHomeDeviceModel",
                "updateDeviceName entity > " + entity
                        + ",deviceName > " + deviceName);
        if (httpsClient == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "updateDeviceName() ");
            return;
        }
        // The remark carries the device's id, the new name and an empty location; serialized to
        // JSON it becomes the request's data parameter.
        IntellectDeviceRemark remark = new IntellectDeviceRemark();
        remark.setId(entity.getId());
        remark.setRemarkName(deviceName);
        remark.setLocation("");
        String json = JsonUtils.getConvertBeanToJson(remark);
        // The callback keeps deviceName so that a success notifies listeners with the requested
        // name rather than anything read from the reply.
        httpsClient.updateDevice(json, new RemarkCallback(IntellectDeviceRemarkResultEntity.class, deviceName));
    }

    /**
     * 发现可用设备
     */
    @Override
    public void queryDiscoveryDevice() {
        LogUtil.log("IntellectHomeDeviceModel", "queryDiscoveryDevice().");
        if (httpsClient == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "queryDiscoveryDevice() mIntellectDeviceHttps == null.");
            return;
        }
        // Only the reply's code is used: DiscoveryCallback turns it into state 3 or state 2 for
        // the listeners.
        httpsClient.requestDiscoveryDevice(new DiscoveryCallback(DiscoveryDeviceEntity.class));
    }

    /**
     * 发现设备推送回调
     */
    @Override
    public void onDiscoverSkillMsg(String msg) {
        LogUtil.log("IntellectHomeDeviceModel",
                "onDiscoverSkillMsg msg > " + msg);
        // A push that arrives before the 10-second timer fires cancels it, so listeners see state
        // 1 instead of a later state 5.
        if (handler == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "onDiscoverSkillMsg() mIntellectCheckedHandle == null.");
        } else {
            // 收到发现设备推送则移除10秒超时检测
            handler.removeMessages(999231122);
        }
        // This is the only place state 1 is reported, and it is sent even when no discovery timer
        // is pending.
        notifyDiscoveryResult(1, "能正常拉取设备数据");
    }

    /**
     * 查询用户设备
     */
    @Override
    public void queryDeviceList() {
        LogUtil.log("IntellectHomeDeviceModel", "queryDeviceList().");
        if (httpsClient == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "queryDeviceList() mIntellectDeviceHttps == null.");
            return;
        }
        // A new TypeToken subclass supplies the generic entity type, because DeviceListCallback is
        // built from a Type rather than a Class.
        Type type = new DeviceListTypeToken(this).getType();
        httpsClient.requestQueryDevice(new DeviceListCallback(type));
    }

    /******************************** 监听器 ********************************/

    @Override
    public void addOnDiscoveryDeviceStateChangeListener(DiscoveryStateListener listener) {
        // All six add and remove methods delegate to the two generic helpers below, one set per
        // listener kind.
        addListener2(discoveryListeners, listener);
    }

    @Override
    public void removeOnDiscoveryDeviceStateChangeListener(DiscoveryStateListener listener) {
        removeListener2(discoveryListeners, listener);
    }

    @Override
    public void addOnQueryDeviceListener(QueryDeviceListener listener) {
        addListener2(queryListeners, listener);
    }

    @Override
    public void removeOnQueryDeviceListener(QueryDeviceListener listener) {
        removeListener2(queryListeners, listener);
    }

    @Override
    public void addOnDeviceNameChangeListener(DeviceNameChangeListener listener) {
        addListener2(nameListeners, listener);
    }

    @Override
    public void removeOnDeviceNameChangeListener(DeviceNameChangeListener listener) {
        removeListener2(nameListeners, listener);
    }

    /**
     * A null listener is logged and ignored; adding a listener that is already present leaves the
     * set unchanged.
     */
    private <T> void addListener2(Set<T> listenerSet, T listener) {
        if (listener == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "addListener() listener == null.");
            return;
        }
        if (listenerSet == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "addListener() listenerSet == null.");
            listenerSet = new CopyOnWriteArraySet<>();
        }
        listenerSet.add(listener);
    }

    /**
     * A null listener is logged and ignored, and removing one that is not present leaves the set
     * unchanged.
     */
    private <T> void removeListener2(Set<T> listenerSet, T listener) {
        if (listener == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "removeListener() listener == null.");
            return;
        }
        if (listenerSet == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "removeListener() listenerSet == null.");
            return;
        }
        listenerSet.remove(listener);
    }


    /**
     * 回调 - 查询设备
     */
    private void notifyQueryDeviceChange2(List<IntellectDeviceInfoEntity> devices) {
        if (queryListeners == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "notifyQueryDeviceChange() mOnQueryDeviceListenerSet == null.");
            return;
        }
        // Every listener receives the list returned by entity.getDevices(), passed on as is.
        for (QueryDeviceListener listener : queryListeners) {
            listener.onQueryDeviceResult(devices);
        }
    }

    /**
     * 回调 - 发现设备状态
     */
    private void notifyDiscoveryResult(int state, String msg) {
        // Only state 3 arms or restarts the 10-second timer; states 1, 2 and 5 leave any pending
        // timer as it is, apart from the cancel done in onDiscoverSkillMsg.
        if (state == 3) {
            // 正常发现设备后开始10秒超时检测
            checkDiscoveryTimeout();
        }
        if (discoveryListeners == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "notifyRequestDiscoveryResult() mOnDiscoveryDeviceStateChangeListenerSet == null.");
            return;
        }
        for (DiscoveryStateListener listener : discoveryListeners) {
            listener.onDiscoveryStateChanged(state, msg);
        }
    }

    /**
     * 回调 - 修改用户设备名
     */
    private void notifyRemarkChangeSuccess(String deviceName) {
        // Success listeners get only the requested name, not an updated device entity.
        if (nameListeners == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "notifyEditRemarkChangeSuccess() mOnDeviceNameChangeListenerSet == null.");
            return;
        }
        for (DeviceNameChangeListener nameChangeListener : nameListeners) {
            nameChangeListener.onDeviceNameChangeSuccess(deviceName);
        }
    }

    /**
     * Failure passes the reply's code and message straight through to every name listener.
     */
    private void notifyRemarkChangeFail(int code, String msg) {
        if (nameListeners == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "notifyEditRemarkChangeFail() mOnDeviceNameChangeListenerSet == null");
            return;
        }
        for (DeviceNameChangeListener listener : nameListeners) {
            listener.onDeviceNameChangeError(code, msg);
        }
    }

    /**
     * 发现设备超时 (10秒)
     */
    void handleCheckedMessage(Message msg) {
        if (msg == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "handleIntellectCheckedMsg() message == null.");
            return;
        }
        // Only the timeout code is acted on; any other message is ignored.
        switch (msg.what) {
            case 999231122:
                // 发现设备超时
                notifyDiscoveryResult(5, "发现设备超时.");
                break;
            default:
                break;
        }
    }

    /**
     * 检测发现发现设备回调 (10秒)
     */
    private void checkDiscoveryTimeout() {
        if (handler == null) {
            LogUtil.log("IntellectHomeDeviceModel",
                    "checkedDiscoveryTimeout() mCheckedHandle == null.");
            return;
        }
        // Removing first restarts the window: two successful discoveries 4 seconds apart give one
        // timeout, 10 seconds after the second.
        handler.removeMessages(999231122);
        handler.sendEmptyMessageDelayed(999231122,
                10000L);
    }

    /************************** Https CallBack **************************/

    private class DiscoveryCallback extends IntellectDeviceHttps.EntityCallback<DiscoveryDeviceEntity> {

        public DiscoveryCallback(Class<DiscoveryDeviceEntity> entityClass) {
            super(entityClass);
        }

        @Override
        void handleEntity(DiscoveryDeviceEntity entity) {
            if (entity == null) {
                LogUtil.log("IntellectHomeDeviceModel",
                        "onRequestEntity() entity == null.");
                return;
            }
            // Code 0 reports state 3; code 98 and every other non-zero code report state 2 and
            // differ only in the message.
            if (entity.getCode() == 0) {
                notifyDiscoveryResult(3, "正常发现设备");
            } else if (entity.getCode() == 98) {
                notifyDiscoveryResult(2, "发现设备没有启用.");
            } else {
                notifyDiscoveryResult(2, "请求发现设备失败.");
            }
        }
    }

    private class RemarkCallback extends IntellectDeviceHttps.EntityCallback<IntellectDeviceRemarkResultEntity> {

        private String deviceName;

        public RemarkCallback(Class<IntellectDeviceRemarkResultEntity> entityClass, String deviceName) {
            super(entityClass);
            this.deviceName = deviceName;
        }

        @Override
        void handleEntity(IntellectDeviceRemarkResultEntity entity) {
            if (entity == null) {
                LogUtil.log("IntellectHomeDeviceModel",
                        "onRequestEntity() entity == null.");
                return;
            }
            // Code 0 counts as success; any other code reaches listeners together with the reply's
            // own message.
            if (entity.getCode() == 0) {
                notifyRemarkChangeSuccess(deviceName);
            } else {
                notifyRemarkChangeFail(entity.getCode(), entity.getMsg());
            }
        }
    }

    private class DeviceListCallback extends IntellectDeviceHttps.EntityCallback<IntellectDeviceResultEntity> {

        public DeviceListCallback(Type entityType) {
            super(entityType);
        }

        @Override
        void handleEntity(IntellectDeviceResultEntity entity) {
            if (entity == null) {
                LogUtil.log("IntellectHomeDeviceModel",
                        "onRequestEntity() entity == null.");
                return;
            }
            // Only code 0 reaches listeners; on an error code the result is only logged, so query
            // listeners get no call on failure.
            if (entity.getCode() == 0) {
                LogUtil.log("IntellectHomeDeviceModel",
                        "onRequestEntity() finish callback.");
                // 查询到用户设备
                notifyQueryDeviceChange2(entity.getDevices());
            } else {
                LogUtil.log("IntellectHomeDeviceModel",
                        "onRequestEntity() error => " + entity.getCode()
                                + ",msg => " + entity.getMsg());
            }
        }
    }

}
