/*
 * Posted one second after a refused pull-up; it only ends the list's refresh indicator and loads
 * nothing.
 */
package com.tencent.qspeakerclient.ui.collection;

class PullUpRetryRunnable implements Runnable {
	private final PullRefreshListener listener;

	PullUpRetryRunnable(PullRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.listView.onRefreshComplete();
	}
}
