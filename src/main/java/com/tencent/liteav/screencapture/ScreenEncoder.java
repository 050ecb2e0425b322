/*
 * Runs screen capture frames through a dedicated encode thread. Starting creates a HandlerThread
 * and an EncodeHandler, then sends a start message that builds an EGL core, an OES texture wrapped
 * in a SurfaceTexture and Surface, and a TextureFilter, and hands the Surface to
 * ScreenCaptureManager. Once the first frame arrives, a self-repeating frame message polls every 5
 * ms and, while capturing is on, draws the latest frame into a texture at no more than the set
 * rate and reports it to a weakly held listener. A generation counter shared by both threads lets
 * stop and restart discard messages queued for an older handler.
 */
package com.tencent.liteav.screencapture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.tencent.liteav.basic.opengl.EglCore;
import com.tencent.liteav.basic.opengl.GlUtil;
import com.tencent.liteav.basic.opengl.Rotation;
import com.tencent.liteav.basic.opengl.TextureFilter;
import com.tencent.liteav.basic.opengl.TextureRotationUtil;
import com.tencent.liteav.basic.util.TXCTimeUtil;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLContext;

public class ScreenEncoder
{

    protected Handler mainHandler = null;                               //主线程handler
    protected volatile HandlerThread encodeThread = null;               //编码线程
    protected volatile EncodeHandler encodeHandler = null;              //编码线程handler
    /**
     * Held weakly, so if the listener is collected every notify call and the stop callback are
     * skipped silently.
     */
    protected volatile WeakReference<ScreenCaptureListener> callbackRef = null;             //回调接口
    /**
     * Incremented on every start and stop; each EncodeHandler keeps the value it was created with,
     * and handleMessage ignores any message when the two differ, except the stop message.
     */
    protected volatile int generation = 0;                              //代次，防止多次启动，旧消息交织

    protected int width = 720;
    protected int height = 1280;
    protected int frameRate = 20;

    /**
     * Read by handleFrame on the encode thread; while that thread exists, setCapturing writes it
     * there through a posted task.
     */
    protected boolean capturing = false;

    /**
     * Passed back unchanged to onStopped when the stop message is handled.
     */
    private Object userData = null;

