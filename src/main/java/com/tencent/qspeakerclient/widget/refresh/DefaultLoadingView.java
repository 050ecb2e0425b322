/*
 * Shows a loading placeholder: a fixed-colour panel that holds an inflated layout with an icon, a
 * message and a progress indicator. Every constructor ends in the three-argument one, which builds
 * the layout, so the setters can be used right after construction. An empty message falls back to
 * a replaceable default text. setContentView swaps the whole placeholder for another view.
 */
package com.tencent.qspeakerclient.widget.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;

public class DefaultLoadingView extends RelativeLayout {
    private TextView messageView;
    private ImageView iconView;
    private View progressView;
    private CharSequence defaultMessage = "正在加载中...";
    public DefaultLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public DefaultLoadingView(Context context) {
        this(context, null);
    }

    public DefaultLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflated layout must be added before the three lookups, because findViewById searches
     * only this view and its children; in the other order the fields would be null.
     */
    private void initView() {
        setBackgroundColor(Color.parseColor("#f2f2f2"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        View inflate = inflate(getContext(), R.layout.qs_widget_list_default_loading_view, null);
        addView(inflate, layoutParams);
        iconView = (ImageView) findViewById(R.id.loading_icon_iv);
        messageView = (TextView) findViewById(R.id.loading_msg_tv);
        progressView = findViewById(R.id.loading_progress_bar);
    }

    public void setContentView(View contentView) {
        // Removing all views also drops the inflated layout, but the icon, message and progress
        // fields still point at it, so later setter calls no longer change what is shown.
        this.removeAllViews();
        this.addView(contentView);
    }

    public void setProgressViewVisible(boolean visible) {
        if (visible) {
            progressView.setVisibility(VISIBLE);
        } else {
            progressView.setVisibility(GONE);
        }
    }

    public void setIcon(int drawableResourceId) {
        iconView.setImageResource(drawableResourceId);
    }

    public void setMessage(int msgResourceId) {
        Resources resources = getResources();
        CharSequence msg = resources.getText(msgResourceId);
        setMessage(msg);
    }

    public void setMessage(CharSequence msg) {
        // A null or empty message shows the current default text instead.
        messageView.setText(TextUtils.isEmpty(msg) ? defaultMessage : msg);
    }

    public void setDefaultMessage(int msgResourceId) {
        CharSequence msg = getResources().getText(msgResourceId);
        setDefaultMessage(msg);
    }

    /**
     * Only an empty message view is filled, so text already shown stays. For example, if
     * setMessage(null) showed the old default, the new default appears only on the next setMessage
     * call with empty text.
     */
    public void setDefaultMessage(CharSequence msg) {
        defaultMessage = msg;
        if (TextUtils.isEmpty(messageView.getText())) {
            messageView.setText(msg);
        }
    }
}
