/*
 * Holds six overlay views from one inflated layout and switches their visibility for the player's
 * small-screen, floating and full-screen states. Each of the three show methods leaves exactly one
 * overlay visible and hides the other five, while hideAllParts hides all six. Every constructor
 * calls initView, which fills the six view fields that the switch methods rely on. Each switch
 * method first checks all six fields and, if any is null, logs and returns without changing any
 * visibility. The caller must size this view.
 */
package com.vivo.video.vp.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.video.vp.base.R;

/**
 * 遮罩View封装
 * 需要自己设置好大小
 */
public class VpCoverView extends RelativeLayout {

    /**
     * Each overlay comes from the inflated layout by id and is null if that id is missing there,
     * which the switch methods' null checks guard against.
     */
    public View portraitPartCover;
    public View landscapePartCover;
    public View portraitLandscapePartCover;
    public View floatCoverLandscape;
    public View floatCoverPortrait;
    public View fullCover;

    /**
     * Inflated without a parent, so the XML root's own layout_ attributes are dropped and addView
     * gives it this RelativeLayout's default wrap-content params.
     */
    public RelativeLayout rootLayout;

    public VpCoverView(Context context) {
        super(context);
        initView(context);
    }

    public VpCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Hides all six overlays, but only when all six were found; a single missing view makes the
     * whole call a logged no-op.
     */
    public void hideAllParts() {
        if (landscapePartCover == null || portraitPartCover == null || portraitLandscapePartCover == null || floatCoverLandscape == null
            || floatCoverPortrait == null || fullCover == null) {
            Log.e("Vp_VpCoverView", "exist null");
            return;
        }
        landscapePartCover.setVisibility(View.GONE);
        portraitPartCover.setVisibility(View.GONE);
        portraitLandscapePartCover.setVisibility(View.GONE);
        floatCoverLandscape.setVisibility(View.GONE);
        floatCoverPortrait.setVisibility(View.GONE);
        fullCover.setVisibility(View.GONE);
    }

    /**
     * Final so it is safe to call from the constructors; every switch method depends on the fields
     * it assigns.
     */
    public final void initView(Context context) {
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_cover_layout, null, false);

        landscapePartCover = rootLayout.findViewById(R.id.part_cover_landscape);
        portraitPartCover = rootLayout.findViewById(R.id.part_cover_portrait);
        portraitLandscapePartCover = rootLayout.findViewById(R.id.part_cover_portrait_landscape);
        floatCoverLandscape = rootLayout.findViewById(R.id.float_cover_landscape);
        floatCoverPortrait = rootLayout.findViewById(R.id.float_cover_portrait);
        fullCover = rootLayout.findViewById(R.id.full_cover);

        // The overlays only show once rootLayout is attached as a child here.
        addView(rootLayout);
    }

    /**
     * Shows fullCover alone and hides the five other overlays.
     */
    public void showFullCover() {
        if (landscapePartCover == null || portraitPartCover == null || portraitLandscapePartCover == null || floatCoverLandscape == null
            || floatCoverPortrait == null || fullCover == null) {
            Log.e("Vp_VpCoverView", "exist null");
            return;
        }
        landscapePartCover.setVisibility(View.GONE);
        portraitPartCover.setVisibility(View.GONE);
        portraitLandscapePartCover.setVisibility(View.GONE);
        floatCoverLandscape.setVisibility(View.GONE);
        floatCoverPortrait.setVisibility(View.GONE);
        fullCover.setVisibility(View.VISIBLE);
    }

    /**
     *
     * @param orient 0:横屏 1：竖屏
     */
    public void setFloatCoverShow(int orient) {
        if (landscapePartCover == null || portraitPartCover == null || portraitLandscapePartCover == null || floatCoverLandscape == null
            || floatCoverPortrait == null || fullCover == null) {
            Log.e("Vp_VpCoverView", "exist null");
            return;
        }
        // Only 0 picks the landscape float overlay; every other value, including 1 and any
        // out-of-range value such as 5, shows the portrait one.
        switch (orient) {
            case 0:
                landscapePartCover.setVisibility(View.GONE);
                portraitPartCover.setVisibility(View.GONE);
                portraitLandscapePartCover.setVisibility(View.GONE);
                floatCoverLandscape.setVisibility(View.VISIBLE);
                floatCoverPortrait.setVisibility(View.GONE);
                fullCover.setVisibility(View.GONE);
                break;
            default:
                landscapePartCover.setVisibility(View.GONE);
                portraitPartCover.setVisibility(View.GONE);
                portraitLandscapePartCover.setVisibility(View.GONE);
                floatCoverLandscape.setVisibility(View.GONE);
                floatCoverPortrait.setVisibility(View.VISIBLE);
                fullCover.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置小屏遮罩显示状态
     *
     * @param orientationType 横竖屏 0:横屏 2：竖屏转横屏 其他：竖屏
     */
    public void setPartCoverViewShow(int orientationType) {
        if (landscapePartCover == null || portraitPartCover == null || portraitLandscapePartCover == null || floatCoverLandscape == null
            || floatCoverPortrait == null || fullCover == null) {
            Log.e("Vp_VpCoverView", "exist null");
            return;
        }
        // 0 shows the landscape part overlay and 2 shows the portrait-to-landscape one; every
        // other value falls to default, so 1 or -1 both show portraitPartCover.
        switch (orientationType) {
            case 0:
                landscapePartCover.setVisibility(View.VISIBLE);
                portraitPartCover.setVisibility(View.GONE);
                portraitLandscapePartCover.setVisibility(View.GONE);
                floatCoverLandscape.setVisibility(View.GONE);
                floatCoverPortrait.setVisibility(View.GONE);
                fullCover.setVisibility(View.GONE);
                break;
            case 2:
                landscapePartCover.setVisibility(View.GONE);
                portraitPartCover.setVisibility(View.GONE);
                portraitLandscapePartCover.setVisibility(View.VISIBLE);
                floatCoverLandscape.setVisibility(View.GONE);
                floatCoverPortrait.setVisibility(View.GONE);
                fullCover.setVisibility(View.GONE);
                break;
            default:
                landscapePartCover.setVisibility(View.GONE);
                portraitPartCover.setVisibility(View.VISIBLE);
                portraitLandscapePartCover.setVisibility(View.GONE);
                floatCoverLandscape.setVisibility(View.GONE);
                floatCoverPortrait.setVisibility(View.GONE);
                fullCover.setVisibility(View.GONE);
                break;
        }
    }
}
