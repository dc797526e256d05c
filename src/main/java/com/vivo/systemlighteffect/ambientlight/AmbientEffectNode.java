/*
 * Draws one blurred ambient light as a rounded-rectangle canvas node whose size, corners and
 * opacity all follow one progress value between a start shape and an end shape. The appear
 * animation feeds its progress to setProgress. The hide animation feeds 1 − p, and its second
 * callback calls and clears the pending hide listener. The change animation moves end size, radii
 * and centre between two snapshots taken by prepareChange. Setters of size, position, corners,
 * alpha and gradient end in layout, so fields written directly take effect only at the next
 * layout.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.animation.TimeInterpolator;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.ViewHdrUtils;

/**
 * One ambient light of an {@link AmbientLightEffect}: a blurred oval or rounded square that
 * appears by growing from its start size (and the animation start radius) to its end size around
 * its centre, and hides by shrinking back while fading. Size, corners and bounds can also move
 * over a duration (the change animation).
 */
public class AmbientEffectNode {

    public interface AnimationListener {
        void onAnimationEnd();
    }

    /**
     * An oval takes its corner radii from half its current width and height; a rounded square
     * interpolates its own radii.
     */
    public static final int SHAPE_OVAL = 1;
    public static final int SHAPE_ROUND_SQUARE = 2;
    public static final int DEFAULT_DURATION = 400;

    public final int type;
    public final int shape;
    /**
     * Shared with the canvas node, so colour, alpha, blur, shader and HDR changes made here show
     * on the drawn light.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final CanvasRender.RoundRectNode node = new CanvasRender.RoundRectNode(paint);
    public final Animation appearAnimation;
    public final Animation hideAnimation;
    public final Animation changeAnimation;
    public float centerX;
    public float centerY;
    public float startWidth;
    public float startHeight;
    public float endWidth;
    public float endHeight;
    public float radiusX;
    public float radiusY;
    public float animationStartRadius;
    public float alpha = 1f;
    public float lightEffect = 1f;
    public float blurRadius = 40f;
    public float hdrRatio = 1f;
    public int param;
    public float progress;
    public int[] gradientColors;
    public float[] gradientStarts;
    /**
     * Pending hide callback, cleared before it runs so that it fires once per hide.
     */
    public AnimationListener hideListener;
    /** Start and end of a running change: width, height, radius x, radius y, centre x, centre y. */
    public final float[] changeFrom = new float[6];
    public final float[] changeTo = new float[6];

    public AmbientEffectNode(int type, int shape) {
        this.type = type;
        this.shape = shape;
        node.setG2Corner(shape == SHAPE_ROUND_SQUARE);
        paint.setColor(Color.WHITE);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        PathInterpolator ease = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
        appearAnimation = new Animation(0, DEFAULT_DURATION, ease, (Animation.ProgressCallback) this::setProgress);
        // The hide animation runs progress backwards, so the light shrinks from its end size to
        // its start size while its alpha falls to 0.
        hideAnimation = new Animation(0, DEFAULT_DURATION, ease, (Animation.ProgressCallback) p -> setProgress(1f - p),
                () -> {
                    if (hideListener != null) {
                        // The field is cleared before the call, so a listener that starts another
                        // hide with a new listener keeps that new one.
                        AnimationListener listener = hideListener;
                        hideListener = null;
                        listener.onAnimationEnd();
                    }
                });
        changeAnimation = new Animation(0, DEFAULT_DURATION, ease, (Animation.ProgressCallback) this::applyChange);
    }

    public CanvasRender.RoundRectNode getCanvasNode() {
        return node;
    }

    public void setParams(float x, float y, float startWidth, float startHeight, float endWidth, float endHeight,
                          float rx, float ry) {
        this.centerX = x;
        this.centerY = y;
        this.startWidth = startWidth;
        this.startHeight = startHeight;
        this.endWidth = endWidth;
        this.endHeight = endHeight;
        this.radiusX = rx;
        this.radiusY = ry;
        layout();
    }

    /** 0 = start size and hidden, 1 = end size at full alpha. */
    public void setProgress(float progress) {
        this.progress = progress;
        layout();
    }

