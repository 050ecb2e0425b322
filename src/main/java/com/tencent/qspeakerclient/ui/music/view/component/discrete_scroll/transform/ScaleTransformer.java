package com.tencent.qspeakerclient.ui.music.view.component.discrete_scroll.transform;

import android.view.View;

/**
 * Shows the centred item at full size and opacity; items shrink and fade towards the minimum
 * scale and alpha as they move one item width away from the centre.
 */
public class ScaleTransformer implements DiscreteScrollItemTransformer {

    private float mMinScale = 0.8f;
    private float mMinAlpha = 1f;

    @Override
    public void transformItem(View item, float position) {
        float closeness = 1 - Math.min(1, Math.abs(position));
        float scale = mMinScale + (1 - mMinScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
        item.setAlpha(mMinAlpha + (1 - mMinAlpha) * closeness);
    }

    public static class Builder {

        private final ScaleTransformer mTransformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            mTransformer.mMinScale = scale;
            return this;
        }

        public Builder setMinAlpha(float alpha) {
            mTransformer.mMinAlpha = alpha;
            return this;
        }

        public ScaleTransformer build() {
            return mTransformer;
        }
    }
}
