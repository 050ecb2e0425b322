/*
 * A plain stand-in for the speaker platform's native libraries behind TencentIMEngine, as a
 * Robolectric shadow (listed in src/test/resources/robolectric.properties). Each native that a job
 * calls works on PlatformState and answers later, on the main thread, through the engine's own
 * static callbacks, as the native code does. The other natives return 0, null or false.
 */
package com.tencent.device.JNICallCenter;

import com.tencent.device.appsdk.TDDef;
import com.tencent.device.datadef.DeviceInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(TencentIMEngine.class)
public class ShadowTencentIMEngine {

    @Implementation
    protected static boolean initApp(String cacheDir) {
        PlatformState.init(cacheDir);
        return true;
    }

    /**
     * Signs in the account named by the open id, or by the user id when there is none (TDAppsdk
     * passes its uin, sig, openId, key, openIdType and openIdSig in these places). Refused before
     * initApp; else the result and the online status follow.
     */
    @Implementation
    protected static boolean login(int appId, long uin, byte[] sigBytes, String userId, String sig,
                                   String openId, String key, int openIdType, String openIdSig,
                                   boolean highConnect) {
        if (!PlatformState.isInitialised()) {
            return false;
        }
        final String account = openId != null && !openId.isEmpty() ? openId : userId;
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                PlatformState.signIn(account);
                TencentIMEngine.onCallbackLogin(0);
                TencentIMEngine.onCallabackOnlineStatus(PlatformState.isOnline()
                        ? TDDef.AppStatus.APP_STATUS_ONLINE : TDDef.AppStatus.APP_ESTATUS_OFFLINE, 0);
            }
        });
        return true;
    }

    @Implementation
    protected static void logout() {
        PlatformState.signOut();
    }

    /** The signed-in account's tiny id, 0 when no one is signed in. */
    @Implementation
    protected static long getSelfUin() {
        return PlatformState.selfTinyId();
    }

    @Implementation
    protected static DeviceInfo[] getServerDeviceList() {
        return PlatformState.signedInSpeakers();
    }

    @Implementation
    protected static boolean updateServerDeviceList() {
        return requestDeviceList();
    }

    @Implementation
    protected static void updateDeviceStatus() {
        requestDeviceList();
    }

    /** The server answers a signed-in account with its list; no one else is asked. */
    private static boolean requestDeviceList() {
        if (PlatformState.selfTinyId() == 0L) {
            return false;
        }
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                TencentIMEngine.onDeviceListChange();
            }
        });
        return true;
    }

    /**
     * Hands a data point to the speaker with this din, which takes it: the send result follows,
     * and, when an ack is wanted and the speaker answers this property, its ack with the answer.
     */
    @Implementation
    protected static int sendCCDataPointMsg(final DataPoint dp, final int cookie, final long din,
                                            final boolean needAck, int msgLifeTime, int channelId) {
        if (PlatformState.selfTinyId() == 0L) {
            return -1;
        }
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                TencentIMEngine.OnSendCCDataPointMsgResult(cookie, PlatformState.selfTinyId(), din, true);
                DataPoint[] ack = Speaker.take(din, dp);
                if (needAck && ack != null) {
                    TencentIMEngine.OnACKDPMsg(din, cookie, ack);
                }
            }
        });
        return 0;
    }

    // -- feed, music, history and collection --

    /** A page of the speaker's feed older than indexBegin (0: the latest), newest first. */
    @Implementation
    protected static int fetchFeedList(long din, long indexBegin, int pageType, int pageSize) {
        return PlatformMusic.fetchFeed(din, indexBegin, pageSize);
    }

    /** A page of play list type 1 to 3 after the play id in tag (before it when endReport). */
    @Implementation
    protected static int getPlayList(long din, int type, String tag,
                                     com.tencent.device.info.TXAINewAudioPlayState state, boolean endReport) {
        return PlatformMusic.getPlayList(din, type, tag, state, endReport);
    }

    @Implementation
    protected static int play(long din, int type, int operation, com.tencent.device.info.TXAIAudioPlayInfo info,
                              com.tencent.device.info.TXAINewAudioPlayState state) {
        return PlatformMusic.play(din, operation, info);
    }

    /** TDAIAudio passes the skill name, its id and the play id (tag) of the song asked for. */
    @Implementation
    protected static int getPlayInfo(long uin, String localID, String onlineID, String tag) {
        return PlatformMusic.getPlayInfo(tag);
    }

    @Implementation
    protected static int sendCommonContrlCMD(long din, int operation, String tag, int type, String extInfo,
                                             com.tencent.device.info.TXAINewAudioPlayState resultState) {
        return PlatformMusic.command(din, extInfo, resultState.playID);
    }

    // -- alarms, device log upload, child profile --

    @Implementation
    protected static int getAlarmList(long uin) {
        return PlatformAlarms.list(uin);
    }

    @Implementation
    protected static int editAlarm(int actionId, long uin,
                                    com.tencent.device.info.TXNewAIAudioAlarmInfo alarm) {
        return PlatformAlarms.edit(actionId, uin, alarm);
    }

    // -- binding a speaker --

    /** Looks for the speaker that a scanned code names; the scan result follows. */
    @Implementation
    protected static void startDeviceScan(int productId, String serialNum, String token) {
        PlatformBinding.scan(productId, serialNum, token);
    }

    /** Binds the speaker to the signed-in account; the bind result follows. */
    @Implementation
    protected static void startDeviceBind(int productId, String serialNum, String token, int bindFlow) {
        PlatformBinding.bind(serialNum);
    }

    /** The app passes pid, serial number, network name, password, its ip and port, and a timeout. */
    @Implementation
    protected static void startWifiConfig(int productId, byte[] serialNum, byte[] ssid, byte[] password,
                                          int ip, short port, int timeout) {
        PlatformBinding.configWifi(new String(serialNum), new String(ssid), new String(password), timeout);
    }

    /** The app passes network name, password, its ip and port, and the sample rate. */
    @Implementation
    protected static short[] convertMsg2Voice(byte[] ssid, byte[] password, int ip, short port, int sampleRate) {
        return PlatformBinding.voice(ssid, password, ip, port, sampleRate);
    }

    @Implementation
    protected static com.tencent.device.datadef.ProductInfo getProductInfo(int productId) {
        return PlatformBinding.product(productId);
    }

    @Implementation
    protected static DeviceInfo[] getNFCDeviceList() {
        return PlatformBinding.onNetwork();
    }

    @Implementation
    protected static void scanNearByDevice(boolean inform) {
        if (inform) {
            PlatformState.answer(new Runnable() {
                @Override
                public void run() {
                    TencentIMEngine.onNFCDeviceListChange();
                }
            });
        }
    }

    /** Names the signed-in account's speaker; the result (0, or 1: not its speaker) follows. */
    @Implementation
    protected static boolean setRemark(String serialNum, int productId, final String name) {
        final DeviceInfo speaker = PlatformState.signedInSpeaker(serialNum);
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                if (speaker != null) {
                    speaker.remark = name;
                }
                TencentIMEngine.OnDeviceOperationRst(speaker == null ? 0L : speaker.din, 4,
                        speaker == null ? 1 : 0, PlatformState.selfTinyId());
            }
        });
        return true;
    }

    // -- managing speakers, account and friends, settings --

    @Implementation
    protected static boolean unBind(String serialNum, int productId) {
        return PlatformDevices.unBind(serialNum);
    }

    /** The app passes the speaker's din. */
    @Implementation
    protected static int eraseAIAppInfo(long din) {
        return PlatformDevices.eraseAIAppInfo(din);
    }

    @Implementation
    protected static int queryOTAUpdate(String serialNum, int productId, int from) {
        return PlatformDevices.queryOTAUpdate(serialNum, productId);
    }

    @Implementation
    protected static boolean sendOtaMsg(long din, int cmd) {
        return PlatformDevices.sendOtaMsg(din, cmd);
    }

    @Implementation
    protected static int getFriendList(int start, int pageSize) {
        return PlatformFamily.friendList(start, pageSize);
    }

    /** TDAppsdk passes the sharing admin's uin, nickname, the friends' uins and the din here. */
    @Implementation
    protected static int shareDeviceToQQ(long owner, String nickName, long[] uins, long din,
                                         String icon, String name, String extra) {
        return PlatformFamily.share(owner, uins, din);
    }

    @Implementation
    protected static int unBindShareDevice(long op, long[] uins, long din) {
        return PlatformFamily.unshare(op, uins, din);
    }

    /** TDAppsdk passes the din, the named user's uin, the name and the user's tiny id. */
    @Implementation
    protected static int setName2Uin(long din, long uin, String name, long tinyId) {
        return PlatformFamily.setName(din, uin, name);
    }

    // -- skills, smart home, photos, camera monitor, web, FM --

    /** The signed-in account's A2 ticket, which the web pages and back ends take; empty for none. */
    @Implementation
    protected static byte[] getA2() {
        return PlatformCloud.a2(PlatformState.selfTinyId());
    }

    /** A new process: no platform state, and the engine's cached list is empty again. */
    @Resetter
    public static void reset() {
        PlatformState.reset();
        PlatformDevices.reset(); SpeakerInfo.reset(); PlatformFamily.reset();
        PlatformCloud.reset(); SpeakerPhotos.reset(); SpeakerCamera.reset();
        PlatformMusic.reset();
        PlatformBinding.reset();
        PlatformAlarms.reset(); SpeakerLogs.reset();
        TencentIMEngine.mDeviceInfos.clear();
    }
}
