/*
 * Tests how EffectUtils attaches BaseCanvasEffect objects to a View through an EffectDrawable
 * host, and how the effects use their animation dispatcher. RecordingCanvas logs each drawRect in
 * canvas coordinates, so draw order, position and colour can be checked without rendering.
 * rectEffect builds an effect with one rectangle node that takes half the effect's size whenever
 * that size changes. Further tests cover hiding and removing effects, redraw requests on animation
 * frames, garbage collection of a view that has an effect, and several effects sharing one
 * AnimationDispatcher.
 */
package com.vivo.fastrenderengine.canvaseffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.animation.AnimationDispatcher;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectUtilsTest {

    /** Records the rectangles drawn, in canvas coordinates, with their paint colour. */
    static final class RecordingCanvas extends Canvas {
        final List<RectF> rects = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();
        /**
         * Each save pushes the current dx, dy pair, and restoreToCount pops back to it. This
         * copies Canvas save and restore for translation only.
         */
        final List<float[]> stack = new ArrayList<>();
        float dx;
        float dy;

        @Override
        public int save() {
            stack.add(new float[]{dx, dy});
            // The returned depth is the count that restoreToCount later receives to undo this
            // save.
            return stack.size();
        }

        @Override
        public void restoreToCount(int count) {
            // Popping continues while the depth is at least count, so restoreToCount(n) undoes the
            // save that returned n and every later one. The empty check ends the loop when count
            // is 0 or less.
            while (stack.size() >= count && !stack.isEmpty()) {
                float[] top = stack.remove(stack.size() - 1);
                dx = top[0];
                dy = top[1];
            }
        }

        @Override
        public void translate(float x, float y) {
            dx += x;
            dy += y;
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            // The current translation is added to all four edges, so recorded rects are measured
            // from the canvas origin and not from the node.
            rects.add(new RectF(left + dx, top + dy, right + dx, bottom + dy));
            colors.add(paint.getColor());
        }
    }

    /**
     * The size listener gives the node half the effect's width and height, so a 200 x 100 view
     * yields a 100 x 50 rect at (x, y).
     */
    private static BaseCanvasEffect rectEffect(Context context, int color, float x, float y) {
        BaseCanvasEffect effect = new BaseCanvasEffect(context);
        Paint paint = new Paint();
        paint.setColor(color);
        CanvasRender.RectNode node = new CanvasRender.RectNode(paint);
        node.setPosition(x, y);
        effect.setOnSizeChangedListener((w, h, ow, oh) -> node.setSize(w / 2f, h / 2f));
        effect.addNode(node);
        return effect;
    }

    @Test
    public void addedEffectsFollowTheViewSizeAndDrawInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        View view = new View(context);
        BaseCanvasEffect top = EffectUtils.addEffect(view, rectEffect(context, Color.RED, 10f, 20f), 3);
        // Order 3 is added before order 1, so the draw check below shows that drawing follows the
        // order argument rather than the order of insertion.
        BaseCanvasEffect bottom = EffectUtils.addEffect(view, rectEffect(context, Color.BLUE, 0f, 0f), 1);
        // Layout comes after both adds, so the asserts require the new size to reach effects that
        // were already attached.
        view.layout(0, 0, 200, 100);
        assertEquals(200, top.width);
        assertEquals(100, top.height);

        RecordingCanvas canvas = new RecordingCanvas();
        EffectUtils.getEffectDrawable(view).draw(canvas);

        assertEquals(2, canvas.rects.size());
        assertEquals("lower order first", Color.BLUE, (int) canvas.colors.get(0));
        // The red node sits at (10, 20) with half size 100 x 50, which gives right 110 and bottom
        // 70.
        assertEquals(new RectF(10f, 20f, 110f, 70f), canvas.rects.get(1));
        // getEffects is ordered the same way as drawing, so order 1 comes first.
        assertSame(bottom, EffectUtils.getEffectDrawable(view).getEffects().get(0));
    }

    @Test
    public void hiddenEffectDrawsNothingAndRemovedEffectIsReleased() {
        Context context = RuntimeEnvironment.getApplication();
        View view = new View(context);
        view.layout(0, 0, 50, 50);
        BaseCanvasEffect effect = EffectUtils.addEffect(view, rectEffect(context, Color.RED, 0f, 0f), 0);
        effect.setVisible(false);
        RecordingCanvas canvas = new RecordingCanvas();
        EffectUtils.getEffectDrawable(view).draw(canvas);
        // The effect is hidden even though the view has a 50 x 50 size, so the draw must record no
        // rects.
        assertTrue(canvas.rects.isEmpty());

        // The first removal reports true and clears the node's children. Removing the view's last
        // effect leaves getEffectDrawable returning null, and a second removal reports false.
        assertTrue(EffectUtils.removeEffect(view, effect.getEffectNode()));
        assertTrue(effect.getEffectNode().getChildren().isEmpty());
        assertNull(EffectUtils.getEffectDrawable(view));
        assertFalse(EffectUtils.removeEffect(view, effect.getEffectNode()));
    }

    @Test
    public void animationFramesAskTheHostToRedraw() {
        Context context = RuntimeEnvironment.getApplication();
        BaseCanvasEffect effect = new BaseCanvasEffect(context);
        int[] invalidations = {0};
        effect.setOnInvalidateListener(() -> invalidations[0]++);
        float[] progress = {0f};
        effect.addAnimation(5, new com.vivo.fastrenderengine.animation.Animation(0, 100, p -> progress[0] = p));
        effect.D(5);
        effect.getAnimationDispatcher().step(0);
        // Steps at 0 and 50 ms give progress 50 / 100 = 0.5, and two invalidations must follow
        // from those two steps.
        effect.getAnimationDispatcher().step(50);
        assertEquals(0.5f, progress[0], 1e-4f);
        assertEquals(2, invalidations[0]);
        effect.N(5);
        assertFalse(effect.isAnimationRunning(5));
    }

    @Test
    public void aViewWhoseEffectsAreAllRemovedDropsItsOldHost() {
        Context context = RuntimeEnvironment.getApplication();
        View view = new View(context);
        BaseCanvasEffect first = EffectUtils.addEffect(view, rectEffect(context, Color.RED, 0f, 0f), 0);
        // The first host is kept so the test can check that it no longer follows the view once the
        // only effect is removed and a new one is added.
        EffectDrawable oldHost = EffectUtils.getEffectDrawable(view);
        EffectUtils.removeEffect(view, first.getEffectNode());
        BaseCanvasEffect second = EffectUtils.addEffect(view, rectEffect(context, Color.RED, 0f, 0f), 0);

        view.layout(0, 0, 80, 40);
        assertEquals(80, second.width);
        // Only the new host receives the 80 x 40 layout, so the old host's bounds stay 0 wide.
        assertEquals("the old host no longer follows the view", 0, oldHost.getBounds().width());
    }

    @Test
    public void aDroppedViewWithAnEffectIsCollected() throws Exception {
        // A full activity is set up and later destroyed, so the view has been attached to a window
        // and detached again before collection is checked.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        View view = new View(activity);
        activity.setContentView(view);
        EffectUtils.addEffect(view, new BaseCanvasEffect(activity), 0);
        WeakReference<View> dropped = new WeakReference<>(view);
        controller.pause().stop().destroy();
        // Clearing these locals leaves the WeakReference as the only reference the test holds. Any
        // strong reference kept by the effect machinery would make the final assert fail.
        view = null;
        activity = null;
        controller = null;

        // System.gc is only a request, so it is repeated up to 50 times with 20 ms pauses, about 1
        // s in all, until the reference clears.
        for (int i = 0; i < 50 && dropped.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(dropped.get());
    }

    @Test
    public void releasingOrMovingOneEffectLeavesTheOthersOnTheSharedDispatcher() {
        Context context = RuntimeEnvironment.getApplication();
        BaseCanvasEffect kept = new BaseCanvasEffect(context);
        BaseCanvasEffect moved = new BaseCanvasEffect(context);
        BaseCanvasEffect released = new BaseCanvasEffect(context);
        // All three effects start on kept's dispatcher. Later, moved switches to its own
        // dispatcher and released is released, and kept's animation must still run after both.
        moved.setAnimationDispatcher(kept.getAnimationDispatcher());
        released.setAnimationDispatcher(kept.getAnimationDispatcher());
        kept.addAnimation(1, new Animation(0, 100, p -> { }));
        released.addAnimation(2, new Animation(0, 100, p -> { }));
        kept.D(1);
        released.D(2);

        AnimationDispatcher other = new AnimationDispatcher();
        moved.setAnimationDispatcher(other);
        released.release();

        // moved had no animations, so switching it to other must not carry any into that
        // dispatcher.
        assertTrue(other.animations.isEmpty());
        assertTrue(kept.isAnimationRunning(1));
        assertFalse(released.isAnimationRunning(2));
    }
}
