/*
 * Draws a TextView with a left compound drawable so that the icon and text are centred together as
 * one block, by shifting the canvas before the normal draw. With only a right drawable, nothing is
 * shifted. Save and restore are paired so the translation never leaks into later drawing.
 */
package com.vivo.pay.mifare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * @desc : 测量文本宽度
 */

public class MifareDrawableTextView extends AppCompatTextView {


    public MifareDrawableTextView(Context context) {
        super(context);
    }

    public MifareDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MifareDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = this.getCompoundDrawables();
        Drawable leftDrawable = drawables[0];
        Drawable rightDrawable = drawables[2];
        if (leftDrawable != null) {
            float textWidth = getPaint().measureText(getText().toString().trim());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = leftDrawable.getIntrinsicWidth();
            // This is the total width of icon, gap and trimmed text. For a 300px view with a 24px
            // icon, 8px padding and 100px of text, it is 132, giving an offset of 84.
            int textCenter = drawableWidth + drawablePadding + (int) textWidth;
            int offset = (getWidth() - textCenter)/2;
            canvas.save();
            canvas.translate(offset,0);
        } else if (rightDrawable != null) {
            // Saved without a translation only so that the restore after super.onDraw stays
            // balanced.
            canvas.save();
        }

        super.onDraw(canvas);
        if (leftDrawable != null || rightDrawable != null) {
            canvas.restore();
        }
    }
}
