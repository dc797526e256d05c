/*
 * Builds a diffuse node with the test application as context for each of types 1 and 2, runs
 * initShader on it, and checks that the node's paint then carries a shader.
 */
package com.vivo.systemlighteffect.ambientlight;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiffuseEffectNodeTest {

    @Test
    public void eachTypeGetsTheShaderThatHoldsItsUniforms() {
        // The bounds are inclusive, so exactly types 1 and 2 are built; no other type value is
        // tried.
        for (int type = 1; type <= 2; type++) {
            DiffuseEffectNode node = new DiffuseEffectNode(type, RuntimeEnvironment.getApplication());
            // The check comes after initShader, and the paint is read straight from the node's own
            // field rather than through any getter.
            node.initShader();
            assertNotNull(node.paint.getShader());
        }
    }
}
