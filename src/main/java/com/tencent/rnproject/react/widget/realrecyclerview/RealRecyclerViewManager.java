/*
 * Exposes RealRecyclerView to React Native as a native component. It creates the view, forwards
 * the numRows, rowHeight, holdItems and isAdaptiveHeight props to the view's setters, and routes
 * child insertion, counting and clearing to the view's own methods.
 */
package com.tencent.rnproject.react.widget.realrecyclerview;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RealRecyclerViewManager extends ViewGroupManager<RealRecyclerView> {

    /**
     * The simple class name, RealRecyclerView, is the component name the JavaScript side uses to
     * refer to this manager.
     */
    public String getName() {
        return RealRecyclerView.class.getSimpleName();
    }

    @Override
    protected RealRecyclerView createViewInstance(ThemedReactContext themedReactContext) {
        RealRecyclerView recyclerView = new RealRecyclerView(themedReactContext);
        // Both dimensions are MATCH_PARENT, so the new view's layout params ask for the full size
        // of whatever parent it is attached to.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    public void addView(RealRecyclerView parent, View child, int index) {
        // The index React supplies is not passed on, because addNewView takes only the child;
        // RealRecyclerView alone decides where the child goes.
        parent.addNewView(child);
    }

    @ReactProp(name = "numRows")
    public void setNumRows(RealRecyclerView view, int numRows) {
        view.setNumRows(numRows);
    }

    @ReactProp(name = "rowHeight")
    public void setRowHeight(RealRecyclerView view, int rowHeight) {
        view.setRowHeight(rowHeight);
    }

    @ReactProp(name = "holdItems")
    public void setHoldItems(RealRecyclerView view, int holdItems) {
        view.setHoldItems(holdItems);
    }

    @ReactProp(name = "isAdaptiveHeight")
    public void setIsAdaptiveHeight(RealRecyclerView view, boolean isAdaptiveHeight) {
        view.setIsAdaptiveHeight(isAdaptiveHeight);
    }

    @Override
    public int getChildCount(RealRecyclerView parent) {
        return parent.getChildCount();
    }

    @Override
    public void removeAllViews(RealRecyclerView parent) {
        parent.removeAllView();
    }

}
