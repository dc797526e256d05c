/*
 * Builds a fixed-height title bar in code from XML attributes. The constructors read attributes
 * into the public fields, then create child views: an optional back icon, a right-side row of up
 * to three icon buttons, an optional search box, an optional text button and a stacked title and
 * subtitle. Children are placed with RelativeLayout rules keyed on resource IDs, so the title
 * block is bounded on the left by the back icon or the parent edge, and on the right by the text
 * button, search box or icon row, taken in that priority. Measuring pins the height to 60dp, and
 * layout re-centers every child vertically. Click listeners and text setters act only on views
 * that were built, and skip or log otherwise.
 */
package com.vivo.video.vp.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontSizeLimitTextView;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;
import com.vivo.video.vp.base.VpG2RoundRectUtils;
import com.vivo.video.vp.base.VpOnSingleClickListener;
import com.vivo.video.vp.base.VpResource;
import com.vivo.video.vp.base.VpViewUtil;

/**
 * 顶部标题栏
 */
public class VpTitleView extends RelativeLayout {
    /**
     * Tag used by the Log calls in addTitleViews and the text setters.
     */
    public final String logTag = "VpTitleView";
    // 是否包含返回键
    public boolean hasBackView;
    // 返回键资源ID
    public int backIconRes;
    // 标题文本
    public String titleText;
    // 标题文字大小
    public float titleTextSize;
    // 标题文字颜色
    public int titleTextColor;
    // 子标题文本
    public String subTitleText;
    // 子标题文字大小
    public float subTitleTextSize;
    // 子标题文字颜色
    public int subTitleTextColor;
    // 是否包含文字按钮
    public boolean hasTxtBtn;
    // 文字按钮文字内容
    public String txtBtnText;
    // 文字按钮文字颜色
    public int txtBtnTextColor;
    // 文字按钮文字大小
    public float txtBtnTextSize;
    // 是否包含搜索按钮
    public boolean hasSearch;
    // 搜索按钮图标资源ID
    public int searchIconRes;
    // 搜索文字内容
    public String searchText;
    // 搜索文字颜色
    public int searchTextColor;
    // 搜索文字大小
    public float searchTextSize;
    // 是否包含 Icon 按钮
    public boolean hasFirstIconBtn;
    /**
     * Chained with the first flag: the second button is built only when the first is also on, and
     * the third only when both earlier ones are on.
     */
    public boolean hasSecondIconBtn;
    public boolean hasThirdIconBtn;
    // Icon 按钮资源ID
    public int firstIconBtnRes;
    public int secondIconBtnRes;
    public int thirdIconBtnRes;
    // 三个图标按钮控件
    public View firstIconView;
    /**
     * Each stays null when its flag chain is not satisfied; getIconViews returns all three
     * positions, including nulls.
     */
    public View secondIconView;
    public View thirdIconView;
    // titleView
    public ImageView backView;
    /**
     * These text views, like backView, are created by the add methods during construction. Search,
     * text button and back stay null when their flags are off, while title and subtitle are always
     * created.
     */
    public VpFontSizeLimitTextView subTitleView;
    public VpFontSizeLimitTextView titleView;
    public VpFontSizeLimitTextView searchView;
    public VpFontSizeLimitTextView txtBtnView;

    /**
     * Without an AttributeSet every field keeps its Java default (false, 0, null, 0f). Only the
     * empty icon container and the title block are built, with text size and color at zero before
     * the font helper calls.
     */
    public VpTitleView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public VpTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public VpTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Adds the back icon at the start edge, 13dp in and vertically centered; its ID is the anchor
     * addTitleViews uses for RIGHT_OF. The icon is set as the background, so the drawable decides
     * the WRAP_CONTENT size.
     */
    public final void addBackView() {
        if (!hasBackView) {
            return;
        }
        backView = new ImageView(getContext());
        backView.setId(R.id.vp_title_back_view);
        final RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        backViewParams.addRule(ALIGN_PARENT_START);
        backViewParams.addRule(CENTER_VERTICAL);
        backViewParams.leftMargin = VpResource.dp2px(getContext(), 13);
        backView.setBackgroundResource(backIconRes);
        addView(backView, backViewParams);
    }

