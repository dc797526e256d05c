/*
 * Fills a notification content view that has a normal and an expanded variant from a
 * ClassicDisplay04. The title, subtitle and an optional extra label get text and colors, while the
 * alert text, left icon and count are always hidden. initView must run before bindViewData,
 * because it looks up by resource name every child view that bindViewData later writes to without
 * null checks. Each value goes to both the normal and the expanded tree, and also to the twin
 * views whose ids end in fake.
 */
package com.dorrelix.trainsdk.business.systemui.notification.wrap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelix.trainsdk.business.utils.DimenUtils;
import com.dorrelix.trainsdk.common.ResTool;

public class ClassicContentView04Wrapper extends SuperXContentViewWrapper {
    private static final String TAG = "Railway_NorsabexClassicContentView04Wrapper";

    /**
     * Display data for this layout. The three color fields are packed color ints passed straight
     * to setTextColor, and extraContentColor also colors the extra label's border; rightIconRes
     * and backgroundColor, read in bindViewData, come from BaseDisplay.
     */
    public static class ClassicDisplay04 extends BaseDisplay {
        public String content;
        public String subContent;
        public String subContentExtra;
        public int contentColor;
        public int subContentColor;
        public int extraContentColor;
    }

    // top normal 的子元素
    protected TextView mContentNormal;
    protected TextView mSubContentTopNormal;
    protected TextView mSubContentExtraTopNormal;
    protected TextView mAlertTextTopNormal;
    protected TextView mAlertTextFakeNormal;
    protected TextView mSubContentFakeNormal;
    protected TextView mSubContentExtraFakeNormal;
    protected ImageView mIconNormal;
    protected ImageView mIconNormalFake;
    protected ImageView mRightIconNormal;
    protected TextView mCount;

    // mExpanded 的子元素
    protected TextView mContentExpanded;
    protected TextView mSubContentExpanded;
    protected TextView mAlertTextExpanded;
    protected TextView mAlertTextFakeExpanded;
    protected TextView mSubContentFakeExpanded;
    protected ImageView mIconExpanded;
    protected ImageView mIconExpandedFake;
    protected ImageView mRightIconExpanded;
    protected TextView mSubContentExtraExpanded;
    protected TextView mSubContentExtraFakeExpanded;
    protected TextView mCountExpanded;

    public ClassicContentView04Wrapper(View view, Context context, BaseDisplay baseDisplay) {
        super(view, context, baseDisplay);
    }

    @Override
    public void bindViewData() {
        // Returns without touching any view when there is no display data or it is another display
        // type, so the cast below cannot fail.
        if (mDisplay == null || !(mDisplay instanceof ClassicDisplay04)) {
            return;
        }
        ClassicDisplay04 classicDisplay = (ClassicDisplay04) mDisplay;
        mContentNormal.setText(classicDisplay.content);
        mContentExpanded.setText(classicDisplay.content);
        mSubContentTopNormal.setText(classicDisplay.subContent);
        mSubContentFakeNormal.setText(classicDisplay.subContent);
        mSubContentExpanded.setText(classicDisplay.subContent);
        mSubContentFakeExpanded.setText(classicDisplay.subContent);

        // 无 alert text
        mAlertTextTopNormal.setVisibility(View.GONE);
        mAlertTextFakeNormal.setVisibility(View.GONE);
        mAlertTextExpanded.setVisibility(View.GONE);
        mAlertTextFakeExpanded.setVisibility(View.GONE);

        mSubContentExtraTopNormal.setText(classicDisplay.subContentExtra);
        mSubContentExtraFakeNormal.setText(classicDisplay.subContentExtra);
        mSubContentExtraExpanded.setText(classicDisplay.subContentExtra);
        mSubContentExtraFakeExpanded.setText(classicDisplay.subContentExtra);

        // TextUtils.isEmpty is true for null and for "", so either value removes the extra label
        // from the layout in all four places; any other string, even " ", shows it.
        boolean isEmptyExtra = TextUtils.isEmpty(classicDisplay.subContentExtra);
        mSubContentExtraTopNormal.setVisibility(isEmptyExtra ? View.GONE : View.VISIBLE);
        mSubContentExtraFakeNormal.setVisibility(isEmptyExtra ? View.GONE : View.VISIBLE);
        mSubContentExtraExpanded.setVisibility(isEmptyExtra ? View.GONE : View.VISIBLE);
        mSubContentExtraFakeExpanded.setVisibility(isEmptyExtra ? View.GONE : View.VISIBLE);

        // 跳转图标
        if (classicDisplay.rightIconRes == 0) {
            //没数据时将跳转图标隐藏，避免出现箭头
            mRightIconNormal.setVisibility(View.INVISIBLE);
            // INVISIBLE, unlike the GONE used elsewhere here, keeps the icon's space in the
            // layout, so the row keeps its width when rightIconRes is 0, which is treated as no
            // resource.
            mRightIconExpanded.setVisibility(View.INVISIBLE);
        } else {
            mRightIconNormal.setVisibility(View.VISIBLE);
            mRightIconExpanded.setVisibility(View.VISIBLE);
            // One Drawable instance is loaded from the resource id and set on both the normal and
            // the expanded icon.
            Drawable drawable = context.getResources().getDrawable(classicDisplay.rightIconRes);
            mRightIconNormal.setImageDrawable(drawable);
            mRightIconExpanded.setImageDrawable(drawable);
        }

        // 无icon
        mIconNormal.setVisibility(View.GONE);
        mIconNormalFake.setVisibility(View.GONE);
        mIconExpanded.setVisibility(View.GONE);
        mIconExpandedFake.setVisibility(View.GONE);

        // 无count
        mCount.setVisibility(View.GONE);
        mCountExpanded.setVisibility(View.GONE);
        
        // 设置 color
        mContentNormal.setTextColor(classicDisplay.contentColor);
        mContentExpanded.setTextColor(classicDisplay.contentColor);
        mSubContentTopNormal.setTextColor(classicDisplay.subContentColor);
        mSubContentFakeNormal.setTextColor(classicDisplay.subContentColor);
        mSubContentExpanded.setTextColor(classicDisplay.subContentColor);
        mSubContentFakeExpanded.setTextColor(classicDisplay.subContentColor);
        mSubContentExtraTopNormal.setTextColor(classicDisplay.extraContentColor);
        mSubContentExtraFakeNormal.setTextColor(classicDisplay.extraContentColor);
        mSubContentExtraExpanded.setTextColor(classicDisplay.extraContentColor);
        mSubContentExtraFakeExpanded.setTextColor(classicDisplay.extraContentColor);
        // The border recolor only works when the extra label's background is a GradientDrawable.
        // If the first cast throws, neither border changes, and because both casts run before
        // either setStroke, a failure on the expanded background also leaves the normal border
        // untouched. The stroke width is 1 converted by DimenUtils.dp2px, and its color matches
        // the label's text color.
        try {
            GradientDrawable normalBg = (GradientDrawable) mSubContentExtraTopNormal.getBackground();
            GradientDrawable expandedBg = (GradientDrawable) mSubContentExtraExpanded.getBackground();
            normalBg.setStroke(DimenUtils.dp2px(context, 1f), classicDisplay.extraContentColor);
            expandedBg.setStroke(DimenUtils.dp2px(context, 1f), classicDisplay.extraContentColor);
        } catch (ClassCastException e) {
            // ignore
        }

        // 设置 background
        rootView.setBackgroundColor(classicDisplay.backgroundColor);
    }

