/*
 * Checks that a song the speaker was asked to play earlier shows as a music card in the home feed,
 * and that tapping the card opens the player and makes the speaker play that song again. Two songs
 * are registered with PlatformMusic and asked for in turn before home is built, so both are
 * already in the feed when it loads. After the tap, the test builds the activity the click
 * started, then checks the speaker's current playId and the player's title.
 */
package com.tencent.qspeakerclient.ui.main.newfeed;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.PlatformMusic;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.music.MusicNewActivity;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.tencent.qspeakerclient.ui.main.newfeed.NewFeedFragmentTest.shown;
import static com.tencent.qspeakerclient.ui.music.PlayerScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A song the user asked for shows as a card in the feed; tapping it plays the song again. */
@RunWith(RobolectricTestRunner.class)
public class FeedMusicCardTest {
    private static final long DIN = SignedIn.SPEAKER_DIN;

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void musicCardOfAnEarlierSongPlaysItOnTheSpeaker() throws Exception {
        // Songs must be added before askToPlay, which takes the play infos returned here.
        TXAIAudioPlayInfo sunny = PlatformMusic.addSong("音乐", "晴天", "周杰伦", 269, null);
        TXAIAudioPlayInfo rice = PlatformMusic.addSong("音乐", "稻香", "周杰伦", 223, null);
        android.content.Intent homeIntent = SignedIn.withSpeaker(app);
        // Asked for first, so this is the older conversation, and the feed puts the older row on
        // top at position 0.
        PlatformMusic.askToPlay(DIN, "放晴天", sunny);
        // The later request leaves the other song playing, so the check at the end shows that the
        // tap changed the song.
        PlatformMusic.askToPlay(DIN, "放稻香", rice);
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, homeIntent).setup().get();
        idle();

        ListView feed = ((PullToRefreshListView) home.findViewById(R.id.home_feed_list)).getRefreshableView();
        assertEquals("晴天", shown(feed, 0, R.id.tv_return_music_name));
        // getView with a null convertView builds a fresh row, and the click on its card is what
        // starts the player activity.
        feed.getAdapter().getView(0, null, feed).findViewById(R.id.cardview_music).performClick();
        // Robolectric only records the started intent, so the test builds the player from that
        // intent itself.
        MusicNewActivity player = Robolectric.buildActivity(MusicNewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        // Must match the card's song, not the one asked for last.
        assertEquals(sunny.playId, PlatformMusic.playing(DIN));
        assertEquals("晴天", ((TextView) player.findViewById(R.id.music_bar_title)).getText().toString());
    }
}
