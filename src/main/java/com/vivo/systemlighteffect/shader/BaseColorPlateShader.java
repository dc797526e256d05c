/*
 * Keeps the state of a screen-space colour plate and feeds it to the runtime shader below. Setters
 * only store values; update() advances the drift time and any palette blend from the uptime clock,
 * then pushes every uniform, so a change reaches the drawing only after the next update(). The
 * constructor sets the mode's palette without animation and calls update() once, so the shader has
 * valid uniforms before the first frame.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RuntimeShader;
import android.os.SystemClock;

/**
 * The colour plate behind surface and outer-glow lights: four soft colour blobs that drift over a
 * screen-sized field. The effect draws a rectangle with this shader; the plate is placed in screen
 * space, so the offset (the effect's position) keeps it still while the effect moves. The colour
 * mode picks the palette, blob size and the blur the effect uses; update() advances the drift
 * and any palette change, and pushes everything to the shader.
 */
public class BaseColorPlateShader extends RuntimeShader {

    /**
     * Each pixel is mapped to screen space as (coord + offset) * scale + translate and divided by
     * the screen size, so blob positions and radius are fractions of the screen. Each blob centre
     * drifts by its amplitude times sin(time + i * 1.7). Its weight is exp(-d²), where d is the
     * distance in blob radii, so d = 1 gives about 0.37. The colour is the weighted average, and
     * alpha is the summed weight times uFlowBloom, capped at uMaxBloom. The output is
     * premultiplied.
     */
    public static final String SOURCE =
            "uniform float2 uSize;\n"
            + "uniform float2 uScreenSize;\n"
            + "uniform float2 uOffset;\n"
            + "uniform float2 uTranslate;\n"
            + "uniform float uScale;\n"
            + "uniform float uTime;\n"
            + "uniform float uBlobRadius;\n"
            + "uniform float4 uBlobs[4];\n"
            + "uniform half4 uColors[4];\n"
            + "uniform float uPrimary;\n"
            + "uniform float uSecondary;\n"
            + "uniform float uBrightness;\n"
            + "uniform float uSaturation;\n"
            + "uniform float uAlpha;\n"
            + "uniform float uMaxBloom;\n"
            + "uniform float uFlowBloom;\n"
            + "half4 main(float2 coord) {\n"
            + "    float2 screen = (coord + uOffset) * uScale + uTranslate;\n"
            + "    float2 p = screen / max(uScreenSize, float2(1.0));\n"
            + "    half3 color = half3(0.0);\n"
            + "    float weight = 0.0;\n"
            + "    for (int i = 0; i < 4; i++) {\n"
            + "        float2 c = uBlobs[i].xy + uBlobs[i].zw * sin(uTime + float(i) * 1.7);\n"
            + "        float d = length(p - c) / max(uBlobRadius, 0.001);\n"
            + "        float w = exp(-d * d) * (i < 2 ? uPrimary : uSecondary);\n"
            + "        color += uColors[i].rgb * w;\n"
            + "        weight += w;\n"
            + "    }\n"
            + "    color /= max(weight, 0.0001);\n"
            + "    float grey = dot(color, half3(0.299, 0.587, 0.114));\n"
            + "    color = mix(half3(grey), color, uSaturation) * uBrightness;\n"
            + "    float a = clamp(weight * uFlowBloom, 0.0, uMaxBloom) * uAlpha;\n"
            + "    return half4(clamp(color, 0.0, 1.0) * a, a);\n"
            + "}\n";

    /** Surface light palette. */
    public static final int MODE_SURFACE = 201;
    /** Outer glow palette. */
    public static final int MODE_OUTER_GROW = 301;
    /** Milliseconds a palette change takes when animated. */
    public static final long COLOR_ANIM_MS = 300;

    /**
     * Each palette holds four ARGB colours, one per blob; in the shader, blobs 0 and 1 are
     * weighted by uPrimary and blobs 2 and 3 by uSecondary.
     */
    public static final int[] SURFACE_COLORS = {0xFF6F7CFF, 0xFFB36BFF, 0xFF4FD1FF, 0xFFFF7AB8};
    public static final int[] OUTER_GROW_COLORS = {0xFF7A5CFF, 0xFF2FC7FF, 0xFFFF5FA2, 0xFFFFB86B};
    public static final int[] RECORD_COLORS = {0xFFFF5F6D, 0xFFFFC371, 0xFFFF8A5C, 0xFFFF5F9E};
    public static final int[] EXAMPLE_COLORS = {0xFF43E97B, 0xFF38F9D7, 0xFF4FACFE, 0xFF00F2FE};
    public static final int[] CAPTURE_COLORS = {0xFFFFFFFF, 0xFFE0E8FF, 0xFFCAD6FF, 0xFFF2F2FF};