    @Override
    public void initView() {
        // The super call comes first; every lookup below reads mNormal or mExpanded.
        super.initView();

        // Ids are resolved by name through ResTool and searched only inside the tree they belong
        // to. Every name must exist in its layout, since findViewById returns null otherwise and
        // bindViewData uses each field without checking.
        mContentNormal = mNormal.findViewById(ResTool.getId(context, "content"));
        mSubContentTopNormal = mNormal.findViewById(ResTool.getId(context, "sub_content"));
        mSubContentExtraTopNormal = mNormal.findViewById(ResTool.getId(context, "sub_content_extra"));
        mAlertTextTopNormal = mNormal.findViewById(ResTool.getId(context, "alert_text"));
        mAlertTextFakeNormal = mNormal.findViewById(ResTool.getId(context, "alert_text_fake_normal"));
        mSubContentFakeNormal = mNormal.findViewById(ResTool.getId(context, "sub_content_fake"));
        mSubContentExtraFakeNormal = mNormal.findViewById(ResTool.getId(context, "sub_content_extra_fake_normal"));
        mRightIconNormal = mNormal.findViewById(ResTool.getId(context, "right_icon"));
        mIconNormal = mNormal.findViewById(ResTool.getId(context, "icon_normal"));
        mIconNormalFake = mNormal.findViewById(ResTool.getId(context, "icon_normal_fake"));
        mCount = mNormal.findViewById(ResTool.getId(context, "count"));

        mContentExpanded = mExpanded.findViewById(ResTool.getId(context, "content_expanded"));
        mSubContentExpanded = mExpanded.findViewById(ResTool.getId(context, "sub_content_expanded"));
        mSubContentExtraExpanded = mExpanded.findViewById(ResTool.getId(context, "sub_content_extra_expanded"));
        mAlertTextExpanded = mExpanded.findViewById(ResTool.getId(context, "alert_text_expanded"));
        mAlertTextFakeExpanded = mExpanded.findViewById(ResTool.getId(context, "alert_text_fake_expanded"));
        mSubContentFakeExpanded = mExpanded.findViewById(ResTool.getId(context, "sub_content_fake_expanded"));
        mSubContentExtraFakeExpanded = mExpanded.findViewById(ResTool.getId(context, "sub_content_extra_fake_expanded"));
        mRightIconExpanded = mExpanded.findViewById(ResTool.getId(context, "right_icon_expanded"));
        mIconExpanded = mExpanded.findViewById(ResTool.getId(context, "icon_expanded"));
        mIconExpandedFake = mExpanded.findViewById(ResTool.getId(context, "icon_expanded_fake"));
        mCountExpanded = mExpanded.findViewById(ResTool.getId(context, "count_expanded"));
    }

    @Override
    public String getChildTagName() {
        return TAG;
    }

}
