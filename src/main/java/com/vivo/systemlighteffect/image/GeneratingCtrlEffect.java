/*
 * Draws a two-layer glow effect. The icon layer is a blurred rect whose shader samples the
 * supplied bitmap. The control layer is a blurred rect whose shader draws five moving circles over
 * a background colour, bent by a four-value warp. setTexture builds both layers once, sizes them
 * from the view and registers enter, loop and exit animations under ids 5001, 5002 and 5003, which
 * onAnimationEvent plays. Enter and exit turn spring progress into per-frame deltas that
 * cross-fade the two layers. currentColor, savedColor and blendLevel are shared by the loop and
 * the exit, so the exit fades from the warp last shown.
 */
package com.vivo.systemlighteffect.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.SystemProperties;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.animation.SpringInterpolator;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.EngineDebugUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.shader.GeneratingCtrlShader;
import com.vivo.systemlighteffect.shader.GeneratingIconShader;
import com.vivo.systemlighteffect.utils.DebugUtils;

import unnamed.ShaderInputHelper;

/*
 * 前纹理/动效控制点
 */
public class GeneratingCtrlEffect extends BaseSurfaceLightEffect {

    /**
     * Scale of the shrunken state: the icon goes from 1 down to this and the control layer from
     * this up to 1, moving (1 - lightRatio) per unit of delta, so 0.7 gives a 0.3 change.
     */
    public static float lightRatio = 0.7f;

    // icon 图层
    public Bitmap texture = null;
    public CanvasRender.RectNode iconRect = null;
    public CanvasRender.BlurNode iconBlur = null;
    public GeneratingIconShader iconShader = null;
    /**
     * On enter iconFade falls while glowFade rises, and on exit the reverse; the glow blur radius
     * is always glowScale * glowFade.
     */
    public float iconFade = 1f, glowFade = 0f;
    /**
     * glowScale is the full glow radius set by the size listener (width / 72 * 20); iconScale
     * stays between lightRatio and 1.
     */
    public float glowScale = 0f, iconScale = 1f;

    // 动效
    public CanvasRender.RectNode ctrlRect = null;
    public CanvasRender.BlurNode ctrlBlur = null;
    /**
     * Starts at lightRatio so the control layer grows to 1 during enter.
     */
    public float ctrlScale = lightRatio;
    /**
     * Counted in units of width / 72: the applied radius is width / 72 * blurRadius, so 6 on a
     * 720-pixel width gives 60.
     */
    public int blurRadius = 6;
    public float brightness = 1f;
    public GeneratingCtrlShader ctrlShader = null;
    public float ctrlFade = 0f;

    public final float[] baseColor = {32f / 255f, 149f / 255f, 255f / 255f, 1f};

    /**
     * One entry per circle index 0 to 4, each with an RGBA colour, five three-value keyframes and
     * five size keyframes that apply() cycles through.
     */
    public final CircleRenderParams[] circleParams = {
            new CircleRenderParams(0, new float[]{35f / 255f, 206f / 255f, 1f, 1f},
                    new float[][]{{1f, 1f, 0f}, {-0.3f, 0.26f, 0.12f}, {0.52f, 0.14f, 0.26f}, {-0.08f, 0.6f, 1f}, {0.22f, -1f, -0.02f}},
                    new float[]{104, 104, 104, 73, 104}),
            new CircleRenderParams(1, new float[]{15f / 255f, 137f / 255f, 1f, 1f},
                    new float[][]{{-0.26f, 0.74f, 0.36f}, {-0.52f, -1f, -1f}, {1f, -0.08f, -0.46f}, {-0.32f, -0.5f, 1f}, {-0.9f, 0.16f, -0.68f}},
                    new float[]{77, 104, 73, 104, 106}),
            new CircleRenderParams(2, new float[]{166f / 255f, 122f / 255f, 1f, 1f},
                    new float[][]{{1f, -0.38f, 0.9f}, {-0.52f, -0.32f, 0.26f}, {0.62f, -1f, 1f}, {0.12f, 1f, 0.02f}, {-0.3f, 1f, 0.18f}},
                    new float[]{104, 104, 104, 104, 104}),
            new CircleRenderParams(3, new float[]{1f, 106f / 255f, 132f / 255f, 1f},
                    new float[][]{{-0.08f, 1f, 0.8f}, {0.5f, -0.7f, -0.42f}, {-1f, 0.8f, 0.6f}, {0.5f, -1f, 0.5f}, {-0.3f, 0.2f, 0.8f}},
                    new float[]{72, 124, 72, 72, 70}),
            new CircleRenderParams(4, new float[]{1f, 1f, 1f, 100f / 255f},
                    new float[][]{{0.02f, -0.14f, 1f}, {-0.24f, 0.42f, 1f}, {-0.4f, -0.18f, 1f}, {-0.22f, 0.5f, 1f}, {0.54f, -0.76f, 0.5f}},
                    new float[]{46, 48, 43, 50, 46})
    };

