/*
 * Pager adapter that keeps its own copies of titles and fragments; the number of titles sets the
 * page count, and lookups past the end return null or an empty title.
 */
package com.tencent.qspeakerclient.ui.history;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<String> titles;
	private List<Fragment> fragments;

	public SampleFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<PageFragment> fragments) {
		super(fm);
		setTitles(titles);
		setFragments(fragments);
	}

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.size();
	}

	@Override
	public Fragment getItem(int position) {
		// If there are fewer fragments than titles, for example 5 titles and 3 fragments, position
		// 3 returns null.
		return fragments == null || position >= fragments.size() ? null : fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A missing title gives an empty string instead of throwing.
		return titles == null ? "" : position >= titles.size() ? "" : titles.get(position);
	}

	/**
	 * Clears any earlier titles, then copies in the new ones; null or empty input leaves the list
	 * empty, which makes getCount 0.
	 */
	private void setTitles(List<String> names) {
		if (titles == null) {
			titles = new ArrayList<>();
		} else {
			titles.clear();
		}
		if (names == null || names.size() <= 0) {
			return;
		}
		titles.addAll(names);
	}

	/**
	 * Same rule as setTitles, applied to the fragment list.
	 */
	private void setFragments(List<PageFragment> fragments) {
		if (this.fragments == null) {
			this.fragments = new ArrayList<>();
		} else {
			this.fragments.clear();
		}
		if (fragments == null || fragments.size() <= 0) {
			return;
		}
		this.fragments.addAll(fragments);
	}
}
