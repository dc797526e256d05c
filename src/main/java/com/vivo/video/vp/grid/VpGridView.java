package com.vivo.video.vp.grid;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.video.vp.base.VpOnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：grid view
 */
public class VpGridView extends RelativeLayout {
    /**
     * items
     */
    public List<VpGridViewItemVo> items = new ArrayList<>();

    /**
     * 点击回调
     */
    public List<VpOnSingleClickListener> itemClickListeners = new ArrayList<>();

    public VpGridView(Context context) {
        super(context);
    }

    public VpGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VpGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 获取元素个数
     */
    public int getItemCount() {
        // Returns 0 when the list is null or empty.
        return (items == null || items.isEmpty()) ? 0 : items.size();
    }

    /**
     * 获取默认背景色
     */
    public int[] getItemDefaultBgColor() {
        // Returns a new array each call: index 0 is the normal color and index 1 the selected
        // color. These match VpGridItemView's field defaults.
        return new int[] {Color.parseColor("#33FFFFFF"), Color.parseColor("#E5FFFFFF")};
    }
}
