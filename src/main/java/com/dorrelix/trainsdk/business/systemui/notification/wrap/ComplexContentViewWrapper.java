/*
 * Fills a notification content view that exists as two trees, a normal one and an expanded one,
 * from the fields of a ComplexDisplay. initView looks up each left, right, center, corner, icon
 * and click view in both trees by resource name. bindViewData then copies the same text, colours
 * and visibility into each matching pair. initView must run before bindViewData, because
 * bindViewData writes straight into the fields initView fills. On the right side, either a
 * sub-content line or a click label with an arrow is shown, depending on whether clickStr is
 * empty.
 */
package com.dorrelix.trainsdk.business.systemui.notification.wrap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelix.trainsdk.common.ResTool;

public class ComplexContentViewWrapper extends SuperXContentViewWrapper {
    /**
     * Returned by getChildTagName as this wrapper's tag.
     */
    private static final String TAG = "Railway_ComplexContentViewWrapper";

    /**
     * Each view field comes in a pair: one from the normal tree and one ending in Expanded from
     * the expanded tree. bindViewData keeps both members of every pair in step.
     */
    protected TextView mLeftContent;
    protected TextView mLeftContentExpanded;

    protected TextView mLeftSubContent;
    protected TextView mLeftSubContentExpanded;

    protected TextView mRightContent;
    protected TextView mRightContentExpanded;

    protected TextView mRightSubContent;
    protected TextView mRightSubContentExpanded;

    protected TextView mCenterLabel;
    protected TextView mCenterLabelExpanded;

    protected TextView mCornerContent;
    protected TextView mCornerContentExpanded;

    protected ImageView mCenterIcon;
    protected ImageView mCenterIconExpanded;

    protected TextView mRightClickContent;
    protected TextView mRightClickContentExpanded;

    protected ImageView mRightArrow;
    protected ImageView mRightArrowExpanded;

    /**
     * Everything is passed to the superclass. The display may be any BaseDisplay; bindViewData
     * ignores one that is not a ComplexDisplay.
     */
    public ComplexContentViewWrapper(View wrapper, Context context, BaseDisplay display) {
        super(wrapper, context,display);
    }

    @Override
    public void bindViewData() {
        // A null display, or one of another kind, leaves every view as it was.
        if (mDisplay != null && mDisplay instanceof ComplexDisplay) {
            ComplexDisplay display = (ComplexDisplay) mDisplay;
            mLeftContent.setText(display.leftContent);
            mLeftSubContent.setText(display.leftSubContent);
            mCenterLabel.setText(display.centerLabel);
            mRightContent.setText(display.rightContent);
            mRightSubContent.setText(display.rightSubContent);
            mCornerContent.setText(display.cornerStr);

            mLeftContentExpanded.setText(display.leftContent);
            mLeftSubContentExpanded.setText(display.leftSubContent);
            mCenterLabelExpanded.setText(display.centerLabel);
            mRightContentExpanded.setText(display.rightContent);
            mRightSubContentExpanded.setText(display.rightSubContent);
            mCornerContentExpanded.setText(display.cornerStr);

            // A centerIcon of 0 means no icon, since 0 is never a valid resource id. Both icons
            // are hidden with INVISIBLE, which, unlike GONE, keeps their space in the layout.
            if (((ComplexDisplay) mDisplay).centerIcon==0) {
                mCenterIcon.setVisibility(View.INVISIBLE);
                mCenterIconExpanded.setVisibility(View.INVISIBLE);
            }else{
                mCenterIcon.setVisibility(View.VISIBLE);
                mCenterIconExpanded.setVisibility(View.VISIBLE);
                // One Drawable instance is loaded and set on both image views.
                Drawable drawable = context.getResources().getDrawable(((ComplexDisplay) mDisplay).centerIcon);
                mCenterIcon.setImageDrawable(drawable);
                mCenterIconExpanded.setImageDrawable(drawable);
            }

            // The main lines use contentColor, while sub lines and the center label use
            // subContentColor. Colour ints are ARGB, so a field never set stays 0, which is fully
            // transparent.
            mLeftContent.setTextColor(((ComplexDisplay) mDisplay).contentColor);
            mRightContent.setTextColor(((ComplexDisplay) mDisplay).contentColor);

            mLeftContentExpanded.setTextColor(((ComplexDisplay) mDisplay).contentColor);
            mRightContentExpanded.setTextColor(((ComplexDisplay) mDisplay).contentColor);

            mLeftSubContent.setTextColor(((ComplexDisplay) mDisplay).subContentColor);
            mRightSubContent.setTextColor(((ComplexDisplay) mDisplay).subContentColor);
            mCenterLabel.setTextColor(((ComplexDisplay) mDisplay).subContentColor);

            mLeftSubContentExpanded.setTextColor(((ComplexDisplay) mDisplay).subContentColor);
            mRightSubContentExpanded.setTextColor(((ComplexDisplay) mDisplay).subContentColor);
            mCenterLabelExpanded.setTextColor(((ComplexDisplay) mDisplay).subContentColor);

            // A non-null, non-empty clickStr replaces the right sub-content (GONE) with the click
            // label and arrow in both trees; otherwise the reverse happens. Both branches set all
            // six views, so rebinding with a different display flips the layout fully either way.
            if(!TextUtils.isEmpty(((ComplexDisplay) mDisplay).clickStr)){
                mRightSubContentExpanded.setVisibility(View.GONE);
                mRightSubContent.setVisibility(View.GONE);
                mRightArrow.setVisibility(View.VISIBLE);
                mRightArrowExpanded.setVisibility(View.VISIBLE);
                mRightClickContent.setVisibility(View.VISIBLE);
                mRightClickContentExpanded.setVisibility(View.VISIBLE);
                mRightClickContent.setText(((ComplexDisplay) mDisplay).clickStr);
                mRightClickContentExpanded.setText(((ComplexDisplay) mDisplay).clickStr);
            }else{
                mRightSubContentExpanded.setVisibility(View.VISIBLE);
                mRightSubContent.setVisibility(View.VISIBLE);
                mRightArrow.setVisibility(View.GONE);
                mRightArrowExpanded.setVisibility(View.GONE);
                mRightClickContent.setVisibility(View.GONE);
                mRightClickContentExpanded.setVisibility(View.GONE);
            }
            // The background colour is applied to the root view, which holds both trees.
            rootView.setBackgroundColor(display.backgroundColor);
        }
    }

