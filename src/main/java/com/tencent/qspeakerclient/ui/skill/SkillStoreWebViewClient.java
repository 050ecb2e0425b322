/*
 * Gives the skill store page the base client's JavaScript bridge with no business actions: every
 * action is reported as not business, and handleOtherAction ignores what it receives.
 */
package com.tencent.qspeakerclient.ui.skill;

import android.webkit.WebView;

import com.tencent.qspeakerclient.ui.skill.jsbridge.WVJBWebViewClient.WVJBHandler;

/**
 * Skill store的业务逻辑Client
 */
public class SkillStoreWebViewClient extends AbsSkillStoreWebViewClient implements ISkillStoreClient {
	private static final String TAG = "SkillStoreWebViewClient";

	public SkillStoreWebViewClient(WebView webView) {
		this(webView, null);
	}

	/**
	 * 构造函数
	 * 
	 * @param webView
	 *            Client所在的WebView
	 * @param handler
	 *            WebViewClient中接受js的handler
	 */
	public SkillStoreWebViewClient(WebView webView, WVJBHandler handler) {
		super(webView, handler);
	}

	@Override
	public boolean isBusinessHandle(String action) {
		return false;
	}

	/**
	 * Left empty, so any action routed here is dropped without effect.
	 */
	@Override
	protected void handleOtherAction(String action, String data) {

	}
}
