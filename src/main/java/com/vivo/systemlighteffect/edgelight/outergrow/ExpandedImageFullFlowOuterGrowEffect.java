/*
 * A full-flow outer glow with alpha scale 2, a default outer width of 162 and a blur of 52.
 * onParamChanged maps its own keys to colour-plate colours and bounds, outer width, blur,
 * blur-node radius, alpha scale and flow speed, and does not call the base handler.
 * setExpandedImageConfig limits the glow to a rectangle of the given size centred in the view.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;

import com.vivo.fastrenderengine.utils.LogUtils;

public class ExpandedImageFullFlowOuterGrowEffect extends FullFlowOuterGrowEffect {

    public ExpandedImageFullFlowOuterGrowEffect(Context context) {
        super(context);
        // The base constructor has already run the overridden setDefaultValues. Because progress
        // is 0, the new scale leaves the flow alpha at 0 until a fade-in.
        setAlphaScale(2.0f);
    }

    private void debugSurfaceLightBlurRadius(Object... args) {
        if (mColorPlateShader == null) {
            return;
        }

        // Non-positive radii become 0.01. A bad cast or empty args is caught and logged here,
        // whereas the other keys throw.
        try {
            float newBlurRadius = (float) args[0];
            if (newBlurRadius <= 0) {
                newBlurRadius = 0.01f;
            }
            applyBlurRadius(newBlurRadius);
        } catch (Exception e) {
            LogUtils.w("ExpandedImageFullFlowOuterGrowEffect", "debugSurfaceLightBlurRadius: " + e);
        }
    }

    @Override
    public void onParamChanged(int paramKey, Object... args) {
        switch (paramKey) {
            case 4012: {
                // The whole args array goes to the shader as it is.
                mColorPlateShader.setColorPlateColors(args);
                break;
            }
            case 4013: {
                mColorPlateShader.setColorPlateBounds(args);
                break;
            }
            case 1008: {
                // The setter only stores the value. The mesh that reads it is built in
                // onShapeChanged, so the effect is marked dirty as well as invalidated.
                setOuterWidth((float) args[0]);
                markDirty();
                invalidate();
                break;
            }
            case 1009: {
                setBlurRadius((float) args[0]);
                markDirty();
                invalidate();
                break;
            }
            case 4006: {
                float blurRadius = (float) args[0];
                // This changes only the blur node through setBlurRadius and does not invalidate.
                // Key 4001 goes through applyBlurRadius instead.
                mBlurNode.setBlurRadius(blurRadius);
                break;
            }
            case 4011: {
                float value = (float) args[0];
                setAlphaScale(value);
                break;
            }
            case 4001: {
                debugSurfaceLightBlurRadius(args);
                break;
            }
            case 4014: {
                setFlowSpeed((float) args[0]);
                break;
            }
        }
    }

    /**
     * Override，不要使用{@link FullFlowOuterGrowEffect}默认值
     */
    @Override
    public void setDefaultValues() {
        super.setDefaultValues();
        // 27 × 6 gives an outer width of 162.
        setOuterWidth(27f * 6);
        setBlurRadius(52f);
    }

    public void applyBlurRadius(float blurRadius) {
        if (mColorPlateShader != null) {
            mColorPlateShader.setRadius(blurRadius);
        }

        if (mBlurNode != null) {
            mBlurNode.setRadius(blurRadius);
        }
    }

    /**
     * The glow follows an image of the given size centred in the view, instead of the whole view.
     */
    public void setExpandedImageConfig(int imageWidth, int imageHeight) {
        // width and height are the view's. For example, with a 1080×2400 view and an 800×600
        // image, left is 140 and top is 900, giving the rect (140, 900, 940, 1500). An image
        // larger than the view gives negative offsets.
        float left = (width - imageWidth) / 2f;
        float top = (height - imageHeight) / 2f;
        setRectBounds(new android.graphics.RectF(left, top, left + imageWidth, top + imageHeight));
        invalidate();
    }

    /**
     * The int arguments are widened to float, then handled like keys 1008 and 1009 together.
     */
    public void setOuterWidthAndBlur(int outerWidth, int blur) {
        setOuterWidth(outerWidth);
        setBlurRadius(blur);
        markDirty();
        invalidate();
    }
}
