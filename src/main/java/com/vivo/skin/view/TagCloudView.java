/*
 * ViewGroup that places children left to right with fixed spacing and starts a new row when the
 * next child would cross the content width. onMeasure and onLayout walk the children with the same
 * wrap rule, so the measured size matches the laid-out positions. Subclasses change only the tag
 * colors, through the two protected hooks.
 */
package com.vivo.skin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签云：标签依次排列，一行放不下时换行
 */
public class TagCloudView extends ViewGroup {
    private final int spacing;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This 8dp gap is used both between tags in a row and between rows.
        spacing = Math.round(8 * getResources().getDisplayMetrics().density);
    }

    /**
     * 标签背景色
     */
    protected int tagBackgroundColor() {
        return Color.parseColor("#1A2F7BFF");
    }

    /**
     * 标签文字颜色
     */
    protected int tagTextColor() {
        return Color.parseColor("#2F7BFF");
    }

    public void setTags(List<String> tags) {
        // Replaces all existing children; a null list leaves the view empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (String tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag);
            // Each tag is a 12sp TextView with 10dp horizontal and 4dp vertical padding and its
            // own pill-shaped drawable in the hook colors.
            view.setTextSize(12);
            view.setTextColor(tagTextColor());
            int h = Math.round(10 * density);
            int v = Math.round(4 * density);
            view.setPadding(h, v, h, v);
            GradientDrawable background = new GradientDrawable();
            background.setColor(tagBackgroundColor());
            background.setCornerRadius(100 * density);
            view.setBackground(background);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width there is no limit, so every child stays on one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps a child wider than the line on the row it starts, so no row is
            // ever left empty. Example: width 300, spacing 8 and child widths 120, 150, 100 give x
            // = 128, then 286; 286 + 100 > 300 moves the third child to a new row.
            if (!unbounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w + spacing;
            // Records the widest row without its trailing spacing (278 in that example), which
            // becomes the wanted width.
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // resolveSize applies the parent's EXACTLY and AT_MOST limits to the wanted size.
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually assigned rather than the measure spec, and applies the same wrap
        // test but without the unbounded case.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // Adds the padding here because x and y count from the content edge.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
