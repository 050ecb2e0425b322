/*
 * Checks that the feed first loads the latest ten conversations, oldest of them on top. A
 * pull-down refresh then puts the two older ones above, and a second refresh finds nothing older,
 * adds nothing and leaves the refreshing state. Both refreshes use the same PullToRefreshListView,
 * and each is followed by idling the main looper so that its load completes before the rows are
 * counted.
 */
package com.tencent.qspeakerclient.ui.main.newfeed;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.tencent.device.JNICallCenter.PlatformMusic;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.tencent.qspeakerclient.ui.main.newfeed.NewFeedFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The feed comes in pages of ten, the latest first; a pull down puts the older ones on top. */
@RunWith(RobolectricTestRunner.class)
public class NewFeedPagingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pullDownLoadsTheOlderPageAboveUntilNoneIsLeft() throws Exception {
        android.content.Intent home = SignedIn.withSpeaker(app);
        // Twelve conversations, numbered 1 to 12, against a page of ten: the first page holds 3 to
        // 12 and leaves 1 and 2 for the next page.
        for (int i = 1; i <= 12; i++) {
            PlatformMusic.converse(SignedIn.SPEAKER_DIN, "问题" + i, "回答" + i, "百科");
        }
        NewQSMainActivity activity = Robolectric.buildActivity(NewQSMainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PullToRefreshListView feed = (PullToRefreshListView) activity.findViewById(R.id.home_feed_list);
        ListView list = feed.getRefreshableView();
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("问题3", shown(list, 0, R.id.tv_user_speaking_content));
        // Within a page the order is oldest first, so conversation 3 is at position 0 and
        // conversation 12 at position 9.
        assertEquals("问题12", shown(list, 9, R.id.tv_user_speaking_content));

        // Starts the pull-down load as a user's pull would.
        feed.setRefreshing();
        shadowOf(Looper.getMainLooper()).idle();
        // 10 + 2 = 12 rows. The older two go on top, moving the former first row, conversation 3,
        // down to position 2.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("问题1", shown(list, 0, R.id.tv_user_speaking_content));
        assertEquals("问题2", shown(list, 1, R.id.tv_user_speaking_content));
        assertEquals("问题3", shown(list, 2, R.id.tv_user_speaking_content));

        // No older conversations are left, so this refresh must add nothing.
        feed.setRefreshing();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getCount());
        // Shows that the empty load still ended the refresh instead of leaving the spinner
        // running.
        assertEquals(false, feed.isRefreshing());
    }
}
