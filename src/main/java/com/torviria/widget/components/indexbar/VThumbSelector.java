/*
 * Items are kept in three lists (header bitmaps, alphabet entries, footer bitmaps) and are
 * addressed by one running position across them. Sizes come from the density field through
 * initStyle. Colours come from initState, which picks custom, dynamic-palette, system-list or
 * default colours. Both run in the constructor and are public, so they can run again. A touch is
 * mapped to a position by positionAt and passed to handleTouch. On release the active position
 * goes to onSelected. onMeasure, onDraw and getActiveCenterY share the same geometry: thumbTop
 * plus paddingTop, then itemHeight per item.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical index bar: header icons, then the alphabet, then footer icons, one item each
 * itemHeight high starting thumbTop + paddingTop from the top. A touch selects the item under the
 * finger (reported to handleTouch while it moves) and a release commits it through onSelected.
 * The active item is drawn in the selected colour on a rounded highlight.
 */
public class VThumbSelector extends View {

    /** Told the committed item. */
    public interface OnSimpleChangedListener {
        /**
         * content is the alphabet text for alphabet positions and null for header or footer
         * positions, as computed in onSelected.
         */
        void onChanged(int position, String content);
    }

    /** Told every item the finger passes. */
    public interface OnSlideListener {
        /**
         * Fired only when the item under the finger changes, not on every move event.
         */
        void onSlide(int position);
    }

    /**
     * Every size here is a dp value scaled by density and rounded by adding 0.5. At density 3 an
     * item is 48 px tall.
     */
    private static final float ITEM_HEIGHT_DP = 16f;
    private static final float TEXT_SIZE_DP = 11f;
    private static final float TOAST_ICON_PADDING_DP = 8f;

    /** Replacement implementation; none is installed, so the default one runs. */
    VThumbSelectorEx selectorEx;
    /**
     * Set from the display density in the constructor. After changing it, initStyle must run again
     * for itemHeight and the text size to follow.
     */
    float density;
    final float romVersion;
    boolean toastFixed;
    /**
     * Extra gap above the first item. Every position, measurement and drawing calculation adds it
     * to paddingTop.
     */
    float thumbTop;
    int itemHeight;
    float lockedPosition;
    boolean useLockedPosition;
    int customColor;
    boolean hasCustomColor;
    boolean useDefaultColor;
    boolean filletFollowSystem = true;

    /**
     * Positions 0 to header.size()-1 are header icons, then come the alphabet entries, then the
     * footer icons. getItemCount sums the three lists.
     */
    private final List<Bitmap> header = new ArrayList<>();
    private final List<VIndexBarContent> alphabet = new ArrayList<>();
    private final List<Bitmap> footer = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF itemRect = new RectF();
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.WHITE;
    private int thumbColor = 0xFF3A7BFF;
    private float thumbRadius;
    /**
     * -1 means no item is active. setIndexes and initState reset it, and handleTouch never sets it
     * back to -1.
     */
    private int activeIndex = -1;
    private OnSimpleChangedListener changedListener;
    private OnSlideListener slideListener;

    public VThumbSelector(Context context) {
        this(context, null);
    }

