/*
 * Defines the contract that VEffectDrawable delegates to. It covers Drawable callbacks (bounds,
 * alpha, color filter, opacity, drawing) plus chainable builder methods for a border highlight and
 * an ambient light. The border methods declare BorderHighLightDrawable as their return type and
 * the ambient methods declare AmbientLightDrawable. An implementation therefore serves calls from
 * both groups while handing back one of those two concrete types. BorderHighLightDrawable
 * implements the border group, and VEffectDrawable discards every returned value.
 */
package com.torviria.coloreffect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

import androidx.annotation.ColorInt;

/**
 * Chaining directly on an IEffectDrawable reference moves into the concrete return type. Chaining
 * through VEffectDrawable stays on the wrapper.
 */
public interface IEffectDrawable {

    /**
     * Invoked by VEffectDrawable.onBoundsChange after its superclass call, with the same Rect.
     */
    void onBoundsChange(Rect bounds);

    void setAlpha(int alpha);

    void setColorFilter(ColorFilter colorFilter);

    /**
     * 绘制光源效果
     * @param canvas 绘制环境
     */
    void dispatchDraw(Canvas canvas);

    /**
     * In BorderHighLightDrawable, this creates the effect only on the first call, and border
     * setters called before it are dropped.
     */
    BorderHighLightDrawable initBorderHighLight();     // 初始化边框高光效果


    AmbientLightDrawable clearAmbientLight();

    BorderHighLightDrawable enableBorderHighLight();    // 启用光源效果

    BorderHighLightDrawable disableBorderHighLight();    // 禁用光源效果

    BorderHighLightDrawable setBorderHighLightGradient(int[] colors, float[] positions);    // 设置渐变色及其位置

    BorderHighLightDrawable setBorderHighLightDistance(float minDistance, float lowDistance);

    /**
     * VEffectDrawable exposes this as setBorderHighLightEnabled and passes its boolean straight
     * through.
     */
    BorderHighLightDrawable setBorderHighLightCloseShadow(boolean closeShadow);

    BorderHighLightDrawable setBorderHighLightPadding(int left, int top, int right, int bottom);      //设置Effect距离View的边界偏移量

    BorderHighLightDrawable setBorderHighLightRadius(float radius);      //设置圆角半径

    BorderHighLightDrawable setBorderHighLightSize(int width, int height);      //设置尺寸

    /**
     * VEffectDrawable returns this value unchanged from its own getOpacity.
     */
    int getOpacity();


    /**
     * 设置环境光是否开启
     *
     * @param on 是否开启
     * @return 返回AmbientLightDrawable对象
     */
    AmbientLightDrawable setAmbientVibrancy(boolean on, int flag);

    /**
     * 设置环境光渐变色的R、G、B
     *
     * @param colors 设置的R、G、B
     * @return 返回AmbientLightDrawable对象
     */
    AmbientLightDrawable setAmbientColor(@ColorInt int colors);

    /**
     * 设置环境光的宽度和高度
     *
     * @param width  宽度
     * @param height 高度
     * @return 返回AmbientLightDrawable对象
     */
    AmbientLightDrawable setAmbientSize(int width, int height);

    /**
     * VEffectDrawable feeds its int argument named flag into count.
     */
    AmbientLightDrawable setAmbientIntensity(@ColorInt int count, float rx);

    AmbientLightDrawable addAmbientLight(@ColorInt int angle, float pBlurRadiusA, float pWidthA, float pHeightA, float pBlurRadiusC, float pHeightC);

    AmbientLightDrawable addAmbientLightFull(
            @ColorInt int pColor1,
            float pBlurRadiusB,
            float bOffsetX,
            float bOffsetY,
            float pBlurRadiusE,
            float cOffsetX,
            float cOffsetY,
            float eOffsetX,
            float eOffsetY);

    AmbientLightDrawable setAmbientOffset(int pType, float pOffsetX, float pOffsetY);

    /**
     * 设置环境光的内边距
     *
     * @return 返回AmbientLightDrawable对象
     */
    AmbientLightDrawable setAmbientPadding(int pType, float pPaddingA, float pPaddingB, float pPaddingC, float pPaddingD);

    /**
     * 设置环境光的参数
     *
     * @return 返回AmbientLightDrawable对象
     */
    AmbientLightDrawable setAmbientLightParams(int pType, float pBlurRadiusA, float pWidthA, float pHeightA, float pBlurRadiusC, float pHeightC);

    /**
     * 设置环境光的渐变色和渐变径向
     *
     * @param Colors     渐变色
     * @param gyPercentage 渐变径向
     * @return 返回AmbientLightDrawable对象
     */
    AmbientLightDrawable setAmbientGradientColors(int pType, int[] Colors, float[] gyPercentage, float[] alpha);

    /**
     * The same pType is taken by setAmbientOffset, setAmbientPadding, setAmbientLightParams and
     * setAmbientGradientColors.
     */
    AmbientLightDrawable setAmbientType(int pType);

}