    @Override
    public String getChildTagName() {
        return TAG;
    }

    @Override
    public void initView() {
        // Runs before the lookups below, which read mNormal and mExpanded.
        super.initView();
        // Ids are resolved by resource name through ResTool. The expanded-tree names add an
        // _expanded suffix, so these strings must match the layout names for each tree.
        mLeftContent = (TextView) mNormal.findViewById(ResTool.getId(context, "left_content"));
        mLeftSubContent = (TextView) mNormal.findViewById(ResTool.getId(context, "left_subcontent"));
        mRightContent = (TextView) mNormal.findViewById(ResTool.getId(context, "right_content"));
        mRightSubContent = (TextView) mNormal.findViewById(ResTool.getId(context, "right_subcontent"));
        mCenterLabel = (TextView) mNormal.findViewById(ResTool.getId(context, "center_content"));
        mCornerContent = (TextView) mNormal.findViewById(ResTool.getId(context, "right_corner"));
        mCenterIcon = (ImageView) mNormal.findViewById(ResTool.getId(context, "center_icon"));
        mRightClickContent = (TextView) mNormal.findViewById(ResTool.getId(context, "right_click_content"));
        mRightArrow = (ImageView) mNormal.findViewById(ResTool.getId(context, "arrow"));

        mLeftContentExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "left_content_expanded"));
        mLeftSubContentExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "left_subcontent_expanded"));
        mRightContentExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "right_content_expanded"));
        mRightSubContentExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "right_subcontent_expanded"));
        mCenterLabelExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "center_content_expanded"));
        mCornerContentExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "right_corner_expanded"));
        mCenterIconExpanded = (ImageView) mExpanded.findViewById(ResTool.getId(context, "center_icon_expanded"));
        mRightClickContentExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "right_click_content_expanded"));
        mRightArrowExpanded = (ImageView) mExpanded.findViewById(ResTool.getId(context, "arrow_expanded"));
    }
    /**
     * Plain data read by bindViewData. cornerStr starts empty while the other strings start null,
     * and TextView.setText shows null as empty text.
     */
    public static class ComplexDisplay extends BaseDisplay{
        public String cornerStr = "";
        public String leftContent;
        public String rightContent;
        public String leftSubContent;
        public String rightSubContent;
        public String centerLabel;
        public int contentColor;
        public int subContentColor;
        /**
         * Drawable resource id for the center icon, or 0 for none.
         */
        public int centerIcon;
        public String clickStr;
    }

}
