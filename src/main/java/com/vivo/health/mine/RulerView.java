/*
 * Draws a horizontal tick scale that the user drags or flings to choose a value under a fixed
 * center line. The position is one float, offset, kept between maxOffset and 0. Tick i is drawn at
 * center + offset + i * lineSpaceWidth, so the tick under the center has index -offset /
 * lineSpaceWidth. Drag moves and Scroller fling steps pass through applyDragOffset, which shifts
 * offset and reports the value; releasing or ending a fling passes through snapToNearest, which
 * rounds to a whole tick. Nothing is drawn until setRange sets the tick count and bounds.
 */
package com.vivo.health.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

public class RulerView extends View {

// --------------------------------------------默认值-----------------------------------------

    /**
     * selectorValue 当前选中值
     */
    private  float selectorValue = 50;
    /**
     * maxValue 刻度尺最大值
     */
    private  float maxValue = 200;
    /**
     * minValue 刻度尺最小值
     */
    private float minValue = 100;
    /**
     * perValue 每两条最小刻度之间的值
     */
    private float perValue = 1;
    /**
     * lineSpaceWidth 刻度间隔
     */
    private float lineSpaceWidth = 5;
    /**
     * lineWidth 最小刻度宽度
     */
    private float lineWidth = 4;
    /**
     * lineMaxHeight 最大刻度高度
     */
    private float lineMaxHeight = 420;
    /**
     * lineMidHeight 中间刻度高度
     */
    private float lineMidHeight = 30;
    /**
     * lineMinHeight 最小刻度高度
     */
    private float lineMinHeight = 17;
    /**
     * rulerTop 刻度尺离顶部位置
     */
    private float rulerTop = 20;
    /**
     * textMarginTop 刻度尺和文字的距离
     */
    private float textMarginTop = 10;
    /**
     * textSize 最大刻度值文字大小
     */
    private float textSize = 30;
    /**
     * alphaEnable 透明度渐变
     */
    private boolean alphaEnable = false;
    /**
     * lineColor 刻度尺的颜色
     */
    private int lineColor =  Color.GRAY;
    /**
     * textColor 刻度值颜色
     */
    private int textColor = Color.BLACK;
    /**
     * lineDensity 密度
     */
    private int lineDensity = 10;



// -----------------------------------------内部使用---------------------------------------------------
    /**
     *minFlingVelocity 惯性最小速度
     */
    private int minFlingVelocity;
    /**
     *viewWidth 视图宽度
     */
    private int viewWidth;
    /**
     *viewHeight 视图高度
     */
    private int viewHeight;
    /**
     *maxOffset 刻度尺移动的最大偏移值
     */
    private int maxOffset;
    /**
     *offset 滚动偏移
     */
    private float offset;
    /**
     *textHeight 文字高度
     */
    private float textHeight;
    /**
     *dragDelta 滚动偏移值
     */
    private int dragDelta;
    /**
     *lastTouchX 最后滑动的位置
     */
    private int lastTouchX;
    /**
     *totalLineCount 总刻度数
     */
    private int totalLineCount;
    /**
     *scroller 惯性滑动
     */
    private Scroller scroller;
    /**
     * velocityTracker 在用户滚动时监测当前速度。
     */
    private VelocityTracker velocityTracker;
    /**
     *linePaint 画笔
     */
    private Paint linePaint,textPaint,centerLinePaint;
    /**
     * Called on every drag step, fling step and snap, so it fires many times per gesture.
     */
    private OnValueChangeListener valueChangeListener;

    public RulerView(Context context){
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initAttributes(context,attrs);
    }

