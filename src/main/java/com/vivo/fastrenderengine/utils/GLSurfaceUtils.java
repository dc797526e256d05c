package com.vivo.fastrenderengine.utils;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import com.vivo.fastrenderengine.glrender.GLTextureView;

/** Surface setup shared by the GL views: RGBA8888 with depth, translucent over the window. */
public final class GLSurfaceUtils {

    private GLSurfaceUtils() {
    }

    public static void initGLSurface(GLSurfaceView view) {
        view.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        view.setZOrderOnTop(true);
    }

    public static void initGLTexture(GLTextureView view) {
        view.setEGLConfig(8, 8, 8, 8, 16);
        view.setOpaque(false);
    }
}
