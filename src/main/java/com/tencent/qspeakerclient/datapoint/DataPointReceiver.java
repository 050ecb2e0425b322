/*
 * Receives data points from the device SDK. Each point is checked against the current device DIN
 * and logged. It is then handed to every registered HandleTask whose accepts method matches the
 * point's id. Registration is private and called only from the constructor, so the task set holds
 * just a SkillStatusHandleTask. A CopyOnWriteArraySet lets dispatch iterate the set without being
 * disturbed by a concurrent add.
 */
package com.tencent.qspeakerclient.datapoint;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Description :
 * 消息接收处理分发
 */
public class DataPointReceiver implements TDAppsdk.IDataPointListener {

    /**
     * The field is volatile so that double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile DataPointReceiver instance = null;

    private Set<HandleTask> handleTasks = null;

    private DataPointReceiver() {
        handleTasks = new CopyOnWriteArraySet<>();
        registerDefaultTasks();
    }

    public static DataPointReceiver getInstance() {
        if (instance == null) {
            synchronized (DataPointReceiver.class) {
                if (instance == null) {
                    instance = new DataPointReceiver();
                }
            }
        }
        return instance;
    }

    private static final String LOG_PREFIX = "ReceiveDeviceDataPointHandle";

    @Override
    public void onReceive(long din, DataPoint dataPoint) {
        // 检测DIN是否为当前设备
        long currentDin = DevicesInfoHandler.getInstance().getCurrentDin();
        // A point from any other DIN is logged and dropped. For example, din 5 with current DIN 7
        // never reaches the tasks.
        if (din != currentDin) {
            LogUtil.log(LOG_PREFIX, String.format("onReceive() din(%s) != currentDin(%s).",
                    din, currentDin));
            return;
        }

        // 记录在日志文件
        long id = (dataPoint == null) ? 0 : dataPoint.id;
        // A null point is logged as id 0 and value "null", and dispatchToTasks then returns
        // without dispatching.
        String value = (dataPoint == null) ? "null" : dataPoint.value;
        LogUtil.log(LOG_PREFIX, String.format("onReceive() din(%s) dataPoint id = %s, value = %s.",
                din, String.valueOf(id), value));

        dispatchToTasks(dataPoint);
    }

    /**
     * 遍历所有Task，按id分发消息
     */
    private void dispatchToTasks(DataPoint dataPoint) {
        if (dataPoint == null) {
            LogUtil.log(LOG_PREFIX, "traverseHandleTask() dataPoint == null.");
            return;
        }

        if (handleTasks == null) {
            LogUtil.log(LOG_PREFIX, "traverseHandleTask() mHandleTasks == null.");
            return;
        }

        int id = dataPoint.id;
        String value = dataPoint.value;
        // Dispatch does not stop at the first match: each task that accepts the id receives the
        // value.
        for (HandleTask task : handleTasks) {
            if (task.accepts(id)) {
                task.handleValue(value);
            }
        }
    }

    /*
      注册默认的任务
    */
    private void registerDefaultTasks() {
        // 注册Skill状态处理Task
        registerHandleTask(new SkillStatusHandleTask());
    }

    /**
     * 注册处理Task
     */
    private void registerHandleTask(HandleTask task) {
        if (handleTasks == null) {
            LogUtil.log(LOG_PREFIX, "registerHandleTask() mHandleTasks == null.");
        } else if (task == null) {
            LogUtil.log(LOG_PREFIX, "registerHandleTask() task == null.");
        } else {
            // Adding a task that is already in the set, by equals, has no effect.
            handleTasks.add(task);
        }
    }
}
