/*
 * Draws a blurred color-plate light for a bubble shape, plus a translucent rounded-rectangle tint
 * whose color and blend mode follow night mode. onSizeChanged sizes the tint node to the view
 * minus insets with the base corner radius. onShapeChanged records the raw shape width and
 * recomputes the shader's scale and offset. Command 12001 changes the blur radius and 12002 the
 * scale ratio, while setEffectEnv switches color mode and tint. onDraw renders everything into an
 * offscreen layer the size of the node.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.base.node.IEffectNode;

import java.util.Arrays;

public class InnerBubbleSurfaceLightEffect extends BaseSurfaceLightEffect implements IEffectNode {

    private static final String TAG = "InnerBubbleSurfaceLightEffect";

    public float mWidth;
    /**
     * Stays 0 until onShapeChanged runs.
     */
    private float mShapeWidth;
    public float mHeight;
    public float mScaleRatio = 1.0f;
    public float mBaseSize = 4;
    public CanvasRender.RoundRectNode mRoundRectNode;
    public Paint mPaint3;
    /**
     * False until setEffectEnv runs, so the constructor applies the day tint.
     */
    public boolean mIsNightMode = false;

    public InnerBubbleSurfaceLightEffect(Context context) {
        super(context, 301, 1f);
        setupNodes();
        initAnimations();
        setBlurRadius(mBaseSize);
        initRenderNode(context);
        addEffectNode(this);
    }

    @Override
    public void onCommand(int op, Object... p) {
        super.onCommand(op, p);
        LogUtils.d(TAG, "[onDebug] op=" + op+", p="+ Arrays.toString(p));
        // p[0] must be a boxed Float for both cases. Other ops are handled only by
        // super.onCommand.
        switch (op) {
            case 12001: {
                mBaseSize = (float) p[0];
                setBlurRadius(mBaseSize);
                break;
            }
            case 12002: {
                // The 12002 command reuses the last raw shape width from onShapeChanged, and
                // falls back to mWidth, which onSizeChanged reduces by the insets.
                mScaleRatio = (float) p[0];
                applyScaleRatio(mShapeWidth > 0 ? mShapeWidth : mWidth, mScaleRatio);
                break;
            }
        }
    }

    private void applyScaleRatio(float width, float ratio) {
        LogUtils.d(TAG, "[setScaleRatio] width:" + width + ", scaleRatio:" + ratio);
        // A zero width skips the update. Screen width 1080, width 200 and ratio 1.5 give a scale
        // of 3.6.
        if (mColorPlateShader != null && width != 0) {
            float scale = getScreenWidth() / (width * ratio);
            mColorPlateShader.setScale(scale);
            // For example, width 200 and ratio 1.5 gives an offset of 50 before mEdgeRadius is
            // subtracted.
            float off = (ratio - 1.0f) * width / 2;
            mColorPlateShader.setOffset(off - mEdgeRadius, -mEdgeRadius);
        }
    }

    @Override
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        // Does not call the base setEffectEnv. Only night mode is acted on; enableHdr and
        // requestScene are only logged.
        LogUtils.i(TAG, "[setEffectEnv] isNightMode:" + isNightMode
                + ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        mIsNightMode = isNightMode;
        updateNightModeColor(isNightMode);
    }

    @Override
    public void onShapeChanged(float left, float top, float width, float height) {
        LogUtils.d(TAG, "[onShapeChanged] left:" + left + ", top:" + top
                + ", width:" + width + ", height:" + height);
        mShapeWidth = width;
        applyScaleRatio(width, mScaleRatio);
    }

    @Override
    public void onPositionChanged(int left, int top) {
    }

    @Override
    public void onVisibilityChanged(int visibility) {
    }

    /**
     * mPaint3 must exist before updateNightModeColor runs, because that method sets its color and
     * blend mode.
     */
    public final void initRenderNode(Context context) {
        mPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint3.setStyle(Paint.Style.FILL);
        updateNightModeColor(mIsNightMode);
        mRoundRectNode = new CanvasRender.RoundRectNode(mPaint3);
        addNode(mRoundRectNode);
    }

    public final void updateNightModeColor(boolean isNightMode) {
        if (isNightMode) {
            // Night uses color mode 302 and a white tint with OVERLAY, otherwise 301 and a grey
            // tint with DARKEN. Both colors have alpha byte 0x1A, about 10% opacity.
            setColorMode(302);
            mPaint3.setColor(0x1AFFFFFF);
            mPaint3.setBlendMode(null);
            mPaint3.setBlendMode(BlendMode.OVERLAY);
        } else {
            setColorMode(301);
            mPaint3.setColor(0x1A9D9D9D);
            mPaint3.setBlendMode(null);
            mPaint3.setBlendMode(BlendMode.DARKEN);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The layer keeps the tint's blend mode mixing with this effect's own pixels rather than
        // the canvas below. The matching null checks keep save and restore paired.
        if (mRoundRectNode != null) {
            canvas.saveLayer(0, 0, mRoundRectNode.getWidth(), mRoundRectNode.getHeight(), null);
        }
        super.onDraw(canvas);
        if (mRoundRectNode != null) {
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.d(TAG, "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh);
        // Unlike mShapeWidth, this excludes the insets, so the two can differ for the same view.
        mWidth = w - insetLeft - insetRight;
        mHeight = h - insetTop - insetBottom;
        if (mRoundRectNode != null) {
            mRoundRectNode.setSize(mWidth, mHeight);
            // Uses the base corner radius on both axes, where the global mask uses zero.
            mRoundRectNode.setCornerRadius(mCornerRadius, mCornerRadius);
        }
    }
}
