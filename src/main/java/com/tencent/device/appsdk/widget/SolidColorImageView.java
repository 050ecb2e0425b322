/*
 * Image view that dims its drawable while pressed and, once setColor has been called, recolours
 * the images it is given through ColorUtil. drawableStateChanged sets the drawable's alpha to 66
 * of 255 when the state matches pressed and window-focused, and to 255 otherwise. setColor only
 * records the colour and turns recolouring on. It does not repaint the image already shown, so it
 * must come before setImageDrawable, setImageResource or setBackgroundDrawable for the colour to
 * apply.
 */
package com.tencent.device.appsdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.ImageView;

import com.tencent.device.appsdk.utils.ColorUtil;

public class SolidColorImageView extends ImageView {
    private int color;
    private boolean needSolid;

    public SolidColorImageView(Context context) {
        super(context);
    }

    public SolidColorImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable d = this.getDrawable();
        if (d != null) {
            int[] mState;
            mState = getDrawableState();
            if (StateSet.stateSetMatches(PRESSED_WINDOW_FOCUSED_STATE_SET, mState)) {
                d.setAlpha(66);
            } else {
                d.setAlpha(255);
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(needSolid ? ColorUtil.maskDrawableByColor(drawable, color) : drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (needSolid) {
            ColorUtil.changeImageViewColor(this, color);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(needSolid ? ColorUtil.maskDrawableByColor(background, color) : background);
    }

    public void setColor(int color) {
        if (!needSolid) {
            needSolid = true;
        }
        this.color = color;
    }
}
