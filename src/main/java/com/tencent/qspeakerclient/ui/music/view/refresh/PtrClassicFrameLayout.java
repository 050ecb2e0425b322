/*
 * Gives the pull-to-refresh frame a centred grey text header whose wording follows the pull state:
 * pull down, release, or refreshing.
 */
package com.tencent.qspeakerclient.ui.music.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A PtrFrameLayout whose header is a line of text that follows the pull.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private TextView mHeaderText;

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * PtrFrameLayout calls this from onFinishInflate and gives the result a 60dp height, so
     * mHeaderText exists before any state change reaches onPtrStateChanged.
     */
    @Override
    protected View createHeaderView() {
        mHeaderText = new TextView(getContext());
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setTextColor(Color.parseColor("#888888"));
        mHeaderText.setTextSize(14);
        mHeaderText.setText("下拉刷新");
        return mHeaderText;
    }

    /**
     * setState calls this only when the state really changes; STATE_PULLING and STATE_IDLE both
     * fall to the last branch, so ending a refresh puts the first prompt back.
     */
    @Override
    protected void onPtrStateChanged(int state) {
        if (state == STATE_RELEASE_TO_REFRESH) {
            mHeaderText.setText("松开刷新");
        } else if (state == STATE_REFRESHING) {
            mHeaderText.setText("正在刷新...");
        } else {
            mHeaderText.setText("下拉刷新");
        }
    }
}
