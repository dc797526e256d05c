/*
 * A GLSurfaceView that is its own renderer and passes surface creation, size changes and frames to
 * the GLRender given to setRender. It renders with OpenGL ES 3.0 only when requestDraw is called.
 * The renderer must be set before the surface is created, so that init runs before resize and
 * drawFrame use the scene.
 */
package com.vivo.fastrenderengine.glrender;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.vivo.fastrenderengine.utils.GLSurfaceUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 基于GLSurfaceView的GLRender实现
 * */

public class GLRenderView extends GLSurfaceView implements GLSurfaceView.Renderer {

    public GLRender renderer;
    public boolean surfaceReady = false;

    public GLRenderView(Context context) {
        this(context, null);
    }

    public GLRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        if (surfaceReady) {
            GLSurfaceUtils.initGLSurface(this);
        } else {
            GLSurfaceUtils.initGLSurface(this);
        }
        setEGLContextClientVersion(3);  // 使用OpenGL ES 3.0渲染版本
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Because the context is not kept on pause, onSurfaceCreated can fire again on resume, and
        // init then rebuilds the scene from its source.
        setPreserveEGLContextOnPause(false);
    }

    // 设置GLRender对象
    public void setRender(GLRender renderer) {
        // Only swaps the reference; init runs for the renderer only when a surface is created.
        if (this.renderer != renderer) {
            this.renderer = renderer;
        }
    }

    public void requestDraw() {
        requestRender();
    }


    /**
     * onDrawFrame,onSurfaceChanged,onSurfaceCreated 属于GLSurfaceView的接口回调,
     * 可以看到，所有有关OpenGL ES的操作都交由GLRender管理
    * */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (renderer != null) {
            renderer.drawFrame();
        }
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
