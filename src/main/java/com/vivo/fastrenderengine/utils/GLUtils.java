/*
 * Thin wrappers over GLES30, plus shader compile and link helpers that return 0 on failure and log
 * the GL info log through LogUtils. Every call needs a current GL context on the calling thread.
 */
package com.vivo.fastrenderengine.utils;

import android.opengl.GLES30;

/** OpenGL ES calls of the GL renderer, with shader compiling and linking. */
public final class GLUtils {

    private static final String TAG = "GLUtils";

    private GLUtils() {
    }

    public static void glClear(int mask) {
        GLES30.glClear(mask);
    }

    public static void glClearColor(float r, float g, float b, float a) {
        GLES30.glClearColor(r, g, b, a);
    }

    public static void glViewport(int x, int y, int width, int height) {
        GLES30.glViewport(x, y, width, height);
    }

    /** Compiles a shader; 0 when it fails. */
    public static int compileShader(int type, String source) {
        // glCreateShader returns 0 when no shader object could be made, for instance without a
        // current context.
        int shader = GLES30.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES30.glShaderSource(shader, source);
        GLES30.glCompileShader(shader);
        int[] status = new int[1];
        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            LogUtils.e(TAG, "compile failed: " + GLES30.glGetShaderInfoLog(shader));
            GLES30.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Compiles and links a program; 0 when it fails. */
    public static int createProgram(String vertex, String fragment) {
        int vs = compileShader(GLES30.GL_VERTEX_SHADER, vertex);
        int fs = compileShader(GLES30.GL_FRAGMENT_SHADER, fragment);
        // GL silently ignores glDeleteShader(0), so both shaders can be deleted when only one
        // failed.
        if (vs == 0 || fs == 0) {
            GLES30.glDeleteShader(vs);
            GLES30.glDeleteShader(fs);
            return 0;
        }
        int program = GLES30.glCreateProgram();
        GLES30.glAttachShader(program, vs);
        GLES30.glAttachShader(program, fs);
        GLES30.glLinkProgram(program);
        // Once attached and linked, the shaders are only flagged for deletion; they are freed
        // together with the program.
        GLES30.glDeleteShader(vs);
        GLES30.glDeleteShader(fs);
        int[] status = new int[1];
        GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            LogUtils.e(TAG, "link failed: " + GLES30.glGetProgramInfoLog(program));
            GLES30.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
