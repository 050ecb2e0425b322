/*
 * Two checks on the child profile screen. In edit mode, tapping the nickname row starts the
 * nickname screen, which must be offered the name currently shown; the typed name comes back
 * through receiveResult and must be displayed. Opened with no extras, the screen is in add mode
 * and must show today's date as the birthday, the add button, and no title-bar icon.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Adding a child's profile; the nickname is edited on its own screen and comes back. */
@RunWith(RobolectricTestRunner.class)
public class ChildInfoEditOrAddActivityTest {

    @Test
    public void theNicknameScreenGetsTheShownNameAndItsResultIsShown() {
        // UI_EDIT in EXTRA_UI_TYPE selects edit mode. No child data is passed, so the nickname
        // screen must receive the screen's default text "填写".
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ChildInfoEditOrAddActivity.class)
                .putExtra(ChildInfoEditOrAddActivity.EXTRA_UI_TYPE, ChildInfoEditOrAddActivity.UI_EDIT);
        ChildInfoEditOrAddActivity child = Robolectric.buildActivity(ChildInfoEditOrAddActivity.class, edit).setup().get();

        rename(child, "填写", "小明");
        assertEquals("小明", ((TextView) child.findViewById(R.id.child_nickname)).getText().toString());
    }

    @Test
    public void addingShowsTheAddButtonAndTodayAsBirthday() {
        ChildInfoEditOrAddActivity child = Robolectric.buildActivity(ChildInfoEditOrAddActivity.class).setup().get();
        Calendar today = Calendar.getInstance();
        // The birthday is year-month-day with no zero padding, and Calendar's zero-based month is
        // shown plus one: month index 0 and day 3 give Y-1-3.
        assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DATE),
                ((TextView) child.findViewById(R.id.child_birth)).getText().toString());
        assertEquals(View.VISIBLE, child.findViewById(R.id.child_add_btn).getVisibility());
        // The same title_bar_right_iv id is the confirm button on the nickname screen; here it is
        // gone.
        assertEquals(View.GONE, child.findViewById(R.id.title_bar_right_iv).getVisibility());
    }

    /** Taps the nickname row, checks the name offered for editing, types the new one and confirms. */
    private static void rename(ChildInfoEditOrAddActivity child, String offered, String typed) {
        child.findViewById(R.id.child_layout_nick).performClick();
        // The tap must start NicknameModifyActivity. Its intent is taken from the application's
        // queue of started activities and used to build the screen, so the extras the child screen
        // set reach it.
        Intent modify = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NicknameModifyActivity nick = Robolectric.buildActivity(NicknameModifyActivity.class, modify).setup().get();
        EditText name = (EditText) nick.findViewById(R.id.nickname_modify_edit);
        assertEquals(offered, name.getText().toString());
        name.setText(typed);
        nick.findViewById(R.id.title_bar_right_iv).performClick();
        // The result intent is handed to the child screen only after the nickname screen has set
        // RESULT_OK, as the system would return it to onActivityResult.
        assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
        shadowOf(child).receiveResult(modify, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
    }
}
