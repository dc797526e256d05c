/*
 * Draws a circular step-progress ring: a stroked outer background ring, a filled inner disc, and,
 * once a goal is set, a gradient arc whose sweep grows with the share of the goal reached, plus a
 * dot at the arc's end. init reads the colors from XML attributes, builds the paints and fixes
 * both radii in pixels. The two setters store step counts and call invalidate, so onDraw repaints
 * from the current fields.
 */
package com.vivo.health.sport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.health.sport.R;
import com.vivo.health.sport.utils.DensityUtil;

/**
 * 运动记录主页自定义圆形View
 * <p>
 * 内圆颜色、外圆背景色，外圆弧形的起始色、终止色、背景色可通过属性设置，目标步数可通过方法设置
 * <p>
 */
public class SportCircleView extends View {

    private final String logTag = SportCircleView.class.getSimpleName();

    /**
     * 非动态属性
     */
    private float innerRadius;
    /**
     * Both radii are fixed once in init from the sport_circle_width dimension, not from the
     * measured view size.
     */
    private float outerRadius;
    private Paint insideBgPaint;
    private Paint outsideBgPaint;
    private Paint arcPaint;
    private Paint dotPaint;


    /**
     * 可设置属性
     */
    private int insideBgColor;
    private int outsideBgColor;
    private int arcStartColor;
    private int arcEndColor;
    private int arcBgColor;

    /**
     * 动态属性
     */
    private int currentStep;
    /**
     * Zero or negative hides the arc and dot entirely.
     */
    private int aimsStep;


    public SportCircleView(Context context) {
        super(context, null);
        // With no attributes the color fields keep their default 0, which Paint draws as fully
        // transparent.
        init(null);
    }

    public SportCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.sport_color_circle);
            insideBgColor = a.getColor(R.styleable.sport_color_circle_inside_bg_circle_color, Color.parseColor("#52FFFFFF"));
            outsideBgColor = a.getColor(R.styleable.sport_color_circle_outside_bg_circle_color, Color.parseColor("#29FFFFFF"));
            arcStartColor = a.getColor(R.styleable.sport_color_circle_arc_start_color, Color.parseColor("#23BDF2"));
            arcEndColor = a.getColor(R.styleable.sport_color_circle_arc_end_color, Color.parseColor("#2875F4"));
            arcBgColor = a.getColor(R.styleable.sport_color_circle_arc_bg_color, Color.parseColor("#80FFFFFF"));
            // Recycling frees the TypedArray, so all values must be read before this line.
            a.recycle();
        }

        // 外圈背景初始化
        outsideBgPaint = new Paint();
        outsideBgPaint.setAntiAlias(true);
        outsideBgPaint.setColor(outsideBgColor);
        outsideBgPaint.setStyle(Paint.Style.STROKE);
        outsideBgPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 12.0F));

        // 外圈绿环初始化
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcStartColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 12.0F));
        arcPaint.setStrokeJoin(Paint.Join.ROUND);//让绘制的弧形和直线边界圆滑
        arcPaint.setStrokeCap(Paint.Cap.ROUND);//让弧形两端带圆弧边界，而不是平直边界

        // 绿环上的小圆点初始化
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.parseColor("#CCEEEEEE"));
        dotPaint.setStyle(Paint.Style.FILL);

        // 内圈背景初始化
        insideBgPaint = new Paint();
        insideBgPaint.setAntiAlias(true);
        insideBgPaint.setColor(insideBgColor);
        insideBgPaint.setStyle(Paint.Style.FILL);

        // 初始化圆半径 单位：px
        outerRadius = getContext().getResources().getDimension(R.dimen.sport_circle_width) / 2f - outsideBgPaint.getStrokeWidth() / 2f;
        // Sits a full stroke plus an 8dp gap inside the edge, so the disc never touches the ring.
        innerRadius = getContext().getResources().getDimension(R.dimen.sport_circle_width) / 2f - outsideBgPaint.getStrokeWidth() - DensityUtil.dip2px(getContext(), 8.0F);

    }


    /**
     * 设置目标步数
     *
     * @param aimsStep 目标步数
     */
    public void setAimsStep(int aimsStep) {
        this.aimsStep = aimsStep;
        invalidate();
    }

    /**
     * 设置当前步数
     *
     * @param currentStep 当前步数
     */
    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制圆形背景
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, outsideBgPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, insideBgPaint);

        // 1、目标步数小于等于0则只绘制背景(无绿色圆弧)
        // 2、目标步数大于0：（1）当前步数为0，不绘制绿色圆弧
        //                  (2) 当前步数大于0，绘制绿色圆弧到对应角度，绘制白点
        if (aimsStep > 0) {
            // The bounds come from getWidth alone for both axes, centered on the outer ring's
            // path.
            RectF rectF = new RectF(
                    (getWidth() / 2 - outerRadius),
                    (getWidth() / 2 - outerRadius),
                    (getWidth() / 2 + outerRadius),
                    (getWidth() / 2 + outerRadius));
            // The gradient runs horizontally across the full view width, from the start color on
            // the left to the end color on the right.
            LinearGradient shader = new LinearGradient(0, 0, getWidth(), 0, new int[]{arcStartColor, arcEndColor}, null, Shader.TileMode.REPEAT);
            arcPaint.setShader(shader);
            // 绘制绿色圆弧
            canvas.drawArc(rectF, 95, getAngle(), false, arcPaint);

            if (currentStep > 0) {
                // 绘制步数终点圆
                double radian = (getAngle() + 184) * Math.PI / 180;
                float x = (float) Math.sin(radian);
                float y = (float) Math.cos(radian);
                // The dot radius of 6 is raw pixels, not density-scaled.
                canvas.drawCircle(getWidth() / 2 + rectF.width() / 2 * x, getWidth() / 2 - rectF.width() / 2 * y, 6, dotPaint);
            }
        }

    }


    /**
     * Called only while aimsStep is above 0, so the division cannot divide by zero.
     */
    private float getAngle() {
        if (currentStep == 0) {
            return 0;
        }
        float scale = currentStep / (float) aimsStep;
        // Capping at 350 rather than 360 degrees leaves a visible gap; 12000 of 10000 steps gives
        // 420, capped to 350, while 5000 of 10000 gives 175.
        float targetValue = 350;
        float angle = scale * targetValue;
        return angle >= targetValue ? targetValue : angle;
    }

}
