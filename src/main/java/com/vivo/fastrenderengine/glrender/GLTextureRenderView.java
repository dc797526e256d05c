/*
 * Wires a GLRender to a GLTextureView the same way GLRenderView does with GLSurfaceView. The view
 * is its own renderer, uses OpenGL ES 3.0 and renders only on request. It hands surface creation,
 * size changes and frames to the renderer given to setRender, and does nothing when the surface is
 * destroyed.
 */
package com.vivo.fastrenderengine.glrender;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.fastrenderengine.utils.GLSurfaceUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 基于GLTextureView的GLRender实现
 * */

public class GLTextureRenderView extends GLTextureView implements GLTextureView.Renderer {

    public GLRender renderer;
    public boolean textureReady = false;

    public GLTextureRenderView(Context context) {
        this(context, null);
    }

    public GLTextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTexture();
    }

    public final void initTexture() {
        GLSurfaceUtils.initGLTexture(this);
        setEGLContextClientVersion(3);  // 使用OpenGL ES 3.0渲染版本
        setRenderer(this);
        setRenderMode(0);  // 仅在请求时渲染
        setPreserveEGLContextOnPause(false);
    }

    @Override
    public void onSurfaceDestroyed() {}

    // 设置GLRender对象
    public void setRender(GLRender renderer) {
        // Only swaps the reference; init runs for the renderer only when a surface is created, so
        // set it before that.
        if (this.renderer != renderer) {
            this.renderer = renderer;
        }
    }

    public void requestDraw() {
        requestRender();
    }

    /**
     * onDrawFrame,onSurfaceChanged,onSurfaceCreated 属于GLTextureView的接口回调,
     * 可以看到，所有有关OpenGL ES的操作都交由GLRender管理
     * */
    @Override
    public boolean onDrawFrame(GL10 gl) {
        // Tasks queued through postTask run inside this call, before the scene is drawn.
        if (renderer != null) {
            renderer.drawFrame();
        }
        return true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (renderer != null) {
            renderer.resize(width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 g, EGLConfig config) {
        if (renderer != null) {
            renderer.init();
        }
    }
}
