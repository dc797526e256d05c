/*
 * Masks the light effect drawn by the base class with a gradient. A full-size rectangle node uses
 * a GradientBoardMaskShader in DST_IN mode, so it keeps existing pixels only as far as the
 * shader's alpha allows. dispatchDraw wraps the drawing in an offscreen layer so the mask acts on
 * this effect alone. onSizeChanged sizes the node and shader and loads default gradient settings
 * for the current state; commands 8001 and 8002 overwrite them, each only while the flag from
 * setBoardExpand matches its state.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.shader.GradientBoardMaskShader;

import java.util.Arrays;

public class GlobalSurfaceMaskLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "GlobalSurfaceMaskLightEffect";

    /**
     * Passed to setGradientType: in this class 0 goes with setBottomAlphas2 and 1 with
     * setBottomAlphas3.
     */
    public final int mCollapsedState = 0;
    public final int mExpandedState = 1;
    public boolean mIsExpand = false;

    public float mWidth;
    public float mHeight;

    public Paint mPaint2;
    public CanvasRender.RoundRectNode mRoundRectNode;
    public GradientBoardMaskShader mGradientBoardShader;

    public final float mStartOffset = 0.00f;
    public final float mMidStop = 0.4f;
    public final float mExpandedEdgeStop = 0.18f;
    public final float mExpandedFeather = 0.45f;
    public final float mCollapsedFeather = 0.32f;

    public GlobalSurfaceMaskLightEffect(Context context) {
        super(context, 101, 1f);
        setupNodes();
        setBlurRadius(50);
        initAnimations();
        initPaintAndShader(context);
    }

    @Override
    public void onCommand(int op, Object... p) {
        super.onCommand(op, p);
        LogUtils.d(TAG, "[onDebug] op=" + op + ", p=" + Arrays.toString(p));
        if (op == 8001) { // 页面展开更新
            try {
                if (mGradientBoardShader == null) {
                    LogUtils.e(TAG, "[onDebug] mGradientBoardShader == null");
                    return;
                }
                // Drops expanded updates while collapsed, so a late 8001 cannot overwrite the
                // collapsed gradient.
                if (!mIsExpand) {
                    return;
                }
                mGradientBoardShader.setGradientType(mExpandedState);
                // p must hold at least five Float values. A shorter array or a null or non-Float
                // element throws after setGradientType has already run, and the catch below logs
                // it.
                mGradientBoardShader.setBottomAlphas3((Float) p[1], (Float) p[3], (Float) p[4]);
                mGradientBoardShader.setAreaBottoms(mHeight, (Float) p[0], (Float) p[2]);
            } catch (Exception e) {
                LogUtils.e(TAG, "[onDebug] expand error:", e);
            }
        } else if (op == 8002) { // 页面未展开更新
            try {
                if (mGradientBoardShader == null) {
                    LogUtils.e(TAG, "[onDebug] mGradientBoardShader == null");
                    return;
                }
                if (mIsExpand) {
                    return;
                }
                mGradientBoardShader.setGradientType(mCollapsedState);
                mGradientBoardShader.setBottomAlphas2((Float) p[1], (Float) p[2]);
                // Only p[0] to p[2] are read, and the second area bottom is the complement of
                // p[0], so p[0] = 0.3 gives 0.7.
                mGradientBoardShader.setAreaBottoms(mHeight, (Float) p[0], 1.0f - ((Float) p[0]));
            } catch (Exception e) {
                LogUtils.e(TAG, "[onDebug] no expand error:", e);
            }
        }
    }

    public final void initPaintAndShader(Context context) {
        mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint2.setStyle(Paint.Style.FILL);
        // DST_IN scales the pixels already in the layer by this paint's alpha, so the shader's
        // gradient acts as a transparency mask rather than a color.
        mPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mGradientBoardShader = new GradientBoardMaskShader(context);
        mPaint2.setShader(mGradientBoardShader);
        mRoundRectNode = new CanvasRender.RoundRectNode(mPaint2);
        addNode(mRoundRectNode);
    }

    /**
     * Only stores the flag. The shader takes the new state at the next onSizeChanged or at the
     * matching 8001/8002 command.
     */
    public void setBoardExpand(boolean isExpand) {
        LogUtils.d(TAG, "[setSurfaceBoardExpand] isExpand:" + isExpand
                + ", getTargetId:" + getTargetId());
        mIsExpand = isExpand;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The layer, sized to the node, confines DST_IN to what super.dispatchDraw draws into it.
        // Without it, the mask would also cut into pixels already on the canvas.
        if (mRoundRectNode != null) {
            canvas.saveLayer(0, 0, mRoundRectNode.getWidth(), mRoundRectNode.getHeight(), null);
        }
        super.dispatchDraw(canvas);
        if (mRoundRectNode != null) {
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.d(TAG, "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh
                + ", Padding: ["
                + insetLeft + ", " + insetTop + ", " + insetRight + ", " + insetBottom + "]");
        // Subtracts the insets, so w = 1080 with left and right insets of 20 gives 1040, which the
        // node and shader share.
        mWidth = w - insetLeft - insetRight;
        mHeight = h - insetTop - insetBottom;
        if (mRoundRectNode != null) {
            mRoundRectNode.setSize(mWidth, mHeight);
            mRoundRectNode.setCornerRadius(0, 0);
        }
        if (mGradientBoardShader != null) {
            // Shader 宽高
            mGradientBoardShader.setSize(mWidth, mHeight);
        } else {
            // Skips the state defaults below when there is no shader.
            return;
        }
        if (mIsExpand) {
            mGradientBoardShader.setGradientType(mExpandedState);
            mGradientBoardShader.setBottomAlphas3(mStartOffset, mMidStop, mMidStop);
            mGradientBoardShader.setAreaBottoms(mHeight, mExpandedEdgeStop, mExpandedFeather);
        } else {
            mGradientBoardShader.setGradientType(mCollapsedState);
            mGradientBoardShader.setBottomAlphas2(mStartOffset, mMidStop);
            // The collapsed area bottoms are 0.32 and 0.68.
            mGradientBoardShader.setAreaBottoms(mHeight, mCollapsedFeather, 1.0f - mCollapsedFeather);
        }
    }
}
