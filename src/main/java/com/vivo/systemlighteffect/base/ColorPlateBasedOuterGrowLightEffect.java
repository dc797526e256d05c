package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.systemlighteffect.shader.BaseColorPlateShader;

/**
 * An outer glow coloured by a colour plate: the plate covers the shape plus the glow extension,
 * is blurred by the glow radius and clipped out of the shape itself, so it shows only around the
 * outside. Its paint alpha is the glow alpha (1 = 255). The plate scale can be widened to
 * a percentage (scale extend), at once or animated (animation 2100).
 */
public abstract class ColorPlateBasedOuterGrowLightEffect extends BaseOuterGrowEffect {

    public static final int ANIM_SCALE_EXTEND = 2100;
    public static final int SCALE_EXTEND_DURATION = 300;

    public BaseColorPlateShader mColorPlateShader;
    public Paint mPaint;
    public CanvasRender.RectNode mPlateNode;
    public CanvasRender.BlurNode mBlurNode;
    public final Path mShapePath = new Path();
    public float glowRadius = 40f;
    public float glowAlpha = 1f;
    public float scaleExtend = 1f;
    public float scaleExtendFrom = 1f;
    public float scaleExtendTo = 1f;
    public Animation scaleExtendAnimation;

    public ColorPlateBasedOuterGrowLightEffect(Context context, int colorMode, float colorPlateScale, float glowExtension) {
        super(context, colorMode, colorPlateScale, glowExtension);
    }

    /** Creates the plate, its blur and the diffusion node; the glow follows the shape from then on. */
    public void initColorPlateNode() {
        if (mColorPlateShader != null) {
            return;
        }
        mColorPlateShader = new BaseColorPlateShader(mContext, mColorMode, mColorPlateScale);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setShader(mColorPlateShader);
        mPlateNode = new CanvasRender.RectNode(mPaint);
        mBlurNode = new CanvasRender.BlurNode(1f, glowRadius);
        mBlurNode.setOnPreDrawListener(canvas -> canvas.clipOutPath(mShapePath));
        mBlurNode.addChild(mPlateNode);
        addNode(0, mBlurNode);
        setGlowAlpha(glowAlpha);
        initDiffusionNode();
        scaleExtendAnimation = new Animation(0, SCALE_EXTEND_DURATION,
                (Animation.ProgressCallback) p -> applyScaleExtend(scaleExtendFrom + (scaleExtendTo - scaleExtendFrom) * p));
        addAnimation(ANIM_SCALE_EXTEND, scaleExtendAnimation);
    }

    /** The colour plate of a glow around any shape (path), with G2 corners for rectangles. */
    public void set7ShapeAndPlate() {
        setRoundCorner(true);
        initColorPlateNode();
    }

    @Override
    public void updateShape() {
        super.updateShape();
        if (mColorPlateShader == null) {
            return;
        }
        getInsetPath(mShapePath, 0f);
        float w = getRightBound() - getLeftBound();
        float h = getBottomBound() - getTopBound();
        mBlurNode.setPosition(0f, 0f);
        mPlateNode.setPosition(getLeftBound(), getTopBound());
        mPlateNode.setSize(w, h);
        mColorPlateShader.setSize(w, h);
        mColorPlateShader.setScreenSize(getScreenWidth(), getScreenHeight());
        mColorPlateShader.setOffset(getLeftBound(), getTopBound());
        mColorPlateShader.update();
    }

    /** Advances the plate and redraws. */
    @Override
    public void refresh() {
        if (mColorPlateShader != null) {
            mColorPlateShader.update();
        }
        super.refresh();
    }

    @Override
    public void requestFrame() {
        refresh();
    }

    public void setGlowRadius(float radius) {
        this.glowRadius = radius;
        if (mBlurNode != null) {
            mBlurNode.r(radius);
        }
    }

    public void setGlowAlpha(float alpha) {
        this.glowAlpha = alpha;
        if (mPaint != null) {
            mPaint.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }

    public void setBrightness(float brightness) {
        if (mColorPlateShader != null) {
            mColorPlateShader.setBrightness(brightness);
        }
    }

    public void setSaturation(float saturation) {
        if (mColorPlateShader != null) {
            mColorPlateShader.setSaturation(saturation);
        }
    }

    public void setFlowSpeed(float speed) {
        if (mColorPlateShader != null) {
            mColorPlateShader.setFlowSpeed(speed);
        }
    }

    /** Widens the plate to percent / 100 of its size at once. */
    public void setScaleExtend(int percent) {
        if (scaleExtendAnimation != null) {
            scaleExtendAnimation.cancel();
        }
        applyScaleExtend(percent / 100f);
    }

    /** Widens the plate to percent / 100 of its size over SCALE_EXTEND_DURATION ms. */
    public void changeScaleExtend(int percent) {
        scaleExtendFrom = scaleExtend;
        scaleExtendTo = percent / 100f;
        if (scaleExtendAnimation == null) {
            applyScaleExtend(scaleExtendTo);
        } else {
            D(ANIM_SCALE_EXTEND);
        }
    }

    public final void applyScaleExtend(float scale) {
        this.scaleExtend = scale;
        if (mColorPlateShader != null) {
            mColorPlateShader.setScale(1f / scale);
            mColorPlateShader.update();
        }
        l();
    }
}
