/*
 * Runs an OpenGL ES renderer for a TextureView on its own HandlerThread. When the surface texture
 * becomes available, the view starts the thread and posts a task that builds the EGL display,
 * config, context and window surface there. That task then calls the renderer's created and
 * changed callbacks and draws the first frame. From then on, every GL call goes through glHandler:
 * requestRender, queueEvent and size changes post to it, and destruction posts teardown before the
 * thread quits. Client version and config bits are read only inside createEgl, so they must be set
 * before that task runs.
 */
package com.vivo.fastrenderengine.glrender;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.TextureView;

import com.vivo.fastrenderengine.utils.LogUtils;

/**
 * A TextureView that renders with OpenGL ES on its own thread, like GLSurfaceView: an EGL context
 * is made on the view's surface texture, and the renderer is called on that thread for surface
 * creation, size changes and frames (continuously or on request).
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Every callback runs on the GL thread with the EGL context current. This view passes null for
     * gl and config, so implementations must use static GLES calls instead.
     */
    public interface Renderer {
        void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl, javax.microedition.khronos.egl.EGLConfig config);

        void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl, int width, int height);

        /** Returns whether a frame was drawn and should be shown. */
        boolean onDrawFrame(javax.microedition.khronos.opengles.GL10 gl);

        void onSurfaceDestroyed();
    }

    /**
     * In this mode a frame is drawn only on requestRender, on the first setup or after a size
     * change.
     */
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    /**
     * In this mode drawFrame re-posts itself after each frame.
     */
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    private static final String TAG = "GLTextureView";

    public Renderer renderer;
    public int clientVersion = 2;
    public int renderMode = RENDERMODE_CONTINUOUSLY;
    public boolean preserveContextOnPause;
    /**
     * The order is red, green, blue, alpha and depth bit sizes, which createEgl reads by index.
     */
    public int[] configBits = {8, 8, 8, 8, 16};
    public HandlerThread glThread;
    public Handler glHandler;
    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    /**
     * Written on the UI thread and read by the setup task on the GL thread.
     */
    public int surfaceWidth;
    public int surfaceHeight;

    public GLTextureView(Context context) {
        this(context, null);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        this.clientVersion = version;
    }

    public void setEGLConfig(int red, int green, int blue, int alpha, int depth) {
        this.configBits = new int[]{red, green, blue, alpha, depth};
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
        // Posts one draw, and drawFrame keeps re-posting from there. Switching back to
        // RENDERMODE_WHEN_DIRTY ends the chain at the next drawFrame, which checks renderMode.
        if (mode == RENDERMODE_CONTINUOUSLY) {
            requestRender();
        }
    }

    public void setPreserveEGLContextOnPause(boolean preserve) {
        this.preserveContextOnPause = preserve;
    }

    public void requestRender() {
        // glHandler is null before the surface exists and after it is destroyed, so the request is
        // dropped then.
        if (glHandler != null) {
            glHandler.post(this::drawFrame);
        }
    }

    public void queueEvent(Runnable runnable) {
        if (glHandler != null) {
            glHandler.post(runnable);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new thread is started for each surface lifetime and quit in onSurfaceTextureDestroyed.
        glThread = new HandlerThread(TAG);
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        surfaceWidth = width;
        surfaceHeight = height;
        // EGL setup must run on the GL thread, because a context is current only on the thread
        // that made it current.
        glHandler.post(() -> {
            // On failure the renderer gets no callbacks.
            if (!createEgl(surface)) {
                return;
            }
            if (renderer != null) {
                renderer.onSurfaceCreated(null, null);
                renderer.onSurfaceChanged(null, surfaceWidth, surfaceHeight);
            }
            drawFrame();
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        // Uses the lambda's captured width and height rather than the fields.
        queueEvent(() -> {
            if (renderer != null) {
                renderer.onSurfaceChanged(null, width, height);
            }
            drawFrame();
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (glHandler != null) {
            glHandler.post(() -> {
                if (renderer != null) {
                    renderer.onSurfaceDestroyed();
                }
                destroyEgl();
                surface.release();
            });
            // quitSafely still runs the teardown task already queued, then stops the looper.
            // Nulling the fields turns later requestRender and queueEvent calls into no-ops.
            glThread.quitSafely();
            glHandler = null;
            glThread = null;
            // Returning false means TextureView leaves the SurfaceTexture alone; the posted task
            // releases it after EGL is destroyed. Returning true when no GL thread exists lets the
            // view release it.
            return false;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public final void drawFrame() {
        // Stays idle until createEgl has made a surface, and again after destroyEgl resets the
        // surface.
        if (eglSurface == EGL14.EGL_NO_SURFACE || renderer == null) {
            return;
        }
        // Buffers are swapped only when the renderer reports that it drew.
        if (renderer.onDrawFrame(null)) {
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        }
        // Copied to a local because glHandler is set to null from the UI thread during
        // destruction.
        Handler handler = glHandler;
        if (renderMode == RENDERMODE_CONTINUOUSLY && handler != null) {
            handler.post(this::drawFrame);
        }
    }

    /**
     * Initializes the default display, chooses one config matching configBits and the client
     * version, then creates the context and window surface and makes them current. It logs and
     * returns false at the first failure; the result is otherwise whether eglMakeCurrent
     * succeeded.
     */
    public final boolean createEgl(SurfaceTexture surface) {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (eglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            LogUtils.e(TAG, "no EGL display");
            return false;
        }
        // The attribute list is made of key-value pairs ended by EGL_NONE.
        int[] attribs = {EGL14.EGL_RED_SIZE, configBits[0], EGL14.EGL_GREEN_SIZE, configBits[1],
                EGL14.EGL_BLUE_SIZE, configBits[2], EGL14.EGL_ALPHA_SIZE, configBits[3],
                EGL14.EGL_DEPTH_SIZE, configBits[4],
                EGL14.EGL_RENDERABLE_TYPE, clientVersion >= 3 ? 0x40 : EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // At most one config is requested, and count[0] == 0 means none matched.
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            LogUtils.e(TAG, "no EGL config");
            return false;
        }
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL14.EGL_NONE}, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        if (eglContext == EGL14.EGL_NO_CONTEXT || eglSurface == EGL14.EGL_NO_SURFACE) {
            LogUtils.e(TAG, "EGL context or surface failed");
            return false;
        }
        return EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    /**
     * Unbinds the context first so the surface and context can be destroyed, then terminates the
     * display. The fields are reset so drawFrame stops and a second call only resets them again.
     */
    public final void destroyEgl() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglTerminate(eglDisplay);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
    }
}
