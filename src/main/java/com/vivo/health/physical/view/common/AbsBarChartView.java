package com.vivo.health.physical.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A paged bar chart of points in time (P), oldest first. It shows one page of columns (24 hours, 7
 * days, a month's days or 12 months, by {@link #getMChartType()}), the last of them at
 * {@link #getMAlignIndex()}; a swipe turns to the earlier or later page, and asks the
 * {@link OnDataLoadListener} for older points when the oldest page is reached. A tap selects a
 * column ({@link OnColumnSelectListener}), a second tap or {@link #dismissSelection()} clears it.
 * The scale fits the page (and the target, when {@link #getHasTargetLine()}); the target is drawn as
 * a dashed line. Subclasses tell the time and value of a point and build its column.
 */
public abstract class AbsBarChartView<P, C extends ColumnData> extends View {

    /** Load states of {@link #notifyLoadState(int)}. */
    public static final int LOAD_STATE_IDLE = 0;
    public static final int LOAD_STATE_LOADING = 1;
    public static final int LOAD_STATE_NO_MORE = 2;
    public static final int LOAD_STATE_FAILED = 3;

    public interface OnDataLoadListener<P> {
        /** The chart wants its data again (for example back on screen). */
        default void onLoadDataRequested() {
        }

        /** The oldest page is shown; points before firstData are wanted. */
        void onLoadPrePage(int alignIndex, P firstData);

        /** The newest page is shown and a later one was asked for. */
        void onLoadNextPage(int alignIndex, int lastIndex, P lastData);

        /** The page shown changed: its points, whether it is the oldest or the newest. */
        void onPageShown(List<P> shownList, boolean isFirstPage, boolean isLastPage, boolean byScroll);
    }

    public interface OnDataLoadListenerV2<P> {
        void onLoadPrePage(View view, int alignIndex, P firstData);

        void onLoadNextPage(View view, int alignIndex, int lastIndex, P lastData);

        default void onPageShown(View view, List<P> shownList, boolean isFirstPage, boolean isLastPage,
                                 boolean afterScroll) {
            onShownListChanged(view, shownList, isFirstPage, isLastPage, afterScroll);
        }

        default void onShownListChanged(View view, List<P> shownList, boolean isFirstPage,
                                        boolean isLastPage, boolean afterScroll) {
        }
    }

    public interface OnColumnSelectListener<C, P> {
        void onColumnSelect(int selectedIndex, C selectedColumnData, P selectedRealData, float xAlignParent);

        void onColumnDismiss();
    }

    public interface OnColumnSelectListenerV2<C, P> {
        void onColumnSelected(View view, int selectedIndex, C selectedColumnData, P selectedRealData,
                              float xAlignParent);

        void onColumnDismiss(View view);
    }

    private final List<P> data = new ArrayList<>();
    private final List<C> columns = new ArrayList<>();
    private OnDataLoadListener<P> mOnDataLoadListener;
    private OnDataLoadListenerV2<P> mOnDataLoadListenerV2;
    private OnColumnSelectListener<C, P> mOnColumnSelectListener;
    private OnColumnSelectListenerV2<C, P> mOnColumnSelectListenerV2;
    private boolean hasTargetLine;
    private float mTargetValue;
    private int mChartType;
    private int mSelectedIndex = -1;
    private int mAlignIndex = -1;
    private boolean firstSelectToday;
    private boolean hasDefaultData;
    private int loadState = LOAD_STATE_IDLE;
    private float scaleMax = 1f;
    private int yLineCount = 3;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF chartRect = new RectF();
    private final RectF barRect = new RectF();
    private final int touchSlop;
    private float downX;
    private float downY;

    public AbsBarChartView(Context context) {
        this(context, null);
    }

    public AbsBarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gridPaint.setColor(Color.parseColor("#1A000000"));
        gridPaint.setStrokeWidth(dp(1));
        targetPaint.setStyle(Paint.Style.STROKE);
        targetPaint.setStrokeWidth(dp(1));
        targetPaint.setPathEffect(new DashPathEffect(new float[]{dp(4), dp(4)}, 0));
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        selectPaint.setColor(Color.parseColor("#14000000"));
    }

    // ---- what a subclass tells about its points ----

    /** The time of the column of point (its start). */
    protected abstract long getTimestamp(P point);

    /** The value drawn for point. */
    protected abstract float getValue(P point);

    /** The column of point, at index in the chart's data. */
    protected abstract C createColumnData(int index, P point);

    /** The colour of the bars, bottom part first. */
    protected abstract int[] getColumnColors();

    /** The columns of a page of this chart type. */
    protected int getPageSize() {
        switch (mChartType) {
            case 1:
                return 7;
            case 2:
                return 31;
            case 3:
                return 12;
            default:
                return 24;
        }
    }

    /** Whether the parts of the columns are drawn as lines (one per part) instead of bars. */
    protected boolean isLineChart() {
        return false;
    }

    /** The label under the column of point, or null for none. */
    protected String getXLabel(P point, int indexInPage) {
        long time = getTimestamp(point);
        switch (mChartType) {
            case 1:
                return new SimpleDateFormat("EEE", Locale.getDefault()).format(new Date(time));
            case 2:
                return indexInPage % 7 == 0 ? new SimpleDateFormat("M/d", Locale.getDefault()).format(new Date(time)) : null;
            case 3:
                return indexInPage % 3 == 0 ? new SimpleDateFormat("M", Locale.getDefault()).format(new Date(time)) : null;
            default:
                return indexInPage % 6 == 0 ? new SimpleDateFormat("H", Locale.getDefault()).format(new Date(time)) : null;
        }
    }

    // ---- properties ----

    public OnDataLoadListener<P> getMOnDataLoadListener() {
        return mOnDataLoadListener;
    }

    public void setMOnDataLoadListener(OnDataLoadListener<P> listener) {
        mOnDataLoadListener = listener;
    }

    public void setMOnDataLoadListenerV2(OnDataLoadListenerV2<P> listener) {
        mOnDataLoadListenerV2 = listener;
    }

    public void setOnDataLoadListenerV2(OnDataLoadListenerV2<P> listener) {
        mOnDataLoadListenerV2 = listener;
    }

    public OnColumnSelectListener<C, P> getMOnColumnSelectListener() {
        return mOnColumnSelectListener;
    }

    public void setMOnColumnSelectListener(OnColumnSelectListener<C, P> listener) {
        mOnColumnSelectListener = listener;
    }

    public void setOnColumnSelectListenerV2(OnColumnSelectListenerV2<C, P> listener) {
        mOnColumnSelectListenerV2 = listener;
    }

    public boolean getHasTargetLine() {
        return hasTargetLine;
    }

    public void setHasTargetLine(boolean hasTargetLine) {
        this.hasTargetLine = hasTargetLine;
        checkYLinesCntAndScale();
    }

    public float getMTargetValue() {
        return mTargetValue;
    }

    public void setMTargetValue(float targetValue) {
        mTargetValue = targetValue;
        invalidate();
    }

    public int getMChartType() {
        return mChartType;
    }

    public void setMChartType(int chartType) {
        if (mChartType != chartType) {
            mChartType = chartType;
            mSelectedIndex = -1;
            rebuildPage();
        }
    }

    /** The selected column within the page shown, -1 for none. */
    public int getMSelectedIndex() {
        return mSelectedIndex;
    }

    public void setMSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
        invalidate();
    }

    /** The index in the data of the last column shown, -1 without data. */
    public int getMAlignIndex() {
        return mAlignIndex;
    }

    public boolean getFirstSelectToday() {
        return firstSelectToday;
    }

    public boolean isFirstSelectToday() {
        return firstSelectToday;
    }

    /** Selects today's column once data with today arrives. */
    public void setFirstSelectToday(boolean firstSelectToday) {
        this.firstSelectToday = firstSelectToday;
    }

    /**
     * Whether the points held are cached ones shown until the real data arrives: the next points
     * added replace them.
     */
    public boolean getHasDefaultData() {
        return hasDefaultData;
    }

    public void setHasDefaultData(boolean hasDefaultData) {
        this.hasDefaultData = hasDefaultData;
    }

    public void setDefaultData(boolean defaultData) {
        this.hasDefaultData = defaultData;
    }

    /** The points of the page shown, oldest first. */
    public List<P> getCurShownList() {
        if (mAlignIndex < 0 || data.isEmpty()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(data.subList(pageStart(), mAlignIndex + 1));
    }

    // ---- data ----

    /**
     * Sets the points (oldest first). replace drops the points held; otherwise they are added to
     * those held. alignTime above 0 shows the page ending at the column of that time; -1 keeps the
     * page shown (the newest one at first). selectIndex selects a column of the page (-1 none).
     */
    public void setChartData(List<P> points, int selectIndex, boolean replace, long alignTime) {
        long keepTime = mAlignIndex >= 0 && mAlignIndex < data.size() ? getTimestamp(data.get(mAlignIndex)) : -1;
        if (replace) {
            data.clear();
        }
        if (points != null) {
            for (P point : points) {
                int existing = indexOfTime(getTimestamp(point));
                if (existing >= 0) {
                    data.set(existing, point);
                } else {
                    data.add(point);
                }
            }
        }
        Collections.sort(data, (a, b) -> Long.compare(getTimestamp(a), getTimestamp(b)));
        if (alignTime > 0) {
            mAlignIndex = indexAtOrBefore(alignTime);
        } else if (keepTime >= 0) {
            mAlignIndex = indexAtOrBefore(keepTime);
        } else {
            mAlignIndex = data.size() - 1;
        }
        if (mAlignIndex < 0 && !data.isEmpty()) {
            mAlignIndex = Math.min(getPageSize(), data.size()) - 1;
        }
        if (mSelectedIndex >= 0 && selectIndex < 0) {
            notifyDismiss();
        }
        mSelectedIndex = selectIndex;
        rebuildPage();
        notifyPageShown(false);
        if (firstSelectToday) {
            selectToday();
        } else if (mSelectedIndex >= 0) {
            notifySelected();
        }
    }

    /** The same as {@link #setChartData(List, int, boolean, long)}. */
    public void setData(List<P> points, int selectIndex, boolean replace, long alignTime) {
        setChartData(points, selectIndex, replace, alignTime);
    }

    /** Adds points as {@link #setChartData(List, int, boolean, long)} does. */
    public void addData(List<P> points, int selectIndex, boolean replace, long alignTime) {
        setChartData(points, selectIndex, replace, alignTime);
    }

    /** Adds points, keeping the page shown; cached points held are replaced. */
    public void addData(List<P> points) {
        setChartData(points, -1, hasDefaultData, -1);
        hasDefaultData = false;
    }

    /** Shows the page ending at the column of columnTime again (-1 keeps the page shown). */
    public void notifyData(long columnTime) {
        if (columnTime > 0) {
            scrollToTime(columnTime);
        } else {
            refresh();
        }
        if (firstSelectToday) {
            selectToday();
        }
    }

    /** Shows the newest page, today's. */
    public void autoSwipeToToday(boolean smooth) {
        if (data.isEmpty()) {
            return;
        }
        moveTo(data.size() - 1, smooth);
    }

    /** Shows the page ending at the column of time. */
    public void scrollToColumnTime(long time) {
        scrollToTime(time);
    }

    /** Tells the listener where the selected column is again, for its pop-up to follow. */
    public void layoutPopupView() {
        notifySelected();
    }

    /** Forgets a page request still waiting for its data. */
    public void cancelPendingTasks() {
        if (loadState == LOAD_STATE_LOADING) {
            loadState = LOAD_STATE_IDLE;
        }
    }

    public void clean() {
        release();
    }

    /** Drops all points. */
    public void clearChartData() {
        data.clear();
        columns.clear();
        mAlignIndex = -1;
        mSelectedIndex = -1;
        invalidate();
    }

    /** Shows the page ending at the column of time. */
    public void scrollToTime(long time) {
        if (data.isEmpty()) {
            return;
        }
        int index = indexAtOrBefore(time);
        if (index < 0) {
            index = 0;
        }
        moveTo(index, false);
    }

    /** Shows the page ending stepsBack columns before the newest one. */
    public void scrollToIndex(int stepsBack) {
        if (data.isEmpty()) {
            return;
        }
        moveTo(Math.max(0, data.size() - 1 - Math.max(0, stepsBack)), false);
    }

    public void notifyLoadState(int state) {
        loadState = state;
    }

    /** Recomputes the scale, for example after the target changed. */
    public void checkYLinesCntAndScale() {
        float max = 0f;
        for (C column : columns) {
            if (isLineChart()) {
                for (float part : column.getSegments()) {
                    max = Math.max(max, part);
                }
            } else {
                max = Math.max(max, column.getValue());
            }
        }
        if (hasTargetLine) {
            max = Math.max(max, mTargetValue);
        }
        scaleMax = niceScale(max);
        yLineCount = 3;
        invalidate();
    }

    // ---- selection ----

    /** Clears the selected column and tells the listener. */
    public void dismissSelection() {
        if (mSelectedIndex >= 0) {
            mSelectedIndex = -1;
            invalidate();
            notifyDismiss();
        }
    }

    public void dismissSelectedColumn() {
        dismissSelection();
    }

    /** The pop-up of the selected column was tapped: it closes. */
    public void onPopViewClick() {
        dismissSelection();
    }

    public void dismiss() {
        dismissSelection();
    }

    public void clearSelection() {
        dismissSelection();
    }

    /** Clears the selected column without telling the listener. */
    public void resetSelection() {
        mSelectedIndex = -1;
        invalidate();
    }

    // ---- life cycle ----

    public void relayout() {
        requestLayout();
        invalidate();
    }

    /** Tells the listener of the page shown again. */
    public void refresh() {
        rebuildPage();
        notifyPageShown(false);
    }

    /** Back on screen: the data is asked for again when needed. */
    public void refreshOnResume(boolean needRefresh) {
        if (needRefresh && mOnDataLoadListener != null) {
            mOnDataLoadListener.onLoadDataRequested();
        } else {
            refresh();
        }
    }

    /** Shows the page again with the values changed by param (unused by the base). */
    public void refreshData(Object param) {
        refresh();
    }

    /** Drops the data and the listeners. */
    public void release() {
        clearChartData();
        mOnDataLoadListener = null;
        mOnDataLoadListenerV2 = null;
        mOnColumnSelectListener = null;
        mOnColumnSelectListenerV2 = null;
    }

    public void recycle() {
        release();
    }

    public void destroy() {
        release();
    }

    // ---- internals ----

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int indexOfTime(long time) {
        for (int i = 0; i < data.size(); i++) {
            if (getTimestamp(data.get(i)) == time) {
                return i;
            }
        }
        return -1;
    }

    private int indexAtOrBefore(long time) {
        int found = -1;
        for (int i = 0; i < data.size(); i++) {
            if (getTimestamp(data.get(i)) <= time) {
                found = i;
            } else {
                break;
            }
        }
        return found;
    }

    private int pageStart() {
        return Math.max(0, mAlignIndex - getPageSize() + 1);
    }

    private void rebuildPage() {
        columns.clear();
        if (mAlignIndex >= 0) {
            for (int i = pageStart(); i <= mAlignIndex && i < data.size(); i++) {
                columns.add(createColumnData(i, data.get(i)));
            }
        }
        checkYLinesCntAndScale();
    }

    private void moveTo(int alignIndex, boolean byScroll) {
        mAlignIndex = Math.max(0, Math.min(alignIndex, data.size() - 1));
        if (mSelectedIndex >= 0) {
            mSelectedIndex = -1;
            notifyDismiss();
        }
        rebuildPage();
        notifyPageShown(byScroll);
    }

    private void turnPage(boolean older) {
        if (data.isEmpty()) {
            return;
        }
        if (older) {
            if (pageStart() == 0) {
                requestOlder();
                return;
            }
            moveTo(pageStart() - 1, true);
            if (pageStart() == 0) {
                requestOlder();
            }
        } else {
            if (mAlignIndex >= data.size() - 1) {
                P last = data.get(data.size() - 1);
                if (mOnDataLoadListener != null) {
                    mOnDataLoadListener.onLoadNextPage(mAlignIndex, data.size() - 1, last);
                }
                if (mOnDataLoadListenerV2 != null) {
                    mOnDataLoadListenerV2.onLoadNextPage(this, mAlignIndex, data.size() - 1, last);
                }
                return;
            }
            moveTo(Math.min(data.size() - 1, mAlignIndex + getPageSize()), true);
        }
    }

    private void requestOlder() {
        if (loadState == LOAD_STATE_NO_MORE || loadState == LOAD_STATE_LOADING) {
            return;
        }
        P first = data.get(0);
        if (mOnDataLoadListener != null) {
            mOnDataLoadListener.onLoadPrePage(mAlignIndex, first);
        }
        if (mOnDataLoadListenerV2 != null) {
            mOnDataLoadListenerV2.onLoadPrePage(this, mAlignIndex, first);
        }
    }

    private void notifyPageShown(boolean byScroll) {
        List<P> shown = getCurShownList();
        boolean isFirst = mAlignIndex < 0 || pageStart() == 0;
        boolean isLast = mAlignIndex >= data.size() - 1;
        if (mOnDataLoadListener != null) {
            mOnDataLoadListener.onPageShown(shown, isFirst, isLast, byScroll);
        }
        if (mOnDataLoadListenerV2 != null) {
            mOnDataLoadListenerV2.onPageShown(this, shown, isFirst, isLast, byScroll);
        }
    }

    private void selectToday() {
        long now = System.currentTimeMillis();
        for (int i = columns.size() - 1; i >= 0; i--) {
            if (getTimestamp(data.get(columns.get(i).getIndex())) <= now) {
                firstSelectToday = false;
                mSelectedIndex = i;
                invalidate();
                notifySelected();
                return;
            }
        }
    }

    private float columnCenter(int indexInPage) {
        float slot = chartRect.width() / Math.max(1, getPageSize());
        return chartRect.left + slot * (indexInPage + 0.5f);
    }

    private void notifySelected() {
        if (mSelectedIndex < 0 || mSelectedIndex >= columns.size()) {
            return;
        }
        C column = columns.get(mSelectedIndex);
        P point = data.get(column.getIndex());
        float x = getLeft() + columnCenter(mSelectedIndex);
        if (mOnColumnSelectListener != null) {
            mOnColumnSelectListener.onColumnSelect(mSelectedIndex, column, point, x);
        }
        if (mOnColumnSelectListenerV2 != null) {
            mOnColumnSelectListenerV2.onColumnSelected(this, mSelectedIndex, column, point, x);
        }
    }

    private void notifyDismiss() {
        if (mOnColumnSelectListener != null) {
            mOnColumnSelectListener.onColumnDismiss();
        }
        if (mOnColumnSelectListenerV2 != null) {
            mOnColumnSelectListenerV2.onColumnDismiss(this);
        }
    }

    private static float niceScale(float max) {
        if (max <= 0f) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(max)));
        double[] steps = {1, 2, 2.5, 5, 10};
        for (double step : steps) {
            if (max <= step * magnitude) {
                return (float) (step * magnitude);
            }
        }
        return (float) (10 * magnitude);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float labelHeight = labelPaint.getFontSpacing() + dp(4);
        float scaleWidth = labelPaint.measureText(formatScale(scaleMax)) + dp(6);
        chartRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight() - scaleWidth,
                getHeight() - getPaddingBottom() - labelHeight);
        if (chartRect.width() <= 0 || chartRect.height() <= 0) {
            return;
        }
        for (int i = 0; i < yLineCount; i++) {
            float y = chartRect.bottom - chartRect.height() * i / (yLineCount - 1f);
            canvas.drawLine(chartRect.left, y, chartRect.right, y, gridPaint);
            canvas.drawText(formatScale(scaleMax * i / (yLineCount - 1f)), chartRect.right + dp(4),
                    y - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);
        }
        float slot = chartRect.width() / Math.max(1, getPageSize());
        float barWidth = Math.max(dp(2), slot / 2);
        int[] colors = getColumnColors();
        boolean line = isLineChart();
        float[] previousX = null;
        float[] previousY = null;
        for (int i = 0; i < columns.size(); i++) {
            C column = columns.get(i);
            float center = columnCenter(i);
            if (i == mSelectedIndex) {
                canvas.drawRect(center - slot / 2, chartRect.top, center + slot / 2, chartRect.bottom, selectPaint);
            }
            float bottom = chartRect.bottom;
            float[] segments = column.getSegments();
            if (line) {
                if (previousX == null) {
                    previousX = new float[segments.length];
                    previousY = new float[segments.length];
                }
                for (int s = 0; s < segments.length && s < previousX.length && s < Math.max(1, colors.length); s++) {
                    float y = chartRect.bottom - chartRect.height() * Math.min(1f, Math.max(0f, segments[s]) / scaleMax);
                    barPaint.setColor(colors.length == 0 ? Color.GRAY : colors[Math.min(s, colors.length - 1)]);
                    barPaint.setStrokeWidth(dp(2));
                    if (i > 0) {
                        canvas.drawLine(previousX[s], previousY[s], center, y, barPaint);
                    }
                    canvas.drawCircle(center, y, dp(2), barPaint);
                    previousX[s] = center;
                    previousY[s] = y;
                    bottom = Math.min(bottom, y);
                }
            } else {
                for (int s = 0; s < segments.length; s++) {
                    float height = chartRect.height() * Math.max(0f, segments[s]) / scaleMax;
                    if (height <= 0f) {
                        continue;
                    }
                    barPaint.setColor(colors.length == 0 ? Color.GRAY : colors[Math.min(s, colors.length - 1)]);
                    barRect.set(center - barWidth / 2, bottom - height, center + barWidth / 2, bottom);
                    canvas.drawRect(barRect, barPaint);
                    bottom -= height;
                }
            }
            column.getBounds().set(center - barWidth / 2, bottom, center + barWidth / 2, chartRect.bottom);
            String label = getXLabel(data.get(column.getIndex()), i);
            if (label != null) {
                float textWidth = labelPaint.measureText(label);
                canvas.drawText(label, center - textWidth / 2, chartRect.bottom + dp(2) - labelPaint.ascent(), labelPaint);
            }
        }
        if (hasTargetLine && mTargetValue > 0f) {
            targetPaint.setColor(colors.length == 0 ? Color.GRAY : colors[0]);
            float y = chartRect.bottom - chartRect.height() * Math.min(1f, mTargetValue / scaleMax);
            canvas.drawLine(chartRect.left, y, chartRect.right, y, targetPaint);
        }
    }

    private static String formatScale(float value) {
        if (value == Math.round(value)) {
            return String.valueOf(Math.round(value));
        }
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) > touchSlop * 4 && Math.abs(dx) > Math.abs(dy)) {
                    boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
                    turnPage(rtl ? dx < 0 : dx > 0);
                } else if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                    onTap(event.getX());
                    performClick();
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onTap(float x) {
        if (columns.isEmpty() || chartRect.width() <= 0) {
            return;
        }
        float slot = chartRect.width() / Math.max(1, getPageSize());
        int index = (int) ((x - chartRect.left) / slot);
        if (index < 0 || index >= columns.size() || index == mSelectedIndex) {
            dismissSelection();
            return;
        }
        mSelectedIndex = index;
        invalidate();
        notifySelected();
    }
}
