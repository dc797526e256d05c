/*
 * Holds one auto-size configuration for a TextView and applies it. loadFromAttributes,
 * setAutoSizeTextTypeWithDefaults and the two setAutoSizeTextTypeUniform methods each rebuild
 * availableSizes in px, sorted ascending, and the uniform setters end by calling autoSizeText.
 * autoSizeText reads the view's measured width and current height, so it does nothing until the
 * view has been laid out and has to be called again after size or text changes. Each probe in fits
 * lays the text out on a copy of the view's paint; only setTextSizeInternal changes the paint the
 * view draws with.
 */
package androidx.appcompat.widget.view.autosize;

import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Auto-sizing of a text view's text: the candidate sizes (in px) are either the preset sizes or
 * min to max in steps; autoSizeText() picks the largest candidate whose layout fits the view's
 * text area, by binary search, and applies it. The index of the chosen size is kept.
 */
public class VAppCompatTextViewAutoSizeHelper {

    /**
     * Defaults used when attributes or callers give no range: 12 sp to 112 sp, converted through
     * px(), in steps of 1 px.
     */
    public static final int DEFAULT_MIN_SP = 12;
    public static final int DEFAULT_MAX_SP = 112;
    public static final int DEFAULT_STEP_PX = 1;

    public final TextView textView;
    public int autoSizeTextType = TextView.AUTO_SIZE_TEXT_TYPE_NONE;
    /**
     * A value of -1 in these size fields means no configuration yet; stepGranularity also stays -1
     * when preset sizes are in use.
     */
    public int minTextSize = -1;
    public int maxTextSize = -1;
    public int stepGranularity = -1;
    public int[] presetSizes = new int[0];
    public int[] availableSizes = new int[0];
    /**
     * Index into availableSizes of the last applied size; -1 until a search completes, and left
     * unchanged whenever autoSizeText returns early.
     */
    public int bestSizeIndex = -1;

    public VAppCompatTextViewAutoSizeHelper(TextView textView) {
        this.textView = textView;
    }

