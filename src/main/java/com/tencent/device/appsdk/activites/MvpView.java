/*
 * Minimal view contract that gives a presenter the Android Context of its screen.
 */
package com.tencent.device.appsdk.activites;

import android.content.Context;

public interface MvpView {
    Context getContext();
}
