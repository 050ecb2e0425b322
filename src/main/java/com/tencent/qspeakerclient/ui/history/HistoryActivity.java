/*
 * Builds a tabbed play-history screen: one PageFragment per title, paged by a ViewPager bound to a
 * TabLayout. A page listener allows the close gesture only on the first page. The current device
 * din is read once when the activity is created.
 */
package com.tencent.qspeakerclient.ui.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.QSBaseActivity;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryActivity extends QSBaseActivity implements View.OnClickListener {
	/**
	 * The titles set both the tab count and how many fragments onCreate builds, and index i
	 * becomes each fragment's page argument.
	 */
	private List<String> titles = Arrays.asList("音乐", "电台", "热门", "直播", "故事");
	private List<PageFragment> fragments;
	private long mDeviceDin;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.play_history_layout);
		setTitle("播放历史");
		mDeviceDin = DevicesInfoHandler.getInstance().getCurrentDin();

		fragments = new ArrayList<>();
		for (int i = 0; i < titles.size(); i++) {
			fragments.add(PageFragment.newInstance(i));
		}
		SampleFragmentPagerAdapter adapter = new SampleFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(adapter);
		// A limit of 4 with five titles keeps every page in memory once it is created, so
		// switching tabs does not rebuild its list.
		viewPager.setOffscreenPageLimit(4);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.play_sliding_tabs);
		tabLayout.setupWithViewPager(viewPager);
		// The listener is added after the pager is set up, so the first page's gesture state comes
		// only from later page changes.
		viewPager.addOnPageChangeListener(new HistoryPageChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}
}
