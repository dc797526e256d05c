/*
 * Draws a badge as a rounded rectangle in the badge colour, with the number centred on it when one
 * is set. It sits at the top corner of the drawable bounds on the end side, which is the left side
 * when the anchor is right-to-left. Colours, number, alpha and the digit limit live in a
 * SavedState; saving and restoring pass it through parcel copies, so two badges never share one. A
 * change of number, bounds or text metrics recomputes the centre and badgeBounds in updateCenter.
 * The drawn alpha is the drawable alpha times the animation factor.
 */
package com.google.android.material.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.internal.VTextDrawableHelper;

import java.lang.ref.WeakReference;

/**
 * Badge at the top-end corner of an anchor view: a dot, or a pill with a number (shown as "99+"
 * past the maximum). The show animation scales its alpha with D(float).
 */
public class VBadgeDrawable extends android.graphics.drawable.Drawable implements VTextDrawableHelper.TextDrawableDelegate {
    /** Number value meaning "dot only". */
    public static final int BADGE_NUMBER_NONE = -1;

    private final Context context;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final VTextDrawableHelper textHelper = new VTextDrawableHelper(this);
    private final Rect badgeBounds = new Rect();
    /**
     * Half-heights in pixels: 3 dp for a dot and 8 dp for a number pill; e.g. density 3 gives 9 px
     * and 24 px.
     */
    private final float dotRadius;
    private final float textRadius;
    /**
     * Owned by this badge alone, since both factory methods pass in a fresh or a copied state.
     */
    private final SavedState state;
    /**
     * Multiplies getAlpha in draw; a value of 0 skips drawing.
     */
    private float animationAlpha = 1f;
    private float centerX;
    private float centerY;
    /**
     * Weak references, so the badge does not keep the views it is attached to alive.
     */
    @Nullable private WeakReference<View> anchorRef;
    @Nullable private WeakReference<FrameLayout> parentRef;

    private VBadgeDrawable(Context context, SavedState state) {
        this.context = context;
        this.state = state;
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 3f * density;
        textRadius = 8f * density;
        textHelper.e().setTextAlign(Paint.Align.CENTER);
        textHelper.e().setTextSize(10f * density);
        // Sets the starting colours from state before the first draw.
        apply();
    }

    public static VBadgeDrawable create(@NonNull Context context) {
        return new VBadgeDrawable(context, new SavedState());
    }

    /** Restores a badge from its saved state. */
    public static VBadgeDrawable d(@NonNull Context context, @NonNull SavedState savedState) {
        // The copy keeps later changes to this badge out of the caller's saved state.
        return new VBadgeDrawable(context, savedState.copy());
    }

    /** State to save (a copy). */
    public SavedState m() {
        return state.copy();
    }

    /** The custom parent the badge is drawn on as foreground, or null when it uses the anchor's overlay. */
    @Nullable
    public FrameLayout h() {
        return parentRef == null ? null : parentRef.get();
    }

    /** Alpha factor of the show animation, 0..1. */
    public void D(float alpha) {
        animationAlpha = Math.max(0f, Math.min(1f, alpha));
        invalidateSelf();
    }

    /** Attaches to anchor (and optional custom parent) and places the badge at its top-end corner. */
    public void L(@NonNull View anchor, @Nullable FrameLayout customBadgeParent) {
        anchorRef = new WeakReference<>(anchor);
        // A null custom parent clears any earlier one.
        parentRef = customBadgeParent == null ? null : new WeakReference<>(customBadgeParent);
        updateCenter();
        invalidateSelf();
    }

    public void setNumber(int number) {
        // Values below -1 are clamped to BADGE_NUMBER_NONE, so any negative number shows a dot; 0
        // still shows a pill reading "0".
        state.number = Math.max(BADGE_NUMBER_NONE, number);
        textHelper.i(true);
        updateCenter();
        invalidateSelf();
    }

    public int getNumber() {
        return state.number;
    }

    public boolean hasNumber() {
        return state.number != BADGE_NUMBER_NONE;
    }

    public void setBackgroundColor(int color) {
        state.backgroundColor = color;
        apply();
    }

    public void setBadgeTextColor(int color) {
        state.textColor = color;
        apply();
    }

    private void apply() {
        backgroundPaint.setColor(state.backgroundColor);
        textHelper.e().setColor(state.textColor);
        invalidateSelf();
    }

