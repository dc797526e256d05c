/*
 * Draws the base surface light into an offscreen layer and composites it back with SRC_IN, so the
 * light shows only where the canvas already has pixels, then washes it with a day or night tint.
 * The color plate shader is scaled so that the source width, times a ratio, maps onto the screen.
 * The width comes from onSourceBoundsChanged and the ratio from command 12002, and each call
 * reapplies the scale with the latest value of the other. Night mode from setEffectEnv picks the
 * tint, and command 12001 resets the blur radius from the stroke width.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.base.node.IEffectNode;

import java.util.Arrays;

public class TextSurfaceLightEffect
        extends BaseSurfaceLightEffect
        implements IEffectNode {
    /**
     * Last source width from onSourceBoundsChanged; it stays 0 until the first call, and
     * applyScaleRatio skips a width of 0, so it never divides by zero.
     */
    public float sourceWidth;
    public float scaleRatio;
    public float strokeWidth;
    public final Paint maskPaint;
    public boolean nightMode;
    public final Paint tintPaint;

    public TextSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);
        scaleRatio = 1.0f;
        strokeWidth = 4.0f;
        maskPaint = new Paint();
        nightMode = false;
        tintPaint = new Paint();
        setupNodes();
        tintPaint.setStyle(Paint.Style.FILL);
        updateTintColor(false);
        setBlurRadius(strokeWidth);
        initAnimations();
        // This paint is used only as the layer paint in onDraw, so SRC_IN keeps the whole layer,
        // effect and tint, only where the destination already has alpha.
        maskPaint.setBlendMode(BlendMode.SRC_IN);
        addEffectNode(this);
    }

    private void applyScaleRatio(float width, float ratio) {
        LogUtils.d("TextSurfaceLightEffect", "[setScaleRatio] width:" + width + ", scaleRatio:" + ratio);
        if (mColorPlateShader != null && width != 0) {
            // Shader scale maps the scaled source width onto the screen width. For example, screen
            // 1080, width 540 and ratio 1 give 2.0. A width of 0, before the first source bounds
            // change, is skipped; that change applies the ratio.
            float dst = getScreenWidth() / (width * ratio);
            mColorPlateShader.setScale(dst);
            float v = mEdgeRadius;
            // Shifts the shader left by the edge radius and, when the ratio grows, right by half
            // the added width: width 540, ratio 1.2 and edge radius 10 give -10 + 54 = 44.
            float moveX = -v + ((ratio - 1f) * width / 2);
            float moveY = -v;
            mColorPlateShader.setTranslate(moveX, moveY);
        }
    }

    private void updateTintColor(boolean nightMode) {
        if (nightMode) {
            // These are ARGB ints: about 20% opaque gray at night and about 6% opaque white by
            // day.
            tintPaint.setColor(0x339D9D9D);
        } else {
            tintPaint.setColor(0x0FFFFFFF);
        }
    }

    @Override
    public void onPositionChanged(int newX, int newY) {
    }

    @Override
    public void onCommand(int op, Object... params) {
        super.onCommand(op, params);
        LogUtils.d("TextSurfaceLightEffect", "[onDebug] op=" + op + ", params=" + Arrays.toString(params));
        switch (op) {
            case 12001: {
                // Params arrive as boxed Floats; the stroke width is kept and reused as the blur
                // radius.
                strokeWidth = (float) params[0];
                setBlurRadius(strokeWidth);
                break;
            }
            case 12002: {
                float ratio = (float) params[0];
                // Stored so that later source bounds changes keep applying this ratio.
                scaleRatio = ratio;
                applyScaleRatio(sourceWidth, ratio);
                break;
            }
            case 12003: {
                float v = (float) params[0];
                if (mColorPlateShader != null) {
                    mColorPlateShader.setPrimaryFactor(v);
                }
                break;
            }
            case 12004: {
                float v = (float) params[0];
                if (mColorPlateShader != null) {
                    mColorPlateShader.setSecondaryFactor(v);
                }
                break;
            }
        }
    }

    @Override
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        super.setEffectEnv(isNightMode, enableHdr, requestScene);
        nightMode = isNightMode;
        LogUtils.i("TextSurfaceLightEffect", "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        updateTintColor(isNightMode);
    }

    @Override
    public void onSourceBoundsChanged(float textWidth, float textHeight, float sourceWidth, float sourceHeight) {
        this.sourceWidth = sourceWidth;
        applyScaleRatio(this.sourceWidth, scaleRatio);
    }

    @Override
    public void onBitmapIndexChanged(int bitmapIndex) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The tint must be drawn before restore so the SRC_IN layer paint masks it together with
        // the effect.
        canvas.saveLayer(0f, 0f, getWidth(), getHeight(), maskPaint);
        super.onDraw(canvas);
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), tintPaint);
        canvas.restore();
    }

}
