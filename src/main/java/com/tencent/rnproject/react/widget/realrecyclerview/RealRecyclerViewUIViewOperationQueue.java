/*
 * Filters layout updates sent to native views. An update whose tag resolves to a
 * RealRecyclerItemView is dropped, and every other update goes on to the standard queue, including
 * one whose view cannot be resolved. The class keeps its own reference to the hierarchy manager it
 * gives the superclass, so it can look views up by tag.
 */
package com.tencent.rnproject.react.widget.realrecyclerview;

import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIViewOperationQueue;

public class RealRecyclerViewUIViewOperationQueue extends UIViewOperationQueue {

    private final NativeViewHierarchyManager mNativeViewHierarchyManager;

    public RealRecyclerViewUIViewOperationQueue(ReactApplicationContext reactContext, NativeViewHierarchyManager nativeViewHierarchyManager) {
        super(reactContext, nativeViewHierarchyManager);
        mNativeViewHierarchyManager = nativeViewHierarchyManager;
    }

    /**
     * Layout updates for {@link RealRecyclerItemView} are not enqueued; all other views are laid out as usual.
     */
    @Override
    public void enqueueUpdateLayout(int parentTag, int tag, int x, int y, int width, int height) {
        View view = resolveView(tag);
        if (view == null || !(view instanceof RealRecyclerItemView)) {
            super.enqueueUpdateLayout(parentTag, tag, x, y, width, height);
        }
    }


    /**
     * Returns null instead of throwing when the tag is unknown, so enqueueUpdateLayout treats such
     * a view as an ordinary one and still enqueues its update.
     */
    private View resolveView(int reactTag) {
        View view = null;
        try {
            view = mNativeViewHierarchyManager.resolveView(reactTag);
        } catch (Exception ignored) {
        }
        return view;
    }

}