    /**
     * 获取自定义属性
     * @param context
     * @param attrs
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        // Fallback sizes are rounded raw pixels from myfloat, and XML attributes override them.
        // The four range values use literal defaults, and perValue is read without the tenfold
        // scaling that setRange applies.
        scroller=new Scroller(context);
        lineSpaceWidth=myfloat(25f);
        lineWidth=myfloat(2f);
        lineMaxHeight=myfloat(100f);
        lineMidHeight=myfloat(60f);
        lineMinHeight=myfloat(40f);
        textHeight=myfloat(40f);
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.RulerView);
        alphaEnable=typedArray.getBoolean(R.styleable.RulerView_alphaEnable,alphaEnable);
        lineSpaceWidth=typedArray.getDimension(R.styleable.RulerView_lineSpaceWidth,lineSpaceWidth);
        lineWidth=typedArray.getDimension(R.styleable.RulerView_lineWidth,lineWidth);
        lineMaxHeight=typedArray.getDimension(R.styleable.RulerView_lineMaxHeight,lineMaxHeight);
        lineMidHeight=typedArray.getDimension(R.styleable.RulerView_lineMidHeight,lineMidHeight);
        lineMinHeight=typedArray.getDimension(R.styleable.RulerView_lineMinHeight,lineMinHeight);
        lineColor=typedArray.getColor(R.styleable.RulerView_lineColor,lineColor);
        textSize=typedArray.getDimension(R.styleable.RulerView_textSize,textSize);
        textColor=typedArray.getColor(R.styleable.RulerView_textColor,textColor);
        textMarginTop=typedArray.getDimension(R.styleable.RulerView_textMarginTop,textMarginTop);
        selectorValue=typedArray.getFloat(R.styleable.RulerView_selectorValue,0f);
        minValue=typedArray.getFloat(R.styleable.RulerView_minValue,0f);
        maxValue=typedArray.getFloat(R.styleable.RulerView_maxValue,100);
        perValue=typedArray.getFloat(R.styleable.RulerView_perValue,0.1f);
        lineDensity=typedArray.getInteger(R.styleable.RulerView_lineDensity,lineDensity);
        typedArray.recycle();

        minFlingVelocity= ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        // Replaces the textHeight fallback with the ascent-to-descent height of the chosen text
        // size.
        textHeight=getTextHeight(textPaint);
        linePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);

        centerLinePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        centerLinePaint.setColor(Color.parseColor("#56CCC3"));
        centerLinePaint.setStrokeWidth(lineWidth*2);
    }



    private float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();

        return fm.descent - fm.ascent;
    }
    /**
     * perValue is stored in tenths, truncated. For example, setRange(170, 100, 250, 1) gives
     * perValue 10 and totalLineCount (2500 - 1000) / 10 + 1 = 151. With lineSpaceWidth 25 it gives
     * maxOffset -150 * 25 = -3750 and offset (100 - 170) / 10 * 25 * 10 = -1750, which puts tick
     * 70 (value 170) under the center.
     */
    public void setRange( float selectorValue, float minValue, float maxValue, float perValue) {
        this.selectorValue = selectorValue;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.perValue = (int)(perValue*10);
        totalLineCount = (int) ((this.maxValue*10 - this.minValue*10) / this.perValue)+1;
        maxOffset = (int) (-(totalLineCount - 1) * lineSpaceWidth);
        offset=(this.minValue - this.selectorValue) /this.perValue*lineSpaceWidth*10;
        Log.d("RulerView==","mOffset-"+this.offset+" mMaxOffset-"+this.maxOffset+"  mTotalLine-"+this.totalLineCount);
        invalidate();
        setVisibility(View.VISIBLE);
    }


    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.valueChangeListener = onValueChangeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are ignored so that the last real size is kept.
        if (w <= 0 || h <= 0){
            return ;
        }
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = viewWidth / 2;
        String text;
        canvas.translate(0, rulerTop);
        int alpha = 0;

