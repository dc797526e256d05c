/*
 * Builds an android.text.StaticLayout from settings held in public fields, set through chained
 * setters that return the same builder. build() reads them all at once: null text becomes empty,
 * width is clamped, single-line text is ellipsized up front, and the end index is clamped. It then
 * picks text direction and alignment from the text's first strong character and the rtlLocale flag
 * before handing everything to StaticLayout.Builder.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.text.TextDirectionHeuristicsCompat;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public final class VStaticLayoutBuilder {
    public static final int HYPHENATION_FREQUENCY_NORMAL = 1;
    public int end;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    public TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.END;
    public int hyphenationFrequency = HYPHENATION_FREQUENCY_NORMAL;
    public boolean includePad = true;
    public float lineSpacingExtra = 0.0f;
    public float lineSpacingMultiplier = 1.0f;
    public boolean rtlLocale;
    public int start;
    public CharSequence text;
    public TextPaint paint = null;
    public int width = 0;
    public int maxLines = Integer.MAX_VALUE;

    // The first strong directional character decides. When the text has none, the heuristic falls
    // back to RTL if rtlLocale is set and to LTR otherwise.
    public final boolean isRtl(@NonNull CharSequence charSequence) {
        return (this.rtlLocale ? TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL : TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR).isRtl(charSequence, 0, charSequence.length());
    }

    // Wraps any Throwable as the cause and copies its message after a fixed prefix.
    public static class StaticLayoutBuilderCompatException extends Exception {
        private static final long serialVersionUID = 2411278277891586705L;

        public StaticLayoutBuilderCompatException(Throwable th) {
            super("Error thrown initializing StaticLayout " + th.getMessage(), th);
        }
    }

    // Calling getClass() on a null t throws NullPointerException, so null fails here; any other
    // value comes back unchanged.
    public static <T> T checkNotNull(T t) {
        t.getClass();
        return t;
    }

    public static VStaticLayoutBuilder obtain() {
        return new VStaticLayoutBuilder();
    }

    // Resets the range to the whole text: start 0, end its length. Until this runs, end is 0 and
    // build() lays out no characters; charSequence must not be null.
    public VStaticLayoutBuilder setText(CharSequence charSequence, TextPaint textPaint, int width) {
        this.text = charSequence;
        this.paint = textPaint;
        this.width = width;
        this.start = 0;
        this.end = charSequence.length();
        return this;
    }

    public VStaticLayoutBuilder setEllipsize(TextUtils.TruncateAt truncateAt) {
        this.ellipsize = truncateAt;
        return this;
    }

    public VStaticLayoutBuilder setHyphenationFrequency(int hyphenationFrequency) {
        this.hyphenationFrequency = hyphenationFrequency;
        return this;
    }

    public VStaticLayoutBuilder setIncludePad(boolean includePad) {
        this.includePad = includePad;
        return this;
    }

    public VStaticLayoutBuilder setRtlLocale(boolean rtlLocale) {
        this.rtlLocale = rtlLocale;
        return this;
    }

    public VStaticLayoutBuilder setLineSpacing(float extra, float multiplier) {
        this.lineSpacingExtra = extra;
        this.lineSpacingMultiplier = multiplier;
        return this;
    }

    public VStaticLayoutBuilder setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public StaticLayout build() {
        if (this.text == null) {
            this.text = "";
        }
        // Negative widths become 0 before both the ellipsize call and StaticLayout see them.
        int max = Math.max(0, this.width);
        CharSequence charSequence = this.text;
        // Single-line text is shortened to the width before layout, so the end clamp below
        // measures the shortened text.
        if (this.maxLines == 1) {
            charSequence = TextUtils.ellipsize(charSequence, this.paint, max, this.ellipsize);
        }
        // end can exceed the ellipsized length; end 40 on text cut to 12 characters becomes 12,
        // and that value is written back to the field.
        int min = Math.min(charSequence.length(), this.end);
        this.end = min;
        boolean isRtl = isRtl(charSequence);
        boolean rtlLocale = this.rtlLocale;
        TextDirectionHeuristic textDirectionHeuristic = isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
        // Alignment is recomputed on every build, overriding the field. ALIGN_NORMAL follows the
        // paragraph direction set below, so text lands on the right in an RTL locale and on the
        // left otherwise; for example, LTR text in an RTL locale gets ALIGN_OPPOSITE, the right
        // edge.
        if (rtlLocale) {
            if (isRtl) {
                this.alignment = Layout.Alignment.ALIGN_NORMAL;
            } else {
                this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
        } else if (isRtl) {
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        } else {
            this.alignment = Layout.Alignment.ALIGN_NORMAL;
        }
        StaticLayout.Builder obtain = StaticLayout.Builder.obtain(charSequence, this.start, min, this.paint, max);
        obtain.setAlignment(this.alignment);
        obtain.setIncludePad(this.includePad);
        obtain.setTextDirection(textDirectionHeuristic);
        obtain.setEllipsize(this.ellipsize);
        obtain.setMaxLines(this.maxLines);
        // Spacing is passed only when it differs from the defaults of 0 extra and multiplier 1.0.
        if (this.lineSpacingExtra != 0.0f || this.lineSpacingMultiplier != 1.0f) {
            obtain.setLineSpacing(this.lineSpacingExtra, this.lineSpacingMultiplier);
        }
        // Hyphenation applies only to multi-line layouts; one-line text was already ellipsized
        // above.
        if (this.maxLines > 1) {
            obtain.setHyphenationFrequency(this.hyphenationFrequency);
        }
        return obtain.build();
    }
}
