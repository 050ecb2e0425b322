/*
 * Turns a "playAudioList" call from the web page into native playback. handleJsRequest matches the
 * method name and passes the first argument, a JSON string, to playFMFeed. playFMFeed parses it
 * into an FMWebEntity and builds a play state and a play info that share one play id made from the
 * album and the first song. It wraps these in a SongInfo and starts MusicNewActivity with them as
 * intent extras. Other JS methods, events and schema requests are logged and then passed to
 * WebViewPlugin unchanged.
 */
package com.tencent.qspeakerclient.fm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAINewAudioPlayState;
import com.tencent.mobileqq.webviewplugin.WebViewPlugin;
import com.tencent.qspeakerclient.QSApplication;
import com.tencent.qspeakerclient.core.model.music.entity.SongInfo;
import com.tencent.qspeakerclient.fm.entity.FMWebEntity;
import com.tencent.qspeakerclient.ui.music.MusicNewActivity;
import com.tencent.qspeakerclient.ui.remind.JsonUtils;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.Map;

public class FMPluginEx extends WebViewPlugin {
    /**
     * JS method name this plugin answers; any other name goes to the base class.
     */
    private static final String FM_METHOD = "playAudioList";

    /**
     * Two placeholders, filled in order with the album id and then the first song id.
     */
    private static final String PLAY_ID_TEMPLATE = "albumid=%s&unique_id=%s";

    /**
     * Sent as the play list type extra; nothing in this class changes it, so it is always 1.
     */
    private int mPlayListType = 1;

    @Override
    protected boolean handleJsRequest(String url, String pkgName,
            String method, String... args) {
        // Stays false when playAudioList comes with no arguments. It becomes true once a first
        // argument exists, even if playFMFeed later returns early on bad JSON. Any arguments after
        // the first are ignored.
        boolean handled = false;
        LogUtil.log(TAG, "handleJsRequest() url > " + url + ",pkgName > " + pkgName + ",method > " + method);
        if (TextUtils.equals(method, FM_METHOD)) {
            if ((args == null) || (args.length == 0)) {
                LogUtil.log(TAG, "handleJsRequest() args == null || args.length == 0.");
            } else {
                playFMFeed(args[0]);
                handled = true;
            }
        } else {
            handled = super.handleJsRequest(url, pkgName, method, args);
        }
        return handled;
    }

    @Override
    protected boolean handleEvent(String url, int reqType,
            java.util.Map<String, Object> bundle) {
        LogUtil.log(TAG, "handleEvent() url:" + url + ",type:" + reqType);
        return super.handleEvent(url, reqType, bundle);
    }

    @Override
    protected boolean handleSchemaRequest(String url, String schema) {
        LogUtil.log(TAG, "handleEvent() url:" + url + ",scheme:" + schema);
        return super.handleSchemaRequest(url, schema);
    }

    @Override
    protected Object handleEvent(String url, int reqType) {
        LogUtil.log(TAG, "handleEvent() url:" + url + ",type:" + reqType);
        return super.handleEvent(url, reqType);
    }

    /**
     * Each early return happens before the intent is built, so bad or empty input starts nothing.
     */
    private void playFMFeed(String str) {
        if (TextUtils.isEmpty(str)) {
            LogUtil.log(TAG, "playFMFeed() TextUtils.isEmpty(json).");
            return;
        }

        FMWebEntity entity = JsonUtils.getConvertJsonToBean(str,
                FMWebEntity.class);
        if (entity == null) {
            LogUtil.log(TAG, "playFMFeed() entity == null.");
            return;
        }
        LogUtil.log(TAG, "playFMFeed() entity > " + entity.toString());

        TXAINewAudioPlayState audioState = new TXAINewAudioPlayState();
        audioState.appName = "FM_H5";
        // Only the first entry of the song id list is used. An empty or missing list returns
        // quietly. For album 12 and first song 34 the id is "albumid=12&unique_id=34".
        if ((entity.getSongIdList() == null) || (entity.getSongIdList().length == 0)) {
            LogUtil.log(TAG, "playFMFeed() song id list is empty.");
            return;
        }
        audioState.playID = String.format(PLAY_ID_TEMPLATE, entity.getAlbumId(), entity.getSongIdList()[0]);

        TXAIAudioPlayInfo info = new TXAIAudioPlayInfo();
        info.singer = entity.getSinger();
        info.duration = 0;
        info.playId = audioState.playID;
        info.songName = entity.getName();

        SongInfo songInfo = new SongInfo();
        songInfo.formatData(info);
        // The app name is carried by audioState, so it is copied onto songInfo here after
        // formatData.
        songInfo.setAppName(audioState.appName);
        // The application context is not an Activity, so the NEW_TASK flag below is required for
        // startActivity to succeed.
        final Context context = QSApplication.getAppContext();

        Intent intent = new Intent(context, MusicNewActivity.class);
        // These extra keys must match the keys MusicNewActivity reads.
        intent.putExtra("key_song_info", songInfo);
        intent.putExtra("key_ai_audio_state", audioState);
        intent.putExtra("key_play_list_type", mPlayListType);
        intent.putExtra("key_force_play_music", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
