/*
 * Tests CanvasParticleEmitter by passing increasing millisecond times to updateParticles or W and
 * counting the live particles. A shared helper sets a rate of 10, a lifetime of 10, a cap of 100,
 * a speed of 100 and a position of (50, 50).
 */
package com.vivo.fastrenderengine.canvasrender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CanvasParticleEmitterTest {

    private static CanvasParticleEmitter emitter() {
        CanvasParticleEmitter emitter = new CanvasParticleEmitter(new Paint());
        emitter.setEmissionRate(10);
        emitter.setLifetime(10f);
        emitter.setMaxParticles(100);
        emitter.setSpeed(100f);
        emitter.setEmitterPosition(50f, 50f);
        return emitter;
    }

    @Test
    public void emitsAtItsRateAndMovesParticles() {
        CanvasParticleEmitter emitter = emitter();
        emitter.setEmitDirection(CanvasParticleEmitter.DIRECTION_HORIZONTAL);
        emitter.updateParticles(0);
        // From 0 to 1000 ms at a rate of 10, the emitter must hold 10 particles, none of them yet
        // past the lifetime.
        emitter.updateParticles(1000);
        assertEquals(10, emitter.getParticleCount());
        emitter.updateParticles(1500);
        for (CanvasParticleEmitter.Particle p : emitter.particles) {
            // Horizontal emission must give each particle at least as much x speed as y speed.
            assertTrue("horizontal particles leave sideways", Math.abs(p.vx) >= Math.abs(p.vy));
        }
    }

    @Test
    public void particlesDieAfterLifetimeAndFiniteEmissionStopsAtMax() {
        CanvasParticleEmitter emitter = emitter();
        emitter.setLifetime(0.5f);
        emitter.setInfiniteEmission(false);
        emitter.setMaxParticles(3);
        emitter.W(0);
        // At a rate of 10, 400 ms would give 4 particles, but the cap of 3 holds the count at 3.
        emitter.W(400);
        assertEquals(3, emitter.getParticleCount());
        // By 2000 ms every particle is older than the 0.5 lifetime. With infinite emission off, no
        // new ones take their place.
        emitter.W(2000);
        assertEquals("old ones died and no more are emitted", 0, emitter.getParticleCount());
        emitter.reset();
        emitter.W(0);
        // After reset, 100 ms at a rate of 10 gives exactly one particle, so a finite emitter can
        // emit again.
        emitter.W(100);
        assertEquals(1, emitter.getParticleCount());
    }
}
