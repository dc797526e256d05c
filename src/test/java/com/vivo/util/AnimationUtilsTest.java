package com.vivo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Closing a tips card the way the door-card list closes its cloud-card notice
 * (hideTipsCardAnim with a listener that takes the notice away at the end): the card fades and
 * shrinks to 90% together, the whole lasting as its longest part (350 ms), and the end comes
 * once, after which the listener lets go of the set.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationUtilsTest {

    @Test
    public void closedTipsCardFadesAndShrinksThenTheNoticeGoes() {
        FrameLayout notice = new FrameLayout(RuntimeEnvironment.getApplication());
        View card = new View(RuntimeEnvironment.getApplication());
        notice.addView(card);
        int[] ends = {0};
        AnimatorSet[] set = {null};
        AnimationUtils.SimpleAnimator close = new AnimationUtils.SimpleAnimator() {
            @Override
            public void setAnimatorSet(AnimatorSet animatorSet) {
                super.setAnimatorSet(animatorSet);
                set[0] = animatorSet;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ends[0]++;
                notice.setVisibility(View.GONE);
            }
        };
        AnimationUtils.hideTipsCardAnim(card, close);
        assertEquals(350, set[0].getTotalDuration());
        assertEquals(3, set[0].getChildAnimations().size());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, card.getAlpha(), 0.001f);
        assertEquals(0.9f, card.getScaleX(), 0.001f);
        assertEquals(0.9f, card.getScaleY(), 0.001f);
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals(1, ends[0]);
        assertNull(close.animatorSet);
        assertEquals(0, set[0].getListeners() == null ? 0 : set[0].getListeners().size());
    }
}
