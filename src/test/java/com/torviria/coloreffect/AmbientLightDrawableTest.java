/*
 * Builds effect drawables on a plain view through VEffectDrawable.builder. The tests check which
 * concrete drawable each flag creates and how the ambient-light calls reach the effect's nodes.
 * Lights are stored under an integer type, and each setter acts on the node of its type.
 */
package com.torviria.coloreffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AmbientLightDrawableTest {
    @Test
    public void lightsAreKeptByTypeAndFollowTheirParameters() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Type 7 gets a light, and afterwards its node holds the values passed to
        // setAmbientPadding: end width 80 and centre 120, 60.
        VEffectDrawable drawable = VEffectDrawable.builder(view, BaseEffectDrawable.FLAG_AMBIENT_LIGHT)
                .addAmbientLight(7, 40f, 20f, 6f, 100f, 50f)
                .setAmbientPadding(7, 80f, 30f, 120f, 60f);
        // effectDrawable and effect are read directly as fields, which the test can do because it
        // sits in the same package.
        AmbientLightDrawable ambient = (AmbientLightDrawable) drawable.effectDrawable;
        AmbientEffectNode node = ambient.effect.getNode(7);
        assertNotNull(node);
        assertEquals(80f, node.endWidth, 0f);
        assertEquals(120f, node.centerX, 0f);
        assertEquals(60f, node.centerY, 0f);

        // Calls for a type without a light change nothing; clearing drops every light.
        drawable.setAmbientOffset(8, 1f, 1f).clearAmbientLight();
        assertNull(ambient.effect.getNode(7));
    }

    @Test
    public void theBorderFlagMakesABorderHighlight() {
        View view = new View(RuntimeEnvironment.getApplication());
        VEffectDrawable drawable = VEffectDrawable.builder(view, BaseEffectDrawable.FLAG_BORDER_HIGHLIGHT);
        assertEquals(BorderHighLightDrawable.class, drawable.effectDrawable.getClass());
        // Before initBorderHighLight the setters have no effect to act on.
        drawable.setBorderHighLightRadius(4f);
        // The radius call leaves effectRef unset and returns without throwing.
        assertNull(((BorderHighLightDrawable) drawable.effectDrawable).effectRef);
    }
}
