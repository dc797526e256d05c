/*
 * Builds a surface light effect whose diffusion animation starts during construction: nodes, then
 * animations, then diffusion-in, whose end is forwarded to the registered callback. Drawing goes
 * through a layer composited with DST_OVER, so the effect lands beneath what the canvas already
 * holds.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * 渐变子效果
 */
public class BlendShapeGradientEffect extends BaseSurfaceLightEffect {
    public final Paint blendPaint = new Paint();
    public Animation.EndCallback endCallback;

    public BlendShapeGradientEffect(Context context) {
        super(context);
        setupNodes();
        initAnimations();
        // The field is read only when the animation ends, so a callback set later through
        // setEndCallback still fires if it is set before then. With no callback set, the end is
        // ignored.
        startDiffusionIn(new Animation.EndCallback() {
            @Override
            public void onEnd() {
                if (endCallback != null) {
                    endCallback.onEnd();
                }
            }
        });
        setDiffusionVisible(true);
        blendPaint.setBlendMode(BlendMode.DST_OVER);
    }

    /**
     * 设置渐变节点的起止透明度：true时为0，false时为1
     * @param visible 控制标志
     */
    public void setDiffusionVisible(boolean visible) {
        // The flag is inverted: true gives alpha 0 at both ends and false gives 1. A null node
        // leaves everything unchanged.
        if(!visible && mDiffusionNode != null) {
            mDiffusionNode.setStartAlpha(1.0f);
            mDiffusionNode.setEndAlpha(1.0f);
            return;
        }
        if(visible && mDiffusionNode != null) {
            mDiffusionNode.setStartAlpha(0.0f);
            mDiffusionNode.setEndAlpha(0.0f);
        }
    }

    public void setEndCallback(Animation.EndCallback endCallback) {
        this.endCallback = endCallback;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The layer covers the whole canvas, and restore composites it with blendPaint's DST_OVER
        // mode.
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), blendPaint);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void startAnimation(int animationId) {
        // 缩短渐变动画时长
        if(animationId == 1001 || animationId == 1002) {
            // The duration is set before super.startAnimation so the animation being started uses
            // it.
            getAnimationController().setDuration(30);
        }
        super.startAnimation(animationId);
    }
}