    /**
     * Five four-value warp keyframes cycled by applyLoopProgress; keyframe 0 is also what the
     * enter ramp scales in.
     */
    public final float[][] colorKeyframes = {
            {0.22f, 0.28f, 0.06f, 0.1f},
            {0.04f, 0.17f, 0.16f, 0.18f},
            {0.03f, 0.0f, 0.31f, 0.35f},
            {0.0f, 0.1f, 0.0f, 0.06f},
            {0.16f, 0.08f, 0.22f, 0.26f}
    };

    /**
     * currentColor is the warp last sent to the shader; savedColor is what applyExitProgress
     * scales down, refreshed by the ramp and by each loop step.
     */
    public final float[] currentColor = new float[4];
    public final float[] savedColor = new float[4];
    /**
     * loopPhase is the warp cycle position in [0, 1]; blendLevel in [0, 1] is the warp strength,
     * raised by the ramp and lowered by the exit.
     */
    public float loopPhase = 0f;
    public float blendLevel = 0f;

    public Animation enterAnimation = null;
    public Animation exitAnimation = null;

    /**
     * Callbacks use only the progress change since the last frame, kept in the LastProgress
     * fields, so values build up step by step and are clamped to their ranges.
     */
    public final SpringInterpolator enterInterpolator = new SpringInterpolator(0f, 1f, 0.8f, 0f);
    public final SpringInterpolator exitInterpolator = new SpringInterpolator(0f, 1f, 0.8f, 0f);
    public float enterLastProgress = 0f;
    public float exitLastProgress = 0f;

    public GeneratingCtrlEffect(Context ctx) {
        super(ctx);
        setMaskSaveLayer(false);
    }

    @Override
    public void exposeSelf(int code, Object... args) {
        switch (code) {
            case 10001:
                // Code 10001 returns this instance through the caller's array; args[0] must be a
                // GeneratingCtrlEffect[] with at least one slot. Other codes do nothing.
                GeneratingCtrlEffect[] output = (GeneratingCtrlEffect[]) args[0];
                output[0] = this;
                break;
        }
    }

    /**
     * Per-circle state: the keyframes are fixed at construction, while phase, size, currentColor
     * and the snapshot fields change as apply() runs.
     */
    public static class CircleRenderParams {
        public int index;
        public float[] baseColor, currentColor = new float[3];
        public float[][] colorKeys;
        public float[] sizeKeys;
        public float phase, size;
        public float[] savedColor = new float[3];
        /**
         * savedColor and startSize hold the snapshot taken by reset(); fadeProgress runs from 0 to
         * 1 across the exit.
         */
        public float startSize, fadeProgress;

        public CircleRenderParams(int circleIndex, float[] base, float[][] colors, float[] sizes) {
            this.index = circleIndex;
            this.baseColor = base;
            this.colorKeys = colors;
            this.sizeKeys = sizes;
        }

        /**
         * Must run before the exit-mode apply calls, which interpolate from this snapshot;
         * onAnimationEvent calls it when event 5003 starts.
         */
        public void reset() {
            fadeProgress = 0;
            savedColor[0] = currentColor[0];
            savedColor[1] = currentColor[1];
            savedColor[2] = currentColor[2];
            startSize = size;
        }

        public void update(GeneratingCtrlShader shader, float delta) {
            apply(shader, delta, false);
        }

