/*
 * Runs the photo screen against a signed-in speaker in two phases that share one activity and one
 * notice view. First the speaker's photo list loads empty, and the empty layout must be visible
 * with the "not resource" string. Then SpeakerPhotos.leaveNetwork cuts the speaker off, and a
 * manual refresh must switch the same notice to the "non intranet" string. Each notice is polled
 * with Waiting.until, so the check holds even when loading finishes after setup returns.
 */
package com.tencent.qspeakerclient.ui.photo;

import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.SpeakerPhotos;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.Waiting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The photo screen with a speaker that has no photos, then one that the phone can't reach. */
@RunWith(RobolectricTestRunner.class)
public class PhotoInfoEmptyAndUnreachableTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anEmptyListAndAnUnreachableSpeakerEachShowTheirNotice() throws Exception {
        // The speaker must be signed in before the activity is built, because the photo list is
        // requested during setup.
        SignedIn.withSpeaker(app);
        final PhotoInfoActivity photos = Robolectric.buildActivity(PhotoInfoActivity.class,
                new Intent(app, PhotoInfoActivity.class)).setup().get();
        final TextView notice = (TextView) photos.findViewById(R.id.photo_empty_content);
        final String none = app.getString(R.string.photo_info_not_resource);
        Waiting.until(() -> none.equals(notice.getText().toString()));
        assertEquals(View.VISIBLE, photos.findViewById(R.id.photo_empty_layout).getVisibility());

        SpeakerPhotos.leaveNetwork(SignedIn.SPEAKER_DIN);
        // onRefresh is called directly, as a pull-to-refresh gesture would call it, so the reload
        // happens after the speaker has left the network.
        photos.onRefresh();
        final String unreachable = app.getString(R.string.photo_info_non_intranet);
        Waiting.until(() -> unreachable.equals(notice.getText().toString()));
        // Once the unreachable notice is shown, the refresh spinner must have stopped; a failed
        // reload must not leave it running.
        assertEquals(false, ((SwipeRefreshLayout) photos.findViewById(R.id.photo_recycler_refresh_view)).isRefreshing());
    }
}
