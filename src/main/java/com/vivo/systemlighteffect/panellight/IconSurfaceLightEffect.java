/*
 * Draws a blurred color-plate light for an icon-sized area and clips it to pixels already on the
 * canvas. The instance passes itself to addEffectNode, and onShapeChanged records the shape width
 * and re-derives the shader's scale and offset from it and the current ratio. Command 12002
 * changes that ratio, while 12001, 12003 and 12004 set the blur radius, shader alpha and
 * brightness.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.base.node.IEffectNode;
import com.vivo.systemlighteffect.shader.BaseColorPlateShader;

import java.util.Arrays;

public class IconSurfaceLightEffect extends BaseSurfaceLightEffect implements IEffectNode {
    private static final String TAG = "IconSurfaceLightEffect";

    /**
     * Kept so that onShapeChanged can reapply the last ratio when the width changes.
     */
    public float mScaleRatio = 1.0f;
    public float mBaseSize = 4;

    public float mWidth;
    /**
     * Restoring the layer through this paint applies SRC_IN, so the effect shows only where the
     * canvas beneath already has alpha.
     */
    public final Paint mLayerPaint = new Paint();

    public IconSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);
        setupNodes();
        setBlurRadius(mBaseSize);
        initAnimations();
        mLayerPaint.setBlendMode(BlendMode.SRC_IN);
        addEffectNode(this);
    }

    @Override
    public void onCommand(int op, Object... p) {
        super.onCommand(op, p);
        LogUtils.d(TAG, "[onDebug] op=" + op + ", params=" + Arrays.toString(p));
        // Each case casts p[0] to float, so it must be a boxed Float, and nothing here catches a
        // failed cast. Unlisted ops are handled only by super.onCommand.
        switch (op) {
            case 12001: {
                mBaseSize = (float) p[0];
                setBlurRadius(mBaseSize);
                break;
            }
            case 12002: {
                mScaleRatio = (float) p[0];
                applyScaleRatio(mWidth, mScaleRatio);
                break;
            }
            case 12003: {
                float alpha = (float) p[0];
                // While mColorPlateShader is null, alpha and brightness commands are ignored and
                // not stored.
                BaseColorPlateShader shader = mColorPlateShader;
                if (shader != null) {
                    shader.setAlpha(alpha);
                }
                break;
            }
            case 12004: {
                float brightness = (float) p[0];
                BaseColorPlateShader shader = mColorPlateShader;
                if (shader != null) {
                    shader.setBrightness(brightness);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        super.setEffectEnv(isNightMode, enableHdr, requestScene);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Composites the whole effect at once, rather than each node separately.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), mLayerPaint);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onShapeChanged(float left, float top, float width, float height) {
        mWidth = width;
        applyScaleRatio(mWidth, mScaleRatio);
    }

    @Override
    public void onPositionChanged(int left, int top) {
    }

    @Override
    public void onVisibilityChanged(int visibility) {
    }

    /**
     * Maps the screen width onto width times ratio. The offset is half the width the ratio adds:
     * width 270 with ratio 1.2 gives 27 before mEdgeRadius is subtracted. A zero width is skipped
     * to avoid dividing by it.
     */
    public final void applyScaleRatio(float width, float ratio) {
        LogUtils.d(TAG, "[setScaleRatio] width:" + width + ", scaleRatio:" + ratio);
        if (mColorPlateShader != null && width != 0) {
            // mWidth is 0 until onShapeChanged, so an earlier 12002 is applied there instead. For
            // example, a screen width of 1080 with width 270 and ratio 1 gives a scale of 4.
            float scale = getScreenWidth() / (width * ratio);
            mColorPlateShader.setScale(scale);
            float off = (ratio - 1.0f) * width / 2;
            mColorPlateShader.setOffset(off - mEdgeRadius, -mEdgeRadius);
        }
    }
}
