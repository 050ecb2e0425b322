/*
 * Opens the skill store activity under Robolectric and plays the page's side of its bridge. JSON
 * messages go to the store's web view. The tests then check the title bar, the last script sent
 * back to the page, the loaded URL, started activities and whether the store finishes. Each test
 * gets a fresh activity from openStore, so a back handler set in one test does not reach another.
 */
package com.tencent.qspeakerclient.ui.skill;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How the store page's bridge routes the page's messages, answers them and handles going back. */
@RunWith(RobolectricTestRunner.class)
public class SkillStoreBridgeTest {

    private SkillStoreActivity store;
    private WebView page;

    @Before
    public void openStore() {
        // setup() takes the activity through creation to resumed, so its layout and web view exist
        // before the lookup below.
        store = Robolectric.buildActivity(SkillStoreActivity.class).setup().get();
        page = (WebView) store.findViewById(R.id.skill_store_web_view);
    }

    @Test
    public void messagesWithoutAKnownHandlerAreDroppedAndOnlyACallbackIdGetsAnAnswer() throws Exception {
        String title = title();
        // Four messages that must not be routed: an unknown handler, no handler name, a reply
        // rather than a request, and text that is not JSON. Each carries a title of x, so a wrong
        // route would change the bar and fail the title check.
        Page.send(page, "{\"handlerName\":\"noSuchHandler\",\"callbackId\":\"js_cb_1\",\"data\":{\"title\":\"x\"}}");
        Page.send(page, "{\"data\":{\"title\":\"x\"},\"callbackId\":\"js_cb_2\"}");
        Page.send(page, "{\"responseId\":\"js_cb_3\",\"responseData\":{\"title\":\"x\"}}");
        Page.send(page, "not json");
        assertEquals(title, title());
        // No answer may go back for any of them, not even for the two that carry a callbackId.
        assertNull(Page.lastScript(page));

        String open = "{\"url\":\"https://skill-web.example/a\",\"target\":1}";
        Page.send(page, "{\"handlerName\":\"openView\",\"data\":" + open + "}");
        assertNull(Page.lastScript(page));
        // Only with a callbackId does openView answer, echoing the id as responseId with null data
        // inside the script it sends.
        Page.send(page, "{\"handlerName\":\"openView\",\"callbackId\":\"js_cb_4\",\"data\":" + open + "}");
        assertTrue(Page.lastScript(page).contains("{\"responseId\":\"js_cb_4\",\"responseData\":null}"));
    }

    @Test
    public void openViewLoadsInPlaceOrHandsTheBrowserTheUrlByTarget() throws Exception {
        Page.send(page, "{\"handlerName\":\"openView\",\"data\":{\"url\":\"https://skill-web.example/a\",\"target\":1}}");
        assertEquals("https://skill-web.example/a", shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(store).getNextStartedActivity());

        // Target 2 leaves the web view alone and gives the URL to an ACTION_VIEW intent instead.
        Page.send(page, "{\"handlerName\":\"openView\",\"data\":{\"url\":\"https://example.org/b\",\"target\":2}}");
        Intent browser = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/b", browser.getDataString());
    }

    @Test
    public void backCallsThePagesBackHandlerUntilThePageHandsBackToTheApp() throws Exception {
        Page.send(page, "{\"handlerName\":\"setTitleBar\",\"data\":{\"title\":\"技能\",\"backIconCB\":\"onBack\"}}");
        store.findViewById(R.id.bar_title_left_layout).performClick();
        assertTrue(Page.lastScript(page).contains("\"handlerName\":\"onBack\""));
        assertFalse(store.isFinishing());

        // The value $$nativeDefault$$ hands the back button back to the app, so the next click
        // finishes the store rather than calling the page.
        Page.send(page, "{\"handlerName\":\"setTitleBar\",\"data\":{\"backIconCB\":\"$$nativeDefault$$\"}}");
        store.findViewById(R.id.bar_title_left_layout).performClick();
        assertTrue(store.isFinishing());
    }

    private String title() {
        return ((TextView) store.findViewById(R.id.bar_view_title)).getText().toString();
    }
}
