/*
 * Tests that the voice entry in the discovery header opens TeachingVideoActivity with the voice
 * teaching video. It clicks the entry on home, builds the started activity, and compares the video
 * view's URI with the raw resource for navigation_video_2. It then checks that the close button
 * finishes the screen.
 */
package com.tencent.qspeakerclient.ui.main.discovery;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The discovery tab's header opens the teaching video of its kind. */
@RunWith(RobolectricTestRunner.class)
public class TeachingVideoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void voiceEntryPlaysTheVoiceTeachingVideo() throws Exception {
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, SignedIn.withSpeaker(app))
                .setup().get();
        // Idling lets home finish building its header before the click.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.qs_home_head_voice).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TeachingVideoActivity.class.getName(), next.getComponent().getClassName());
        TeachingVideoActivity teaching = Robolectric.buildActivity(TeachingVideoActivity.class, next).setup().get();
        // The video view is the first child of the layout, and the activity may add it at run
        // time.
        VideoView video = (VideoView) ((ViewGroup) teaching.findViewById(R.id.teaching_video_layout)).getChildAt(0);
        // The expected value is an android.resource URI built from the package name and the
        // resource id.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.navigation_video_2,
                shadowOf(video).getVideoURIString());

        teaching.findViewById(R.id.teaching_video_close).performClick();
        // The close button finishes the activity instead of starting another screen.
        assertEquals(true, teaching.isFinishing());
    }
}
