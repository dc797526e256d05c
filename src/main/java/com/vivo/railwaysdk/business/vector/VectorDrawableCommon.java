/*
 * Base drawable that forwards most Drawable calls to wrappedDrawable when one is set, and
 * otherwise falls back to the Drawable defaults. A subclass can therefore either draw itself or
 * act as a wrapper around another drawable. Without a wrapped drawable, jumpToCurrentState,
 * setFilterBitmap and setColorFilter do nothing. The hotspot calls are always ignored, and
 * getColorFilter always reports null. obtainAttributes is a static helper for subclasses that read
 * attributes from XML.
 */
package com.vivo.railwaysdk.business.vector;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

abstract class VectorDrawableCommon extends Drawable {
    // 非空时，各方法委托给该Drawable处理
    public Drawable wrappedDrawable;

    public VectorDrawableCommon() {
    }

    public void applyTheme(Resources.Theme t) {
    }

    /**
     * With a theme, attributes are resolved through it (no default style attribute or resource),
     * so theme references in the XML resolve; without one, only the raw resources are read. The
     * caller must recycle the returned TypedArray.
     */
    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        return theme == null ? res.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    public void clearColorFilter() {
        if (this.wrappedDrawable != null) {
            this.wrappedDrawable.clearColorFilter();
        } else {
            super.clearColorFilter();
        }

    }

    public Drawable getCurrent() {
        return this.wrappedDrawable != null ? this.wrappedDrawable.getCurrent() : super.getCurrent();
    }

    public int getMinimumWidth() {
        return this.wrappedDrawable != null ? this.wrappedDrawable.getMinimumWidth() : super.getMinimumWidth();
    }

    public int getMinimumHeight() {
        return this.wrappedDrawable != null ? this.wrappedDrawable.getMinimumHeight() : super.getMinimumHeight();
    }

    public boolean getPadding(Rect padding) {
        return this.wrappedDrawable != null ? this.wrappedDrawable.getPadding(padding) : super.getPadding(padding);
    }

    public int[] getState() {
        return this.wrappedDrawable != null ? this.wrappedDrawable.getState() : super.getState();
    }

    public Region getTransparentRegion() {
        return this.wrappedDrawable != null ? this.wrappedDrawable.getTransparentRegion() : super.getTransparentRegion();
    }

    public void jumpToCurrentState() {
        if (this.wrappedDrawable != null) {
            this.wrappedDrawable.jumpToCurrentState();
        }

    }

    public void setChangingConfigurations(int configs) {
        if (this.wrappedDrawable != null) {
            this.wrappedDrawable.setChangingConfigurations(configs);
        } else {
            super.setChangingConfigurations(configs);
        }

    }

    public void setFilterBitmap(boolean filter) {
        if (this.wrappedDrawable != null) {
            this.wrappedDrawable.setFilterBitmap(filter);
        }

    }

    public void setColorFilter(ColorFilter colorFilter) {
        if (this.wrappedDrawable != null) {
            this.wrappedDrawable.setColorFilter(colorFilter);
        }

    }

    /**
     * The level is forwarded through setLevel, so the result says whether the wrapped drawable
     * changed for that level. Drawable.setLevel uses this result to decide whether to invalidate.
     */
    public boolean onLevelChange(int level) {
        return this.wrappedDrawable != null ? this.wrappedDrawable.setLevel(level) : super.onLevelChange(level);
    }

    /**
     * Pushes the new bounds into the wrapped drawable so that it draws in the same rectangle as
     * this one; otherwise the wrapped drawable would keep its old bounds.
     */
    public void onBoundsChange(Rect bounds) {
        if (this.wrappedDrawable != null) {
            this.wrappedDrawable.setBounds(bounds);
        } else {
            super.onBoundsChange(bounds);
        }

    }

    public boolean setState(int[] stateSet) {
        return this.wrappedDrawable != null ? this.wrappedDrawable.setState(stateSet) : super.setState(stateSet);
    }

    public void setHotspot(float x, float y) {
    }

    public void setHotspotBounds(int left, int top, int right, int bottom) {
    }

    public ColorFilter getColorFilter() {
        return null;
    }
}
