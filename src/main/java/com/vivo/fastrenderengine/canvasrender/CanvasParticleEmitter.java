/*
 * Keeps live particles in one list that updateParticles (or W) advances by the time elapsed since
 * its previous call: it ages, moves and drops particles, then adds new ones at emissionRate per
 * second. The first call after construction or reset only records the time, so motion starts from
 * the second call. onDraw then paints each particle as a circle whose colour and alpha move from
 * its start colour to its end colour over its life. Unless emission is infinite, emittedTotal caps
 * how many particles are ever emitted until reset.
 */
package com.vivo.fastrenderengine.canvasrender;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Emits particles (small dots) from a rectangle around its emitter position. Time is given from
 * outside (updateParticles / W with an absolute time in ms); each particle lives `lifetime`
 * seconds, moves at `speed` px/s in a direction from the emit direction and ranges, and fades
 * from its start colour to its end colour.
 */
public class CanvasParticleEmitter extends CanvasRender.CanvasNode {

    public static final int DIRECTION_HORIZONTAL = 0;
    public static final int DIRECTION_VERTICAL = 1;
    public static final int DIRECTION_ALL = 2;
    public static final int INTERPOLATOR_LINEAR = 0;
    public static final int INTERPOLATOR_DECELERATE = 1;

    public static final class Particle {
        public float x;
        public float y;
        public float vx;
        public float vy;
        public float age;
        public float size;
        public float alpha;
        public float scale;
        /**
         * Per-particle r, g, b, a in 0..1, fixed at emission after the random spread and clamping.
         */
        public float[] startColor = new float[4];
        public float[] endColor = new float[4];
    }

    public final List<Particle> particles = new ArrayList<>();
    /**
     * The fixed seed gives every emitter the same random sequence from construction.
     */
    public final Random random = new Random(7);
    public float lifetime = 1f;
    public float speed = 50f;
    public int emissionRate = 60;
    public int maxParticles = 500;
    public boolean infiniteEmission = true;
    public boolean autoStart = true;
    public boolean fadeEnabled;
    public float minSize = 2f;
    public float maxSize = 2f;
    public float minAlpha = 1f;
    public float maxAlpha = 1f;
    public float minScale = 1f;
    public float maxScale = 1f;
    public float emitRangeX = 1f;
    public float emitRangeY = 1f;
    public int emitDirection = DIRECTION_ALL;
    public int emitInterpolator = INTERPOLATOR_LINEAR;
    public float emitAngle;
    public float emitterWidth;
    public float emitterHeight;
    public float emitterX;
    public float emitterY;
    /**
     * The first four entries are base r, g, b, a; the last four are per-channel spreads, and each
     * particle adds nextFloat() times the spread to the base.
     */
    public final float[] startColor = {1f, 1f, 1f, 1f, 0f, 0f, 0f, 0f};
    public final float[] endColor = {1f, 1f, 1f, 0f, 0f, 0f, 0f, 0f};
    /**
     * -1 means no time has been seen yet.
     */
    public long lastTime = -1;
    /**
     * Fractional particles owed between updates; for example rate 60 and dt 0.025 s add 1.5, one
     * particle is emitted and 0.5 carries over.
     */
    public float emitDebt;
    /**
     * Counts emissions since the last reset; only limits emission when infiniteEmission is false.
     */
    public int emittedTotal;

    public CanvasParticleEmitter(Paint paint) {
        super(paint);
    }

