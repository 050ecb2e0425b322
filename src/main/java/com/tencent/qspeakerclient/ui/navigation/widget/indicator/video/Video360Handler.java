/*
 * Plays a video taken from a raw resource through an ijk media player whose frames are drawn by an
 * MvRenderer inside a texture view placed in the given container. open uses the last path segment
 * as both resource name and id, and the loader reports back a local file. Only then are a fresh
 * player, renderer and texture view built and the player prepared asynchronously. The renderer
 * hands back an input SurfaceTexture that becomes the player's surface, and playback starts once
 * prepared. Completion and errors go to the base listeners, and destroying the texture releases
 * the player.
 */
package com.tencent.qspeakerclient.ui.navigation.widget.indicator.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.ijk.media.player.IMediaPlayer;
import com.tencent.ijk.media.player.IjkMediaPlayer;
import com.tencent.mv.mvplayerlib.render.MvRenderer;
import com.tencent.qspeakerclient.QSApplication;
import com.tencent.qspeakerclient.ui.navigation.state.RawResourceLoader;
import com.tencent.qspeakerclient.ui.navigation.widget.indicator.MV360TextureView;
import com.tencent.qspeakerclient.util.LogUtil;

import java.io.IOException;

public class Video360Handler extends AbsVideoHandler
        implements TextureView.SurfaceTextureListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener, MvRenderer.MvRenderListener, RawResourceLoader.RawResourceListener {

    private MvRenderer mvRender;
    private IMediaPlayer player;
    private Context context;
    private LinearLayout container;

    public Video360Handler(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
        // Sizes the container to the full display in pixels. The container must already have
        // layout params, or getLayoutParams returns null and this throws.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        container.setLayoutParams(lp);
        mvRender = new MvRenderer(context);
        mvRender.setRenderListener(this);
        // This first player gets no listeners; initVideo resets and releases it before any source
        // is set.
        player = new IjkMediaPlayer();
    }

    @Override
    protected void startPlayback(String path) {
        // 路径最后一段同时作为资源文件名和原始资源id
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        // For a path ending in "/123" this loads "123.mp4" with raw id 123. A last segment that is
        // not an integer makes parseInt throw NumberFormatException before anything is loaded.
        String srcName = fileName + ".mp4";
        RawResourceLoader.getInstance().loadRawResource(QSApplication.getApplication(), srcName, Integer.parseInt(fileName), this);
    }

    @Override
    public void onResourceLoaded(String path) {
        LogUtil.log("Video360Handler", "onRawResourceFinish() path => " + path);
        // Player, renderer and view are rebuilt before every source, so a second open starts from
        // a new player rather than one that already holds a data source.
        initVideo();
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed setDataSource is reported as an unknown error with an IO extra, and
            // prepareAsync is skipped.
            notifyError(IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
            return;
        }
        // Preparation is asynchronous; playback begins in onPrepared.
        player.prepareAsync();
    }

    @Override
    public void release() {
        if (mvRender != null) {
            mvRender.release();
            mvRender = null;
        }
        if (player != null) {
            // Listeners are cleared before release so that callbacks arriving during teardown do
            // not reach this handler.
            player.setOnPreparedListener(null);
            player.setOnErrorListener(null);
            player.setOnCompletionListener(null);
            player.setOnSeekCompleteListener(null);
            player.release();
        }
        context = null;
        container = null;
    }

    /**
     * The renderer calls this with its input texture. Wrapping it in a Surface and giving it to
     * the player sends decoded frames into the renderer. Any exception here is only printed.
     */
    @Override
    public void onInputTextureCreated2(SurfaceTexture surfaceTexture) {
        if (player == null) {
            LogUtil.log("Video360Handler", "onInputTextureCreated() mPlayer == null.");
        } else {
            LogUtil.log("Video360Handler", "onInputTextureCreated()");
            try {
                player.setSurface(new Surface(surfaceTexture));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // TextureView相关回调

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Surface events are forwarded to the current renderer; once release has nulled it, they
        // are only logged.
        if (mvRender == null) {
            LogUtil.log("Video360Handler", "onSurfaceTextureAvailable() mMVRender == null.");
        } else {
            LogUtil.log("Video360Handler", "onSurfaceTextureAvailable() width => " + width + ",height => " + height);
            mvRender.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mvRender == null) {
            LogUtil.log("Video360Handler", "onSurfaceTextureSizeChanged() mMVRender == null.");
        } else {
            LogUtil.log("Video360Handler", "onSurfaceTextureSizeChanged() width => " + width + ",height => " + height);
            mvRender.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells TextureView to release the SurfaceTexture itself. False is returned
        // when the renderer or the player is already gone.
        boolean result = false;
        if (mvRender == null) {
            LogUtil.log("Video360Handler", "onSurfaceTextureDestroyed() mMVRender == null.");
        } else if (player == null) {
            LogUtil.log("Video360Handler", "onSurfaceTextureDestroyed() mPlayer == null.");
        } else {
            LogUtil.log("Video360Handler", "onSurfaceTextureDestroyed()");
            mvRender.onSurfaceTextureDestroyed();
            // The player is released and nulled here, so a later onPrepared or
            // onInputTextureCreated2 only logs.
            player.release();
            player = null;
            result = true;
        }
        return result;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    // MediaPlayer相关回调

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (player == null) {
            LogUtil.log("Video360Handler", "onPrepared() mPlayer == null.");
        } else {
            LogUtil.log("Video360Handler", "onPrepared()");
            // Completion and seek listeners are attached only after preparation succeeds; the
            // prepared and error listeners come from initVideo.
            player.setOnCompletionListener(this);
            player.setOnSeekCompleteListener(this);
            player.start();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        notifyCompletion();
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {}

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // The base listener's answer is passed back to the player, so the error counts as handled
        // only if that listener says so.
        return notifyError(what, extra);
    }

    private void initVideo() {
        if (player == null) {
            LogUtil.log("Video360Handler", "initVideo().");
        } else {
            // Reset and then release free the old player. A released player cannot be reused,
            // hence the new instance below.
            player.reset();
            player.release();
        }
        // The new renderer is attached to a new texture view before the old renderer is released.
        // The field then points at the new renderer, so later surface events reach it.
        MvRenderer renderer = new MvRenderer(context);
        renderer.setRenderListener(this);
        initTextureView(container, renderer);
        if (this.mvRender != null) {
            this.mvRender.release();
        }
        this.mvRender = renderer;
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
    }

    private MV360TextureView initTextureView(LinearLayout container, MvRenderer mvRender) {
        MV360TextureView textureView = null;
        if (container == null) {
            LogUtil.log("Video360Handler", "initTextureView() container == null.");
        } else if (mvRender == null) {
            LogUtil.log("Video360Handler", "initTextureView() mvRender == null.");
        } else {
            textureView = new MV360TextureView(context);
            // Clearing the container leaves only the newest texture view in it.
            container.removeAllViews();
            container.addView(textureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            ViewGroup.LayoutParams lp = textureView.getLayoutParams();
            // The MATCH_PARENT params set by addView are overwritten with the full display size in
            // pixels.
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            textureView.setLayoutParams(lp);
            // This handler receives the view's surface events and forwards them to the renderer
            // set on the next line.
            textureView.setSurfaceTextureListener(this);
            textureView.setMvRenderer(mvRender);
        }
        return textureView;
    }
}
