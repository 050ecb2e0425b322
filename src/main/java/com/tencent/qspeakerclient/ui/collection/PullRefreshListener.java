/*
 * Decides what the collection list's pull gestures do. Pull-down reloads from the start when a
 * login session is active. Pull-up loads the next page only when logged in and the last result
 * reported more items. Otherwise a one-second delayed runnable ends the refresh indicator so it
 * does not stay up.
 */
package com.tencent.qspeakerclient.ui.collection;

import android.widget.ListView;

import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final CollectionActivity activity;

	PullRefreshListener(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (LoginModel.instance(activity.getApplication()).isLoginMode()) {
			activity.refreshList();
		} else {
			LogUtil.d("CollectionActivity", "LoginHandler.isLogin : " + false);
			ThreadManager.getMainThreadHandler().postDelayed(new PullDownRetryRunnable(this), 1 * 1000);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// hasMore set to false by a reply makes every later pull-up end after one second without a
		// request, until a pull-down reply sets it again.
		if (LoginModel.instance(activity.getApplication()).isLoginMode() && activity.hasMore) {
			activity.loadMore();
		} else {
			LogUtil.d("CollectionActivity", "LoginHandler.isLogin : " + false);
			ThreadManager.getMainThreadHandler().postDelayed(new PullUpRetryRunnable(this), 1 * 1000);
		}
	}
}
