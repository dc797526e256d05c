/*
 * A toolbar row for an edit state, made of a title between a start and an end text button, all
 * created in code. It starts with visibility GONE and fills its parent. Construction resolves the
 * title color resource, builds the children, applies colors, text weight and click animation, and
 * makes screen readers treat the buttons as buttons. onLayout measures the buttons to equal
 * widths, places them at the start and end edges (swapped in RTL), then sizes and places the title
 * between them. onDraw can draw a line under the title text, with color, alpha and visibility set
 * through the secondTitleHorLine setters.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.Objects;

public class EditLayout extends ViewGroup {
    public TextView centerTitle;
    public TextView leftButton;
    public TextView rightButton;
    /**
     * Cached button colors that refreshButtonTextColors re-applies. They are replaced by
     * updateTextColors and updateThemeColors, and by the button color setters when refresh is
     * true.
     */
    public ColorStateList leftButtonColorStateList = null;
    public ColorStateList rightButtonColorStateList = null;
    /**
     * Selects global-theme resources over theme colors when the title and button colors are
     * resolved.
     */
    public boolean applyGlobalTheme;
    public Context context = null;

    public EditLayout(Context context) {
        this(context, null);
    }

    /**
     * Starts from a boolean resource. The line is drawn only when this and centerTitleLineEnabled
     * are both true.
     */
    public boolean secondTitleHorLineVisible;
    public int secondTitleHorLineHeight = 0;
    public Paint paint = null;
    public int secondTitleHorLineColor = 0;
    /**
     * Current line alpha, 0 to 255. It is applied at draw time over the alpha of
     * secondTitleHorLineColor.
     */
    public int secondTitleHorLineAlpha;
    /**
     * Upper bound for setSecondTitleHorLineAlpha, taken from the alpha channel of the base color.
     */
    public int secondTitleHorLineMaxAlpha;
    public boolean centerTitleLineEnabled = false;
    /**
     * Resolved title color resource id; it is 0 when the style does not set a text color.
     */
    public int centerTitleTextColorRes = 0;

    public EditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint({"CustomViewStyleable"})
    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0, VGlobalThemeUtils.isApplyGlobalTheme(context));
    }

    /**
     * applyGlobalTheme and context must be set before initAttributes, because it and the methods
     * it calls read both fields.
     */
    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, boolean applyGlobalTheme) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.applyGlobalTheme = applyGlobalTheme;
        this.context = context;
        initDefaults();
        initAttributes(context, attrs);
    }

    public final void initDefaults() {
        // 8 is View.GONE, so the row stays hidden until a caller shows it.
        setVisibility(8);
        // -1 is MATCH_PARENT for both width and height.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * The title is added first, then the left and right buttons, which fixes their child indexes.
     * Every later method assumes these three views exist.
     */
    public final void initChildViews() {
        int startEditStartPadding = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
        VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_edit_center_margin_startend_rom13_5);
        int textButtonMinWidth = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_text_touch_area_min_width_rom13_5);
        int minHeight = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_touch_area_min_height_rom13_5);
        int centerTextMinWidth = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_text_touch_area_min_width_rom13_5);
        this.centerTitle = new AppCompatTextView(this.context, null, R.attr.vToolBarEditCenterTitleStyle);
        this.centerTitle.setId(R.id.torviria_vtoolbar_edit_center_title_rom14_0);
        // 17 is Gravity.CENTER. Because the title is laid out across the whole gap between the
        // buttons, this centers its text in that gap.
        this.centerTitle.setGravity(17);
        this.centerTitle.setMaxLines(VResUtils.getInteger(this.context, R.integer.torviria_vtoolbar_title_maxlines_rom13_5));
        this.centerTitle.setEllipsize(TextUtils.TruncateAt.END);
        // measureButtons and layoutCenterTitle read this minimum width back to reserve space for
        // the title.
        this.centerTitle.setMinWidth(centerTextMinWidth);
        ViewGroup.LayoutParams centerTitleLayoutParam = new ViewGroup.LayoutParams(-2, -2);
        addView(this.centerTitle, centerTitleLayoutParam);
        this.leftButton = new AppCompatTextView(this.context, null, R.attr.vToolBarEditButtonStyle);
        this.leftButton.setId(R.id.torviria_vtoolbar_edit_left_button_rom14_0);
        // 8388627 is Gravity.START | CENTER_VERTICAL. The right button below uses END |
        // CENTER_VERTICAL (8388629).
        this.leftButton.setGravity(8388627);
        this.leftButton.setPadding(startEditStartPadding, 0, startEditStartPadding, 0);
        this.leftButton.setMaxLines(2);
        this.leftButton.setEllipsize(TextUtils.TruncateAt.END);
        this.leftButton.setMinHeight(minHeight);
        this.leftButton.setMinWidth(textButtonMinWidth);
        ViewGroup.LayoutParams buttonLayoutParam = new ViewGroup.LayoutParams(-2, -2);
        addView(this.leftButton, buttonLayoutParam);
        this.rightButton = new AppCompatTextView(this.context, null, R.attr.vToolBarEditButtonStyle);
        this.rightButton.setId(R.id.torviria_vtoolbar_edit_right_button_rom14_0);
        this.rightButton.setGravity(8388629);
        this.rightButton.setPadding(startEditStartPadding, 0, startEditStartPadding, 0);
        this.rightButton.setMaxLines(2);
        this.rightButton.setEllipsize(TextUtils.TruncateAt.END);
        this.rightButton.setMinHeight(minHeight);
        this.rightButton.setMinWidth(textButtonMinWidth);
        ViewGroup.LayoutParams buttonLayoutParam2 = new ViewGroup.LayoutParams(-2, -2);
        addView(this.rightButton, buttonLayoutParam2);
    }

    /**
     * Must run after initChildViews. Button colors come from a global-theme resource when
     * applyGlobalTheme is set, otherwise from the theme's edit button color with the theme main
     * color as fallback. Each button gets its own state list built from that color. The title's
     * ellipsize mode, set to END while the children are built, is then replaced according to the
     * locale.
     */
    public final void updateTextColors() {
        int buttonTextColor;
        VLogUtils.i("EditLayout", "ensureFinishedInflate: ");
        int color = VResUtils.getColor(this.context, this.centerTitleTextColorRes);
        VViewUtils.setTextColor(this.centerTitle, color);
        if (this.applyGlobalTheme) {
            int defaultColorIdentifier = VGlobalThemeUtils.getGlobalIdentifier(this.context, this.centerTitleTextColorRes, true, "title_btn_text_defualt_normal_light");
            buttonTextColor = VResUtils.getColor(this.context, defaultColorIdentifier);
        } else {
            buttonTextColor = VThemeIconUtils.getThemeColor(this.context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(this.context));
        }
        this.leftButtonColorStateList = VViewUtils.generateStateListColorsByColor(buttonTextColor);
        this.rightButtonColorStateList = VViewUtils.generateStateListColorsByColor(buttonTextColor);
        VViewUtils.setTextColor(this.leftButton, this.leftButtonColorStateList);
        VViewUtils.setTextColor(this.rightButton, this.rightButtonColorStateList);
        VTextWeightUtils.setTextWeight75(this.leftButton);
        VTextWeightUtils.setTextWeight75(this.centerTitle);
        VTextWeightUtils.setTextWeight75(this.rightButton);
        VViewUtils.setClickAnimByTouchListener(this.leftButton);
        VViewUtils.setClickAnimByTouchListener(this.rightButton);
        updateCenterTitleEllipsize();
    }

    /**
     * The order matters: the paint and line settings come first, then the title color resource,
     * then children, colors and accessibility, because each later step uses what the earlier ones
     * set.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        this.secondTitleHorLineVisible = getResources().getBoolean(R.bool.torviria_vtoolbar_drawInEdit_rom13_5);
        this.secondTitleHorLineHeight = context.getResources().getDimensionPixelOffset(R.dimen.torviria_vtoolbar_horizontal_line_height_rom13_5);
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
        // ViewGroups skip onDraw by default; the underline is drawn in onDraw, so drawing has to
        // be enabled.
        setWillNotDraw(false);
        setId(-1);
        // The title style attribute serves as the default style, so a text color defined there is
        // found even when the layout XML gives none.
        TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.VActionMenuItemView, R.attr.vToolBarEditCenterTitleStyle, 0);
        this.centerTitleTextColorRes = a.getResourceId(R.styleable.VActionMenuItemView_android_textColor, 0);
        int i = this.centerTitleTextColorRes;
        // May replace the resolved id with a global-theme identifier when applyGlobalTheme is set.
        this.centerTitleTextColorRes = VGlobalThemeUtils.getGlobalIdentifier(this.context, i, this.applyGlobalTheme, "window_Title_Color_light", "color", "vivo");
        a.recycle();
        initChildViews();
        updateTextColors();
        setupAccessibilityDelegates();
    }

    /**
     * Unlike updateTextColors, this always uses the theme color, whatever applyGlobalTheme says,
     * and it also replaces the cached lists.
     */
    public void updateThemeColors() {
        int themeColor = VThemeIconUtils.getThemeColor(this.context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(this.context));
        this.leftButtonColorStateList = VViewUtils.generateStateListColorsByColor(themeColor);
        this.rightButtonColorStateList = VViewUtils.generateStateListColorsByColor(themeColor);
        VViewUtils.setTextColor(this.leftButton, this.leftButtonColorStateList);
        VViewUtils.setTextColor(this.rightButton, this.rightButtonColorStateList);
    }

    /**
     * Restores the cached colors after a temporary change made by setLeftButtonTextColor,
     * setRightButtonTextColor or setTwoButtonsTextColorStateList.
     */
    public void refreshButtonTextColors() {
        VViewUtils.setTextColor(this.leftButton, this.leftButtonColorStateList);
        VViewUtils.setTextColor(this.rightButton, this.rightButtonColorStateList);
    }

    /**
     * The title is made neither focusable nor clickable. Each button reports the Button class
     * name, so accessibility services announce it as a button rather than as text.
     */
    public final void setupAccessibilityDelegates() {
        setFocusable(true);
        this.centerTitle.setFocusable(false);
        this.centerTitle.setClickable(false);
        this.leftButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
        this.rightButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
    }

    /**
     * Resets the alpha to the color's own alpha and makes that the new maximum. For example, alpha
     * 0x80 gives a maximum of 128. No redraw is requested here.
     */
    public void setSecondTitleHorLineBaseColor(int normalColor) {
        this.secondTitleHorLineColor = normalColor;
        int a = Color.alpha(normalColor);
        this.secondTitleHorLineAlpha = a;
        this.secondTitleHorLineMaxAlpha = a;
    }

    public void setSecondTitleHorLineAlpha(float alpha) {
        // Values outside 0 to 1 are ignored rather than clamped.
        if (alpha < 0.0f || alpha > 1.0f) {
            return;
        }
        // Scales the maximum alpha. For example, a maximum of 128 with an alpha of 0.5 gives 64.
        // The view is redrawn only when the result differs from the current alpha.
        int alpha2 = Math.round(this.secondTitleHorLineMaxAlpha * alpha);
        if (this.secondTitleHorLineAlpha == alpha2) {
            return;
        }
        this.secondTitleHorLineAlpha = alpha2;
        invalidate();
    }

    /**
     * This does not touch secondTitleHorLineAlpha, which still overrides this color's alpha when
     * drawing.
     */
    public void setSecondTitleHorLineColor(int color) {
        if (this.secondTitleHorLineColor == color) {
            return;
        }
        this.secondTitleHorLineColor = color;
        invalidate();
    }

    public void setSecondTitleHorLineVisibility(boolean visible) {
        if (this.secondTitleHorLineVisible == visible) {
            return;
        }
        this.secondTitleHorLineVisible = visible;
        invalidate();
    }

    /**
     * The line is as wide as the measured title text, centered within the title view. It starts at
     * fontMetrics.bottom above the title's bottom edge and is secondTitleHorLineHeight tall. For
     * example, with a title left of 100, a view width of 300 and a text width of 200, the line
     * runs from x 150 to 350.
     */
    public final void drawSecondTitleHorLine(Canvas canvas) {
        if (this.secondTitleHorLineVisible && this.centerTitleLineEnabled) {
            int titleMaxLine = this.centerTitle.getMaxLines();
            int titleViewWidth = this.centerTitle.getMeasuredWidth();
            // A null title text is measured as an empty string, which gives a zero-width line.
            String titleText = Objects.toString(this.centerTitle.getText(), "");
            float titleTextWidth = this.centerTitle.getPaint().measureText(titleText, 0, titleText.length());
            // No underline when a multi-line title wraps
            if (titleMaxLine > 1 && titleTextWidth > titleViewWidth) {
                return;
            }
            Paint.FontMetrics fontMetrics = this.centerTitle.getPaint().getFontMetrics();
            int left = (int) (this.centerTitle.getLeft() + ((titleViewWidth - titleTextWidth) / 2.0f));
            int top = (int) (this.centerTitle.getBottom() - fontMetrics.bottom);
            int right = (int) (left + titleTextWidth);
            int bottom = top + this.secondTitleHorLineHeight;
            this.paint.setColor(this.secondTitleHorLineColor);
            // Must come after setColor, which overwrites the paint alpha with the color's own
            // alpha.
            this.paint.setAlpha(this.secondTitleHorLineAlpha);
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            canvas.drawRect(left, top, right, bottom, this.paint);
        }
    }

    public void setCenterTitleText(CharSequence text) {
        this.centerTitle.setText(text);
    }

    public CharSequence getCenterTitleViewText() {
        return this.centerTitle.getText();
    }

    public void setCenterTitleContentDescription(String contentDescription) {
        this.centerTitle.setContentDescription(contentDescription);
    }

    public void setCenterTitleTextColor(int color) {
        this.centerTitle.setTextColor(color);
    }

    public void setCenterTitleTextAppearance(int resId) {
        this.centerTitle.setTextAppearance(this.context, resId);
    }

    public void setMaxLines(int maxLine) {
        // Zero or negative values are ignored.
        if (maxLine > 0) {
            this.centerTitle.setMaxLines(maxLine);
        }
    }

    public void setMaxEms(int maxEms) {
        this.centerTitle.setMaxEms(maxEms);
    }

    public TextView getCenterTitle() {
        return this.centerTitle;
    }

    public void updateCenterTitleColor() {
        // Skipped when no color resource was resolved at construction.
        if (VResUtils.isAvailableResId(this.centerTitleTextColorRes)) {
            centerTitle.setTextColor(VResUtils.getColor(this.context, this.centerTitleTextColorRes));
        }
    }

    /**
     * The cached lists are not updated, so refreshButtonTextColors restores the earlier colors.
     */
    public void setTwoButtonsTextColorStateList(int textColor) {
        ColorStateList buttonTextColor = VViewUtils.generateStateListColorsByColor(textColor);
        VViewUtils.setTextColor(this.leftButton, buttonTextColor);
        VViewUtils.setTextColor(this.rightButton, buttonTextColor);
    }

    public void setLeftButtonVisibility(int visibility) {
        this.leftButton.setVisibility(visibility);
    }

    public void setLeftButtonText(CharSequence text) {
        this.leftButton.setText(text);
    }

    public CharSequence getLeftButtonText() {
        return this.leftButton.getText();
    }

    public void setLeftButtonContentDescription(String contentDescription) {
        this.leftButton.setContentDescription(contentDescription);
    }

    /**
     * When refresh is true, the list also becomes the cached color that refreshButtonTextColors
     * re-applies. When false, the change lasts only until the next refresh.
     */
    public void setLeftButtonColorStateList(ColorStateList colorStateList, boolean refresh) {
        this.leftButton.setTextColor(colorStateList);
        if (refresh) {
            this.leftButtonColorStateList = colorStateList;
        }
    }

    public void setLeftButtonTextColor(int color) {
        // Passes false, so this color is temporary.
        ColorStateList buttonTextColor = VViewUtils.generateStateListColorsByColor(color);
        setLeftButtonColorStateList(buttonTextColor, false);
    }

    public void setLeftButtonTextAppearance(int resId) {
        this.leftButton.setTextAppearance(this.context, resId);
    }

    public void setLeftButtonAlpha(float alpha) {
        this.leftButton.setAlpha(alpha);
    }

    public void setLeftButtonBackground(int resId) {
        this.leftButton.setBackgroundResource(resId);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        this.leftButton.setOnClickListener(listener);
    }

    public void setLeftButtonEnable(boolean enabled) {
        this.leftButton.setEnabled(enabled);
    }

    public TextView getLeftButton() {
        return this.leftButton;
    }

    public void setRightButtonVisibility(int visibility) {
        this.rightButton.setVisibility(visibility);
    }

    public void setRightButtonText(CharSequence text) {
        this.rightButton.setText(text);
    }

    public CharSequence getRightButtonText() {
        return this.rightButton.getText();
    }

    public void setRightButtonContentDescription(String contentDescription) {
        this.rightButton.setContentDescription(contentDescription);
    }

    public void setRightButtonColorStateList(ColorStateList colorStateList, boolean refresh) {
        this.rightButton.setTextColor(colorStateList);
        if (refresh) {
            this.rightButtonColorStateList = colorStateList;
        }
    }

    public void setRightButtonTextColor(int color) {
        // Passes false, so this color is temporary.
        ColorStateList buttonTextColor = VViewUtils.generateStateListColorsByColor(color);
        setRightButtonColorStateList(buttonTextColor, false);
    }

    public void setRightButtonTextAppearance(int resId) {
        this.rightButton.setTextAppearance(this.context, resId);
    }

    public void setRightButtonAlpha(float alpha) {
        this.rightButton.setAlpha(alpha);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        this.rightButton.setOnClickListener(listener);
    }

    public void setRightButtonEnable(boolean enabled) {
        this.rightButton.setEnabled(enabled);
    }

    public TextView getRightButton() {
        return this.rightButton;
    }

    /**
     * Simplified Chinese truncates at the end; every other locale truncates in the middle. This is
     * reapplied on configuration changes so that it follows locale changes.
     */
    public final void updateCenterTitleEllipsize() {
        this.centerTitle.setEllipsize(VResUtils.isLanguageChinaSimple(this.context) ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.MIDDLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateCenterTitleEllipsize();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSecondTitleHorLine(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only this view's own size is measured here; the children are measured in onLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sizes come from getWidth and getHeight, so this relies on a completed measure pass. Each
     * layout pass measures the buttons and then the title again.
     */
    @Override
    public void onLayout(boolean b, int leftMarginStart, int topMarginStart, int rightMarginEnd, int bottomMarginEnd) {
        int width = getWidth();
        int height = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // start is the x of the end edge inside the right padding. end and bottom are the content
        // width and height. For example, a width of 1080 with 40 padding on each side gives start
        // 1040 and end 1000.
        int start = width - paddingRight;
        int end = width - paddingLeft;
        end = end - paddingRight;
        int top = height - paddingTop;
        int bottom = top - paddingBottom;
        measureButtons(end, bottom);
        boolean isRtlMode = VDisplayUtils.isRtl(this.context);
        // In RTL the right button is laid out at the start side and the left button at the end
        // side.
        TextView startButton = isRtlMode ? this.rightButton : this.leftButton;
        TextView endButton = isRtlMode ? this.leftButton : this.rightButton;
        int startButtonWidth = layoutStartView(startButton, paddingLeft, start, height);
        int rightMarginEnd2 = layoutEndView(endButton, paddingLeft, start, height);
        measureCenterTitle(end, bottom);
        // The title's left edge is the start button's measured width, and its top is centered in
        // the full height.
        layoutCenterTitle(this.centerTitle, startButtonWidth, start - rightMarginEnd2, height);
    }

    // Both buttons share the space left by the title's minimum width and are given equal widths
    public final void measureButtons(int width, int height) {
        // For example, a content width of 1000 and a title minimum of 200 give each button at most
        // 400. 1073741824 is MeasureSpec.EXACTLY. Combined with a WRAP_CONTENT child this gives
        // AT_MOST 400, so a button takes only the width its text needs.
        int layoutWidthNoButtons = width - this.centerTitle.getMinWidth();
        int measureLimitWidth = layoutWidthNoButtons / 2;
        ViewGroup.LayoutParams leftLayoutParams = this.leftButton.getLayoutParams();
        int leftWidthSpec = View.MeasureSpec.makeMeasureSpec(measureLimitWidth, 1073741824);
        int leftSizeSpec = ViewGroup.getChildMeasureSpec(leftWidthSpec, 0, leftLayoutParams.width);
        int leftHeightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
        int leftSpec = ViewGroup.getChildMeasureSpec(leftHeightSpec, 0, leftLayoutParams.height);
        this.leftButton.measure(leftSizeSpec, leftSpec);
        // The right button reuses the left button's specs, since both have WRAP_CONTENT layout
        // params.
        this.rightButton.measure(leftSizeSpec, leftSpec);
        int measuredLeftWidth = this.leftButton.getMeasuredWidth();
        int measuredRightWidth = this.rightButton.getMeasuredWidth();
        // The narrower button is measured again at exactly the wider one's width. For example,
        // widths of 180 and 120 both become 180, which keeps the gap for the title centered.
        if (measuredLeftWidth > measuredRightWidth) {
            ViewGroup.LayoutParams rightLayoutParams = this.rightButton.getLayoutParams();
            int rightWidthSpec = View.MeasureSpec.makeMeasureSpec(measuredLeftWidth, 1073741824);
            int rightSizeSpec = ViewGroup.getChildMeasureSpec(rightWidthSpec, 0, measuredLeftWidth);
            int rightHeightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
            int rightSpec = ViewGroup.getChildMeasureSpec(rightHeightSpec, 0, rightLayoutParams.height);
            this.rightButton.measure(rightSizeSpec, rightSpec);
            return;
        }
        if (measuredLeftWidth < measuredRightWidth) {
            ViewGroup.LayoutParams leftLayoutParams2 = this.leftButton.getLayoutParams();
            int leftWidthSpec2 = View.MeasureSpec.makeMeasureSpec(measuredRightWidth, 1073741824);
            int leftSizeSpec2 = ViewGroup.getChildMeasureSpec(leftWidthSpec2, 0, measuredRightWidth);
            int leftHeightSpec2 = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
            int leftSpec2 = ViewGroup.getChildMeasureSpec(leftHeightSpec2, 0, leftLayoutParams2.height);
            this.leftButton.measure(leftSizeSpec2, leftSpec2);
        }
    }

    public final void measureCenterTitle(int width, int height) {
        // The title gets the full view width minus both button widths, padding not subtracted. For
        // example, 1080 - 180 - 180 gives 720, measured as an exact width.
        int titleMaxWidth = getWidth() - this.leftButton.getMeasuredWidth();
        int titleMaxWidth2 = titleMaxWidth - this.rightButton.getMeasuredWidth();
        ViewGroup.LayoutParams centerLayoutParams = this.centerTitle.getLayoutParams();
        int centerWidthSpec = View.MeasureSpec.makeMeasureSpec(titleMaxWidth2, 1073741824);
        int centerSizeSpec = ViewGroup.getChildMeasureSpec(centerWidthSpec, 0, titleMaxWidth2);
        int centerHeightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
        int centerSpec = ViewGroup.getChildMeasureSpec(centerHeightSpec, 0, centerLayoutParams.height);
        this.centerTitle.measure(centerSizeSpec, centerSpec);
    }

    /**
     * leftMarginStart is the button's left x. rightMarginEnd is the height in which the button is
     * centered vertically. For example, a height of 200 and a button of 120 give a top of 40.
     */
    public final int layoutStartView(TextView button, int leftMarginStart, int topMarginStart, int rightMarginEnd) {
        int buttonHeight = button.getMeasuredHeight();
        int buttonWidth = button.getMeasuredWidth();
        int buttonTop = (rightMarginEnd - buttonHeight) / 2;
        int buttonLeft = leftMarginStart;
        button.layout(buttonLeft, buttonTop, buttonLeft + buttonWidth, buttonHeight + buttonTop);
        return buttonWidth;
    }

    /**
     * topMarginStart is the button's right x, so the button extends leftward from it. The return
     * value is its measured width.
     */
    public final int layoutEndView(TextView button, int leftMarginStart, int topMarginStart, int rightMarginEnd) {
        int buttonHeight = button.getMeasuredHeight();
        int buttonWidth = button.getMeasuredWidth();
        int buttonTop = (rightMarginEnd - buttonHeight) / 2;
        int buttonRight = topMarginStart;
        button.layout(buttonRight - buttonWidth, buttonTop, buttonRight, buttonHeight + buttonTop);
        return buttonWidth;
    }

    public final void layoutCenterTitle(TextView centerTitle, int leftMarginStart, int topMarginStart, int rightMarginEnd) {
        int titleWidth = this.centerTitle.getMeasuredWidth();
        int titleHeight = this.centerTitle.getMeasuredHeight();
        int titleTop = (rightMarginEnd - titleHeight) / 2;
        int titleMinWidth = this.centerTitle.getMinWidth();
        int maxTitleLimitWidth = getWidth() - this.leftButton.getMeasuredWidth();
        int maxTitleLimitWidth2 = maxTitleLimitWidth - this.rightButton.getMeasuredWidth();
        int realTitleWidth = titleWidth;
        // Clamps the width to between the title's minimum width and the space left by both
        // buttons. For example, a measured width of 150 with a minimum of 200 is laid out at 200.
        if (realTitleWidth > maxTitleLimitWidth2) {
            realTitleWidth = maxTitleLimitWidth2;
        } else if (realTitleWidth < titleMinWidth) {
            realTitleWidth = titleMinWidth;
        }
        int titleLeft = leftMarginStart;
        this.centerTitle.layout(titleLeft, titleTop, titleLeft + realTitleWidth, titleTop + titleHeight);
    }
}
