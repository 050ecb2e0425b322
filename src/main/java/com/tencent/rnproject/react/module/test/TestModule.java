/*
 * Exposes Android Toast to JS as "TestModule". getConstants publishes SHORT and LONG mapped to
 * Toast.LENGTH_SHORT and Toast.LENGTH_LONG, so JS can pass them as the duration argument. show
 * displays the toast and then invokes the callback with "success"; showSuccess shows the same
 * toast without a callback.
 */
package com.tencent.rnproject.react.module.test;

import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.rnproject.react.common.AbsReactModule;

import java.util.HashMap;
import java.util.Map;

public class TestModule extends AbsReactModule {
    private static final String DURATION_SHORT_KEY = "SHORT";
    private static final String DURATION_LONG_KEY = "LONG";

    @Override
    public Map<String, Object> getConstants() {
        // React Native exposes these to JS as TestModule.SHORT and TestModule.LONG.
        final Map<String, Object> constants = new HashMap<>();
        constants.put(DURATION_SHORT_KEY, Toast.LENGTH_SHORT);
        constants.put(DURATION_LONG_KEY, Toast.LENGTH_LONG);
        return constants;
    }


    public TestModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TestModule";
    }

    @ReactMethod
    public void show(String message, int duration, Callback callback) {
        Toast.makeText(getReactApplicationContext(), message, duration).show();
        // Invoked right after show(), while the toast is still visible; a React Native callback
        // can be invoked only once.
        callback.invoke("success");
    }

    @ReactMethod
    public void showSuccess(String message, int duration) {
        Toast.makeText(getReactApplicationContext(), message, duration).show();
    }

}
