package com.tencent.device.JNICallCenter;

import com.tencent.device.appsdk.utils.ListenerHelper;

import java.util.HashMap;

/**
 * The speaker's account data kept by the native engine (libraries loaded by TencentIMEngine): the
 * users bound to a speaker and the names the speaker knows them by. The native code answers
 * through the static callbacks below, which hand on to ListenerHelper like TencentIMEngine's.
 */
public class AIAudioEngine {

    /**
     * A name the speaker knows an account by.
     */
    public static class NameUinBindInfo {
        public long mUin;
        public String mName;
    }

    /**
     * One user bound to a speaker. mIsAdmin is 1 for the owner, 0 for a member and 2 for a
     * pending invite.
     */
    public static class UserInfo {
        public long mUin;
        public long mTinyId;
        public String mNickName;
        public int mIsAdmin;
    }

    /**
     * The names bound to accounts on the speaker din, keyed by name.
     */
    public static native HashMap<String, NameUinBindInfo> getName2UinList(long din);

    /**
     * The users bound to the speaker din, keyed by uin.
     */
    public static native HashMap<Long, UserInfo> fetchUserInfos(long din);

    static void onGetName2UinList(int cookie, int errCode, HashMap<String, NameUinBindInfo> nameUinMap) {
        ListenerHelper.getInstance().onGetName2UinList(cookie, errCode, nameUinMap);
    }

    static void onFetchUserInfos(long din, HashMap<Long, UserInfo> userInfos) {
        ListenerHelper.getInstance().onFetchUserInfos(din, userInfos);
    }
}
