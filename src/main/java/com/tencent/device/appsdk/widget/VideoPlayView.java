/*
 * Frame layout that fills itself with a DeviceGLRootView and passes most calls on to it. It also
 * handles full screen itself. Entering full screen moves this view from its parent into the
 * window's decor view at match_parent size, rotates the inner view by 90 degrees and sets the
 * window's fullscreen flags. Leaving reverses each step. init must be called while the view is
 * attached, since it records the current parent as the place to return to. Without init,
 * setFullScreen still rotates the inner view and updates isFullScreen, but it neither moves the
 * view nor changes window flags.
 */
package com.tencent.device.appsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.device.av.DeviceGLRootView;

public class VideoPlayView extends FrameLayout {
    /**
     * Values for setDefinition, which passes them on unchanged.
     */
    public final static int DEFINITION_HIGH = 0;
    public final static int DEFINITION_MIDDLE = 1;
    public final static int DEFINITION_LOWER = 2;
    private DeviceGLRootView mDeviceGLRootView;
    private boolean isFullScreen;
    private Window mWindow;
    private ViewGroup decorView;
    private ViewGroup rootView;
    private ViewGroup.LayoutParams oldLp;
    private ViewGroup.LayoutParams lp;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDeviceGLRootView = new DeviceGLRootView(context, attrs);
        // -1 is MATCH_PARENT, so the inner view fills this frame in both directions.
        addView(mDeviceGLRootView, new FrameLayout.LayoutParams(-1, -1));
    }

    public boolean isPlaying() {
        return mDeviceGLRootView.isPlaying();
    }

    public boolean isHadInit() {
        return mDeviceGLRootView.isHadInit();
    }

    public boolean isMute() {
        return mDeviceGLRootView.isMute();
    }

    public int getOrientation() {
        return mDeviceGLRootView.getOrientation();
    }

    public void setFullScreen(boolean fullScreen) {
        // Repeating the current value does nothing, so a second full-screen call cannot overwrite
        // oldLp with the full-screen params.
        if (isFullScreen != fullScreen) {
            int rotationValue = 0;
            if (!fullScreen) {
                lp = oldLp;
            } else {
                // Saved before being replaced, so leaving full screen restores the original size.
                oldLp = this.getLayoutParams();
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rotationValue = 90;
            }
            fullWindow(fullScreen);
            mDeviceGLRootView.setRotation(rotationValue);
            isFullScreen = fullScreen;
        }
    }

    private void fullWindow(boolean full) {
        if (mWindow != null) {
            if (full) {
                // The view is removed before being added again because a view can have only one
                // parent; adding it while it is still attached throws IllegalStateException.
                rootView.removeView(this);
                decorView.addView(this, lp);
                WindowManager.LayoutParams attrs = mWindow.getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                mWindow.setAttributes(attrs);
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                decorView.removeView(this);
                // addView with only params appends, so the view comes back as the last child of
                // rootView and may change its position among its siblings.
                rootView.addView(this, lp);
                WindowManager.LayoutParams attrs = mWindow.getAttributes();
                // Clears only the FLAG_FULLSCREEN bit and leaves the other window flags as they
                // were.
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mWindow.setAttributes(attrs);
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    public void init(long avHandle, Window window, String decryptCode) {
        this.mWindow = window;
        decorView = (ViewGroup) this.mWindow.getDecorView();
        // The parent at this moment is where fullWindow puts the view back, so init must run
        // before entering full screen.
        rootView = (ViewGroup) this.getParent();
        mDeviceGLRootView.init(avHandle, decryptCode);
    }

    public boolean play() {
        return mDeviceGLRootView.play();
    }

    public boolean stop() {
        return mDeviceGLRootView.stop();
    }

    public void unInit() {
        // With the window cleared, later setFullScreen calls only rotate the inner view. rootView
        // is kept.
        mWindow = null;
        decorView = null;
        mDeviceGLRootView.unInit();
    }

    /**
     * Ignored unless the view is in full screen.
     */
    public void changePlayOrientation(int orientation, boolean changeVideoDecodeOrienation) {
        if (isFullScreen) {
            mDeviceGLRootView.changePlayOrientation(orientation, changeVideoDecodeOrienation);
        }
    }

    public void setOnVideoPlayViewResultListener(OnVideoPlayViewResultListener onVideoPlayViewResultListener) {
        mDeviceGLRootView.setOnVideoPlayViewResultListener(onVideoPlayViewResultListener);
    }

    public void setVideoResolutionChangedListener(VideoResolutionChangedListener videoResolutionChangedListener) {
        mDeviceGLRootView.setVideoResolutionChangedListener(videoResolutionChangedListener);
    }

    public void setMute(boolean mute) {
        mDeviceGLRootView.setMute(mute);
    }

    public void startSpeak() {
        mDeviceGLRootView.startSpeak();
    }

    public void endSpeak() {
        mDeviceGLRootView.endSpeak();
    }

    public boolean screenCapture(String dirPath, CaptureResultListener captureResultListener) {
        return mDeviceGLRootView.screenCapture(dirPath, captureResultListener);
    }

    public void setDefinition(int definition) {
        mDeviceGLRootView.setDefinition(definition);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void rotateUp() {
        mDeviceGLRootView.rotateUp();
    }

    public void rotateDown() {
        mDeviceGLRootView.rotateDown();
    }

    public void rotateLeft() {
        mDeviceGLRootView.rotateLeft();
    }

    public void rotateRight() {
        mDeviceGLRootView.rotateRight();
    }

    public interface CaptureResultListener {
        void success(String capturePath);

        void fail(String failCaused);
    }

    public interface VideoResolutionChangedListener {
        void result(int width, int height);
    }

    public interface OnVideoPlayViewResultListener {
        void connected();

        void startPlay();

        void error(int errorType, String errorInfo);
    }
}
