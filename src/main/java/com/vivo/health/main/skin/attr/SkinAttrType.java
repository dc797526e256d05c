/*
 * Maps each skinnable attribute name to a way of restyling a view with the current skin. Each
 * constant passes a name to the constructor, exposed by getAttrType, and overrides apply(view,
 * resName). apply looks up the named color, color list, drawable or asset through a
 * ResourceManager built for SkinManager's current suffix, then writes it into the view. The
 * constants checkBox, lottie and vBtutton ignore resName and hand the saved suffix to views
 * implementing IChangeSkin, as COLOR does for such views. Lookup failures are only logged in
 * constants that wrap their work in try; in the rest, any exception reaches the caller.
 */
package com.vivo.health.main.skin.attr;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieComposition;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.tabs.VTabLayout;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NightModeSettings;
import com.vivo.health.main.R;
import com.vivo.health.main.home.overview.widget.NoSaveInstanceStateLottieView;
import com.vivo.health.main.skin.ResourceManager;
import com.vivo.health.main.skin.SkinManager;
import com.vivo.health.main.widget.ColorChangeTransitionPagerTitleView;
import com.vivo.health.main.widget.LinePagerIndicatorColor;
import com.vivo.health.main.widget.ViewPagerIndicator;
import com.vivo.health.widget.HealthBaseTitle;
import com.vivo.health.widget.HealthMoveButton;
import com.vivo.vivowidget.AnimRoundRectButton;

import manager.skin.IChangeSkin;

public enum SkinAttrType {

