package com.google.android.material.badge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.internal.ParcelableSparseArray;
import com.torviria.core.utils.VLogUtils;

/**
 * Static helpers for attaching, detaching and saving badges. The show and hide animators live in
 * static fields, so a new show animation cancels the previous one, even when it belongs to another
 * badge.
 */
public class VBadgeUtils {
    // When set, badges must be attached to a custom badge parent.
    public static final boolean a = false;

    // Interpolator of the show animation.
    public static final Interpolator b = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    // Hide animation; its current value is taken over when the badge is shown again.
    public static ValueAnimator d = null;
    // Show animation.
    public static ValueAnimator c = null;

    /**
     * Attaches a BadgeDrawable to the corresponding anchor view.
     *
     * @param badgeDrawable The BadgeDrawable to be attached.
     * @param anchorView The anchor view to attach the BadgeDrawable.
     * @param customBadgeParent The {@link FrameLayout} that the badge should be attached to, if any.
     */
    public static void attachBadgeDrawable(
            final @NonNull VBadgeDrawable badgeDrawable,
            final @NonNull View anchorView,
            @Nullable FrameLayout customBadgeParent) {
        // Bounds and anchor are passed to the drawable before it is attached, so it is already
        // sized to the anchor when it is first drawn.
        setBadgeDrawableBounds(badgeDrawable, anchorView, customBadgeParent);

        if (badgeDrawable.h() != null) {
            // Draw the badge as the custom parent's foreground.
            badgeDrawable.h().setForeground(badgeDrawable);
        } else {
            if (a) {
                throw new IllegalArgumentException("Trying to reference null customBadgeParent");
            }
            anchorView.getOverlay().add(badgeDrawable);

            // The fade starts from 0 unless a hide animation is running. In that case it starts
            // from the hide animation's current value, so the badge does not jump to transparent.
            float alpha = 0f;
            if (d != null && d.isRunning()){
                d.cancel();
                alpha = (float) d.getAnimatedValue();
            }
            // Cancelling fires the earlier animation's cancel listener, which passes 1.0 to its
            // own badge before this field is replaced.
            if (c != null) {
                c.cancel();
            }
            // setup show animation
            c = ValueAnimator.ofFloat(alpha, 1.0f);
            c.setInterpolator(b);
            // Fade-in lasts 250 ms.
            c.setDuration(250);
            c.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame passes the value to the drawable and invalidates the anchor,
                    // because the badge is drawn in the anchor's overlay.
                    float alpha = (float) animation.getAnimatedValue();
                    badgeDrawable.D(alpha);
                    anchorView.invalidate();
                }
            });
            c.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // Show the badge fully in case the animation is cancelled
                    badgeDrawable.D(1.0f);
                    anchorView.invalidate();
                }
            });
            c.start();
        }
    }

    /**
     * Creates a SparseArray of BadgeDrawables from a given ParcelableSparseArray of saved states.
     */
    @NonNull
    public static SparseArray<VBadgeDrawable> createBadgeDrawablesFromSavedStates(
            Context context, @NonNull ParcelableSparseArray badgeSavedStates) {
        // The size is only an initial capacity. Entries with a null saved state are skipped, so
        // the result can hold fewer entries than the input.
        SparseArray<VBadgeDrawable> badgeDrawables = new SparseArray<>(badgeSavedStates.size());
        for (int i = 0; i < badgeSavedStates.size(); i++) {
            int key = badgeSavedStates.keyAt(i);
            // Throws ClassCastException if a stored value is not a VBadgeDrawable.SavedState.
            VBadgeDrawable.SavedState savedState = (VBadgeDrawable.SavedState) badgeSavedStates.valueAt(i);
            if (savedState != null) {
                badgeDrawables.put(key, VBadgeDrawable.d(context, savedState));
            } else {
                // A null state is only logged, while createParcelableBadgeStates throws on a null
                // drawable.
                VLogUtils.d("VBadgeUtils","BadgeDrawable's savedState cannot be null");
            }
        }
        return badgeDrawables;
    }

    /**
     * Creates a {@link ParcelableSparseArray} of {@link VBadgeDrawable.SavedState} from a given
     * {@link SparseArray} of {@link VBadgeDrawable}.
     */
    @NonNull
    public static ParcelableSparseArray createParcelableBadgeStates(@NonNull SparseArray<VBadgeDrawable> badgeDrawables) {
        ParcelableSparseArray badgeSavedStates = new ParcelableSparseArray();
        for (int i = 0; i < badgeDrawables.size(); i++) {
            int key = badgeDrawables.keyAt(i);
            VBadgeDrawable badgeDrawable = badgeDrawables.valueAt(i);
            // A null drawable fails the whole save instead of being skipped.
            if (badgeDrawable == null) {
                throw new IllegalArgumentException("badgeDrawable cannot be null");
            }
            badgeSavedStates.put(key, badgeDrawable.m());
        }
        return badgeSavedStates;
    }

    /**
     * Detaches the BadgeDrawable from the corresponding anchor view.
     */
    public static void detachBadgeDrawable(@Nullable VBadgeDrawable badgeDrawable, @NonNull View anchorView) {
        // A null badge is a no-op.
        if (badgeDrawable == null) {
            return;
        }
        // This must mirror attachBadgeDrawable. A badge with a custom parent was set as that
        // parent's foreground; otherwise it was added to the anchor's overlay.
        if ((a || badgeDrawable.h() != null)) {
            badgeDrawable.h().setForeground(null);
        } else {
            anchorView.getOverlay().remove(badgeDrawable);
        }
    }

    /**
     * Sets the BadgeDrawable bounds to the anchor view's drawing rect and passes the anchor view
     * and custom badge parent on to the drawable.
     *
     * @param badgeDrawable The badge drawable to be offset.
     * @param anchorView The anchor view that the badge should be offset according to.
     * @param customBadgeParent The view group that the badge is being attached to.
     */
    public static void setBadgeDrawableBounds(
            @NonNull VBadgeDrawable badgeDrawable, @NonNull View anchorView, @Nullable FrameLayout customBadgeParent) {
        Rect frame = new Rect();
        // The drawing rect is in the anchor's own coordinates and includes its scroll offset.
        anchorView.getDrawingRect((frame));
        badgeDrawable.setBounds(frame);
        badgeDrawable.L(anchorView, customBadgeParent);
    }

    /**
     * Sets the provided bounds for the badge drawable.
     *
     * @param rect The frame to update.
     * @param centerX The x value of the center.
     * @param centerY The y value of the center.
     * @param halfWidth Half of the width of the badge.
     * @param halfHeight Half of the height of the badge.
     */
    public static void updateBadgeBounds(
            @NonNull Rect rect, float centerX, float centerY, float halfWidth, float halfHeight) {
        // The casts truncate toward zero. For example, center 10.6 and half width 3.2 give left 7
        // and right 13, a width of 6 instead of 6.4.
        rect.set((int) (centerX - halfWidth), (int) (centerY - halfHeight), (int) (centerX + halfWidth),
                (int) (centerY + halfHeight));
    }
}
