/*
 * Draws a step-progress ring inside a round badge: a background ring, a filled inner disc, and,
 * when a target is set, a gradient arc from the top whose sweep is step divided by target. The arc
 * is capped at one full turn. Colours, the ring stroke and the gap between ring and disc come from
 * XML attributes, and each has a default. The radii are worked out first from a dimension resource
 * and then again from the real view width on every draw. setStep and setAimsStep store the counts
 * and request a redraw.
 */
package com.vivo.health.main.widget;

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

import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.main.R;

/**
 * desc : 运动圆环
 */
public class SportCircleView extends View {

    private Paint arcPaint;
    private Paint bgRingPaint;
    private int step;
    private int insideBgColor;
    private float ringRadius;
    private float insideRadius;
    private Paint insideCirclePaint;
    private int outsideBgColor;
    private int aimsStep;
    private Paint centerPaint;
    private int arcStartColor;
    private int arcEndColor;
    private int arcBgColor;
    private float insideOutsideSpace;
    private float arcStrokeWidth;

    private final String TAG = SportCircleView.class.getSimpleName();

    /**
     * Without attributes the colour fields stay 0, which is fully transparent, and the stroke
     * width and gap stay 0.
     */
    public SportCircleView(Context context) {
        super(context, null);
        initAttrs(null);
    }

    public SportCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.sport_color_circle);
            insideBgColor = typedArray.getColor(R.styleable.sport_color_circle_inside_bg_circle_color,
                    Color.parseColor("#52FFFFFF"));
            outsideBgColor = typedArray.getColor(R.styleable.sport_color_circle_outside_bg_circle_color,
                    Color.parseColor("#29FFFFFF"));

            arcStartColor = typedArray.getColor(R.styleable.sport_color_circle_arc_start_color,
                    Color.parseColor("#23BDF2"));
            arcEndColor = typedArray.getColor(R.styleable.sport_color_circle_arc_end_color,
                    Color.parseColor("#2875F4"));

            arcBgColor = typedArray.getColor(R.styleable.sport_color_circle_arc_bg_color,
                    Color.parseColor("#80FFFFFF"));

            // Both dimension defaults are later passed to dp2px, which treats them as dp values.
            insideOutsideSpace = typedArray.getDimension(R.styleable.sport_color_circle_inside_outside_space, 8F);

            arcStrokeWidth = typedArray.getDimension(R.styleable.sport_color_circle_arc_stroke_width, 12F);
            typedArray.recycle();
        }

        bgRingPaint = new Paint();
        bgRingPaint.setAntiAlias(true);
        bgRingPaint.setColor(arcBgColor);
        bgRingPaint.setStyle(Paint.Style.STROKE);
        bgRingPaint.setStrokeWidth(DensityUtils.dp2px(arcStrokeWidth));

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcStartColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DensityUtils.dp2px(arcStrokeWidth));
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        // Round caps give the progress arc rounded ends; the background ring has none and stays a
        // plain full circle.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(Color.parseColor("#CCEEEEEE"));
        centerPaint.setStyle(Paint.Style.FILL);

        insideCirclePaint = new Paint();
        insideCirclePaint.setAntiAlias(true);
        insideCirclePaint.setColor(insideBgColor);
        insideCirclePaint.setStyle(Paint.Style.FILL);

        // The ring radius is half the width minus half the stroke, so the stroke sits just inside
        // the edge. The disc radius also leaves the gap: with a width of 200px, a 24px stroke and
        // a 16px gap, the ring radius is 100-12=88 and the disc radius is 100-24-16=60.
        ringRadius = getContext().getResources().getDimension(R.dimen.sport_circle_width) / 2 - bgRingPaint.getStrokeWidth() / 2;
        insideRadius = getContext().getResources().getDimension(R.dimen.sport_circle_width) / 2 - bgRingPaint.getStrokeWidth()
                - DensityUtils.dp2px(insideOutsideSpace);
    }

    /**
     * Stores both counts together so getAngle never divides a new step by an old target.
     */
    public void setStep(int step, int aimsStep) {
        try {
            this.step = step;
            this.aimsStep = aimsStep;
            invalidate();
        } catch (Exception e) {
            LogUtils.d(TAG, "setStep, e = ", e);
        }
    }

    public void setAimsStep(int aimsStep) {
        this.aimsStep = aimsStep;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recomputed from the real width on every draw, which replaces the values taken from the
        // dimension resource; only the width feeds the radii.
        ringRadius = getWidth() / 2 - bgRingPaint.getStrokeWidth() / 2;
        insideRadius = getWidth() / 2 - bgRingPaint.getStrokeWidth()
                - DensityUtils.dp2px(insideOutsideSpace);

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, ringRadius,
                bgRingPaint);

        // 内部背景小圆圈
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                insideRadius, insideCirclePaint);

        // With no positive target nothing is drawn on top of the ring, and getAngle is never
        // reached with a zero divisor.
        if (aimsStep > 0) {
            RectF oval = new RectF(getWidth() / 2 - ringRadius, getWidth() / 2 - ringRadius
                    , getWidth() / 2 + ringRadius, getWidth() / 2 + ringRadius);
            // A new horizontal gradient is built on each draw, running from the start colour at
            // the left edge to the end colour at the right.
            arcPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, new int[]{arcStartColor, arcEndColor}, null, Shader.TileMode.REPEAT));
            // A start of -90 degrees puts the arc at 12 o'clock; a positive sweep runs clockwise.
            canvas.drawArc(oval, -90, getAngle(), false, arcPaint);
        }
    }

    /**
     * Returns the sweep in degrees. With step 6000 and target 8000, 0.75*360 gives 270. With step
     * 10000 and target 8000 the raw 450 is capped at 360, so the ring just shows full.
     */
    private float getAngle() {
        if (step == 0) {
            return 0;
        }
        float angle = (float) step / (float) aimsStep * 360;
        // 避免超出圆圈
        return angle >= 360 ? 360 : angle;
    }

}
