package com.tencent.qspeakerclient.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qspeakerclient.util.DensityUtil;

/**
 * Root of the title bar layouts. Under a translucent status bar its background reaches up behind
 * the status bar, while its children keep their place below it.
 */
public class QSCustomTitleBar extends RelativeLayout {

    private int mStatusBarHeight = 0;

    public QSCustomTitleBar(Context context) {
        this(context, null);
    }

    public QSCustomTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QSCustomTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (ImmersiveTitleBar.isImmersiveEnabled()) {
            mStatusBarHeight = DensityUtil.getStatusBarHeight(context);
            setPadding(getPaddingLeft(), getPaddingTop() + mStatusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed height grows by the status bar height, which the top padding takes up.
        if (mStatusBarHeight > 0 && getLayoutParams() != null && getLayoutParams().height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpec) + mStatusBarHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
