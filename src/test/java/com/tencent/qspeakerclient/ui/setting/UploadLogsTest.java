/*
 * Opens settings from the home screen, lets time pass until log files exist, then taps upload and
 * follows it to the success toast. Object storage is checked through the app's files directory,
 * where uploads land in one folder per day. Exactly one day folder and one upload are expected,
 * and the zip must hold a non-empty app log.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.app.Application;

import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.Waiting;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.util.logging2.LogArchiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings → upload logs: the app's log files (written on the tracer's timer), zipped, reach object storage. */
@RunWith(RobolectricTestRunner.class)
public class UploadLogsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void uploadPutsTheZippedLogFilesIntoObjectStorage() throws Exception {
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, SignedIn.withSpeaker(app))
                .setup().get();
        home.findViewById(R.id.main_menu_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // Advancing the main looper clock by ten seconds fires the tracer's timer so that log
        // files get written; the poll below then waits for them.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Waiting.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the log location reports a nonzero length, so the upload has
                // something to zip.
                return LogArchiver.getLogDir().length() > 0;
            }
        });
        settings.findViewById(R.id.setting_layout_update_log).performClick();
        // The in-progress toast appears synchronously on the click; the success toast comes later,
        // hence the second poll.
        assertEquals("正在上传日志", ShadowToast.getTextOfLatestToast());
        Waiting.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "上传日志成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // Each upload is a zip whose name starts with the signed-in uin and a dash, stored in a
        // per-day folder beneath this path.
        File[] days = new File(app.getFilesDir(), "cos/YOUR_APP_ID-ap-shanghai/journal/logs/android").listFiles();
        assertEquals(1, days.length);
        File[] uploads = days[0].listFiles();
        assertEquals(1, uploads.length);
        assertTrue(uploads[0].getName().startsWith(TDAppsdk.getSelfUin() + "-"));
        ZipFile zip = new ZipFile(uploads[0]);
        boolean logFile = false;
        // The |= keeps the flag true once any entry ends in .qspeaker.log with a positive size; an
        // entry of unknown size (-1) does not count.
        for (ZipEntry entry : Collections.list(zip.entries())) {
            logFile |= entry.getName().endsWith(".qspeaker.log") && entry.getSize() > 0;
        }
        zip.close();
        assertTrue(logFile);
    }
}
