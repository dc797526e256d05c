/*
 * Tag cloud that changes only the two colors from TagCloudView, giving red text on a translucent
 * red background.
 */
package com.vivo.skin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 不适宜问题的标签云：红色标签
 */
public class NoTagView extends TagCloudView {
    public NoTagView(Context context) {
        super(context);
    }

    public NoTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base class reads this hook in setTags for each new tag, so the override applies to every
     * tag added through it.
     */
    @Override
    protected int tagBackgroundColor() {
        return Color.parseColor("#1AF2483A");
    }

    @Override
    protected int tagTextColor() {
        return Color.parseColor("#F2483A");
    }
}
