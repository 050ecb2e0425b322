package com.tencent.qspeakerclient.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Message dialog with up to two buttons: "确定" (positive) and "取消" (negative). Only the buttons
 * whose listener is set are shown; a click closes the dialog, then calls the listener (a null
 * listener only closes it). Listeners must be set before show().
 */
public class CommonDialog extends AlertDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public void setPositiveListener(OnClickListener listener) {
        setButton(BUTTON_POSITIVE, "确定", listener);
    }

    public void setNegativeListener(OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, "取消", listener);
    }

    /**
     * A dialog with this single button only confirms the message.
     */
    public void setButtonClickListener(OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void setOkClickListener(OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void setCancelClickListener(OnClickListener listener) {
        setNegativeListener(listener);
    }

    public void setPositiveButton(OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void setNegativeButton(OnClickListener listener) {
        setNegativeListener(listener);
    }
}
