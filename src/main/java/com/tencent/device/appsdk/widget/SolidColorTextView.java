/*
 * Text view that dims its background while pressed and, after setColor, sets its text colour by
 * press state: the full colour normally and a translucent copy when pressed. Backgrounds set
 * afterwards are masked with the colour through ColorUtil, and backgrounds loaded by resource id
 * are recoloured through ColorUtil.changeTextViewColor. setColor does not repaint by itself, so
 * the colour shows on the next state change or background set.
 */
package com.tencent.device.appsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.TextView;

import com.tencent.device.appsdk.utils.ColorUtil;

public class SolidColorTextView extends TextView {
    private int color;
    private boolean needSolid;

    public SolidColorTextView(Context context) {
        super(context);
    }

    public SolidColorTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SolidColorTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable d = this.getBackground();
        int[] state = getDrawableState();
        if (StateSet.stateSetMatches(PRESSED_WINDOW_FOCUSED_STATE_SET, state)) {
            if (d != null) {
                d.setAlpha(66);
            }
            // The text colour is only driven once setColor has been called.
            if (needSolid) {
                setTextColor(getAlphaColor(color));
            }
        } else {
            if (d != null) {
                d.setAlpha(255);
            }
            if (needSolid) {
                setTextColor(color);
            }
        }
    }

    /**
     * Drops the input's alpha byte and uses 102 of 255 instead: 0xFF3366CC gives red 0x33, green
     * 0x66, blue 0xCC and returns 0x663366CC.
     */
    private static int getAlphaColor(int color) {
        int red, blue, green;
        blue = color & 0xFF;
        green = (color & 0xFF00) >> 8;
        red = (color & 0xFF0000) >> 16;
        return Color.argb(102, red, green, blue);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(needSolid ? ColorUtil.maskDrawableByColor(background, color) : background);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (needSolid) {
            ColorUtil.changeTextViewColor(this, color);
        }
    }

    public void setColor(int color) {
        if (!needSolid) {
            needSolid = true;
        }
        this.color = color;
    }
}