    /**
     * Adds the first icon button as a 30dp square. The right margin is 16dp when a second button
     * exists and 13dp otherwise. The container lays out from the right, so a button with another
     * one to its right gets the 16dp gap, and the rightmost keeps 13dp from the edge.
     */
    public final void addFirstIconBtn(LinearLayout iconContainer) {
        if (!hasFirstIconBtn || iconContainer == null) {
            return;
        }
        firstIconView = new ImageView(getContext());
        firstIconView.setId(R.id.vp_title_icon_btn_first_view);

        final LinearLayout.LayoutParams iconBtnParams = new LinearLayout.LayoutParams(
                VpResource.dp2px(getContext(), 30),
                VpResource.dp2px(getContext(), 30));
        if (hasSecondIconBtn) {
            iconBtnParams.setMargins(0, 0, VpResource.dp2px(getContext(), 16), 0);
        } else {
            iconBtnParams.setMargins(0, 0, VpResource.dp2px(getContext(), 13), 0);
        }
        iconBtnParams.gravity = Gravity.CENTER_VERTICAL;
        firstIconView.setBackgroundResource(firstIconBtnRes);
        iconContainer.addView(firstIconView, iconBtnParams);
    }

    /**
     * Also requires the first flag, so setting only hasSecondIconBtn builds nothing. The margin
     * follows the first button's rule: 16dp when a third button sits to its right, otherwise 13dp
     * to the edge.
     */
    public final void addSecondIconBtn(LinearLayout iconContainer) {
        if (!hasFirstIconBtn || !hasSecondIconBtn || iconContainer == null) {
            return;
        }
        secondIconView = new ImageView(getContext());
        secondIconView.setId(R.id.vp_title_icon_btn_second_view);

        final LinearLayout.LayoutParams iconBtnParams = new LinearLayout.LayoutParams(
                VpResource.dp2px(getContext(), 30),
                VpResource.dp2px(getContext(), 30));
        if (hasThirdIconBtn) {
            iconBtnParams.setMargins(0, 0, VpResource.dp2px(getContext(), 16), 0);
        } else {
            iconBtnParams.setMargins(0, 0, VpResource.dp2px(getContext(), 13), 0);
        }
        iconBtnParams.gravity = Gravity.CENTER_VERTICAL;
        secondIconView.setBackgroundResource(secondIconBtnRes);
        iconContainer.addView(secondIconView, iconBtnParams);
    }

    /**
     * Built only when all three flags are on. It is added first to the RTL container, so it takes
     * the rightmost slot and always uses the 13dp edge margin.
     */
    public final void addThirdIconBtn(LinearLayout iconContainer) {
        if (!hasFirstIconBtn || !hasSecondIconBtn || !hasThirdIconBtn || iconContainer == null) {
            return;
        }
        thirdIconView = new ImageView(getContext());
        thirdIconView.setId(R.id.vp_title_icon_btn_third_view);
        thirdIconView.setBackgroundResource(thirdIconBtnRes);
        final LinearLayout.LayoutParams iconBtnParams = new LinearLayout.LayoutParams(
                VpResource.dp2px(getContext(), 30),
                VpResource.dp2px(getContext(), 30));
        iconBtnParams.setMargins(0, 0, VpResource.dp2px(getContext(), 13), 0);
        iconBtnParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        iconContainer.addView(thirdIconView, iconBtnParams);
    }

    /**
     * Always adds the container, even with no buttons in it, because the search view, text button
     * and title block may use its ID as their LEFT_OF anchor.
     */
    public final void addIconContainer() {

        final LinearLayout iconContainer = new LinearLayout(getContext());
        iconContainer.setOrientation(LinearLayout.HORIZONTAL);
        iconContainer.setId(R.id.vp_title_icon_container);
        // 从右往左排列，第一个按钮在最右侧
        iconContainer.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        addThirdIconBtn(iconContainer);
        addSecondIconBtn(iconContainer);
        addFirstIconBtn(iconContainer);

        final RelativeLayout.LayoutParams iconContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the right parent edge and centered; spacing to the edge comes from the
        // buttons' own margins.
        iconContainerParams.addRule(CENTER_VERTICAL);
        iconContainerParams.addRule(ALIGN_PARENT_RIGHT);
        addView(iconContainer, iconContainerParams);
    }