        /**
         * In loop mode advances phase and interpolates between keyframes; in exit mode fades
         * linearly from the reset() snapshot to keyframe 0. Both results go to the shader under
         * this circle's index.
         */
        public void apply(GeneratingCtrlShader shader, float delta, boolean exitMode) {
            int fromIdx, toIdx;
            float t;
            if (!exitMode) {
                phase += delta;
                // Wraps once, which keeps phase in [0, 1] for any delta up to 1.
                if (phase > 1.0f) {
                    phase -= 1.0f;
                }
                // 5 个关键帧，每段占 0.2
                int segment = (int) Math.floor(phase / 0.2f);
                // Example: phase 0.5 gives segment 2, blending keyframe 2 toward 3 with t = (0.5 -
                // 0.4) * 5 = 0.5; the % 5 makes segment 4 blend back into keyframe 0, closing the
                // cycle.
                fromIdx = segment % 5;
                toIdx = (segment + 1) % 5;
                t = (phase - segment * 0.2f) * 5.0f;
                currentColor[0] = colorKeys[fromIdx][0] + t * (colorKeys[toIdx][0] - colorKeys[fromIdx][0]);
                currentColor[1] = colorKeys[fromIdx][1] + t * (colorKeys[toIdx][1] - colorKeys[fromIdx][1]);
                currentColor[2] = colorKeys[fromIdx][2] + t * (colorKeys[toIdx][2] - colorKeys[fromIdx][2]);
                size = sizeKeys[fromIdx] + t * (sizeKeys[toIdx] - sizeKeys[fromIdx]);
            } else {
                // Clamped, so later deltas hold the circle at keyframe 0 once the fade completes.
                fadeProgress = Math.min(1.0f, fadeProgress + delta);
                currentColor[0] = savedColor[0] + fadeProgress * (colorKeys[0][0] - savedColor[0]);
                currentColor[1] = savedColor[1] + fadeProgress * (colorKeys[0][1] - savedColor[1]);
                currentColor[2] = savedColor[2] + fadeProgress * (colorKeys[0][2] - savedColor[2]);
                size = startSize + fadeProgress * (sizeKeys[0] - startSize);
            }
            // The three interpolated values go out as the circle direction and the size as its
            // angle; the base colour is resent on each call.
            shader.setCircleDir(index, currentColor);
            shader.setCircleAngle(index, size);
            shader.setCircleColor(index, baseColor);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The layer is 200 pixels larger on each side, matching the nodes' -200 offset and +400
        // size, so blur spreading past the view is kept inside it until restore.
        canvas.saveLayer(
                getLeft() - 200, getTop() - 200,
                getRight() + 200, getBottom() + 200,
                null, Canvas.ALL_SAVE_FLAG
        );

        // Debug tuning re-reads brightness and blur radius from system properties on each draw,
        // defaulting to the current values; it touches ctrlBlur, so setTexture must have run. A
        // non-numeric brightness value makes parseFloat throw.
        if (DebugUtils.isEnableEffectParamsDebug()) {
            String prop = "persist.debug.systemeffect.generatingctrl.brightness";
            brightness = Float.parseFloat(SystemProperties.get(prop, "" + brightness));
            ctrlBlur.setBrightness(brightness);

            prop = "persist.debug.systemeffect.generatingctrl.blurradius";
            blurRadius = SystemProperties.getInt(prop, blurRadius);
            ctrlBlur.setBlurRadius(width / 72f * blurRadius);
        }
        super.onDraw(canvas);

        canvas.restore();
    }

