/*
 * Tests that home's discovery tab shows the skills published to the config server. Two skills are
 * published through SkillConfigBackEnd before home starts. The test polls, idling the main looper,
 * until the list adapter has three rows: a header and then the two skills in publishing order. It
 * reads each title from the row view the adapter builds.
 */
package com.tencent.qspeakerclient.ui.main.discovery;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.SkillConfigBackEnd;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home's discovery tab lists the skills the config server publishes, below its teaching header. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The server is stopped after each test so that the next test class starts it afresh.
     */
    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void discoveryTabListsThePublishedSkills() throws Exception {
        StandInServer.start(app);
        // The first skill is given two example lines, the second only one; titles are what the
        // test compares.
        SkillConfigBackEnd.publish("qq", "讲故事", "讲故事", "- 讲个故事\n", "- 再讲一个");
        SkillConfigBackEnd.publish("qq", "成语接龙", "成语接龙", "- 我们来玩成语接龙");
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, SignedIn.withSpeaker(app))
                .setup().get();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.home_discovery_list)).getRefreshableView();
        // Loading is asynchronous, so the loop waits up to about 5 seconds, 100 passes of 50 ms
        // each, for the header plus two skills.
        for (int i = 0; i < 100 && list.getAdapter().getCount() != 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getCount());
        // Position 0 is the teaching header, so the skills start at 1.
        assertEquals("讲故事", title(list, 1));
        assertEquals("成语接龙", title(list, 2));
    }

    private static String title(ListView list, int position) {
        // The row is built directly from the adapter with no recycled view, and its title is
        // trimmed before comparing.
        TextView title = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_discovery_title);
        return title.getText().toString().trim();
    }
}
