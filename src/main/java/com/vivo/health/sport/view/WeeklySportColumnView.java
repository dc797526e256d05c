/*
 * Draws one bar of a weekly chart: an outlined column with a rounded top, filled from the bottom
 * by a gradient whose height grows by animation. When selected, it also draws a text label on a
 * nine-patch background just above the fill. Callers set the ratio, text and selection, then call
 * startAnimation, which grows the fill to ratio times maxHeight over 300 ms and then fades the
 * label in over another 300 ms. Each animation frame only updates animatedOffset or the text alpha
 * and invalidates; onDraw derives all geometry from animatedOffset and the size saved in
 * onSizeChanged.
 */
package com.vivo.health.sport.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.sport.R;
import com.vivo.health.sport.utils.DensityUtil;

public class WeeklySportColumnView extends View {
    private Paint fillPaint;
    private Paint strokePaint;

    private Paint textPaint;

    private int width;
    private int height;

    /**
     * Height in pixels of the filled part above the bottom edge; onDraw places the top of the
     * fill's rounded cap at height minus this value.
     */
    private int animatedOffset = 0;

    private Path arcPath;

    /**
     * Pixel height of a full column (ratio 1), set to 93 dp on each size change.
     */
    private int maxHeight;

    private float scale = 0;
    /**
     * Fraction of maxHeight that the fill grows to in startAnimation.
     */
    private float ratio = 0;

    private boolean isSelected = false;
    private String showText = "";

    public WeeklySportColumnView(Context context) {
        super(context);
        initView(context, null);
    }

    public WeeklySportColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        arcPath = new Path();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFD8D8D8);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dpToPx(10));
        textPaint.setAntiAlias(true);

        int color = 0xFF436EEE;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColumnView);
            color = a.getColor(R.styleable.ColumnView_column_color, 0xFF436EEE);
            a.recycle();
        }
        setColumnColor(color);
    }

    public void setIsSelected(Boolean sel) {
        isSelected = sel;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = wSize;
        int height = hSize;
        // Under AT_MOST the width is fixed at 50 dp, while the height takes the spec size whatever
        // its mode.
        if (wMode == MeasureSpec.AT_MOST) {
            width = dpToPx(50);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxHeight = dpToPx(93);
        width = w;
        height = h;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        // The column spans from 15 dp to 27 dp across, making a 12 dp wide bar whose rounded ends
        // are halves of a 12 dp tall oval.
        int left = dpToPx(15);
        int right = dpToPx(27);

        int topOffset = dpToPx(28);

        LogUtils.d("WeeklySportColumnView", "mHei: " + height);

        int bottomColor = 0xFF4A82FD;
        int topColor = 0xFFBD84FF;
        Shader linear = new LinearGradient(left, height - animatedOffset - dpToPx(6), right, height, topColor, bottomColor, Shader.TileMode.CLAMP);
        // With a shader set, the gradient rather than the paint's color fills the column; the
        // paint's alpha still applies.
        fillPaint.setShader(linear);

        canvas.drawLine(left, topOffset + dpToPx(6), left, height, strokePaint);
        canvas.drawLine(right, topOffset + dpToPx(6), right, height, strokePaint);
        canvas.drawLine(left, height, right, height, strokePaint);
        // The upper half of an ellipse from topOffset to topOffset + 12 dp, so its ends meet the
        // side lines at topOffset + 6 dp.
        arcPath.arcTo(left, topOffset, right, topOffset + dpToPx(12), 180, 180, false);

        canvas.drawPath(arcPath, strokePaint);
        // The path is reset after drawing so the next frame does not add a second arc to it.
        arcPath.reset();

        // A rectangle from the cap's middle down, plus a 12 dp oval whose top is at height -
        // animatedOffset, makes the rounded fill. For example, height 300 and offset 90 put the
        // cap top at 210.
        canvas.drawRect(left, height - animatedOffset + dpToPx(6), right, height, fillPaint);
        canvas.drawOval(left, height - animatedOffset, right, height - animatedOffset + dpToPx(12), fillPaint);

        if (isSelected) {
            Rect rect = new Rect();
            textPaint.getTextBounds(showText, 0, showText.length(), rect);
            float stDpToX = (width - rect.width()) / 2;
            // The text baseline sits 10 dp above the fill top, so the label rises with the fill.
            float stDpToY = height - animatedOffset - dpToPx(10);

            float stX = 0;
            // The background spans the full width, from 5 dp above the text's top to 8 dp below
            // the baseline.
            float stY = stDpToY - rect.height() - dpToPx(5);
            float edX = width;
            float edY = stDpToY + dpToPx(8);
            Bitmap mBmp = BitmapFactory.decodeResource(getResources(), R.drawable.sport_valid_bg);
            RectF mRectF = new RectF(stX, stY, edX, edY);
            NinePatch patch = new NinePatch(mBmp, mBmp.getNinePatchChunk(), null);
            patch.draw(canvas, mRectF);

            canvas.drawText(showText, stDpToX, stDpToY, textPaint);
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void startAnimation() {
        // The label stays hidden until the text fade, which the AnimatorSet starts only after the
        // fill finishes.
        textPaint.setAlpha(0);
        ValueAnimator animator = ValueAnimator.ofFloat(0, ratio);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                animatedOffset = (int) (val * maxHeight);
                // A nonzero ratio always shows at least 1 dp of fill. For example, ratio 0.005
                // with maxHeight 279 px gives 1 px, which is raised to dpToPx(1).
                if (ratio != 0 && animatedOffset < dpToPx(1)) {
                    animatedOffset = dpToPx(1);
                }
                invalidate();
            }
        });
        animator.setDuration(300);

        ValueAnimator animatorText = ValueAnimator.ofInt(0, 255);
        animatorText.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                textPaint.setAlpha(val);
                invalidate();
            }
        });
        animatorText.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).before(animatorText);
        animatorSet.start();
    }

    protected int dpToPx(int dp) {
        return DensityUtil.dip2px(getContext(), dp);
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        // Alpha is reset to 0 so the label stays invisible until startAnimation fades it in.
        textPaint.setAlpha(0);
    }

    public void setColumnColor(int columnColor) {
        fillPaint.setColor(columnColor);
        setTextColor(columnColor);
    }

    public void setSelect(boolean isSelect) {
        fillPaint.setAlpha(255);
        invalidate();
    }
}
