/*
 * Walks from the guide screen to sign-in and on to the licence page, then sends that page's
 * JavaScript bridge call and checks the answer the app loads back into the web view. Robolectric
 * builds each screen from the intent the previous one started, so the test follows the app's own
 * navigation.
 */
package com.tencent.qspeakerclient.web;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.login.LoginMainActivity;
import com.tencent.qspeakerclient.ui.navigation.NavigationActivity;
import com.tencent.qspeakerclient.ui.navigation.widget.indicator.FullViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The licence link on the sign-in screen opens its web page, whose JS calls reach the app's plugins. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void theLicenceLinkOpensItsPageAndThePagesDeviceCallIsAnswered() throws Exception {
        NavigationActivity guide = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((FullViewPager) guide.findViewById(R.id.navigation_view_pager)).setCurrentItem(2);
        guide.findViewById(R.id.navigation_go_button).performClick();
        LoginMainActivity signIn = Robolectric.buildActivity(LoginMainActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        signIn.findViewById(R.id.login_about_agree).performClick();

        Intent toPage = shadowOf(signIn).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, toPage).setup().get();
        WebView page = (WebView) web.findViewById(R.id.music_vip_web_view);
        assertEquals(toPage.getStringExtra("intent_param_url_key"), shadowOf(page).getLastLoadedUrl());
        assertEquals(web.getString(R.string.user_permission_title),
                ((TextView) web.findViewById(R.id.bar_view_title)).getText().toString());

        // A bridge call is a jsbridge URL naming plugin device and method getClientInfo. Its
        // argument goes as URL-encoded JSON in p, naming the page function onInfo to call back.
        String call = "jsbridge://device/getClientInfo?p=" + URLEncoder.encode("{\"callback\":\"onInfo\"}", "UTF-8");
        // True means the web view client takes the URL itself instead of loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, call));
        // The answer is checked only after the main looper has run its pending tasks.
        ShadowLooper.idleMainLooper();
        // The expected answer is a javascript: URL that passes onInfo code 0 and the versionName
        // the package manager reports.
        String version = web.getPackageManager().getPackageInfo(web.getPackageName(), 0).versionName;
        assertEquals("javascript:onInfo({\"code\":0,\"data\":{\"version\":\"" + version + "\"}});",
                shadowOf(page).getLastLoadedUrl());
    }
}
