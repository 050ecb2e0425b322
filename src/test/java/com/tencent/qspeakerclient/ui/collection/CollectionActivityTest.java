/*
 * Adds two songs, has the speaker play them and favourite each by voice command, then opens the
 * collection from the home side menu. The list shows the later favourite first. Deleting row 0
 * removes it from both the list and the speaker's favourites, and clicking the remaining row opens
 * MusicNewActivity and plays that song.
 */
package com.tencent.qspeakerclient.ui.collection;

import android.app.Application;
import android.content.Intent;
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

import java.util.Arrays;

import static com.tencent.qspeakerclient.ui.music.PlayerScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The side menu's collection lists the speaker's favourites; one is removed, another played. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {
    private static final long DIN = SignedIn.SPEAKER_DIN;

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void collectionListsFavouritesRemovesOneAndPlaysAnother() throws Exception {
        TXAIAudioPlayInfo sunny = PlatformMusic.addSong("音乐", "晴天", "周杰伦", 269, null);
        TXAIAudioPlayInfo rice = PlatformMusic.addSong("音乐", "稻香", "周杰伦", 223, null);
        Intent homeIntent = SignedIn.withSpeaker(app);
        // Voice commands act on the current song: favourite the first, skip to the next, favourite
        // it, leaving both favourited.
        PlatformMusic.askToPlay(DIN, "放周杰伦的歌", sunny, rice);
        PlatformMusic.voiceCommand(DIN, "收藏");
        PlatformMusic.voiceCommand(DIN, "下一首");
        PlatformMusic.voiceCommand(DIN, "收藏");
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, homeIntent).setup().get();
        // idle comes from PlayerScreen and lets posted work finish before the screens are checked.
        idle();

        home.findViewById(R.id.main_menu_collection).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), next.getComponent().getClassName());
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class, next).setup().get();
        idle();
        // The collection's listView wraps the actual ListView, which holds the adapter.
        ListView list = collection.listView.getRefreshableView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("稻香", song(list, 0));
        assertEquals("晴天", song(list, 1));

        // Rows are built straight from the adapter, so the delete button clicked belongs to row 0,
        // the later-favourited song.
        list.getAdapter().getView(0, null, list).findViewById(R.id.play_item_delete).performClick();
        idle();
        assertEquals(Arrays.asList(sunny.playId), PlatformMusic.favourites(DIN));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("晴天", song(list, 0));

        // A null view and a row id of 0 are enough for the list's item click listener to start the
        // player.
        list.performItemClick(null, 0, 0);
        MusicNewActivity player = Robolectric.buildActivity(MusicNewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(sunny.playId, PlatformMusic.playing(DIN));
        assertEquals("晴天", ((TextView) player.findViewById(R.id.music_bar_title)).getText().toString());
    }

    /**
     * Reads the song-name text of a freshly built row view at the given position.
     */
    private static String song(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.play_item_song_name))
                .getText().toString();
    }
}