    /**
     * Width and height run linearly from start to end: start 100 and end 200 at progress 0.5 give
     * 150, placed so the centre stays put (left edge at centerX − 75).
     */
    public final void layout() {
        float w = startWidth + (endWidth - startWidth) * progress;
        float h = startHeight + (endHeight - startHeight) * progress;
        node.setSize(w, h);
        node.setPosition(centerX - w / 2f, centerY - h / 2f);
        // For rounded squares, a positive animationStartRadius is the corner radius at progress 0;
        // otherwise the target radii hold throughout. Start 10 and target 50 at progress 0.5 give
        // 30.
        float startRadius = animationStartRadius > 0f ? animationStartRadius : radiusX;
        float rx = shape == SHAPE_OVAL ? w / 2f : startRadius + (radiusX - startRadius) * progress;
        float ry = shape == SHAPE_OVAL ? h / 2f : (animationStartRadius > 0f ? animationStartRadius : radiusY)
                + (radiusY - (animationStartRadius > 0f ? animationStartRadius : radiusY)) * progress;
        node.setCornerRadius(rx, ry);
        // Clamped to 0..1 before scaling to 0..255, since alpha × lightEffect may exceed 1; 0.8 ×
        // 1 × 0.5 gives 0.4, so 102.
        paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha * lightEffect * progress)) * 255));
        // The gradient spans the current height, so it is rebuilt on every layout.
        applyGradient(w, h);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        layout();
    }

    public void setLightEffect(float lightEffect) {
        this.lightEffect = lightEffect;
        layout();
    }

    /**
     * Zero or a negative radius removes the mask filter; this touches only the paint, not the
     * layout.
     */
    public void setBlurRadius(float radius) {
        this.blurRadius = radius;
        paint.setMaskFilter(radius > 0f ? new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL) : null);
    }

    public void setRotationZ(float degrees) {
        node.setRotation(degrees);
    }

    public void setAnimationStartRadius(float radius) {
        this.animationStartRadius = radius;
        layout();
    }

    public void setAppearInterpolation(TimeInterpolator interpolator) {
        appearAnimation.c(interpolator);
    }

    public void setHideInterpolation(TimeInterpolator interpolator) {
        hideAnimation.c(interpolator);
    }

    public void setParam(int param) {
        this.param = param;
    }

    public void setG2Style(boolean g2) {
        node.setG2Corner(g2);
    }

    public void setHdrRatio(float ratio) {
        this.hdrRatio = ratio;
        // The flag passed with the ratio is true only for ratios above 1.
        ViewHdrUtils.setHdrInfo(paint, ratio > 1f, ratio);
    }

    /** Vertical gradient: colours with their start positions (0..1 from the top); null for plain white. */
    public void setGradient(int[] colors, float[] starts) {
        this.gradientColors = colors;
        this.gradientStarts = starts;
        layout();
    }

    private void applyGradient(float w, float h) {
        // No colours, fewer than two colours or a zero height leave the plain white paint colour.
        if (gradientColors == null || gradientColors.length < 2 || h <= 0f) {
            paint.setShader(null);
            return;
        }
        // Starts are used only when there is one per colour; otherwise LinearGradient spaces the
        // colours evenly.
        float[] positions = gradientStarts != null && gradientStarts.length == gradientColors.length ? gradientStarts : null;
        paint.setShader(new LinearGradient(0, 0, 0, h, gradientColors, positions, Shader.TileMode.CLAMP));
    }

    public void updateRadius(float rx, float ry) {
        this.radiusX = rx;
        this.radiusY = ry;
        layout();
    }

    /** Ends at the new end size, with the centre moved by (transX, transY). */
    public void updateSizeAndPosition(float endWidth, float endHeight, float transX, float transY) {
        this.endWidth = endWidth;
        this.endHeight = endHeight;
        // The translation adds to the current centre, so repeated calls accumulate.
        this.centerX += transX;
        this.centerY += transY;
        layout();
    }

    /** Prepares the change animation towards the target size, corners and centre over durationMs. */
    public void prepareChange(float width, float height, float rx, float ry, float cx, float cy, float durationMs) {
        // The current end size, radii and centre become the starting point, so a change begun
        // during another continues from where that one stands.
        changeFrom[0] = endWidth;
        changeFrom[1] = endHeight;
        changeFrom[2] = radiusX;
        changeFrom[3] = radiusY;
        changeFrom[4] = centerX;
        changeFrom[5] = centerY;
        changeTo[0] = width;
        changeTo[1] = height;
        changeTo[2] = rx;
        changeTo[3] = ry;
        changeTo[4] = cx;
        changeTo[5] = cy;
        // The duration is rounded to whole ms and kept non-negative before it goes to the change
        // animation.
        changeAnimation.b(Math.max(0, Math.round(durationMs)));
    }

    public final void applyChange(float p) {
        // Moves the end shape only: width from 200 to 300 at p 0.25 gives 225, and layout places
        // the light between its start and this end by progress.
        endWidth = changeFrom[0] + (changeTo[0] - changeFrom[0]) * p;
        endHeight = changeFrom[1] + (changeTo[1] - changeFrom[1]) * p;
        radiusX = changeFrom[2] + (changeTo[2] - changeFrom[2]) * p;
        radiusY = changeFrom[3] + (changeTo[3] - changeFrom[3]) * p;
        centerX = changeFrom[4] + (changeTo[4] - changeFrom[4]) * p;
        centerY = changeFrom[5] + (changeTo[5] - changeFrom[5]) * p;
        layout();
    }
}
