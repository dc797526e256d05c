package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.LogUtils;

import android.view.animation.PathInterpolator;

/**
 * Reveals a surface light from a point: a circle grows from the origin until it covers the
 * diffusion area, and everything outside it is erased (DST_OUT) with an alpha that goes from the
 * start alpha to the end alpha as the fade progresses. Start and end alpha 0 erase nothing, 1
 * hides everything outside the circle.
 */
public class DiffusionInNode extends CanvasRender.CanvasNode {

    /** Animation id the diffusion runs under. */
    public static final int ANIMATION_ID = 1003;
    public static final int DEFAULT_DURATION = 600;

    public final Context context;
    public float originX;
    public float originY;
    public float diffusionWidth;
    public float diffusionHeight;
    public float diffusionProgress;
    public float fadeProgress;
    public float startAlpha;
    public float endAlpha;
    public int duration = DEFAULT_DURATION;
    public Animation animation;

    public DiffusionInNode(Context context) {
        super(new Paint(Paint.ANTI_ALIAS_FLAG));
        this.context = context;
        paint.setColor(Color.BLACK);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void setOrigin(float x, float y) {
        this.originX = x;
        this.originY = y;
    }

    public void setDiffusionSize(float width, float height) {
        this.diffusionWidth = width;
        this.diffusionHeight = height;
    }

    public void setDiffusionProgress(float progress) {
        this.diffusionProgress = Math.max(0f, Math.min(1f, progress));
    }

    public void setFadeProgress(float progress) {
        this.fadeProgress = Math.max(0f, Math.min(1f, progress));
    }

    /** Moves both the circle and the fade. */
    public void setProgress(float progress) {
        setDiffusionProgress(progress);
        setFadeProgress(progress);
    }

    public void setStartAlpha(float alpha) {
        this.startAlpha = alpha;
    }

    public void setEndAlpha(float alpha) {
        this.endAlpha = alpha;
    }

    /** Radius that reaches the farthest corner of the area from the origin. */
    public float getMaxRadius() {
        float dx = Math.max(originX, diffusionWidth - originX);
        float dy = Math.max(originY, diffusionHeight - originY);
        return (float) Math.hypot(dx, dy);
    }

    public float getRadius() {
        return getMaxRadius() * diffusionProgress;
    }

    /** Alpha of the erasing outside the circle. */
    public float getEraseAlpha() {
        return startAlpha + (endAlpha - startAlpha) * fadeProgress;
    }

    /**
     * Registers the diffusion with the effect under {@link #ANIMATION_ID}: the circle grows and
     * the fade runs from 0 to 1, and the callback runs at the end. The effect starts it.
     */
    public void startAnimation(BaseCanvasEffect effect, Animation.EndCallback callback) {
        if (animation != null) {
            effect.removeAnimation(ANIMATION_ID, animation);
        }
        animation = new Animation(0, duration, new PathInterpolator(0.33f, 0f, 0.67f, 1f),
                (Animation.ProgressCallback) this::setProgress, callback);
        effect.addAnimation(ANIMATION_ID, animation);
    }

    /** Debug: args[0] is the duration in ms (Integer), args[1] optionally the start alpha. */
    public void onDebugCommand(Object[] args) {
        try {
            duration = ((Number) args[0]).intValue();
            if (animation != null) {
                animation.b(duration);
            }
            if (args.length > 1) {
                startAlpha = ((Number) args[1]).floatValue();
            }
        } catch (RuntimeException e) {
            LogUtils.w("DiffusionInNode", "onDebugCommand: " + e);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float alpha = getEraseAlpha();
        if (alpha <= 0f || width <= 0f || height <= 0f) {
            return;
        }
        paint.setAlpha(Math.round(Math.min(1f, alpha) * 255));
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, width, height, Path.Direction.CW);
        outside.addCircle(originX, originY, getRadius(), Path.Direction.CW);
        canvas.drawPath(outside, paint);
    }
}
