/*
 * Supplies the raw rectangle resource id that Shape.init loads from.
 */
package com.tencent.mv.mvplayerlib.geometry.shape;

import com.tencent.mv.mvplayerlib.R;

public class RectangleShape extends Shape{
    @Override
    protected int getResourceId() {
        return R.raw.rectangle;
    }
}
