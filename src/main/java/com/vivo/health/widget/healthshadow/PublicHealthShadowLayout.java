package com.vivo.health.widget.healthshadow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A card container with a soft shadow around it. The shadow is drawn outside the view's bounds by
 * {@link HealthShadowDrawable}, so the parent must not clip children.
 */
public class PublicHealthShadowLayout extends FrameLayout {
    private final HealthShadowDrawable shadowDrawable = new HealthShadowDrawable();

    public PublicHealthShadowLayout(Context context) {
        this(context, null);
    }

    public PublicHealthShadowLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublicHealthShadowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setShadow((int) (16 * density), (int) (8 * density), Color.argb(0x14, 0, 0, 0));
    }

    /**
     * Corner radius and shadow size in pixels. The area under the card takes shadowColor and the
     * ring around it fades from shadowColor to transparent; the card's content draws its own
     * background over it.
     */
    public void setShadow(int cornerRadius, int shadowSize, int shadowColor) {
        shadowDrawable.cornerRadius = cornerRadius;
        shadowDrawable.shadowSize = shadowSize;
        shadowDrawable.shadowColor = shadowColor;
        shadowDrawable.gradientColors = new int[]{shadowColor, Color.TRANSPARENT};
        shadowDrawable.invalidated = false;
        setBackground(shadowDrawable);
        invalidate();
    }
}
