package com.tencent.qspeakerclient.fm;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.PlatformMusic;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.core.model.music.entity.SongInfo;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.music.MusicNewActivity;
import com.tencent.qspeakerclient.ui.music.PlayerScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FM from the side menu: the page's playAudioList call plays the album's programme on the speaker. */
@RunWith(RobolectricTestRunner.class)
public class FMWebActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thePagesPlayCallPlaysTheProgrammeOnTheSpeaker() throws Exception {
        // Album 12 with programme 34 is registered with the music platform before sign-in,
        // matching the ids in the page calls below.
        PlatformMusic.addProgramme("12", "34", "晚间电台", "主播", 1800);
        Intent homeIntent = SignedIn.withSpeaker(app);
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, homeIntent).setup().get();
        home.findViewById(R.id.main_menu_fm).performClick();
        FMWebActivity fm = Robolectric.buildActivity(FMWebActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        WebView page = (WebView) fm.findViewById(R.id.fm_web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://"));

        String noSongs = "{\"albumId\":\"12\",\"songIdList\":[],\"singer\":\"主播\",\"name\":\"晚间电台\"}";
        // The call is consumed, so the method returns true, but with no songs no screen starts.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "jsbridge://QzMusic/playAudioList?p=" + URLEncoder.encode(noSongs, "UTF-8")));
        assertNull(shadowOf(app).getNextStartedActivity());

        String album = "{\"albumId\":\"12\",\"songIdList\":[\"34\",\"35\"],\"singer\":\"主播\",\"name\":\"晚间电台\"}";
        String call = "jsbridge://QzMusic/playAudioList?p=" + URLEncoder.encode(album, "UTF-8");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, call));

        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicNewActivity.class.getName(), player.getComponent().getClassName());
        SongInfo song = player.getParcelableExtra(MusicNewActivity.KEY_SONG_INFO);
        // The play id joins the album id and the first song id, 12 and 34, as
        // albumid=12&unique_id=34; song 35 plays no part in it.
        assertEquals("albumid=12&unique_id=34", song.getPlayId());
        assertEquals("晚间电台", song.getSongName());
        assertEquals("主播", song.getSingerName());
        MusicNewActivity screen = Robolectric.buildActivity(MusicNewActivity.class, player).setup().get();
        // PlayerScreen.idle lets the player screen's pending work reach the speaker before its
        // state is read.
        PlayerScreen.idle();

        // The speaker plays that same play id, and the player shows the programme name as the bar
        // title.
        assertEquals("albumid=12&unique_id=34", PlatformMusic.playing(SignedIn.SPEAKER_DIN));
        assertEquals(PlatformMusic.PLAYING, PlatformMusic.playState(SignedIn.SPEAKER_DIN));
        assertEquals("晚间电台", ((TextView) screen.findViewById(R.id.music_bar_title)).getText().toString());
    }
}
