// Stand-in for the phone maker's widget loader library (com.vivo.widget_loader): not served by any
// registry; only the members this project calls.
package com.vivo.widget_loader.utils;

import android.graphics.Path;
import android.graphics.PointF;

/** Paths for animation curves. */
public final class BezierUtil {
    private BezierUtil() {
    }

    /** The cubic Bézier curve from (0, 0) to (1, 1) with the two control points. */
    public static Path buildPath(PointF control1, PointF control2) {
        Path path = new Path();
        path.moveTo(0f, 0f);
        path.cubicTo(control1.x, control1.y, control2.x, control2.y, 1f, 1f);
        return path;
    }
}
