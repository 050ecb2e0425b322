package com.tencent.qspeakerclient.ui.navigation.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.tencent.mv.mvplayerlib.render.MvRenderer;

/**
 * The surface a 360 video is rendered on (see Video360Handler). It holds the renderer it shows
 * and releases it when it leaves the window.
 */
public class MV360TextureView extends TextureView {

    private MvRenderer mMvRenderer;

    public MV360TextureView(Context context) {
        super(context);
    }

    public MV360TextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMvRenderer(MvRenderer mvRenderer) {
        mMvRenderer = mvRenderer;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMvRenderer != null) {
            mMvRenderer.release();
            mMvRenderer = null;
        }
    }
}
