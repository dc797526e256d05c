/*
 * Plays a scan light over a rounded rectangle: a wave shader whose base level rises while its
 * humps flatten, an alpha fade, a blur pass and an HDR boost, each driven by animation fractions.
 * The alpha fade, the wave bounce and the blur are all registered under id 3001, which
 * onAnimationEvent plays. The bounce sets scanRunning while it runs, so a repeated 3001 event is
 * dropped. A size change on either node recomputes scanWidth and scanHeight without the insets and
 * rebuilds waveParams, which the wave animation and the debug commands also edit in place.
 * setEffectEnv and setScanViewExpand choose the alpha, shrink, blur offset and bounce for night
 * mode, scene and expanded state.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.vivo.fastrenderengine.animation.SpringInterpolator;
import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.ViewHdrUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.bean.ScanInitValue;
import com.vivo.systemlighteffect.interfaces.IAnimationStateLightEffectListener;
import com.vivo.systemlighteffect.shader.WavesScanLightShader;

import java.util.Arrays;

public class WavesNoBoundScanLightEffect extends BaseSurfaceLightEffect {
    public Paint paint;
    public WavesScanLightShader scanShader;
    /**
     * Three rows of five humps: x positions and sigmas scale with scanWidth, while heights are
     * absolute. updateShaderParams rebuilds the rows on every size change, which discards edits
     * made by the wave animation or by commands 6001 to 6003.
     */
    public float[][] waveParams;
    public boolean scanRunning;
    public float maxBlurRadius;
    public float blurRadius;
    /**
     * Extra HDR intensity at the start of the bounce: intensity is 1 + bounceOffset * (1 -
     * fraction), so 1.2 gives 2.2 at the start and falls to 1.
     */
    public float bounceOffset;
    public float shrinkFactor;
    public float scanAlpha;
    public float blurOffset;
    public CanvasRender.RoundRectNode roundRectNode;
    public final Animation scanAnimation;
    /**
     * Duration in ms and bounce for the expanded fade; collapseSpringParams holds the pair used
     * when collapsed.
     */
    public final float[] springParams;
    public final float[] collapseSpringParams;
    public SpringInterpolator springInterpolator;
    public boolean expanded;
    public final float animationDuration;
    /**
     * In these three arrays, index 0 holds the expanded value and index 1 the collapsed one;
     * setScanViewExpand copies them into shrinkFactor, scanAlpha and blurOffset.
     */
    public final float[] expandShrinkFactors;
    public final float[] expandAlphas;
    public final float[] expandBlurOffsets;
    public boolean nightMode;
    public IAnimationStateLightEffectListener animationListener;
    public int scanHeight;
    public int scanWidth;

    public WavesNoBoundScanLightEffect(Context context) {
        super(context);
        scanRunning = false;
        maxBlurRadius = 15.0f;
        blurRadius = 4.0f;
        bounceOffset = 1.2f;
        shrinkFactor = 0.88f;
        scanAlpha = 0.6f;
        blurOffset = 0.0f;
        springParams = new float[]{2000.0f, 0.05f};
        collapseSpringParams = new float[]{1500.0f, 0.15f};
        // The interpolator takes the duration in seconds, so 2000 ms becomes 2.0.
        springInterpolator = new SpringInterpolator(0.0f, 1.0f, springParams[0] / 1000.0f, springParams[1], 1);
        expanded = true;
        animationDuration = 1300.0f;
        expandShrinkFactors = new float[]{0.88f, 0.78f};
        expandAlphas = new float[]{0.6f, 0.36f};
        expandBlurOffsets = new float[]{0.0f, 4.0f};
        nightMode = false;
        // Created before initScanNodes because that method registers it and retunes it through
        // setScanAlphaParams.
        scanAnimation = new Animation(250, (int) springParams[0], springInterpolator, f -> updateScanAlpha(f),
                () -> {
                    // Forces the final fraction so the shader alpha ends at exactly 0 whatever
                    // value the spring left, then notifies the listener if one is set.
                    updateScanAlpha(1.0f);
                    if (animationListener != null) {
                        LogUtils.d("WavesNoBoundScanLightEffect", "scan animation alpha onEnd");
                        animationListener.onEnd();
                    }
                });
        initScanNodes();
    }

    private void initScanNodes() {
        LogUtils.d("WavesNoBoundScanLightEffect", "[WavesNoBoundScanLightEffect]");
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        scanShader = new WavesScanLightShader(mContext);
        scanShader.setDownGradientFactor(0.4F);
        updateShaderParams();
        paint.setShader(scanShader);
        roundRectNode = new CanvasRender.RoundRectNode(paint);
        roundRectNode.setG2Corner(useG2Corner);
        addNode(roundRectNode);
        mBlurNode = new CanvasRender.BlurNode(blurRadius, 1.0f);
        mBlurNode.o(roundRectNode);
        roundRectNode.setOnSizeChangedListener((w, h, oldW, oldH) -> {
            LogUtils.d("WavesNoBoundScanLightEffect", "[setOnSizeChangedListener] mScanNode w:" + w + ", h:" + h);
            // Subtracts the insets, so width 1080 with 20 on each side gives 1040, then resizes
            // both nodes and rebuilds the shader params. The blur node listener repeats this
            // because either node may be the one attached at a given time.
            scanWidth = w - insetLeft - insetRight;
            scanHeight = h - insetTop - insetBottom;
            if (roundRectNode != null) {
                roundRectNode.m(scanWidth, scanHeight);
                roundRectNode.setCornerRadius(mCornerRadius, mCornerRadius);
            }
            if (mBlurNode != null) {
                mBlurNode.k(getLeft(), getTop());
                mBlurNode.m(scanWidth, scanHeight);
            }
            updateShaderParams();
        });
        mBlurNode.setOnSizeChangedListener((w, h, oldW, oldH) -> {
            LogUtils.d("WavesNoBoundScanLightEffect", "[setOnSizeChangedListener] mBlurNode w:" + w + ", h:" + h);
            scanWidth = w - insetLeft - insetRight;
            scanHeight = h - insetTop - insetBottom;
            if (roundRectNode != null) {
                roundRectNode.m(scanWidth, scanHeight);
                roundRectNode.setCornerRadius(mCornerRadius, mCornerRadius);
            }
            if (mBlurNode != null) {
                mBlurNode.k(getLeft(), getTop());
                mBlurNode.m(scanWidth, scanHeight);
            }
            updateShaderParams();
        });
        addAnimation(3001, scanAnimation);
        float[] springParams = this.springParams;
        // Starts the fade with the expanded spring values.
        setScanAlphaParams(springParams[0], springParams[1]);
        SpringInterpolator bounceInterpolator = new SpringInterpolator(0f, 1f, 1.2f, 0.1f, 1);
        // Bounce animation: scanRunning is true from its start to its end, the window in which
        // onAnimationEvent drops a new 3001. In night mode it skips HDR entirely.
        addAnimation(3001, new Animation(0, 1200, bounceInterpolator,
                () -> scanRunning = true,
                f -> {
                    updateWaveShader(f);
                    if (!nightMode)
                        applyHdrInfo(true, 1f + bounceOffset * (1 - f));
                },
                () -> {
                    scanRunning = false;
                    // Returns the wave to its fraction-0 state: base level at full height, the
                    // original middle hump heights and gradient factor 1.
                    updateWaveShader(0f);
                    if (!nightMode)
                        applyHdrInfo(false, 1f);
                }));
        // The blur animation swaps the sharp rectangle for the blur node on start and swaps it
        // back on end, so only one of the two is drawn.
        addAnimation(3001, new Animation(250, 750, new LinearInterpolator(),
                () -> {
                    removeNode(roundRectNode);
                    addNode(mBlurNode);
                },
                f -> updateBlur(f), () -> {
            updateBlur(0f);
            removeNode(mBlurNode);
            addNode(roundRectNode);
        }));
    }

    private void updateShaderParams() {
        if (scanShader != null) {
            scanShader.setAlpha(0f);
            // A base level equal to scanHeight is the same state updateWaveShader gives at
            // fraction 0.
            scanShader.setBaseLevel(1f * scanHeight);
            scanShader.setSize(scanWidth, scanHeight);
            scanShader.setGradientFactor(1f);
        }
        int width = scanWidth;
        // Hump x positions run from 5% to 100% of the width; row 1, the heights, is the only
        // unscaled row.
        waveParams = new float[][]{
                {0.05f * width, 0.3f * width, 0.53f * width, 0.82f * width, 1.0f * width},
                {52f, -65f, -65f, 26f, -13f},
                {0.27f * width, 0.38f * width, 0.23f * width, 0.0f * width, 0.0f * width},
        };
    }

    private void setBlurNodeSizeListener() {
        mBlurNode.setOnSizeChangedListener((w, h, oldW, oldH) -> {
            LogUtils.d("WavesNoBoundScanLightEffect", "[setOnSizeChangedListener] mBlurNode w:" + w + ", h:" + h);
            scanWidth = w - insetLeft - insetRight;
            scanHeight = h - insetTop - insetBottom;
            if (roundRectNode != null) {
                roundRectNode.m(scanWidth, scanHeight);
                roundRectNode.setCornerRadius(mCornerRadius, mCornerRadius);
            }
            if (mBlurNode != null) {
                mBlurNode.k(getLeft(), getTop());
                mBlurNode.m(scanWidth, scanHeight);
            }
            updateShaderParams();
        });
    }

    private void applyHdrInfo(boolean enabled, float hdrIntensity) {
        if (paint != null)
            ViewHdrUtils.setHdrInfo(paint, enabled, hdrIntensity);
    }

    private void updateScanAlpha(float fraction) {
        // Clamped so that a spring overshoot past 1 cannot push the alpha below zero; fraction 0
        // gives scanAlpha and fraction 1 gives 0.
        if (fraction > 1f) fraction = 1f;
        if (scanShader != null)
            scanShader.setAlpha((1f - fraction) * scanAlpha);
    }

    private void updateBlur(float fraction) {
        if (fraction > 1f) fraction = 1f;
        // The radius runs from blurOffset + 1 to maxBlurRadius + 1: 1 to 16 when expanded and 5 to
        // 16 when collapsed.
        if (mBlurNode != null)
            mBlurNode.r(blurOffset + ((maxBlurRadius - blurOffset) * fraction + 1f));
    }

    private void updateWaveShader(float fraction) {
        if (fraction > 1f) fraction = 1f;
        if (scanShader != null) {
            // With height 1000 and shrink 0.88, the base level moves from 1000 at fraction 0 to
            // 120 at fraction 1.
            scanShader.setBaseLevel((1f - fraction * shrinkFactor) * scanHeight);
            // Both middle humps get shallower as the fraction grows: -65 at 0 and -45.5 at 1.
            waveParams[1][1] = (1 - 0.3f * fraction) * (-65);
            waveParams[1][2] = waveParams[1][1];
            scanShader.setHumps(waveParams[0], waveParams[1]);
            scanShader.setHumpSigma(waveParams[2]);
            // Over the last fifth, the gradient factor falls linearly from 1 at 0.8 to 0.4 at 1;
            // for example, 0.9 gives 0.7.
            if (fraction > 0.8f) {
                scanShader.setGradientFactor(0.6f * (1 - fraction) / (1f - 0.8f) + 0.4f);
            } else {
                scanShader.setGradientFactor(1f);
            }
        }
    }

    @Override
    public void onCommand(int op, Object... params) {
        super.onCommand(op, params);
        LogUtils.d("WavesNoBoundScanLightEffect", "[onDebug] op=" + op + ", params=" + Arrays.toString(params));
        switch (op) {
            case 6001: {
                // params[0] is the hump index and params[1] a fraction of scanWidth; the change
                // lasts until the next size change rebuilds waveParams.
                int i = (int) params[0];
                float width = (float) params[1];
                waveParams[0][i] = width * scanWidth;
                scanShader.setHumps(waveParams[0], waveParams[1]);
                break;
            }
            case 6002: {
                int i = (int) params[0];
                float height = (float) params[1];
                // The height is given here as a fraction of scanHeight, while the built-in heights
                // are absolute.
                waveParams[1][i] = height * scanHeight;
                scanShader.setHumps(waveParams[0], waveParams[1]);
                break;
            }
            case 6003: {
                int i = (int) params[0];
                float sigma = (float) params[1];
                waveParams[2][i] = sigma * scanWidth;
                scanShader.setHumpSigma(waveParams[2]);
                break;
            }
            case 6004: {
                if (scanShader != null) {
                    // The params are the base level as a fraction of scanHeight, the shader alpha,
                    // and an optional new scanAlpha used by later fades.
                    scanShader.setBaseLevel((float) params[0] * scanHeight);
                    scanShader.setAlpha((float) params[1]);
                    if (params.length > 2) scanAlpha = (float) params[2];
                }
                break;
            }
            case 6005: {
                // params[0] is the peak radius and params[1] the node radius. A changed node
                // radius replaces the blur node, links it to the rectangle and reinstalls the size
                // listener.
                int blur = (int) params[1];
                if (this.blurRadius != blur) {
                    this.blurRadius = blur;
                    removeNode(mBlurNode);
                    mBlurNode = new CanvasRender.BlurNode(blurRadius, 1.0f);
                    mBlurNode.o(roundRectNode);
                    setBlurNodeSizeListener();
                }
                maxBlurRadius = (int) params[0];
                // Shows the blur at its peak right away by swapping the rectangle out.
                mBlurNode.r(1f + maxBlurRadius);
                removeNode(roundRectNode);
                addNode(mBlurNode);
                break;
            }
            case 6006: {
                ScanInitValue scanValue = (ScanInitValue) params[1];
                // Reports hump params[0] back as ratios of the current size, the inverse of
                // commands 6001 to 6003.
                scanValue.positionRatio = waveParams[0][(int) params[0]] / scanWidth;
                scanValue.heightRatio = waveParams[1][(int) params[0]] / scanHeight;
                scanValue.sigmaRatio = waveParams[2][(int) params[0]] / scanWidth;
                break;
            }
            case 6012: {
                // The command takes the full peak HDR intensity, so 2.2 restores the default
                // offset of 1.2.
                bounceOffset = (float) params[0] - 1f;
                break;
            }
        }
        // Runs for every op, known or not.
        requestRender();
    }

    @Override
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        super.setEffectEnv(isNightMode, enableHdr, requestScene);
        nightMode = isNightMode;
        LogUtils.i("WavesNoBoundScanLightEffect", "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        // Scene 1000 changes only the expanded alpha, which takes effect at the next
        // setScanViewExpand(true). Scene 3000 changes scanAlpha directly. In both scenes, night
        // mode also zeroes bounceOffset, so HDR intensity stays at 1.
        if (requestScene == 1000) {
            if (isNightMode) {
                bounceOffset = 0f;
                expandAlphas[0] = 0.2f;
            } else {
                expandAlphas[0] = 0.6f;
                bounceOffset = 1.2f;
            }
        } else if (requestScene == 3000) {
            if (isNightMode) {
                bounceOffset = 0f;
                scanAlpha = 0.2f;
            } else {
                scanAlpha = 0.6f;
                bounceOffset = 1.2f;
            }
        }
    }

    public void setAnimationStateLightEffectListener(IAnimationStateLightEffectListener listener) {
        LogUtils.d("WavesNoBoundScanLightEffect", "[setAnimationStateLightEffectListener] :" + listener);
        animationListener = listener;

    }

    @Override
    public void onAnimationEvent(int animationId) {
        LogUtils.d("WavesNoBoundScanLightEffect", "[startAnimation] animationId:" + animationId);
        switch (animationId) {
            case 3001:
                // Dropping the repeat keeps the bounce from restarting partway through.
                if (scanRunning) {
                    LogUtils.w("WavesNoBoundScanLightEffect", "[startAnimation] AnimScanRunning.");
                    return;
                }
                playAnimation(3001);
                break;

            case 3002:
                playAnimation(3002);
                break;
        }
    }

    public final void setScanAlphaParams(float duration, float bounceFactor) {
        LogUtils.d("WavesNoBoundScanLightEffect", "[setScanAnimationAlphaParams], duration:" + duration + ", bounce:" + bounceFactor);
        if (springInterpolator != null) {
            // The duration arrives in ms: the interpolator gets it in seconds along with the
            // bounce, and the animation gets the truncated ms along with the interpolator.
            springInterpolator.f(duration / 1000f, bounceFactor);
        }
        if (scanAnimation != null) {
            scanAnimation.b((int) duration);
            scanAnimation.c(springInterpolator);
        }
    }

    public void setScanViewExpand(boolean isExpanded) {
        LogUtils.d("WavesNoBoundScanLightEffect", "[setScanViewExpand]:" + isExpanded);
        expanded = isExpanded;
        // Expanded selects index 0 of the three arrays and the springParams fade; collapsed
        // selects index 1 and collapseSpringParams.
        if (isExpanded) {
            shrinkFactor = expandShrinkFactors[0];
            scanAlpha = expandAlphas[0];
            blurOffset = expandBlurOffsets[0];
            float[] springParams = this.springParams;
            setScanAlphaParams(springParams[0], springParams[1]);
        } else {
            shrinkFactor = expandShrinkFactors[1];
            scanAlpha = expandAlphas[1];
            blurOffset = expandBlurOffsets[1];
            float[] collapseParams = this.collapseSpringParams;
            setScanAlphaParams(collapseParams[0], collapseParams[1]);
        }
    }



}
