/*
 * Radio button whose text colour is animated instead of switching at once. initAnimation runs once
 * from the three-argument constructor, which the other two constructors reach. It reads the
 * checked and unchecked colours from the XML colour list and builds three animators that share one
 * interpolator. A touch on an unchecked button fades its text towards 30% alpha and back on
 * release, and leaving the checked state blends the colour from checked to unchecked. Every play
 * method first cancels all running animators, so only one listener writes the text colour at a
 * time, and the press fades run only when Utils.isOs13() returned true at construction.
 */
package com.vivo.health.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.PathInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.vivo.health.utils.log.LogUtils;

import utils.ColorUtils;
import utils.Utils;

public class AnimRadioButton extends AppCompatRadioButton {
    public int checkedColor = Color.parseColor("#FF3FD99A");
    public int uncheckedColor = Color.parseColor("#FF999999");
    public PathInterpolator interpolator;
    public boolean animEnabled;

    public AnimRadioButton(Context context) {
        this(context,null);
    }

    private void initAnimation() {
        if (getTextColors() != null){
            // When the list has no entry for state_checked, the checked colour falls back to the
            // same green as the field default; the unchecked colour is the list's default colour.
            checkedColor = getTextColors().getColorForState(new int[]{android.R.attr.state_checked},Color.parseColor("#FF3FD99A"));
            uncheckedColor = getTextColors().getDefaultColor();
        }
        animEnabled = Utils.isOs13();
        interpolator = new PathInterpolator(0.25f,0.45f,0.3f,1.0f);
        // The press fade goes from alpha 1 to 0.3 over 200 ms and the release fade from 0.3 back
        // to 1 over 250 ms; both change only the alpha, passed with the base colour to
        // getColorWithAlpha.
        downAnimator = ValueAnimator.ofFloat(1f,0.3f).setDuration(200);
        upAnimator = ValueAnimator.ofFloat(0.3f,1f).setDuration(250);
        // This integer animator uses ArgbEvaluator so that each colour channel blends separately,
        // instead of interpolating the raw int values.
        uncheckAnimator = ValueAnimator.ofInt(checkedColor,uncheckedColor).setDuration(250);
        uncheckAnimator.setEvaluator(new ArgbEvaluator());
        downAnimator.setInterpolator(interpolator);
        upAnimator.setInterpolator(interpolator);
        uncheckAnimator.setInterpolator(interpolator);
        downAnimator.addUpdateListener(animation -> {
            setTextColor(ColorUtils.getColorWithAlpha((Float) animation.getAnimatedValue(),uncheckedColor));
        });
        upAnimator.addUpdateListener(animation -> {
            // Checked on every frame, so a release after the state has become checked ends on the
            // checked colour rather than the unchecked one.
            if (isChecked()){
                setTextColor(ColorUtils.getColorWithAlpha((Float) animation.getAnimatedValue(),checkedColor));
            }else {
                setTextColor(ColorUtils.getColorWithAlpha((Float) animation.getAnimatedValue(),uncheckedColor));
            }
        });
        uncheckAnimator.addUpdateListener(animation -> {
            setTextColor((Integer) animation.getAnimatedValue());
        });
    }

    public ValueAnimator downAnimator;
    public ValueAnimator upAnimator;
    public ValueAnimator uncheckAnimator;

    private void cancelAnimations(){
        LogUtils.d("AnimRadioButton", "resetAnim: ");
        if (downAnimator != null && downAnimator.isRunning()) {
            downAnimator.cancel();
        }
        if (upAnimator != null && upAnimator.isRunning()) {
            upAnimator.cancel();
        }
        if (uncheckAnimator != null && uncheckAnimator.isRunning()) {
            uncheckAnimator.cancel();
        }
    }

    public void playDownAnim(){
        LogUtils.d("AnimRadioButton", "doDownAnim: ");
        cancelAnimations();
        if (downAnimator != null) {
            downAnimator.start();
        }
    }

    public void playUncheckedAnim(){
        LogUtils.d("AnimRadioButton", "doUnCheckedAnim: ");
        cancelAnimations();
        if (uncheckAnimator != null) {
            uncheckAnimator.start();
        }
    }

    public void playUpAnim(){
        LogUtils.d("AnimRadioButton", "doUpAnim: ");
        cancelAnimations();
        if (upAnimator != null) {
            upAnimator.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked buttons get no press feedback, and every event still reaches super, so click and
        // check handling are unchanged.
        if (!isChecked()){
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    if (isEnabled() && animEnabled){
                        playDownAnim();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isEnabled() && animEnabled){
                        playUpAnim();
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setChecked(boolean checked) {
        // Runs before super.setChecked, while isChecked() still reports the old state, so the
        // state change is detected here.
        if (isChecked() && !checked){
            playUncheckedAnim();
        } else if (!isChecked() && checked && upAnimator != null && !upAnimator.isRunning()){
            // No press fade is restoring the colour, so apply the checked colour directly. Before
            // initAnimation (the super constructor's call) the XML colour list stays.
            cancelAnimations();
            setTextColor(checkedColor);
        }
        super.setChecked(checked);
    }

    public AnimRadioButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,com.vivo.health.ui.R.attr.radioButtonStyle);
    }

    public AnimRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }
}
