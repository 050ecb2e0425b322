/*
 * Stand-in for com.tencent.mv.mvplayerlib.render.MvRenderer, the maker's 360-degree video
 * renderer, which is not available (a renderer is not rebuilt). It does no projection: the view's
 * own surface texture is handed to the listener as the one the video decodes into, so the video
 * shows flat.
 */
package com.tencent.mv.mvplayerlib.render;

import android.content.Context;
import android.graphics.SurfaceTexture;

public class MvRenderer {
    public interface MvRenderListener {
        /** The texture the video is to be decoded into is ready. */
        void onInputTextureCreated2(SurfaceTexture surfaceTexture);
    }

    private MvRenderListener renderListener;

    public MvRenderer(Context context) {
    }

    public void setRenderListener(MvRenderListener listener) {
        renderListener = listener;
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (renderListener != null) {
            renderListener.onInputTextureCreated2(surface);
        }
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    public void onSurfaceTextureDestroyed() {
    }

    public void release() {
        renderListener = null;
    }
}
