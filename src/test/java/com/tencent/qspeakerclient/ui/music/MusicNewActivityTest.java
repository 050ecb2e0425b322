/*
 * Checks that home's bottom bar shows what the speaker plays and opens the player. The player's
 * play button pauses and resumes the speaker, and its carousel skips to the next queued song.
 * After the skip, the new song reaches the player's title, the single-line lyric, and the bar on
 * the home screen built earlier, which stays alive while the player runs.
 */
package com.tencent.qspeakerclient.ui.music;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.PlatformMusic;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.music.view.component.discrete_scroll.DiscreteScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.tencent.qspeakerclient.ui.music.PlayerScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the speaker plays shows in home's bottom bar, which opens the player that controls it. */
@RunWith(RobolectricTestRunner.class)
public class MusicNewActivityTest {
    private static final long DIN = SignedIn.SPEAKER_DIN;

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bottomBarOpensThePlayerThatPausesAndSkipsOnTheSpeaker() throws Exception {
        // Only this song has lyric text, in a "[mm:ss.xx]" timed line, so the lyric view shows for
        // it and hides for the second song, whose lyric is null.
        TXAIAudioPlayInfo sunny = PlatformMusic.addSong("音乐", "晴天", "周杰伦", 269,
                "[00:01.00]故事的小黄花");
        TXAIAudioPlayInfo rice = PlatformMusic.addSong("音乐", "稻香", "周杰伦", 223, null);
        Intent homeIntent = SignedIn.withSpeaker(app);
        // One request queues both songs, and the first is the one playing when home opens.
        PlatformMusic.askToPlay(DIN, "播放周杰伦的歌", sunny, rice);
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, homeIntent).setup().get();
        idle();

        View bar = home.findViewById(R.id.home_music_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("晴天", text(bar, R.id.tv_home_bottom_music_name));
        // Robolectric records the activity the click starts, and the next line builds it from that
        // intent.
        bar.findViewById(R.id.layout_bottom_music).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        MusicNewActivity music = Robolectric.buildActivity(MusicNewActivity.class, player).setup().get();
        idle();
        // text() takes a root view, so the decor view is passed to reach the player's title.
        assertEquals("晴天", text(music.getWindow().getDecorView(), R.id.music_bar_title));
        assertEquals(View.VISIBLE, music.findViewById(R.id.music_single_lyric).getVisibility());

        // The play button toggles the speaker from PLAYING to PAUSED, and a second click goes back
        // to PLAYING.
        music.findViewById(R.id.music_item_play).performClick();
        idle();
        assertEquals(PlatformMusic.PAUSED, PlatformMusic.playState(DIN));
        music.findViewById(R.id.music_item_play).performClick();
        idle();
        assertEquals(PlatformMusic.PLAYING, PlatformMusic.playState(DIN));

        DiscreteScrollView carousel = (DiscreteScrollView) music.findViewById(R.id.music_item_scroll_view);
        // One carousel item per queued song.
        assertEquals(2, carousel.getAdapter().getItemCount());
        // Scrolling to position 1 is what makes the speaker skip to the second song.
        carousel.smoothScrollToPosition(1);
        idle();
        assertEquals(rice.playId, PlatformMusic.playing(DIN));
        assertEquals("稻香", text(music.getWindow().getDecorView(), R.id.music_bar_title));
        // The second song has no lyric, so the lyric view becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, music.findViewById(R.id.music_single_lyric).getVisibility());
        // Read from home's bar, which must show the new song too.
        assertEquals("稻香", text(bar, R.id.tv_home_bottom_music_name));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