    public ScreenEncoder(Context context)
    {
        mainHandler = new Handler(Looper.getMainLooper());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            ScreenCaptureManager.getInstance().init(context);
        }
    }

    /**
     * The sizes and rate are stored before the version check, so they are kept even when capture
     * is refused; on older systems the error code is both reported through onStarted and returned,
     * and no thread is created.
     */
    public int startCapture(int width, int height, int fps)
    {
        this.width = width;
        this.height = height;
        this.frameRate = fps;

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            // system version too low for screen capture
            notifyEvent(20000004, null);
            return 20000004;
        }

        startEncoder();
        return 0;
    }

    /**
     * Stores the value that handleStop will pass to onStopped, then stops any running encoder, so
     * the stop callback that follows carries the new value.
     */
    public void setUserData(Object data)
    {
        userData = data;
        stopEncoder();
    }

    /**
     * Routing the write through the encode handler orders it after messages already queued and
     * keeps it on the thread that reads it; with no handler the field is set directly and applies
     * to the next start.
     */
    public void setCapturing(final boolean capturing)
    {
        if (encodeHandler != null)
        {
            encodeHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    ScreenEncoder.this.capturing = capturing;
                }
            });
        }
        else
        {
            this.capturing = capturing;
        }
    }

    public void setCallback(ScreenCaptureListener callback)
    {
        callbackRef = new WeakReference<ScreenCaptureListener>(callback);
    }

    /**
     * Runs the task on the encode thread; with no running encoder it is dropped without notice.
     */
    public synchronized void post(Runnable runnable)
    {
        if (encodeHandler != null)
        {
            encodeHandler.post(runnable);
        }
    }

    /**
     * Any earlier encoder is stopped first, so only the newest handler matches the generation.
     * Example: generation 4 becomes 5 in stopEncoder and 6 here, and only the handler tagged 6
     * processes messages.
     */
    protected void startEncoder()
    {
        stopEncoder();

        synchronized (this)
        {
            encodeThread = new HandlerThread("HWVideoEncoder");
            encodeThread.start();
            encodeHandler = new EncodeHandler(encodeThread.getLooper(), this);
            ++generation;
            encodeHandler.generation = generation;
            encodeHandler.width = width;
            encodeHandler.height = height;
            // Clamped to at least 1 because handleFrame divides by this rate.
            encodeHandler.frameRate = (frameRate >= 1 ? frameRate : 1);
        }

        // start message
        sendEmpty(100);
    }

    /**
     * The generation bump makes frame or start messages still queued on the old handler be
     * dropped, while the stop message still runs because handleMessage always accepts it.
     */
    protected void stopEncoder()
    {
        synchronized (this)
        {
            ++generation;
            if (encodeHandler != null)
            {
                // Copied into finals because the fields are cleared below before the stop message
                // runs on the encode thread.
                final HandlerThread thread = encodeThread;
                final EncodeHandler handler = encodeHandler;
                // stop message; the thread is shut down on the main thread afterwards
                sendTask(101, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Shutdown is posted to the main thread rather than done inside the encode
                        // thread's own message; by then handleStop has already released the GL
                        // resources on that thread.
                        mainHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (handler != null)
                                {
                                    // Clears anything still queued, such as a pending delayed
                                    // frame message, before the looper quits.
                                    handler.removeCallbacksAndMessages(null);
                                }

                                if (thread != null)
                                {
                                    // quitSafely lets messages already due finish; older systems
                                    // only offer quit, which drops them.
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                                    {
                                        thread.quitSafely();
                                    }
                                    else
                                    {
                                        thread.quit();
                                    }
                                }
                            }
                        });

                    }
                });
            }

            // Cleared even when no stop message was sent, so the send helpers and post do nothing
            // until the next start.
            encodeHandler = null;
            encodeThread = null;
        }
    }

    protected ScreenCaptureListener getCallback()
    {
        return (callbackRef == null ? null : callbackRef.get());
    }

    /**
     * The send helpers lock on this encoder so they never post to a handler that stopEncoder is
     * replacing at the same moment; with no handler the message is dropped.
     */
    protected void sendDelayed(int what, long delay)
    {
        synchronized (this)
        {
            if (encodeHandler != null)
            {
                encodeHandler.sendEmptyMessageDelayed(what, delay);
            }
        }
    }

    protected void sendEmpty(int what)
    {
        synchronized (this)
        {
            if (encodeHandler != null)
            {
                encodeHandler.sendEmptyMessage(what);
            }
        }
    }

    /**
     * The runnable rides in msg.obj and handleMessage runs it after the switch, so it executes
     * even for codes the switch does not handle.
     */
    protected void sendTask(int what, Runnable runnable)
    {
        synchronized (this)
        {
            if (encodeHandler != null)
            {
                Message msg = new Message();
                msg.what = what;
                msg.obj = runnable;
                encodeHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Start results, both success with an EGL context and error codes, are delivered through
     * onStarted.
     */
    protected void notifyEvent(int event, EGLContext eglContext)
    {
        ScreenCaptureListener callback = getCallback();
        if (callback != null)
        {
            callback.onStarted(event, eglContext);
        }
    }

    protected void notifyFrame(int textureId, int primaryType, int width, int height, long timestamp)
    {
        ScreenCaptureListener callback = getCallback();
        if (callback != null)
        {
            callback.onFrame(textureId, primaryType, width, height, timestamp);
        }
    }

    /**
     * Owns the GL and surface objects and uses them on the encode thread; width, height and frame
     * rate are copied in at start, so later changes on ScreenEncoder do not affect a running
     * handler.
     */
    protected class EncodeHandler extends Handler
    {

        public int generation = 0;
        public int[] textureIds = null;
        public Surface surface = null;
        public SurfaceTexture surfaceTexture = null;
        public int width = 720;
        public int height = 1280;
        public int frameRate = 25;

        protected boolean frameAvailable = false;
        /**
         * Counts frames drawn since windowStart, a nanoTime value; a zero windowStart means the
         * window opens at the next drawn frame.
         */
        protected long frameCount = 0;
        protected long windowStart = 0;

        protected EglCore eglCore = null;
        protected TextureFilter renderer = null;

        float[] transformMatrix = new float[16];

        public EncodeHandler(Looper looper, ScreenEncoder encoder)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (msg != null)
            {
                // messages from an older generation are dropped, except stop
                if (generation == ScreenEncoder.this.generation || 101 == msg.what)
                {
                    switch (msg.what)
                    {
                        case 100:
                            handleStart(msg);
                            break;
                        case 101:
                            handleStop(msg);
                            break;
                        case 102:
                            handleFrame(msg);
                            break;
                        case 103:
                            handleFpsChange(msg);
                            break;
                    }

                    // Attached runnables run after the matching handler method, so for stop the
                    // thread shutdown is queued only after resources are released.
                    if (msg != null && msg.obj != null)
                    {
                        Runnable r = (Runnable) msg.obj;
                        r.run();
                    }
                }
            }
        }

        /**
         * On failure the partly built resources are released and the encoder stopped, which queues
         * a stop message to this handler, so onStopped follows the error event.
         */
        protected void handleStart(Message msg)
        {
            frameCount = 0;
            windowStart = 0;
            boolean succ = setupSurface();
            if (!succ)
            {
                releaseResources();
                stopEncoder();
                notifyEvent(20000003, null);
            }
            else
            {
                notifyEvent(0, eglCore.getContext());
            }
        }

        /**
         * Runs for every stop message regardless of generation, so the listener hears onStopped
         * even when a restart has already created a newer handler.
         */
        protected void handleStop(Message msg)
        {
            ScreenCaptureListener callback = getCallback();
            if (callback != null)
            {
                callback.onStopped(userData);
            }

            releaseResources();
        }

        /**
         * Rescheduling first keeps the poll running every 5 ms (1000 / 200) whether or not a frame
         * is drawn; it ends only when a generation change makes the next message be dropped.
         */
        protected void handleFrame(Message msg)
        {
            sendDelayed(102, 1000 / 200);
            if (capturing)
            {
                // Until the first frame arrives the window keeps restarting at the current time,
                // so pacing counts from the first real frame.
                if (!frameAvailable)
                {
                    frameCount = 0;
                    windowStart = System.nanoTime();
                }
                else
                {
                    long time = System.nanoTime();
                    // A frame is drawn once time reaches the slot for the next frame in the
                    // window. Example: at 20 fps with frameCount 3 the threshold is windowStart
                    // plus 150 ms, so a poll at 140 ms skips and a poll at 150 ms draws the fourth
                    // frame.
                    if (time >= windowStart + frameCount * 1000L * 1000L * 1000L / frameRate)
                    {
                        // After a rate change windowStart is zero, so the first drawn frame opens
                        // a new window at its own time.
                        if (windowStart == 0)
                        {
                            windowStart = time;
                        }
                        else if (time > windowStart + 1000L * 1000L * 1000L)
                        {
                            // The window restarts once it is older than one second, so slots do
                            // not lag far behind after a stall and frameCount stays small.
                            frameCount = 0;
                            windowStart = time;
                        }
                        ++frameCount;

                        if (surfaceTexture != null && textureIds != null)
                        {
                            // The matrix is read after updateTexImage, so it is the latched
                            // frame's; it is passed to the renderer so the OES texture is drawn in
                            // the right orientation into textureIds[0]'s output.
                            surfaceTexture.updateTexImage();
                            surfaceTexture.getTransformMatrix(transformMatrix);
                            //设置显示的矩阵
                            renderer.setTransformMatrix(transformMatrix);
                            // The viewport matches the output size set on the renderer in
                            // setupSurface.
                            GLES20.glViewport(0, 0, width, height);
                            int textureId = renderer.drawToTexture(textureIds[0]);
                            notifyFrame(textureId, 0, width, height, TXCTimeUtil.getTimeTick());
                        }
                    }
                }

            }
        }

        /**
         * A new rate from arg1, clamped to at least 1, takes effect at once by restarting the
         * pacing window.
         */
        protected void handleFpsChange(Message msg)
        {
            if (msg != null)
            {
                frameRate = (msg.arg1 >= 1 ? msg.arg1 : 1);
                frameCount = 0;
                windowStart = 0;
            }
        }

        /**
         * Returns false if the EGL core is not created, the OES texture id is not positive, or the
         * renderer fails to initialise; objects already made are left for releaseResources.
         */
        protected boolean setupSurface()
        {
            eglCore = EglCore.create(null, null, null, 1, 1);
            if (eglCore != null)
            {
                textureIds = new int[1];
                textureIds[0] = GlUtil.createOesTexture();
                if (textureIds[0] <= 0)
                {
                    textureIds = null;
                }
                else
                {
                    surfaceTexture = new SurfaceTexture(textureIds[0]);

                    surface = new Surface(surfaceTexture);

                    surfaceTexture.setDefaultBufferSize(width, height);
                    // The listener signals only the first frame and then removes itself; later
                    // frames are pulled by the 5 ms frame poll calling updateTexImage.
                    surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener()
                    {
                        @Override
                        public void onFrameAvailable(SurfaceTexture surfaceTexture)
                        {
                            // first frame arrived: start the frame loop on the encode thread
                            sendTask(104, new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Set on the encode thread through message 104, which no case
                                    // handles, so only this runnable runs; it then starts the
                                    // frame poll.
                                    frameAvailable = true;
                                    sendEmpty(102);
                                }
                            });

                            surfaceTexture.setOnFrameAvailableListener(null);
                        }
                    });

                    renderer = new TextureFilter();
                    if (renderer.init())
                    {
                        renderer.setFrameBufferEnabled(true);
                        renderer.setOutputSize(width, height);
                        renderer.setCoordinates(TextureRotationUtil.VERTEX_COORDS, TextureRotationUtil.getTextureCoords(Rotation.NORMAL, false, false));

                        // The surface is handed to ScreenCaptureManager only after every GL object
                        // is ready.
                        ScreenCaptureManager.getInstance().startCapture(surface, width, height);
                        return true;
                    }
                }

            }
            return false;
        }

        /**
         * Each step checks for null, so handleStart's failure path followed by handleStop releases
         * nothing twice.
         */
        protected void releaseResources()
        {
            releaseSurface();

            if (renderer != null)
            {
                renderer.destroy();
                renderer = null;
            }

            if (eglCore != null)
            {
                eglCore.release();
                eglCore = null;
            }

        }

        protected void releaseSurface()
        {
            if (surfaceTexture != null)
            {
                // Besides removing the listener, frameAvailable is reset so a later start waits
                // again for a first frame.
                surfaceTexture.setOnFrameAvailableListener(null);
                surfaceTexture.release();
                frameAvailable = false;
                surfaceTexture = null;
            }

            // Called even when surface is null, as after a failed setup.
            ScreenCaptureManager.getInstance().stopCapture(surface);

            if (surface != null)
            {
                surface.release();
                surface = null;
            }

            if (textureIds != null)
            {
                // The texture is deleted on the encode thread, where the EGL core was created,
                // before releaseResources releases that core.
                GLES20.glDeleteTextures(1, textureIds, 0);
                textureIds = null;
            }
        }

    }

}
