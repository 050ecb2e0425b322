/*
 * Checks the monitor against answers from the speaker's side. A camera already watched elsewhere
 * shows the occupied layer instead of the video, and the quality picker's first entry shows the
 * speaker's current quality. Two taps on that entry open and then close the list of qualities, and
 * each tap sets the speaker's quality as the asserts show.
 */
package com.tencent.qspeakerclient.ui.monitor;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.SpeakerCamera;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The monitor's answers from the speaker: a camera in use elsewhere, its quality, the quality picker. */
@RunWith(RobolectricTestRunner.class)
public class MonitorAnswersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final long din = SignedIn.SPEAKER_DIN;

    @Test
    public void anOccupiedCameraShowsTheNoticeAndThePickerShowsAndSetsTheSpeakersQuality() throws Exception {
        SignedIn.withSpeaker(app);
        // Marked before the screen opens, so the first check already finds the camera in use.
        SpeakerCamera.watchElsewhere(din);
        MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class,
                new Intent(app, MonitorActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.monitor_port_occupy_layer).getVisibility());
        assertEquals(View.GONE, monitor.findViewById(R.id.monitor_video_view).getVisibility());
        TextView first = (TextView) monitor.findViewById(R.id.monitory_port_quality_1);
        // The first entry names the quality the speaker reported.
        assertEquals("高清", first.getText().toString());

        // The first tap opens the list, so the third entry becomes visible, and sets quality "2".
        first.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2", SpeakerCamera.quality(din));
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.monitory_port_quality_3).getVisibility());
        // A second tap on the same entry closes the list again and sets quality "1".
        first.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", SpeakerCamera.quality(din));
        assertEquals(View.GONE, monitor.findViewById(R.id.monitory_port_quality_3).getVisibility());
    }
}
