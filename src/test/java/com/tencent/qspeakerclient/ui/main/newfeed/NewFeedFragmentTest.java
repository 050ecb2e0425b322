/*
 * Checks that home's second tab lists the conversations the speaker held before the screen opened,
 * oldest first, one row per exchange, and that a conversation arriving while the screen is open is
 * added at the end. The class also holds shown(), the row-reading helper that the paging and
 * music-card tests import statically.
 */
package com.tencent.qspeakerclient.ui.main.newfeed;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home's conversation tab: what the speaker's feed holds, and what it says later. */
@RunWith(RobolectricTestRunner.class)
public class NewFeedFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void feedTabShowsTheSpeakersConversationsAndNewOnes() throws Exception {
        android.content.Intent home = SignedIn.withSpeaker(app);
        PlatformMusic.converse(SignedIn.SPEAKER_DIN, "今天星期几", "今天星期三", "百科");
        PlatformMusic.converse(SignedIn.SPEAKER_DIN, "长城有多长", "两万一千多公里", "百科");
        NewQSMainActivity activity = Robolectric.buildActivity(NewQSMainActivity.class, home).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Runs main-looper work due within the next second, so the tab switch and the feed load
        // finish before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.home_feed_list)).getRefreshableView();
        // Two conversations give two rows, each holding both the question and the answer.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("今天星期几", shown(list, 0, R.id.tv_user_speaking_content));
        assertEquals("两万一千多公里", shown(list, 1, R.id.tv_return_content));

        PlatformMusic.converse(SignedIn.SPEAKER_DIN, "明天呢", "明天星期四", "百科");
        // idle() runs only work that is due now, so the new row must be added with no delay.
        shadowOf(Looper.getMainLooper()).idle();
        // The new conversation is appended after the two older rows, at position 2.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("明天星期四", shown(list, 2, R.id.tv_return_content));
    }

    /**
     * Builds a fresh row for the position instead of reading a displayed child, so rows off screen
     * can be read too. The id must name a TextView in that row.
     */
    static String shown(ListView list, int position, int textId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }
}
