/*
 * Checks that the history list loads ten songs at a time and that a pull from the end appends the
 * next page. Twelve plays are requested on the signed-in speaker before the home screen exists,
 * and the history is then opened from the home menu. The music tab's list is read through the page
 * and song helpers of NewHistoryActivityTest. A last pull, with nothing left to load, must leave
 * the count unchanged.
 */
package com.tencent.qspeakerclient.ui.history;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.tencent.device.JNICallCenter.PlatformMusic;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshBase;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.tencent.qspeakerclient.ui.history.NewHistoryActivityTest.page;
import static com.tencent.qspeakerclient.ui.history.NewHistoryActivityTest.song;
import static com.tencent.qspeakerclient.ui.music.PlayerScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** History comes in pages: a pull up appends the next one after the last song, until none is left. */
@RunWith(RobolectricTestRunner.class)
public class HistoryPagingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pullUpAppendsTheNextPageUntilTheHistoryEnds() throws Exception {
        Intent homeIntent = SignedIn.withSpeaker(app);
        // Twelve plays with the newest last give one full page of ten and a remainder of two. The
        // first page runs from 歌12 down to 歌3, and the second holds 歌2 and 歌1.
        for (int i = 1; i <= 12; i++) {
            PlatformMusic.askToPlay(SignedIn.SPEAKER_DIN, "放歌" + i,
                    PlatformMusic.addSong("音乐", "歌" + i, "歌手", 200, null));
        }
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, homeIntent).setup().get();
        // Each idle call lets queued work finish before the next step reads the screen.
        idle();
        home.findViewById(R.id.main_menu_history).performClick();
        NewHistoryActivity history = Robolectric.buildActivity(NewHistoryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        ListView music = page(history, 0);
        assertEquals(10, music.getAdapter().getCount());
        assertEquals("歌12", song(music, 0));
        assertEquals("歌3", song(music, 9));

        // The pull-to-refresh wrapper is the list's parent. Its mode is set to pull from the end
        // so that setRefreshing asks for the following page instead of reloading the first.
        PullToRefreshListView pull = (PullToRefreshListView) music.getParent();
        pull.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull.setRefreshing();
        idle();
        assertEquals(12, music.getAdapter().getCount());
        assertEquals("歌2", song(music, 10));
        assertEquals("歌1", song(music, 11));

        // Both pages are used up by now, so another pull from the end must add nothing and keep
        // twelve rows.
        pull.setRefreshing();
        idle();
        assertEquals(12, music.getAdapter().getCount());
    }
}
