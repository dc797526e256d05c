/*
 * Draws a single bar of a histogram. A grey outline shows the full-height column with a round cap,
 * a filled column rises to ratio times the maximum height, and a text label sits above the fill.
 * onSizeChanged records the size and maximum height that onDraw and setSelect use, so both need a
 * layout pass first. Callers set the ratio and text, then call startAnimation. It grows the fill
 * for 300 ms and then fades the label in for 300 ms. setSelect swaps the solid fill for a
 * gradient.
 */
package com.vivo.health.sport.view;

import com.vivo.health.weeklysport.WeeklySportHistogramView;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.health.sport.R;
import com.vivo.health.sport.utils.DensityUtil;

/**
 * 一根柱的view
 */
public class ColumnView extends View {
    private WeeklySportHistogramView.HistogramEntity data;
    /**
     * 70% of the view height, leaving the upper 30% for the round cap and the label.
     */
    private int barMaxHeight;
    /**
     * Current fill height in pixels, driven from 0 to barMaxHeight * ratio by startAnimation.
     */
    private int animatedHeight;
    /**
     * Fraction of barMaxHeight the bar reaches; 0 hides the fill entirely.
     */
    private float ratio;
    private float padding;
    /**
     * Width factor of the bar relative to a third of the view width; 1 gives exactly the middle
     * third.
     */
    private float horizonRatio;

    private String showText;
    private Paint textPaint;
    private Paint fillPaint;
    private Paint strokePaint;
    private Path path;
    private RectF rect;

    private int viewWidth;
    private int viewHeight;

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public ColumnView(Context context) {
        super(context);
        this.animatedHeight = 0;
        this.padding = 0f;
        this.showText = "";
        this.ratio = 0f;
        this.horizonRatio = 1f;
        init(context, null);
    }

    public ColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animatedHeight = 0;
        this.padding = 0f;
        this.showText = "";
        this.ratio = 0f;
        this.horizonRatio = 1f;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.parseColor("#D8D8D8"));
        strokePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        path = new Path();
        rect = new RectF();

        int columnColor = 0xFF3F51B5;

        if (attrs != null) {
            // Reads the column_color attribute, falling back to the same default colour, and
            // recycles the TypedArray once the value is read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColumnView);
            columnColor = a.getColor(R.styleable.ColumnView_column_color, 0xFF3F51B5);

            a.recycle();
        }

        setColumnColor(columnColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        int resultW = wSize;
        int resultH = hSize;

        if (wMode == MeasureSpec.AT_MOST) {
            // Under AT_MOST the width becomes 50 dp whatever the limit; the height is always taken
            // as given.
            resultW = dipToPx(50);
        }

        setMeasuredDimension(resultW, resultH);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.barMaxHeight = (int) (h * 0.7);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is centred and spans horizonRatio times a third of the width. With a width of
        // 90, ratio 1 gives 30 to 60 and ratio 1.5 gives 22.5 to 67.5. viewWidth * 2 / 3 is
        // integer division, so a width of 100 gives 66.
        float left = (1 - (horizonRatio - 1)/2 ) * viewWidth * 1.0f / 3;
        float right = viewWidth * 2 / 3 + (horizonRatio - 1)/2 * viewWidth * 1.0f/3 ;
        float w = right - left;
        // 背景色
        rect.set(left, viewHeight - barMaxHeight - w, right, viewHeight - barMaxHeight);
        path.moveTo(left, viewHeight);
        path.lineTo(left, viewHeight - barMaxHeight);
        path.arcTo(rect, 180f, 180f);
        path.lineTo(right, viewHeight);
        canvas.drawPath(path, strokePaint);
        path.reset();

        if (ratio != 0) {
            // 动画绘制
            rect.set(left, viewHeight - animatedHeight - w/2f, right, viewHeight - animatedHeight + w/2f);
            path.moveTo(left, viewHeight);
            path.lineTo(left, viewHeight - animatedHeight + w/2f);
            path.arcTo(rect, 180f, 180f);
            path.lineTo(right, viewHeight);
            path.close();

            canvas.drawPath(path, fillPaint);
            path.reset();
        }

        if (showText != null) {
            // 文字绘制在柱顶上方
            float textX = left + (w - textPaint.measureText(showText)) / 2f;
            float textY = viewHeight - animatedHeight - w / 2f - padding;
            canvas.drawText(showText, textX, textY, textPaint);
        }

    }

    public void startAnimation() {
        // Hides the label until the height animation ends and the alpha animator fades it in.
        textPaint.setAlpha(0);

        // ratio is read now, so setRatio must come before this call; a later change takes effect
        // only on the next start.
        ValueAnimator heightAnimator = ValueAnimator.ofFloat(0, ratio);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                animatedHeight = (int) (barMaxHeight * value);
                invalidate();
            }
        });
        heightAnimator.setDuration(300);

        ValueAnimator alphaAnimator = ValueAnimator.ofInt(0, 255);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                textPaint.setAlpha(alpha);
                invalidate();
            }
        });
        alphaAnimator.setDuration(300);

        AnimatorSet animSet = new AnimatorSet();
        // Runs in sequence, height first, so the label appears only once the bar has reached its
        // height, about 600 ms in total.
        animSet.play(heightAnimator).before(alphaAnimator);

        animSet.start();
    }

    protected int dipToPx(int dip) {
        return DensityUtil.dip2px(getContext(), dip);
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        // Changing the colour also resets alpha to 0, so the label stays invisible until
        // startAnimation fades it back in.
        textPaint.setAlpha(0);
    }

    public void setColumnColor(int columnColor) {
        fillPaint.setColor(columnColor);
        // The label uses the bar colour, and both are set together.
        setTextColor(columnColor);
    }

    public void setSelect(boolean isSelect) {
        if (isSelect) {
            // The gradient runs from the bar's bottom-left to the top-right of its final height
            // (barMaxHeight * ratio), not its animated height. Before layout, the width and height
            // are 0, so the gradient has no extent.
            Shader shader = new LinearGradient(
                    (1 - (horizonRatio - 1)/2 ) * viewWidth * 1.0f / 3, viewHeight,
                    viewWidth * 2 / 3 + (horizonRatio - 1)/2 * viewWidth * 1.0f/3, viewHeight - barMaxHeight * ratio,
                    0xFF5286EB, 0xFFAA8CF9, Shader.TileMode.CLAMP);
            fillPaint.setShader(shader);
        } else {
            fillPaint.setShader(null);
        }
        invalidate();
    }

    public void setData(WeeklySportHistogramView.HistogramEntity data) {
        this.data = data;
    }

    public WeeklySportHistogramView.HistogramEntity getData() {
        return data;
    }

    public void setHorizonRatio(float horizonRatio) {
        this.horizonRatio = horizonRatio;
    }
}
