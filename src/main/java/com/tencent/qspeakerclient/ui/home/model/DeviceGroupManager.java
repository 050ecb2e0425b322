/*
 * Keeps one shared instance that talks to the smart-home server through a single
 * IntellectDeviceHttps client. Screens register in four copy-on-write listener sets. Each request
 * gets its own QueryCallback or ChangeCallback, which walks those sets when the answer arrives.
 * queryGroups() is the only read. The group changes build a JSON body and send it under an action
 * name, and a successful change calls queryGroups() again, so every list listener receives the new
 * lists.
 */
package com.tencent.qspeakerclient.ui.home.model;

import com.tencent.qspeakerclient.ui.base.message.AbsModeManager;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectDeviceRemarkResultEntity;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectDeviceResultEntity;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectGroupAddEntity;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectGroupInfoEntity;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectGroupUpdateEntity;
import com.tencent.qspeakerclient.ui.home.model.listener.DeviceNameListener;
import com.tencent.qspeakerclient.ui.home.model.listener.OnQueryDeviceListener;
import com.tencent.qspeakerclient.ui.home.model.listener.OnQueryGroupListener;
import com.tencent.qspeakerclient.ui.home.model.listener.SceneQueryListener;
import com.tencent.qspeakerclient.ui.remind.JsonUtils;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 智能家居的设备、群组与场景: one query_mydevicesandgroup request answers all three lists and
 * each goes to its listeners. Adding, changing and deleting a group are sent to the server; on
 * success the lists are queried again, and a changed group name is told to the name listeners.
 */
public class DeviceGroupManager extends AbsModeManager {

    private static final String TAG = "DeviceGroupManager";

    /**
     * volatile lets the double-checked locking in getInstance() hand other threads a fully built
     * instance.
     */
    private static volatile DeviceGroupManager instance = null;

    /**
     * Copy-on-write sets let a callback loop over the listeners while a listener adds or removes
     * itself, without ConcurrentModificationException. A listener added twice is held once.
     */
    private final Set<OnQueryDeviceListener> deviceListeners = new CopyOnWriteArraySet<>();
    private final Set<OnQueryGroupListener> groupListeners = new CopyOnWriteArraySet<>();
    private final Set<SceneQueryListener> sceneListeners = new CopyOnWriteArraySet<>();
    private final Set<DeviceNameListener> nameListeners = new CopyOnWriteArraySet<>();

    private final IntellectDeviceHttps httpsClient = new IntellectDeviceHttps();

    /**
     * The lock is taken only while instance is still null. The second check stops two threads that
     * both saw null from building two instances.
     */
    public static DeviceGroupManager getInstance() {
        if (instance == null) {
            synchronized (DeviceGroupManager.class) {
                if (instance == null) {
                    instance = new DeviceGroupManager();
                }
            }
        }
        return instance;
    }

    private DeviceGroupManager() {
    }

    public void addOnQueryDeviceListener(OnQueryDeviceListener listener) {
        addListener(deviceListeners, listener);
    }

    public void removeOnQueryDeviceListener(OnQueryDeviceListener listener) {
        removeListener(deviceListeners, listener);
    }

    public void addOnQueryGroupListener(OnQueryGroupListener listener) {
        addListener(groupListeners, listener);
    }

    public void removeOnQueryGroupListener(OnQueryGroupListener listener) {
        removeListener(groupListeners, listener);
    }

    public void addOnQuerySceneListener(SceneQueryListener listener) {
        addListener(sceneListeners, listener);
    }

    public void removeOnQuerySceneListener(SceneQueryListener listener) {
        removeListener(sceneListeners, listener);
    }

    public void addOnDeviceNameChangeListener(DeviceNameListener listener) {
        addListener(nameListeners, listener);
    }

    public void removeOnDeviceNameChangeListener(DeviceNameListener listener) {
        removeListener(nameListeners, listener);
    }

    /**
     * Queries the devices, groups and scenes; the one answer reaches all three kinds of listener.
     */
    public void queryGroups() {
        LogUtil.info(TAG, "queryGroups().");
        // Each call makes a new QueryCallback, so two overlapping queries both notify the
        // listeners, in whatever order their answers arrive.
        httpsClient.requestQueryDevice(new QueryCallback());
    }

