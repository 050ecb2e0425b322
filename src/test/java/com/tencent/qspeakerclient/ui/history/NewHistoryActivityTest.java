/*
 * Plays two songs and one talk programme on the speaker and opens the history from the home
 * screen's side menu. It checks that the music tab and the FM tab each list only their own items,
 * newest first. Tapping a music row starts the player, and that song must become the one playing.
 * The package-private helpers page and song are shared with HistoryPagingTest: the first digs a
 * list out of a pager tab, the second renders a row and reads its title.
 */
package com.tencent.qspeakerclient.ui.history;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.PlatformMusic;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.music.MusicNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.tencent.qspeakerclient.ui.music.PlayerScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The side menu's history lists what the speaker played, music and FM apart; a song plays again. */
@RunWith(RobolectricTestRunner.class)
public class NewHistoryActivityTest {
    private static final long DIN = SignedIn.SPEAKER_DIN;

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void historyTabsListWhatWasPlayedAndATapPlaysItAgain() throws Exception {
        TXAIAudioPlayInfo sunny = PlatformMusic.addSong("音乐", "晴天", "周杰伦", 269, null);
        TXAIAudioPlayInfo rice = PlatformMusic.addSong("音乐", "稻香", "周杰伦", 223, null);
        // This item's category string differs from the two songs' category, and that is what
        // places it on the second tab.
        TXAIAudioPlayInfo talk = PlatformMusic.addSong("流媒体-热门节目", "相声", "郭德纲", 1800, null);
        Intent homeIntent = SignedIn.withSpeaker(app);
        // The play order (sunny, then talk, then rice) sets the expected newest-first order: rice
        // at position 0 and sunny at position 1 on the music tab.
        PlatformMusic.askToPlay(DIN, "放晴天", sunny);
        PlatformMusic.askToPlay(DIN, "来段相声", talk);
        PlatformMusic.askToPlay(DIN, "放稻香", rice);
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, homeIntent).setup().get();
        idle();

        home.findViewById(R.id.main_menu_history).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewHistoryActivity.class.getName(), next.getComponent().getClassName());
        NewHistoryActivity history = Robolectric.buildActivity(NewHistoryActivity.class, next).setup().get();
        idle();
        ListView music = page(history, 0);
        assertEquals(2, music.getAdapter().getCount());
        assertEquals("稻香", song(music, 0));
        assertEquals("晴天", song(music, 1));
        assertEquals(1, page(history, 1).getAdapter().getCount());
        assertEquals("相声", song(page(history, 1), 0));

        // Position 1 is the older song, so this click must start the player on sunny rather than
        // rice.
        music.performItemClick(null, 1, 1);
        MusicNewActivity player = Robolectric.buildActivity(MusicNewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(sunny.playId, PlatformMusic.playing(DIN));
        assertEquals("晴天", ((TextView) player.findViewById(R.id.music_bar_title)).getText().toString());
    }

    /**
     * Index 0 is the music tab and index 1 the FM tab, as the test uses them. The ListView is
     * unwrapped from the fragment's pull-to-refresh view.
     */
    static ListView page(NewHistoryActivity history, int index) {
        ViewPager pager = (ViewPager) history.findViewById(R.id.history_view_pager);
        return ((PageFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index)).listView.getRefreshableView();
    }

    /**
     * Builds a fresh row for the position, with no recycled view, and reads the song name from it.
     * The value therefore comes from the adapter's data, not from a row already on screen.
     */
    static String song(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.play_item_song_name))
                .getText().toString();
    }
}
