/*
 * Shows play history in two tabs, each backed by a PageFragment in a ViewPager. Tabs get custom
 * views from the inner adapter, and tapping a tab's parent view moves the pager through
 * TabClickListener. Each page change scrolls the tab strip and marks the matching tab view
 * selected. The left title area finishes the activity, and the activity removes its own page
 * listener in onDestroy.
 */
package com.tencent.qspeakerclient.ui.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.GlobalContext;
import com.tencent.qspeakerclient.ui.base.BaseFragmentActivity;
import com.tencent.qspeakerclient.ui.music.view.utils.FontUtils;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewHistoryActivity extends BaseFragmentActivity implements TabLayout.OnTabSelectedListener,
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private TabLayout tabLayout;
	/**
	 * Package-private so TabClickListener can change the page on it.
	 */
	ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	private List<String> titles = Arrays.asList("QQ音乐", "企鹅FM");
	private View titleLayout;
	/**
	 * Reads the page index from the tag that setupTabs puts on each tab's parent view.
	 */
	private View.OnClickListener tabClickListener = new TabClickListener(this);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.history_activity_layout);
		tabLayout = (TabLayout) findViewById(R.id.history_sliding_tabs);
		viewPager = (ViewPager) findViewById(R.id.history_view_pager);

		titleLayout = findViewById(R.id.history_bar_left_title_layout);
		titleLayout.setOnClickListener(this);

		List<PageFragment> fragments = new ArrayList<>();
		for (int i = 0; i < titles.size(); i++) {
			fragments.add(PageFragment.newInstance(i));
		}
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
		// Tabs must exist before setupTabs can give them custom views, and updateSelectedTab(0)
		// needs those views, so these three calls keep this order.
		tabLayout.setTabsFromPagerAdapter(pagerAdapter);
		setupTabs(tabLayout);
		updateSelectedTab(0);
		viewPager.setAdapter(pagerAdapter);
		// A limit equal to the page count keeps both pages in memory after they are created.
		viewPager.setOffscreenPageLimit(titles.size());
		viewPager.addOnPageChangeListener(this);
	}

	/**
	 * For each tab, installs an inflated title view and makes the tab's parent view clickable and
	 * tagged with its index, so taps are handled by TabClickListener.
	 */
	private void setupTabs(TabLayout tabLayout) {
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null) {
				View view = pagerAdapter.createTabView(i);
				tab.setCustomView(view);
				if (tab.getCustomView() != null) {
					// The parent of the custom view is the tab's own container; tagging it with i
					// tells TabClickListener which page to show.
					View pView = (View) tab.getCustomView().getParent();
					pView.setTag(i);
					pView.setOnClickListener(tabClickListener);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (viewPager == null) {
			LogUtil.log("NewHistoryActivity", "mHistoryViewPager == null.");
		} else {
			// Removes the page listener that onCreate added.
			viewPager.removeOnPageChangeListener(this);
		}
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (tabLayout == null) {
			LogUtil.log("NewHistoryActivity", "onPageSelected() mTabLayout == null.");
			return;
		}
		LogUtil.log("NewHistoryActivity", "onPageSelected() position => " + position);
		// Moves the indicator fully onto the selected tab, with an offset of 0.
		tabLayout.setScrollPosition(position, 0, true);
		updateSelectedTab(position);
	}

	/**
	 * Marks the custom view of the tab at position as selected; it logs and returns if the tab or
	 * its view is missing.
	 */
	private void updateSelectedTab(int position) {
		TabLayout.Tab tab = tabLayout.getTabAt(position);
		if (tab == null) {
			LogUtil.log("NewHistoryActivity", "setSelectedTextColor() tab == null");
			return;
		}
		View view = tab.getCustomView();
		if (view == null) {
			LogUtil.log("NewHistoryActivity", "setSelectedTextColor() view == null.");
			return;
		}
		view.setSelected(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Pager adapter that copies the given titles and fragments into its own lists; getCount
	 * follows the titles, so the two lists line up by index.
	 */
	private static class TabPagerAdapter extends FragmentPagerAdapter {
		private List<String> titles;
		private List<PageFragment> fragments;

		public TabPagerAdapter(FragmentManager fm, List<String> titles, List<PageFragment> fragments) {
			super(fm);
			setFragments(fragments);
			setTitles(titles);
		}

		@Override
		public Fragment getItem(int position) {
			return getItemAt(fragments, position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getItemAt(titles, position);
		}

		@Override
		public int getCount() {
			return titles == null ? 0 : titles.size();
		}

		/**
		 * Inflates history_tab_item with the application context and no parent, sets the title at
		 * position and applies the Gotham Book font; position must be a valid title index.
		 */
		public View createTabView(int position) {
			View tabView = LayoutInflater.from(GlobalContext.getContext()).inflate(R.layout.history_tab_item, null);
			TextView tabTitle = (TextView) tabView.findViewById(R.id.history_tab_title);
			tabTitle.setText(titles.get(position));
			FontUtils.setViewTextToFontStyle(tabTitle, "fonts/Gotham_Book.ttf");

			return tabView;
		}

		/**
		 * Creates the list on the first call and clears it on later calls; a null argument leaves
		 * it empty and is logged.
		 */
		private void setFragments(List<PageFragment> fragments) {
			if (this.fragments == null) {
				this.fragments = new CopyOnWriteArrayList<>();
			} else {
				this.fragments.clear();
			}
			if (fragments == null) {
				LogUtil.log("HistoryFragmentPagerAdapter", "pullPageFragments() fragments == null.");
			} else {
				this.fragments.addAll(fragments);
			}
		}

		/**
		 * Same create-or-clear pattern as setFragments; null names leave the titles empty, which
		 * makes getCount 0.
		 */
		private void setTitles(List<String> names) {
			if (titles == null) {
				titles = new CopyOnWriteArrayList<>();
			} else {
				titles.clear();
			}
			if (names == null) {
				LogUtil.log("HistoryFragmentPagerAdapter", "pullPageTitleNames() names == null.");
			} else {
				titles.addAll(names);
			}
		}

		/**
		 * Returns the element at position, or null when the list is null or empty or the position
		 * is past the end; for example, position 2 with two titles gives null.
		 */
		private <T> T getItemAt(List<T> sources, int position) {
			if (sources == null || sources.isEmpty()) {
				LogUtil.log("HistoryFragmentPagerAdapter", "getPositionForResource() sources == null || sources.isEmpty().");
			} else if (position >= sources.size()) {
				LogUtil.log("HistoryFragmentPagerAdapter", "getPositionForResource() position >= sources.size().");
			} else {
				if (position < 0) {
					LogUtil.log("HistoryFragmentPagerAdapter", "getPositionForResource() position < 0.");
				}
				return sources.get(position);
			}
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the left title area is handled, and tapping it closes the screen.
		switch (v.getId()) {
			case R.id.history_bar_left_title_layout:
				finish();
				break;
		}
	}
}
