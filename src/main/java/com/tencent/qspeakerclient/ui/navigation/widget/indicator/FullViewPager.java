package com.tencent.qspeakerclient.ui.navigation.widget.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The guide's pager; its pages lie over the full-screen guide video.
 */
public class FullViewPager extends ViewPager {

    public FullViewPager(Context context) {
        super(context);
    }

    public FullViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