        for (int i = 0; i < totalLineCount; i++) {
            float locate = center + this.offset + lineSpaceWidth * i;
            if(locate < 0){
                continue;
            }
            if(locate > viewWidth){
                continue;
            }
            float height;
            // With lineDensity 10, ticks 0, 10 and 20 are long and labelled, and ticks 5 and 15
            // are medium. lineDensity must be at least 2, since lineDensity / 2 is used as a
            // modulus.
            if (i % lineDensity == 0) {
                height = lineMaxHeight;
            } else if(i % (lineDensity/2) == 0){
                height=lineMidHeight;
            } else{
                height = lineMinHeight;
            }
            // 根据位置修改透明度，以达到渐变的效果
            if (alphaEnable) {
                // mul is 1 at the center and 0 at either edge. Halfway out it is 0.5, giving alpha
                // 255 * 0.25 = 63.
                float mul = 1 - Math.abs(locate-center) / center;
                alpha = (int)(255 * mul * mul);
                linePaint.setAlpha(alpha);
            }

            canvas.drawLine(locate, 0, locate, height, linePaint);
            // Each tick also draws the baseline back to the previous tick; tick 0 has no
            // predecessor, so its segment has zero length.
            if(i==0){
                canvas.drawLine(locate, 0, locate, 0, linePaint);
            }else{
                canvas.drawLine(locate, 0, locate-lineSpaceWidth, 0, linePaint);
            }
            if (i % lineDensity == 0) {
                // perValue / 10 undoes setRange's scaling: minValue 100, perValue 10 and i 20 give
                // label 120, truncated to an int.
                text = String.valueOf((int)(minValue + i * perValue/10));
                if (alphaEnable)
                    textPaint.setAlpha(alpha);
                canvas.drawText(text, locate - textPaint.measureText(text)/2, height + textMarginTop+textHeight, textPaint);
            }
        }
        canvas.translate(0, -rulerTop);
        // Drawn after undoing the translation, so it runs from the view's top to the bottom of the
        // tallest tick.
        canvas.drawLine(getWidth()/2, 0, getWidth()/2, lineMaxHeight+rulerTop, centerLinePaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int x = (int)event.getX();

        // One tracker is kept across gestures and fed every event, so startFling can read the
        // release speed.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Drop the scroll future animation.
                scroller.forceFinished(true);
                lastTouchX = x;
                dragDelta = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves left, which drives offset toward maxOffset and
                // the value up; lastTouchX is updated after the switch.
                dragDelta = lastTouchX - x;
                applyDragOffset();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // snapToNearest runs first. It resets lastTouchX to 0 to match the fling's start
                // at x 0, and its postInvalidate causes the draw that first calls computeScroll.
                snapToNearest();
                startFling();
                return false;
            }
            default: {
                break;
            }
        }

        lastTouchX = x;
        return true;
    }
    /**
     * 惯性滑动
     */
    private void startFling() {
        velocityTracker.computeCurrentVelocity(1000);//计算当前速度。 设置时间单位为1秒
        float xVelocity = velocityTracker.getXVelocity();// 水平速度
        // Slower releases keep the snapped value. The fling itself is unbounded; applyDragOffset's
        // clamp stops it at either end.
        if (Math.abs(xVelocity) > minFlingVelocity) {
            scroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }
    /**
     * 滑动停止后需要调用此方法
     */
    private void snapToNearest() {
        // The pending drag is applied and clamped first, which keeps the value within minValue to
        // maxValue.
        offset -= dragDelta;
        if(offset <= maxOffset){
            offset = maxOffset;
        }else if(offset >= 0){
            offset = 0;
        }
        lastTouchX = 0;
        dragDelta = 0;
        // Rounding and then rebuilding offset centers the nearest tick. With lineSpaceWidth 25,
        // minValue 100 and perValue 10, offset -1760 is 70.4 ticks and rounds to 70. That gives
        // value 170 and offset (100 - 170) * 10 / 10 * 25 = -1750.
        selectorValue= minValue+perValue*Math.round(Math.abs(offset)*1.0f/lineSpaceWidth)/10;
        offset=(minValue - selectorValue) *10/perValue*lineSpaceWidth;
        notifyValueChanged();
        postInvalidate();

    }

    /**
     * 滑动过程中调用此方法
     */
    private void applyDragOffset() {
        // dragDelta is cleared once applied, so no later call applies it twice.
        offset -= dragDelta ;
        dragDelta = 0;
        if(offset <= maxOffset){
            offset = maxOffset;
            dragDelta = 0;
            scroller.forceFinished(true);
        }else if(offset >= 0){
            offset = 0;
            dragDelta = 0;
            scroller.forceFinished(true);
        }
        // Only the value is rounded here, not offset, so the ruler moves smoothly while the
        // reported value steps by ticks.
        selectorValue= minValue+perValue*Math.round(Math.abs(offset)*1.0f/lineSpaceWidth)/10;
        notifyValueChanged();
        postInvalidate();
    }

    private void notifyValueChanged(){
        if(valueChangeListener != null)
            valueChangeListener.onValueChanged(selectorValue);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs on each draw while a fling is active; applyDragOffset's postInvalidate requests the
        // next frame until the scroller ends.
        if (scroller.computeScrollOffset()){
            // The fling's final position snaps to a tick; earlier steps apply the distance moved
            // since the previous step.
            if(scroller.getCurrX() == scroller.getFinalX()){
                snapToNearest();
            }else{
                int nowX = scroller.getCurrX();
                dragDelta = lastTouchX - nowX;
                applyDragOffset();
                lastTouchX = nowX;
            }
        }
    }

    public static int myfloat(float f){
        // Adds 0.5 and truncates, rounding positive values to whole pixels with no density
        // scaling: 2.6f gives 3.
        return (int) (1*f+0.5f);
    }

    public interface OnValueChangeListener {
        void onValueChanged(float value);
    }

}
