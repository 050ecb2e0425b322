/*
 * Submits feedback twice to the server started by StandInServer. The first try uses a nickname in
 * Latin letters, which the screen must refuse before sending. The second uses a Chinese name, and
 * the back end's refusal code 1002 must be shown. The screen must stay open, and FeedbackBackEnd
 * must have stored nothing.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.app.Application;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.Waiting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.server.FeedbackBackEnd;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A name that is not pure Chinese is refused on the phone; a refusal of the back end shows its code. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        // The server is stopped after each test so the next test can start it again.
        StandInServer.stop();
    }

    @Test
    public void invalidNameStaysOnThePhoneAndTheBackEndsRefusalCodeIsShown() throws Exception {
        StandInServer.start(app);
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        FeedbackTest.fill(feedback, "声音太小", "13800000000", "Tom");
        feedback.findViewById(R.id.bar_title_right_layout).performClick();
        // The notice is asserted right after the click, with no polling, because the name rule is
        // applied before any request is made.
        assertEquals("称呼需要填纯中文", FeedbackTest.notice(feedback));

        // Only the name changes, so the 1002 notice that follows comes from the server's answer.
        // It is polled because that answer arrives after the click returns.
        FeedbackTest.fill(feedback, "声音太小", "13800000000", "小王");
        feedback.findViewById(R.id.bar_title_right_layout).performClick();
        Waiting.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "提交失败,错误码为:1002".equals(FeedbackTest.notice(feedback));
            }
        });
        // A refused submission keeps the feedback screen open and leaves received() empty.
        assertFalse(feedback.isFinishing());
        assertTrue(FeedbackBackEnd.received().isEmpty());
    }
}
