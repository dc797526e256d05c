/*
 * Binds a ComplexTemplate01Display onto a notification layout that exists as a normal view tree
 * and an expanded one. initView looks up the left, right and box views by resource name in both
 * trees. bindViewData, which needs those fields set first, then copies text, colours, tints and
 * visibility into them. Flags and optional strings in the display choose between alternatives: an
 * extra left line, a multi-line or single-line right side, a struck-through label beside the left
 * content, and an underline in the expanded box. The two trees are not mirrored one to one, and
 * some views are updated in only one of them.
 */
package com.dorrelix.trainsdk.business.systemui.notification.wrap;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrelix.trainsdk.common.ResTool;

public class ComplexTemplateContentView01Wrapper extends SuperXContentViewWrapper {
    private static final String TAG = "Railway_ComplexTemplateContentView01Wrapper";

    /**
     * Views from the normal tree. The Expanded block below repeats most of them, but
     * mRightSingleContent and mRightSingleBottomContent have no expanded twin.
     */
    private TextView mLeftTopContent;
    private TextView mLeftContent;
    private TextView mLeftBottomContent;
    private TextView mLeftTopExtraContent;
    private TextView mLeftBottomExtraContent;

    private TextView mRightTopContent;
    private TextView mRightTopSubContent;
    private TextView mRightContent;
    private TextView mRightSubContent;
    private TextView mRightBottomContent;
    private TextView mRightSingleContent;
    private TextView mRightSingleBottomContent;

    private TextView mBoxContentTop;
    private TextView mBoxContentBottom;

    /**
     * Only their background tint or visibility is touched, so they are held as plain Views.
     */
    private View mBox;
    private View mRedLine;

    private TextView mLeftTopContentExpanded;
    private TextView mLeftContentExpanded;
    private TextView mLeftBottomContentExpanded;
    private TextView mLeftTopExtraContentExpanded;
    private TextView mLeftBottomExtraContentExpanded;

    private TextView mRightTopContentExpanded;
    private TextView mRightTopSubContentExpanded;
    private TextView mRightContentExpanded;
    private TextView mRightSubContentExpanded;
    private TextView mRightBottomContentExpanded;

    private TextView mBoxContentTopExpanded;
    private TextView mBoxContentBottomExpanded;

    private View mBoxExpanded;
    private View mRedLineExpanded;

    private TextView mLeftContentRightSub;
    private TextView mLeftContentRightSubExpanded;

    public ComplexTemplateContentView01Wrapper(View wrapper, Context context, BaseDisplay display) {
        super(wrapper, context,display);
    }

