/*
 * Gives subclasses null-tolerant helpers for adding and removing listeners in collections they
 * own. A null collection or a null listener is logged and ignored instead of throwing.
 */
package com.tencent.qspeakerclient.ui.base.message;

import com.tencent.qspeakerclient.util.LogUtil;

import java.util.Collection;

public abstract class AbsModeManager {
    private static final String TAG = "AbsModeManager";

    protected <T> void addListener(Collection<T> collection, T listener) {
        if (collection == null) {
            LogUtil.log(TAG, "addListener() collection == null.");
            return;
        }
        if (listener == null) {
            LogUtil.log(TAG, "addListener() listener == null.");
            return;
        }
        // Whether a duplicate is kept depends on the collection: a List holds the same listener
        // twice, while a Set does not.
        collection.add(listener);
    }

    protected <T> void removeListener(Collection<T> collection, T listener) {
        if (collection == null) {
            LogUtil.log(TAG, "removeListener() collection == null.");
            return;
        }
        if (listener == null) {
            LogUtil.log(TAG, "removeListener() listener == null.");
            return;
        }
        // Removes one matching element per call, compared with equals.
        collection.remove(listener);
    }
}
