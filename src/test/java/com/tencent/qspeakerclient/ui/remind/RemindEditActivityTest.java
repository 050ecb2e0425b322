/*
 * Walks one reminder through the editor and checks, after each change, what PlatformAlarms holds
 * for the signed-in speaker. The @Before step stores a once-only reminder for eight o'clock
 * tomorrow. openEditor reaches the editor by tapping that reminder's row in the list, and the test
 * then changes the time, description, repeat and bell, and finally deletes the reminder. Helpers
 * drive the picker dialog and the repeat and bell screens the way a user would, and hand each
 * screen's result back to the editor with receiveResult. held() always reads the first stored
 * alarm, so the test relies on the speaker keeping exactly one.
 */
package com.tencent.qspeakerclient.ui.remind;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.PlatformAlarms;
import com.tencent.device.info.TXAIAudioAlarmInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing a reminder that the list opens: time, repeat, bell, delete, and what the speaker keeps. */
@RunWith(RobolectricTestRunner.class)
public class RemindEditActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Epoch seconds of tomorrow at 08:00:00. Later asserts compare the held time against it to
     * show that a rejected edit sent nothing.
     */
    private long tomorrowAtEight;

    @Before
    public void aOnceReminderOnTheSpeaker() throws Exception {
        SignedIn.withSpeaker(app);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 8);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        // Once reminders carry epoch seconds, so the milliseconds are divided by 1000. The int
        // cast in the next call needs the value to fit in an int.
        tomorrowAtEight = tomorrow.getTimeInMillis() / 1000;
        // The time in seconds goes in the third argument and a week mask of 0 in the fourth, the
        // same positions RemindListRowsTest's setByVoice fills.
        PlatformAlarms.setByVoice(SignedIn.SPEAKER_DIN, new TXAIAudioAlarmInfo(0,
                TXAIAudioAlarmInfo.AlarmType.ALARM_TYPE_ONCE, (int) tomorrowAtEight, 0, "买菜", "", 0));
    }

    @Test
    public void timeRepeatBellAndDeleteReachTheSpeakerAsTheyShould() {
        RemindEditActivity edit = openEditor();
        // A once reminder shows "永不" in the cycle row.
        assertEquals("永不", text(edit, R.id.tv_remind_cycle));
        // A year already past is refused with a toast. The held time must stay at tomorrowAtEight,
        // so nothing may be sent for the refused pick.
        pickTime(edit, 2020, 3, 1, 8, 0);
        assertEquals("设置时间已过期，请重新设置", ShadowToast.getTextOfLatestToast());
        assertEquals(tomorrowAtEight, held().mTime);
        EditText event = (EditText) edit.findViewById(R.id.edit_remind_event);
        event.requestFocus();
        event.setText("买水果");
        // the description is committed on focus loss
        RemindListActivityTest.touch(edit.findViewById(R.id.remindedit_layout_rootview), MotionEvent.ACTION_DOWN, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("买水果", held().mDesc);
        assertEquals(tomorrowAtEight, held().mTime); // the rejected past time is not sent with it

        pickTime(edit, 2030, 1, 7, 8, 15); // a Monday
        // The expected value comes from a cleared Calendar, so its seconds and milliseconds are
        // zero like the picker's. A once reminder stores the full epoch second.
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(2030, Calendar.JANUARY, 7, 8, 15);
        assertEquals(picked.getTimeInMillis() / 1000, held().mTime);

        // Row 0 was marked because the reminder opened as a once reminder. Row 2 makes it weekly:
        // a recurring reminder stores seconds since midnight, 8 * 3600 + 15 * 60 = 29700, and a
        // week mask of 2 for the picked weekday.
        assertEquals(0, chooseRepeat(edit, 2));
        TXAIAudioAlarmInfo weekly = held();
        assertEquals(TXAIAudioAlarmInfo.AlarmType.ALARM_TYPE_RECYCLE, weekly.mType);
        assertEquals(8 * 3600 + 15 * 60, weekly.mTime);
        assertEquals(2, weekly.mWeek);
        assertEquals("每周", text(edit, R.id.tv_remind_cycle));

        // The second visit finds row 2 marked, so the weekly choice was kept. Row 1 makes the
        // reminder daily, with mask 127, all seven low bits set.
        assertEquals(2, chooseRepeat(edit, 1));
        assertEquals(127, held().mWeek);
        // For a recurring reminder only the hour and minute are kept: 6 * 3600 + 45 * 60 = 24300.
        // The time row joins the cycle label to the time.
        pickTime(edit, 2030, 1, 7, 6, 45);
        assertEquals(6 * 3600 + 45 * 60, held().mTime);
        assertEquals("每天 06:45", text(edit, R.id.tv_remind_time));

        // The bell screen opens with row 0 marked. Tapping row 2 and handing its result back must
        // change the bell label.
        edit.findViewById(R.id.remindedit_layout_bell).performClick();
        Intent bell = shadowOf(app).getNextStartedActivity();
        RemindBellActivity bells = Robolectric.buildActivity(RemindBellActivity.class, bell).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) bells.findViewById(R.id.remind_bell_list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_remindbell_select).getVisibility());
        list.performItemClick(list.getChildAt(2), 2, 2);
        shadowOf(edit).receiveResult(bell, shadowOf(bells).getResultCode(), shadowOf(bells).getResultIntent());
        assertEquals("电子音乐", text(edit, R.id.tv_remind_bell));

        // Delete finishes the editor and removes the only held alarm.
        edit.findViewById(R.id.remindedit_layout_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(edit.isFinishing());
        assertEquals(0, PlatformAlarms.held(SignedIn.SPEAKER_DIN).size());
    }

    private RemindEditActivity openEditor() {
        RemindListActivity list = Robolectric.buildActivity(RemindListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView rows = (ListView) list.findViewById(R.id.remind_list);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        RemindEditActivity edit = Robolectric.buildActivity(RemindEditActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return edit;
    }

    /**
     * Opens the repeat screen, taps the row at position and hands its answer back; gives the row
     * that was marked when the screen opened.
     */
    private int chooseRepeat(RemindEditActivity edit, int position) {
        edit.findViewById(R.id.remindedit_layout_cycle).performClick();
        Intent repeat = shadowOf(app).getNextStartedActivity();
        RemindRepeatActivity choices = Robolectric.buildActivity(RemindRepeatActivity.class, repeat).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) choices.findViewById(R.id.remind_repeat_list);
        // Stays -1 when no row is visibly marked. Only rows currently laid out as list children
        // are checked.
        int marked = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.item_remindrepeat_select).getVisibility() == View.VISIBLE) {
                marked = i;
            }
        }
        list.performItemClick(list.getChildAt(position), position, position);
        // The repeat screen's code and intent are handed to the editor as the system would deliver
        // them to onActivityResult.
        shadowOf(edit).receiveResult(repeat, shadowOf(choices).getResultCode(), shadowOf(choices).getResultIntent());
        ShadowLooper.idleMainLooper();
        return marked;
    }

    /** Opens the time picker on the time row, turns its wheels and confirms. */
    private static void pickTime(RemindEditActivity edit, int year, int month, int day, int hour, int minute) {
        edit.findViewById(R.id.remindedit_layout_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<View>();
        collect(picker.getWindow().getDecorView(), views);
        // Wheels take these values in tree order, so the dialog must lay out its NumberPickers as
        // year, month, day, hour, minute. A sixth picker would index past the array.
        int[] values = {year, month, day, hour, minute};
        int wheel = 0;
        Button confirm = null;
        for (View view : views) {
            if (view instanceof NumberPicker) {
                ((NumberPicker) view).setValue(values[wheel++]);
            } else if (view instanceof Button && "确定".contentEquals(((Button) view).getText())) {
                confirm = (Button) view;
            }
        }
        // confirm stays null when no button reads "确定", and this click then throws
        // NullPointerException.
        confirm.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first, with each parent added before its children. A NumberPicker's own children are
     * not collected, so only the picker itself is set and its inner views cannot be mistaken for
     * other widgets.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /**
     * The test keeps exactly one alarm on the speaker; an empty list throws
     * IndexOutOfBoundsException here.
     */
    private static TXAIAudioAlarmInfo held() {
        return PlatformAlarms.held(SignedIn.SPEAKER_DIN).get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
