/*
 * Posted one second after a pull-down while not logged in; it only ends the list's refresh
 * indicator.
 */
package com.tencent.qspeakerclient.ui.collection;

class PullDownRetryRunnable implements Runnable {
	private final PullRefreshListener listener;

	PullDownRetryRunnable(PullRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.listView.onRefreshComplete();
	}
}