    @Override
    public void bindViewData() {
        // Nothing is bound unless the display is a ComplexTemplate01Display; the views keep what
        // they had.
        if (mDisplay == null || !(mDisplay instanceof ComplexTemplate01Display)) {
            return;
        }
        ComplexTemplate01Display display = (ComplexTemplate01Display) mDisplay;

        // Both the top and the bottom left lines show leftSubContent, in each tree.
        mLeftTopContent.setText(display.leftSubContent);
        mLeftContent.setText(display.leftContent);
        mLeftBottomContent.setText(display.leftSubContent);

        mRightTopContent.setText(display.rightTopContent);
        mRightTopSubContent.setText(display.rightTopSubContent);
        mRightContent.setText(display.rightContent);
        mRightSubContent.setText(display.rightSubContent);
        mRightBottomContent.setText(display.rightBottomContent);

        mBoxContentTop.setText(display.boxTopContent);
        mBoxContentBottom.setText(display.boxBottomContent);

        mLeftTopContentExpanded.setText(display.leftSubContent);
        mLeftContentExpanded.setText(display.leftContent);
        mLeftBottomContentExpanded.setText(display.leftSubContent);

        mRightTopContentExpanded.setText(display.rightTopContent);
        mRightTopSubContentExpanded.setText(display.rightTopSubContent);
        mRightContentExpanded.setText(display.rightContent);
        mRightSubContentExpanded.setText(display.rightSubContent);
        mRightBottomContentExpanded.setText(display.rightBottomContent);

        mBoxContentTopExpanded.setText(display.boxTopContent);
        mBoxContentBottomExpanded.setText(display.boxBottomContent);

        // The normal top-right label takes rightTopContentTextColorNormal, while its expanded twin
        // ends up with boxColor's companion boxTextColor. The normal top-right sub-label takes
        // rightTopSubContentTextColor.
        mRightTopSubContent.setTextColor(display.rightTopSubContentTextColor);
        mBoxContentTop.setTextColor(display.boxTextColor);
        mBoxContentTopExpanded.setTextColor(display.boxTextColor);
        mRightTopContentExpanded.setTextColor(display.boxTextColor);
        mBoxContentBottom.setTextColor(display.boxBottomTextColor);
        mBoxContentBottomExpanded.setTextColor(display.boxBottomTextColor);
        mRightTopContent.setTextColor(display.rightTopContentTextColorNormal);
        mRightTopContentExpanded.setTextColor(display.boxTextColor);

        // A null or empty leftExtraContent hides all four extra-line views (top and bottom, in
        // both trees) with GONE, so they take no space. Otherwise all four are shown with the same
        // text.
        if (TextUtils.isEmpty(display.leftExtraContent)) {
            mLeftTopExtraContent.setVisibility(View.GONE);
            mLeftBottomExtraContent.setVisibility(View.GONE);
            mLeftTopExtraContentExpanded.setVisibility(View.GONE);
            mLeftBottomExtraContentExpanded.setVisibility(View.GONE);

        } else {
            mLeftTopExtraContent.setVisibility(View.VISIBLE);
            mLeftBottomExtraContent.setVisibility(View.VISIBLE);
            mLeftTopExtraContentExpanded.setVisibility(View.VISIBLE);
            mLeftBottomExtraContentExpanded.setVisibility(View.VISIBLE);

            mLeftTopExtraContent.setText(display.leftExtraContent);
            mLeftBottomExtraContent.setText(display.leftExtraContent);
            mLeftTopExtraContentExpanded.setText(display.leftExtraContent);
            mLeftBottomExtraContentExpanded.setText(display.leftExtraContent);
        }

        // Only the expanded underline follows boxNeedUnderLine. That flag defaults to false, so
        // the line stays GONE unless a caller sets it.
        mRedLineExpanded.setVisibility(display.boxNeedUnderLine ? View.VISIBLE : View.GONE);

        // useRightSingleContent swaps the two-line right block (content plus bottom line) for the
        // single line, and only in the normal tree. Every branch sets all three views, so
        // rebinding flips the layout fully.
        if (display.useRightSingleContent) {
            mRightContent.setVisibility(View.GONE);
            mRightBottomContent.setVisibility(View.GONE);
            mRightSingleContent.setVisibility(View.VISIBLE);
        } else {
            mRightContent.setVisibility(View.VISIBLE);
            mRightBottomContent.setVisibility(View.VISIBLE);
            mRightSingleContent.setVisibility(View.GONE);
        }

        // The single line falls back to rightContent when rightSingleContent is null or empty. For
        // example, rightContent "A" with rightSingleContent "" shows "A".
        if (TextUtils.isEmpty(display.rightSingleContent)) {
            mRightSingleContent.setText(display.rightContent);
        } else {
            mRightSingleContent.setText(display.rightSingleContent);
        }


        // Set whatever useRightSingleContent is; its visibility is not changed here.
        mRightSingleBottomContent.setText(display.rightBottomContent);

        // The struck-through label needs both the flag and non-empty text. If either is missing,
        // it is hidden in both trees, and the normal left-top and expanded left-bottom lines get
        // subContentColor. If both are present, those two lines take a fixed colour resource
        // looked up by name.
        if (!display.showLeftContentRightSub || TextUtils.isEmpty(display.leftContentRightSub)) {
            //隐藏掉删除线
            mLeftContentRightSub.setVisibility(View.GONE);
            mLeftContentRightSubExpanded.setVisibility(View.GONE);
            mLeftTopContent.setTextColor(display.subContentColor);
            mLeftBottomContentExpanded.setTextColor(display.subContentColor);
        } else {
            mLeftContentRightSub.setText(display.leftContentRightSub);
            mLeftContentRightSubExpanded.setText(display.leftContentRightSub);
            // Paint.setFlags replaces the whole flag set, so ANTI_ALIAS_FLAG is ORed in next to
            // STRIKE_THRU_TEXT_FLAG to keep smoothed text while the strike line is drawn.
            mLeftContentRightSub.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mLeftContentRightSubExpanded.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // The colour id is resolved by name on every bind and read through Resources.getColor.
            mLeftTopContent.setTextColor(context.getResources().getColor(ResTool.getColorId(context, "vivo_super_x_color_light_red")));
            mLeftBottomContentExpanded.setTextColor(context.getResources().getColor(ResTool.getColorId(context, "vivo_super_x_color_light_red")));
            mLeftContentRightSub.setVisibility(View.VISIBLE);
            mLeftContentRightSubExpanded.setVisibility(View.VISIBLE);
        }

        // contentColor goes to the main left lines and to the expanded right line. The normal
        // right line instead uses subContentColor, like the bottom, single and struck-through
        // lines below.
        mLeftContent.setTextColor(display.contentColor);
        mLeftContentExpanded.setTextColor(display.contentColor);
        mRightContentExpanded.setTextColor(display.contentColor);

        mRightBottomContent.setTextColor(display.subContentColor);
        mRightBottomContentExpanded.setTextColor(display.subContentColor);
        mRightSingleBottomContent.setTextColor(display.subContentColor);
        mRightSingleContent.setTextColor(display.subContentColor);
        mRightContent.setTextColor(display.subContentColor);
        mLeftContentRightSub.setTextColor(display.subContentColor);
        mLeftContentRightSubExpanded.setTextColor(display.subContentColor);

        // Tinting changes the Drawable the view currently holds as background. The expanded
        // top-right label's background and its sub-label text both take boxColor.
        mRightTopContentExpanded.getBackground().setTint(display.boxColor);
        mRightTopSubContentExpanded.setTextColor(display.boxColor);

        mBox.getBackground().setTint(display.boxColor);
        mBoxExpanded.getBackground().setTint(display.boxColor);

        // A fresh copy of the label background is loaded and mutate()d before tinting. The
        // boxColorNormal tint then changes only this view's drawable, not the constant state
        // shared with other drawables loaded from the same resource.
        Drawable rightTopContentDrawable = context.getResources().getDrawable(ResTool.getDrawableId(context, "vivo_superx_label_rect_bg")).mutate();
        mRightTopContent.setBackground(rightTopContentDrawable);
        mRightTopContent.getBackground().setTint(display.boxColorNormal);
        // The background colour is applied to the root view that holds both trees.
        rootView.setBackgroundColor(display.backgroundColor);
    }

