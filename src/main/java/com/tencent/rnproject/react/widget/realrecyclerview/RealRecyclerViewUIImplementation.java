/*
 * Swaps in RealRecyclerViewUIViewOperationQueue as the UI operation queue React Native uses, so
 * layout updates pass through its filter. The public constructor wraps the view managers in a
 * ViewManagerRegistry. It then chains through the private constructor to the protected one, which
 * builds a NativeViewHierarchyManager from that same registry and hands it to the new queue.
 */
package com.tencent.rnproject.react.widget.realrecyclerview;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.List;

public class RealRecyclerViewUIImplementation extends UIImplementation {

    public RealRecyclerViewUIImplementation(
            ReactApplicationContext reactContext,
            List<ViewManager> viewManagerList,
            EventDispatcher eventDispatcher) {
        this(reactContext, new ViewManagerRegistry(viewManagerList), eventDispatcher);
    }

    private RealRecyclerViewUIImplementation(ReactApplicationContext reactContext, ViewManagerRegistry viewManagerRegistry, EventDispatcher eventDispatcher) {
        // This null is never read, because the protected constructor builds its own queue whatever
        // this argument is.
        this(reactContext, viewManagerRegistry, /* uiViewOperationQueue */ null, eventDispatcher);
    }

    protected RealRecyclerViewUIImplementation(
            ReactApplicationContext reactContext,
            ViewManagerRegistry viewManagerRegistry,
            UIViewOperationQueue uiViewOperationQueue,
            EventDispatcher eventDispatcher) {
        super(reactContext, viewManagerRegistry, new RealRecyclerViewUIViewOperationQueue(reactContext, new NativeViewHierarchyManager(viewManagerRegistry)), eventDispatcher);

    }
}
