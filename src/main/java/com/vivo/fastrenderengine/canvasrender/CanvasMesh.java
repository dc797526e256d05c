package com.vivo.fastrenderengine.canvasrender;

/**
 * A band mesh along a closed outline: for every outline point one vertex lies `inner` pixels
 * inside the outline and one `outer` pixels outside, and each segment becomes two triangles.
 * Texture coordinates run u = distance along the outline / outline length and v = 0 on the inner
 * edge to 1 on the outer edge. The outline is taken as clockwise on screen (y down).
 */
public class CanvasMesh {

    public float[] vertices;
    public float[] texCoords;
    public short[] indices;
    public float length;

    /** Builds the mesh with texture coordinates; smooth averages the normals at corners. */
    public void b(Float[] points, float inner, float outer, boolean smooth) {
        build(points, inner, outer, smooth, true);
    }

    /** Builds the mesh without texture coordinates, with sharp corners. */
    public void c(Float[] points, float inner, float outer) {
        build(points, inner, outer, false, false);
    }

    public float[] getVertices() {
        return vertices;
    }

    public float[] getTexCoords() {
        return texCoords;
    }

    public short[] getIndices() {
        return indices;
    }

    /** Length of the outline in pixels. */
    public float getLength() {
        return length;
    }

    private void build(Float[] points, float inner, float outer, boolean smooth, boolean withTex) {
        int n = points == null ? 0 : points.length / 2;
        // drop a closing point that repeats the first
        if (n > 2 && points[0].equals(points[(n - 1) * 2]) && points[1].equals(points[(n - 1) * 2 + 1])) {
            n--;
        }
        if (n < 2 || n * 2 + 2 > Short.MAX_VALUE) {
            vertices = null;
            texCoords = null;
            indices = null;
            length = 0f;
            return;
        }
        float[] px = new float[n];
        float[] py = new float[n];
        for (int i = 0; i < n; i++) {
            px[i] = points[i * 2];
            py[i] = points[i * 2 + 1];
        }
        // outward normal of each segment i -> i+1
        float[] sx = new float[n];
        float[] sy = new float[n];
        float[] dist = new float[n + 1];
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            float dx = px[j] - px[i];
            float dy = py[j] - py[i];
            float len = (float) Math.hypot(dx, dy);
            dist[i + 1] = dist[i] + len;
            if (len > 0f) {
                sx[i] = dy / len;
                sy[i] = -dx / len;
            }
        }
        length = dist[n];
        int count = n + 1;
        vertices = new float[count * 4];
        texCoords = withTex ? new float[count * 4] : null;
        for (int k = 0; k < count; k++) {
            int i = k % n;
            float nx;
            float ny;
            if (smooth) {
                int prev = (i - 1 + n) % n;
                nx = sx[prev] + sx[i];
                ny = sy[prev] + sy[i];
                float len = (float) Math.hypot(nx, ny);
                if (len > 0f) {
                    nx /= len;
                    ny /= len;
                } else {
                    nx = sx[i];
                    ny = sy[i];
                }
            } else {
                nx = sx[i];
                ny = sy[i];
            }
            vertices[k * 4] = px[i] - nx * inner;
            vertices[k * 4 + 1] = py[i] - ny * inner;
            vertices[k * 4 + 2] = px[i] + nx * outer;
            vertices[k * 4 + 3] = py[i] + ny * outer;
            if (withTex) {
                float u = length > 0f ? dist[k] / length : 0f;
                texCoords[k * 4] = u;
                texCoords[k * 4 + 1] = 0f;
                texCoords[k * 4 + 2] = u;
                texCoords[k * 4 + 3] = 1f;
            }
        }
        indices = new short[n * 6];
        for (int k = 0; k < n; k++) {
            short a = (short) (k * 2);
            short b = (short) (k * 2 + 1);
            short c = (short) (k * 2 + 2);
            short d = (short) (k * 2 + 3);
            indices[k * 6] = a;
            indices[k * 6 + 1] = b;
            indices[k * 6 + 2] = c;
            indices[k * 6 + 3] = b;
            indices[k * 6 + 4] = d;
            indices[k * 6 + 5] = c;
        }
    }
}
