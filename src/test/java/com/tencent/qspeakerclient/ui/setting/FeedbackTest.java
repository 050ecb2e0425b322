/*
 * Follows the user from the home side menu to settings, then to feedback, which settings starts
 * for a result. The test submits a report and checks the JSON body FeedbackBackEnd received and
 * the notice settings shows once the result is handed back. fill and notice are shared with the
 * other settings tests: fill types the three fields, and notice reads the in-window notice text,
 * or null when none is shown.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.Waiting;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.Callable;

import standin.server.FeedbackBackEnd;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Side menu → settings → feedback: the feedback back end stores it, and settings confirm it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void submittedFeedbackReachesTheBackEndWithTheSpeakerAndIsConfirmed() throws Exception {
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, SignedIn.withSpeaker(app))
                .setup().get();
        // The server starts after home is set up and before the feedback screen sends anything.
        StandInServer.start(app);
        home.findViewById(R.id.main_menu_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.setting_layout_feedback).performClick();
        // The request intent is kept so the feedback screen's result can be handed back to
        // settings later.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, request.intent)
                .setup().get();

        fill(feedback, "播放列表不能保存", "13800000000", "小王");
        feedback.findViewById(R.id.bar_title_right_layout).performClick();
        // Success is seen as the feedback screen finishing. It is polled because the server's
        // answer comes after the click returns.
        Waiting.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.isFinishing();
            }
        });
        // Exactly one body must arrive, carrying the three typed fields plus the signed-in
        // speaker's din as a string.
        List<JSONObject> received = FeedbackBackEnd.received();
        assertEquals(1, received.size());
        assertEquals("播放列表不能保存", received.get(0).getString("feedback"));
        assertEquals("小王", received.get(0).getString("nickname"));
        assertEquals("13800000000", received.get(0).getString("phone"));
        assertEquals(String.valueOf(SignedIn.SPEAKER_DIN), received.get(0).getString("din"));

        // Handing the finished screen's code and intent to settings makes settings show its
        // success notice.
        shadowOf(settings).receiveResult(request.intent, shadowOf(feedback).getResultCode(),
                shadowOf(feedback).getResultIntent());
        assertEquals("提交成功", notice(settings));
    }

    /**
     * Overwrites the content, contact and name fields; callers click the submit layout themselves.
     */
    static void fill(Activity feedback, String content, String contact, String name) {
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(content);
        ((EditText) feedback.findViewById(R.id.contact_information)).setText(contact);
        ((EditText) feedback.findViewById(R.id.call)).setText(name);
    }

    /** The text of the notice (CommonToast) the screen shows, or null. */
    static String notice(Activity activity) {
        // The search covers the window's whole decor view, not only the content view, so a notice
        // added anywhere in the window is found.
        View text = activity.getWindow().getDecorView().findViewById(R.id.message_common_content);
        return text == null ? null : ((TextView) text).getText().toString();
    }
}
