package com.tencent.qspeakerclient.ui.skill;

import android.webkit.WebView;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the skill page's script, which posts its bridge messages as the page's JS does. */
final class Page {

    private Page() {
    }

    /** Posts a bridge message of the page (JSON {handlerName, data, callbackId}) and runs it. */
    static void send(WebView view, String message) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("WVJBInterface");
        Method onMessage = bridge.getClass().getMethod("onMessage", String.class);
        onMessage.setAccessible(true);
        onMessage.invoke(bridge, message);
        ShadowLooper.idleMainLooper();
    }

    /** The last script the app ran in the page. */
    static String lastScript(WebView view) {
        return shadowOf(view).getLastEvaluatedJavascript();
    }
}