    /**
     * colors is what update() sends to the shader; fromColors and targetColors are the two ends of
     * a running blend.
     */
    public int colorMode;
    public float colorPlateScale;
    public final int[] colors = new int[4];
    public final int[] fromColors = new int[4];
    public final int[] targetColors = new int[4];
    /**
     * Uptime of the blend start, or -1 while no blend is running.
     */
    public long colorAnimStart = -1;
    /** x, y (0..1 of the screen) and drift amplitude x, y of each blob. */
    public final float[] blobs = {0.2f, 0.3f, 0.05f, 0.04f, 0.8f, 0.3f, 0.04f, 0.05f,
            0.3f, 0.8f, 0.05f, 0.03f, 0.75f, 0.75f, 0.03f, 0.05f};
    public float blobRadius = 0.35f;
    /**
     * Set from the mode or by setRadius and only read back through getBlurRadius; it is never sent
     * as a uniform.
     */
    public float blurRadius;
    public float width;
    public float height;
    /**
     * Used until setScreenSize is called; blob positions are fractions of these sizes.
     */
    public float screenWidth = 1080f;
    public float screenHeight = 2400f;
    public float offsetX;
    public float offsetY;
    public float translateX;
    public float translateY;
    public float scale = 1f;
    public float primaryFactor = 1f;
    public float secondaryFactor = 1f;
    public float brightness = 1f;
    public float saturation = 1f;
    /**
     * Multiplied with brightness in update() and set only by setEffectEnv.
     */
    public float envBrightness = 1f;
    public float alpha = 1f;
    public float maxBloom = 1f;
    public float flowBloom = 1f;
    public float speed = 1f;
    /**
     * time is the drift phase in seconds scaled by speed; lastUpdate is -1 until the first
     * update(), so that call adds no time.
     */
    public float time;
    public long lastUpdate = -1;

    public BaseColorPlateShader(Context context, int colorMode, float colorPlateScale) {
        super(SOURCE);
        this.colorPlateScale = colorPlateScale;
        setColorMode(colorMode, false);
        update();
    }

    public static int[] paletteOf(int mode) {
        // Modes of 300 and above get the outer glow palette and all others the surface palette,
        // e.g. 201 gives SURFACE_COLORS and 301 gives OUTER_GROW_COLORS.
        return mode >= 300 ? OUTER_GROW_COLORS : SURFACE_COLORS;
    }

    /** Blur radius (before the effect's radius scale) the mode is drawn with. */
    public static float blurRadiusOf(int mode) {
        // Outer glow modes use 4 and all others use 3.
        return mode >= 300 ? 4f : 3f;
    }

    public void setColorMode(int mode, boolean animate) {
        this.colorMode = mode;
        this.blurRadius = blurRadiusOf(mode);
        setColors(paletteOf(mode), animate);
    }

