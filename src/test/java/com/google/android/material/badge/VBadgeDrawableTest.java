/*
 * Follows one badge through its life: its number is set and shown capped, it is attached to an
 * anchor inside a FrameLayout and detached again, and its state is saved into a
 * ParcelableSparseArray and rebuilt. The rebuilt badge keeps the real number 120, not the capped
 * text, under the same key 3.
 */
package com.google.android.material.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.internal.ParcelableSparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VBadgeDrawableTest {
    @Test
    public void attachingPlacesTheBadgeOnTheParentAndStateSurvivesSaving() {
        Context context = RuntimeEnvironment.getApplication();
        VBadgeDrawable badge = VBadgeDrawable.create(context);
        badge.setNumber(120);
        // Three characters at most: 120 shows as the largest two-digit number and a plus.
        assertEquals("99+", badge.getBadgeText());

        View anchor = new View(context);
        // Gives the anchor real bounds, 200 by 100, before the badge is attached to it.
        anchor.layout(0, 0, 200, 100);
        FrameLayout parent = new FrameLayout(context);
        VBadgeUtils.attachBadgeDrawable(badge, anchor, parent);
        // Attaching makes the badge the parent's foreground; detaching below sets it back to null.
        assertSame(badge, parent.getForeground());
        // With three characters of text the badge is at least as wide as it is tall.
        assertTrue(badge.getIntrinsicWidth() >= badge.getIntrinsicHeight());
        VBadgeUtils.detachBadgeDrawable(badge, anchor);
        assertEquals(null, parent.getForeground());

        SparseArray<VBadgeDrawable> badges = new SparseArray<>();
        badges.put(3, badge);
        ParcelableSparseArray saved = VBadgeUtils.createParcelableBadgeStates(badges);
        // The rebuilt drawable is found under key 3 and carries 120, not the shown 99+.
        assertEquals(120, VBadgeUtils.createBadgeDrawablesFromSavedStates(context, saved).get(3).getNumber());
    }
}
