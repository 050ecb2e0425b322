/*
 * Drives the player's like, shuffle, play-in-order, sleep-timer and volume-up controls in one
 * session. It then checks the speaker's favourites, its three mode values and its volume. After
 * the first player is destroyed, a second one opened from the home bar must show each setting
 * again. The icons are compared by the drawable resource each ImageView was created from.
 */
package com.tencent.qspeakerclient.ui.music;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.device.JNICallCenter.PlatformMusic;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.music.view.component.discrete_scroll.DiscreteScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static com.tencent.qspeakerclient.ui.music.PlayerScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player's like, play mode, loop and sleep timer reach the speaker as commands and data
 * points, the volume keys change its volume, and a player opened later shows what the speaker
 * reports when it is asked for its status.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTabControlsTest {
    private static final long DIN = SignedIn.SPEAKER_DIN;

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void controlsReachTheSpeakerAndItsStatusComesBack() throws Exception {
        TXAIAudioPlayInfo song = PlatformMusic.addSong("音乐", "晴天", "周杰伦", 269, null);
        ActivityController<MusicNewActivity> first = PlayerScreen.open(app, song);
        MusicNewActivity player = first.get();

        player.findViewById(R.id.music_icon_like_layout).performClick();
        // Shuffle and then play-in-order are tapped in this order, and the modes array below holds
        // what the speaker got.
        player.findViewById(R.id.music_icon_shuffleplayback_layout).performClick();
        player.findViewById(R.id.music_icon_playinorder_layout).performClick();
        player.findViewById(R.id.music_icon_timer_layout).performClick();
        idle();
        View timer = shadowOf(app).getLatestPopupWindow().getContentView();
        DiscreteScrollView times = (DiscreteScrollView) timer.findViewById(R.id.music_timer_item_scroll_view);
        // Moves the timer carousel two item widths from its start before confirming, which the
        // check below reads as 1800 seconds, i.e. 30 minutes.
        times.smoothScrollBy(2 * times.getChildAt(0).getWidth(), 0);
        idle();
        timer.findViewById(R.id.music_icon_timer_confirm).performClick();
        // Calls onKeyDown directly, as the hardware volume-up key would.
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        idle();
        assertEquals(Arrays.asList(song.playId), PlatformMusic.favourites(DIN));
        // The third value, 1800 s = 30 min, matches the 30-minute timer icon checked later.
        assertEquals("[2, 99999, 1800]", Arrays.toString(PlatformMusic.modes(DIN)));
        assertEquals(60, PlatformMusic.volume(DIN));

        // The first player is torn down, so the second one's icons cannot come from its views.
        first.pause().stop().destroy();
        // Reuses the home screen that open() stored in PlayerScreen.home.
        MusicNewActivity again = PlayerScreen.fromHomeBar(app).get();
        assertEquals(R.drawable.music_icon_highlight_like, icon(again, R.id.music_icon_like));
        assertEquals(R.drawable.music_icon_highlight_shuffleplayback, icon(again, R.id.music_icon_shuffleplayback));
        assertEquals(R.drawable.music_icon_toolbar_songrepeat_loop, icon(again, R.id.music_icon_loop_count));
        assertEquals(R.drawable.music_icon_toolbar_timedshutdown_30minutes, icon(again, R.id.music_default_timer_flag));
    }

    /**
     * getCreatedFromResId gives the resource the drawable was loaded from, so the icons compare as
     * resource ids.
     */
    private static int icon(MusicNewActivity player, int id) {
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
