/*
 * A plain stand-in for the speaker platform's alarm service (behind the native libraries): each
 * speaker's alarms, kept in memory as the alarm JSON that the app sends, with the ids the service
 * hands out. ShadowTencentIMEngine's getAlarmList and editAlarm work on it and answer through
 * TencentIMEngine.onGetAlarmList and onEditAlarmResult. Its public members act as the outside
 * world: a user setting an alarm on the speaker by voice, and what the speaker holds.
 */
package com.tencent.device.JNICallCenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.device.info.TXAIAudioAlarmInfo;
import com.tencent.device.info.TXNewAIAudioAlarmInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlatformAlarms {

    /** The editAlarm action ids. */
    private static final int ADD = 1;
    private static final int MODIFY = 2;
    private static final int DELETE = 3;
    /** The error the service answers for an alarm it doesn't hold or can't read. */
    static final int ERR_NO_SUCH_ALARM = 1;

    private static final Gson GSON = new Gson();
    private static final Map<Long, List<TXAIAudioAlarmInfo>> alarms = new HashMap<Long, List<TXAIAudioAlarmInfo>>();
    private static long nextId = 1;
    private static int nextCookie = 1;

    private PlatformAlarms() {
    }

    /** Sets an alarm on the speaker, as its user does by voice; gives the id it got. */
    public static synchronized long setByVoice(long din, TXAIAudioAlarmInfo alarm) {
        TXAIAudioAlarmInfo copy = copy(alarm);
        copy.mId = nextId++;
        of(din).add(copy);
        return copy.mId;
    }

    /** Copies of the alarms the speaker holds, in the order they were set. */
    public static synchronized List<TXAIAudioAlarmInfo> held(long din) {
        List<TXAIAudioAlarmInfo> list = new ArrayList<TXAIAudioAlarmInfo>();
        for (TXAIAudioAlarmInfo alarm : of(din)) {
            list.add(copy(alarm));
        }
        return list;
    }

    /** Asks for the speaker's alarms; gives the request's cookie, 0 when no one is signed in. */
    static synchronized int list(final long din) {
        if (PlatformState.selfTinyId() == 0L) {
            return 0;
        }
        final int cookie = nextCookie++;
        List<TXAIAudioAlarmInfo> held = of(din);
        final TXNewAIAudioAlarmInfo[] answer = new TXNewAIAudioAlarmInfo[held.size()];
        for (int i = 0; i < answer.length; i++) {
            answer[i] = new TXNewAIAudioAlarmInfo(din, GSON.toJson(held.get(i)));
        }
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                TencentIMEngine.onGetAlarmList(cookie, 0, din, answer);
            }
        });
        return cookie;
    }

    /**
     * Adds, modifies or deletes one of the speaker's alarms; an added one gets a new id, the
     * others are found by theirs. Gives the request's cookie, 0 when no one is signed in.
     */
    static synchronized int edit(int action, final long din, TXNewAIAudioAlarmInfo request) {
        if (PlatformState.selfTinyId() == 0L) {
            return 0;
        }
        final int cookie = nextCookie++;
        List<TXAIAudioAlarmInfo> held = of(din);
        TXAIAudioAlarmInfo alarm = read(request);
        int index = -1;
        for (int i = 0; alarm != null && i < held.size(); i++) {
            if (held.get(i).mId == alarm.mId) {
                index = i;
            }
        }
        int error = 0;
        if (alarm != null && action == ADD) {
            alarm.mId = nextId++;
            held.add(alarm);
            index = held.size() - 1;
        } else if (index >= 0 && action == MODIFY) {
            held.set(index, alarm);
        } else if (index >= 0 && action == DELETE) {
            held.remove(index);
        } else {
            error = ERR_NO_SUCH_ALARM;
        }
        final int code = error;
        final long id = error == 0 ? alarm.mId : 0;
        final int at = index;
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                TencentIMEngine.onEditAlarmResult(cookie, code, code == 0 ? "" : "no such alarm", din, id, at);
            }
        });
        return cookie;
    }

    static synchronized void reset() {
        alarms.clear();
        nextId = 1;
        nextCookie = 1;
    }

    private static List<TXAIAudioAlarmInfo> of(long din) {
        List<TXAIAudioAlarmInfo> list = alarms.get(din);
        if (list == null) {
            list = new ArrayList<TXAIAudioAlarmInfo>();
            alarms.put(din, list);
        }
        return list;
    }

    private static TXAIAudioAlarmInfo read(TXNewAIAudioAlarmInfo request) {
        try {
            return request == null ? null : GSON.fromJson(request.clockInfoJson, TXAIAudioAlarmInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    private static TXAIAudioAlarmInfo copy(TXAIAudioAlarmInfo alarm) {
        return GSON.fromJson(GSON.toJson(alarm), TXAIAudioAlarmInfo.class);
    }
}
