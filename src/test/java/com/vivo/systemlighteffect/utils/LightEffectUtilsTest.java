/*
 * Covers the shared helpers with fixed inputs whose results can be worked by hand. These are
 * colour scaling and splitting, angles and distances, the visible arc of a rectangle seen from its
 * centre, and rounded-rectangle paths and the points sampled along a path.
 */
package com.vivo.systemlighteffect.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.vivo.systemlighteffect.meshgradient.v2.VisibleArcUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LightEffectUtilsTest {

    @Test
    public void colorHelpersScaleAndSplitColours() {
        // Scaling alpha by 0.5 keeps the RGB bytes and turns an alpha of 0xFF into 0x80.
        assertEquals(0x80123456, ColorUtils.getColorWithAlpha(0xFF123456, 0.5f) | 0);
        // White with 0.5 as the third argument should come out with red at about 128, within 1,
        // and alpha left at 255.
        int darker = ColorUtils.adjustColor(Color.WHITE, 1f, 0.5f);
        assertEquals(128, Color.red(darker), 1);
        assertEquals(255, Color.alpha(darker));
        // The float form is ordered red, green, blue, alpha, each from 0 to 1, so opaque red is
        // {1, 0, 0, 1}.
        assertArrayEquals(new float[]{1f, 0f, 0f, 1f}, ColorUtils.intColorToFloatArray(Color.RED), 1e-4f);
    }

    @Test
    public void anglesAndDistances() {
        // A point straight along y from the origin gives 90 degrees, and so does a point straight
        // along x measured against the y axis. The distance check is the 3-4-5 triangle.
        assertEquals(90f, MathUtils.calculateAngle(0f, 0f, 0f, 10f), 1e-3f);
        assertEquals(90f, MathUtils.calculateAngleWithYAxis(new PointF(0f, 0f), new PointF(10f, 0f)), 1e-3f);
        assertEquals(5f, MathUtils.calculateDistance(0f, 0f, 3f, 4f), 1e-4f);
        // Rows of different lengths are joined in order, with nothing padded.
        assertArrayEquals(new float[]{1f, 2f, 3f}, MathUtils.flattenArray(new float[][]{{1f}, {2f, 3f}}), 0f);
    }

    @Test
    public void visibleArcReachesTheNearestCorners() {
        float[] arc = new float[2];
        // The two results are handed to the callback rather than returned. In both cases checked
        // here they add up to 90 (45 + 45, then 15 + 75).
        new VisibleArcUtil(100f, 100f).computeArc(0f, (l, r) -> {
            arc[0] = l;
            arc[1] = r;
        });
        assertArrayEquals(new float[]{45f, 45f}, arc, 1e-3f);
        new VisibleArcUtil(100f, 100f).computeArc(60f, (l, r) -> {
            arc[0] = l;
            arc[1] = r;
        });
        assertArrayEquals(new float[]{15f, 75f}, arc, 1e-3f);
        assertEquals(315f, VisibleArcUtil.getRectTopLeftVertexOffset(100, 100), 1e-3f);
    }

    @Test
    public void g2PathFillsItsRectangleAndPointsWalkTheOutline() {
        Path path = new Path();
        // With all four corners rounded, the path's bounds still fill the full 200×100 rectangle
        // exactly.
        PathUtils.getG2RoundConerPath(path, 0f, 0f, 200f, 100f, 20f, true, true, true, true);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        assertEquals(new RectF(0f, 0f, 200f, 100f), bounds);

        Path rect = new Path();
        rect.addRect(0f, 0f, 40f, 40f, Path.Direction.CW);
        ArrayList<Float> points = new ArrayList<>();
        PathUtils.getPathPoints(rect, points);
        // The expected count is written as two values per point, so 40 points for the 40×40
        // square. Index 2 exceeding index 0 shows that the walk moves forward from its start.
        assertEquals(2 * 40, points.size());
        assertTrue(points.get(2) > points.get(0));
    }
}
