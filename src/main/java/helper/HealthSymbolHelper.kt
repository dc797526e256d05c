package helper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Icons drawn from glyphs of the system's symbol font. Where the font lacks the glyph, the
 * icon's default drawable is used instead.
 */
class HealthSymbolHelper private constructor() {

    /**
     * Shows a symbol in the image view. The palette names the layer colours, separated by "_";
     * the first layer colours the glyph. A layer is "#AARRGGBB" or a colour name ("systemTeal"
     * is teal), optionally followed by "#<alpha>%".
     */
    fun setSymbol(imageView: ImageView?, symbol: Int, weight: Int, @DrawableRes defaultRes: Int, palette: String?) {
        if (imageView == null) {
            return
        }
        val params = HealthFontSymbolParams()
            .setSymbol(symbol)
            .setWeight(if (weight > 0) weight else DEFAULT_WEIGHT)
            .setColor(parsePaletteColor(palette))
            .setDefaultDrawable(defaultRes)
        val size = maxOf(imageView.width, imageView.height)
        params.setSize(if (size > 0) size else imageView.resources.getDimensionPixelSize(android.R.dimen.app_icon_size))
        imageView.setImageDrawable(getSymbolDrawable(imageView.context, params))
    }

    companion object {
        private const val DEFAULT_WEIGHT = 400

        @JvmStatic
        val instance: HealthSymbolHelper by lazy { HealthSymbolHelper() }

        /** The glyph as a drawable, or the default drawable where the symbol font lacks it. */
        fun getSymbolDrawable(context: Context, params: HealthFontSymbolParams): Drawable? {
            val glyph = String(Character.toChars(params.symbolCode))
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Typeface.create(Typeface.DEFAULT, params.fontWeight.coerceIn(1, 1000), false)
                } else {
                    Typeface.DEFAULT
                }
                textSize = params.sizePx.toFloat()
                color = params.glyphColor
                textAlign = Paint.Align.CENTER
            }
            if (params.symbolCode > 0 && paint.hasGlyph(glyph)) {
                return SymbolDrawable(glyph, paint, params.sizePx)
            }
            return if (params.defaultRes != 0) context.getDrawable(params.defaultRes) else null
        }

        /** Colour of the first palette layer; black where the palette cannot be read. */
        @ColorInt
        fun parsePaletteColor(palette: String?): Int {
            val layers = palette?.substringAfter("palette/")?.split("_") ?: return Color.BLACK
            val layer = layers.firstOrNull()?.takeIf { it.isNotEmpty() } ?: return Color.BLACK
            return try {
                if (layer.startsWith("#")) {
                    Color.parseColor("#" + layer.removePrefix("#").substringBefore("#"))
                } else {
                    val name = layer.substringBefore("#").removePrefix("system").lowercase()
                    val base = Color.parseColor(if (name == "default") "black" else name)
                    val percent = layer.substringAfter("#", "100%").removeSuffix("%").toFloatOrNull() ?: 100f
                    val alpha = (Color.alpha(base) * percent / 100f).toInt().coerceIn(0, 255)
                    (base and 0x00FFFFFF) or (alpha shl 24)
                }
            } catch (e: IllegalArgumentException) {
                Color.BLACK
            }
        }

        /** What to draw: the glyph's code point, size in pixels, font weight, colour and fallback. */
        class HealthFontSymbolParams {
            internal var symbolCode: Int = 0
            internal var sizePx: Int = 0
            internal var fontWeight: Int = DEFAULT_WEIGHT
            internal var glyphColor: Int = Color.BLACK
            internal var defaultRes: Int = 0

            fun setSymbol(symbol: Int) = apply { symbolCode = symbol }
            fun setSize(size: Int) = apply { sizePx = size }
            fun setWeight(weight: Int) = apply { fontWeight = weight }
            fun setColor(@ColorInt color: Int) = apply { glyphColor = color }
            fun setDefaultDrawable(@DrawableRes res: Int) = apply { defaultRes = res }
        }
    }

    /** Draws one glyph centred in its bounds. */
    private class SymbolDrawable(private val glyph: String, private val paint: Paint, private val size: Int) : Drawable() {
        override fun draw(canvas: Canvas) {
            val bounds = bounds
            val metrics = paint.fontMetrics
            val baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2f
            canvas.drawText(glyph, bounds.exactCenterX(), baseline, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
            invalidateSelf()
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
            invalidateSelf()
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

        override fun getIntrinsicWidth(): Int = size

        override fun getIntrinsicHeight(): Int = size
    }
}
