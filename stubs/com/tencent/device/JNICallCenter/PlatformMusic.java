/*
 * A plain stand-in for the speaker platform's native libraries (the maker's, not available): what
 * each speaker plays and keeps, in memory - the music library the speakers play from, each
 * speaker's queue, play state, modes, sleep timer and volume, its play history and favourites, and
 * its conversation feed. ShadowTencentIMEngine hands it the natives of the feed and the player; it
 * answers later on the main thread through the engine's own callbacks, and the speaker pushes its
 * play state and new conversations as a device would. The public members act as the outside world
 * (a song in the library, the user speaking to the speaker) and let a run see what the app asked.
 */
package com.tencent.device.JNICallCenter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.device.appsdk.AIFeedInfo;
import com.tencent.device.datadef.DeviceInfo;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAINewAudioPlayState;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Each native gives 0, with no callback, while no account is signed in (self tiny id 0). Otherwise
 * it takes the next cookie, does its work under the class lock and posts its callback through
 * PlatformState.answer. For a speaker the signed-in account does not have, the callback carries
 * ERR_OFFLINE instead of data; getPlayInfo alone makes no such check. While playing, a song's
 * position is offset plus the uptime since since, capped at the song's duration when the state is
 * pushed. reset clears the library, every player, the counters and any pending sleep timers.
 */
public final class PlatformMusic {
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;
    private static final int STOPPED = 3;
    private static final int IDLE = 5;
    /** Play list types 2 and 3, the play history and the favourites; type 1 is the queue. */
    private static final int HISTORY = 2;
    private static final int FAVOURITES = 3;
    private static final int PAGE_SIZE = 10;
    /** The skills whose items count as music; the history of any other skill is the FM list. */
    private static final List<String> MUSIC_SKILLS = Arrays.asList("音乐", "流媒体-音乐", "点播", "我的歌单",
            "miniapp-music");
    private static final String[] COMMANDS = {"继续", "暂停", "停止", "下一首", "上一首", "收藏", "取消收藏",
            "上报状态", "随机播放", "循环播放", "顺序播放"};
    private static final int ERR_OFFLINE = 1002;
    private static final int ERR_PARAM = 1003;

    /** One speaker's player and what it keeps. */
    private static final class Player {
        final long din;
        final List<String> queue = new ArrayList<String>();
        int current = -1;
        int state = IDLE;
        long offset;
        long since;
        int mode = 1;
        int loopCount;
        int timerSeconds;
        long timerStart;
        int volume = 50;
        /** Play ids, the latest first. */
        final List<String> history = new ArrayList<String>();
        final List<String> favourites = new ArrayList<String>();
        final List<AIFeedInfo> feed = new ArrayList<AIFeedInfo>();

        Player(long din) {
            this.din = din;
        }

        String playing() {
            return current < 0 ? null : queue.get(current);
        }
    }

    /** The library: songs by play id, and the skill each belongs to. */
    private static final Map<String, TXAIAudioPlayInfo> library = new HashMap<String, TXAIAudioPlayInfo>();
    private static final Map<String, String> skillOf = new HashMap<String, String>();
    private static final Map<Long, Player> players = new HashMap<Long, Player>();
    private static Handler timers;
    private static final Random random = new Random();
    private static int nextCookie = 1;
    private static int nextSong = 1;
    private static int nextSession = 1;
    private static long lastTime;

    private PlatformMusic() {
    }

    /** Adds a song of a skill to the library; lyrics (LRC) may be null. Gives a copy of it. */
    public static synchronized TXAIAudioPlayInfo addSong(String skill, String name, String singer,
                                                         int seconds, String lyrics) {
        int id = nextSong++;
        return add(skill, "appname=" + skill + "&unique_id=" + id, "song:" + id, name, singer, seconds, lyrics);
    }

