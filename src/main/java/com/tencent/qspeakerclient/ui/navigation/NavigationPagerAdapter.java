/*
 * Supplies the guide page fragments to a ViewPager from the adapter's own copy of the list passed
 * in at construction. A lookup at or past the end logs a message and returns null instead of
 * throwing.
 */
package com.tencent.qspeakerclient.ui.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tencent.qspeakerclient.util.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NavigationPagerAdapter extends FragmentPagerAdapter {

    /**
     * Copy-on-write list created in setPages. After construction it is never null.
     */
    private List<NavigationPageFragment> pages;

    public NavigationPagerAdapter(FragmentManager fragmentManager, List<NavigationPageFragment> pages) {
        super(fragmentManager);
        setPages(pages);
    }

    @Override
    public Fragment getItem(int position) {
        return getSafeItem(pages, position);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    /**
     * Copies the caller's elements into the internal list, so later changes to the caller's list
     * do not reach the adapter. A null argument leaves the list empty, and getCount then returns
     * 0.
     */
    private void setPages(List<NavigationPageFragment> pages) {
        if(this.pages == null) {
            this.pages = new CopyOnWriteArrayList<>();
        } else {
            this.pages.clear();
        }
        if(pages == null) {
            LogUtil.info("NavigationPagerAdapter", "pullPageFragments() fragments == null.");
        } else {
            this.pages.addAll(pages);
        }
    }

    private <T> T getSafeItem(List<T> sources, int position) {
        if (sources == null || sources.isEmpty()) {
            LogUtil.info("NavigationPagerAdapter", "getPositionForResource() sources == null || sources.isEmpty().");
            return null;
        }
        // With three pages, position 3 logs a message and returns null instead of throwing
        // IndexOutOfBoundsException.
        if (position >= sources.size()) {
            LogUtil.info("NavigationPagerAdapter", "getPositionForResource() position >= sources.size().");
            return null;
        }
        if (position < 0) {
            LogUtil.info("NavigationPagerAdapter", "getPositionForResource() position < 0.");
        }
        return sources.get(position);
    }
}