    @Override
    public String getChildTagName() {
        return TAG;
    }

    @Override
    public void initView() {
        // Runs before the lookups below, which read mNormal and mExpanded.
        super.initView();
        mLeftTopContent = (TextView) mNormal.findViewById(ResTool.getId(context, "left_top_content"));
        mLeftTopExtraContent = (TextView) mNormal.findViewById(ResTool.getId(context, "left_top_subcontent"));

        mLeftContent = (TextView) mNormal.findViewById(ResTool.getId(context, "left_content"));
        mLeftContentRightSub = (TextView) mNormal.findViewById(ResTool.getId(context, "left_content_right_sub"));

        mLeftBottomContent = (TextView) mNormal.findViewById(ResTool.getId(context, "left_bottom_content"));
        mLeftBottomExtraContent = (TextView) mNormal.findViewById(ResTool.getId(context, "left_bottom_subcontent"));

        mRightTopContent = (TextView) mNormal.findViewById(ResTool.getId(context, "right_top_content"));
        mRightTopSubContent = (TextView) mNormal.findViewById(ResTool.getId(context, "right_top_subcontent"));

        mRightContent = (TextView) mNormal.findViewById(ResTool.getId(context, "right_content"));
        mRightSubContent = (TextView) mNormal.findViewById(ResTool.getId(context, "right_subcontent"));

        mRightBottomContent = (TextView) mNormal.findViewById(ResTool.getId(context, "right_bottom_content"));

        mBoxContentTop = (TextView) mNormal.findViewById(ResTool.getId(context, "box_content_top"));
        // Selected state is set once here, not on every bind. A TextView scrolls a
        // marquee-ellipsized line only while selected, if its layout uses that mode.
        mBoxContentTop.setSelected(true);
        mBoxContentBottom = (TextView) mNormal.findViewById(ResTool.getId(context, "box_content_bottom"));

        mBox = mNormal.findViewById(ResTool.getId(context, "box"));

        mRightSingleContent = (TextView) mNormal.findViewById(ResTool.getId(context, "right_single_content"));
        mRightSingleBottomContent = (TextView) mNormal.findViewById(ResTool.getId(context, "right_single_bottom_content"));

        mRedLine = mNormal.findViewById(ResTool.getId(context, "red_line_normal"));

        mLeftTopContentExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "left_top_content_expanded"));
        mLeftTopExtraContentExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "left_top_subcontent_expanded"));

        mLeftContentExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "left_content_expanded"));
        mLeftContentRightSubExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "left_content_right_sub_expanded"));

        mLeftBottomContentExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "left_bottom_content_expanded"));
        mLeftBottomExtraContentExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "left_bottom_subcontent_expanded"));

        mRightTopContentExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "right_top_content_expanded"));
        mRightTopSubContentExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "right_top_subcontent_expanded"));

        mRightContentExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "right_content_expanded"));
        mRightSubContentExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "right_subcontent_expanded"));
        mRightBottomContentExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "right_bottom_content_expanded"));

        mBoxContentTopExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "box_content_top_expanded"));
        mBoxContentTopExpanded.setSelected(true);
        mBoxContentBottomExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "box_content_bottom_expanded"));

        mBoxExpanded = mExpanded.findViewById(ResTool.getId(context, "box_expanded"));

        mRedLineExpanded = mExpanded.findViewById(ResTool.getId(context, "red_line_expanded"));
    }
    /**
     * Plain data read by bindViewData. The booleans default to false, so by default the right side
     * is multi-line, and both the expanded underline and the struck-through label are hidden.
     */
    public static class ComplexTemplate01Display extends BaseDisplay{
        public String leftSubContent;
        public String leftContent;
        public String leftContentRightSub;//左内容右子文案

        public String rightTopContent;
        public String rightTopSubContent;
        /**
         * Used only by the normal-tree top-right sub-label; the expanded one takes boxColor.
         */
        public int rightTopSubContentTextColor;

        public String rightContent;
        public String rightSubContent;
        public String rightBottomContent;

        public String boxTopContent;
        public int boxTextColor;
        public String boxBottomContent;
        public int boxBottomTextColor;
        public int boxColor;//标签框的颜色
        public boolean boxNeedUnderLine = false;

        public String leftExtraContent;

        public int contentColor;
        public int subContentColor;

        public int rightTopContentTextColorNormal;
        /**
         * boxColorNormal tints only the normal top-right label. boxColor tints both box
         * backgrounds and the expanded top-right label.
         */
        public int boxColorNormal;

        public boolean useRightSingleContent = false;//右侧多行和右侧单行

        public String rightSingleContent;//右侧单行内容

        public boolean showLeftContentRightSub = false;

    }
}
