/*
 * Runs one camera-monitor session against SpeakerCamera. Opening the screen starts watching and
 * shows the video, the voice button toggles talking, and the camera and video buttons save a
 * snapshot and a recording of at least two seconds. The picker then sets the speaker's quality,
 * and destroying the activity stops watching. The two helpers read back what the app asked Android
 * for, through the broadcasts and content-resolver inserts that Robolectric records. Native
 * graphics mode lets the snapshot and video be drawn as real images.
 */
package com.tencent.qspeakerclient.ui.monitor;

import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.SpeakerCamera;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.Waiting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera monitor: live view, talk, snapshot and recording to the album, quality, and stop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonitorActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every SpeakerCamera query below is keyed by this speaker.
     */
    private final long din = SignedIn.SPEAKER_DIN;

    @Test
    public void watchTalkSnapRecordAndChangeQuality() throws Exception {
        SignedIn.withSpeaker(app);
        ActivityController<MonitorActivity> controller = Robolectric.buildActivity(MonitorActivity.class,
                new Intent(app, MonitorActivity.class)).setup();
        MonitorActivity monitor = controller.get();
        // Gives the screen's startup work one second of main-looper time before the view states
        // are checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(SpeakerCamera.isWatchedByApp(din));
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.monitor_video_view).getVisibility());
        assertEquals(View.GONE, monitor.findViewById(R.id.monitor_port_loading_layer).getVisibility());

        // The voice button toggles: the first click starts talking, the second stops it, and each
        // is followed by idling so the posted work runs.
        monitor.findViewById(R.id.monitor_port_operation_voice).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SpeakerCamera.isTalking(din));
        monitor.findViewById(R.id.monitor_port_operation_voice).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(SpeakerCamera.isTalking(din));

        monitor.findViewById(R.id.monitor_port_operation_camera).performClick();
        // The snapshot counts as saved once a media scan of a .jpg file was requested.
        Waiting.until(() -> scanned(".jpg"));
        // The first click on the video button starts recording, and the tips text then shows the
        // elapsed time.
        monitor.findViewById(R.id.monitor_port_operation_video).performClick();
        final TextView recordTime = monitor.findViewById(R.id.monitor_port_operation_tips);
        // The zero-padded time text sorts the same as the time it shows, e.g. "00:00:01" <
        // "00:00:02" < "00:00:10", so a string compare checks that two seconds have passed.
        Waiting.until(() -> recordTime.getText().toString().compareTo("00:00:02") >= 0);
        // The second click stops the recording, which is then scanned as an .mp4.
        monitor.findViewById(R.id.monitor_port_operation_video).performClick();
        Waiting.until(() -> scanned(".mp4"));
        long saved = savedVideoDuration();
        // The timer showed at least two seconds, so the stored duration must be at least 2000 ms.
        assertTrue("saved duration " + saved + " ms", saved >= 2000);

        // Tapping the first entry opens the picker, and the third entry chooses quality "3", whose
        // name the first entry then shows.
        monitor.findViewById(R.id.monitory_port_quality_1).performClick();
        monitor.findViewById(R.id.monitory_port_quality_3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("3", SpeakerCamera.quality(din));
        assertEquals("超清", ((TextView) monitor.findViewById(R.id.monitory_port_quality_1)).getText().toString());

        // Runs the whole teardown, after which the app must no longer be watching.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertFalse(SpeakerCamera.isWatchedByApp(din));
    }

    /** The duration the app stored with the last video it added to the media store. */
    private long savedVideoDuration() {
        // Stays -1 if the app inserted no video, and each later video insert overwrites it, so the
        // last one wins.
        long duration = -1;
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(insert.getUri())) {
                duration = insert.getContentValues().getAsLong(MediaStore.Video.Media.DURATION);
            }
        }
        return duration;
    }

    /** Whether the app asked for a media scan of a file with this ending. */
    private boolean scanned(String ending) {
        // True if any recorded scan request has a data path ending in the given text, e.g. ".jpg"
        // for a snapshot.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())
                    && broadcast.getData().getPath().endsWith(ending)) {
                return true;
            }
        }
        return false;
    }
}
