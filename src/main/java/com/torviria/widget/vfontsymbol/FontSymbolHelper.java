/*
 * Builds icon drawables from a symbol font on the device. A process-wide singleton loads the font
 * once from the file a system property names, falling back to DEFAULT_FONT_PATH, and keeps it.
 * getSymbol then turns a FontSymbolParams, filled through its chained setters, into a
 * SymbolDrawable whose glyph, pixel size, weight and colour are fixed at construction.
 * isSymbolFontSupported needs both a positive font version and a loaded typeface, while getSymbol
 * checks only the typeface. System properties are read by reflection, and any failure there yields
 * the caller's default.
 */
package com.torviria.widget.vfontsymbol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.torviria.core.utils.VLogUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Icons from the system symbol font: a glyph (by unicode code point) drawn at the symbol type's
 * weight and size in the colour type's colour. The font is the file named by
 * ro.vivo.symbol.font.path, its version by ro.vivo.symbol.font.version (an int such as 0x10006);
 * without the font there are no symbols.
 */
public final class FontSymbolHelper {

    public static final String DEFAULT_FONT_PATH = "/system/fonts/VivoSymbol.ttf";

    /** What symbol to make. */
    public static final class FontSymbolParams {
        public int unicode;
        public SymbolType symbolType = SymbolType.VTOOLBAR_ICON;
        public ColorType colorType = ColorType.ICON_G2;
        public boolean autoMirror;
        public boolean fileLookupOnly;
        /** Size step: the symbol type's size scaled by size / 4. */
        public int size = 4;
        public int iconResId;

        /**
         * Each setter stores one field and returns this, so calls chain, as in new
         * FontSymbolParams().setUnicode(code).setSizePx(48).
         */
        public FontSymbolParams setUnicode(int unicode) {
            this.unicode = unicode;
            return this;
        }

        public FontSymbolParams setSymbolType(SymbolType type) {
            this.symbolType = type;
            return this;
        }

        public FontSymbolParams setColorType(ColorType type) {
            this.colorType = type;
            return this;
        }

        public FontSymbolParams setAutoMirror(boolean autoMirror) {
            this.autoMirror = autoMirror;
            return this;
        }

        /** Only the font file is looked in, no fallback resource. */
        public FontSymbolParams setFileLookupOnly(boolean only) {
            this.fileLookupOnly = only;
            return this;
        }

        public FontSymbolParams setSize(int size) {
            this.size = size;
            return this;
        }

        public FontSymbolParams setIconResId(int resId) {
            this.iconResId = resId;
            return this;
        }

        /** Glyph size in pixels; 0 scales the symbol type's size by size / 4. */
        public int sizePx;
        /** Font weight; 0 takes the symbol type's. */
        public int weight;
        /** Colour of the glyph's layer 0; null takes the colour type's. */
        public Integer layerColor;

        public FontSymbolParams setSizePx(int sizePx) {
            this.sizePx = sizePx;
            return this;
        }

        public FontSymbolParams setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        /** Colour of one layer of the glyph; the symbol drawable draws layer 0. */
        public FontSymbolParams setLayerColor(int layer, int color) {
            // Layers other than 0 are ignored because the drawable paints with a single colour;
            // once set, layerColor overrides the colour type.
            if (layer == 0) {
                this.layerColor = color;
            }
            return this;
        }
    }

    /** One glyph of the symbol font. */
    public static final class SymbolDrawable extends Drawable {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final String glyph;
        public final int sizePx;

