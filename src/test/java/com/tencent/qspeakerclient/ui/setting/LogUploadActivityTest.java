/*
 * Asks the signed-in speaker to upload its logs twice from the log upload screen. With the window
 * left unchanged, the request is refused, the toast carries return code 2, and SpeakerLogs records
 * nothing. After the start picker's first wheel is set to last year, the upload succeeds and the
 * recorded start matches the shown start time. find walks the picker dialog's view tree to reach
 * its wheel and its confirm button.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.SpeakerLogs;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Asking the current speaker to upload its logs of a time window (data point 100005). */
@RunWith(RobolectricTestRunner.class)
public class LogUploadActivityTest {

    @Test
    public void anEmptyWindowIsRefusedWithTheSpeakersCodeAndAPickedOneIsUploaded() throws Exception {
        SignedIn.withSpeaker(RuntimeEnvironment.getApplication());
        LogUploadActivity screen = Robolectric.buildActivity(LogUploadActivity.class).setup().get();
        screen.findViewById(R.id.device_log_upload_layout).performClick();
        ShadowLooper.idleMainLooper();
        // The default window is refused by the speaker, and its return code, 2, is added to the
        // toast text.
        assertEquals("设备日志上传失败,返回码2", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SpeakerLogs.uploads(SignedIn.SPEAKER_DIN).size());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        screen.findViewById(R.id.device_start_time_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class, null)).setValue(year - 1);
        find(picker.getWindow().getDecorView(), Button.class, "确定").performClick();
        String start = ((TextView) screen.findViewById(R.id.tv_start_time)).getText().toString();
        assertTrue(start.startsWith((year - 1) + "-"));

        screen.findViewById(R.id.device_log_upload_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("设备日志上传成功", ShadowToast.getTextOfLatestToast());
        List<long[]> uploads = SpeakerLogs.uploads(SignedIn.SPEAKER_DIN);
        assertEquals(1, uploads.size());
        // The shown start is parsed with the same pattern in the default time zone, so the first
        // recorded value must be that moment in epoch milliseconds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start).getTime(), uploads.get(0)[0]);
    }

    /** The first view of the type (with this text, when given) in the tree. */
    private static View find(View view, Class<? extends View> type, String text) {
        // Pre-order depth-first: the view itself is tested before its children. When text is given
        // the view is cast to TextView, so a type that is not a TextView must be passed with null
        // text.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        // The ViewGroup test sits in the loop condition, so leaf views skip the loop and return
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
