/*
 * Builds a loading indicator: a CommonLoadingCircle sized by common_dimen_dp_40 on both sides and
 * centred in this layout over the common_loading_bg background. Neither the circle nor this view
 * is clickable.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.wallet.common.R;
import com.vivo.wallet.common.utils.Utils;

/**
 * 提供一个通用的加载loading效果View.
 */
public class HoloProgressBar extends RelativeLayout {
    private CommonLoadingCircle mProgressBar;
    private Context mContext;
    public HoloProgressBar(Context context) {
        this(context,null);
    }

    public HoloProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HoloProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Dimension in whole pixels, used for both width and height.
        int length = mContext.getResources().getDimensionPixelSize(R.dimen.common_dimen_dp_40);
        mProgressBar = new CommonLoadingCircle(context);
        // Views created in code have no id, so the circle is given one from
        // Utils.getGenerateViewId.
        mProgressBar.setId(Utils.getGenerateViewId());
        mProgressBar.setClickable(false);
        LayoutParams param = new LayoutParams(length, length);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        mProgressBar.setLayoutParams(param);
        addView(mProgressBar);
        setClickable(false);
        setBackgroundResource(R.drawable.common_loading_bg);
    }
}