    /**
     * Adds a programme of an FM album to the library, under the play id that the FM page's play
     * call asks for (albumid=..&unique_id=..). Gives a copy of it.
     */
    public static synchronized TXAIAudioPlayInfo addProgramme(String albumId, String programmeId, String name,
                                                              String anchor, int seconds) {
        return add("FM_H5", "albumid=" + albumId + "&unique_id=" + programmeId,
                "fm:" + albumId + "/" + programmeId, name, anchor, seconds, null);
    }

    private static TXAIAudioPlayInfo add(String skill, String playId, String url, String name, String singer,
                                         int seconds, String lyrics) {
        TXAIAudioPlayInfo song = new TXAIAudioPlayInfo();
        song.playId = playId;
        song.url = url;
        song.songName = name;
        song.singer = singer;
        song.duration = seconds;
        song.extendBuf = lyrics == null ? null : lyricsExt(lyrics);
        library.put(song.playId, song);
        skillOf.put(song.playId, skill);
        return copy(song, false);
    }

    /** The user says something to the speaker, which answers; the talk joins its feed. */
    public static synchronized void converse(long din, String question, String answer, String skill) {
        addFeed(player(din), question, answer, skill, null);
    }

    /** The user asks the speaker by voice for these songs: it plays them from the first on. */
    public static synchronized void askToPlay(long din, String question, TXAIAudioPlayInfo... songs) {
        Player player = player(din);
        player.queue.clear();
        TXAIAudioPlayInfo[] infos = new TXAIAudioPlayInfo[songs.length];
        for (int i = 0; i < songs.length; i++) {
            player.queue.add(songs[i].playId);
            infos[i] = copy(library.get(songs[i].playId), false);
        }
        String skill = skillOf.get(songs[0].playId);
        addFeed(player, question, "为你播放" + songs[0].songName, skill, infos);
        playAt(player, 0);
        pushState(player);
    }

    public static synchronized int playState(long din) {
        return player(din).state;
    }

    /** The song the speaker plays or last played, or null. */
    public static synchronized String playing(long din) {
        return player(din).playing();
    }

    public static synchronized List<String> favourites(long din) {
        return new ArrayList<String>(player(din).favourites);
    }

    public static synchronized int volume(long din) {
        return player(din).volume;
    }

    /** The play mode (1 in order, 2 shuffled), the loop count and the sleep timer in seconds. */
    public static synchronized int[] modes(long din) {
        Player player = player(din);
        return new int[]{player.mode, player.loopCount, player.timerSeconds};
    }

    // ---- the natives ----