    /**
     * Needs texture set. The rect at (200, 200) inside a blur node at (-200, -200) lines up with
     * the view origin, while the blur node keeps a 200-pixel margin for the glow, whose radius
     * starts at 0.
     */
    public final void initIconNode() {
        iconShader = new GeneratingIconShader(mContext);
        iconShader.setAlpha(1f);
        iconShader.setTexSize(texture.getWidth(), texture.getHeight());
        // CLAMP repeats the bitmap's edge pixels instead of tiling it past its size.
        ShaderInputHelper.setInputShader(iconShader, "uTex", new BitmapShader(texture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        iconShader.setScale(iconScale);

        Paint paint = new Paint();
        paint.setShader(iconShader);

        iconRect = new CanvasRender.RectNode(paint);
        iconRect.setPosition(200, 200);

        iconBlur = new CanvasRender.BlurNode(1.f, 0f);
        iconBlur.setPosition(-200, -200);
        iconBlur.setBlurEnabled(true);
        iconBlur.setChild(iconRect);
        addNode(iconBlur);
    }

    public final void initCtrlNode() {
        ctrlShader = new GeneratingCtrlShader(mContext);
        ctrlShader.setBgColor(baseColor);
        ctrlShader.setScale(ctrlScale);
        for (CircleRenderParams cp : circleParams) {
            // Delta 0 leaves each phase at 0, so this pushes keyframe 0 of every circle to the
            // shader.
            cp.update(ctrlShader, 0f);
        }

        Paint paint = new Paint();
        paint.setShader(ctrlShader);

        ctrlRect = new CanvasRender.RectNode(paint);
        ctrlRect.setPosition(200, 200);

        ctrlBlur = new CanvasRender.BlurNode(4.f, blurRadius);
        ctrlBlur.setPosition(-200, -200);
        ctrlBlur.setBlurEnabled(true);
        ctrlBlur.setChild(ctrlRect);
        addNode(ctrlBlur);
    }

    /**
     * The state name is shown only when engine debug text is on, centred in the view.
     */
    public final void drawDebugLabel(String text) {
        if (EngineDebugUtils.isEnableDrawDebugText()) {
            setDebugText(text);
            setDebugTextPosition(width / 2f, height / 2f);
        }
    }

    public void setTexture(Bitmap bitmap) {
        // Setup runs once: while ctrlRect is null it stores the bitmap and builds layers and
        // animations; later calls leave the texture and nodes unchanged.
        if (ctrlRect == null) {
            this.texture = bitmap;
            initIconNode();
            initCtrlNode();

            // On each resize the blur nodes get the 400-pixel margin and radii scale with width /
            // 72; width 720 gives a control blur of 60 and glowScale 200, and multiplying by
            // glowFade keeps the glow in step with the animation.
            setOnSizeChangedListener((newWidth, newHeight, oldWidth, oldHeight) -> {
                ctrlShader.setCanvasSize(newWidth, newHeight);
                ctrlRect.setSize(newWidth, newHeight);
                ctrlBlur.setSize(newWidth + 400, newHeight + 400);
                ctrlBlur.setBlurRadius(newWidth / 72f * blurRadius);

                iconShader.setCanvasSize(newWidth, newHeight);
                iconRect.setSize(newWidth, newHeight);
                iconBlur.setSize(newWidth + 400, newHeight + 400);
                glowScale = newWidth / 72f * 20;
                iconBlur.setBlurRadius(glowScale * glowFade);
            });

            // Registers the three animations under ids 5001, 5002 and 5003; onAnimationEvent plays
            // them.
            startEnterAnimation();
            startLoopAnimation();
            startExitAnimation();
        }
    }

    /**
     * Over 2000 ms the icon fades out and shrinks toward lightRatio while the glow and the control
     * layer fade in and the control layer grows to 1.
     */
    public final void startEnterAnimation() {
        enterAnimation = putAnimation(5001, new Animation(
                0, 2000,
                enterInterpolator, progress -> {
            // Works from the change since the last frame, so event 5001 must zero
            // enterLastProgress before playing.
            final float delta = progress - enterLastProgress;
            enterLastProgress = progress;

            iconFade = Math.max(0, iconFade - delta);
            iconShader.setAlpha(iconFade);
            glowFade = Math.min(1, glowFade + delta);
            iconScale = Math.max(lightRatio, iconScale - (1f - lightRatio) * delta);
            iconShader.setScale(iconScale);
            iconBlur.setBlurRadius(glowScale * glowFade);

            ctrlFade = Math.min(1.0f, ctrlFade + delta);
            ctrlShader.setAlpha(ctrlFade);
            ctrlScale = Math.min(1.0f, ctrlScale + delta * (1f - lightRatio));
            ctrlShader.setScale(ctrlScale);
        }));
    }

    public final void startLoopAnimation() {
        // delta is the callback's second value as a share of the 10000 period; 16 gives 0.0016 of
        // a cycle.
        Animation loopAnimation = new Animation(0, 10000, (progress, duration) -> {
            if (progress > 0f) {
                float delta = duration / 10000.f;
                for (CircleRenderParams cp : circleParams) {
                    cp.update(ctrlShader, delta);
                }
                if (blendLevel < 1.0f) {
                    // Until blendLevel reaches 1 the warp ramps in 12.5 times faster, taking 0.08
                    // of a cycle; loopPhase stays 0 meanwhile, so the loop then starts from
                    // keyframe 0.
                    applyEnterProgress(delta * 12.5f);
                } else {
                    applyLoopProgress(delta);
                }
            }
        });
        loopAnimation.setRepeat(2, -1);
        putAnimation(5002, loopAnimation);
    }

    /**
     * Over 800 ms this reverses the enter: icon back to full alpha and scale 1, glow and control
     * layer faded out, circles fading to keyframe 0 and the warp scaled down.
     */
    public final void startExitAnimation() {
        exitAnimation = putAnimation(5003, new Animation(
                0, 800,
                exitInterpolator, progress -> {
            final float delta = progress - exitLastProgress;
            exitLastProgress = progress;

            iconFade = Math.min(1, iconFade + delta);
            iconShader.setAlpha(iconFade);
            iconScale = Math.min(1, iconScale + (1f - lightRatio) * delta);
            iconShader.setScale(iconScale);
            glowFade = Math.max(0, glowFade - delta);
            iconBlur.setBlurRadius(glowScale * glowFade);

            ctrlFade = Math.max(0.0f, ctrlFade - delta);
            ctrlShader.setAlpha(ctrlFade);
            ctrlScale = Math.max(lightRatio, ctrlScale - (1f - lightRatio) * delta);
            ctrlShader.setScale(ctrlScale);

            // Exit mode reads the reset() snapshots taken when event 5003 started.
            for (CircleRenderParams cp : circleParams) {
                cp.apply(ctrlShader, delta, true);
            }
            applyExitProgress(delta);
        }));
    }

    @Override
    public void onAnimationEvent(int event) {
        switch (event) {
            case 5001: {
                drawDebugLabel("ENTER_GENERATING");
                enterLastProgress = 0f;
                loopPhase = 0f;
                playAnimation(5001);
                scheduleAnimation(5002);
            }
            break;
            case 5002: {
                drawDebugLabel("GENERATING");
                // reset params
                iconFade = 0f;
                iconShader.setAlpha(0f);
                iconScale = lightRatio;
                iconShader.setScale(iconScale);
                glowFade = 1f;
                iconBlur.setBlurRadius(glowScale * glowFade);
                ctrlFade = 1f;
                ctrlShader.setAlpha(ctrlFade);
                ctrlScale = 1f;
                ctrlShader.setScale(ctrlScale);

                playAnimation(5002);
            }
            break;
            case 5003: {
                drawDebugLabel("EXIT_GENERATING");
                exitLastProgress = 0f;
                // Snapshots each circle's shown colour and size so the exit fades from them.
                for (CircleRenderParams cp : circleParams) {
                    cp.reset();
                }
                loopPhase = 0f;
                playAnimation(5003);
            }
            break;
        }
    }

    /**
     * Scales keyframe 0 by blendLevel, so at 1 the warp equals the loop's start at loopPhase 0.
     * The unscaled keyframe is saved, so an exit begun mid-ramp, which scales it by blendLevel,
     * fades from what is shown.
     */
    public final void applyEnterProgress(float delta) {
        // Example: blendLevel 0.5 sends half of each keyframe-0 value.
        blendLevel = Math.min(1.0f, blendLevel + delta);
        currentColor[0] = colorKeyframes[0][0] * blendLevel;
        currentColor[1] = colorKeyframes[0][1] * blendLevel;
        currentColor[2] = colorKeyframes[0][2] * blendLevel;
        currentColor[3] = colorKeyframes[0][3] * blendLevel;
        System.arraycopy(colorKeyframes[0], 0, savedColor, 0, 4);
        ctrlShader.setWarp(currentColor);
    }

    /**
     * From blendLevel 1, a delta of 0.25 sends 0.75 of the saved warp; at 0 the warp is all zeros.
     */
    public final void applyExitProgress(float delta) {
        blendLevel = Math.max(0.0f, blendLevel - delta);
        currentColor[0] = savedColor[0] * blendLevel;
        currentColor[1] = savedColor[1] * blendLevel;
        currentColor[2] = savedColor[2] * blendLevel;
        currentColor[3] = savedColor[3] * blendLevel;
        ctrlShader.setWarp(currentColor);
    }

    /**
     * Interpolates the four warp values the way circles do, then saves them so an exit starts from
     * the current warp.
     */
    public final void applyLoopProgress(float delta) {
        loopPhase += delta;
        if (loopPhase > 1f) {
            loopPhase -= 1f;
        }

        // 5 个关键帧，每段占 0.2
        int segment = (int) Math.floor(loopPhase / 0.2f);
        // Example: loopPhase 0.9 gives segment 4, so keyframe 4 blends toward keyframe 0 with t =
        // 0.5, joining the cycle's end to its start.
        int idx = segment % 5;
        int next = (segment + 1) % 5;
        float t = (loopPhase - segment * 0.2f) * 5.0f;

        currentColor[0] = colorKeyframes[idx][0] + t * (colorKeyframes[next][0] - colorKeyframes[idx][0]);
        currentColor[1] = colorKeyframes[idx][1] + t * (colorKeyframes[next][1] - colorKeyframes[idx][1]);
        currentColor[2] = colorKeyframes[idx][2] + t * (colorKeyframes[next][2] - colorKeyframes[idx][2]);
        currentColor[3] = colorKeyframes[idx][3] + t * (colorKeyframes[next][3] - colorKeyframes[idx][3]);

        saveCurrentColor();
        ctrlShader.setWarp(currentColor);
    }

    /**
     * Values are copied rather than sharing the array, so applyExitProgress can write currentColor
     * without changing the fade source.
     */
    public final void saveCurrentColor() {
        savedColor[0] = currentColor[0];
        savedColor[1] = currentColor[1];
        savedColor[2] = currentColor[2];
        savedColor[3] = currentColor[3];
    }
}
