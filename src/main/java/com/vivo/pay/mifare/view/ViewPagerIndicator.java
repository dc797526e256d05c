/*
 * Draws one dot per page in a centred row: outlined dots for unselected pages and a larger filled
 * dot for the selected one. The owning pager sets the count and the selection. Measured width is
 * at least the span of the dots, and any extra width is split evenly on both sides. Sizes come
 * from XML attributes, and colours from fixed resources.
 */
package com.vivo.pay.mifare.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.pay.mifare.R;

/**
 * @desc : ViewPager指示器
 */

public class ViewPagerIndicator extends View {
    private int pageCount; // page总数
    private int selectedIndex; // 选中的位置
    /**
     * These starting values are overwritten in the constructor, which reads each from XML and uses
     * 0 when the attribute is missing.
     */
    private int indicatorSize = 12; // 每个点的直径
    private int indicatorInterval = 60; // 点的间隔
    private int indicatorAddSize = 6; // 增加的大小
    private int strokeWidth = 3;
    private Paint unselectedPaint; // 没有选中点的画笔
    private Paint selectedPaint; // 选中点的画笔
    private int unselectedColor; // 没有选中点的颜色
    private int selectedColor; // 选中点的颜色

    /**
     * Computed in onMeasure and used in onDraw, so it is valid only after a measure pass.
     */
    private int offsetX; // view的位移(居中)


    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        indicatorSize = typedArray.getLayoutDimension(R.styleable.ViewPagerIndicator_indicator_size, 0);
        indicatorInterval = typedArray.getLayoutDimension(R.styleable.ViewPagerIndicator_indicator_interval, 0);
        indicatorAddSize = typedArray.getLayoutDimension(R.styleable.ViewPagerIndicator_indicator_add_size, 0);
        strokeWidth = typedArray.getLayoutDimension(R.styleable.ViewPagerIndicator_stroke_width, 0);
        typedArray.recycle();
        selectedColor = ContextCompat.getColor(context, R.color.normal_blue_56CCC3);
        unselectedColor = ContextCompat.getColor(context, R.color.indicator_unselected);
    }

    /**
     * 设置page总数
     */
    public void setIndicatorCount(int pageCount) {
        // A count of zero or less is ignored and keeps the previous count.
        if (pageCount > 0) {
            this.pageCount = pageCount;
        }
    }

    /**
     * 设置选中哪个view
     */
    public void setPageSelected(int selectedIndex) {
        // Out-of-range indices are ignored without a redraw, so a stray -1 from the pager leaves
        // the old dot selected.
        if (selectedIndex > -1 && selectedIndex < pageCount) { // 只有index越界才不重新refresh
            this.selectedIndex = selectedIndex;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no pages the default measure is used, and onDraw's loop draws nothing.
        if (pageCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // With a 12px dot, a 60px interval and 5 pages, the span is 12 + 240 = 252. A 400px spec
        // then gives an offset of 74.
        int contentWidth = indicatorSize + indicatorInterval * (pageCount - 1); // 所有点和间隔之和
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The spec size is used whatever its mode, but it is widened to the span when too small,
        // so the dots are never clipped on the right.
        if (width < contentWidth) {
            width = contentWidth;
        }
        // 计算居中所偏移的位移
        offsetX = (width - contentWidth) / 2;
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initPaints();
        // indicatorSize / 2 is integer division before the float conversion, so a 13px size gives
        // a radius of 6.
        float halfRadius = indicatorSize / 2;
        float centerY = getMeasuredHeight() / 2;
        for (int i = 0; i < pageCount; i++) {
            if (i != selectedIndex) {
                // In the example above, with a radius of 6, dot 2 is centred at 74 + 6 + 120 =
                // 200.
                canvas.drawCircle(offsetX + halfRadius + i * indicatorInterval, centerY, halfRadius, unselectedPaint);
            } else {
                // The selected dot grows by half of indicatorAddSize in radius, so an add size of
                // 6 turns a radius of 6 into 9.
                canvas.drawCircle(offsetX + halfRadius + i * indicatorInterval,
                        centerY, halfRadius + indicatorAddSize / 2, selectedPaint);
            }
        }
    }

    /**
     * Created on the first draw and then kept, so colours and stroke width are fixed from that
     * point.
     */
    private void initPaints() {
        if (unselectedPaint == null) {
            unselectedPaint = new Paint();
            unselectedPaint.setAntiAlias(true);
            unselectedPaint.setColor(unselectedColor);
            unselectedPaint.setStyle(Paint.Style.STROKE);
            unselectedPaint.setStrokeWidth(strokeWidth);
        }
        if (selectedPaint == null) {
            selectedPaint = new Paint();
            selectedPaint.setAntiAlias(true);
            selectedPaint.setColor(selectedColor);
            selectedPaint.setStyle(Paint.Style.FILL);
            selectedPaint.setStrokeWidth(strokeWidth);
        }
    }
}
