/*
 * Switches NewHistoryActivity's pager to the page stored in the tag of the clicked tab view.
 */
package com.tencent.qspeakerclient.ui.history;

import android.view.View;

import com.tencent.qspeakerclient.util.LogUtil;

class TabClickListener implements View.OnClickListener {
	final NewHistoryActivity activity;

	TabClickListener(NewHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Object pos = v.getTag();
		LogUtil.log("NewHistoryActivity", "Tab click() > " + v.getTag());
		// Falls back to page 0 when the tag cannot be parsed; a null tag throws in toString, and
		// the catch handles that too.
		int position = 0;
		try {
			position = Integer.parseInt(pos.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (activity.viewPager != null) {
			activity.viewPager.setCurrentItem(position);
		} else {
			LogUtil.log("NewHistoryActivity", "mHistoryViewPager == null.");
		}
	}
}
