package com.google.android.material.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.res.ResourcesCompat;

/**
 * Text size, colour, style and font of a TextAppearance style, applied to a TextPaint. A font
 * resource is loaded once; until it is there the paint uses the family name and style.
 */
public class VTextAppearance {
    private static final int[] ATTRS = {
            android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.fontFamily};

    public final float textSize;
    public final int textStyle;
    @Nullable public final ColorStateList textColor;
    @Nullable public final String fontFamily;
    private final int fontResId;
    @Nullable private Typeface font;
    private boolean fontResolved;

    public VTextAppearance(@NonNull Context context, @StyleRes int styleResId) {
        TypedArray a = context.obtainStyledAttributes(styleResId, ATTRS);
        textSize = a.getDimension(0, 0f);
        textStyle = a.getInt(1, Typeface.NORMAL);
        textColor = a.getColorStateList(2);
        fontResId = a.getResourceId(3, 0);
        fontFamily = a.getString(3);
        a.recycle();
    }

    /** The typeface to use now: the loaded font, else the family (or default) in textStyle. */
    @NonNull
    public Typeface getFont() {
        if (font != null) {
            return font;
        }
        return Typeface.create(fontFamily == null ? null : Typeface.create(fontFamily, Typeface.NORMAL), textStyle);
    }

    /** Sets the typeface on the paint and starts loading the font resource, once. */
    public void n(@NonNull Context context, @NonNull TextPaint paint, @NonNull VTextAppearanceFontCallback callback) {
        applyTypeface(paint, getFont());
        if (fontResId == 0 || fontResolved) {
            return;
        }
        fontResolved = true;
        try {
            ResourcesCompat.getFont(context, fontResId, new ResourcesCompat.FontCallback() {
                @Override
                public void onFontRetrieved(@NonNull Typeface typeface) {
                    font = Typeface.create(typeface, textStyle);
                    applyTypeface(paint, font);
                    callback.b(font, false);
                }

                @Override
                public void onFontRetrievalFailed(int reason) {
                    callback.a(reason);
                }
            }, null);
        } catch (android.content.res.Resources.NotFoundException | UnsupportedOperationException e) {
            callback.a(androidx.core.provider.FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
        }
    }

    /** Applies typeface, size and the colour for the paint's drawableState. */
    public void m(@NonNull Context context, @NonNull TextPaint paint, @NonNull VTextAppearanceFontCallback callback) {
        n(context, paint, callback);
        paint.setColor(textColor == null ? 0xFF000000
                : textColor.getColorForState(paint.drawableState, textColor.getDefaultColor()));
        paint.setTextSize(textSize);
    }

    private void applyTypeface(TextPaint paint, Typeface typeface) {
        paint.setTypeface(typeface);
        int fake = textStyle & ~typeface.getStyle();
        paint.setFakeBoldText((fake & Typeface.BOLD) != 0);
        paint.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0f);
    }
}