    public VThumbSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        // initStyle must run before any measuring or hit testing. Until it does, itemHeight is 0
        // and positionAt returns -1 for every touch.
        initStyle();
        initState();
    }

    /**
     * The context is not consulted; the result depends only on whether selectorEx is set.
     */
    boolean useDefaultImpl(Context context) {
        return selectorEx == null;
    }

    public float getCurrentDensity() {
        return density;
    }

    /** A dimension resource rescaled from the resources' density to the given one. */
    int getDimensionPx(int resId, float density) {
        // Converts back to dp with the resources' density, then to px with the given density. For
        // example, 24 px at resources density 2 is 12 dp, which at density 3 becomes 36 px.
        float dp = getResources().getDimension(resId) / getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Sizes from the current density. */
    public void initStyle() {
        // Example: at density 2.75, 16 × 2.75 + 0.5 = 44.5, truncated to 44 px.
        itemHeight = (int) (ITEM_HEIGHT_DP * density + 0.5f);
        textPaint.setTextSize(TEXT_SIZE_DP * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Resets the radius to half the item height, which makes the highlight a circle. A radius
        // set earlier through setThumbRadius is overwritten.
        thumbRadius = itemHeight / 2f;
    }

    /** Picks the colour source: custom or default colours, dynamic system colours, or the system palette. */
    public void initState() {
        activeIndex = -1;
        // Custom colours, forced default colours, or not following the system colour all skip the
        // system lookups entirely.
        if (hasCustomColor || useDefaultColor || !VThemeIconUtils.getFollowSystemColor()) {
            updateDefaultColor();
            return;
        }
        boolean night = VThemeIconUtils.isNightMode(getContext());
        int[] system = VThemeIconUtils.getSystemColorList();
        // On rom 14 and above with system colour mode on, the dynamic palette tones are used
        // instead of the system colour list.
        if (romVersion >= 14f && VThemeIconUtils.isSystemColorModeEnable()) {
            if (night) {
                updateNightModeDynamicColor();
            } else {
                updateDayModeDynamicColor();
            }
        } else if (VThemeIconUtils.isSystemColorValid(system)) {
            if (romVersion >= 14f) {
                if (night) {
                    setThumbSystemColorNightModeRom14(system);
                } else {
                    setThumbSystemColorByDayModeRom14(system);
                }
            } else {
                // Below rom 14 only the thumb colour changes; the text colours keep their current
                // values.
                setThumbSystemColorRom13AndLess(1f);
            }
        } else {
            updateDefaultColor();
        }
    }

    public void setIndexes(List<String> indexes) {
        // Only the alphabet is replaced; header and footer icons stay. A null list leaves the
        // alphabet empty.
        alphabet.clear();
        if (indexes != null) {
            for (String index : indexes) {
                alphabet.add(new VIndexBarContent(index));
            }
        }
        // An old active index may point past the new list, so it is cleared. requestLayout is
        // needed because the measured height depends on the item count.
        activeIndex = -1;
        requestLayout();
        invalidate();
    }

    public void setOnSimpleChangedListener(OnSimpleChangedListener listener) {
        changedListener = listener;
    }

    public void setSlideListener(OnSlideListener listener) {
        slideListener = listener;
    }

    /**
     * These return the live lists. Changes made through them trigger no layout or redraw here.
     */
    public List<Bitmap> getHeader() {
        return header;
    }

    public List<VIndexBarContent> getAlphabetBackup() {
        return alphabet;
    }

    public List<Bitmap> getFooter() {
        return footer;
    }

    public int getItemCount() {
        return header.size() + alphabet.size() + footer.size();
    }

    public int getToastIconPadding() {
        return (int) (TOAST_ICON_PADDING_DP * density + 0.5f);
    }

    /** Y centre of the active item, or of the first item when none is active. */
    public float getActiveCenterY() {
        // An inactive -1 is clamped to 0. Example: thumbTop 10, paddingTop 4, itemHeight 48 and
        // activeIndex 2 give 10 + 4 + 96 + 24 = 134.
        int index = Math.max(activeIndex, 0);
        return thumbTop + getPaddingTop() + index * itemHeight + itemHeight / 2f;
    }

    /** Item under y, or -1 outside the items. */
    int positionAt(float y) {
        // Example: y 110 with thumbTop 10, paddingTop 4 and itemHeight 48 gives offset 96 and
        // position 2. A y above the first item or below the last gives -1.
        float offset = y - thumbTop - getPaddingTop();
        if (offset < 0 || itemHeight <= 0) {
            return -1;
        }
        int position = (int) (offset / itemHeight);
        return position < getItemCount() ? position : -1;
    }

    /** The day-mode colour darkened a little for night mode. */
    public int adjustColor(Context context, int color) {
        if (!VThemeIconUtils.isNightMode(context)) {
            return color;
        }
        // Each RGB channel is scaled to 85 percent with integer division and alpha is kept; a
        // channel of 200 becomes 170.
        return Color.argb(Color.alpha(color), Color.red(color) * 85 / 100, Color.green(color) * 85 / 100,
                Color.blue(color) * 85 / 100);
    }

    public void setThumbRadius(int radius) {
        thumbRadius = radius;
        invalidate();
    }

    public void setThumbSystemColorRom13AndLess(float iconThemeColorValue) {
        int primary = VThemeIconUtils.getSystemPrimaryColor();
        // A returned -1 leaves the current thumb colour in place.
        if (primary != -1) {
            thumbColor = primary;
            invalidate();
        }
    }

    public void setThumbSystemColorNightModeRom14(int[] modeColor) {
        // Index 2 of the colour list sets the thumb and index 1 the selected text, so the list
        // must hold at least three entries.
        thumbColor = VThemeIconUtils.overlayColorWhite(modeColor[2]);
        selectedColor = modeColor[1];
        invalidate();
    }

    public void setThumbSystemColorByDayModeRom14(int[] modeColor) {
        thumbColor = modeColor[2];
        selectedColor = Color.WHITE;
        invalidate();
    }

    public void updateNightModeDynamicColor() {
        thumbColor = VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.PALETTE_ACCENT1, VThemeIconUtils.TONE_NIGHT_BACKGROUND);
        selectedColor = VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.PALETTE_ACCENT1, VThemeIconUtils.TONE_NIGHT_TEXT);
        invalidate();
    }

    public void updateDayModeDynamicColor() {
        thumbColor = VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.PALETTE_ACCENT1, VThemeIconUtils.TONE_DAY_BACKGROUND);
        selectedColor = VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.PALETTE_ACCENT1, VThemeIconUtils.TONE_DAY_TEXT);
        invalidate();
    }

    public void updateDefaultColor() {
        // A custom colour, when set, replaces only the thumb; the text colours go back to white
        // and gray.
        thumbColor = hasCustomColor ? customColor : 0xFF3A7BFF;
        selectedColor = Color.WHITE;
        normalColor = Color.GRAY;
        invalidate();
    }

    /** Called for every touch event with the item under the finger (-1 when none). */
    public void handleTouch(MotionEvent event, int pos, int subPos, float activeCenterY) {
        // Negative positions and repeats are ignored, so the slide listener fires once per newly
        // entered item. The active item stays on the last valid one when the finger leaves the
        // bar.
        if (pos >= 0 && pos != activeIndex) {
            activeIndex = pos;
            if (slideListener != null) {
                slideListener.onSlide(pos);
            }
            invalidate();
        }
    }

    /** Commits the item the finger was released on. */
    public void onSelected(int pos) {
        if (changedListener != null) {
            // Positions in the header or footer range give null content.
            String content = pos >= header.size() && pos < header.size() + alphabet.size()
                    ? alphabet.get(pos - header.size()).getContent() : null;
            changedListener.onChanged(pos, content);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int pos = positionAt(event.getY());
        int subPos = pos;
        // For a touch outside the items, the centre of the current (or first) item is passed
        // instead.
        float centerY = pos >= 0 ? thumbTop + getPaddingTop() + pos * itemHeight + itemHeight / 2f : getActiveCenterY();
        handleTouch(event, pos, subPos, centerY);
        // On release, the last active item is committed even if the finger lifted outside the bar,
        // because activeIndex keeps the last valid position. A cancel commits nothing.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && activeIndex >= 0) {
            onSelected(activeIndex);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Stops parent views, such as a scrolling list, from intercepting the rest of the
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true for every event while enabled keeps the move and up events coming to this
        // view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width fits one square item plus horizontal padding. Example height: 26 items at 48
        // px with thumbTop 0 and no padding give 1248 px.
        int width = itemHeight + getPaddingLeft() + getPaddingRight();
        int height = (int) (getItemCount() * itemHeight + thumbTop) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Items are centred in the padded width, so they stay in the middle of a view wider than
        // its measured width.
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float top = thumbTop + getPaddingTop();
        for (int i = 0; i < getItemCount(); i++) {
            float itemTop = top + i * itemHeight;
            boolean active = i == activeIndex;
            if (active) {
                thumbPaint.setColor(thumbColor);
                itemRect.set(centerX - itemHeight / 2f, itemTop, centerX + itemHeight / 2f, itemTop + itemHeight);
                // The highlight is drawn first so that the icon or letter sits on top of it.
                canvas.drawRoundRect(itemRect, thumbRadius, thumbRadius, thumbPaint);
            }
            if (i < header.size() || i >= header.size() + alphabet.size()) {
                // A null bitmap leaves an empty slot that still takes up a full item height.
                Bitmap icon = i < header.size() ? header.get(i) : footer.get(i - header.size() - alphabet.size());
                if (icon != null) {
                    itemRect.set(centerX - itemHeight / 2f, itemTop, centerX + itemHeight / 2f, itemTop + itemHeight);
                    canvas.drawBitmap(icon, null, itemRect, null);
                }
            } else {
                textPaint.setColor(active ? selectedColor : normalColor);
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                // Subtracting half of ascent plus descent centres the glyph box on the item's
                // middle; because ascent is negative, this moves the baseline down.
                float baseline = itemTop + itemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
                canvas.drawText(alphabet.get(i - header.size()).getContent(), centerX, baseline, textPaint);
            }
        }
    }
}
