/*
 * Runnable posted with a delay to end a pull-down that made no request, reaching the list through
 * the listener's fragment.
 */
package com.tencent.qspeakerclient.ui.history;

class DelayedPullDownStop implements Runnable {
	final PullRefreshListener listener;

	DelayedPullDownStop(PullRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.listView.onRefreshComplete();
	}
}
