/*
 * Every method ignores its arguments and holds no state. Getters return a fixed default (0, 0f,
 * false or null), and void methods return at once. A value passed to a setter is therefore never
 * seen by a later getter, and the methods need no particular call order.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import java.util.List;

public class VThumbSelectorEx {
    /**
     * All four constructor arguments, including the ImageView, are dropped, because the class
     * declares no fields to keep them.
     */
    public VThumbSelectorEx(Context context, AttributeSet attributeSet, int i, ImageView imageView) {
    }

    /**
     * Static and returns null for any key and fallback, so a caller that uses the result must
     * check for null itself.
     */
    public static String getSystemPropString(String str, String str2) {
        return null;
    }

    public float getScrollOffset() {
        return 0f;
    }

    public int getPixelSize(Context context, int i) {
        return 0;
    }

    public int getItemCount() {
        return 0;
    }

    public boolean isScrolling() {
        return false;
    }

    /**
     * Returns false for any coordinates and any content, so a caller treats the touch as not
     * handled.
     */
    public boolean onContentTouched(int i, int i2, VIndexBarContent vindexbarcontent) {
        return false;
    }

    public boolean isVisible() {
        return false;
    }

    public int getCurrentIndex() {
        return 0;
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo2) {
    }

    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
    }

    /**
     * Yields null rather than a two-element array, whatever the coordinates.
     */
    public float[] getCoordinates(int i, int i2) {
        return null;
    }

    /**
     * Returns false for every event, so the event is reported as not consumed.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    public boolean performAccessibilityAction(int i, Bundle bundle) {
        return false;
    }

    public void setNormalColor(int i) {
    }

    public void setSelectedColor(int i) {
    }

    public void setTextSize(int i) {
    }

    public void setThumbColor(int i) {
    }

    public void setThumbRadius(int i) {
    }

    /**
     * The list is neither copied nor kept, so getContents and getMaxIndex still return their
     * defaults afterwards.
     */
    public void setIndexes(List<String> list) {
    }

    public void setContents(List<VIndexBarContent> list) {
    }

    public void setShowOverlay(boolean z) {
    }

    public void setOffset(int i) {
    }

    public void setLabel(String str) {
    }

    public void setAnimating(boolean z) {
    }

    public void setClickable(boolean z) {
    }

    public void setTouchable(boolean z) {
    }

    public void scrollToPosition(int i) {
    }

    public void setDuration(int i) {
    }

    public void reset() {
    }

    public void setThumbScale(float f) {
    }

    public void setHeight(int i) {
    }

    public void setCornerRadius(float f) {
    }

    public void setDrawBackground(boolean z) {
    }

    public void setHapticEnabled(boolean z) {
    }

    public void hide() {
    }

    /**
     * The event, both ints and the float are all ignored, so no listener set earlier is notified.
     */
    public void onSlide(MotionEvent motionEvent, int i, int i2, float f) {
    }

    public void show() {
    }

    public void setRtl(boolean z) {
    }

    /**
     * Allocates nothing and returns null for any width and height, including zero.
     */
    public Bitmap createBitmap(int i, int i2) {
        return null;
    }

    public void setAnimated(boolean z, boolean z2) {
    }

    public void setMargins(int i, int i2, int i3) {
    }

    public void setGravity(int i) {
    }

    public boolean onHoverEvent(MotionEvent motionEvent) {
        return false;
    }

    public void setLetterSpacing(float f) {
    }

    /**
     * Always false, so this method never asks to intercept a touch gesture.
     */
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    public void invalidateAll() {
    }

    public void drawItem(int i, Canvas canvas) {
    }

    public void setItemHeight(int i) {
    }

    public void drawBackground(int i, Canvas canvas) {
    }

    public void clearSelection() {
    }

    public int getMaxIndex() {
        return 0;
    }

    public void setMinHeight(int i) {
    }

    public int getPaddingTop() {
        return 0;
    }

    public void setBackgroundColor(int i) {
    }

    /**
     * Returns null, not an empty list, even after setContents has been called.
     */
    public List<VIndexBarContent> getContents() {
        return null;
    }

    public void setTypeface(Typeface typeface) {
    }

    public List<VIndexBarContent> getVisibleContents() {
        return null;
    }

    public int getThumbState() {
        return 0;
    }

    public int getStyle() {
        return 0;
    }

    public void startAnimation() {
    }

    public float getScrollRange() {
        return 0f;
    }

    public void stopAnimation() {
    }

    public float getThumbRadius() {
        return 0f;
    }

    /**
     * The listener is not stored, so no callback ever reaches it.
     */
    public void setOnSimpleChangedListener(VThumbSelector.OnSimpleChangedListener onSimpleChangedListener) {
    }

    public void setSlideListener(VThumbSelector.OnSlideListener onSlideListener) {
    }

    public float getTextSize() {
        return 0f;
    }

    public float getTouchSlop() {
        return 0f;
    }

    public List<Bitmap> getIconBitmaps() {
        return null;
    }

    public List<Bitmap> getThumbBitmaps() {
        return null;
    }

    /**
     * Returns null instead of an int array for any event, index and float.
     */
    public int[] computeTouchRange(MotionEvent motionEvent, int i, float f) {
        return null;
    }

    public int getPressedIndex() {
        return 0;
    }

    /**
     * Returns 0f whether the flag is true or false.
     */
    public float getOffsetFor(boolean z) {
        return 0f;
    }
}
