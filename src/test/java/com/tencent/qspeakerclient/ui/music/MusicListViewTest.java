/*
 * Checks that the player's song-list popup shows the speaker's play queue in the order it was
 * asked for. A tap on a row makes the speaker play that song and changes the player's title.
 * PlayerScreen.open asks for all three songs and opens the player from home's music bar.
 */
package com.tencent.qspeakerclient.ui.music;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.PlatformMusic;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.tencent.qspeakerclient.ui.music.PlayerScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The player's song list shows the speaker's play queue; a tap on a song plays it there. */
@RunWith(RobolectricTestRunner.class)
public class MusicListViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void songListShowsTheQueueAndATapPlaysTheSong() throws Exception {
        TXAIAudioPlayInfo sunny = PlatformMusic.addSong("音乐", "晴天", "周杰伦", 269, null);
        TXAIAudioPlayInfo rice = PlatformMusic.addSong("音乐", "稻香", "周杰伦", 223, null);
        TXAIAudioPlayInfo lily = PlatformMusic.addSong("音乐", "七里香", "周杰伦", 299, null);
        // The queue order is sunny, rice, lily, and that order is what the positions below check.
        MusicNewActivity player = PlayerScreen.open(app, sunny, rice, lily).get();

        player.findViewById(R.id.music_icon_songlist_layout).performClick();
        idle();
        // The list lives in a PopupWindow, not the activity's views, so it is found through the
        // latest popup Robolectric recorded.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ListView songs = (ListView) popup.findViewById(R.id.music_list_view);
        // The adapter's count includes the footer views, so subtracting them leaves the three
        // songs.
        assertEquals(3, songs.getAdapter().getCount() - songs.getFooterViewsCount());
        assertEquals("晴天", song(songs, 0));
        assertEquals("七里香", song(songs, 2));

        // A fresh row from getView carries the click handler, so tapping its info layout picks the
        // song at position 2.
        songs.getAdapter().getView(2, null, songs).findViewById(R.id.music_info_layout).performClick();
        idle();
        // The third song, not the first, must now be playing on the speaker.
        assertEquals(lily.playId, PlatformMusic.playing(SignedIn.SPEAKER_DIN));
        assertEquals("七里香", ((TextView) player.findViewById(R.id.music_bar_title)).getText().toString());
    }

    /**
     * Reads the song name from a freshly built row at the position.
     */
    private static String song(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.music_list_song_name_view)).getText().toString();
    }
}
