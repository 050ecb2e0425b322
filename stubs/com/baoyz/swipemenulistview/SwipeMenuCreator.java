/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator of the SwipeMenuListView library,
 * which no registry here serves: fills the menu of a row.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
