/*
 * Builds a horizontal row in code: an optional icon, a weighted text column with title and
 * subtitle, then a summary and a widget frame at the end. Subtitle and summary setters hide their
 * view when given empty text. The widget frame holds either a lazily made switch, which also makes
 * a tap on the row toggle it, or one custom view, and each replaces the other. Dividers are
 * painted by the row itself in onDraw, and card backgrounds are white with corners chosen by the
 * row's place.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.components.switches.VMoveBoolButton;

/**
 * A list row: icon, title with an optional subtitle, a summary at the end and a widget slot
 * (a switch, made on first use, or any custom view). The card style rounds the corners by the
 * row's place in a group: 1 alone, 2 first, 3 last, 4 in the middle; a divider runs along the
 * bottom unless turned off.
 */
public class VListContent extends LinearLayout {
    /**
     * Card styles for setCardStyle. Any other value gets the white card with square corners.
     */
    public static final int CARD_STYLE_NONE = 0;
    public static final int CARD_STYLE_SINGLE = 1;
    public static final int CARD_STYLE_TOP = 2;
    public static final int CARD_STYLE_BOTTOM = 3;
    public static final int CARD_STYLE_MIDDLE = 4;

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView summaryView;
    private final FrameLayout widgetFrame;
    private final Paint dividerPaint = new Paint();
    private final float radius;
    /**
     * Null until getSwitcherBtn makes the switch, and null again after setCustomWidgetView.
     */
    private VMoveBoolButton switcher;
    private boolean topDivider;
    /**
     * By default the bottom divider shows and the top one does not.
     */
    private boolean bottomDivider = true;

    public VListContent(Context context) {
        this(context, null);
    }

    public VListContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Without this, a LinearLayout may skip onDraw, and the dividers would not be painted.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 16 * density;
        int padding = Math.round(16 * density);
        setPadding(padding, padding, padding, padding);
        setMinimumHeight(Math.round(56 * density));
        dividerPaint.setColor(0x1F000000);
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        subtitleView = new TextView(context);
        subtitleView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(subtitleView);
        summaryView = new TextView(context);
        summaryView.setVisibility(GONE);
        widgetFrame = new FrameLayout(context);
        addView(iconView);
        // Zero width with weight 1 lets the texts take all leftover width, which pushes summary
        // and widget to the end.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(summaryView);
        addView(widgetFrame);
        // A row of a layout takes its title from android:title.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        titleView.setText(a.getText(0));
        a.recycle();
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    public CharSequence getSubtitle() {
        return subtitleView.getText();
    }

    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
    }

    public CharSequence getSummary() {
        return summaryView.getText();
    }

    public TextView getSummaryView() {
        return summaryView;
    }

    /** Puts view in the widget slot, replacing the switch or an earlier view. */
    public void setCustomWidgetView(View view) {
        widgetFrame.removeAllViews();
        // Dropping the switch makes isChecked report false and lets getSwitcherBtn build a fresh
        // one.
        switcher = null;
        if (view != null) {
            widgetFrame.addView(view);
        }
    }

    /** The switch in the widget slot, put there on first use. */
    public VMoveBoolButton getSwitcherBtn() {
        // Creating the switch clears any custom view and sets a row click listener that toggles
        // it. setChecked and the listener setter create it too.
        if (switcher == null) {
            switcher = new VMoveBoolButton(getContext());
            widgetFrame.removeAllViews();
            widgetFrame.addView(switcher);
            setOnClickListener(v -> {
                // The row listener stays after setCustomWidgetView, so this check makes such taps
                // do nothing.
                if (switcher != null) {
                    switcher.setChecked(!switcher.isChecked());
                }
            });
        }
        return switcher;
    }

    public void setSwitcherStateUpdatedListener(VMoveBoolButton.OnCheckedChangeListener listener) {
        getSwitcherBtn().setOnCheckedChangeListener(listener);
    }

    public boolean isChecked() {
        // Does not create the switch, so without one the row reads as off.
        return switcher != null && switcher.isChecked();
    }

    public void setChecked(boolean checked) {
        getSwitcherBtn().setChecked(checked);
    }

    /** Rounded corners by the row's place in its group (CARD_STYLE_*). */
    public void setCardStyle(int style) {
        // Single rounds all corners, top only the upper ones and bottom only the lower ones.
        // Middle gets zero on both.
        float top = style == CARD_STYLE_SINGLE || style == CARD_STYLE_TOP ? radius : 0;
        float bottom = style == CARD_STYLE_SINGLE || style == CARD_STYLE_BOTTOM ? radius : 0;
        if (style == CARD_STYLE_NONE) {
            setBackground(null);
            return;
        }
        GradientDrawable card = new GradientDrawable();
        card.setColor(0xFFFFFFFF);
        // Radii run as x,y pairs from top-left clockwise, so the first four values are the top
        // corners and the last four the bottom.
        card.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        setBackground(card);
    }

    /** Whether the top and the bottom divider show. */
    public void e(boolean showTop, boolean showBottom) {
        topDivider = showTop;
        bottomDivider = showBottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        // Dividers run between the horizontal paddings and are 1 px high.
        float right = getWidth() - getPaddingRight();
        if (topDivider) {
            canvas.drawRect(left, 0, right, 1, dividerPaint);
        }
        if (bottomDivider) {
            // The bottom line fills the last pixel row inside the view.
            canvas.drawRect(left, getHeight() - 1, right, getHeight(), dividerPaint);
        }
    }

    /** The view in the widget slot, or null when it is empty. */
    public View getCustomWidget() {
        // Returns the switch too when that is what the slot holds.
        return widgetFrame.getChildCount() > 0 ? widgetFrame.getChildAt(0) : null;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }
}
