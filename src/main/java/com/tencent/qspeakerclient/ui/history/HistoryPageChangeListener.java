/*
 * Page-change listener for HistoryActivity that turns the activity's close gesture on or off to
 * match the selected page.
 */
package com.tencent.qspeakerclient.ui.history;

import android.support.v4.view.ViewPager;

/**
 * 历史页分页监听器
 */
class HistoryPageChangeListener implements ViewPager.OnPageChangeListener {
	final HistoryActivity activity;

	HistoryPageChangeListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only index 0 leaves the close gesture enabled; selecting any other page, for example
		// page 2, calls disableCloseGesture.
		if (position == 0) {
			activity.enableCloseGesture();
		} else {
			activity.disableCloseGesture();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
