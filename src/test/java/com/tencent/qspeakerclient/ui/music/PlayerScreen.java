/*
 * Helpers that put the music player on screen the way a user reaches it. open signs in, asks the
 * speaker to play the given songs, builds home, keeps it in the static home field and hands over
 * to fromHomeBar. fromHomeBar taps home's music bar and builds the activity that the tap started.
 * It needs open to have run first, and a later call can reopen the player from the same home. idle
 * advances the main looper by one second.
 */
package com.tencent.qspeakerclient.ui.music;

import android.app.Application;
import android.os.Looper;

import com.tencent.device.JNICallCenter.PlatformMusic;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the speaker plays the songs the user asked for, and home's music bar opens the player. */
public final class PlayerScreen {
    /**
     * Static so that fromHomeBar can be called again after the first player is gone. It stays null
     * until open runs.
     */
    public static NewQSMainActivity home;

    private PlayerScreen() {
    }

    public static ActivityController<MusicNewActivity> open(Application app, TXAIAudioPlayInfo... songs)
            throws Exception {
        android.content.Intent homeIntent = SignedIn.withSpeaker(app);
        PlatformMusic.askToPlay(SignedIn.SPEAKER_DIN, "放首歌", songs);
        home = Robolectric.buildActivity(NewQSMainActivity.class, homeIntent).setup().get();
        idle();
        // Returns the controller rather than the activity, so callers can drive its lifecycle.
        return fromHomeBar(app);
    }

    public static ActivityController<MusicNewActivity> fromHomeBar(Application app) {
        // The tap only records a started intent, which the next line turns into a running player.
        home.findViewById(R.id.layout_bottom_music).performClick();
        ActivityController<MusicNewActivity> player = Robolectric.buildActivity(MusicNewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        idle();
        return player;
    }

    public static void idle() {
        // Runs main-looper work due within the next second, including work posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
