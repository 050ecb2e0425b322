/*
 * Opens the skills store from the home side menu and checks the session cookies set for the
 * store's URL. It then drives the page's bridge through Page. A setTitleBar message sets the
 * native title. An openView message is answered with a script carrying the same callback id, and
 * it starts the link screen, whose page and title come from that message. closeView finishes the
 * link screen, and pausing then resuming the store runs the handler named as onRefresh in
 * openView.
 */
package com.tencent.qspeakerclient.ui.skill;

import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The skills store from the side menu: its page with the session's cookies, and the page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class SkillStoreActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theStorePageOpensASkillPageThatSetsItsTitleAndCloses() throws Exception {
        Intent homeIntent = SignedIn.withSpeaker(app);
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, homeIntent).setup().get();
        home.findViewById(R.id.main_menu_skill_store).performClick();
        // The controller is kept so the store can be paused and resumed at the end.
        ActivityController<SkillStoreActivity> controller = Robolectric.buildActivity(SkillStoreActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        SkillStoreActivity store = controller.get();
        WebView storePage = (WebView) store.findViewById(R.id.skill_store_web_view);
        // Cookies are looked up for the URL the store page actually loaded.
        String url = shadowOf(storePage).getLastLoadedUrl();
        StringBuilder a2 = new StringBuilder();
        // %02x turns each byte into two lowercase hex digits and gives a negative byte as its
        // unsigned value, so -1 becomes "ff"; 16 bytes make the 32 characters checked below.
        for (byte b : TencentIMEngine.getA2()) {
            a2.append(String.format("%02x", b));
        }
        String cookies = CookieManager.getInstance().getCookie(url);
        // The cookie string is the failure message, so a mismatch shows what was set.
        assertTrue(cookies, a2.length() == 32 && cookies.contains("A2=" + a2));
        assertTrue(cookies, cookies.contains("tinyId=" + TencentIMEngine.getSelfUin())
                && cookies.contains("appId=" + TDAppsdk.getAppId()));

        Page.send(storePage, "{\"handlerName\":\"setTitleBar\",\"data\":{\"title\":\"技能商店\"}}");
        assertEquals("技能商店", ((TextView) store.findViewById(R.id.bar_view_title)).getText().toString());
        // The callbackId makes the app answer. The url and titleBar are what the link screen
        // shows, and onRefresh names the handler called when the store is shown again.
        Page.send(storePage, "{\"handlerName\":\"openView\",\"callbackId\":\"js_cb_1\",\"data\":{\"url\":"
                + "\"https://skill-web.example/weather\",\"target\":0,\"onRefresh\":\"reload\","
                + "\"titleBar\":{\"title\":\"天气\"}}}");
        // The reply names the message it answers through responseId, which equals the callbackId
        // sent.
        assertTrue(Page.lastScript(storePage), Page.lastScript(storePage).contains("\"responseId\":\"js_cb_1\""));

        // openView started the link screen, so its intent is the next one recorded for the store.
        Intent toLink = shadowOf(store).getNextStartedActivity();
        SkillStoreLinkActivity link = Robolectric.buildActivity(SkillStoreLinkActivity.class, toLink).setup().get();
        WebView linkPage = (WebView) link.findViewById(R.id.skill_store_link_web_view);
        assertEquals("https://skill-web.example/weather", shadowOf(linkPage).getLastLoadedUrl());
        assertEquals("天气", ((TextView) link.findViewById(R.id.bar_view_title)).getText().toString());
        Page.send(linkPage, "{\"handlerName\":\"closeView\"}");
        assertTrue(link.isFinishing());

        controller.pause().resume();
        // Resuming makes the store call the page's reload handler, the name given as onRefresh.
        assertTrue(Page.lastScript(storePage), Page.lastScript(storePage).contains("\"handlerName\":\"reload\""));
    }
}
