/*
 * Fills a notification content view that has a normal and an expanded variant from a
 * ClassicDisplay. It writes the title, subtitle and optional extra label, plus an optional
 * struck-through text beside the title, and it hides the alert text, left icon, underline and
 * count. initView must run before bindViewData, because bindViewData writes to every looked-up
 * child view without null checks. Colors are applied early, and the right-sub branch later
 * overrides the color of the two non-fake subtitle views, so the order of these blocks decides
 * their final color.
 */
package com.dorrelix.trainsdk.business.systemui.notification.wrap;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelix.trainsdk.business.utils.DimenUtils;
import com.dorrelix.trainsdk.common.ResTool;

public class ClassicContentViewWrapper extends SuperXContentViewWrapper {
    private static final String TAG = "Railway_ClassicContentViewWrapper";

    /**
     * showContentRightSub and contentRightSub work together: the struck-through text shows only
     * when the flag is true and the string is non-empty. The color ints go straight to
     * setTextColor.
     */
    public static class ClassicDisplay extends BaseDisplay {
        public String content;
        public String subContent;
        public String subContentExtra;
        public int contentColor;
        public int subContentColor;
        public int extraContentColor;
        public boolean showContentRightSub;
        public String contentRightSub;
    }

    // top normal 的子元素
    private TextView mContentNormal;
    /**
     * Holds the struck-through text shown beside the title in the normal tree; bindViewData hides
     * it unless the display asks for it.
     */
    private TextView mContentRightSubNormal;
    private TextView mSubContentTopNormal;
    private TextView mSubContentExtraTopNormal;
    private TextView mAlertTextTopNormal;
    private TextView mAlertTextFakeNormal;
    private TextView mSubContentFakeNormal;
    private TextView mSubContentExtraFakeNormal;
    private ImageView mIconNormal;
    private ImageView mIconNormalFake;
    private ImageView mRightIconNormal;
    /**
     * Kept as a plain View because only its alpha is ever set.
     */
    private View mUnderLine;
    private TextView mCount;

    // mExpanded 的子元素
    private TextView mContentExpanded;
    private TextView mContentRightSubExpanded;
    private TextView mSubContentExpanded;
    private TextView mAlertTextExpanded;
    private TextView mAlertTextFakeExpanded;
    private TextView mSubContentFakeExpanded;
    private ImageView mIconExpanded;
    private ImageView mIconExpandedFake;
    private ImageView mRightIconExpanded;
    private TextView mSubContentExtraExpanded;
    private TextView mSubContentExtraFakeExpanded;
    private View mUnderLineExpanded;
    private TextView mCountExpanded;

    public ClassicContentViewWrapper(View view, Context context, BaseDisplay baseDisplay) {
        super(view, context, baseDisplay);
    }

