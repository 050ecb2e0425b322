/*
 * Stores four reminders on the signed-in speaker, two once and two recurring, then opens the list
 * and checks each row's time and cycle text in order. Once reminders hold epoch seconds and show
 * "今天" or a yyyy-MM-dd date. Recurring reminders hold seconds since midnight plus a week mask,
 * shown as "每天" for 127 or as a weekday name for a single day.
 */
package com.tencent.qspeakerclient.ui.remind;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.PlatformAlarms;
import com.tencent.device.info.TXAIAudioAlarmInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** How the list shows the speaker's once, daily and weekly reminders. */
@RunWith(RobolectricTestRunner.class)
public class RemindListRowsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rowsShowOnceRemindersByDayAndRepeatingOnesByCycle() throws Exception {
        SignedIn.withSpeaker(app);
        // Today at 07:30 must show "今天" rather than a date, whether or not that time has already
        // passed.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 7);
        today.set(Calendar.MINUTE, 30);
        setByVoice(TXAIAudioAlarmInfo.AlarmType.ALARM_TYPE_ONCE, (int) (today.getTimeInMillis() / 1000), 0);
        Calendar later = Calendar.getInstance();
        later.set(2030, Calendar.JANUARY, 2, 8, 0);
        setByVoice(TXAIAudioAlarmInfo.AlarmType.ALARM_TYPE_ONCE, (int) (later.getTimeInMillis() / 1000), 0);
        // Recurring times are seconds since midnight: 9 * 3600 + 30 * 60 = 34200 with mask 127
        // shows "每天", and 21 * 3600 + 5 * 60 = 75900 with mask 2 shows a weekday name.
        setByVoice(TXAIAudioAlarmInfo.AlarmType.ALARM_TYPE_RECYCLE, 9 * 3600 + 30 * 60, 127);
        setByVoice(TXAIAudioAlarmInfo.AlarmType.ALARM_TYPE_RECYCLE, 21 * 3600 + 5 * 60, 2);

        RemindListActivity list = Robolectric.buildActivity(RemindListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView rows = (ListView) list.findViewById(R.id.remind_list);
        // The expected weekday comes from formatting, in the default locale, a day that falls on a
        // Monday, so mask 2 must name Monday in whatever language the test runs under.
        Calendar monday = Calendar.getInstance();
        monday.set(2030, Calendar.JANUARY, 7);
        String[][] shown = {{"07:30", "今天"}, {"08:00", "2030-01-02"}, {"09:30", "每天"},
                {"21:05", new SimpleDateFormat("E").format(monday.getTime())}};
        // The rows are expected in the order they were stored, which here is also the order of
        // their times.
        assertEquals(shown.length, rows.getCount());
        for (int i = 0; i < shown.length; i++) {
            // getView with a null convertView builds each row fresh, so rows outside the laid-out
            // children are checked too.
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(shown[i][0], ((TextView) row.findViewById(R.id.remind_item_time)).getText().toString());
            assertEquals(shown[i][1], ((TextView) row.findViewById(R.id.remind_item_cycle)).getText().toString());
        }
    }

    /**
     * Every reminder here has id 0, description "提醒" and empty or zero remaining fields; only the
     * type, time and week vary.
     */
    private static void setByVoice(int type, int time, int week) {
        PlatformAlarms.setByVoice(SignedIn.SPEAKER_DIN, new TXAIAudioAlarmInfo(0, type, time, week, "提醒", "", 0));
    }

}
