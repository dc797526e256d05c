/*
 * Builds Android property animations that rearrange a login screen when the soft keyboard opens or
 * closes. A title text fades out and back in while its background drawable fades, a large view and
 * an icon slide up and fade, and a content view shifts up by a given pixel height; closing runs
 * the same ranges in reverse. The composite builders join the smaller builders with
 * AnimatorSet.play(...).with(...), so all parts start together. Each call creates new animators
 * that the caller must start. The isShowInput flag selects the direction, and when opening the
 * longest parts end at 250 ms.
 */
package com.evmerel.account.base.help;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.evmerel.account.base.passport.listener.TitleAnimatorListener;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.bbkaccountlib.R;

/**
 * 创建动画
 * 弹出键盘主要动画效果
 *
 * (背景淡入淡出，标题收缩，输入框上移）
 */

public class AnimatorHelper {
    /**
     * Alpha end points for the fades; a view at ALPHA_HIDE still keeps its place in the layout.
     */
    public static final float ALPHA_SHOW = 1f;
    public static final float ALPHA_HIDE = 0f;

    /**
     * Delay in ms of the title text fade-out when opening; the fade-in is chained after the
     * fade-out, so it is postponed too.
     */
    public static final int SHOW_TITLE_TXT_DELAY = 100;

    //显大字体.
    public static final float SHOW_BIG_TITLE_SCALE = 1.0f;
    public static final int BIG_TITLE_SCALE_DURATION = 167;
    public static final int BIG_TITLE_TRANSLATION_DURATION = 167;
    /**
     * Upward distance in dp, converted by FunctionUtils.dip2px, for the large view;
     * HIDE_BIG_TITLE_SCALE is its width scale when hidden.
     */
    public static final int HIDE_BIG_TITLE_TRANSLATION_DP = 72;
    public static final float HIDE_BIG_TITLE_SCALE = 0.83f;


    public static final int SHOW_BIG_TITLE_ALPHA_DURATION = 130;
    public static final int HIDE_BIG_TITLE_ALPHA_DURATION = 167;
    public static final int SHOW_BIG_TITLE_TRANSLATION = 0;


    public static final int SHOW_ICON_TRANSLATION = 0;

    public static final int SHOW_ICON_DELAY = 116;
    public static final int SHOW_ICON_ALPHA_DURATION = 134;
    public static final int HIDE_ICON_ALPHA_DURATION = 100;
    /**
     * Upward distance in dp for the icon, further than the 72 dp moved by the large view.
     */
    public static final int HIDE_ICON_TRANSLATION_DP = 110;


    //最小化view特殊处理.
    public static final int SHOW_TITLE_BG_DURATION = 130;
    public static final int SHOW_TITLE_TXT_DURATION = 150;
    public static final int HIDE_TITLE_BG_DURATION = 35;
    public static final int HIDE_TITLE_TXT_DURATION = 35;

    //显示隐藏view动画通用.
    public static final int SHOW_ICON_TRANSLATION_DURATION = 250;
    public static final int HIDE_ICON_TRANSLATION_DURATION = 100;

    public static final int INPUT_TRANSLATION_DURATION = 250;
    public static final int INPUT_TRANSLATION_INITIAL = 0;

    public static final int SHOW_TITLE_COLOR = R.color.account_title_bg;
    public static final int HIDE_TITLE_COLOR = R.color.account_layout_bg;



    /**
     * All four parts start together: the title swap, a fade, shrink and move of titleBgView
     * itself, the icon hide and the content shift by translationY pixels.
     */
    public static AnimatorSet getShowKeyboardSet(Context context, View titleTxtLayout, View titleBgView,
            View iconView, View topView, int translationY, final TitleAnimatorListener titleAnimatorListener) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(getLoginTitleSet(titleTxtLayout, titleBgView, true, titleAnimatorListener))
                .with(getDisappearViewAnimatorSet(titleBgView, true))
                .with(getIconSet(context, iconView, true))
                .with(getContentUpViewAnimatorSet(true, translationY, topView));