    @Override
    public void bindViewData() {
        // Returns without touching any view when there is no display data or it is another display
        // type, which keeps the cast below from failing.
        if (mDisplay == null || !(mDisplay instanceof ClassicDisplay)) {
            return;
        }
        ClassicDisplay classicDisplay = (ClassicDisplay) mDisplay;
        mContentNormal.setText(classicDisplay.content);
        mContentExpanded.setText(classicDisplay.content);
        mSubContentTopNormal.setText(classicDisplay.subContent);
        mSubContentFakeNormal.setText(classicDisplay.subContent);
        mSubContentExpanded.setText(classicDisplay.subContent);
        mSubContentFakeExpanded.setText(classicDisplay.subContent);

        // 设置 color
        mContentNormal.setTextColor(classicDisplay.contentColor);
        mContentExpanded.setTextColor(classicDisplay.contentColor);
        // For mSubContentTopNormal and mSubContentExpanded these colors are provisional: the
        // right-sub block further down sets their text color again, while the two fake subtitle
        // views keep subContentColor.
        mSubContentTopNormal.setTextColor(classicDisplay.subContentColor);
        mSubContentFakeNormal.setTextColor(classicDisplay.subContentColor);
        mSubContentExpanded.setTextColor(classicDisplay.subContentColor);
        mSubContentFakeExpanded.setTextColor(classicDisplay.subContentColor);
        mSubContentExtraTopNormal.setTextColor(classicDisplay.extraContentColor);
        mSubContentExtraFakeNormal.setTextColor(classicDisplay.extraContentColor);
        mSubContentExtraExpanded.setTextColor(classicDisplay.extraContentColor);
        mSubContentExtraFakeExpanded.setTextColor(classicDisplay.extraContentColor);
        // Recolors the extra label's border only when its background is a GradientDrawable. Both
        // casts come before either setStroke, so a failed cast on the expanded background also
        // leaves the normal border unchanged. The width is 1 converted by DimenUtils.dp2px.
        try {
            GradientDrawable normalBg = (GradientDrawable) mSubContentExtraTopNormal.getBackground();

            GradientDrawable expandedBg = (GradientDrawable) mSubContentExtraExpanded.getBackground();
            normalBg.setStroke(DimenUtils.dp2px(context, 1f), classicDisplay.extraContentColor);
            expandedBg.setStroke(DimenUtils.dp2px(context, 1f), classicDisplay.extraContentColor);
        } catch (ClassCastException e) {
        }

        // 无 alert text
        mAlertTextTopNormal.setVisibility(View.GONE);
        mAlertTextFakeNormal.setVisibility(View.GONE);
        mAlertTextExpanded.setVisibility(View.GONE);
        mAlertTextFakeExpanded.setVisibility(View.GONE);

        mSubContentExtraTopNormal.setText(classicDisplay.subContentExtra);
        mSubContentExtraFakeNormal.setText(classicDisplay.subContentExtra);
        mSubContentExtraExpanded.setText(classicDisplay.subContentExtra);
        mSubContentExtraFakeExpanded.setText(classicDisplay.subContentExtra);

        // TextUtils.isEmpty treats null and "" alike, so either one hides all four extra-label
        // views; any other string shows them.
        boolean isEmptyExtra = TextUtils.isEmpty(classicDisplay.subContentExtra);
        mSubContentExtraTopNormal.setVisibility(isEmptyExtra ? View.GONE : View.VISIBLE);
        mSubContentExtraFakeNormal.setVisibility(isEmptyExtra ? View.GONE : View.VISIBLE);
        mSubContentExtraExpanded.setVisibility(isEmptyExtra ? View.GONE : View.VISIBLE);
        mSubContentExtraFakeExpanded.setVisibility(isEmptyExtra ? View.GONE : View.VISIBLE);

        // 跳转图标
        if (classicDisplay.rightIconRes == 0) {
            //没数据时将跳转图标隐藏，避免出现箭头
            mRightIconNormal.setVisibility(View.INVISIBLE);
            // INVISIBLE keeps the icon's space, so the layout does not shift when rightIconRes is
            // 0, which means no resource.
            mRightIconExpanded.setVisibility(View.INVISIBLE);
        } else {
            mRightIconNormal.setVisibility(View.VISIBLE);
            mRightIconExpanded.setVisibility(View.VISIBLE);
            // A single Drawable loaded from the id is shared by the normal and the expanded icon.
            Drawable drawable = context.getResources().getDrawable(classicDisplay.rightIconRes);
            mRightIconNormal.setImageDrawable(drawable);
            mRightIconExpanded.setImageDrawable(drawable);
        }

        // 无icon
        mIconNormal.setVisibility(View.GONE);
        mIconNormalFake.setVisibility(View.GONE);
        mIconExpanded.setVisibility(View.GONE);
        mIconExpandedFake.setVisibility(View.GONE);

        // 副标题划线
        if (classicDisplay.showContentRightSub && !TextUtils.isEmpty(classicDisplay.contentRightSub)) {
            mContentRightSubNormal.setVisibility(View.VISIBLE);
            mContentRightSubExpanded.setVisibility(View.VISIBLE);
            mContentRightSubNormal.setText(classicDisplay.contentRightSub);
            mContentRightSubExpanded.setText(classicDisplay.contentRightSub);
            // setFlags replaces the paint's whole flag set, so the result is exactly
            // strike-through plus anti-aliasing, not the old flags with strike-through added.
            mContentRightSubNormal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mContentRightSubExpanded.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // The color is looked up by resource name through ResTool and applied only to the two
            // non-fake subtitle views, overriding the subContentColor set above.
            mSubContentExpanded.setTextColor(context.getResources().getColor(ResTool.getColorId(context, "vivo_super_x_color_light_red")));
            mSubContentTopNormal.setTextColor(context.getResources().getColor(ResTool.getColorId(context, "vivo_super_x_color_light_red")));
        } else {
            mContentRightSubNormal.setVisibility(View.GONE);
            mContentRightSubExpanded.setVisibility(View.GONE);

            mSubContentExpanded.setTextColor(classicDisplay.subContentColor);
            mSubContentTopNormal.setTextColor(classicDisplay.subContentColor);
        }

        // 无underline
        mUnderLine.setAlpha(0f);
        // Alpha 0 hides the underlines while leaving them in the layout, unlike the GONE used for
        // the count.
        mUnderLineExpanded.setAlpha(0f);

        // 无count
        mCount.setVisibility(View.GONE);
        mCountExpanded.setVisibility(View.GONE);

        // 设置 background
        rootView.setBackgroundColor(mDisplay.backgroundColor);
    }

