/*
 * Stand-in for com.tencent.stat.StatService of the maker's analytics SDK, which is not available
 * (analytics is not rebuilt).
 */
package com.tencent.stat;

import android.content.Context;

public class StatService {
    static Context context;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