    static synchronized int fetchFeed(long din, long before, int count) {
        if (PlatformState.selfTinyId() == 0L) {
            return 0;
        }
        final int cookie = nextCookie++;
        List<AIFeedInfo> feed = player(din).feed;
        int end = feed.size();
        while (before != 0L && end > 0 && feed.get(end - 1).timestamp >= before) {
            end--;
        }
        int start = Math.max(0, end - count);
        final AIFeedInfo[] page = new AIFeedInfo[end - start];
        for (int i = 0; i < page.length; i++) {
            page[i] = feed.get(end - 1 - i);
        }
        final int left = start;
        final long next = page.length == 0 ? before : page[page.length - 1].timestamp;
        final boolean reached = reaches(din);
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                if (reached) {
                    TencentIMEngine.onGetFeedList(cookie, 0, left, next, page);
                } else {
                    TencentIMEngine.onGetFeedList(cookie, ERR_OFFLINE, 0, 0L, null);
                }
            }
        });
        return cookie;
    }

    static synchronized int getPlayList(long din, int type, String after, TXAINewAudioPlayState state,
                                        boolean before) {
        if (PlatformState.selfTinyId() == 0L) {
            return 0;
        }
        final int cookie = nextCookie++;
        final boolean reached = reaches(din);
        Player player = player(din);
        List<String> list = list(player, type, state == null ? null : state.appName);
        boolean fromStart = after == null || after.isEmpty();
        int at = fromStart ? -1 : list.indexOf(after);
        int start;
        int end;
        if (fromStart || at < 0) {
            start = fromStart ? 0 : list.size();
            end = Math.min(list.size(), start + PAGE_SIZE);
        } else if (before) {
            start = Math.max(0, at - PAGE_SIZE);
            end = at;
        } else {
            start = at + 1;
            end = Math.min(list.size(), start + PAGE_SIZE);
        }
        final TXAIAudioPlayInfo[] page = new TXAIAudioPlayInfo[end - start];
        for (int i = 0; i < page.length; i++) {
            String playId = list.get(start + i);
            page[i] = copy(library.get(playId), player.favourites.contains(playId));
        }
        final boolean more = before ? start > 0 : end < list.size();
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                TencentIMEngine.onGetPlayList(cookie, reached ? 0 : ERR_OFFLINE, reached ? "" : "offline",
                        reached ? page : null, reached && more);
            }
        });
        return cookie;
    }

    /** Plays a song from the list that operation names (1 to 3); the queue becomes that list. */
    static synchronized int play(final long din, int operation, TXAIAudioPlayInfo info) {
        if (PlatformState.selfTinyId() == 0L) {
            return 0;
        }
        final int cookie = nextCookie++;
        final Player player = player(din);
        final int error = !reaches(din) ? ERR_OFFLINE : !library.containsKey(info.playId) ? ERR_PARAM : 0;
        if (error == 0) {
            List<String> from = new ArrayList<String>(list(player, operation, skillOf.get(info.playId)));
            if (!from.contains(info.playId)) {
                from = new ArrayList<String>(player.queue);
                from.add(player.current + 1, info.playId);
            }
            player.queue.clear();
            player.queue.addAll(from);
            playAt(player, from.indexOf(info.playId));
        }
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                TencentIMEngine.onPlay(cookie, error, error == 0 ? "" : "play failed");
            }
        });
        if (error == 0) {
            pushState(player);
        }
        return cookie;
    }

    static synchronized int getPlayInfo(String playId) {
        if (PlatformState.selfTinyId() == 0L) {
            return 0;
        }
        final int cookie = nextCookie++;
        TXAIAudioPlayInfo song = library.get(playId);
        final TXAIAudioPlayInfo info = song == null ? null : copy(song, liked(playId));
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                TencentIMEngine.OnGetPlayInfo(cookie, info == null ? ERR_PARAM : 0,
                        info == null ? "no such play id" : "", info);
            }
        });
        return cookie;
    }

    /** A control command, named by its intent; playId names the song that 收藏 and 取消收藏 mean. */
    static synchronized int command(long din, String intent, String playId) {
        if (PlatformState.selfTinyId() == 0L) {
            return 0;
        }
        final int cookie = nextCookie++;
        final int error = reaches(din) ? control(player(din), intent, playId) : ERR_OFFLINE;
        PlatformState.answer(new Runnable() {
            @Override
            public void run() {
                TencentIMEngine.onSendCommonContrlCMDResult(cookie, error, error == 0 ? "" : "command refused");
            }
        });
        return cookie;
    }

    /** The user tells the speaker by voice what the app's commands say, e.g. 暂停, 下一首, 收藏. */
    public static synchronized void voiceCommand(long din, String intent) {
        control(player(din), intent, null);
    }

    /** Carries out a command and pushes the new play state; gives 0, or the error it refuses with. */
    private static int control(Player player, String intent, String playId) {
        int command = Arrays.asList(COMMANDS).indexOf(intent);
        if (command < 0 || player.playing() == null && command < 5) {
            return ERR_PARAM;
        }
        if (command == 0) {
            setState(player, PLAYING);
        } else if (command == 1) {
            setState(player, PAUSED);
        } else if (command == 2) {
            setState(player, STOPPED);
        } else if (command == 3 || command == 4) {
            int size = player.queue.size();
            int next = player.mode == 2 && size > 1 ? (player.current + 1 + random.nextInt(size - 1)) % size
                    : (player.current + (command == 3 ? 1 : size - 1)) % size;
            playAt(player, next);
        } else if (command == 5 || command == 6) {
            like(player, library.containsKey(playId) ? playId : player.playing(), command == 5);
        } else if (command >= 8) {
            player.mode = command == 8 ? 2 : 1;
        }
        if (command <= 4 || command == 7) {
            pushState(player);
        }
        return 0;
    }

    /** The speaker's answers to the player's data points. */
    static void registerAnswers(Map<Integer, Speaker.Answer> answers) {
        Speaker.Answer answer = new Speaker.Answer() {
            @Override
            public DataPoint[] answer(long din, DataPoint dataPoint) {
                return take(din, dataPoint);
            }
        };
        for (int id : new int[]{100003, 100004, 100011, 100013, 100015, 100016, 100018}) {
            answers.put(id, answer);
        }
    }

    static synchronized DataPoint[] take(long din, DataPoint dataPoint) {
        final Player player = player(din);
        try {
            switch (dataPoint.mProperityId) {
                case 100003:
                case 100004:
                    int step = dataPoint.mProperityId == 100003 ? 10 : -10;
                    player.volume = Math.max(0, Math.min(100, player.volume + step));
                    return null;
                case 100011:
                    setTimer(player, Integer.parseInt(dataPoint.mValue));
                    return null;
                case 100013:
                    player.loopCount = Integer.parseInt(dataPoint.mValue);
                    return null;
                case 100016:
                    player.mode = Integer.parseInt(dataPoint.mValue);
                    return null;
                case 100018:
                    JSONObject like = new JSONObject(dataPoint.mValue);
                    like(player, like.getString("playId"), like.getBoolean("isLike"));
                    return null;
                default:
                    JSONObject status = new JSONObject();
                    String playing = player.playing();
                    status.put("isLike", playing != null && player.favourites.contains(playing));
                    status.put("loopCount", player.loopCount);
                    status.put("mode", player.mode);
                    status.put("playId", playing == null ? "" : playing);
                    status.put("timerCurrent", player.timerSeconds == 0 ? 0
                            : (SystemClock.uptimeMillis() - player.timerStart) / 1000);
                    status.put("timerDuration", player.timerSeconds);
                    DataPoint ack = new DataPoint("get_data_point", dataPoint.mProperityId, "string", status.toString());
                    ack.mDin = din;
                    return new DataPoint[]{ack};
            }
        } catch (NumberFormatException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    static synchronized void reset() {
        library.clear();
        skillOf.clear();
        players.clear();
        if (timers != null) {
            timers.removeCallbacksAndMessages(null);
        }
        nextCookie = 1;
        nextSong = 1;
        nextSession = 1;
        lastTime = 0L;
    }

    // ---- the speaker's own work ----

    private static Player player(long din) {
        Player player = players.get(din);
        if (player == null) {
            player = new Player(din);
            players.put(din, player);
        }
        return player;
    }

    /** The signed-in account has this speaker, so the platform reaches it. */
    private static boolean reaches(long din) {
        for (DeviceInfo speaker : PlatformState.signedInSpeakers()) {
            if (speaker.din == din) {
                return true;
            }
        }
        return false;
    }

    private static List<String> list(Player player, int type, String skill) {
        if (type == HISTORY) {
            boolean music = skill == null || skill.isEmpty() || MUSIC_SKILLS.contains(skill);
            List<String> kind = new ArrayList<String>();
            for (String playId : player.history) {
                if (MUSIC_SKILLS.contains(skillOf.get(playId)) == music) {
                    kind.add(playId);
                }
            }
            return kind;
        }
        return type == FAVOURITES ? player.favourites : player.queue;
    }

    private static void playAt(Player player, int index) {
        player.current = index;
        String playId = player.queue.get(index);
        player.history.remove(playId);
        player.history.add(0, playId);
        player.offset = 0L;
        player.state = IDLE;
        setState(player, PLAYING);
    }

    private static void setState(Player player, int state) {
        long now = SystemClock.uptimeMillis();
        if (player.state == PLAYING) {
            player.offset += now - player.since;
        }
        if (state == STOPPED) {
            player.offset = 0L;
        }
        player.since = now;
        player.state = state;
    }

    private static void like(Player player, String playId, boolean like) {
        player.favourites.remove(playId);
        if (like && playId != null) {
            player.favourites.add(0, playId);
        }
    }

    private static boolean liked(String playId) {
        for (Player player : players.values()) {
            if (player.favourites.contains(playId)) {
                return true;
            }
        }
        return false;
    }

    /** Stops the player when the timer runs out; 0 seconds cancels the timer. */
    private static void setTimer(final Player player, int seconds) {
        if (timers == null) {
            timers = new Handler(Looper.getMainLooper());
        }
        timers.removeCallbacksAndMessages(player);
        player.timerSeconds = seconds;
        player.timerStart = SystemClock.uptimeMillis();
        if (seconds > 0) {
            timers.postAtTime(new Runnable() {
                @Override
                public void run() {
                    synchronized (PlatformMusic.class) {
                        player.timerSeconds = 0;
                        if (player.playing() != null) {
                            setState(player, STOPPED);
                            pushState(player);
                        }
                    }
                }
            }, player, player.timerStart + seconds * 1000L);
        }
    }

    private static void pushState(Player player) {
        String playId = player.playing();
        TXAIAudioPlayInfo song = library.get(playId);
        final long din = player.din;
        long offset = player.offset + (player.state == PLAYING ? SystemClock.uptimeMillis() - player.since : 0L);
        final TXAINewAudioPlayState state = new TXAINewAudioPlayState(skillOf.get(playId), "", player.state,
                song == null ? "" : song.url, playId, song == null ? 0L : Math.min(offset, song.duration * 1000L));
        state.playMode = player.mode;
        final TXAIAudioPlayInfo info = song == null ? null : copy(song, player.favourites.contains(playId));
        if (reaches(din)) {
            PlatformState.answer(new Runnable() {
                @Override
                public void run() {
                    TencentIMEngine.onReceivePlayState(din, state, info);
                }
            });
        }
    }

    private static void addFeed(Player player, String question, String answer, String skill,
                                TXAIAudioPlayInfo[] songs) {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        final AIFeedInfo feed = new AIFeedInfo(player.din, lastTime, question, "", answer,
                "session" + nextSession++, skill, songs == null ? "" : "播放", songs, null);
        player.feed.add(feed);
        if (reaches(player.din)) {
            PlatformState.answer(new Runnable() {
                @Override
                public void run() {
                    TencentIMEngine.OnReceiveAIFeedMsg(new AIFeedInfo[]{feed});
                }
            });
        }
    }

    private static TXAIAudioPlayInfo copy(TXAIAudioPlayInfo song, boolean liked) {
        TXAIAudioPlayInfo copy = new TXAIAudioPlayInfo();
        copy.songName = song.songName;
        copy.singer = song.singer;
        copy.summary = song.summary;
        copy.cover = song.cover;
        copy.url = song.url;
        copy.playId = song.playId;
        copy.keeped = liked;
        copy.duration = song.duration;
        copy.extendBuf = song.extendBuf;
        return copy;
    }

    /** The song's extra data: its lyrics as field 1, a length-delimited string. */
    private static byte[] lyricsExt(String lyrics) {
        byte[] text = lyrics.getBytes(Charset.forName("UTF-8"));
        byte[] length = new byte[5];
        int n = 0;
        for (int rest = text.length; ; rest >>>= 7) {
            length[n++] = (byte) (rest > 0x7F ? (rest & 0x7F) | 0x80 : rest);
            if (rest <= 0x7F) {
                break;
            }
        }
        byte[] ext = new byte[1 + n + text.length];
        ext[0] = 0x0A;
        System.arraycopy(length, 0, ext, 1, n);
        System.arraycopy(text, 0, ext, 1 + n, text.length);
        return ext;
    }
}
