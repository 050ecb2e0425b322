/*
 * A plain stand-in for the speaker platform's native libraries: the platform's state, kept in
 * memory. ShadowTencentIMEngine reads and changes it and answers through the engine's own
 * callbacks. The public members act as the outside world, as a speaker owner binding a speaker to
 * an account on the server, and let a run see what the app asked of the platform.
 */
package com.tencent.device.JNICallCenter;

import android.os.Handler;
import android.os.Looper;

import com.tencent.device.datadef.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlatformState {

    /** A platform account: the tiny id the platform gives it and the speakers bound to it. */
    static final class Account {
        final long tinyId;
        final List<DeviceInfo> speakers = new ArrayList<DeviceInfo>();

        Account(long tinyId) {
            this.tinyId = tinyId;
        }
    }

    private static final long FIRST_TINY_ID = 10001L;

    private static String cacheDir;
    /** Accounts by the id they sign in with. */
    private static final Map<String, Account> accounts = new HashMap<String, Account>();
    private static long nextTinyId = FIRST_TINY_ID;
    private static Account signedIn;
    private static boolean online;

    private PlatformState() {
    }

    /** The cache dir the SDK was initialised with, or null before initApp. */
    public static synchronized String cacheDir() {
        return cacheDir;
    }

    /**
     * Binds a speaker to an account, as the speaker's owner does; a speaker with the same din is
     * replaced. The signed-in account hears of it as from a server push.
     */
    public static synchronized void bindSpeaker(String accountId, DeviceInfo speaker) {
        Account account = account(accountId);
        remove(account, speaker.din);
        account.speakers.add(speaker.deepCopy());
        pushListChange(account);
    }

    /** Unbinds the speaker with this din from the account, and tells the signed-in account. */
    public static synchronized void unbindSpeaker(String accountId, long din) {
        Account account = account(accountId);
        if (remove(account, din)) {
            pushListChange(account);
        }
    }

    static synchronized void init(String dir) {
        cacheDir = dir;
    }

    static synchronized boolean isInitialised() {
        return cacheDir != null;
    }

    static synchronized void signIn(String accountId) {
        signedIn = account(accountId);
        online = true;
    }

    static synchronized void signOut() {
        signedIn = null;
        online = false;
    }

    static synchronized boolean isOnline() {
        return online;
    }

    static synchronized long selfTinyId() {
        return signedIn == null ? 0L : signedIn.tinyId;
    }

    /** Copies of the signed-in account's speakers; empty when no one is signed in. */
    static synchronized DeviceInfo[] signedInSpeakers() {
        if (signedIn == null) {
            return new DeviceInfo[0];
        }
        DeviceInfo[] list = new DeviceInfo[signedIn.speakers.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = signedIn.speakers.get(i).deepCopy();
        }
        return list;
    }

    /** The tiny id of the account that the speaker with this serial number is bound to, or 0. */
    static synchronized long binderOf(String serialNum) {
        for (Account account : accounts.values()) {
            for (DeviceInfo speaker : account.speakers) {
                if (speaker.serialNum != null && speaker.serialNum.equals(serialNum)) {
                    return account.tinyId;
                }
            }
        }
        return 0L;
    }

    /** Binds a speaker to the signed-in account, which hears of its new list. */
    static synchronized void bindToSignedIn(DeviceInfo speaker) {
        remove(signedIn, speaker.din);
        signedIn.speakers.add(speaker.deepCopy());
        pushListChange(signedIn);
    }

    /** The signed-in account's own record of its speaker with this serial number, or null. */
    static synchronized DeviceInfo signedInSpeaker(String serialNum) {
        if (signedIn != null) {
            for (DeviceInfo speaker : signedIn.speakers) {
                if (speaker.serialNum != null && speaker.serialNum.equals(serialNum)) {
                    return speaker;
                }
            }
        }
        return null;
    }

    /**
     * The account signs in on another phone: its session here ends, and the engine is told that
     * it was kicked out.
     */
    public static synchronized void signInElsewhere(String accountId) {
        if (signedIn != null && signedIn == accounts.get(accountId)) {
            signOut();
            answer(new Runnable() {
                @Override
                public void run() {
                    TencentIMEngine.onCallbackKickOutMsg("signed in on another phone");
                }
            });
        }
    }

    /** The speaker goes on line (user status 10) or off line (20); its accounts hear of it. */
    public static synchronized void setSpeakerStatus(long din, int userStatus) {
        for (Account account : accounts.values()) {
            for (DeviceInfo speaker : account.speakers) {
                if (speaker.din == din) {
                    speaker.userStatus = userStatus;
                    pushListChange(account);
                }
            }
        }
    }

    static synchronized long tinyIdOf(String accountId) {
        return account(accountId).tinyId;
    }

    /** The tiny ids of the accounts that the speaker is bound to, each with its isAdmin flag. */
    static synchronized Map<Long, Integer> holders(long din) {
        Map<Long, Integer> holders = new HashMap<Long, Integer>();
        for (Account account : accounts.values()) {
            for (DeviceInfo speaker : account.speakers) {
                if (speaker.din == din) {
                    holders.put(account.tinyId, speaker.isAdmin);
                }
            }
        }
        return holders;
    }

    /** Unbinds the speaker from the signed-in account, which hears of its new list. */
    static synchronized boolean unbindFromSignedIn(long din) {
        if (signedIn == null || !remove(signedIn, din)) {
            return false;
        }
        pushListChange(signedIn);
        return true;
    }

    /** Answers later on the main thread, as the native thread's answer arrives after the call. */
    static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    static synchronized void reset() {
        cacheDir = null;
        accounts.clear();
        nextTinyId = FIRST_TINY_ID;
        signedIn = null;
        online = false;
    }

    private static Account account(String accountId) {
        Account account = accounts.get(accountId);
        if (account == null) {
            account = new Account(nextTinyId++);
            accounts.put(accountId, account);
        }
        return account;
    }

    private static boolean remove(Account account, long din) {
        for (int i = 0; i < account.speakers.size(); i++) {
            if (account.speakers.get(i).din == din) {
                account.speakers.remove(i);
                return true;
            }
        }
        return false;
    }

    private static void pushListChange(Account account) {
        if (account == signedIn) {
            answer(new Runnable() {
                @Override
                public void run() {
                    TencentIMEngine.onDeviceListChange();
                }
            });
        }
    }
}