    public void setLifetime(float seconds) {
        // The floor keeps age / lifetime, used in update and draw, from dividing by zero.
        this.lifetime = Math.max(0.01f, seconds);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setEmissionRate(int perSecond) {
        this.emissionRate = Math.max(0, perSecond);
    }

    public void setMaxParticles(int max) {
        this.maxParticles = Math.max(0, max);
    }

    public void setInfiniteEmission(boolean infinite) {
        this.infiniteEmission = infinite;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setFadeEnabled(boolean fade) {
        this.fadeEnabled = fade;
    }

    public void setSizeRange(float min, float max) {
        this.minSize = min;
        this.maxSize = max;
    }

    public void setAlphaRange(float min, float max) {
        this.minAlpha = min;
        this.maxAlpha = max;
    }

    public void setScaleRange(float min, float max) {
        this.minScale = min;
        this.maxScale = max;
    }

    public void setEmitRangeX(float range) {
        this.emitRangeX = range;
    }

    public void setEmitRangeY(float range) {
        this.emitRangeY = range;
    }

    public void setEmitDirection(int direction) {
        this.emitDirection = direction;
    }

    public void setEmitInterpolator(int interpolator) {
        this.emitInterpolator = interpolator;
    }

    public void setEmitterSize(float width, float height) {
        this.emitterWidth = width;
        this.emitterHeight = height;
    }

    public void setEmitterPosition(float x, float y) {
        this.emitterX = x;
        this.emitterY = y;
    }

    /** Same as {@link #setEmitterPosition(float, float)}. */
    @Override
    public void k(float x, float y) {
        setEmitterPosition(x, y);
    }

    /** Sets the emit angle in degrees. */
    public void l(float degrees) {
        this.emitAngle = degrees;
    }

    /** Base colour (r,g,b,a in 0..1) and a random spread added on top of it, per channel. */
    public void setStartColor(float r, float g, float b, float a, float dr, float dg, float db, float da) {
        set(startColor, r, g, b, a, dr, dg, db, da);
    }

    /**
     * The int spreads widen to float when passed to the float varargs of set.
     */
    public void setStartColor(float r, float g, float b, float a, int dr, int dg, int db, int da) {
        set(startColor, r, g, b, a, dr, dg, db, da);
    }

    public void setEndColor(float r, float g, float b, float a, float dr, float dg, float db, float da) {
        set(endColor, r, g, b, a, dr, dg, db, da);
    }

    public void setEndColor(float r, float g, float b, float a, int dr, int dg, int db, int da) {
        set(endColor, r, g, b, a, dr, dg, db, da);
    }

    /**
     * Expects exactly eight values, base then spread, in the same layout as startColor and
     * endColor.
     */
    private static void set(float[] target, float... values) {
        System.arraycopy(values, 0, target, 0, 8);
    }

    /** Advances to the absolute time in ms. */
    public void W(long timeMs) {
        updateParticles(timeMs);
    }

    public void updateParticles(long timeMs) {
        // A first call or a clock that went backwards only resets the baseline, so no negative or
        // huge step is applied.
        if (lastTime < 0 || timeMs < lastTime) {
            lastTime = timeMs;
            return;
        }
        // Milliseconds to seconds; 1000 then 1016 gives dt = 0.016.
        float dt = (timeMs - lastTime) / 1000f;
        lastTime = timeMs;
        // Walking from the end lets remove(i) drop a particle without skipping the one after it.
        for (int i = particles.size() - 1; i >= 0; i--) {
            Particle p = particles.get(i);
            p.age += dt;
            if (p.age >= lifetime) {
                particles.remove(i);
                continue;
            }
            // With decelerate, a particle halfway through a lifetime of 1 s moves at half its
            // velocity.
            float factor = emitInterpolator == INTERPOLATOR_DECELERATE ? 1f - p.age / lifetime : 1f;
            p.x += p.vx * dt * factor;
            p.y += p.vy * dt * factor;
        }
        boolean mayEmit = infiniteEmission || emittedTotal < maxParticles;
        if (mayEmit) {
            emitDebt += emissionRate * dt;
            // Emission stops when debt runs out, the live count reaches maxParticles, or a finite
            // total is used up.
            while (emitDebt >= 1f && particles.size() < maxParticles && (infiniteEmission || emittedTotal < maxParticles)) {
                emitDebt -= 1f;
                emit();
            }
            // Dropping the debt when full stops a burst of queued particles once older ones die.
            if (particles.size() >= maxParticles) {
                emitDebt = 0f;
            }
        }
    }

    private float range(float min, float max) {
        // Returns min exactly when min equals max.
        return min + random.nextFloat() * (max - min);
    }

    public void emit() {
        Particle p = new Particle();
        // Spawn point is uniform in a rectangle of emitterWidth by emitterHeight centred on the
        // emitter position.
        p.x = emitterX + (random.nextFloat() - 0.5f) * emitterWidth;
        p.y = emitterY + (random.nextFloat() - 0.5f) * emitterHeight;
        double angle = Math.toRadians(emitAngle);
        float dirX;
        float dirY;
        // Horizontal picks a sign for x and a random y; with emitRangeX 1 and emitRangeY 0 the
        // direction is (±1, 0).
        switch (emitDirection) {
            case DIRECTION_HORIZONTAL:
                dirX = (random.nextBoolean() ? 1f : -1f) * emitRangeX;
                dirY = (random.nextFloat() * 2f - 1f) * emitRangeY;
                break;
            case DIRECTION_VERTICAL:
                dirX = (random.nextFloat() * 2f - 1f) * emitRangeX;
                dirY = (random.nextBoolean() ? 1f : -1f) * emitRangeY;
                break;
            default:
                dirX = (random.nextFloat() * 2f - 1f) * emitRangeX;
                dirY = (random.nextFloat() * 2f - 1f) * emitRangeY;
                break;
        }
        // Rotates the direction by emitAngle degrees, counterclockwise in the math sense.
        float rx = (float) (dirX * Math.cos(angle) - dirY * Math.sin(angle));
        float ry = (float) (dirX * Math.sin(angle) + dirY * Math.cos(angle));
        float len = (float) Math.hypot(rx, ry);
        // Normalising makes speed the magnitude whatever the ranges; a zero direction leaves the
        // velocity at 0, so the particle stays put.
        if (len > 0f) {
            p.vx = rx / len * speed;
            p.vy = ry / len * speed;
        }
        p.size = range(minSize, maxSize);
        p.alpha = range(minAlpha, maxAlpha);
        p.scale = range(minScale, maxScale);
        for (int c = 0; c < 4; c++) {
            // Clamping keeps each channel in 0..1 even when base plus spread exceeds it.
            p.startColor[c] = clamp(startColor[c] + random.nextFloat() * startColor[c + 4]);
            p.endColor[c] = clamp(endColor[c] + random.nextFloat() * endColor[c + 4]);
        }
        particles.add(p);
        emittedTotal++;
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    public void reset() {
        // Clears the time baseline too, so the next update only records time again.
        particles.clear();
        lastTime = -1;
        emitDebt = 0f;
        emittedTotal = 0;
    }

    public int getParticleCount() {
        return particles.size();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (paint == null) {
            return;
        }
        int oldColor = paint.getColor();
        for (Particle p : particles) {
            // t stays below 1 because update removes particles whose age reaches lifetime.
            float t = p.age / lifetime;
            float[] c = new float[4];
            for (int k = 0; k < 4; k++) {
                c[k] = p.startColor[k] + (p.endColor[k] - p.startColor[k]) * t;
            }
            // With fade, a particle at t = 0.75 with colour alpha 1 and alpha 1 draws at 0.25.
            float alpha = c[3] * p.alpha * (fadeEnabled ? 1f - t : 1f);
            paint.setColor(Color.argb(clamp(alpha), c[0], c[1], c[2]));
            // The radius is half of size times scale, so size 2 and scale 1 draw a circle of
            // radius 1.
            canvas.drawCircle(p.x, p.y, p.size * p.scale / 2f, paint);
        }
        // Puts back the colour the paint had before the loop.
        paint.setColor(oldColor);
    }
}