    public void addGroup(IntellectGroupInfoEntity group) {
        if (group == null) {
            LogUtil.info(TAG, "addGroup() group == null.");
            return;
        }
        // A new group carries only its name and device ids. It has no id yet, since ids are given
        // by the server.
        IntellectGroupAddEntity.IntellectGroupAddInfoEntiy info = new IntellectGroupAddEntity.IntellectGroupAddInfoEntiy();
        info.setName(group.getName());
        info.setIds(group.getIds());
        IntellectGroupAddEntity entity = new IntellectGroupAddEntity();
        entity.setGroup(info);
        // add_group takes a single group object, while update_group and delete_group take a list
        // built by toGroupsJson. The null name keeps the name listeners out of an add.
        httpsClient.updateGroup("add_group", JsonUtils.getConvertBeanToJson(entity), new ChangeCallback(null));
    }

    /**
     * Sends the group's name and device ids; the group is found on the server by its id.
     */
    public void updateGroup(IntellectGroupInfoEntity group) {
        if (group == null) {
            LogUtil.info(TAG, "updateGroup() group == null.");
            return;
        }
        // Passing the name into the callback is what makes the name listeners hear
        // onDeviceNameChanged(name) or onDeviceNameChangeFailed for this request.
        httpsClient.updateGroup("update_group", toGroupsJson(group), new ChangeCallback(group.getName()));
    }

    public void deleteGroup(IntellectGroupInfoEntity group) {
        if (group == null) {
            LogUtil.info(TAG, "deleteGroup() group == null.");
            return;
        }
        httpsClient.updateGroup("delete_group", toGroupsJson(group), new ChangeCallback(null));
    }

    /**
     * Another entry point to deleteGroup; both send delete_group for the same group.
     */
    public void removeGroup(IntellectGroupInfoEntity group) {
        deleteGroup(group);
    }

    /**
     * Wraps one group in a one-item list. For example, a group named 客厅 becomes an
     * IntellectGroupUpdateEntity whose groups list holds only that group, and that entity is then
     * turned into JSON.
     */
    private String toGroupsJson(IntellectGroupInfoEntity group) {
        List<IntellectGroupInfoEntity> groups = new ArrayList<>();
        groups.add(group);
        IntellectGroupUpdateEntity entity = new IntellectGroupUpdateEntity();
        entity.setGroups(groups);
        return JsonUtils.getConvertBeanToJson(entity);
    }

    /**
     * Parses the query_mydevicesandgroup answer and fans it out. Null lists in the answer are
     * passed on as they are, which is why the listener interfaces allow null.
     */
    private class QueryCallback extends IntellectDeviceHttps.EntityCallback<IntellectDeviceResultEntity> {

        QueryCallback() {
            super(IntellectDeviceResultEntity.class);
        }

        @Override
        void handleEntity(IntellectDeviceResultEntity entity) {
            if (entity == null) {
                LogUtil.info(TAG, "QueryCallback entity == null.");
                return;
            }
            // On an error code the screens keep the lists they show.
            if (entity.getCode() != 0) {
                LogUtil.info(TAG, "QueryCallback error => " + entity.getCode() + ",msg => " + entity.getMsg());
                return;
            }
            // Listeners are told in a fixed order: devices, then groups, then scenes. Every
            // listener of a kind gets the same list object.
            for (OnQueryDeviceListener listener : deviceListeners) {
                listener.onQueryDevice(entity.getDevices());
            }
            for (OnQueryGroupListener listener : groupListeners) {
                listener.onQueryGroup2(entity.getGroups());
            }
            for (SceneQueryListener listener : sceneListeners) {
                listener.onSceneQueryResult(entity.getScenes());
            }
        }
    }

    /**
     * Handles the answers to add, update and delete. Name listeners hear about failures and
     * successes only for updates, because only updates carry a name. After any success, all lists
     * are queried again.
     */
    private class ChangeCallback extends IntellectDeviceHttps.EntityCallback<IntellectDeviceRemarkResultEntity> {

        /* the name sent with an update, null for add and delete */
        private final String name;

        ChangeCallback(String name) {
            super(IntellectDeviceRemarkResultEntity.class);
            this.name = name;
        }

        @Override
        void handleEntity(IntellectDeviceRemarkResultEntity entity) {
            if (entity == null) {
                LogUtil.info(TAG, "ChangeCallback entity == null.");
                return;
            }
            if (entity.getCode() != 0) {
                LogUtil.info(TAG, "ChangeCallback error => " + entity.getCode() + ",msg => " + entity.getMsg());
                if (name != null) {
                    for (DeviceNameListener listener : nameListeners) {
                        listener.onDeviceNameChangeFailed(entity.getCode(), entity.getMsg());
                    }
                }
                return;
            }
            if (name != null) {
                for (DeviceNameListener listener : nameListeners) {
                    listener.onDeviceNameChanged(name);
                }
            }
            // Re-queries after every successful change, including add and delete, so the lists the
            // screens show follow the server.
            queryGroups();
        }
    }
}
