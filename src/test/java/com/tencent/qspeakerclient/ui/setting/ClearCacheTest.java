/*
 * Writes a log file under the app's log folder on external storage, opens settings, and checks
 * that the cache size counts the file. Clear cache must then delete the file, and the size and the
 * notice must update. The size is polled because it changes after the click returns, not during
 * it.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.os.Environment;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.Waiting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Settings → clear cache: the app's logs on the SD card are deleted and the size shown drops. */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheTest {

    @Test
    public void clearCacheDeletesTheLogsOnTheSdCardAndShowsTheNewSize() throws Exception {
        // Storage is marked mounted before the file is written and before settings is built and
        // reads the size.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File log = new File(Environment.getExternalStorageDirectory(),
                "Qspeaker/Logs/com.tencent.qspeakerclient/2026-01-01/1.qspeaker.log");
        log.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(log);
        // 3 * 1024 * 1024 / 2 = 1572864 bytes, exactly 1.5 MiB, which settings must show with two
        // decimals as "1.50MB".
        out.write(new byte[3 * 1024 * 1024 / 2]);
        out.close();

        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final TextView size = (TextView) settings.findViewById(R.id.tv_cache_count);
        assertEquals("1.50MB", size.getText().toString());
        settings.findViewById(R.id.setting_layout_clearcache).performClick();
        Waiting.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0.00MB".equals(size.getText().toString());
            }
        });

        assertFalse(log.exists());
        // FeedbackTest.notice reads the notice view from the window's whole view tree.
        assertEquals("缓存已清空", FeedbackTest.notice(settings));
    }
}
