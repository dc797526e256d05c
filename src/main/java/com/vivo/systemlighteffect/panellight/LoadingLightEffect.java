package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * Surface light of a loading state: the colour plate, with a diffusion circle that grows from the
 * configured centre (animation 5001) once the loading starts.
 */
public class LoadingLightEffect extends BaseSurfaceLightEffect {

    private static final String TAG = "LoadingLightEffect";
    public static final int ANIM_DIFFUSION = 5001;

    public final LoadingDiffusionNode diffusionNode;
    public Animation diffusionAnimation;

    public LoadingLightEffect(Context context) {
        super(context, 201, 1f);
        setupNodes();
        initAnimations();
        setBlurRadius(6f);
        diffusionNode = new LoadingDiffusionNode(context);
        diffusionNode.setOnPreDrawListener(canvas -> canvas.clipPath(mClipPath));
        addNode(diffusionNode);
        addEffectNode(diffusionNode);
        diffusionAnimation = createDiffusionAnimation(diffusionNode.config.duration);
    }

    private Animation createDiffusionAnimation(int duration) {
        Animation animation = new Animation(0, duration, new PathInterpolator(0.2f, 0f, 0.1f, 1f),
                (Animation.ProgressCallback) diffusionNode::setDiffusionProgress);
        addAnimation(ANIM_DIFFUSION, animation);
        return animation;
    }

    public void applyDiffusionConfig(LoadingDiffusionNode.LoadingDiffusionConfig config) {
        LogUtils.d(TAG, "applyDiffusionConfig duration:" + config.duration);
        diffusionNode.applyConfig(config);
        diffusionAnimation.b(config.duration);
    }

    /**
     * Starts the diffusion from its beginning. With needStartTouchAnim the surface light fades in
     * (event 1001) along with it; with needScreenOnShow it is shown at once at full alpha.
     */
    public void startDiffusionAnim(boolean needStartTouchAnim, boolean needScreenOnShow) {
        LogUtils.d(TAG, "startDiffusionAnim touch:" + needStartTouchAnim + " screenOn:" + needScreenOnShow);
        setVisible(true);
        if (needScreenOnShow) {
            setCurrentAlpha(mTargetAlpha);
        }
        if (needStartTouchAnim) {
            onAnimationEvent(1001);
        }
        diffusionNode.setDiffusionProgress(0f);
        D(ANIM_DIFFUSION);
    }
}
