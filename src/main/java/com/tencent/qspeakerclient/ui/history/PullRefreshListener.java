/*
 * Handles pulls for a PageFragment: a pull-down refreshes and a pull-up loads more, but only while
 * the user is logged in, and a pull-up also needs hasMore. Otherwise no request is made, and a
 * Runnable posted to the main thread one second later ends the spinner.
 */
package com.tencent.qspeakerclient.ui.history;

import android.widget.ListView;

import com.tencent.qspeakerclient.QSApplication;
import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshBase;

/**
 * 刷新监听
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final PageFragment fragment;

	PullRefreshListener(PageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (LoginModel.instance(QSApplication.getInstance()).isLoginMode()) {
			fragment.refresh();
		} else {
			LogUtil.d("PageFragment", "LoginHandler.isLogin : false");
			// The refresh indicator is still showing, so the delayed stop closes it after 1000 ms.
			ThreadManager.getMainThreadHandler().postDelayed(new DelayedPullDownStop(this), 1000);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With hasMore false, for example after the last page has loaded, the pull-up ends after
		// one second without a request.
		if (LoginModel.instance(QSApplication.getInstance()).isLoginMode() && fragment.hasMore) {
			fragment.loadMore();
		} else {
			LogUtil.d("PageFragment", "LoginHandler.isLogin : false");
			ThreadManager.getMainThreadHandler().postDelayed(new DelayedPullUpStop(this), 1000);
		}
	}
}
