/*
 * Goes from the home screen's side menu to the reminder list, adds a reminder through the editor,
 * returns to the list and deletes the reminder with a swipe. PlatformAlarms and the row count are
 * checked after each step. The main looper is idled before each read, so work queued by a click or
 * a result has run. The static helpers touch and swipeOpenAndTapMenu are shared with other tests;
 * RemindEditActivityTest uses touch to move focus out of a text field.
 */
package com.tencent.qspeakerclient.ui.remind;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.PlatformAlarms;
import com.tencent.device.info.TXAIAudioAlarmInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The reminder list of the current speaker, from the side menu: add, describe, list, delete. */
@RunWith(RobolectricTestRunner.class)
public class RemindListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void addDescribeListAndSwipeDeleteAReminder() throws Exception {
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, SignedIn.withSpeaker(app)).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.main_menu_remind).performClick();
        RemindListActivity list = Robolectric.buildActivity(RemindListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ListView rows = (ListView) list.findViewById(R.id.remind_list);
        // The freshly signed-in speaker starts with no reminders.
        assertEquals(0, rows.getCount());

        list.findViewById(R.id.remind_add).performClick();
        Intent add = shadowOf(app).getNextStartedActivity();
        RemindEditActivity edit = Robolectric.buildActivity(RemindEditActivity.class, add).setup().get();
        ShadowLooper.idleMainLooper();
        EditText event = (EditText) edit.findViewById(R.id.edit_remind_event);
        event.requestFocus();
        // The surrounding spaces check that the description is trimmed before it is saved.
        event.setText(" 开会 ");
        // The description is saved when focus leaves the field, and the new reminder is created as
        // a once reminder.
        touch(edit.findViewById(R.id.remindedit_layout_rootview), MotionEvent.ACTION_DOWN, 1, 1);
        ShadowLooper.idleMainLooper();
        List<TXAIAudioAlarmInfo> held = PlatformAlarms.held(SignedIn.SPEAKER_DIN);
        assertEquals(1, held.size());
        assertEquals("开会", held.get(0).mDesc);
        assertEquals(TXAIAudioAlarmInfo.AlarmType.ALARM_TYPE_ONCE, held.get(0).mType);

        // The list gets a cancelled result with no data, so the new row can only come from the
        // list loading again, not from data returned by the editor.
        edit.finish();
        shadowOf(list).receiveResult(add, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows.getCount());
        assertEquals("开会", ((TextView) rows.getChildAt(0).findViewById(R.id.remind_item_event)).getText().toString());

        swipeOpenAndTapMenu(rows, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, PlatformAlarms.held(SignedIn.SPEAKER_DIN).size());
        assertEquals(0, rows.getCount());
    }

    /** Drags the row to the left until its menu is open, then taps the menu's first button. */
    public static void swipeOpenAndTapMenu(ListView rows, int position) {
        View row = rows.getChildAt(position);
        // Events aim at the row's vertical middle and start 2 pixels inside its right edge, in the
        // list's own coordinates.
        float y = (row.getTop() + row.getBottom()) / 2f;
        float right = row.getRight() - 2;
        // A down at the right edge, a small move, a drag to x = 2 and an up leave the row swiped
        // open to the left.
        touch(rows, MotionEvent.ACTION_DOWN, right, y);
        touch(rows, MotionEvent.ACTION_MOVE, right - 40, y);
        touch(rows, MotionEvent.ACTION_MOVE, 2, y);
        touch(rows, MotionEvent.ACTION_UP, 2, y);
        // A tap at the starting x lands where the opened menu now sits. In the add test this
        // removes both the held alarm and the row.
        touch(rows, MotionEvent.ACTION_DOWN, right, y);
        touch(rows, MotionEvent.ACTION_UP, right, y);
    }

    /**
     * Builds a single-pointer event whose down time and event time are both now, with meta state
     * 0, and dispatches it to the view at once. The event is recycled afterwards because obtain
     * takes it from a shared pool.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
