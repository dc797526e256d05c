/*
 * Same start-up path as the child gradient effect: nodes, animations, then a diffusion-in whose
 * end goes to the callback registered at that time, then zero diffusion alpha. It draws with the
 * base class unchanged, without its own layer or blend mode.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * 渐变父效果
 */
public class BlendShapeGradientParentEffect extends BaseSurfaceLightEffect {
    public Animation.EndCallback endCallback;

    public BlendShapeGradientParentEffect(Context context) {
        super(context);
        setupNodes();
        initAnimations();
        // The end callback field is read only when the animation ends. This means a callback set
        // after construction is still called.
        startDiffusionIn(new Animation.EndCallback() {
            @Override
            public void onEnd() {
                if (endCallback != null) {
                    endCallback.onEnd();
                }
            }
        });
        setDiffusionVisible(true);
    }

    /**
     * 设置渐变节点的起止透明度：true时为0，false时为1
     * @param visible 控制标志
     */
    public void setDiffusionVisible(boolean visible) {
        // true sets both alphas to 0 and false sets both to 1. A null node is skipped.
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
    public void startAnimation(int animationId) {
        // 缩短渐变动画时长
        if(animationId == 1001 || animationId == 1002) {
            // Applied before super starts the animation.
            getAnimationController().setDuration(30);
        }
        super.startAnimation(animationId);
    }
}
