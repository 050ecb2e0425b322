/*
 * Supplies the two pages of the main screen's pager, a discovery page and a feed page, titled from
 * a replaceable array.
 */
package com.tencent.qspeakerclient.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tencent.qspeakerclient.ui.main.discovery.DiscoveryFragment;
import com.tencent.qspeakerclient.ui.main.newfeed.NewFeedFragment;

public class NewMainFragmentPagerAdapter extends FragmentPagerAdapter {

    final int PAGE_COUNT = 2;
    private Context mContext;

    private String[] tabTitles = new String[]{"发现", "对话"};

    public NewMainFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives a discovery page numbered 1 (position + 1), position 1 a feed page from
        // an empty Bundle; any other position falls back to discovery.
        if (position == 0) {
            return DiscoveryFragment.newInstance(position + 1);
        } else if (position == 1) {
            Bundle bundle = new Bundle();
            return NewFeedFragment.newInstance(bundle);
        }
        return DiscoveryFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles array shorter than two throws ArrayIndexOutOfBoundsException here.
        return tabTitles[position];
    }

    public void setTitles(String[] titles) {
        tabTitles = titles;
    }
}
