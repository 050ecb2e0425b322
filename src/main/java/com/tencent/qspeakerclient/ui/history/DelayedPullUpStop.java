/*
 * Runnable posted with a delay to end a pull-up that made no request, reaching the list through
 * the listener's fragment.
 */
package com.tencent.qspeakerclient.ui.history;

class DelayedPullUpStop implements Runnable {
	final PullRefreshListener listener;

	DelayedPullUpStop(PullRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.listView.onRefreshComplete();
	}
}
