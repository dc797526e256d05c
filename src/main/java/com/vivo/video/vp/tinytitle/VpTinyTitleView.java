/*
 * Shows a single title line inflated from a layout and added to this view, with a medium-weight
 * font applied on construction. Every constructor runs initView, after which callers set the text,
 * attach a click handler or style the exposed TextView directly.
 */
package com.vivo.video.vp.tinytitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;
import com.vivo.video.vp.base.VpOnSingleClickListener;
import com.vivo.video.vp.base.VpViewUtil;

public class VpTinyTitleView extends RelativeLayout {

    public RelativeLayout container;
    public TextView titleView;

    public VpTinyTitleView(Context context) {
        super(context);
        initView(context);
    }

    public VpTinyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpTinyTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflated with attachToRoot false so that layout params come from this view, and addView
        // below is the one attach step.
        container = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.common_vp_tiny_title_layout, this, false);
        titleView = container.findViewById(R.id.vp_tiny_title);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), titleView, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        addView(container);
    }

    /**
     * Exposes the inner TextView so callers can style it beyond what setTitleText covers.
     */
    public TextView getTitleView() {
        return titleView;
    }

    public void setOnTitleClickListener(VpOnSingleClickListener listener) {
        // A null listener returns early, so passing null cannot clear a handler that was set
        // before.
        if (listener == null) {
            return;
        }
        VpViewUtil.clickWithAlphaAnimation(titleView, titleView, listener);
    }

    public void setTitleText(String titleText) {
        titleView.setText(titleText);
    }

}
