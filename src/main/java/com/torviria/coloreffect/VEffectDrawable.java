/*
 * Provides an Android Drawable whose state and rendering all live in an IEffectDrawable delegate.
 * builder creates the instance and calls setupEffect, which asks
 * BaseEffectDrawable.createEffectDrawable for a delegate chosen by the flag and bound to the view.
 * Each configuration method forwards its arguments, ignores the delegate's return value and
 * returns this, so calls chain on the wrapper. draw, setAlpha, setColorFilter, getOpacity and
 * onBoundsChange also forward to the delegate. Every method dereferences effectDrawable without a
 * null check, so setupEffect must have run before any other call.
 */
package com.torviria.coloreffect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VEffectDrawable extends Drawable {
    /**
     * This field is public and reassignable. Because the wrapper keeps no configuration of its
     * own, replacing the delegate discards everything set on the previous one.
     */
    public IEffectDrawable effectDrawable;

    /**
     * flag picks the delegate type inside createEffectDrawable, and v is handed to the delegate
     * along with it.
     */
    public static VEffectDrawable builder(View v,int flag) {
        VEffectDrawable vlightDrawable =new VEffectDrawable();
        vlightDrawable.setupEffect(v,flag);
        return  vlightDrawable;
    }

    public VEffectDrawable addAmbientLightFull(@ColorInt int pColor1,
                                                 float pBlurRadiusB,
                                                 float bOffsetX,
                                                 float bOffsetY,
                                               float pBlurRadiusE,
                                               float cOffsetX,
                                               float cOffsetY,
                                               float eOffsetX,
                                               float eOffsetY) {
        effectDrawable.addAmbientLightFull(pColor1,pBlurRadiusB,bOffsetX,bOffsetY,pBlurRadiusE,cOffsetX,cOffsetY,eOffsetX,eOffsetY);
        return this;
    }

    public VEffectDrawable clearAmbientLight() {
        effectDrawable.clearAmbientLight();
        return this;
    }

    /**
     * When the delegate is a BorderHighLightDrawable, call this before the other border setters,
     * because they are ignored until the effect exists.
     */
    public VEffectDrawable initBorderHighLight(){
        effectDrawable.initBorderHighLight();
       return this;
    }

    public VEffectDrawable enableBorderHighLight(){
        effectDrawable.enableBorderHighLight();
        return this;
    }

    public VEffectDrawable disableBorderHighLight(){
        effectDrawable.disableBorderHighLight();
        return this;
    }

    public VEffectDrawable setBorderHighLightGradient(int[] colors, float[] positions){
        effectDrawable.setBorderHighLightGradient(colors,positions);
        return this;
    }

    public VEffectDrawable setBorderHighLightDistance(float minDistance, float lowDistance){
        effectDrawable.setBorderHighLightDistance(minDistance,lowDistance);
        return this;
    }

    /**
     * The boolean is passed unchanged to setBorderHighLightCloseShadow. Use enableBorderHighLight
     * or disableBorderHighLight to switch the effect itself on or off.
     */
    public VEffectDrawable setBorderHighLightEnabled(boolean enabled){
        effectDrawable.setBorderHighLightCloseShadow(enabled);
        return this;
    }

    public VEffectDrawable setBorderHighLightPadding(int left, int top, int right, int bottom){
        effectDrawable.setBorderHighLightPadding(left,top,right,bottom);
        return this;
    }

    public VEffectDrawable setBorderHighLightRadius(float radius){
        effectDrawable.setBorderHighLightRadius(radius);
        return this;
    }

    public VEffectDrawable setBorderHighLightSize(int width,int height){
        effectDrawable.setBorderHighLightSize(width,height);
        return this;
    }

    public VEffectDrawable addAmbientLight(@ColorInt int pColor1,
                                                        float pBlurRadiusB,
                                                        float pWidthA,
                                                        float pHeightA,
                                                        float pBlurRadiusC,
                                                        float pHeightC) {
        effectDrawable.addAmbientLight(pColor1,pBlurRadiusB,pWidthA,pHeightA,pBlurRadiusC,pHeightC);
        return this;
    }

    public VEffectDrawable setAmbientVibrancy(boolean pOn, int pFlag) {
        effectDrawable.setAmbientVibrancy(pOn,pFlag);
        return this;
    }

    public VEffectDrawable setAmbientType(int pType) {
        effectDrawable.setAmbientType(pType);
        return this;
    }

    public VEffectDrawable setAmbientLightParams(int pType, float pBlurRadiusA, float pWidthA, float pHeightA, float pBlurRadiusC,float pHeightC) {
        effectDrawable.setAmbientLightParams( pType,  pBlurRadiusA,pWidthA,pHeightA, pBlurRadiusC,pHeightC);
        return this;
    }

    public VEffectDrawable setAmbientSize(int pWidth, int pHeight) {
        effectDrawable.setAmbientSize(pWidth,pHeight);
        return this;
    }

    /**
     * The int here, named flag, lands in the delegate's count parameter.
     */
    public VEffectDrawable setAmbientIntensity(@ColorInt int flag,float pRx) {
        effectDrawable.setAmbientIntensity(flag,pRx);
        return this;
    }

    public VEffectDrawable setAmbientColor(@ColorInt int pFlag) {
        effectDrawable.setAmbientColor(pFlag);
        return this;
    }

    public VEffectDrawable setAmbientPadding(int pType, float pPaddingA, float pPaddingB, float pPaddingC, float pPaddingD) {
        effectDrawable.setAmbientPadding(pType, pPaddingA, pPaddingB, pPaddingC, pPaddingD);
        return this;
    }

    public VEffectDrawable setAmbientGradientColors(int pType, int[] pColors, float[] pGyPercentage,float[] alpha) {
        effectDrawable.setAmbientGradientColors(pType, pColors, pGyPercentage, alpha);
        return this;
    }

    public VEffectDrawable setAmbientOffset(int pType, float pOffsetX, float pOffsetY) {
        effectDrawable.setAmbientOffset(pType, pOffsetX, pOffsetY);
        return this;
    }

    /**
     * All painting comes from the delegate; this class draws nothing itself.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        effectDrawable.dispatchDraw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        effectDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        effectDrawable.setColorFilter(colorFilter);
    }

    /**
     * getOpacity is deprecated in the Drawable API, hence the suppression. The result is whatever
     * the delegate reports.
     */
    @Override
    @SuppressWarnings("deprecation")
    public int getOpacity() {
        return effectDrawable.getOpacity();
    }

    /**
     * Creates a fresh delegate each time it is called; builder calls it once right after
     * construction.
     */
    public void setupEffect(View v, int flag){
        effectDrawable = BaseEffectDrawable.createEffectDrawable(flag,v);
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        // The framework's handling runs first, then the delegate receives the same Rect instance.
        super.onBoundsChange(bounds);
        effectDrawable.onBoundsChange(bounds);
    }
}
