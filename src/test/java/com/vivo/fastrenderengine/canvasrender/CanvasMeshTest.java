/*
 * Checks the vertices, indices, length and texture coordinates that CanvasMesh returns after c or
 * b is called with a closed outline of x, y pairs and two widths.
 */
package com.vivo.fastrenderengine.canvasrender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CanvasMeshTest {

    /** A 100 x 100 square, clockwise on screen from the top left. */
    private static final Float[] SQUARE = {0f, 0f, 100f, 0f, 100f, 100f, 0f, 100f};

    @Test
    public void bandRunsInsideAndOutsideTheOutline() {
        CanvasMesh mesh = new CanvasMesh();
        // Each outline point yields two vertices, four floats. For the first point, (0, 10) is 10
        // inside the square and (0, -5) is 5 outside it, because y grows downwards.
        mesh.c(SQUARE, 10f, 5f);
        float[] v = mesh.getVertices();
        // first point (0,0), sharp corner: normal of the top edge points up
        assertArrayEquals(new float[]{0f, 10f, 0f, -5f}, new float[]{v[0], v[1], v[2], v[3]}, 1e-4f);
        // second point (100,0): normal of the right edge points right
        assertArrayEquals(new float[]{90f, 0f, 105f, 0f}, new float[]{v[4], v[5], v[6], v[7]}, 1e-4f);
        // The perimeter is 4 x 100 = 400, and each of the 4 segments uses 6 indices, two
        // triangles.
        assertEquals(400f, mesh.getLength(), 1e-3f);
        assertEquals(4 * 6, mesh.getIndices().length);
        assertNull(mesh.getTexCoords());
    }

    @Test
    public void texCoordsFollowTheOutlineAndSmoothCornersAverage() {
        CanvasMesh mesh = new CanvasMesh();
        mesh.b(SQUARE, 10f, 0f, true);
        float[] t = mesh.getTexCoords();
        // Texture u follows the distance along the outline. The second point, 100 of 400, gives
        // 0.25, and the last vertex's u is 1, while v is 0 on one side of the band and 1 on the
        // other.
        assertEquals(0.25f, t[4], 1e-4f);
        assertEquals(1f, t[t.length - 2], 1e-4f);
        assertEquals(0f, t[5], 0f);
        assertEquals(1f, t[7], 0f);
        float[] v = mesh.getVertices();
        // At a corner the averaged normal is diagonal, so a 10 offset moves both x and y by 10 /
        // sqrt 2, about 7.07.
        float d = (float) (10 / Math.sqrt(2));
        assertEquals(d, v[0], 1e-3f);
        assertEquals(d, v[1], 1e-3f);
    }

    @Test
    public void tooFewPointsGiveNoMesh() {
        CanvasMesh mesh = new CanvasMesh();
        // One point, two floats, is too few, so vertices stay null and the length is 0.
        mesh.b(new Float[]{1f, 1f}, 1f, 1f, false);
        assertNull(mesh.getVertices());
        assertEquals(0f, mesh.getLength(), 0f);
    }
}
