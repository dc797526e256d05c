/*
 * Draws a glowing arc that runs around the effect's outline on top of the surface plate. The arc
 * node strokes an inset copy of the outline. A rotated sweep gradient lights only a short stretch
 * of that stroke. The scan animation feeds its progress into setScanProgress, and each size change
 * also calls updateArc, so the path and gradient are rebuilt from the current scanAngle.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.SweepGradient;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * A scanning light: on top of the surface plate, a glowing arc runs around the shape's outline,
 * one turn per scan period (animation 3001, repeating).
 */
public class ArcScanLightEffect extends BaseSurfaceLightEffect {

    public static final int ANIM_SCAN = 3001;
    public static final int SCAN_PERIOD = 2000;

    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final CanvasRender.PathNode arcNode;
    public final Path outline = new Path();
    public float scanAngle;

    public ArcScanLightEffect(Context context) {
        super(context, 201, 1f);
        setupNodes();
        initAnimations();
        setBlurRadius(4f);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6f);
        arcPaint.setMaskFilter(new BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL));
        arcNode = new CanvasRender.PathNode(arcPaint);
        addNode(arcNode);
        // After a resize the arc is rebuilt at its current angle, so it follows the new shape
        // without waiting for the next animation frame.
        setOnSizeChangedListener((w, h, ow, oh) -> updateArc());
        Animation scan = new Animation(0, SCAN_PERIOD, (Animation.ProgressCallback) this::setScanProgress);
        scan.d(Animation.REPEAT_RESTART, -1);
        addAnimation(ANIM_SCAN, scan);
    }

    /** Turns the arc to progress × 360 degrees. */
    public void setScanProgress(float progress) {
        scanAngle = progress * 360f;
        updateArc();
    }

    public final void updateArc() {
        // Insetting by half the stroke width (3 pixels for the 6-pixel stroke) puts the stroke's
        // outer edge on the outline.
        getInsetPath(outline, arcPaint.getStrokeWidth() / 2f);
        arcNode.setPath(outline);
        float cx = getLeft() + getWidth() / 2f;
        float cy = getTop() + getHeight() / 2f;
        // The arc stays transparent for the first three quarters of the sweep, brightens to white
        // at 0.97 and drops at 1, giving a head with a tail about 79 degrees long.
        SweepGradient gradient = new SweepGradient(cx, cy,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, Color.WHITE, Color.TRANSPARENT},
                new float[]{0f, 0.75f, 0.97f, 1f});
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Rotating about the centre moves the head by scanAngle; progress 0.5 gives 180 degrees,
        // the opposite side.
        matrix.setRotate(scanAngle, cx, cy);
        gradient.setLocalMatrix(matrix);
        arcPaint.setShader(gradient);
    }

    @Override
    public void onAnimationEvent(int event) {
        super.onAnimationEvent(event);
        if (event == 1001 || event == 1003) {
            E(ANIM_SCAN);
        } else if (event == 1002) {
            N(ANIM_SCAN);
        }
    }
}