    /** Text shown: the number, or the maximum with "+" when it does not fit maxCharacterCount. */
    String getBadgeText() {
        // With the default maxCharacterCount of 3, max is 10^2 - 1 = 99, so 99 shows as "99" and
        // 150 as "99+". A count of 1 gives a max of 0, so 5 shows as "0+".
        int max = (int) Math.pow(10, state.maxCharacterCount - 1) - 1;
        return state.number <= max ? String.valueOf(state.number) : max + "+";
    }

    private void updateCenter() {
        View anchor = anchorRef == null ? null : anchorRef.get();
        Rect bounds = getBounds();
        // A dot is a circle of dotRadius. A number pill is never narrower than it is high and
        // widens with the text value plus textRadius/2; e.g. textRadius 24 and a text value of 30
        // give max(24, 15 + 12) = 27.
        float halfHeight = hasNumber() ? textRadius : dotRadius;
        float halfWidth = hasNumber() ? Math.max(textRadius, textHelper.f(getBadgeText()) / 2f + textRadius / 2f) : dotRadius;
        boolean rtl = anchor != null && anchor.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // The centre sits half a width inside the end edge and half a height below the top edge,
        // so the badge touches both.
        centerX = rtl ? bounds.left + halfWidth : bounds.right - halfWidth;
        centerY = bounds.top + halfHeight;
        VBadgeUtils.updateBadgeBounds(badgeBounds, centerX, centerY, halfWidth, halfHeight);
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        updateCenter();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Empty bounds, a zero drawable alpha or a zero animation factor leave nothing to draw.
        if (getBounds().isEmpty() || getAlpha() == 0 || animationAlpha == 0f) {
            return;
        }
        int alpha = Math.round(getAlpha() * animationAlpha);
        // Scales the colour's own alpha by the combined alpha; e.g. alpha 255 with animation 0.5
        // rounds to 128, and an opaque background is then drawn at 255 * 128 / 255 = 128.
        backgroundPaint.setAlpha(Math.round(Color.alpha(state.backgroundColor) * alpha / 255f));
        // A corner radius of half the height turns the rectangle into a circle for a dot and a
        // pill for a number.
        float radius = badgeBounds.height() / 2f;
        canvas.drawRoundRect(badgeBounds.left, badgeBounds.top, badgeBounds.right, badgeBounds.bottom, radius, radius, backgroundPaint);
        if (hasNumber()) {
            Paint paint = textHelper.e();
            paint.setAlpha(Math.round(Color.alpha(state.textColor) * alpha / 255f));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Moving the baseline by minus half of ascent plus descent centres the glyphs
            // vertically on centerY.
            canvas.drawText(getBadgeText(), centerX, centerY - (metrics.ascent + metrics.descent) / 2f, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        state.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return state.alpha;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // Only the background paint takes the filter.
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Both sizes follow badgeBounds, so they change with the number's text.
        return badgeBounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return badgeBounds.height();
    }

    /** Text size or font changed: re-measure. */
    @Override
    public void a() {
        updateCenter();
        invalidateSelf();
    }

    @Override
    public boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }

    /** Colours, number, alpha and the digit limit of a badge. */
    public static final class SavedState implements Parcelable {
        /**
         * Defaults: red background, white text, a dot only, fully opaque, and at most 99 shown.
         */
        int backgroundColor = Color.RED;
        int textColor = Color.WHITE;
        int number = BADGE_NUMBER_NONE;
        int alpha = 255;
        int maxCharacterCount = 3;

        public SavedState() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them, so a change to one method must
         * be matched in the other.
         */
        SavedState(Parcel in) {
            backgroundColor = in.readInt();
            textColor = in.readInt();
            number = in.readInt();
            alpha = in.readInt();
            maxCharacterCount = in.readInt();
        }

        SavedState copy() {
            // Copies the state with a parcel round trip; recycling in finally returns the parcel
            // even if reading throws.
            Parcel parcel = Parcel.obtain();
            try {
                writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                return new SavedState(parcel);
            } finally {
                parcel.recycle();
            }
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeInt(backgroundColor);
            dest.writeInt(textColor);
            dest.writeInt(number);
            dest.writeInt(alpha);
            dest.writeInt(maxCharacterCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
