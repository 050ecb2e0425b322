package com.tencent.qspeakerclient.widget.dialog;

import android.content.Context;

/**
 * Builds a new, not yet shown CommonDialog on each call.
 */
public class DialogFactory {

    public static CommonDialog createDialog(Context context) {
        return new CommonDialog(context);
    }

    public static CommonDialog create(Context context) {
        return createDialog(context);
    }
}
