/*
 * Paints a soft shadow around the canvas clip bounds, then a RadiusDrawable built from
 * cornerRadius and shadowColor over it. draw recomputes the shared geometry on every call, in
 * order: cornerRadius clamped to half the clip height, totalRadius, shadowBounds grown by
 * shadowSize on each side, the centre point and gradientPositions. drawCorners leaves cornerRect
 * set, and drawEdges reads it to decide whether straight strips are needed, so corners must be
 * drawn first. gradientColors is not assigned here and must be set before the first draw, as every
 * shader is built from it.
 */
package com.vivo.health.widget.healthshadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.NonNull;

import utils.RectUtils;

public class HealthShadowDrawable extends LayerDrawable {
    public int cornerRadius;
    public int shadowColor;//阴影颜色
    public int shadowSize;//阴影大小
    public float cornerRatio;//圆角占总半径的比例
    public int totalRadius;//圆角半径加阴影大小
    public Path cornerPath = new Path();
    public RectF cornerRect = new RectF();
    public RectF edgeRect = new RectF();
    public Paint paint;
    public float centerX;
    public float centerY;
    public int[] gradientColors;
    public float[] gradientPositions;
    public final Rect clipBounds = new Rect();
    public final Rect shadowBounds = new Rect();
    public boolean invalidated=false;

    public HealthShadowDrawable() {
        super(new Drawable[]{});
        paint = new Paint();
        invalidated=false;
    }

    public Drawable createRadiusDrawable(){
        return new RadiusDrawable(cornerRadius,shadowColor);
    }

    public final void drawEdges(Canvas canvas) {
        // Side strips are drawn only when the shadow box is taller than a corner square; e.g. clip
        // height 12, radius clamped to 6, shadow 6 gives 24 against 24, so none are drawn.
        if (shadowBounds.height() - cornerRect.height() > 0) {
            edgeRect.left = shadowBounds.left;
            edgeRect.right = shadowBounds.left + totalRadius;
            edgeRect.top = shadowBounds.top + totalRadius;
            edgeRect.bottom = shadowBounds.bottom - totalRadius;
            // The left strip spans totalRadius and reaches cornerRadius into the content, so
            // position cornerRatio lands on the clip edge; the gradient runs from the inner edge
            // outward.
            Shader leftRectShader = new LinearGradient(edgeRect.right, 0, edgeRect.left, 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(leftRectShader);
            canvas.drawRect(edgeRect, paint);

            // The same rect is reused for the right strip, and the gradient direction is reversed
            // so the first colour again sits against the content.
            RectUtils.mirrorX(edgeRect, centerX);
            Shader rightRectShader = new LinearGradient(edgeRect.left, 0, edgeRect.right, 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(rightRectShader);
            canvas.drawRect(edgeRect, paint);
        }

        if (shadowBounds.width() - cornerRect.width() > 0) {
            edgeRect.left = shadowBounds.left + totalRadius;
            edgeRect.right = shadowBounds.right - totalRadius;
            edgeRect.top = shadowBounds.top;
            edgeRect.bottom = shadowBounds.top + totalRadius;
            Shader leftRectShader = new LinearGradient(0, edgeRect.bottom, 0, edgeRect.top, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(leftRectShader);
            canvas.drawRect(edgeRect, paint);

            RectUtils.mirrorY(edgeRect, centerY);
            Shader rightRectShader = new LinearGradient(0, edgeRect.top, 0, edgeRect.bottom, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(rightRectShader);
            canvas.drawRect(edgeRect, paint);
        }
    }
    public final void drawCorners(Canvas canvas) {
        cornerRect.left = shadowBounds.left;
        // cornerRect starts as the top-left square of side 2 * totalRadius; the loop mirrors it in
        // place to reach the other corners.
        cornerRect.right = shadowBounds.left + totalRadius * 2;
        cornerRect.top = shadowBounds.top;
        cornerRect.bottom = shadowBounds.top + totalRadius * 2;

        for (int i = 0; i < 4; i++) {//画图
            if (i != 0) {
                if (i % 2 == 0) {
                    RectUtils.mirrorY(cornerRect, centerY);
                } else {
                    RectUtils.mirrorX(cornerRect, centerX);
                }
            }
            // Android angles run clockwise from the positive x axis, so 180 to 270 sweeps the
            // top-left quarter; with the rect mirrored, i = 1, 2 and 3 give top-right,
            // bottom-right and bottom-left.
            int startAngle = 180 + i * 90;
            cornerPath.reset();
            // Starting at the centre and closing the path turns the arc into a pie wedge, which
            // the fill covers.
            cornerPath.moveTo(cornerRect.centerX(), cornerRect.centerY());//把path移到圆角矩形中心
            cornerPath.arcTo(cornerRect, startAngle, 90, false);//画弧
            cornerPath.close();

            // Centred on the wedge's centre with radius totalRadius, the first colour holds out to
            // cornerRadius and fades to the second at the shadow's edge.
            RadialGradient radialGradient = new RadialGradient(cornerRect.centerX(), cornerRect.centerY(), totalRadius, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(radialGradient);

            canvas.drawPath(cornerPath, paint);
        }
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.getClipBounds(clipBounds);

        // The clamped value is stored back in cornerRadius, so it carries into later draws and
        // into createRadiusDrawable.
        cornerRadius = Math.min(cornerRadius, clipBounds.height() / 2);

        totalRadius=cornerRadius+shadowSize;


        shadowBounds.left = clipBounds.left - shadowSize;
        shadowBounds.top = clipBounds.top - shadowSize;
        shadowBounds.right = clipBounds.right + shadowSize;
        shadowBounds.bottom = clipBounds.bottom + shadowSize;


        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);


        centerX = shadowBounds.exactCenterX();//中心
        centerY = shadowBounds.exactCenterY();

        // E.g. cornerRadius 10 and shadowSize 6 give totalRadius 16 and positions {0.625, 1}: the
        // fade starts 10px from a corner's centre and ends at 16px. gradientColors must hold
        // exactly two colours to match these two positions.
        cornerRatio = cornerRadius / (float) totalRadius;//占比
        gradientPositions=new float[]{cornerRatio,1f};

        drawCorners(canvas);
        drawEdges(canvas);

        // A new drawable is made on each draw from the current, possibly clamped, radius.
        Drawable radiusDrawable=createRadiusDrawable();
        radiusDrawable.draw(canvas);

        // Requests exactly one extra redraw after the first draw; the flag is not reset here, so
        // later draws do not invalidate again.
        if(!invalidated){
            invalidateSelf();
            invalidated=true;
        }
    }

    @Override
    public boolean isProjected() {
        // Asks the framework to project this drawable onto an ancestor's background instead of the
        // view's own.
        return true;
    }
}
