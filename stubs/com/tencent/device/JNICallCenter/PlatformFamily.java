/*
 * A plain stand-in for the speaker platform's family service (behind the native libraries): who
 * uses each speaker, the names the speaker calls them by, and each account's QQ friends, with whom
 * a speaker's admin shares it. A friend the speaker is shared with waits (isAdmin 2) until the
 * friend accepts and becomes a member (0). ShadowTencentIMEngine's and ShadowAIAudioEngine's
 * natives work on it and answer through the engines' callbacks, as the native code does. The
 * public members act as the outside world: friends on QQ, and a friend accepting a share.
 */
package com.tencent.device.JNICallCenter;

import com.tencent.device.JNICallCenter.AIAudioEngine.NameUinBindInfo;
import com.tencent.device.JNICallCenter.AIAudioEngine.UserInfo;
import com.tencent.device.info.TXNewAIAudioFriendInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlatformFamily {

    /** Error codes: not the speaker's admin, not a friend, not a user of the speaker, name in use. */
    static final int ERR_NOT_ADMIN = 11, ERR_NOT_FRIEND = 12, ERR_NOT_USER = 13, ERR_NAME_TAKEN = 14;
    private static final int ADMIN = 1, MEMBER = 0, PENDING = 2;
    private static final long FIRST_FRIEND_TINY_ID = 50001L;

    /** QQ friends by the tiny id of the account. */
    private static final Map<Long, List<TXNewAIAudioFriendInfo>> friends =
            new HashMap<Long, List<TXNewAIAudioFriendInfo>>();
    /** The friends a speaker is shared with, by din and uin. */
    private static final Map<Long, Map<Long, UserInfo>> shared = new HashMap<Long, Map<Long, UserInfo>>();
    /** The names a speaker knows its users by, by din and name. */
    private static final Map<Long, HashMap<String, NameUinBindInfo>> names =
            new HashMap<Long, HashMap<String, NameUinBindInfo>>();
    private static long nextTinyId = FIRST_FRIEND_TINY_ID;

    private PlatformFamily() {
    }

    /** The QQ user qq, called nickName, becomes a friend of the account. */
    public static synchronized void addQQFriend(String accountId, long qq, String nickName) {
        long account = PlatformState.tinyIdOf(accountId);
        List<TXNewAIAudioFriendInfo> list = friends.get(account);
        if (list == null) {
            list = new ArrayList<TXNewAIAudioFriendInfo>();
            friends.put(account, list);
        }
        TXNewAIAudioFriendInfo friend = new TXNewAIAudioFriendInfo();
        friend.qq = qq;
        friend.tinyID = nextTinyId++;
        friend.nickName = nickName.getBytes(Charset.forName("UTF-8"));
        list.add(friend);
    }

    /** The friend accepts the speaker shared with them and becomes a member; its users hear of it. */
    public static synchronized void acceptShare(long din, long qq) {
        Map<Long, UserInfo> users = shared.get(din);
        if (users != null && users.containsKey(qq)) {
            users.get(qq).mIsAdmin = MEMBER;
            if (PlatformDevices.signedInSpeaker(din) != null) {
                PlatformState.answer(new Runnable() {
                    @Override
                    public void run() {
                        TencentIMEngine.onDeviceListChange();
                    }
                });
            }
        }
    }

    /** The users of a speaker of the signed-in account, by uin; null for another speaker. */
    static synchronized HashMap<Long, UserInfo> users(long din) {
        if (PlatformDevices.signedInSpeaker(din) == null) {
            return null;
        }
        HashMap<Long, UserInfo> users = new HashMap<Long, UserInfo>();
        for (Map.Entry<Long, Integer> holder : PlatformState.holders(din).entrySet()) {
            users.put(holder.getKey(), user(holder.getKey(), holder.getKey(), null, holder.getValue()));
        }
        Map<Long, UserInfo> members = shared.get(din);
        if (members != null) {
            for (UserInfo member : members.values()) {
                users.put(member.mUin, user(member.mUin, member.mTinyId, member.mNickName, member.mIsAdmin));
            }
        }
        return users;
    }

    private static UserInfo user(long uin, long tinyId, String nickName, int isAdmin) {
        UserInfo user = new UserInfo();
        user.mUin = uin;
        user.mTinyId = tinyId;
        user.mNickName = nickName;
        user.mIsAdmin = isAdmin;
        return user;
    }

    /** The names the speaker knows, by name; the list also follows on the engine's callback. */
    static synchronized HashMap<String, NameUinBindInfo> names(long din) {
        final HashMap<String, NameUinBindInfo> copy = new HashMap<String, NameUinBindInfo>();
        HashMap<String, NameUinBindInfo> known = names.get(din);
        if (known != null) {
            for (NameUinBindInfo name : known.values()) {
                NameUinBindInfo info = new NameUinBindInfo();
                info.mUin = name.mUin;
                info.mName = name.mName;
                copy.put(name.mName, info);
            }
        }
        final int cookie = PlatformDevices.cookie();
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                AIAudioEngine.onGetName2UinList(cookie, 0, copy);
            }
        });
        return copy;
    }

    /** The speaker calls its user uin by the name, which no other user of it may have. */
    static int setName(long din, long uin, String name) {
        int result;
        synchronized (PlatformFamily.class) {
            HashMap<Long, UserInfo> users = users(din);
            HashMap<String, NameUinBindInfo> known = names.get(din);
            if (known == null) {
                known = new HashMap<String, NameUinBindInfo>();
                names.put(din, known);
            }
            NameUinBindInfo holder = known.get(name);
            if (users == null || !users.containsKey(uin)) {
                result = ERR_NOT_USER;
            } else if (holder != null && holder.mUin != uin) {
                result = ERR_NAME_TAKEN;
            } else {
                for (NameUinBindInfo old : new ArrayList<NameUinBindInfo>(known.values())) {
                    if (old.mUin == uin) {
                        known.remove(old.mName);
                    }
                }
                NameUinBindInfo info = new NameUinBindInfo();
                info.mUin = uin;
                info.mName = name;
                known.put(name, info);
                result = 0;
            }
        }
        return answer("onSetName2Uin", result);
    }

    /** One page of the signed-in account's friends, with their total number. */
    static synchronized int friendList(int start, int pageSize) {
        List<TXNewAIAudioFriendInfo> list = friends.get(PlatformState.selfTinyId());
        final int total = list == null ? 0 : list.size();
        final TXNewAIAudioFriendInfo[] page = list == null ? new TXNewAIAudioFriendInfo[0]
                : list.subList(Math.min(start, total), Math.min(start + pageSize, total))
                .toArray(new TXNewAIAudioFriendInfo[0]);
        final int cookie = PlatformDevices.cookie();
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                TencentIMEngine.onGetFriendList(cookie, 0, "", page, total);
            }
        });
        return cookie;
    }

    /** The speaker's admin (owner) shares it with friends, who then wait to accept. */
    static int share(long owner, long[] uins, long din) {
        int result;
        synchronized (PlatformFamily.class) {
            result = checkAdmin(owner, din);
            List<TXNewAIAudioFriendInfo> invited = new ArrayList<TXNewAIAudioFriendInfo>();
            for (long uin : uins) {
                TXNewAIAudioFriendInfo friend = friend(owner, uin);
                if (friend == null && result == 0) {
                    result = ERR_NOT_FRIEND;
                }
                invited.add(friend);
            }
            if (result == 0) {
                Map<Long, UserInfo> members = members(din);
                for (TXNewAIAudioFriendInfo friend : invited) {
                    if (!members.containsKey(friend.qq)) {
                        members.put(friend.qq, user(friend.qq, friend.tinyID,
                                new String(friend.nickName, Charset.forName("UTF-8")), PENDING));
                    }
                }
            }
        }
        return answer("OnShareDeviceToQQResult", result);
    }

    /** The account's QQ friend qq, or null. */
    private static TXNewAIAudioFriendInfo friend(long account, long qq) {
        List<TXNewAIAudioFriendInfo> list = friends.get(account);
        if (list != null) {
            for (TXNewAIAudioFriendInfo friend : list) {
                if (friend.qq == qq) {
                    return friend;
                }
            }
        }
        return null;
    }

    /** The speaker's admin (op) stops sharing it with the users uins. */
    static int unshare(long op, long[] uins, long din) {
        int result;
        synchronized (PlatformFamily.class) {
            result = checkAdmin(op, din);
            Map<Long, UserInfo> members = members(din);
            for (long uin : uins) {
                if (result == 0 && !members.containsKey(uin)) {
                    result = ERR_NOT_USER;
                }
            }
            if (result == 0) {
                for (long uin : uins) {
                    members.remove(uin);
                }
            }
        }
        return answer("OnUnBindShareDeviceResult", result);
    }

    /** 0 when the signed-in account is the one given and the speaker's admin. */
    private static int checkAdmin(long account, long din) {
        Integer isAdmin = PlatformState.holders(din).get(account);
        boolean admin = account == PlatformState.selfTinyId() && isAdmin != null && isAdmin == ADMIN;
        return admin ? 0 : ERR_NOT_ADMIN;
    }

    private static Map<Long, UserInfo> members(long din) {
        Map<Long, UserInfo> members = shared.get(din);
        if (members == null) {
            members = new LinkedHashMap<Long, UserInfo>();
            shared.put(din, members);
        }
        return members;
    }

    private static int answer(final String callback, final int result) {
        final int cookie = PlatformDevices.cookie();
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                PlatformDevices.callEngine(callback, cookie, result);
            }
        });
        return cookie;
    }

    /** The speaker's admin unbound it: no one shares it any more and it forgets the names. */
    static synchronized void forget(long din) {
        shared.remove(din);
        names.remove(din);
    }

    static synchronized void eraseNames(long din) {
        names.remove(din);
    }

    static synchronized void reset() {
        friends.clear();
        shared.clear();
        names.clear();
        nextTinyId = FIRST_FRIEND_TINY_ID;
    }
}
