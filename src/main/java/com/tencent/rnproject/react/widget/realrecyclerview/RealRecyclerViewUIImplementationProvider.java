/*
 * Plugs RealRecyclerViewUIImplementation into React Native. Wherever this provider is registered,
 * each call creates a new implementation from the given context, view managers and event
 * dispatcher, so the custom operation queue is used.
 */
package com.tencent.rnproject.react.widget.realrecyclerview;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.List;

public class RealRecyclerViewUIImplementationProvider extends UIImplementationProvider {

    public UIImplementation createUIImplementation(ReactApplicationContext reactContext, List<ViewManager> viewManagerList, EventDispatcher eventDispatcher) {
        return new RealRecyclerViewUIImplementation(reactContext, viewManagerList, eventDispatcher);
    }

}
