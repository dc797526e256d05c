/*
 * Draws a horizontally scrollable daily step bar chart with a grid, a left value axis, a day label
 * under each bar, month labels below those and a value bubble over a touched bar. setHistoryList
 * turns an int array into one bean per day ending today, works out the scroll extent and a
 * starting offset that shows the newest days, then sets the axis maximum and labels. Each onDraw
 * clamps scrollOffset, rebuilds bar x positions from it, finds the first visible day and month
 * start, and then paints grid, bars, axis labels, bubble and month labels in that order. Dragging
 * shifts scrollOffset directly. A lift with movement hands the last drag delta to a decelerating
 * runnable on a pool thread. Once scrolling stops the axis maximum is recomputed from the visible
 * bars, and a change in its rounded value animates bars and axis labels over 20 frames.
 */
package com.vivo.health.sport.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ThreadPoolExecutors;
import com.vivo.framework.utils.Utils;
import com.vivo.health.sport.R;
import com.vivo.health.sport.utils.DensityUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SportHistoryTrendView extends View {
    private final String tag = SportHistoryTrendView.class.getSimpleName();

    /**
     * One chart column: the step count, its yyyy-MM-dd date, the label drawn under the bar, and
     * whether the date is the first of a month.
     */
    public class SprotHistoryBean {
        public int step;
        public String day;
        public String showDay;
        public boolean firstDay;

        @Override
        public String toString() {
            return "step:" + step + ", day:" + day + ", showDay:" + showDay + ", firstDay:" + firstDay;
        }

        /**
         * Field-by-field equality, used to tell whether the first visible day is itself the
         * visible month start; day and showDay of this bean must be non-null.
         */
        public boolean isSameAs(SprotHistoryBean otherBean) {
            if (otherBean == null) {
                return false;
            } else {
                return step == otherBean.step && day.equals(otherBean.day) && showDay.equals(otherBean.showDay) && firstDay == otherBean.firstDay;
            }
        }
    }

    /**
     * Value rows above the zero line; valueToY maps the axis maximum to 4/5 of chartHeight, so the
     * top fifth stays free for the bubble.
     */
    private final int gridRowCount = 4;
    /**
     * The width right of the axis is split into this many equal columns (chartContentWidth), and
     * the bars are laid out against that grid.
     */
    private final int dayCount = 8;

    /**
     * Decoded once in initPaints; its width is also the minimum bubble width.
     */
    private Bitmap validBackground;
    private NinePatch bubbleBackground;

    private Paint labelPaint, dateLabelPaint;
    private Paint barPaint;
    private Paint headerPaint;
    private Paint gridPaint, axisLabelPaint, changedLabelPaint;

    /**
     * Ordered oldest day first, newest (today) last; barX and barTop are indexed in parallel with
     * it.
     */
    private List<SprotHistoryBean> historyBeans = new ArrayList<SprotHistoryBean>();
    /**
     * Five labels from the top line down to "0", rebuilt by updateAxisLabels; previousAxisLabels
     * keeps the old set so the animation can fade from it.
     */
    private List<String> axisLabels = new ArrayList<>();
    private List<String> previousAxisLabels = new ArrayList<>();

    private int chartWidth, maxStep;
    /**
     * Pixels the content is shifted left; -1 marks "not yet positioned", so the first
     * setHistoryList can pick a start offset.
     */
    private float scrollOffset = -1;
    private float downRawX;
    private float downX;
    /**
     * Last per-event drag delta in raw pixels, reused as the fling's starting velocity on lift.
     */
    private float scrollVelocity = 0;
    /**
     * Set by setHistoryList from the last bar's end; clampScroll uses scrollRange and
     * viewportWidth to limit scrollOffset.
     */
    private int scrollRange;
    private int viewportWidth;

    private int textOffset;
    private int barGap;
    private int barWidth;
    private int bubblePaddingStart, bubblePaddingEnd;
    private int leftAxisWidth, labelGap, bubbleHeight, valueGap, tickLabelSpacing;
    private float chartHeight;
    private int barColor = Color.rgb(0, 101, 218);

    private Rect textBounds = new Rect();
    private RectF barRect = new RectF();
    private RectF bubbleRect;

    private float scrollPadding;

    /**
     * Recomputed each frame by findVisibleBeans and read by drawDateLabels.
     */
    private SprotHistoryBean firstVisibleBean;
    private SprotHistoryBean firstDayBean;
    /**
     * selectedIndex is the bean index whose bubble is drawn; -1 means none.
     */
    private boolean hasSelection;
    private int selectedIndex = -1;

    /**
     * Left x of each bar for the current scrollOffset.
     */
    private float[] barX;
    /**
     * Bar top y at the last non-animating frame; during an animation bars ease from here toward
     * their new tops.
     */
    private float[] barTop;

    interface ScrollListener {
        void onScrollEnd();
    }

    public SportHistoryTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Creates the paints and fixes the layout sizes, taking one branch for a 320 dpi density and
     * another for any other density. Example with density 2.0 in the 320 branch: leftAxisWidth 54,
     * barGap 36, barWidth 36, so chartContentWidth = (636 - 54) / 8 = 72.75 and the bar pitch is
     * 72.
     */
    private void initPaints() {

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.parseColor("#FF343434"));

        // 日期
        dateLabelPaint = new Paint();
        dateLabelPaint.setAntiAlias(true);
        dateLabelPaint.setColor(Color.parseColor("#FF343434"));

        headerPaint = new Paint();
        headerPaint.setAntiAlias(true);
        headerPaint.setColor(Color.BLACK);
        headerPaint.setTextSize(40);

        barPaint = new Paint();
        barPaint.setColor(barColor);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(2);
        gridPaint.setColor(Color.parseColor("#33000000"));

        axisLabelPaint = new Paint();
        axisLabelPaint.setAntiAlias(true);
        axisLabelPaint.setColor(Color.parseColor("#FF343434"));

        changedLabelPaint = new Paint();
        changedLabelPaint.setAntiAlias(true);
        changedLabelPaint.setColor(Color.parseColor("#FF343434"));

        chartHeight = dpToPx(135);
        leftAxisWidth = dpToPx(27);
        labelGap = dpToPx(5);
        bubbleHeight = dpToPx(21);
        tickLabelSpacing = dpToPx(18);
        textOffset = dpToPx(2);

        // chartWidth and text sizes are raw pixels, not dp, so each branch sets its own values.
        int densityDpi = DensityUtil.getDensityDpi(getContext());
        if (densityDpi == 320) {
            chartWidth = 636;
            dateLabelPaint.setTextSize(20);
            labelPaint.setTextSize(20);
            bubblePaddingStart = dpToPx(6);
            bubblePaddingEnd = dpToPx(6);
            valueGap = dpToPx(3);
            axisLabelPaint.setTextSize(16);
            changedLabelPaint.setTextSize(16);
            barGap = dpToPx(18);
            barWidth = dpToPx(17.9f);
            scrollPadding = 4;
        } else {
            chartWidth = 954;
            dateLabelPaint.setTextSize(30);
            labelPaint.setTextSize(30);
            bubblePaddingStart = dpToPx(8);
            bubblePaddingEnd = dpToPx(8);
            valueGap = dpToPx(5);
            axisLabelPaint.setTextSize(24);
            changedLabelPaint.setTextSize(24);
            barGap = dpToPx(18.2f);
            barWidth = dpToPx(18);
            scrollPadding = 0;
        }

        // The nine-patch chunk from the decoded resource lets bubbleBackground stretch to whatever
        // rectangle drawSelectedBubble computes.
        validBackground = BitmapFactory.decodeResource(getResources(),
                R.drawable.sport_valid_bg);
        bubbleBackground = new NinePatch(validBackground,
                validBackground.getNinePatchChunk(), null);

    }

    /**
     * The whole frame runs in one try block, so one failing step skips the later steps. Before
     * setHistoryList has filled axisLabels, for example, drawAxisLabels throws, the catch logs it,
     * and only the grid and bars appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            clampScroll();

            // Cleared before findVisibleBeans, which only sets these when they are still null.
            firstDayBean = null;
            firstVisibleBean = null;

            // Positions must be rebuilt after clampScroll and before findVisibleBeans and the draw
            // calls, which all read barX.
            updateBarPositions();
            findVisibleBeans();

            drawGrid(canvas);
            drawBars(canvas);
            drawAxisLabels(canvas);
            drawSelectedBubble(canvas);
            drawDateLabels(canvas);
        } catch (Exception e) {
            LogUtils.e(tag, "onDraw, e = ", e);
        }
    }

    /**
     * Sets firstVisibleBean to the first bean whose right edge reaches the left chart edge. Sets
     * firstDayBean to the first such month-start bean whose right edge is also within chartWidth -
     * xStart. Because the list runs oldest to newest, "first" means leftmost.
     */
    private void findVisibleBeans() {
        float chartContentWidth = (chartWidth - leftAxisWidth) / (float) (dayCount);

        // Left edge of the plotted area; with the density 2.0 numbers it is 72.75 - 36 - 18 + 54 =
        // 72.75, because barWidth / 2 is integer division.
        float barStartX = chartContentWidth - barGap - barWidth / 2 + leftAxisWidth;

        float xStart = barStartX;
        float xEnd = chartWidth - xStart;
        for (int i = 0; i < historyBeans.size(); i++) {
            if ((barX[i] + barWidth) >= xStart) {
                if (null == firstVisibleBean) {
                    //可见的第一个bean
                    firstVisibleBean = historyBeans.get(i);
                }

                if ((barX[i] + barWidth) <= xEnd && historyBeans.get(i).firstDay && null == firstDayBean) {
                    //可见的第一个月初bean
                    firstDayBean = historyBeans.get(i);
                }
            }
        }


    }

    /**
     * Fling runnable, run on a pool thread. Every ~20 ms it scales velocity by 0.8, truncates it
     * to int, adds it to scrollOffset and clamps. It stops once |velocity| < 5 and calls the
     * listener on that same thread.
     */
    class SmoothScrollThread implements Runnable {
        boolean running = true;
        float velocity;
        ScrollListener listener;

        private SmoothScrollThread(float velocity, ScrollListener listener) {
            this.velocity = velocity;
            running = true;
            this.listener = listener;
        }

        @Override
        public void run() {
            while (running) {
                long startTime = System.currentTimeMillis();
                // Example: a start of 40 gives 32, 25, 20, 16, 12, 9, 7, 5, 4, so the offset moves
                // 130 px and the loop ends on the 4.
                velocity = (int) (velocity * 0.8f);
                scrollOffset += velocity;

                clampScroll();
                // postInvalidate rather than invalidate, since this runs off the UI thread.
                postInvalidate();

                if (Math.abs(velocity) < 5) {
                    running = false;
                    listener.onScrollEnd();
                    return;
                }

                long currentTime = System.currentTimeMillis();
                long passTime = currentTime - startTime;
                // Sleeps only the rest of a 20 ms frame, so slow frames are not delayed further.
                if (passTime < 20) {
                    try {
                        Thread.sleep(20 - passTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Draws the bars whose x falls between the left edge and chartRight, plus each bar's day label
     * centered below it. A bar straddling chartRight is cut at chartRight. While isAnimating, each
     * top is eased from barTop toward its new valueToY by easingCurve[animStep], and animStep
     * advances once per frame. The method keeps invalidating until the last curve step clears
     * isAnimating.
     */
    private void drawBars(Canvas canvas) {
        float chartContentWidth = (chartWidth - leftAxisWidth) / (float) (dayCount);

        float barStartX = chartContentWidth - barGap - barWidth / 2 + leftAxisWidth;
        // Right edge of the plotted area; with the density 2.0 numbers 54 + 72.75 * 7 + 54 - 1 =
        // 616.25.
        float chartRight = leftAxisWidth + chartContentWidth * (dayCount - 1) + (barGap + barWidth / 2) - 1;

        float tempFront = chartContentWidth - barGap - barWidth / 2;

        boolean needRedraw = isAnimating;

        // Outside an animation animStep is held at 0, so the next animation starts from the first
        // curve value.
        if (!needRedraw) {
            animStep = 0;
        }

        for (int i = 0; i < historyBeans.size(); i++) {
            if (barX[i] < (leftAxisWidth + tempFront)) {
                continue;
            }
            if (barX[i] > chartRight) {
                // drop the invisible item
                continue;
            }
            barRect.left = barX[i];
            // Only non-animating frames record barTop, so the animation start point stays fixed
            // for all 20 frames.
            if (!isAnimating) {
                int top = valueToY(historyBeans.get(i).step);
                if (barRect.top < 0) {
                    barRect.top = 0;
                }
                barRect.top = top;
                barTop[i] = barRect.top;
            } else {
                // Interpolates in either direction; e.g. barTop 243, new top 163, curve 0.3 gives
                // 243 - 0.3 * 80 = 219.
                float currTop = valueToY(historyBeans.get(i).step);
                if (currTop > barTop[i]) {
                    barRect.top = barTop[i] + easingCurve[animStep] * (currTop - barTop[i]);
                } else if (currTop < barTop[i]) {
                    barRect.top = barTop[i] - easingCurve[animStep] * (barTop[i] - currTop);
                } else {
                    barRect.top = currTop;
                }
            }
            barRect.right = barRect.left + barWidth;
            barRect.bottom = chartHeight;

            if (barRect.right >= chartRight && barRect.left <= chartRight && barRect.left >= chartRight - barWidth) {
                barRect.right = chartRight;
            }

            if (barRect.left <= chartRight) {
                if (barRect.left >= barStartX) {
                    canvas.drawRect(barRect, barPaint);
                } else if (barRect.left < barStartX && barRect.left > barStartX - barWidth) {
                    barRect.left = barStartX;
                    canvas.drawRect(barRect, barPaint);
                }
            }

            // Day label baseline is chartHeight + text height + labelGap, centered on the bar with
            // (barWidth - textWidth) / 2.
            labelPaint.getTextBounds(historyBeans.get(i).showDay, 0, historyBeans.get(i).showDay.length(), textBounds);
            if (barRect.right <= chartRight) {
                if (barX[i] >= barStartX) {
                    canvas.drawText(historyBeans.get(i).showDay, barX[i]
                                    + (barWidth - textBounds.width()) / 2, barRect.bottom + textBounds.height()
                                    + labelGap
                            , labelPaint);
                } else if (barX[i] < barStartX && barX[i] > barStartX - barWidth) {
                    barRect.left = barStartX;
                    canvas.drawText(historyBeans.get(i).showDay, barX[i]
                                    + (barWidth - textBounds.width()) / 2, barRect.bottom + textBounds.height()
                                    + labelGap
                            , labelPaint);
                }
            }
        }

        // easingCurve has 20 entries, so an animation covers 20 frames; at index 19 it stops and
        // animStep is not advanced.
        if (animStep == easingCurve.length - 1) {
            isAnimating = false;
            needRedraw = false;
        }
        if (isAnimating) {
            animStep++;
        }

        if (needRedraw) {
            invalidate();
        }

    }

    /**
     * Turns a yyyy-MM-dd string into year and month: "yyyy/MM" outside Chinese, and year and month
     * followed by the per_year and per_month strings in Chinese. If the split fails, whatever was
     * already appended is returned, which is empty for a null day.
     */
    private String formatMonthLabel(String day) {
        boolean isZh = Utils.isZh();
        StringBuilder yearMonthBuilder = new StringBuilder();
        try {
            String[] array = day.split("-");
            yearMonthBuilder.append(array[0]);
            if (isZh) {
                yearMonthBuilder.append(getResources().getString(R.string.per_year));
            } else {
                yearMonthBuilder.append("/");
            }
            yearMonthBuilder.append(array[1]);
            if (isZh) {
                yearMonthBuilder.append(getResources().getString(R.string.per_month));
            }
        } catch (Exception e) {

        }
        return yearMonthBuilder.toString();
    }

    /**
     * 校准每一个bar的x坐标
     */
    private void updateBarPositions() {
        // Reallocates only when the bean count changed; otherwise the array is overwritten in
        // place.
        if (barX == null || barX.length != historyBeans.size()) {
            barX = null;
            barX = new float[historyBeans.size()];
        }
        float chartContentWidth = (chartWidth - leftAxisWidth) / (float) (dayCount);
        float barStartX = chartContentWidth - barGap - barWidth / 2 + leftAxisWidth;
        // Algebraically barGap + barWidth / 2, i.e. 54 in the density 2.0 example.
        float exceedPadding = (chartContentWidth - (chartContentWidth - barGap - barWidth / 2));

        for (int i = 0; i < historyBeans.size(); i++) {
            // Bar i sits one pitch (barGap + barWidth) after bar i - 1, shifted left by
            // scrollOffset. Example with density 2.0 and offset 0: bar 0 starts at 72.75 + 54 - 18
            // = 108.75 and bar 1 at 180.75.
            barX[i] = barStartX + i * (barGap + barWidth) - scrollOffset + (exceedPadding - barWidth / 2);
        }
    }

    /**
     * 把步数转为Y轴上的像素坐标
     * 图表高度的4/5对应Y轴刻度的最大值
     */
    private int valueToY(int step) {
        // Reads the axis maximum back from the top label, so updateAxisLabels must have run. The
        // "w" and "k" suffixes written by formatValue are turned back into 10000 and 1000
        // multiples, e.g. "14w" becomes 140000.
        float axisMaxValue = 0;
        try {
            axisMaxValue = Integer.valueOf(axisLabels.get(0));
        } catch (NumberFormatException e) {
            if (axisLabels.get(0).endsWith("w")) {
                //处理10.0w
                axisMaxValue = Float.valueOf(axisLabels.get(0).replace("w", "")) * 10000;
            } else if (axisLabels.get(0).endsWith("k")) {
                //处理10.0k
                axisMaxValue = Float.valueOf(axisLabels.get(0).replace("k", "")) * 1000;
            }
        }
        // Example: chartHeight 405 gives chartRealHeight 324, so 5000 steps on a 10000 axis maps
        // to 405 - 162 = 243.
        float chartRealHeight = chartHeight * gridRowCount / (gridRowCount + 1);
        // 把实际步数转成像素点的y坐标
        return (int) (chartHeight - (chartRealHeight * step / axisMaxValue));
    }

    /**
     * Returns the bean with the largest step, or null for an empty list. It sorts a copy, so
     * historyBeans keeps its date order.
     */
    public SprotHistoryBean getDataMax() {
        if (historyBeans != null && historyBeans.size() > 0) {
            List<SprotHistoryBean> list = new ArrayList<SprotHistoryBean>();
            try {
                list.addAll(historyBeans);
                Collections.sort(list, stepComparator);
                return list.get(0);
            } catch (Exception e) {
                return null;
            } finally {
                list.clear();
            }
        } else {
            return null;
        }
    }

    /**
     * 更新Y轴的最大值，如果最大值变化了，需要重新设置
     */
    private boolean updateYMax() {
        // Takes the largest step among the bars currently between the left edge and chartRight and
        // compares its rounded axis maximum with that of maxStep. Only when the rounded values
        // differ is maxStep replaced and true returned; the caller uses that result to start the
        // axis animation. Example: maxStep 3456 rounds to 4000; a visible maximum of 8200 rounds
        // to 9000, so maxStep becomes 8200. A visible maximum of 3900 also rounds to 4000, so
        // nothing changes.
        if (historyBeans == null || historyBeans.size() <= 0) {
            return false;
        }
        List<SprotHistoryBean> list = new ArrayList<SprotHistoryBean>();
        float chartContentWidth = (chartWidth - leftAxisWidth) / (float) (dayCount);
        float chartRight = leftAxisWidth + chartContentWidth * (dayCount - 1) + (barGap + barWidth / 2) - 1;

        float valueRangeX = chartContentWidth - barGap - barWidth / 2;
        for (int i = 0; i < historyBeans.size(); i++) {
            //按x坐标，添加展现在屏幕里格数据到新的List
            if (barX[i] >= (leftAxisWidth + valueRangeX) && barX[i] <= chartRight) {
                list.add(historyBeans.get(i));
            }
        }
        Collections.sort(list, stepComparator);

        //如果可见数据的Y轴最大刻度与当前的不同，就设置新的最大值
        boolean needSetMax = false;
        int max = roundAxisMax(list.get(0).step);
        if (max != roundAxisMax(maxStep)) {
            maxStep = list.get(0).step;
            needSetMax = true;
        }
        // A maxStep of 0 or less, as before the first call, is always replaced by the visible
        // maximum.
        if (maxStep <= 0) {
            maxStep = list.get(0).step;
        }
        list.clear();
        return needSetMax;
    }

    /**
     * Sorts by step descending, so index 0 holds the largest value.
     */
    private Comparator stepComparator = new Comparator() {
        @Override
        public int compare(Object first, Object second) {
            return ((SprotHistoryBean) second).step - ((SprotHistoryBean) first).step;
        }
    };

    /**
     * Draws the selected bar's step count in a stretched bubble whose bottom sits valueGap above
     * the bar top. The bubble is skipped when it would cross the left or right chart edge.
     */
    private void drawSelectedBubble(Canvas canvas) {
        if (!hasSelection || selectedIndex <= -1) {
            return;
        }
        String text = historyBeans.get(selectedIndex).step + "";
        labelPaint.getTextBounds(text, 0, text.length(), textBounds);

        // Bubble width is the text width plus both paddings, but never less than the background
        // bitmap's width.
        int bubbleWidth = bubblePaddingStart + bubblePaddingEnd
                + textBounds.width();
        if (bubbleWidth <= validBackground.getWidth()) {
            bubbleWidth = validBackground.getWidth();
        }
        // Shifts the bubble by the same eased distance the bar moves during an animation. When not
        // animating, barTop equals the current top, so animDis is 0.
        float animDis = 0;
        float currTop = valueToY(historyBeans.get(selectedIndex).step);
        if (currTop > barTop[selectedIndex]) {
            animDis = currTop - barTop[selectedIndex];
            animDis = easingCurve[animStep] * animDis;
        } else if (currTop < barTop[selectedIndex]) {
            animDis = barTop[selectedIndex] - currTop;
            animDis = -(easingCurve[animStep] * animDis);
        }
        bubbleRect = new RectF(barX[selectedIndex] - (bubbleWidth - barWidth)
                / 2, barTop[selectedIndex] - bubbleHeight - valueGap + animDis,
                barX[selectedIndex] - (bubbleWidth - barWidth)
                        / 2 + bubbleWidth, barTop[selectedIndex] - valueGap + animDis);
        float chartContentWidth = (chartWidth - leftAxisWidth) / (float) (dayCount);

        float xStart = chartContentWidth - barGap - barWidth / 2 + leftAxisWidth;
        if (bubbleRect.left <= xStart) {
            // drop the invisible item
            return;
        }
        float xEnd = leftAxisWidth + chartContentWidth * (dayCount - 1) + (barGap + barWidth / 2);
        if (bubbleRect.right >= xEnd) {
            // drop the invisible item
            return;
        }
        bubbleBackground.draw(canvas, bubbleRect);
        // Text is centered on the bar and its baseline put at mid-bubble height plus textOffset.
        canvas.drawText(text, barX[selectedIndex] - (textBounds.width() - barWidth) / 2, barTop[selectedIndex] - valueGap - bubbleHeight / 2 + textOffset + animDis, labelPaint);

    }

    /**
     * Draws month labels in the row below the day labels. If the first visible day is itself a
     * month start, its label is pinned at the left edge. Otherwise the current month's label sits
     * at firstLineX and the visible month start's label sits at its bar. As the month-start bar
     * nears, the older label is pushed left and faded.
     */
    private void drawDateLabels(Canvas canvas) {
        if (null == firstVisibleBean) {
            return;
        }
        boolean drawSameDay = false;
        if (firstDayBean != null && firstDayBean.isSameAs(firstVisibleBean)) {
            drawSameDay = true;
        }
        // 第一行x坐标
        float firstLineX = 0;
        float chartContentWidth = (chartWidth - leftAxisWidth) / (float) (dayCount);
        firstLineX = chartContentWidth - barGap - barWidth / 2 + leftAxisWidth;
        dateLabelPaint.setAlpha(255);
        if (drawSameDay) {
            // Pinned to firstLineX until the bar itself moves right of the left edge.
            canvas.drawText(formatMonthLabel(firstVisibleBean.day), barX[historyBeans.indexOf(firstVisibleBean)] >= firstLineX ? barX[historyBeans.indexOf(firstVisibleBean)] : firstLineX, (chartHeight + (tickLabelSpacing * 3) / 2 + textOffset), dateLabelPaint);
        } else {
            if (null != firstDayBean) {
                //第一个月初日期正常显示
                String firstLabel = formatMonthLabel(firstDayBean.day);
                dateLabelPaint.getTextBounds(firstLabel, 0, firstLabel.length(), textBounds);
                canvas.drawText(firstLabel, barX[historyBeans.indexOf(firstDayBean)],
                        (chartHeight + (tickLabelSpacing * 3) / 2 + textOffset), dateLabelPaint);
            }

            //可见第一个日期被左侧滑动渐隐消失
            String secendLabel = formatMonthLabel(firstVisibleBean.day);
            dateLabelPaint.getTextBounds(secendLabel, 0, secendLabel.length(),
                    textBounds);
            if (null != firstDayBean) {
                float offset = 0;
                int alpha = 255;
                // The older label is pushed left just far enough that its right end meets the
                // month-start bar (x + width = that bar's x). Example: width 100, barGap 36,
                // firstLineX 72.75, bar x 150 gives offset 22.75 and alpha 255 * 41.25 / 64, about
                // 164.
                if (barX[historyBeans.indexOf(firstVisibleBean)] + textBounds.width()
                        > barX[historyBeans.indexOf(firstDayBean)]) {
                    offset = textBounds.width() - barX[historyBeans.indexOf(firstDayBean)] + firstLineX;
                    alpha = (int) (255 * (textBounds.width() - barGap - offset) / (textBounds.width() - barGap));
                } else {
                    alpha = 255;
                }
                // Capped at 255 only.
                if (alpha >= 255) {
                    alpha = 255;
                }
                dateLabelPaint.setAlpha(alpha);
                canvas.drawText(secendLabel, firstLineX - offset,
                        (chartHeight + (tickLabelSpacing * 3) / 2 + textOffset), dateLabelPaint);
            } else {
                dateLabelPaint.setAlpha(255);
                canvas.drawText(secendLabel, firstLineX, (chartHeight + (tickLabelSpacing * 3) / 2 + textOffset), dateLabelPaint);
            }
        }
    }

    /**
     * 绘制网格
     */
    private void drawGrid(Canvas canvas) {
        // Row spacing is truncated to whole pixels; chartHeight 405 gives 81, and the five
        // horizontal lines sit at y = 1, 82, 163, 244 and 325, the +1 keeping the 2 px top stroke
        // inside the view.
        float horizontalInterval = (int) (chartHeight / (gridRowCount + 1));
        float chartContentWidth = (chartWidth - leftAxisWidth) / (float) (dayCount);
        float valueRangeX = chartContentWidth - barGap - barWidth / 2;

        float firstLineExceed = 0;
        float lastLineX = 0;


        // Right grid edge is chartRight + 1, where the right end of drawBars' clipping lies.
        lastLineX = leftAxisWidth + chartContentWidth * (dayCount - 1) + (barGap + barWidth / 2);

        //网格的横线
        for (int i = 0; i < gridRowCount + 1; i++) {
            float startX = leftAxisWidth + valueRangeX;
            float startY = (horizontalInterval * i) + 1;
            canvas.drawLine(startX, startY, lastLineX, startY, gridPaint);
        }
        //网格的竖线
        for (int i = 0; i < dayCount + 1; i++) {
            float x = 0;
            if (i == 0) {
                firstLineExceed = (chartContentWidth - barGap - barWidth / 2);
            } else {
                firstLineExceed = 0;
            }
            x = firstLineExceed + (i * chartContentWidth + leftAxisWidth);
            if (i == (dayCount)) {
                // 最后一个位置处理一下
                x = lastLineX;
            }
            canvas.drawLine(x, 0, x, chartHeight, gridPaint);
        }
    }

    /**
     * Frame index into easingCurve and alphaCurve, advanced by drawBars.
     */
    private int animStep = 0;
    private final float[] easingCurve = {0.02f, 0.07f, 0.164f, 0.3f, 0.45f, 0.575f, 0.668f, 0.74f, 0.8f, 0.845f, 0.88f, 0.91f, 0.935f, 0.955f, 0.97f, 0.98f, 0.99f, 0.995f, 0.998f, 1.0f};
    /**
     * The first ten entries are positive and the last ten negative. The sign picks which label set
     * drawAxisLabels draws: previous labels for positive entries, new labels for negative ones.
     */
    private final float[] alphaCurve = {0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, -1.0f, -0.9f, -0.8f, -0.7f, -0.6f, -0.5f, -0.4f, -0.3f, -0.2f, -0.1f};
    private boolean isAnimating;

    /**
     * Draws the five axis labels centered in the leftAxisWidth strip. Label i is vertically
     * centered on grid line i + 1, so the maximum lines up with the 4/5 height used by valueToY
     * and "0" sits at the chart bottom.
     */
    private void drawAxisLabels(Canvas canvas) {
        float horizontalInterval = (int) (chartHeight / (gridRowCount + 1));

        for (int i = 0; i < gridRowCount + 1; i++) {
            gridPaint.getTextBounds(axisLabels.get(i), 0, axisLabels.get(i).length(), textBounds);
            float x = (leftAxisWidth - textBounds.width()) / 2.0f;
            // Reads animStep after drawBars has already advanced it for this frame.
            if (isAnimating) {
                int axisAlpha = (int) (alphaCurve[animStep] * 255.0f);

                axisLabelPaint.setAlpha(axisAlpha);
                changedLabelPaint.setAlpha(-axisAlpha);

                if (axisAlpha > 0) {
                    canvas.drawText(previousAxisLabels.get(i), x, horizontalInterval * (i + 1) + textBounds.height() / 2, changedLabelPaint);
                } else {
                    canvas.drawText(axisLabels.get(i), x, horizontalInterval * (i + 1) + textBounds.height() / 2, axisLabelPaint);
                }
            } else {
                axisLabelPaint.setAlpha(255);
                canvas.drawText(axisLabels.get(i), x, horizontalInterval * (i + 1) + textBounds.height() / 2, axisLabelPaint);
            }
        }
    }

    /**
     * Keeps scrollOffset between 0 and scrollRange - viewportWidth + valueRangeX. Past the upper
     * bound it is set to that bound plus the grid stroke width. With the 30-day density 2.0
     * numbers the bound is 2200 - 563 + 18.75 = 1655.75.
     */
    private void clampScroll() {
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
        float chartContentWidth = (chartWidth - leftAxisWidth) / (float) (dayCount);
        float valueRangeX = chartContentWidth - barGap - barWidth / 2;

        if (scrollOffset > (scrollRange - viewportWidth + valueRangeX)) {
            scrollOffset = scrollRange - viewportWidth + valueRangeX
                    + gridPaint.getStrokeWidth();
        }
    }

    /**
     * Hit-tests each bar's column, which spans the bar's width and runs vertically from the height
     * of maxStep down to the chart bottom. A hit sets the selection and returns without
     * invalidating; otherwise the method falls through to invalidate.
     */
    private void selectBarAt(float x, float y) {
        for (int i = 0; i < historyBeans.size(); i++) {
            float startX = barX[i];
            float startY = valueToY(maxStep);
            float endX = startX + barWidth;
            float endY = chartHeight;
            if (x >= startX && x <= endX) {
                if (y >= startY && y <= endY) {
                    hasSelection = true;
                    selectedIndex = i;
                    return;
                }
            }
            selectedIndex = -1;
        }
        invalidate();
    }

    // 滑动相关
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data every event is consumed and ignored.
        if (null == historyBeans || historyBeans.size() == 0) {
            return true;
        }
        int eventCode = event.getAction();
        // Stops ancestors, such as a horizontal scroll container, from intercepting the rest of
        // the gesture, so drags scroll this chart.
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (eventCode) {
            case MotionEvent.ACTION_DOWN: {
                downRawX = event.getRawX();
                downX = event.getX();
                selectBarAt(event.getX(), event.getY());
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Any horizontal movement since the down event starts a fling; a tap without
                // movement only updates the axis straight away.
                if (event.getX() != downX) {
                    ThreadPoolExecutors.getInstance().execute(new SmoothScrollThread(scrollVelocity, new ScrollListener() {
                        @Override
                        public void onScrollEnd() {
                            // The old labels are copied before updateAxisLabels rebuilds the list,
                            // so drawAxisLabels can fade from them.
                            isAnimating = updateYMax();
                            if (isAnimating) {
                                previousAxisLabels.clear();
                                previousAxisLabels.addAll(axisLabels);
                            }
                            updateAxisLabels();
                            postInvalidate();
                        }
                    }), 0);
                } else {
                    isAnimating = updateYMax();
                    if (isAnimating) {
                        previousAxisLabels.clear();
                        previousAxisLabels.addAll(axisLabels);
                    }
                    updateAxisLabels();
                    postInvalidate();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getRawX();
                // Moving the finger left makes the delta positive and increases scrollOffset,
                // bringing later days into view.
                scrollVelocity = downRawX - x;
                scrollOffset += scrollVelocity;
                downRawX = x;
                invalidate();
                break;
            }

            default: {
                return super.onTouchEvent(event);
            }
        }
        return true;
    }

    /**
     * Rounds to the nearest pixel, e.g. 17.9 dp at density 2.0 gives (int) 36.3 = 36.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Maps the input array so that index 0 is today and the last index is the oldest day, storing
     * beans oldest first. Bean i is dated today + (i - length + 1) days. The newest bean is
     * labelled with the date_today string and never marked as a month start.
     */
    private void buildBeans(int[] stepList) {
        boolean isZh = Utils.isZh();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        historyBeans.clear();

        for (int i = 0; i < stepList.length; i++) {
            SprotHistoryBean bean = new SprotHistoryBean();
            bean.step = stepList[stepList.length - i - 1];
            Date dayDate = addDays(formatter, date, calendar, (i - stepList.length + 1));
            // If the date cannot be built, the bean keeps its step but has null day and showDay.
            if (null != dayDate) {
                bean.day = formatter.format(dayDate);
                if (i == stepList.length - 1) {
                    bean.showDay = getResources().getString(R.string.date_today);
                } else {
                    if (isZh) {
                        bean.showDay = dayDate.getDate() + getResources().getString(R.string.date_day);
                    } else {
                        bean.showDay = dayDate.getDate() + "";
                    }

                    if (dayDate.getDate() == 1) {
                        bean.firstDay = true;
                    } else {
                        bean.firstDay = false;
                    }
                }
            }
            historyBeans.add(bean);
        }
    }

    /**
     * Moves the day of month by a signed count; Calendar rolls past month and year bounds by
     * default. Formatting and reparsing drops the time of day, and null is returned if parsing
     * fails.
     */
    private Date addDays(SimpleDateFormat formatter, Date date, Calendar calendar, int day) {
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + day);
        try {
            String days = formatter.format(calendar.getTime());
            return formatter.parse(days);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 计算Y轴的最大值
     */
    private int roundAxisMax(int steps) {
        // Rounds a step count up to an axis maximum. Values under 500 give 500. Up to four digits
        // it takes the next multiple of the leading power of ten, e.g. 3456 gives 4000 and 500
        // gives 600. Five digits are scaled by 6/5 and floored to an even thousand-count, bumped
        // up when odd: 12345 gives 14000, 13000 gives 16000. Longer values are scaled by 8/7 to an
        // even ten-thousand-count, so 123456 gives 140000.
        if (steps < 500) {
            return 500;
        }
        int stepsLength = String.valueOf(steps).length();

        int scaleBase = 1;

        for (int i = 1; i < stepsLength; i++) {
            scaleBase *= 10;
        }
        int scaleSteps = steps / scaleBase;

        int scaleMax = 500;
        if (stepsLength <= 4) {
            scaleMax = (scaleSteps + 1) * scaleBase;
        } else if (stepsLength == 5) {
            scaleMax = ((steps * 6 / 5) / 1000) * 1000;
            if (((scaleMax / 1000) % 2) != 0) {
                scaleMax += 1000;
            }
        } else {
            scaleMax = ((steps * 8 / 7) / 10000) * 10000;
            if (((scaleMax / 10000) % 2) != 0) {
                scaleMax += 10000;
            }
        }

        return scaleMax;
    }

    private void updateAxisLabels() {
        boolean isZh = Utils.isZh();
        int axisMaxValue = roundAxisMax(maxStep);
        axisLabels.clear();
        // 从上到下Y轴上的数字
        for (int i = 0; i < gridRowCount; i++) {
            // Integer division first, e.g. 14000 gives 14000, 10500, 7000 and 3500, followed by
            // "0".
            int label = (axisMaxValue / (gridRowCount)
                    * (gridRowCount - i));
            axisLabels.add(formatValue(isZh, label));
        }
        axisLabels.add("0");
    }

    private String formatValue(boolean isZh, int value) {
        // Values of 100000 and above are shortened: 140000 becomes "14w" in Chinese and "140k"
        // otherwise.
        if (value < 100000) {
            return String.valueOf(value);
        } else {
            DecimalFormat df;
            if (!isZh) {
                df = new DecimalFormat("0.0");
                return trimZeros(df.format((value / 1000.0f))) + "k";
            } else {
                df = new DecimalFormat("0.0");
                return trimZeros(df.format((value / 10000.0f))) + "w";
            }
        }
    }

    /**
     * Strips trailing zeros and then a trailing point, but only from strings with a point after
     * the first character, so "14.0" becomes "14" and "140" is untouched.
     */
    private String trimZeros(String value) {
        return value.indexOf(".") > 0 ? value.replaceAll("0+?$", "").replaceAll("[.]$", "") : value;
    }

    /**
     * Ignores null or empty input. The array's length sets how many days scroll; a new array
     * rebuilds the beans and axis but keeps any existing scroll offset.
     */
    public void setHistoryList(int[] steps) {
        if (null == steps || steps.length <= 0) {
            return;
        }
        buildBeans(steps);

        getDataMax();
        barTop = new float[historyBeans.size()];

        float chartContentWidth = (chartWidth - leftAxisWidth) / (float) (dayCount);
        float barStartX = chartContentWidth - barGap - barWidth / 2 + leftAxisWidth;
        float chartRight = leftAxisWidth + chartContentWidth * (dayCount - 1) + (barGap + barWidth / 2);
        float exceedPadding = (chartContentWidth - (chartContentWidth - barGap - barWidth / 2));
        float lastBarEnd = barStartX + (steps.length - 1) * (barGap + barWidth);

        // Scroll extent ends just past the last bar. With 30 days at density 2.0 it is (int)
        // (72.75 + 29 * 72 + 36 + 4) = 2200, and viewportWidth is (int) (636 - 72.75) = 563.
        scrollRange = (int) (lastBarEnd + (exceedPadding - barWidth / 2) + scrollPadding);
        viewportWidth = (int) (chartWidth - barStartX);

        // Only before the first positioning: an offset that puts the newest bar just inside the
        // right edge, 1655.25 for the 30-day example, which puts the last bar at x = 541.5.
        if (scrollOffset < 0) {
            scrollOffset = (barStartX + (historyBeans.size()) * (barWidth + barGap) - chartRight
                    - (exceedPadding - barWidth / 2 - chartContentWidth) + dpToPx(1));
        }

        // Positions must exist before updateYMax, which picks the visible bars from barX, and the
        // labels must follow the new maxStep.
        updateBarPositions();
        updateYMax();
        updateAxisLabels();
        isAnimating = false;
        invalidate();
    }
}
