/*
 * Widens a Button's suggested minimum width to fit its background's minimum width plus horizontal
 * padding, using a fixed padding resource when the button has no text.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.vivo.wallet.common.R;

public class IncludePaddingButton extends Button {

    public IncludePaddingButton(Context context) {
        super(context);
    }

    public IncludePaddingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IncludePaddingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected int getSuggestedMinimumWidth() {
        int minW = super.getSuggestedMinimumWidth();
        Drawable bg = getBackground();
        int p_start = getPaddingStart();
        int p_end = getPaddingEnd();

        String text = getText().toString();
        // Empty text swaps both paddings for one dimension resource; for example, a 40px
        // background minimum with a 12px resource gives 40 + 12 + 12 = 64px.
        if (text.length() == 0){
            p_start = getResources().getDimensionPixelSize(R.dimen.common_header_view_left_right_padding_notext);
            p_end = p_start;
        }

        // Without a background, padding is ignored and the superclass value is returned.
        if (bg != null) {
            minW = Math.max(minW, bg.getMinimumWidth()+p_start+p_end);
        }
        return minW;
    }
}
