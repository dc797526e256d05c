/*
 * Keeps a view matrix, an orthographic projection and their product as column-major 16-float
 * arrays. Each setter recomputes vpMatrix, and getMvp multiplies vpMatrix by a node's model
 * matrix.
 */
package com.vivo.fastrenderengine.glrender;

import android.opengl.Matrix;

/** View and orthographic projection matrices of the GL scene, and their product. */
public class MatrixManager {

    public final float[] viewMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    public final float[] vpMatrix = new float[16];

    public MatrixManager() {
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.setIdentityM(vpMatrix, 0);
    }

    public void setLookAt(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ,
                          float upX, float upY, float upZ) {
        Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
        update();
    }

    public void setProjection(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);
        update();
    }

    public void update() {
        // Projection times view, so vertices are transformed by the view first. Direct edits to
        // the public arrays need an explicit call here.
        Matrix.multiplyMM(vpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    /** model → clip space: projection × view × model. */
    public float[] getMvp(float[] model) {
        // A new array is made on each call, so one node's result is not overwritten by the next.
        float[] mvp = new float[16];
        Matrix.multiplyMM(mvp, 0, vpMatrix, 0, model, 0);
        return mvp;
    }
}
