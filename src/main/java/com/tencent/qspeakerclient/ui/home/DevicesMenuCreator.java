/*
 * Builds the swipe menu for each row of the devices list: one red delete button 60 dp wide, with
 * white text at size 14. It uses the fragment's activity as its context, so it relies on the
 * fragment being attached when the list builds its menus.
 */
package com.tencent.qspeakerclient.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

/**
 * One swipe item, "删除", at index 0.
 */
class DevicesMenuCreator implements SwipeMenuCreator {

    final DevicesFragment host;

    DevicesMenuCreator(DevicesFragment host) {
        this.host = host;
    }

    @Override
    public void create(SwipeMenu menu) {
        Context context = host.getActivity();
        SwipeMenuItem deleteItem = new SwipeMenuItem(context);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF4, 0x37, 0x37)));
        // 60 dp is converted to pixels with the screen density, for example 180 px at density 3,
        // and the cast truncates the result.
        deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics()));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(14);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