    @Override
    public void initView() {
        // The super call comes first; the lookups below read mNormal and mExpanded.
        super.initView();

        // Ids are resolved by name through ResTool, each within its own tree. A name missing from
        // the layout leaves a null field that bindViewData would later dereference.
        mContentNormal = mNormal.findViewById(ResTool.getId(context, "content"));
        mContentRightSubNormal = mNormal.findViewById(ResTool.getId(context, "content_right_sub"));
        mSubContentTopNormal = mNormal.findViewById(ResTool.getId(context, "sub_content"));
        mSubContentExtraTopNormal = mNormal.findViewById(ResTool.getId(context, "sub_content_extra"));
        mAlertTextTopNormal = mNormal.findViewById(ResTool.getId(context, "alert_text"));
        mAlertTextFakeNormal = mNormal.findViewById(ResTool.getId(context, "alert_text_fake_normal"));
        mSubContentFakeNormal = mNormal.findViewById(ResTool.getId(context, "sub_content_fake"));
        mSubContentExtraFakeNormal = mNormal.findViewById(ResTool.getId(context, "sub_content_extra_fake_normal"));
        mRightIconNormal = mNormal.findViewById(ResTool.getId(context, "right_icon"));
        mIconNormal = mNormal.findViewById(ResTool.getId(context, "icon_normal"));
        mIconNormalFake = mNormal.findViewById(ResTool.getId(context, "icon_normal_fake"));
        mUnderLine = mNormal.findViewById(ResTool.getId(context, "underline"));
        mCount = mNormal.findViewById(ResTool.getId(context, "count"));

        mContentExpanded = mExpanded.findViewById(ResTool.getId(context, "content_expanded"));
        mContentRightSubExpanded = mExpanded.findViewById(ResTool.getId(context, "content_right_sub_expanded"));
        mSubContentExpanded = mExpanded.findViewById(ResTool.getId(context, "sub_content_expanded"));
        mSubContentExtraExpanded = mExpanded.findViewById(ResTool.getId(context, "sub_content_extra_expanded"));
        mAlertTextExpanded = mExpanded.findViewById(ResTool.getId(context, "alert_text_expanded"));
        mAlertTextFakeExpanded = mExpanded.findViewById(ResTool.getId(context, "alert_text_fake_expanded"));
        mSubContentFakeExpanded = mExpanded.findViewById(ResTool.getId(context, "sub_content_fake_expanded"));
        mSubContentExtraFakeExpanded = mExpanded.findViewById(ResTool.getId(context, "sub_content_extra_fake_expanded"));
        mRightIconExpanded = mExpanded.findViewById(ResTool.getId(context, "right_icon_expanded"));
        mIconExpanded = mExpanded.findViewById(ResTool.getId(context, "icon_expanded"));
        mIconExpandedFake = mExpanded.findViewById(ResTool.getId(context, "icon_expanded_fake"));
        // The underline ids follow the same pattern as the other views: the expanded copy ends in
        // _expanded.
        mUnderLineExpanded = mExpanded.findViewById(ResTool.getId(context, "underline_expanded"));
        mCountExpanded = mExpanded.findViewById(ResTool.getId(context, "count_expanded"));
    }

    @Override
    public String getChildTagName() {
        return TAG;
    }

}