    /** Reads the framework's autoSize attributes. */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // The four attributes are read back by position 0 to 3, in the order of this array.
        TypedArray a = textView.getContext().obtainStyledAttributes(attrs, new int[]{
                android.R.attr.autoSizeTextType, android.R.attr.autoSizeMinTextSize,
                android.R.attr.autoSizeMaxTextSize, android.R.attr.autoSizeStepGranularity}, defStyleAttr, 0);
        try {
            // Only the uniform type changes anything here; any other value leaves the current
            // configuration untouched.
            int type = a.getInt(0, TextView.AUTO_SIZE_TEXT_TYPE_NONE);
            if (type == TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM) {
                int min = a.getDimensionPixelSize(1, px(DEFAULT_MIN_SP));
                int max = a.getDimensionPixelSize(2, px(DEFAULT_MAX_SP));
                int step = a.getDimensionPixelSize(3, DEFAULT_STEP_PX);
                setAutoSizeTextTypeUniformWithConfiguration(min, max, step, TypedValue.COMPLEX_UNIT_PX);
            }
        } finally {
            // Runs even when the setter throws for a bad range.
            a.recycle();
        }
    }

    private int px(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                textView.getResources().getDisplayMetrics()));
    }

    private int toPx(int unit, float size) {
        return Math.round(TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics()));
    }

    public boolean isAutoSizeEnabled() {
        return autoSizeTextType != TextView.AUTO_SIZE_TEXT_TYPE_NONE && availableSizes.length > 0;
    }

    public int getAutoSizeTextType() {
        return autoSizeTextType;
    }

    public int getAutoSizeMinTextSize() {
        return minTextSize;
    }

    public int getAutoSizeMaxTextSize() {
        return maxTextSize;
    }

    public int getAutoSizeStepGranularity() {
        return stepGranularity;
    }

    public int[] getPresetSizes() {
        return presetSizes;
    }

    public int[] getAutoSizeTextAvailableSizes() {
        return availableSizes;
    }

    public int getBestSizeIndex() {
        return bestSizeIndex;
    }

    public void setAutoSizeTextTypeWithDefaults(int type) {
        if (type == TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM) {
            setAutoSizeTextTypeUniformWithConfiguration(px(DEFAULT_MIN_SP), px(DEFAULT_MAX_SP), DEFAULT_STEP_PX,
                    TypedValue.COMPLEX_UNIT_PX);
        } else {
            // Turning auto-size off keeps the old min, max, step and presets; only the type, the
            // sizes and the index are reset.
            autoSizeTextType = TextView.AUTO_SIZE_TEXT_TYPE_NONE;
            availableSizes = new int[0];
            bestSizeIndex = -1;
        }
    }

    public void setAutoSizeTextTypeUniformWithConfiguration(int min, int max, int step, int unit) {
        int minPx = toPx(unit, min);
        int maxPx = toPx(unit, max);
        // Raised to at least 1 px so the division that counts the sizes can never be by zero.
        int stepPx = Math.max(1, toPx(unit, step));
        // Checked before any field is written, so a rejected range leaves the previous
        // configuration in place.
        if (minPx <= 0 || maxPx < minPx) {
            throw new IllegalArgumentException("auto-size range " + min + ".." + max);
        }
        minTextSize = minPx;
        maxTextSize = maxPx;
        stepGranularity = stepPx;
        presetSizes = new int[0];
        // max is included only when it falls on a step: min 36, max 40, step 3 gives 2 sizes, 36
        // and 39.
        int count = (maxPx - minPx) / stepPx + 1;
        availableSizes = new int[count];
        for (int i = 0; i < count; i++) {
            availableSizes[i] = minPx + i * stepPx;
        }
        autoSizeTextType = TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM;
        autoSizeText();
    }

    public void setAutoSizeTextTypeUniformWithPresetSizes(int[] sizes, int unit) {
        int[] px = new int[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            px[i] = toPx(unit, sizes[i]);
        }
        Arrays.sort(px);
        // Keeps the caller's numbers in their own unit and order, while availableSizes holds the
        // converted px values.
        presetSizes = sizes.clone();
        // Sorting first lets distinct drop every repeat, and zero or negative sizes are removed:
        // {20, 10, 10, 0} px becomes {10, 20}.
        availableSizes = Arrays.stream(px).filter(v -> v > 0).distinct().toArray();
        minTextSize = availableSizes.length > 0 ? availableSizes[0] : -1;
        maxTextSize = availableSizes.length > 0 ? availableSizes[availableSizes.length - 1] : -1;
        stepGranularity = -1;
        // With no usable size auto-size is off, and the autoSizeText call below returns at once.
        autoSizeTextType = availableSizes.length > 0 ? TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM : TextView.AUTO_SIZE_TEXT_TYPE_NONE;
        autoSizeText();
    }

    /** Sets the text size without going back into the view's own setTextSize. */
    public void setTextSizeInternal(int unit, float size) {
        float px = TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
        // Setting the paint only when the size differs avoids a layout and redraw on every
        // unchanged pass.
        if (textView.getPaint().getTextSize() != px) {
            textView.getPaint().setTextSize(px);
            textView.requestLayout();
            textView.invalidate();
        }
    }

    /** Whether the text laid out at this size fits width × height. */
    public boolean fits(int sizePx, int width, int height) {
        // Probing on a copy keeps the view's paint at its shown size while candidate sizes are
        // tried.
        TextPaint paint = new TextPaint(textView.getPaint());
        paint.setTextSize(sizePx);
        CharSequence text = textView.getText() == null ? "" : textView.getText();
        int maxLines = textView.getMaxLines();
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, width))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .build();
        // A maxLines that is not positive is not enforced.
        if (maxLines > 0 && layout.getLineCount() > maxLines) {
            return false;
        }
        // A single line wider than width, as with a word that cannot be broken, does not fit
        // either.
        if (maxLines == 1 && layout.getLineCount() == 1 && layout.getLineWidth(0) > width) {
            return false;
        }
        return layout.getHeight() <= height;
    }

    /** Applies the largest size that fits the view's text area. */
    public void autoSizeText() {
        if (!isAutoSizeEnabled()) {
            return;
        }
        int width = textView.getMeasuredWidth() - textView.getTotalPaddingLeft() - textView.getTotalPaddingRight();
        int height = textView.getHeight() - textView.getCompoundPaddingTop() - textView.getCompoundPaddingBottom();
        // Before the first layout these sizes are zero or less, so nothing is changed.
        if (width <= 0 || height <= 0) {
            return;
        }
        int low = 0;
        int high = availableSizes.length - 1;
        // If even the smallest size does not fit, best stays 0 and the smallest size is applied.
        int best = 0;
        while (low <= high) {
            // The unsigned shift halves the sum without turning negative on overflow.
            int mid = (low + high) >>> 1;
            // The search takes every size below a fitting one to fit too; with sizes 10, 12, 14,
            // 16 where only 16 fails: mid 1 fits, mid 2 fits, mid 3 fails, so best is 2 and 14 px
            // is applied.
            if (fits(availableSizes[mid], width, height)) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        bestSizeIndex = best;
        setTextSizeInternal(TypedValue.COMPLEX_UNIT_PX, availableSizes[best]);
    }
}
