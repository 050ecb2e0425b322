/*
 * Shows one custom message bar at a time on top of a TSnackbar, with an optional icon, close
 * button and top padding. Each public overload fills in zeros or null and passes everything to the
 * six-argument version. That version dismisses any tracked bar, inflates and fills the message
 * layout, hides the snackbar's own text and adds the custom view in its place. The static
 * mCurrentSnackbar is shared by all callers and is cleared by dismiss() or by the bar's dismissal
 * callback.
 */
package com.tencent.qspeakerclient.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.util.LogUtil;

public class CommonToast {
    private final static String TAG = "CommonToast";
    /**
     * The bar last shown and not yet dismissed, or null. It is static, so a toast from any screen
     * replaces the one shown from another.
     */
    private static TSnackbar mCurrentSnackbar = null;

    public interface OnCommonToastCallback {
        void onCloseCallback();
    }

    public static void toast(final View view, final String content) {
        // A zero duration is passed straight to TSnackbar.make. A zero drawable means no icon, and
        // a null callback means no close button.
        toast(view, content, 0);
    }

    public static void toast(final View view, final String content, int duration) {
        toast(view, content, duration, null);
    }

    public static void toast(final View view, final String content, int duration,
                             OnCommonToastCallback callback) {
        toast(view, 0, content, 0, duration, callback);
    }

    public static void toast(final View view, int topMargin, final String content, int duration,
                             OnCommonToastCallback callback) {
        toast(view, topMargin, content, 0, duration, callback);
    }

    public static void toast(final View view, final String content, int drawableId, int duration,
                             OnCommonToastCallback callback) {
        toast(view, 0, content, drawableId, duration, callback);
    }

    public static void toast(final View view, int topMargin, final String content, int drawableId, int duration,
                             OnCommonToastCallback callback) {
        // Dismissing first keeps at most one bar tracked.
        dismiss();
        Context context = view.getContext();
        final View messageView = inflaterView(context);
        setMessageContent(messageView, content);
        setMessageIcon(messageView, drawableId);
        setMessageCloseCallback(messageView, callback);

        // The text is empty because the snackbar's own text view is hidden below and the inflated
        // view shows the content.
        mCurrentSnackbar = TSnackbar.make(view, "", duration);
        TSnackbar.SnackbarLayout snackbarLayout = (TSnackbar.SnackbarLayout) mCurrentSnackbar.getView();
        snackbarLayout.setBackgroundColor(Color.parseColor("#d8000000"));
        // Only a positive margin is applied. setPadding also sets the other three sides to zero.
        if (topMargin > 0) {
            snackbarLayout.setPadding(0, topMargin, 0, 0);
        }
        TextView text_message = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        text_message.setVisibility(View.GONE);
        snackbarLayout.addView(messageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mCurrentSnackbar.setCallback(new TSnackbar.Callback() {
            @Override
            public void onDismissed(TSnackbar snackbar, int event) {
                // Example: toast A is showing when toast B is requested. dismiss() clears the
                // field and B is stored, so when A's onDismissed arrives the field holds B and is
                // kept.
                if (mCurrentSnackbar == snackbar) {
                    mCurrentSnackbar = null;
                }
            }
        });
        mCurrentSnackbar.show();
    }

    public static void dismiss() {
        if (mCurrentSnackbar == null) {
            LogUtil.info(TAG, "dismiss() mCurrentSnackbar == null.");
        } else {
            // The field is cleared even when the bar is no longer shown, so a later toast does not
            // try to dismiss it again.
            if (mCurrentSnackbar.isShown()) {
                mCurrentSnackbar.dismiss();
            }
            mCurrentSnackbar = null;
        }
    }

    private static void setMessageContent(View view, String text) {
        TextView content = (TextView) view.findViewById(R.id.message_common_content);
        content.setText(text);
    }

    private static View inflaterView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.message_common_toast_layout, null, false);
    }

    private static void setMessageIcon(View view, int drawableId) {
        // Zero means no icon, and the icon view keeps the visibility set in the layout.
        if (drawableId == 0) {
            LogUtil.info(TAG, "setMessageIcon() drawableId == 0.");
            return;
        }
        if (view == null) {
            LogUtil.info(TAG, "setMessageIcon() view == null.");
            return;
        }

        ImageView tips_logo = (ImageView) view.findViewById(R.id.message_common_icon);
        tips_logo.setVisibility(View.VISIBLE);
        tips_logo.setImageResource(drawableId);
    }

    private static void setMessageCloseCallback(View view, final OnCommonToastCallback callback) {
        // Without a callback, the close button keeps its layout visibility and gets no click
        // handler.
        if (callback == null) {
            LogUtil.info(TAG, "setMessageCloseCallback() callback == null.");
            return;
        }
        if (view == null) {
            LogUtil.info(TAG, "setMessageCloseCallback() view == null.");
            return;
        }

        ImageView close = (ImageView) view.findViewById(R.id.message_common_close);
        if (close == null) {
            LogUtil.info(TAG, "setMessageCloseCallback() closeView == null.");
        } else {
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only notifies the caller and does not remove the bar; that needs
                    // dismiss().
                    callback.onCloseCallback();
                }
            });
        }
    }
}