        return animatorSet;
    }

    /**
     * Same four parts as getShowKeyboardSet with the flag false, so each one plays back to its
     * resting values.
     */
    public static AnimatorSet getHideKeyboardSet(Context context, View titleTxtLayout, View titleBgView,
            View iconView, View topView, int translationY, final TitleAnimatorListener titleAnimatorListener) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(getLoginTitleSet(titleTxtLayout, titleBgView, false, titleAnimatorListener))
                .with(getDisappearViewAnimatorSet(titleBgView, false))
                .with(getIconSet(context, iconView, false))
                .with(getContentUpViewAnimatorSet(false, translationY, topView));

        return animatorSet;
    }

    /**
     * Direction comes from isShowInput. This variant adds the background fade and animates a
     * separate disappearView instead of titleBgView and an icon.
     */
    public static AnimatorSet getNormalShowKeyboardSet(boolean isShowInput, View background, View titleTxtLayout, View titleBgView, View disappearView,
            View topView, int titleViewFadeHeight, final TitleAnimatorListener titleAnimatorListener) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(getLoginBackgroundSet(background, isShowInput))
                .with(getLoginTitleSet(titleTxtLayout, titleBgView, isShowInput, titleAnimatorListener))
                .with(getDisappearViewAnimatorSet(disappearView, isShowInput))
                .with(getContentUpViewAnimatorSet(isShowInput, titleViewFadeHeight, topView));

        return animatorSet;
    }

    /**
     * Only the large-view hide and the content shift, with no title, background or icon parts.
     */
    public static AnimatorSet getSetUpWizardKeyBoardAnimatorSet(boolean isShowInput, View disappearView, View topView, int titleViewFadeHeight) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet
                .play(getDisappearViewAnimatorSet(disappearView, isShowInput))
                .with(getContentUpViewAnimatorSet(isShowInput, titleViewFadeHeight, topView));
        return animatorSet;
    }

    /**
     * 背景透明过渡
     * <p>
     * get AnimatorSet draw background view
     *
     * @param background  : Setup wizard info view bottom layout background.
     * @param isShowInput : show soft input or not.
     * @return animatorSet : anim effect.
     */
    public static AnimatorSet getLoginBackgroundSet(View background, boolean isShowInput) {
        // Opening fades from 1 to 0 over 150 ms after a 100 ms delay, ending at 250 ms on a
        // strongly decelerating curve (factor 5). Closing restores 1 in 35 ms with no delay.
        float start = isShowInput ? 1f : 0f;
        float end = isShowInput ? 0f : 1f;
        ObjectAnimator oaAlpha = ObjectAnimator.ofFloat(background, "alpha", start, end);
        if (isShowInput) {
            oaAlpha.setDuration(150);
            oaAlpha.setStartDelay(100);
            oaAlpha.setInterpolator(new DecelerateInterpolator(5f));
        } else {
            oaAlpha.setDuration(35);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oaAlpha);
        return animatorSet;
    }

    /**
     * 显示隐藏收缩view.
     */
    public static AnimatorSet getLoginTitleSet(final View titleTxtLayout, final View titleBgView, boolean isShowInput, final TitleAnimatorListener titleAnimatorListener) {
        // fromValue and endValue drive only the background drawable's alpha. The text animators go
        // 1→0 and then 0→1 in both directions, so the text briefly vanishes and reappears.
        float fromValue = isShowInput ? 0f : 1f;
        float endValue = isShowInput ? 1f : 0f;
        ObjectAnimator oaHideTxt = ObjectAnimator.ofFloat(titleTxtLayout, "alpha", 1f, 0f);
        ObjectAnimator oaShowTxt = ObjectAnimator.ofFloat(titleTxtLayout, "alpha", 0f, 1f);
        final ValueAnimator bgAnimator = ValueAnimator.ofFloat(fromValue, endValue);

        // Fires when the text starts to reappear, which is when it is fully transparent. Opening
        // reports onTxtAnimationStart and closing reports onTxtAnimationEnd, both at this same
        // moment.
        oaShowTxt.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isShowInput) {
                    titleAnimatorListener.onTxtAnimationStart();
                } else {
                    titleAnimatorListener.onTxtAnimationEnd();
                }
            }
        });

        // Opening timeline: text out 100–175 ms, text in 175–250 ms, background 100–250 ms.
        // Closing: text out 0–17 ms, in 17–34 ms, background 0–35 ms.
        if (isShowInput) {
            oaHideTxt.setDuration(75);
            oaHideTxt.setStartDelay(SHOW_TITLE_TXT_DELAY);
            oaShowTxt.setDuration(75);

            bgAnimator.setDuration(150);
            bgAnimator.setStartDelay(100);

        } else {
            oaHideTxt.setDuration(17);
            oaShowTxt.setDuration(17);

            bgAnimator.setDuration(35);

        }

        bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Maps 0..1 to the drawable's 0..255 alpha; e.g. 0.5 gives 127.5, truncated to
                // 127. titleBgView must have a background drawable, or the first frame throws.
                int value = (int) (255 * (float) animation.getAnimatedValue());
                titleBgView.getBackground().setAlpha(value);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // The second play call reuses the oaHideTxt node, so oaShowTxt starts when the fade-out
        // ends while bgAnimator runs alongside both.
        animatorSet.play(bgAnimator).with(oaHideTxt);
        animatorSet.play(oaShowTxt).after(oaHideTxt);

        return animatorSet;
    }


    /**
     * 让title 消失.
     */
    private static AnimatorSet getDisappearViewAnimatorSet(final View viewChild, boolean isShowInput) {
        // Opening moves the view from 0 to minus dip2px(72) px, shrinks its width from 1.0 to 0.83
        // and fades it from 1 to 0. Closing runs these ranges in reverse. Only scaleX is animated,
        // so the height keeps its size.
        int titleTransDistance = FunctionUtils.dip2px(HIDE_BIG_TITLE_TRANSLATION_DP);

        float showAlpha = ALPHA_SHOW;
        float hideAlpha = ALPHA_HIDE;

        float showTranslation = SHOW_BIG_TITLE_TRANSLATION;
        float hideTranslation = showTranslation - titleTransDistance;

        //缩放.
        float showScale = SHOW_BIG_TITLE_SCALE;
        float hideScale = HIDE_BIG_TITLE_SCALE;

        float fromAlpha = isShowInput ? showAlpha : hideAlpha;
        float endAlpha = isShowInput ? hideAlpha : showAlpha;

        float fromScale = isShowInput ? showScale : hideScale;
        float endScale = isShowInput ? hideScale : showScale;

        float fromTranslation = isShowInput ? showTranslation : hideTranslation;
        float endTranslation = isShowInput ? hideTranslation : showTranslation;

        ObjectAnimator oaTranslation = ObjectAnimator.ofFloat(viewChild, "translationY", fromTranslation, endTranslation);
        // Translation and scale share 167 ms. Opening starts with zero vertical slope; closing
        // uses the standard ease curve (0.25, 0.1, 0.25, 1).
        oaTranslation.setDuration(BIG_TITLE_TRANSLATION_DURATION);
        if (isShowInput) {
            oaTranslation.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.00f, 0.25f, 1.00f));
        } else {
            oaTranslation.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.10f, 0.25f, 1.00f));
        }

        ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(viewChild, "scaleX", fromScale, endScale);
        oaScaleX.setDuration(BIG_TITLE_SCALE_DURATION);
        if (isShowInput) {
            oaScaleX.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.00f, 0.25f, 1.00f));
        } else {
            oaScaleX.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.10f, 0.25f, 1.00f));
        }

        ObjectAnimator oaAlpha = ObjectAnimator.ofFloat(viewChild, "alpha", fromAlpha, endAlpha);
        if (isShowInput) {
            // The 130 ms opening fade is shorter than the 167 ms move, so the view is invisible
            // before it stops; closing fades over the full 167 ms.
            oaAlpha.setDuration(SHOW_BIG_TITLE_ALPHA_DURATION);
        } else {
            oaAlpha.setDuration(HIDE_BIG_TITLE_ALPHA_DURATION);

        }


        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet
                .play(oaTranslation)
                .with(oaScaleX)
                .with(oaAlpha);
        return animatorSet;
    }


    /**
     * 弹出键盘
     * 让icon消失.
     */
    public static AnimatorSet getIconSet(Context context, View viewChild, boolean isShowInput) {
        // Opening hides the icon quickly: the move of dip2px(110) px and the fade both last 100
        // ms. Closing moves it back over 250 ms, while the fade-in waits 116 ms and then runs 134
        // ms, also ending at 250 ms, so the icon only appears during the second half of its
        // return.
        int titleTransDistance = FunctionUtils.dip2px(HIDE_ICON_TRANSLATION_DP);

        float showTranslation = SHOW_ICON_TRANSLATION;
        float hideTranslation = showTranslation - titleTransDistance;

        float showAlpha = ALPHA_SHOW;
        float hideAlpha = ALPHA_HIDE;

        float fromTranslation = isShowInput ? showTranslation : hideTranslation;
        float endTranslation = isShowInput ? hideTranslation : showTranslation;

        float fromAlpha = isShowInput ? showAlpha : hideAlpha;
        float endAlpha = isShowInput ? hideAlpha : showAlpha;

        ObjectAnimator oaTranslation = ObjectAnimator.ofFloat(viewChild, "translationY", fromTranslation, endTranslation);
        if (isShowInput) {
            oaTranslation.setDuration(HIDE_ICON_TRANSLATION_DURATION);
            oaTranslation.setInterpolator(PathInterpolatorCompat.create(0.30f, 0.00f, 0.40f, 1.00f));

        } else {
            oaTranslation.setDuration(SHOW_ICON_TRANSLATION_DURATION);
            oaTranslation.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.10f, 0.25f, 1.00f));
        }

        // Despite its name, this animator changes alpha, not scale.
        ObjectAnimator oaScale = ObjectAnimator.ofFloat(viewChild, "alpha", fromAlpha, endAlpha);
        if (isShowInput) {
            oaScale.setDuration(HIDE_ICON_ALPHA_DURATION);
        } else {
            oaScale.setDuration(SHOW_ICON_ALPHA_DURATION);
            oaScale.setStartDelay(SHOW_ICON_DELAY);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet
                .play(oaTranslation)
                .with(oaScale);
        return animatorSet;
    }

    /**
     * 弹出键盘
     * 让整体上移效果
     *
     * @param viewChild touch view for anim.
     * @return animator.
     */
    public static Animator getContentUpViewAnimatorSet(boolean isShowInput, int titleViewFadeHeight, View viewChild) {
        // The shift is upward by titleViewFadeHeight pixels with no dp conversion. For example,
        // 200 gives 0→-200 when opening and -200→0 when closing, both over 250 ms.
        float fromValue = isShowInput ? 0f : -titleViewFadeHeight;
        float endValue = isShowInput ? -titleViewFadeHeight : 0f;
        ObjectAnimator oaTransition = ObjectAnimator.ofFloat(viewChild, "translationY", fromValue, endValue);

        oaTransition.setDuration(INPUT_TRANSLATION_DURATION);
        if (isShowInput) {
            oaTransition.setInterpolator(PathInterpolatorCompat.create(0.26f, 0.18f, 0.17f, 1.00f));
        } else {
            oaTransition.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.10f, 0.25f, 1.00f));
        }
        // Returns the bare ObjectAnimator, not an AnimatorSet; the composite builders add it with
        // with().
        return oaTransition;
    }


}
