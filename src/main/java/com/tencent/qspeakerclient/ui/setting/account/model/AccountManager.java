/*
 * Wraps the TDAppsdk calls for sharing a device with QQ accounts, unsharing it, setting and
 * querying account nicknames and watching the bound account list, and passes each result on to
 * registered listeners. Each request goes out with a fresh inner callback object. That callback
 * treats return code 0 as success and calls the matching notify method, which loops over one
 * CopyOnWriteArraySet of listeners. queryBindAccount registers this object for device list changes
 * and release undoes that. Each onServerChange in between pushes the current user list to the
 * query listeners and compares it with the previous snapshot in mUserInfoList to decide whether to
 * raise the change prompt.
 */
package com.tencent.qspeakerclient.ui.setting.account.model;

import com.tencent.device.JNICallCenter.AIAudioEngine;
import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.ui.base.message.AbsModeManager;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The single shared instance comes from instance(). The class is also the device list listener
 * itself, so the same object receives the server change events that queryBindAccount asks for.
 */
public class AccountManager extends AbsModeManager implements TDAppsdk.IDeviceListListener, IAccountManager {
    private static final String TAG = "AccountManager";
    /**
     * Every callback here treats this value as success; any other return code is passed to
     * listeners unchanged as the error code.
     */
    private static final int ACCOUNT_NICK_FINISH = 0;
    /**
     * Each listener kind has its own copy-on-write set, so a notify loop iterates a snapshot and a
     * listener may add or remove listeners during notification without disturbing the loop; as a
     * Set it holds a given listener at most once.
     */
    private Set<OnQueryAccountListener> mOnQueryAccountListenerSet = new CopyOnWriteArraySet<>();
    private Set<OnSharedBindAccountListener> mOnSharedBindAccountListenerSet = new CopyOnWriteArraySet<>();
    private Set<OnUnbindAccountListener> mOnUnbindAccountListenerSet = new CopyOnWriteArraySet<>();
    private Set<OnUpdateAccountNickNameListener> mOnUpdateAccountNickNameListenerSet = new CopyOnWriteArraySet<>();
    private Set<OnQueryAccountNickNameResourceListener> mOnQueryAccountNickNameResourceListenerSet = new CopyOnWriteArraySet<>();
    private Set<OnCheckedAccountChangePromptListener> mOnCheckedAccountChangePromptListenerSet = new CopyOnWriteArraySet<>();
    //用来监控管理员的变化
    private List<AIAudioEngine.UserInfo> mUserInfoList;

    /**
     * Marked volatile so a thread that reads INSTANCE outside the lock sees a fully built object
     * under double-checked locking.
     */
    private static volatile IAccountManager INSTANCE;

