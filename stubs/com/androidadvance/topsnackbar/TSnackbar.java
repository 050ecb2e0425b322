/*
 * Stand-in for com.androidadvance.topsnackbar.TSnackbar of the TSnackbar library, which no
 * registry here serves: a bar across the top of the screen that shows a text for a while. It is
 * laid over the content frame of the window the given view is in (or put first in the top-most
 * view group of the view's tree) and removes itself when its time is up. The bar's text view has the id
 * snackbar_text of the design support library, as in that library's Snackbar.
 */
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final int SHORT_MILLIS = 1500;
    private static final int LONG_MILLIS = 2750;
    private static final int DISMISSED_ON_TIMEOUT = 2;
    private static final int DISMISSED_BY_CALL = 3;

    /** Told when the bar has gone, with why: on its timeout or by a call to dismiss. */
    public static abstract class Callback {
        public void onDismissed(TSnackbar snackbar, int event) {
        }
    }

    public static class SnackbarLayout extends LinearLayout {
        public SnackbarLayout(Context context) {
            this(context, null);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    private final ViewGroup parent;
    private final SnackbarLayout view;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dismiss(DISMISSED_ON_TIMEOUT);
        }
    };

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new SnackbarLayout(parent.getContext());
        TextView textView = new TextView(parent.getContext());
        textView.setId(android.support.design.R.id.snackbar_text);
        textView.setText(text);
        view.addView(textView);
    }

    /**
     * A bar with text, shown for duration: LENGTH_SHORT, LENGTH_LONG, LENGTH_INDEFINITE (until
     * dismissed) or a number of milliseconds.
     */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(findParent(view), text, duration);
    }

    private static ViewGroup findParent(View view) {
        ViewGroup top = null;
        for (View v = view; v != null; ) {
            if (v instanceof FrameLayout && v.getId() == android.R.id.content) {
                return (ViewGroup) v;
            }
            if (v instanceof ViewGroup) {
                top = (ViewGroup) v;
            }
            ViewParent next = v.getParent();
            v = next instanceof View ? (View) next : null;
        }
        if (top == null) {
            throw new IllegalArgumentException("no view group to show the bar in");
        }
        return top;
    }

    public View getView() {
        return view;
    }

    public void show() {
        if (view.getParent() == null) {
            if (parent instanceof FrameLayout) {
                parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            } else {
                parent.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        handler.removeCallbacks(timeout);
        if (duration != LENGTH_INDEFINITE) {
            handler.postDelayed(timeout, duration == LENGTH_SHORT ? SHORT_MILLIS : duration == LENGTH_LONG ? LONG_MILLIS : duration);
        }
    }

    public TSnackbar setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void dismiss() {
        dismiss(DISMISSED_BY_CALL);
    }

    private void dismiss(int event) {
        handler.removeCallbacks(timeout);
        if (view.getParent() == parent) {
            parent.removeView(view);
            if (callback != null) {
                callback.onDismissed(this, event);
            }
        }
    }

    public boolean isShown() {
        return view.getParent() != null;
    }
}