    /** Up to four colours; animated changes blend over COLOR_ANIM_MS on update(). */
    public void setColors(int[] newColors, boolean animate) {
        // Up to four colours are used and repeated to fill all four slots, so {A, B} becomes A, B,
        // A, B. An empty array leaves the palette unchanged.
        int n = Math.min(4, newColors.length);
        if (n == 0) {
            return;
        }
        // The blend starts from the current colours, so a change made during a running blend
        // continues from the partly blended colours rather than jumping.
        System.arraycopy(colors, 0, fromColors, 0, 4);
        for (int i = 0; i < 4; i++) {
            targetColors[i] = newColors[i % n];
        }
        if (animate) {
            colorAnimStart = SystemClock.uptimeMillis();
        } else {
            colorAnimStart = -1;
            // Without animation the target is copied at once and any running blend is dropped.
            System.arraycopy(targetColors, 0, colors, 0, 4);
        }
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public void setRadius(float radius) {
        this.blurRadius = radius;
    }

    public void setColorPlateScale(float scale) {
        this.colorPlateScale = scale;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public void setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setTranslate(float x, float y) {
        this.translateX = x;
        this.translateY = y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setPrimaryFactor(float factor) {
        this.primaryFactor = factor;
    }

    public void setSecondaryFactor(float factor) {
        this.secondaryFactor = factor;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setMaxBloom(float bloom) {
        this.maxBloom = bloom;
    }

    public void setFlowBloom(float bloom) {
        this.flowBloom = bloom;
    }

    public void setFlowSpeed(float speed) {
        this.speed = speed;
    }

    /** Night mode dims the plate; HDR lets it go brighter. */
    public void setEffectEnv(boolean nightMode, boolean hdr, int requestScene) {
        // Both factors multiply, so night mode with HDR gives 0.7 * 1.5 = 1.05; requestScene does
        // not affect the result.
        envBrightness = (nightMode ? 0.7f : 1f) * (hdr ? 1.5f : 1f);
    }

    private static int[] intsOf(Object[] args) {
        int count = 0;
        // Integers are kept, strings go through Color.parseColor (which throws
        // IllegalArgumentException on a string it cannot parse), and anything else is skipped. For
        // example, an Integer, a "#rrggbb" string and a Float give two ints. A null array gives an
        // empty result.
        int[] out = new int[args == null ? 0 : args.length];
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Integer) {
                    out[count++] = (Integer) arg;
                } else if (arg instanceof String) {
                    out[count++] = Color.parseColor((String) arg);
                }
            }
        }
        int[] result = new int[count];
        System.arraycopy(out, 0, result, 0, count);
        return result;
    }

    /** Colours as Integer (or "#rrggbb" strings). */
    public void setColorPlateColors(Object[] args) {
        int[] given = intsOf(args);
        // Arguments that hold no usable colour leave the palette as it is; any colours given
        // always blend in over COLOR_ANIM_MS.
        if (given.length > 0) {
            setColors(given, true);
        }
    }

    /** Blob positions as Float pairs, 0..1 of the screen. */
    public void setColorPlateBounds(Object[] args) {
        // Consecutive pairs set x and y of blobs 0 to 3 in order while the drift amplitudes stay.
        // At most eight values are read, and a trailing unpaired value is ignored.
        for (int i = 0; i + 1 < args.length && i / 2 < 4; i += 2) {
            blobs[(i / 2) * 4] = ((Number) args[i]).floatValue();
            blobs[(i / 2) * 4 + 1] = ((Number) args[i + 1]).floatValue();
        }
    }

    private void setStyle(Object[] args, int[] preset) {
        int[] given = intsOf(args);
        // With no usable colours in args, the preset palette is blended in instead.
        setColors(given.length > 0 ? given : preset, true);
    }

    /** Voice recording palette, or the colours given. */
    public void setRecordStyle(Object[] args) {
        setStyle(args, RECORD_COLORS);
    }

    public void setExampleStyle(Object[] args) {
        setStyle(args, EXAMPLE_COLORS);
    }

    /** Screen capture palette, or the colours given. */
    public void setCapture(Object[] args) {
        setStyle(args, CAPTURE_COLORS);
    }

    public void onDebug4002(Object[] args) {
        setColorPlateColors(args);
    }

    public void onDebug4003(Object[] args) {
        setColorPlateBounds(args);
    }

    /** Drift speed. */
    public void onDebug4007(Object[] args) {
        // Reads only the first argument as a Number; see setFlowSpeed.
        setFlowSpeed(((Number) args[0]).floatValue());
    }

    /** Blob radius, 0..1 of the screen. */
    public void onDebug4009(Object[] args) {
        // Sent as uBlobRadius on the next update().
        blobRadius = ((Number) args[0]).floatValue();
    }

    public void debugBrightness(Object[] args) {
        setBrightness(((Number) args[0]).floatValue());
    }

    public void debugSaturation(Object[] args) {
        setSaturation(((Number) args[0]).floatValue());
    }

    /** Current colour i, after any running palette blend. */
    public int getColor(int i) {
        return colors[i];
    }

    /** Advances time and the palette blend, and sets every uniform. */
    public void update() {
        long now = SystemClock.uptimeMillis();
        // Elapsed milliseconds become seconds scaled by speed, so 16 ms at speed 1 adds 0.016 to
        // the phase.
        if (lastUpdate >= 0) {
            time += (now - lastUpdate) / 1000f * speed;
        }
        lastUpdate = now;
        if (colorAnimStart >= 0) {
            // The blend fraction is clamped to 1, so at 150 ms t = 0.5, and any later call gives
            // exactly the target colours.
            float t = Math.min(1f, (now - colorAnimStart) / (float) COLOR_ANIM_MS);
            for (int i = 0; i < 4; i++) {
                colors[i] = blend(fromColors[i], targetColors[i], t);
            }
            // Once the blend reaches its end it is marked finished, and later updates skip the
            // blending loop.
            if (t >= 1f) {
                colorAnimStart = -1;
            }
        }
        setFloatUniform("uSize", width, height);
        setFloatUniform("uScreenSize", screenWidth, screenHeight);
        setFloatUniform("uOffset", offsetX, offsetY);
        setFloatUniform("uTranslate", translateX, translateY);
        // The node scale and the plate scale are combined into one factor.
        setFloatUniform("uScale", scale * colorPlateScale);
        setFloatUniform("uTime", time);
        setFloatUniform("uBlobRadius", blobRadius);
        setFloatUniform("uBlobs", blobs);
        // Each colour is packed as r, g, b, a in 0..1 for the half4 array; the shader reads only
        // the rgb channels.
        float[] c = new float[16];
        for (int i = 0; i < 4; i++) {
            c[i * 4] = Color.red(colors[i]) / 255f;
            c[i * 4 + 1] = Color.green(colors[i]) / 255f;
            c[i * 4 + 2] = Color.blue(colors[i]) / 255f;
            c[i * 4 + 3] = Color.alpha(colors[i]) / 255f;
        }
        setFloatUniform("uColors", c);
        setFloatUniform("uPrimary", primaryFactor);
        setFloatUniform("uSecondary", secondaryFactor);
        // Environment brightness is applied here on top of the user brightness.
        setFloatUniform("uBrightness", brightness * envBrightness);
        setFloatUniform("uSaturation", saturation);
        setFloatUniform("uAlpha", alpha);
        setFloatUniform("uMaxBloom", maxBloom);
        setFloatUniform("uFlowBloom", flowBloom);
    }

    public static int blend(int from, int to, float t) {
        // Each ARGB channel is interpolated linearly and rounded, so a red of 0 blended towards
        // 255 at t = 0.5 gives Math.round(127.5) = 128.
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
