/*
 * Checks two ways of building spring constants: from bounciness and speed, and from origami-style
 * tension and friction.
 */
package com.vivo.healthview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpringConfigTest {

    @Test
    public void speedAloneSetsTheTensionAndBouncinessLowersTheFriction() {
        SpringConfig calm = SpringConfig.fromBouncinessAndSpeed(0, 12);
        SpringConfig bouncy = SpringConfig.fromBouncinessAndSpeed(15, 12);
        SpringConfig fast = SpringConfig.fromBouncinessAndSpeed(0, 30);

        // Equal speed with bounciness 0 and 15 gives equal tension, so tension depends on speed
        // alone, while the higher bounciness gives lower friction.
        assertEquals(calm.tension, bouncy.tension, 1e-9);
        assertTrue(bouncy.friction < calm.friction);
        assertTrue(fast.tension > calm.tension);
    }

    @Test
    public void origamiValuesConvertToSpringConstants() {
        SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(40, 7);

        // Origami 40 and 7 become 230.2 and 22.0, and origami tension 0 becomes tension 0.
        assertEquals(230.2, config.tension, 1e-9);
        assertEquals(22.0, config.friction, 1e-9);
        assertEquals(0.0, SpringConfig.fromOrigamiTensionAndFriction(0, 0).tension, 0.0);
    }
}
