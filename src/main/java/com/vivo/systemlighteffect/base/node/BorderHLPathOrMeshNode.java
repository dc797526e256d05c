package com.vivo.systemlighteffect.base.node;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;

/**
 * The border highlight along any path. As a plain node it draws the path with its paint. As a
 * custom node it draws the path as short segments whose alpha follows the alpha progress along
 * the outline: type 0 fades in from the start of the path, type 1 fades in from both ends
 * towards the middle. Night mode halves the paint alpha.
 */
public class BorderHLPathOrMeshNode extends CanvasRender.CanvasNode {

    /** Length of the segments a custom node draws, in pixels. */
    public static final float SEGMENT = 6f;

    public final boolean useCustomNode;
    public final int customNodeType;
    public Path path = new Path();
    public float alphaProgress = 1f;
    public boolean nightMode;

    public BorderHLPathOrMeshNode(Paint paint, boolean useCustomNode, int customNodeType) {
        super(paint);
        this.useCustomNode = useCustomNode;
        this.customNodeType = customNodeType;
    }

    public void setPath(Path path) {
        this.path = path == null ? new Path() : path;
    }

    public Path getPath() {
        return path;
    }

    /** Paint alpha, 0..255. */
    public void setPaintAlpha(int alpha) {
        if (paint != null) {
            paint.setAlpha(Math.max(0, Math.min(255, alpha)));
        }
    }

    /** How far the custom fade has come, 0..1. */
    public void setAlphaProgress(float progress) {
        this.alphaProgress = Math.max(0f, Math.min(1f, progress));
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /** Alpha factor of the point at fraction t of the outline. */
    public float segmentAlpha(float t) {
        float reach = customNodeType == 1 ? Math.min(t, 1f - t) * 2f : t;
        return reach <= alphaProgress ? 1f : 0f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (paint == null || path == null) {
            return;
        }
        int baseAlpha = paint.getAlpha();
        if (nightMode) {
            paint.setAlpha(baseAlpha / 2);
        }
        if (!useCustomNode) {
            canvas.drawPath(path, paint);
        } else {
            PathMeasure measure = new PathMeasure(path, false);
            float length = measure.getLength();
            int drawAlpha = paint.getAlpha();
            Path segment = new Path();
            for (float d = 0f; d < length; d += SEGMENT) {
                float a = segmentAlpha(d / length);
                if (a <= 0f) {
                    continue;
                }
                segment.reset();
                measure.getSegment(d, Math.min(length, d + SEGMENT), segment, true);
                paint.setAlpha(Math.round(drawAlpha * a));
                canvas.drawPath(segment, paint);
            }
        }
        paint.setAlpha(baseAlpha);
    }
}
