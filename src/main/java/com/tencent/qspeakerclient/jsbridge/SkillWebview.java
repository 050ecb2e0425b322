/*
 * A CustomWebView whose three constructors each remove the searchBoxJavaBridge_ JavaScript
 * interface through WebUtil right after the parent constructor, so the removal happens whichever
 * constructor code or a layout inflater uses.
 */
package com.tencent.qspeakerclient.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.mobileqq.webviewplugin.CustomWebView;
import com.tencent.qspeakerclient.jsbridge.utils.WebUtil;

/**
 * H5自定义的webview
 *
 */

public class SkillWebview extends CustomWebView {
    public SkillWebview(Context context) {
        super(context);
        WebUtil.removeSearchBoxJavaBridge(this);
    }

    public SkillWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebUtil.removeSearchBoxJavaBridge(this);
    }

    public SkillWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WebUtil.removeSearchBoxJavaBridge(this);
    }
}