    BACKGROUND("background") {
        /**
         * 先获取资源为Drawable类型，若为空，则不可作转换，失败即为color
         * @param view
         * @param resName
         */
        @Override
        public void apply(View view, String resName) {
            Drawable drawable = getResourceManager().getDrawable(resName);
            if(drawable!=null){
                view.setBackgroundDrawable(drawable);
            }else{
                // When neither a drawable nor a color exists under resName, the exception is
                // logged and the background stays as it was.
                try{
                    int color = getResourceManager().getColor(resName);
                    view.setBackgroundColor(color);
                } catch(Resources.NotFoundException e) {
                    LogUtils.e("background",e.getMessage());
                }
            }
        }
    },
    titleLine("titleLine") {
        @Override
        public void apply(View view, String resName) {
            // Views other than HealthBaseTitle are left alone. With no catch here, any exception
            // from the color lookup reaches the caller.
            if (view instanceof HealthBaseTitle) {
                ((HealthBaseTitle) view).showTitleLine(true,getResourceManager().getColor(resName));
            }
        }
    },
    progressDrawable("progressDrawable") {
        @Override
        public void apply(View view, String resName) {
            Drawable drawable = getResourceManager().getProgressDrawable(resName);
            if (drawable != null) {
                // The cast has no instanceof check, so this attribute only works on ProgressBar
                // views. Any other view throws ClassCastException here.
                ProgressBar progressBar = (ProgressBar) view;
                progressBar.setProgressDrawable(drawable);
            }
        }
    },
    indicator("indicator") {
        @Override
        public void apply(View view, String resName) {
            int color = getResourceManager().getColor(resName);
            // The view must be a LinePagerIndicatorColor; the cast is not guarded.
            LinePagerIndicatorColor linePagerIndicatorColor = (LinePagerIndicatorColor) view;
            linePagerIndicatorColor.setColorsAndRefresh(color);
        }
    },
    tabColor("tabColor") {
        @Override
        public void apply(View view, String resName) {
            int color = getResourceManager().getColor(resName);
            ColorChangeTransitionPagerTitleView colorChangeTransitionPagerTitleView = (ColorChangeTransitionPagerTitleView) view;
            colorChangeTransitionPagerTitleView.setSelectedColor(color);
            // The selected color is updated on every tab, but the text is recolored at once only
            // on the tab that is currently selected.
            if (colorChangeTransitionPagerTitleView.isTabSelected()) {
                colorChangeTransitionPagerTitleView.setTextColor(color);
            }
        }
    },
    COLOR("textColor") {

        @Override
        public void apply(View view, String resName) {
            // The attribute name for this constant is "textColor". IChangeSkin views restyle
            // themselves from the saved suffix with 0 as the second argument. Other views must be
            // TextViews, and a null color list leaves their color unchanged.
            if (view instanceof IChangeSkin) {
                ((IChangeSkin) view).changeSkin(SkinManager.getInstance().getSavedSuffix(), 0);
            } else {
                ColorStateList colors = getResourceManager().getColorStateList(resName);
                if (colors == null) { return; }
                ((TextView) view).setTextColor(colors);
            }
        }
    },
    SRC("src") {

        @Override
        public void apply(View view, String resName) {
            // Non-ImageView views are ignored, and a missing drawable leaves the current image in
            // place.
            if (view instanceof ImageView) {
                Drawable drawable = getResourceManager().getDrawable(resName);
                if (drawable == null) { return; }
                ((ImageView) view).setImageDrawable(drawable);
            }
        }
    },
    SOLID("solid") {

        @Override
        public void apply(View view, String resName) {
            try{
                int solidColor = getResourceManager().getColor(resName);
                // Only a GradientDrawable background can be recolored. A null background is
                // skipped, but another drawable type throws ClassCastException, which this catch
                // does not handle.
                GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(solidColor);
                }
            }catch (Resources.NotFoundException e){
                LogUtils.e("solid",e.getMessage());
            }

        }
    },
    SVG("svg") {

        @Override
        public void apply(View view, String resName) {
            try {
                int tintColor = getResourceManager().getColor(resName);
                ImageView svgImageView = (ImageView) view;
                Drawable drawable = svgImageView.getDrawable();
                if (drawable != null) {
                    // Tints the drawable already in the ImageView rather than loading a new one,
                    // so an empty ImageView is left as it is.
                    drawable.setTint(tintColor);
                }
            } catch (Resources.NotFoundException e) {
                LogUtils.d("skinView","apply" + e.getMessage());
            }
        }
    },
    selectColor("selectColor"){

        @Override
        public void apply(View view, String resName) {
            try{
                int color = getResourceManager().getColor(resName);
                if(view!=null){
                    ViewPagerIndicator viewPagerIndicator = (ViewPagerIndicator)view;
                    viewPagerIndicator.setSelectColor(color);
                }
            }catch (Resources.NotFoundException e){
                LogUtils.e("selectColor",e.getMessage());
            }
        }
    },
    imageResource("imageResource"){

        @Override
        public void apply(View view, String resName) {
            try{
                Drawable drawable = getResourceManager().getDrawable(resName);
                if(drawable!=null){
                    // Despite the attribute name, the drawable is set as the view's background,
                    // not as ImageView content.
                    view.setBackground(drawable);
                }
            }catch (Resources.NotFoundException e){
                LogUtils.e("imageResource",e.getMessage());
            }
        }
    },
    raw("raw"){
        @Override
        public void apply(View view, String resName) {
            try{
               // resName is turned into an asset file name. The view is cast to
               // NoSaveInstanceStateLottieView inside the listener when the composition is
               // delivered.
               String assetName = getResourceManager().getRawAssetName(resName);
                LottieComposition.Factory.fromAssetFileName(view.getContext(), assetName, composition -> {
                    ((NoSaveInstanceStateLottieView) view).setComposition(composition);
                });


            }catch (Exception e){
                LogUtils.e("SkinAttrType","Exception msg = "+e.getMessage());
            }
        }
    },
    tint("weather"){

        @Override
        public void apply(View view, String resName) {
            //修改文字色、背景色及图标色
            try{
                TextView textView = (TextView)view;
                // resName is not used: both colors come from the weather getters of the
                // ResourceManager for the current suffix.
                int shadowColor = getResourceManager().getWeatherTextColor();
                int imageResource = getResourceManager().getWeatherBackgroundColor();
                textView.setTextColor(shadowColor);
                textView.setBackgroundColor(imageResource);
                Drawable[] drawables = textView.getCompoundDrawables();
                if(drawables == null){
                    return;
                }
                // getCompoundDrawables returns left, top, right, bottom, so only the left drawable
                // takes the text color as its tint.
                Drawable drawable = drawables[0];
                if(drawable!=null){
                    drawable.setTint(shadowColor);
                }
            }catch (Exception e){
                LogUtils.e("tint",e.getMessage());
            }
        }
    },
    moveButton("moveButton"){

        @Override
        public void apply(View view, String resName) {
            try {
                // The three type checks are separate ifs, not else-if, so a view matching more
                // than one type runs each matching block.
                if(view instanceof HealthMoveButton){
                    HealthMoveButton vLoadingMoveBoolButton = (HealthMoveButton)view;
                    // In night mode a single call with true is made. Otherwise six color lists are
                    // passed, ordered as bg begin, bg skinned, ring begin, ring skinned, thumb
                    // begin, thumb skinned.
                    if(NightModeSettings.isNightMode()){
                        vLoadingMoveBoolButton.d(true);
                    }else{
                        ColorStateList colorStateList1 = getResourceManager().getColorStateListById(R.color.bg_beginColor);
                        ColorStateList colorStateList2 = getResourceManager().getColorStateListById(R.color.ring_beginColor);
                        ColorStateList colorStateList3 = getResourceManager().getColorStateListById(R.color.thumb_beginColor);
                        // The skinned lists come from prefixed names: resName "switch" looks up
                        // "bg_switch", "ring_switch" and "thumb_switch".
                        ColorStateList colorStateList4 = getResourceManager().getColorStateList("bg_" + resName);
                        ColorStateList colorStateList5 = getResourceManager().getColorStateList("ring_" + resName);
                        ColorStateList colorStateList6 = getResourceManager().getColorStateList("thumb_" + resName);
                        vLoadingMoveBoolButton.h(colorStateList1,colorStateList4,colorStateList2,colorStateList5,colorStateList3,colorStateList6);
                    }
                }
                if(view instanceof VMoveBoolButton){
                    VMoveBoolButton vLoadingMoveBoolButton = (VMoveBoolButton)view;
                    if(NightModeSettings.isNightMode()){
                        vLoadingMoveBoolButton.U(true);
                    }else{
                        ColorStateList colorStateList1 = getResourceManager().getColorStateListById(R.color.bg_beginColor);
                        ColorStateList colorStateList2 = getResourceManager().getColorStateListById(R.color.ring_beginColor);
                        ColorStateList colorStateList3 = getResourceManager().getColorStateListById(R.color.thumb_beginColor);
                        ColorStateList colorStateList4 = getResourceManager().getColorStateList("bg_" + resName);
                        ColorStateList colorStateList5 = getResourceManager().getColorStateList("ring_" + resName);
                        ColorStateList colorStateList6 = getResourceManager().getColorStateList("thumb_" + resName);
                        vLoadingMoveBoolButton.n0(colorStateList1,colorStateList4,colorStateList2,colorStateList5,colorStateList3,colorStateList6);
                    }
                }
                if(view instanceof VLoadingMoveBoolButton){
                    VLoadingMoveBoolButton vLoadingMoveBoolButton = (VLoadingMoveBoolButton)view;
                    if(NightModeSettings.isNightMode()){
                        vLoadingMoveBoolButton.d(true);
                    }else{
                        ColorStateList colorStateList1 = getResourceManager().getColorStateListById(R.color.bg_beginColor);
                        ColorStateList colorStateList2 = getResourceManager().getColorStateListById(R.color.ring_beginColor);
                        ColorStateList colorStateList3 = getResourceManager().getColorStateListById(R.color.thumb_beginColor);
                        ColorStateList colorStateList4 = getResourceManager().getColorStateList("bg_" + resName);
                        ColorStateList colorStateList5 = getResourceManager().getColorStateList("ring_" + resName);
                        ColorStateList colorStateList6 = getResourceManager().getColorStateList("thumb_" + resName);
                        vLoadingMoveBoolButton.h(colorStateList1,colorStateList4,colorStateList2,colorStateList5,colorStateList3,colorStateList6);
                    }
                }

            }catch (Exception e){
                LogUtils.e("moveButton",e.getMessage());
            }
        }
    },
    indicatorColor("indicatorColor"){

        @Override
        public void apply(View view, String resName) {
            try {
                // Only VTabLayout views get the indicator color, and other views skip the lookup
                // entirely.
                if(view instanceof VTabLayout){
                    int color = getResourceManager().getColor(resName);
                    ((VTabLayout)view).setIndicatorColor(color);
                }
            }catch (Exception e){
                LogUtils.e("indicatorColor",e.getMessage());
            }
        }
    },
    checkBox("checkBox"){

        @Override
        public void apply(View view, String resName) {
            // resName is ignored. An IChangeSkin view gets the saved suffix with -1, the same call
            // used by lottie and vBtutton, and other views are untouched.
            if (view instanceof IChangeSkin) {
                ((IChangeSkin) view).changeSkin(SkinManager.getInstance().getSavedSuffix(), -1);
            }
        }
    },
    bgLineColor("bgLineColor"){

        @Override
        public void apply(View view, String resName) {
            // Any exception here is only logged, so a missing color leaves the line
            // color unchanged.
            try{
                // Only AnimRoundRectButton views are restyled. For any other view the color is not
                // even looked up.
                if(view instanceof AnimRoundRectButton){
                    int color = getResourceManager().getColor(resName);
                    AnimRoundRectButton animRoundRectButton = (AnimRoundRectButton)view;
                    animRoundRectButton.setBgLineColor(color);
                }
            }catch (Exception e){
                LogUtils.e("bgLineColor",e.getMessage());
            }
        }
    },
    lottie("lottie"){

        @Override
        public void apply(View view, String resName) {
            if (view instanceof IChangeSkin) {
                ((IChangeSkin) view).changeSkin(SkinManager.getInstance().getSavedSuffix(), -1);
            }
        }
    },
    vBtutton("VButton"){

        @Override
        public void apply(View view, String resName) {
            if (view instanceof IChangeSkin) {
                ((IChangeSkin) view).changeSkin(SkinManager.getInstance().getSavedSuffix(), -1);
            }
        }
    };


    /**
     * Attribute name given to the constructor. Several differ from the constant name, such as
     * COLOR using "textColor" and tint using "weather".
     */
    String attrType;

    public String getAttrType() {
        return attrType;
    }

    /**
     * Each call builds a new ResourceManager for the suffix current at that moment and replaces
     * the one SkinManager stores. The moveButton day branch therefore builds six for each matching
     * type.
     */
    public ResourceManager getResourceManager(){
        return SkinManager.getInstance().createResourceManager();
    }

    SkinAttrType(String attrType) {
        this.attrType = attrType;
    }

    /**
     * resName is the resource name the constant resolves, except in constants that ignore it, such
     * as tint and the IChangeSkin delegates.
     */
    public abstract void apply(View view, String resName);

}
