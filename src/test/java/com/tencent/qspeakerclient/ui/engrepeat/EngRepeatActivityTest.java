/*
 * Drives the English repeat screen through one sequence on a single activity. The score panel
 * hides when tapped. The reading list's adapter grows by one batch on each pull-to-refresh and
 * then stops refreshing once a second of looper time has passed. The title's right button starts
 * the course list. Every check reads the activity built at the start, so the order of the steps
 * matters.
 */
package com.tencent.qspeakerclient.ui.engrepeat;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** English repeat: the score panel, the reading list that grows with each pull, the course list. */
@RunWith(RobolectricTestRunner.class)
public class EngRepeatActivityTest {

    @Test
    public void scoreShowsUntilTappedPullsAddRowsAndTheTitleButtonOpensTheCourses() {
        EngRepeatActivity screen = Robolectric.buildActivity(EngRepeatActivity.class).setup().get();
        TextView score = (TextView) screen.findViewById(R.id.engrepeat_comment_score);
        assertEquals("50", score.getText().toString());
        // The panel is taken to be the score text's direct parent; if the layout nests the score
        // deeper, this line would hide and check the wrong view.
        View panel = (View) score.getParent();
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());

        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.engrepeat_list);
        assertEquals(3, list.getRefreshableView().getAdapter().getCount());
        // setRefreshing fires the refresh at once, and the count goes from 3 to 6, so each pull
        // appends three rows.
        list.setRefreshing();
        assertEquals(6, list.getRefreshableView().getAdapter().getCount());
        // Refreshing is still on straight after the pull, so the main looper is run one second
        // ahead before checking that it has ended.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(list.isRefreshing());

        screen.mRightBtn.performClick();
        Intent courses = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EngRepeatCourseListActivity.class.getName(), courses.getComponent().getClassName());
        // The started intent is built into a real activity so that its title can be read.
        EngRepeatCourseListActivity courseList = Robolectric.buildActivity(EngRepeatCourseListActivity.class, courses).setup().get();
        assertEquals("课程列表", courseList.getTitle().toString());
    }
}