    /**
     * Creates the manager on first use. The second null check inside the lock stops two threads
     * that both saw null from building two instances.
     */
    public static IAccountManager instance() {
        if (INSTANCE == null) {
            synchronized (AccountManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 分享设备给QQ好友
     *
     * @param bean 分享QQ好友包装类
     *             <p>
     *             uin: 用户自己的QQ号
     *             nickname: 用户的昵称
     *             admin_uins_s: 需要管理该设备的QQ号（用户自己的）
     *             din: 设备的编号
     *             device_icon: 设备的图标
     *             device_name: 设备的名称
     *             extra: 可自行扩展的
     */
    @Override
    public void sharedDeviceToQQ(SharedAccountBean bean) {
        // A null bean is logged and dropped, so no callback runs and no listener hears anything;
        // setAccountNickName and unbindAccount follow the same rule.
        if (bean == null) {
            LogUtil.log(TAG, "sharedDeviceToQQ() bean == null.");
            return;
        }

        // The log line comes from the bean's toString, which prints the whole uin array.
        LogUtil.log(TAG, "sharedDeviceToQQ bean => " + bean.toString());
        // The outcome comes back through SharedDeviceToQQCallback, which reports to the shared
        // bind listeners.
        TDAppsdk.shareDeviceToQQ(
                bean.getUin(), bean.getNickName(), bean.getBindUinList(),
                bean.getDin(), bean.getDeviceIcon(), bean.getDeviceName(),
                bean.getExtra(), new SharedDeviceToQQCallback()
        );
    }

    @Override
    public void setAccountNickName(NickNameBean bean) {
        if (bean == null) {
            LogUtil.log(TAG, "setAccountNickName() bean == null.");
            return;
        }

        // setName2Uin takes its arguments in the order din, uin, nickname, tinyId; the outcome
        // reaches the nickname update listeners through UpdateAccountNickNameCallback.
        TDAppsdk.setName2Uin(bean.getDin(), bean.getUin(), bean.getNickName(), bean.getTinyId(), new UpdateAccountNickNameCallback());
    }

    @Override
    public void queryAccountNickNameSource(long din) {
        // The bound name map reaches the resource listeners only when the code is 0; on any other
        // code they get just the error code.
        TDAppsdk.getName2Uin(din, new QueryAccountNickNameResourceCallback());
    }

    /**
     * 设备取消共享
     *
     * @param bean 取消共享实体类
     *             <p>
     *             uin: 用户自己的QQ号码
     *             unbind_uins: 需要取消对设备管理的的QQ号（值可以为uin或admin_uins_s）
     *             din: 设备的编号
     */
    @Override
    public void unbindAccount(UnbindSharedAccountBean bean) {
        if (bean == null) {
            LogUtil.log(TAG, "unbindAccount() bean == null.");
            return;
        }

        // UnbindSharedDeviceToQQCallback routes the outcome to the unbind listeners.
        TDAppsdk.unBindShareDevice(
                bean.getUin(), bean.getUnbindUinList(), bean.getDin(),
                new UnbindSharedDeviceToQQCallback()
        );
    }

    /**
     * 注册设备变化与更新设备列表
     *
     * @param din 设备的号码
     */
    @Override
    public void queryBindAccount(long din) {
        // Registering first lets this object receive the onServerChange that the following update
        // may trigger; the user list is then read for whatever device DevicesInfoHandler reports
        // as current.
        TDAppsdk.registerDeviceListChange(this);
        TencentIMEngine.updateServerDeviceList();
    }

    @Override
    public void release() {
        // Stops further onServerChange calls; the listener sets and the user snapshot are left as
        // they are.
        TDAppsdk.unRegisterDeviceListChange(this);
    }

    @Override
    public void addOnQueryAccountListener(OnQueryAccountListener listener) {
        // Registration goes through the base class helper together with the set for this listener
        // kind; each remove method below pairs with its add in the same way.
        super.addListener(mOnQueryAccountListenerSet, listener);
    }

    @Override
    public void removeOnQueryAccountListener(OnQueryAccountListener listener) {
        super.removeListener(mOnQueryAccountListenerSet, listener);
    }

    @Override
    public void addOnSharedBindAccountListener(OnSharedBindAccountListener listener) {
        super.addListener(mOnSharedBindAccountListenerSet, listener);
    }

    @Override
    public void removeOnSharedBindAccountListener(OnSharedBindAccountListener listener) {
        super.removeListener(mOnSharedBindAccountListenerSet, listener);
    }

    @Override
    public void addOnUnbindAccountListener(OnUnbindAccountListener listener) {
        super.addListener(mOnUnbindAccountListenerSet, listener);
    }

    @Override
    public void removeOnUnbindAccountListener(OnUnbindAccountListener listener) {
        super.removeListener(mOnUnbindAccountListenerSet, listener);
    }

    @Override
    public void addOnUpdateAccountNickNameListener(OnUpdateAccountNickNameListener listener) {
        super.addListener(mOnUpdateAccountNickNameListenerSet, listener);
    }


    @Override
    public void removeOnUpdateAccountNickNameListener(OnUpdateAccountNickNameListener listener) {
        super.removeListener(mOnUpdateAccountNickNameListenerSet, listener);
    }

    @Override
    public void addOnQueryAccountNickNameResourceListener(OnQueryAccountNickNameResourceListener listener) {
        super.addListener(mOnQueryAccountNickNameResourceListenerSet, listener);
    }

    @Override
    public void removeOnQueryAccountNickNameResourceListener(OnQueryAccountNickNameResourceListener listener) {
        super.removeListener(mOnQueryAccountNickNameResourceListenerSet, listener);
    }

    @Override
    public void addOnCheckedAccountChangePromptListener(OnCheckedAccountChangePromptListener listener) {
        super.addListener(mOnCheckedAccountChangePromptListenerSet, listener);
    }

    @Override
    public void removeOnCheckedAccountChangePromptListener(OnCheckedAccountChangePromptListener listener) {
        super.removeListener(mOnCheckedAccountChangePromptListenerSet, listener);
    }

    /**
     * Changes reported through this path are ignored; only server changes drive the account list
     * and the prompt.
     */
    @Override
    public void onNfcChange(DeviceInfo[] deviceInfos) {

    }

    @Override
    public void onServerChange(DeviceInfo[] deviceInfos) {
        // A null map ends the call before any listener or the snapshot is touched.
        Map<?, AIAudioEngine.UserInfo> sources = AIAudioEngine.fetchUserInfos(DevicesInfoHandler.getInstance().getCurrentDin());
        if (sources == null) {
            LogUtil.log(TAG, "onServerChange() sources == null.");
            return;
        }

        // Only the map values are kept, in the order the entry set yields them.
        List<AIAudioEngine.UserInfo> userInfos = new ArrayList<>();
        for (Map.Entry<?, AIAudioEngine.UserInfo> next : sources.entrySet()) {
            userInfos.add(next.getValue());
        }
        // Query listeners get the fresh list before the comparison runs, so they see it even when
        // no prompt follows.
        notifyQueryAccount(userInfos);

        // The comparison has to run before the snapshot is overwritten, or it would compare the
        // new list with itself. On the first call the snapshot is empty, so no prompt can fire.
        if (mUserInfoList == null) mUserInfoList = new ArrayList<>();
        checkedAccountPrompt(mUserInfoList, userInfos);
        if (mUserInfoList != null) {
            mUserInfoList.clear();
            mUserInfoList.addAll(userInfos);
        }
    }

    /**
     * Matches old and new entries by mUin and raises the prompt when an entry's mIsAdmin goes from
     * 2 to 0. Example: the old list has uin 100 with mIsAdmin 2 and the new list has uin 100 with
     * mIsAdmin 0, which gives one prompt. A uin that is missing from the new list gives none. Each
     * matching pair fires on its own, so a uin listed more than once can raise the prompt several
     * times.
     */
    private void checkedAccountPrompt(List<AIAudioEngine.UserInfo> userInfos, List<AIAudioEngine.UserInfo> newUserInfos) {
        if (userInfos == null) {
            LogUtil.log(TAG, "checkedAccountPrompt() userInfos == null.");
            return;
        }

        if (newUserInfos == null) {
            LogUtil.log(TAG, "checkedAccountPrompt() newUserInfos == null.");
            return;
        }

        for (AIAudioEngine.UserInfo ui : userInfos) {
            for (AIAudioEngine.UserInfo nui : newUserInfos) {
                if (ui.mUin != nui.mUin) continue;

                if ((ui.mIsAdmin == 2) && (nui.mIsAdmin == 0)) {
                    notifyOnCheckedAccountChangePrompt();
                }
            }
        }
    }

    /**
     * Every listener receives the same list object, so a listener that changes it affects what
     * later listeners see.
     */
    private void notifyQueryAccount(List<AIAudioEngine.UserInfo> userInfos) {
        if (mOnQueryAccountListenerSet == null) {
            LogUtil.log(TAG, "mOnQueryAccountListenerSet == null.");
            return;
        }

        for (OnQueryAccountListener next : mOnQueryAccountListenerSet) {
            next.onQueryAccount(userInfos);
        }
    }

    /**
     * The callbacks are inner, non-static classes so onResult can reach the enclosing manager's
     * notify methods; a new one is made for each request.
     */
    private class SharedDeviceToQQCallback implements TDAppsdk.ICommonRequestCallback {
        @Override
        public void onResult(int ret_code) {
            if (ret_code == ACCOUNT_NICK_FINISH) {
                notifySharedBindFinish();
            } else {
                notifySharedBindError(ret_code);
            }
        }
    }

    private void notifySharedBindFinish() {
        if (mOnSharedBindAccountListenerSet == null) {
            LogUtil.log(TAG, "notifySharedBindFinish() mOnSharedBindAccountListenerSet == null.");
            return;
        }

        for (OnSharedBindAccountListener next : mOnSharedBindAccountListenerSet) {
            next.onSharedBindFinish();
        }
    }

    private void notifySharedBindError(int errorCode) {
        if (mOnSharedBindAccountListenerSet == null) {
            LogUtil.log(TAG, "notifySharedBindError() mOnSharedBindAccountListenerSet == null.");
            return;
        }

        for (OnSharedBindAccountListener next : mOnSharedBindAccountListenerSet) {
            next.onSharedBindError(errorCode);
        }
    }

    /**
     * Uses the same split on code 0 as the share callback, routed to the unbind listeners.
     */
    private class UnbindSharedDeviceToQQCallback implements TDAppsdk.ICommonRequestCallback {
        @Override
        public void onResult(int ret_code) {
            if (ret_code == ACCOUNT_NICK_FINISH) {
                notifyUnbindFinish();
            } else {
                notifyUnbindError(ret_code);
            }
        }
    }

    private void notifyUnbindFinish() {
        if (mOnUnbindAccountListenerSet == null) {
            LogUtil.log(TAG, "notifyUnbindFinish() mOnUnbindAccountListenerSet == null.");
            return;
        }

        for (OnUnbindAccountListener next : mOnUnbindAccountListenerSet) {
            next.onUnbindFinish();
        }
    }

    private void notifyUnbindError(int errorCode) {
        if (mOnUnbindAccountListenerSet == null) {
            LogUtil.log(TAG, "notifyUnbindError() mOnUnbindAccountListenerSet == null.");
            return;
        }

        for (OnUnbindAccountListener next : mOnUnbindAccountListenerSet) {
            next.onUnbindError(errorCode);
        }
    }

    /**
     * Handles the setName2Uin result: 0 reaches the finish path, and any other code is forwarded
     * as the error.
     */
    private class UpdateAccountNickNameCallback implements TDAppsdk.ISetName2UinCallback {
        @Override
        public void onResult(int errorCode) {
            if (errorCode == ACCOUNT_NICK_FINISH) {
                notifyAccountNickNameFinish();
            } else {
                notifyAccountNickNameError(errorCode);
            }
        }
    }

    private void notifyAccountNickNameFinish() {
        if (mOnUpdateAccountNickNameListenerSet == null) {
            LogUtil.log(TAG, "notifyAccountNickNameFinish() mOnAccountNickNameListenerSet == null.");
            return;
        }

        for (OnUpdateAccountNickNameListener next : mOnUpdateAccountNickNameListenerSet) {
            next.onUpdateAccountNickNameFinish();
        }
    }

    private void notifyAccountNickNameError(int errorCode) {
        if (mOnUpdateAccountNickNameListenerSet == null) {
            LogUtil.log(TAG, "notifyAccountNickNameError() mOnAccountNickNameListenerSet == null.");
            return;
        }

        for (OnUpdateAccountNickNameListener next : mOnUpdateAccountNickNameListenerSet) {
            next.onUpdateAccountNickNameError(errorCode);
        }
    }

    /**
     * On success the String-keyed name map goes to listeners as received; on failure it is not
     * passed on.
     */
    private class QueryAccountNickNameResourceCallback implements TDAIAudio.IGetName2UinListCallback {
        @Override
        public void onResult(int errorCode, HashMap<String, AIAudioEngine.NameUinBindInfo> bindUinMap) {
            if (errorCode == ACCOUNT_NICK_FINISH) {
                notifyQueryAccountNickNameResourceFinish(bindUinMap);
            } else {
                notifyQueryAccountNickNameResourceError(errorCode);
            }
        }
    }

    private void notifyQueryAccountNickNameResourceFinish(HashMap<String, AIAudioEngine.NameUinBindInfo> bindUinMap) {
        if (mOnQueryAccountNickNameResourceListenerSet == null) {
            LogUtil.log(TAG, "notifyQueryAccountNickNameResourceListenerSet() mOnQueryAccountNickNameResourceListenerSet == null.");
            return;
        }

        for (OnQueryAccountNickNameResourceListener next : mOnQueryAccountNickNameResourceListenerSet) {
            next.onQueryAccountNickNameFinish(bindUinMap);
        }
    }

    private void notifyQueryAccountNickNameResourceError(int errorCode) {
        if (mOnQueryAccountNickNameResourceListenerSet == null) {
            LogUtil.log(TAG, "notifyQueryAccountNickNameResourceListenerSet() mOnQueryAccountNickNameResourceListenerSet == null.");
            return;
        }

        for (OnQueryAccountNickNameResourceListener next : mOnQueryAccountNickNameResourceListenerSet) {
            next.onQueryAccountNickNameError(errorCode);
        }
    }

    /**
     * Called once for each detected change; it logs, then notifies each prompt listener.
     */
    private void notifyOnCheckedAccountChangePrompt() {
        if (mOnCheckedAccountChangePromptListenerSet == null) {
            LogUtil.log(TAG, "notifyOnCheckedAccountChangePrompt() mOnCheckedAccountChangePromptListenerSet == null.");
            return;
        }

        LogUtil.log(TAG, "notifyOnCheckedAccountChangePrompt()");

        for (OnCheckedAccountChangePromptListener next : mOnCheckedAccountChangePromptListenerSet) {
            next.onCheckedAccountChangePrompt();
        }
    }
}
