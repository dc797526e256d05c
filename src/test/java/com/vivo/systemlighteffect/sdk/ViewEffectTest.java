/*
 * Drives the view-level effect builder on a laid-out 400×200 view, covering surface light, outer
 * glow and ambient light. Each effect is reached through the reference the builder keeps.
 * Animations are advanced by stepping each effect's own dispatcher by hand. Drawing goes through
 * the drawable the builder attaches to the view, into a canvas that only counts rectangle and path
 * calls.
 */
package com.vivo.systemlighteffect.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.vivo.fastrenderengine.canvaseffect.EffectUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect;
import com.vivo.systemlighteffect.panellight.ButtonSurfaceLightEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class ViewEffectTest {

    /** Counts the shapes drawn. */
    static final class CountingCanvas extends Canvas {
        int rects;
        int paths;

        /**
         * Neither override calls super, so nothing is rasterised. Only the calls that reach these
         * two methods are counted.
         */
        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            rects++;
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            paths++;
        }
    }

    /** Runs frames of 16 ms on the effect's dispatcher (its loops never end, so the looper is not idled). */
    private static void frames(com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect effect, int ms) {
        // Each pass steps 16 ms while t is below ms. For 600 this gives 38 steps (t = 0, 16, …,
        // 592), so 608 ms of animation time.
        for (int t = 0; t < ms; t += 16) {
            effect.getAnimationDispatcher().step(16);
        }
    }

    private static View laidOutView() {
        View view = new View(RuntimeEnvironment.getApplication());
        // The layout fixes a width of 400 and a height of 200, which the expected sizes and
        // centres below are computed from.
        view.layout(0, 0, 400, 200);
        return view;
    }

    @Test
    public void surfaceLightFadesInOnItsEventAndFitsItsPlateOnDraw() {
        View view = laidOutView();
        // Type 0 should yield a button surface light sized to the view's 400 px width.
        ViewEffect effect = ViewEffect.builder(view).addSurfaceLight(0);
        BaseSurfaceLightEffect surface = effect.surfaceLightRef.get();
        assertTrue(surface instanceof ButtonSurfaceLightEffect);
        assertEquals(400, surface.width);

        // Alpha is forced to 0 first, so that reaching 1 within the stepped frames proves event
        // 1001 started the fade-in.
        surface.setCurrentAlpha(0f);
        effect.playSurfaceLight(1001);
        frames(surface, 600);
        assertEquals(1f, surface.mCurrentAlpha, 1e-3f);

        // The rectangle node is only resized during drawing. It must be plate width plus the edge
        // radius on both sides, so a draw has to come before the check.
        EffectUtils.getEffectDrawable(view).draw(new CountingCanvas());
        assertEquals(surface.getWidth() + surface.mEdgeRadius * 2f, surface.mRectNode.getWidth(), 1e-3f);

        effect.removeSurfaceLight();
        // With its only effect removed, the view is left with no effect drawable at all.
        assertNull(EffectUtils.getEffectDrawable(view));
    }

    @Test
    public void onlyOneSurfaceLightPerViewAndUnknownTypesAddNothing() {
        View view = laidOutView();
        // Type 14 adds nothing, so the surface light reference stays null instead of pointing at
        // an empty effect.
        ViewEffect effect = ViewEffect.builder(view).addSurfaceLight(14);
        assertNull(effect.surfaceLightRef);
        // Two more surface lights are added in a row, but the drawable ends up holding exactly one
        // effect.
        effect.addSurfaceLight(2).addSurfaceLight(0);
        assertEquals(1, EffectUtils.getEffectDrawable(view).getEffects().size());
    }

    @Test
    public void outerGlowDrawsOutsideTheViewAndFollowsItsShape() {
        View view = laidOutView();
        ViewEffect effect = ViewEffect.builder(view).addOuterGlow(3);
        FullFlowOuterGrowEffect glow = (FullFlowOuterGrowEffect) effect.outerGrowRef.get();
        assertNotNull(glow);
        // The glow's drawable entry is not clipped to the view bounds, which lets it draw beyond
        // the view's edges.
        assertFalse(EffectUtils.getEffectDrawable(view).entries.get(0).clipToBounds);
        CountingCanvas canvas = new CountingCanvas();
        EffectUtils.getEffectDrawable(view).draw(canvas);
        assertEquals("runtime-shader nodes are left out on a software canvas", 0, canvas.rects);
        // For this view the glow extends 200 px past each side: its left bound is -200, and its
        // plate is 400 + 2 × 200 = 800 wide.
        assertEquals(-200f, glow.getLeftBound(), 1e-3f);
        assertEquals(400f + 2 * 200f, glow.mPlateNode.getWidth(), 1e-3f);
    }

    @Test
    public void ambientLightGrowsInAndShrinksOutWithItsListener() {
        View view = laidOutView();
        ViewEffect effect = ViewEffect.builder(view).addAmbientLight();
        AmbientLightEffect ambient = effect.ambientLightRef.get();
        effect.addOvalAmbientEffect(1, 1f, 1f, 20f, 100f, 50f);
        AmbientEffectNode node = ambient.getNode(1);

        // Showing node 1 and then stepping 608 ms must bring its progress to 1 and its canvas node
        // to its end width.
        effect.showAmbientLight(1);
        frames(ambient, 600);
        assertEquals(1f, node.progress, 1e-3f);
        assertEquals(node.endWidth, node.getCanvasNode().getWidth(), 1e-3f);

        boolean[] ended = {false};
        // The listener passed to hide must have run once progress is back at 0.
        effect.hideAmbientLightEffect(1, () -> ended[0] = true);
        frames(ambient, 600);
        assertEquals(0f, node.progress, 1e-3f);
        assertTrue(ended[0]);
    }

    @Test
    public void ambientLightAddedBeforeLayoutSitsAboveTheBottomOnceLaidOut() {
        // The view has no size yet when the oval node is added. Its centre is checked only after
        // layout: x 200 is half of 400, and y 180 is 20 above the 200 px bottom.
        View view = new View(RuntimeEnvironment.getApplication());
        ViewEffect effect = ViewEffect.builder(view).addAmbientLight();
        AmbientLightEffect ambient = effect.ambientLightRef.get();
        effect.addOvalAmbientEffect(1, 1f, 1f, 20f, 100f, 50f);

        view.layout(0, 0, 400, 200);
        AmbientEffectNode node = ambient.getNode(1);
        assertEquals(200f, node.centerX, 1e-3f);
        assertEquals(180f, node.centerY, 1e-3f);
    }
}
