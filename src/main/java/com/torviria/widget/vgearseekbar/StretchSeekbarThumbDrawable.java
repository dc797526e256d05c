/*
 * Draws a seekbar thumb as a ring in the stroke colour around a disc in the fill colour, both
 * centred in the drawable's bounds. The constructor reads default radii and colours from resources
 * and builds both paints. The setters then change those fields and paints, and either redraw at
 * once or, through setColorsAndRadii, wait for a single redraw. The stroke width is kept equal to
 * outerRadius minus innerRadius, so the ring fills the space between the two radii.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.VResUtils;

public class StretchSeekbarThumbDrawable extends Drawable {
    public final String className = StretchSeekbarThumbDrawable.class.getName();
    public final Context context;
    public int outerRadius;
    public int innerRadius;
    public int strokeColor, fillColor;//空心圆形(画笔描边才能编程空心圆形)
    public Paint strokePaint, fillPaint;

    public StretchSeekbarThumbDrawable(Context context) {
        this.context = context;
        init();
    }

    /**
     * Passes force true, so a real change redraws at once; equal radii do nothing.
     */
    public void setRadii(int outerRadius, int innerRadius) {
        updateRadii(outerRadius, innerRadius, true);
    }

    public final void init() {
        // Resource sizes are diameters, so they are halved into radii; integer division drops an
        // odd pixel.
        outerRadius = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_thumb_size) / 2;
        innerRadius = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_thumb_inner_start_size_rom15_0) / 2;
        strokeColor = VResUtils.getColor(context, R.color.torviria_seekbar_track_gradient_endColor_rom13_5);
        fillColor = VResUtils.getColor(context, R.color.torviria_seekbar_color_seekbar_thumb_rom16_0);

        //描边画笔
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Ring thickness: for example, outer 12 and inner 8 give a 4-pixel stroke.
        strokePaint.setStrokeWidth(outerRadius - innerRadius);

        //填充画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
    }

    public final void updateRadii(int outerRadius, int innerRadius, boolean force) {
        // Unchanged radii return early, so there is no stroke update and no redraw.
        if (this.outerRadius == outerRadius && this.innerRadius == innerRadius) {
            return;
        }
        // Without the stroke paint the new radii are not stored either.
        if (strokePaint == null) {
            return;
        }
        this.outerRadius = outerRadius;
        this.innerRadius = innerRadius;
        strokePaint.setStrokeWidth(outerRadius - innerRadius);
        // With force false the caller must call invalidateSelf itself, as setColorsAndRadii does.
        if (force) {
            invalidateSelf();
        }
    }

    /** 同时设置颜色与半径，只调用一次invalidateSelf()方法进行重绘 */
    public void setColorsAndRadii(int strokeColor, int fillColor, int outerRadius, int innerRadius) {
        updateColors(strokeColor, fillColor, false);
        updateRadii(outerRadius, innerRadius, false);
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        float centerX = getBounds().centerX();//获取Drawable在view中的水平中心位置
        float centerY = getBounds().centerY();//获取Drawable在view中的垂直中心位置
        // A stroke is centred on its path, so the circle is drawn at the ring's midpoint: outer 12
        // and inner 8 give radius 12 - 2 = 10, and the 4-pixel stroke spans 8 to 12. The disc is
        // drawn next, on top of it.
        canvas.drawCircle(centerX, centerY, outerRadius - (outerRadius - innerRadius) / 2f, strokePaint);
        canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);
    }

    public final void updateColors(int strokeColor, int fillColor, boolean force) {
        // Same early return as updateRadii: equal colours leave the paints and the display
        // untouched.
        if (this.strokeColor == strokeColor && this.fillColor == fillColor) {
            return;
        }
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        strokePaint.setColor(this.strokeColor);
        fillPaint.setColor(this.fillColor);
        if (force) {
            invalidateSelf();
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha goes to both paints, but no redraw is requested here.
        if (null != strokePaint) {
            strokePaint.setAlpha(alpha);
        }
        if (null != fillPaint) {
            fillPaint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (null != strokePaint) {
            strokePaint.setColorFilter(colorFilter);
        }
        if (null != fillPaint) {
            fillPaint.setColorFilter(colorFilter);
        }
    }
}