        SymbolDrawable(Typeface typeface, int unicode, int weight, int sizePx, int color, boolean autoMirror) {
            // Character.toChars gives a surrogate pair for a code point above 0xFFFF, so the glyph
            // string may be two chars long.
            this.glyph = new String(Character.toChars(unicode));
            this.sizePx = sizePx;
            // Typeface.create derives a face of the requested weight from the loaded font, never
            // italic here.
            paint.setTypeface(Typeface.create(typeface, weight, false));
            paint.setTextSize(sizePx);
            paint.setColor(color);
            paint.setTextAlign(Paint.Align.CENTER);
            setAutoMirrored(autoMirror);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect b = getBounds();
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Passing the centre plus half of -(ascent + descent) as the baseline centres the
            // glyph vertically. For example, with ascent -40 and descent 10, the baseline sits 15
            // px below the bounds' centre.
            canvas.drawText(glyph, b.exactCenterX(), b.exactCenterY() - (fm.ascent + fm.descent) / 2f, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            // The intrinsic size is a sizePx square, so a wrapping view gives the glyph that box
            // whatever the glyph's own advance is.
            return sizePx;
        }

        @Override
        public int getIntrinsicHeight() {
            return sizePx;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because only the glyph's pixels are painted and the rest of
            // the bounds stays clear.
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * volatile lets the double-checked creation in getInstance hand a fully built object to other
     * threads.
     */
    private static volatile FontSymbolHelper instance;

    public Typeface typeface;
    public boolean typefaceLoaded;

    private FontSymbolHelper() {
    }

    public static FontSymbolHelper getInstance() {
        if (instance == null) {
            synchronized (FontSymbolHelper.class) {
                if (instance == null) {
                    instance = new FontSymbolHelper();
                }
            }
        }
        return instance;
    }

    static String prop(String key, String def) {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. A
            // missing class or method, or a failing call, returns def.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return def;
        }
    }

    /** Version of the system symbol font, 0 without one. */
    public static int getFontVersion() {
        // A value with a 0x prefix is parsed as hex, so 0x10006 gives 65542; any other value is
        // parsed as decimal. Text that parses as neither, including an empty value, gives 0.
        String value = prop("ro.vivo.symbol.font.version", "0").trim();
        try {
            return value.startsWith("0x") ? Integer.parseInt(value.substring(2), 16) : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized Typeface getTypeface() {
        if (!typefaceLoaded) {
            // The flag is set before loading, so a missing or unreadable file is tried only once.
            // typeface then stays null, and every later call returns null at once.
            typefaceLoaded = true;
            File file = new File(prop("ro.vivo.symbol.font.path", DEFAULT_FONT_PATH));
            if (file.isFile()) {
                try {
                    typeface = Typeface.createFromFile(file);
                } catch (RuntimeException e) {
                    VLogUtils.w("FontSymbolHelper", "cannot load " + file + ": " + e);
                }
            }
        }
        return typeface;
    }

    public boolean isSymbolFontSupported() {
        // Both a positive version and a loaded typeface are needed here, whereas getSymbol checks
        // only the typeface.
        return getFontVersion() > 0 && getTypeface() != null;
    }

    /** A symbol drawable, or null without the font. */
    public Object getSymbol(Context context, FontSymbolParams params) {
        Typeface font = getTypeface();
        // A code point of 0 or below yields null rather than a drawable.
        if (font == null || params.unicode <= 0) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // An explicit sizePx wins. Otherwise the symbol type's size is scaled by the step and the
        // density: size 24, step 4 and density 3 give round(24 * 4 / 4 * 3) = 72 px, and step 2
        // gives 36 px.
        int sizePx = params.sizePx > 0 ? params.sizePx : Math.round(params.symbolType.getSize() * params.size / 4f * density);
        // Weight and colour follow the same rule: a positive weight or a set layerColor overrides
        // the symbol type's weight or the colour type's colour resource.
        SymbolDrawable drawable = new SymbolDrawable(font, params.unicode,
                params.weight > 0 ? params.weight : params.symbolType.getWght(), sizePx,
                params.layerColor != null ? params.layerColor : context.getColor(params.colorType.getColorRes()), params.autoMirror);
        return drawable;
    }

    public boolean isValidDrawable(Drawable drawable) {
        // Only drawables made here with a positive pixel size count; a sizePx of 0, for example
        // from a size step of 0, fails.
        return drawable instanceof SymbolDrawable && ((SymbolDrawable) drawable).sizePx > 0;
    }
}