    /**
     * Adds the search box, 126dp wide, just left of the icon container with a 19dp gap; the text
     * button and title may in turn anchor to its ID.
     */
    public final void addSearchView() {
        if (!hasSearch) {
            return;
        }
        searchView = new VpFontSizeLimitTextView(getContext());
        searchView.setId(R.id.vp_title_search_view);

        RelativeLayout.LayoutParams params = new LayoutParams(
                VpResource.dp2px(getContext(), 126), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        params.addRule(LEFT_OF, R.id.vp_title_icon_container);
        params.rightMargin = VpResource.dp2px(getContext(), 19);

        // 设置图片样式
        Drawable mDrawable;
        // Zero means no icon was given, which happens with the attribute-less constructor; the
        // packaged search icon is used then.
        if (searchIconRes != 0) {
            mDrawable = getResources().getDrawable(searchIconRes);
        } else {
            mDrawable = getResources().getDrawable(R.drawable.common_vp_title_icon_search);
        }
        // setCompoundDrawables uses the bounds already on the drawable, unlike the
        // WithIntrinsicBounds variant, so they are set to the intrinsic size here.
        mDrawable.setBounds(0, 0,
                mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        searchView.setCompoundDrawables(mDrawable, null, null, null);
        // Null or empty configured text falls back to the built-in placeholder string.
        if (searchText != null && !"".equals(searchText)) {
            searchView.setText(searchText);
        } else {
            searchView.setText("搜你想看的");
        }
        // This padding is raw pixels, unlike the dp-converted paddings below.
        searchView.setCompoundDrawablePadding(15);
        searchView.setPadding(VpResource.dp2px(getContext(), 9), VpResource.dp2px(getContext(), 5)
                , VpResource.dp2px(getContext(), 8), VpResource.dp2px(getContext(), 5));
        searchView.setTextColor(searchTextColor);
        searchView.setIncludeFontPadding(false);
        // searchTextSize already holds pixels from getDimensionPixelSize or sp2px, hence the PX
        // unit.
        searchView.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchTextSize);
        searchView.setBackgroundResource(R.drawable.common_vp_title_search_background);
        VpG2RoundRectUtils.setG2RoundRect(searchView, 100);
        searchView.setEllipsize(TextUtils.TruncateAt.END);
        // Single line, at most 9 ems, ending in an ellipsis, so long text is cut rather than
        // wrapped inside the fixed 126dp width.
        searchView.setMaxEms(9);
        searchView.setTypeface(null, Typeface.BOLD);
        searchView.setSingleLine();
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), searchView,
                VpFontTypeFaceUtils.FontWeight.REGULAR_400);
        searchView.reset();//恢复默认字号
        addView(searchView, params);
    }

    /**
     * Builds a vertical stack of title over subtitle and places it between the left side (back
     * icon or parent start) and the first right-side view that exists.
     */
    public final void addTitleViews() {
        LinearLayout titleLayout = new LinearLayout(getContext());
        titleLayout.setOrientation(LinearLayout.VERTICAL);

        titleView = new VpFontSizeLimitTextView(getContext());
        titleView.setId(R.id.vp_title_text_view);
        titleView.setText(titleText);
        titleView.setIncludeFontPadding(false);
        titleView.setTextColor(titleTextColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        // A marquee with repeat limit -1 scrolls without end. TextView runs a marquee only while
        // the view is selected or focused, which is why setSelected(true) follows; the 12dp fading
        // edge softens the cut ends.
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setSingleLine();
        titleView.setHorizontalFadingEdgeEnabled(true);
        titleView.setFadingEdgeLength(VpResource.dp2px(getContext(), 12));
        titleView.setSelected(true);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), titleView,
                VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        titleView.reset();//title恢复默认字号
        LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleViewParams);
        titleLayout.addView(titleView);

        subTitleView = new VpFontSizeLimitTextView(getContext());
        subTitleView.setId(R.id.vp_title_sub_text_view);
        subTitleView.setText(subTitleText);
        subTitleView.setIncludeFontPadding(false);
        subTitleView.setTextColor(subTitleTextColor);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
        subTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        subTitleView.setBackgroundColor(Color.TRANSPARENT);
        subTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        subTitleView.setMarqueeRepeatLimit(-1);
        subTitleView.setSingleLine();
        subTitleView.setHorizontalFadingEdgeEnabled(true);
        subTitleView.setFadingEdgeLength(VpResource.dp2px(getContext(), 12));
        subTitleView.setSelected(true);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), subTitleView,
                VpFontTypeFaceUtils.FontWeight.REGULAR_400);
        subTitleView.reset();//恢复默认字号
        LinearLayout.LayoutParams subTitleViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 6dp gap below the title only takes effect while the subtitle is visible, since a
        // GONE view takes no space.
        subTitleViewParams.setMargins(0, VpResource.dp2px(getContext(), 6), 0, 0);
        subTitleView.setLayoutParams(subTitleViewParams);
        Log.d(logTag, "mSubTitleText:" + subTitleText);
        // A null or empty subtitle hides the view, so the title sits alone in the stack;
        // setSubTitleText can show it later.
        if (subTitleText != null && !subTitleText.equals("")) {
            subTitleView.setVisibility(VISIBLE);
        } else {
            subTitleView.setVisibility(GONE);
        }
        titleLayout.addView(subTitleView);
        final LayoutParams titleParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 22dp right margin keeps the title off whichever right-side view bounds it.
        titleParams.rightMargin = VpResource.dp2px(getContext(), 22);
        titleParams.addRule(CENTER_VERTICAL);
        // With a back icon the title starts 3dp after it; without one it starts 13dp from the
        // parent start, the same inset the back icon uses.
        if (hasBackView) {
            titleParams.leftMargin = VpResource.dp2px(getContext(), 3);
            titleParams.addRule(RIGHT_OF, R.id.vp_title_back_view);
        } else {
            titleParams.leftMargin = VpResource.dp2px(getContext(), 13);
            titleParams.addRule(ALIGN_PARENT_START);
        }
        // Right bound in priority order: text button, then search box, then the always-present
        // icon container. Each anchor is added in initAttributes under the same flag tested here,
        // so the referenced ID exists as a sibling. Example: hasTxtBtn false and hasSearch true
        // makes the title end left of the search box.
        if (hasTxtBtn) {
            titleParams.addRule(LEFT_OF, R.id.vp_title_txt_btn_view);
        } else if (hasSearch) {
            titleParams.addRule(LEFT_OF, R.id.vp_title_search_view);
        } else {
            titleParams.addRule(LEFT_OF, R.id.vp_title_icon_container);
        }
        addView(titleLayout, titleParams);
    }

    /**
     * Always returns three slots in first, second, third order; slots for buttons that were not
     * built are null.
     */
    public View[] getIconViews() {
        return new View[]{firstIconView, secondIconView, thirdIconView};
    }

    public TextView getSearchView() {
        return searchView;
    }

    public TextView getSubTitleTextView() {
        return subTitleView;
    }

    public ImageView getTitleBackView() {
        return backView;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getTitleTxtBtnView() {
        return txtBtnView;
    }

    /**
     * Returns the same 60dp that onMeasure forces, so callers can size around the bar without
     * measuring it.
     */
    public int getTitleViewHeight() {
        return VpResource.dp2px(getContext(), 60);
    }

    /**
     * Adds the text button with a 22dp gap, left of the search box when there is one and otherwise
     * left of the icon container. The title may anchor to its ID.
     */
    public final void addTxtBtnView() {
        if (!hasTxtBtn) {
            return;
        }
        txtBtnView = new VpFontSizeLimitTextView(getContext());
        txtBtnView.setId(R.id.vp_title_txt_btn_view);

        RelativeLayout.LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (hasSearch) {
            params.addRule(LEFT_OF, R.id.vp_title_search_view);
        } else {
            params.addRule(LEFT_OF, R.id.vp_title_icon_container);
        }
        params.addRule(CENTER_VERTICAL);
        params.rightMargin = VpResource.dp2px(getContext(), 22);

        txtBtnView.setText(txtBtnText);
        txtBtnView.setIncludeFontPadding(false);
        txtBtnView.setTextColor(txtBtnTextColor);
        txtBtnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtBtnTextSize);
        txtBtnView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        txtBtnView.setBackgroundColor(Color.TRANSPARENT);
        txtBtnView.setSingleLine();
        txtBtnView.setPadding(VpResource.dp2px(getContext(), 8), VpResource.dp2px(getContext(), 5)
                ,VpResource.dp2px(getContext(), 8), VpResource.dp2px(getContext(), 5));


        // Uses the G2 rounded drawable when VpG2RoundRectUtils reports support, otherwise a
        // packaged background plus the non-G2 fillet call; both pass 100 as the radius argument.
        if (VpG2RoundRectUtils.isSupportG2Corner()) {
            Drawable drawable = VpG2RoundRectUtils.getG2RoundCornerDrawableBg(getContext(),
                    100, 0,
                    Color.WHITE, VpResource.dp2px(getContext(), 2));
            txtBtnView.setBackground(drawable);
        } else {
            txtBtnView.setBackgroundResource(R.drawable.common_vp_title_txt_btn_background);
            VpG2RoundRectUtils.setViewFilletNoG2(txtBtnView, 100);
        }
        txtBtnView.setEllipsize(TextUtils.TruncateAt.END);
        // At most 6 ems on one line, ellipsized at the end.
        txtBtnView.setMaxEms(6);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), txtBtnView,
                VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        txtBtnView.reset();//恢复默认字号
        addView(txtBtnView, params);
    }

    /**
     * Reads attributes into the public fields, then builds the children. The add methods read only
     * those fields, so values must be in place before the calls; changing fields after
     * construction does not alter views already built. Children are appended, never replaced, and
     * the constructors call this once.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VpTitleView);
            // The finally block recycles the TypedArray whether or not a read throws.
            try {
                // 首先获取是否包含返回按钮以及返回按钮的图标
                hasBackView = array.getBoolean(R.styleable.VpTitleView_has_back, false);
                backIconRes = array.getResourceId(R.styleable.VpTitleView_res_back, R.drawable.common_vp_back);

                titleText = array.getString(R.styleable.VpTitleView_title_text);
                titleTextColor = array.getColor(R.styleable.VpTitleView_title_text_color
                        , Color.parseColor("#E5FFFFFF"));
                // getDimensionPixelSize yields whole pixels, stored as float for the later PX-unit
                // setTextSize calls; the default is an sp value converted through sp2px.
                titleTextSize = array.getDimensionPixelSize(R.styleable.VpTitleView_title_text_size
                        , VpResource.sp2px(context, 18));

                subTitleText = array.getString(R.styleable.VpTitleView_subtitle_text);
                subTitleTextColor = array.getColor(R.styleable.VpTitleView_subtitle_text_color
                        , Color.parseColor("#B2FFFFFF"));
                subTitleTextSize = array.getDimensionPixelSize(R.styleable.VpTitleView_subtitle_text_size
                        , VpResource.sp2px(context, 12));

                hasTxtBtn = array.getBoolean(R.styleable.VpTitleView_has_txt_btn, false);
                txtBtnText = array.getString(R.styleable.VpTitleView_txt_btn_text);
                txtBtnTextColor = array.getColor(R.styleable.VpTitleView_txt_btn_text_color
                        , Color.parseColor("#FFFFFF"));
                txtBtnTextSize = array.getDimensionPixelSize(R.styleable.VpTitleView_txt_btn_text_size
                        , VpResource.sp2px(context, 12));

                hasSearch = array.getBoolean(R.styleable.VpTitleView_has_search, false);
                // From XML the icon defaults to the packaged search drawable, so the zero check in
                // addSearchView matters only for the attribute-less constructor.
                searchIconRes = array.getResourceId(R.styleable.VpTitleView_res_search_icon
                        , R.drawable.common_vp_title_icon_search);
                searchText = array.getString(R.styleable.VpTitleView_search_text);
                searchTextColor = array.getColor(R.styleable.VpTitleView_search_text_color
                        , Color.parseColor("#CCFFFFFF"));
                searchTextSize = array.getDimensionPixelSize(R.styleable.VpTitleView_search_text_size
                        , VpResource.sp2px(context, 12));

                // All three icon flags default to off, and their drawables default to a
                // placeholder.
                hasFirstIconBtn = array.getBoolean(R.styleable.VpTitleView_has_icon_btn_first, false);
                firstIconBtnRes = array.getResourceId(R.styleable.VpTitleView_res_icon_btn_first
                        , R.drawable.common_vp_default_holder);
                hasSecondIconBtn = array.getBoolean(R.styleable.VpTitleView_has_icon_btn_second, false);
                secondIconBtnRes = array.getResourceId(R.styleable.VpTitleView_res_icon_btn_second
                        , R.drawable.common_vp_default_holder);
                hasThirdIconBtn = array.getBoolean(R.styleable.VpTitleView_has_icon_btn_third, false);
                thirdIconBtnRes = array.getResourceId(R.styleable.VpTitleView_res_icon_btn_third
                        , R.drawable.common_vp_default_holder);
            } finally {
                array.recycle();
            }
        }
        // 添加标题组件
        addBackView();
        addIconContainer();
        addSearchView();
        addTxtBtnView();
        addTitleViews();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int top = (this.getHeight() - view.getHeight()) / 2;
            view.layout(view.getLeft(), top, view.getRight(), top + view.getHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), VpResource.dp2px(getContext(), 60));
    }

    /**
     * The listener is attached only if the back icon was built; with hasBackView false the call
     * does nothing. The view is passed as both arguments to clickWithAlphaAnimation.
     */
    public void setOnBackClickListener(VpOnSingleClickListener singleClickListener) {
        if (backView == null) {
            return;
        }
        VpViewUtil.clickWithAlphaAnimation(backView, backView, singleClickListener);
    }

    /**
     * Does nothing when the first icon button was not built; the second, third, search and text
     * button setters below follow the same pattern.
     */
    public void setOnIconBtnFirstClickListener(VpOnSingleClickListener singleClickListener) {
        if (firstIconView == null) {
            return;
        }
        VpViewUtil.clickWithAlphaAnimation(firstIconView, firstIconView, singleClickListener);
    }

    public void setOnIconBtnSecondClickListener(VpOnSingleClickListener singleClickListener) {
        if (secondIconView == null) {
            return;
        }
        VpViewUtil.clickWithAlphaAnimation(secondIconView, secondIconView, singleClickListener);
    }

    public void setOnIconBtnThirdClickListener(VpOnSingleClickListener singleClickListener) {
        if (thirdIconView == null) {
            return;
        }
        VpViewUtil.clickWithAlphaAnimation(thirdIconView, thirdIconView, singleClickListener);
    }

    /**
     * The search listener is dropped silently when hasSearch was off.
     */
    public void setOnSearchClickListener(VpOnSingleClickListener singleClickListener) {
        if (searchView == null) {
            return;
        }
        VpViewUtil.clickWithAlphaAnimation(searchView, searchView, singleClickListener);
    }

    public void setOnTxtBtnClickListener(VpOnSingleClickListener singleClickListener) {
        if (txtBtnView == null) {
            return;
        }
        VpViewUtil.clickWithAlphaAnimation(txtBtnView, txtBtnView, singleClickListener);
    }

    /**
     * Null or empty text is ignored and logged, so the search box keeps its current text; a
     * missing search view is logged too.
     */
    public void setSearchText(String searchContent) {
        if (searchContent != null && !"".equals(searchContent)) {
            if (searchView == null) {
                Log.e(logTag, "mSearchView is null");
                return;
            }
            searchView.setText(searchContent);
        } else {
            Log.e(logTag, "setSearchText null");
        }
    }

    /**
     * Non-empty text also makes the subtitle visible. Empty input only logs, so once shown the
     * subtitle cannot be hidden through this method.
     */
    public void setSubTitleText(String subTitleTextView) {
        if (subTitleTextView != null && !"".equals(subTitleTextView)) {
            if (subTitleView == null) {
                Log.e(logTag, "mSubTitleView is null");
                return;
            }
            subTitleView.setText(subTitleTextView);
            subTitleView.setVisibility(VISIBLE);
        } else {
            Log.e(logTag, "setSubTitleText null");
        }
    }

    /**
     * The title view always exists after construction, so in practice only null or empty input is
     * rejected here, and the current title stays.
     */
    public void setTitleText(String titleTextView) {
        if (titleTextView != null && !"".equals(titleTextView)) {
            if (titleView == null) {
                Log.e(logTag, "mTitleView is null");
                return;
            }
            titleView.setText(titleTextView);
        } else {
            Log.e(logTag, "setTitleText null");
        }
    }

    /**
     * Logs and returns when the text button was not built; empty input keeps the existing label.
     */
    public void setTxtBtnText(String buttonContent) {
        if (buttonContent != null && !"".equals(buttonContent)) {
            if (txtBtnView == null) {
                Log.e(logTag, "mTxtBtnView is null");
                return;
            }
            txtBtnView.setText(buttonContent);
        } else {
            Log.e(logTag, "setTxtBtnText null");
        }
    }
}
