/*
 * Animates one random wave by driving a runtime shader read from a raw resource. Each
 * update(delta) either counts down delay or, once it runs out, calls randomizeWave to roll new
 * lengths, amplitudes and duration and push the per-wave uniforms. advanceWave then moves the wave
 * and pushes its position and amplitudes each frame. When the wave's time is up, it turns the wave
 * off, draws a new delay from the diffusion range and sets uActive to 0.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.R;

public class FullRandomFlowShader extends RuntimeShader {
    public float startPos = 0.3f;
    public float endPos = 0.8f;
    /**
     * Time left before the next wave starts, in the same unit as the delta given to update.
     * advanceWave sets it when a wave ends, and update counts it down.
     */
    public float delay = 0;
    // 两条波之间的扩散时间
    public float diffusionMin = 600;
    public float diffusionMax = 600;
    // 一条波走过的时间
    public float durationMin = 5000;
    public float durationMax = 5000;
    // 波的振幅 最小值和最大值
    public float amplitudeMin = 12;
    public float amplitudeMax = 30;
    // 一条波的长度的最小值和最大值
    public float lengthMin = 0.3f;
    public float lengthMax = 0.4f;
    // 中心波段的振幅 最小值和最大值
    public float centerAmplitudeMin = 12;
    public float centerAmplitudeMax = 30;
    // 中心波段长度的最小值和最大值
    public float centerLengthMin = 0.3f;
    public float centerLengthMax = 0.4f;

    /**
     * The only wave; update and advanceWave both work on this instance.
     */
    public final RandomWave wave = new RandomWave();
    public int clockwiseMode = 1; // 0：逆时针 1：顺时针 2：随机

    public FullRandomFlowShader(Context context) {
        super(FileUtils.readTextFileFromRawResource(context, R.raw.flow_full_random));
    }

    public final void setActive(float active) {
        setFloatUniform("uActive", active);
    }

    public static class RandomWave {
        public boolean active;
        public float position;
        public float elapsed; // 已经过的时间
        public float duration;
        public float waveLength0; // 波段0的长度
        public float waveLength1; // 波段1的长度
        public float waveLength2; // 波段2的长度
        public float amplitude0;
        public float amplitude1;
        public float amplitude2;

        private RandomWave() {}
    }

    public void setDiffusionEnable(float diffusionEnable) {
        setFloatUniform("uDiffusionEnable", diffusionEnable);
    }

    /**
     * Resets elapsed, rolls lengths and amplitudes, and pushes start, end, active, direction and
     * lengths. Position and amplitudes are sent on every frame by advanceWave instead.
     */
    public final void randomizeWave(RandomWave wave) {
        wave.active = true;
        wave.elapsed = 0;
        wave.waveLength0 = randomBetween(lengthMin, lengthMax);
        wave.waveLength1 = randomBetween(centerLengthMin, centerLengthMax);
        wave.waveLength2 = randomBetween(lengthMin, lengthMax);
        wave.duration = randomBetween(durationMin, durationMax) * (wave.waveLength0 + wave.waveLength1 + wave.waveLength2);
        wave.amplitude0 = randomBetween(amplitudeMin, amplitudeMax);
        wave.amplitude1 = randomBetween(centerAmplitudeMin, centerAmplitudeMax);
        wave.amplitude2 = randomBetween(amplitudeMin, amplitudeMax);

        setStartPos(startPos);
        setEndPos(endPos);
        setActive(1);

        if (clockwiseMode == 2) {
            setClockWise(Math.random() > 0.5 ? 1 : 0);
        } else {
            setClockWise(clockwiseMode);
        }
        setWaveLength(0, wave.waveLength0);
        setWaveLength(1, wave.waveLength1);
        setWaveLength(2, wave.waveLength2);
    }

    /**
     * Math.random() is in [0, 1), so the result lies in [min, max) and equal bounds give min. For
     * example, 12 and 30 with a draw of 0.5 give 21.
     */
    public final float randomBetween(float min, float max) {
        return (float) (min + (max - min) * Math.random());
    }

    /**
     * Does not send uActive. With delay at 0, the next update starts a fresh wave at once.
     */
    public void reset() {
        wave.active = false;
        delay = 0;
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    /**
     * Needs at least four values: [0] and [1] go to uDifCP1, and [2] and [3] go to uDifCP2.
     */
    public void setDiffusionControlPoints(float[] controlPoints) {
        setFloatUniform("uDifCP1", controlPoints[0], controlPoints[1]);
        setFloatUniform("uDifCP2", controlPoints[2], controlPoints[3]);
    }

    public void setDiffusionHeight(float diffusionHeight) {
        setFloatUniform("uDiffusionHeight", diffusionHeight);
    }

    public void setFlowWidth(float flowWidth) {
        setFloatUniform("uFlowWidth", flowWidth);
    }

    public void setHeightOffset(float heightOffset) {
        LogUtils.d("FullRandomFlowShader", "setHeightOffset heightOffset = " + heightOffset);
        setFloatUniform("uHeightOffset", heightOffset);
    }

    public void setHighlightWaveAmplitude(float amplitude) {
        setFloatUniform("uHighlightWaveAmplitude", amplitude);
    }

    public void setHighlightControlPoints(float[] controlPoints) {
        setFloatUniform("uHlCP1", controlPoints[0], controlPoints[1]);
        setFloatUniform("uHlCP2", controlPoints[2], controlPoints[3]);
    }

    public final void setAmplitude(int index, float v) {
        String uniformName = "uAmplitude" + index;
        setFloatUniform(uniformName, v);
    }

    public final void setClockWise(float v) {
        setFloatUniform("uClockWise", v);
    }

    public final void setEndPos(float v) {
        setFloatUniform("uEndPos", v);
    }

    public final void setWaveLength(int index, float length) {
        String uniformName = "uWaveLength" + index;
        setFloatUniform(uniformName, length);
    }

    /**
     * Read only in randomizeWave, so a change takes effect with the next wave.
     */
    public void setClockwiseMode(int clockwiseMode) {
        this.clockwiseMode = clockwiseMode;
    }

    public final void setWavePos(float pos){
        setFloatUniform("uWavePos", pos);
    }

    public final void setStartPos(float v) {
        setFloatUniform("uStartPos", v);
    }

    /**
     * An idle wave waits until delay is at or below 0; for example, 600 with a delta of 16 takes
     * 38 calls. A wave started here is advanced by delta in the same call.
     */
    public void update(float delta) {
        if (!wave.active) {
            if (delay <= 0) {
                randomizeWave(wave);
            } else {
                delay -= delta;
            }
        }
        advanceWave(wave, delta);
    }


    public final void advanceWave(RandomWave wave, float delta) {
        if (wave.active) {
            // A wave with duration 0 ends on its first advance. elapsed may pass duration, so
            // progress is clamped to 1, and the wave is turned off only on the following call.
            if (wave.elapsed < wave.duration) {
                wave.elapsed += delta;
                float progress = Math.min(1, wave.elapsed / wave.duration);
                // Runs from startPos to endPos plus all three lengths. For example, start 0.3, end
                // 0.8, lengths summing to 1.0 and progress 0.5 give 1.05.
                wave.position = startPos + (endPos + wave.waveLength0 + wave.waveLength1 + wave.waveLength2 - startPos) * progress;
                setWavePos(wave.position);
                setAmplitude(0, wave.amplitude0);
                setAmplitude(1, wave.amplitude1);
                setAmplitude(2, wave.amplitude2);
            } else {
                wave.active = false;
                // With the default equal bounds, the gap is always 600.
                delay = randomBetween(diffusionMin, diffusionMax);
                setActive(0);
            }
        }
    }
}
