/*
 * A fragment for one guide page. It inflates a fixed layout and keeps the page number passed in
 * its arguments bundle.
 */
package com.tencent.qspeakerclient.ui.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qspeakerclient.R;

public class NavigationPageFragment extends Fragment {

    private int pageNum;

    /**
     * The page number travels in the arguments bundle, which the framework keeps when it
     * re-creates the fragment.
     */
    public static NavigationPageFragment newInstance(int pageNum) {
        Bundle bundle = new Bundle();
        bundle.putInt("page_num", pageNum);
        NavigationPageFragment pageFragment = new NavigationPageFragment();
        pageFragment.setArguments(bundle);
        return pageFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.navigation_item_layout, container, false);
        return contentView;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Overriding setArguments reads the number as soon as newInstance supplies the bundle. A
        // bundle without the key gives -1.
        pageNum = getArguments().getInt("page_num", -1);
    }
}
