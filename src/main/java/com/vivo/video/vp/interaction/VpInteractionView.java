/*
 * A row of up to three icon slots, left, middle and right, each with an image, a Lottie animation
 * view and a label. Which slots show, and their icons and labels, come from XML attributes read
 * once during construction. Slots that are not enabled are hidden, and without attributes all
 * three are hidden. One listener covers all three slots: a click plays that slot's animation when
 * its Lottie view is visible and then calls the matching callback. Animations are cancelled when
 * the view leaves the window, and each slot can be dimmed and disabled on its own.
 */
package com.vivo.video.vp.interaction;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;
import com.vivo.video.vp.base.VpOnSingleClickListener;
import com.vivo.video.vp.base.VpViewUtil;

/**
 * 描述：互动icon展示view
 */
public class VpInteractionView extends RelativeLayout {

    /**
     * 是否展示icon中的某一项，默认为false
     */
    public boolean leftEnabled = false;
    public boolean middleEnabled = false;
    public boolean rightEnabled = false;

    /**
     * 图标资源
     */
    public int leftIconRes;
    public int middleIconRes;
    public int rightIconRes;

    /**
     * 文案
     */
    public String leftDescText;
    public String middleDescText;
    public String rightDescText;

    /**
     * 媒体资源(支持普通图片和Lottie)
     */
    public LinearLayout leftIconLayout;
    public LinearLayout leftIconImageLayout;
    public ImageView leftIcon;
    public LottieAnimationView leftIconLottie;
    public LinearLayout middleIconLayout;
    public LinearLayout middleIconImageLayout;
    public ImageView middleIcon;
    public LottieAnimationView middleIconLottie;
    public LinearLayout rightIconLayout;
    public LinearLayout rightIconImageLayout;
    public ImageView rightIcon;
    public LottieAnimationView rightIconLottie;

    /**
     * 描述文字
     */
    public TextView leftDescView;
    public TextView middleDescView;
    public TextView rightDescView;

    /**
     * 根视图
     */
    public RelativeLayout rootView;

    public VpInteractionView(Context context) {
        super(context);
        // With no attributes, the enabled flags stay false, so inflateViews hides every slot.
        parseAttributes(context, null);
    }

    public VpInteractionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public VpInteractionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }

    public static void playLeftAnimationOf(VpInteractionView view) {
        // The static forms just call the instance method on the given view.
        view.playLeftAnimation();
    }

    public static void playMiddleAnimationOf(VpInteractionView view) {
        view.playMiddleAnimation();
    }

    public static void playRightAnimationOf(VpInteractionView view) {
        view.playRightAnimation();
    }

    // 解析属性同时填充
    public final void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Missing boolean attributes default to false. Missing icon attributes fall back to
            // built-in like, comment and share drawables. Missing labels stay null and are
            // replaced with default text in inflateViews.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VpInteractionView);
            try {
                leftEnabled = ta.getBoolean(R.styleable.VpInteractionView_has_left_icon, false);
                middleEnabled = ta.getBoolean(R.styleable.VpInteractionView_has_middle_icon, false);
                rightEnabled = ta.getBoolean(R.styleable.VpInteractionView_has_right_icon, false);
                leftIconRes = ta.getResourceId(R.styleable.VpInteractionView_res_left_icon, R.drawable.common_vp_like);
                middleIconRes = ta.getResourceId(R.styleable.VpInteractionView_res_middle_icon, R.drawable.common_vp_comment);
                rightIconRes = ta.getResourceId(R.styleable.VpInteractionView_res_right_icon, R.drawable.common_vp_share);
                leftDescText = ta.getString(R.styleable.VpInteractionView_desc_left_icon);
                middleDescText = ta.getString(R.styleable.VpInteractionView_desc_middle_icon);
                rightDescText = ta.getString(R.styleable.VpInteractionView_desc_right_icon);
            } finally {
                // Recycled in finally, so the TypedArray is returned even if reading an attribute
                // throws.
                ta.recycle();
            }
        }
        // 填充
        inflateViews(context);
    }

    // 填充
    public final void inflateViews(Context context) {
        // inflate root view
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_interaction_layout, null, false);
        // like emoji
        leftIconLayout = rootView.findViewById(R.id.left_icon_layout);
        leftIconImageLayout = rootView.findViewById(R.id.left_icon_iv_layout);
        leftIcon = rootView.findViewById(R.id.left_icon);
        leftIconLottie = rootView.findViewById(R.id.left_icon_lottie);
        leftDescView = rootView.findViewById(R.id.left_icon_desc);
        // Each label gets the medium-weight font before any text is set on it.
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), leftDescView, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        // comment emoji
        middleIconLayout = rootView.findViewById(R.id.middle_icon_layout);
        middleIconImageLayout = rootView.findViewById(R.id.middle_icon_iv_layout);
        middleIcon = rootView.findViewById(R.id.middle_icon);
        middleIconLottie = rootView.findViewById(R.id.middle_icon_lottie);
        middleDescView = rootView.findViewById(R.id.middle_icon_desc);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), middleDescView, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        // share emoji
        rightIconLayout = rootView.findViewById(R.id.right_icon_layout);
        rightIconImageLayout = rootView.findViewById(R.id.right_icon_iv_layout);
        rightIcon = rootView.findViewById(R.id.right_icon);
        rightIconLottie = rootView.findViewById(R.id.right_icon_lottie);
        rightDescView = rootView.findViewById(R.id.right_icon_desc);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), rightDescView, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        // 解析属性决定使用哪些item
        if (!leftEnabled) {
            // Hidden slots are GONE, so they take no space, and their icon and label are never
            // set.
            leftIconLayout.setVisibility(View.GONE);
        } else {
            leftIconLayout.setVisibility(View.VISIBLE);
            // The icon resource id is used only for enabled slots. Without attributes it is 0, but
            // this path is not reached then, because the slot is hidden.
            leftIcon.setImageDrawable(getResources().getDrawable(leftIconRes));
            // A null or empty label falls back to a fixed default text for the slot.
            if (leftDescText == null || "".equals(leftDescText)) {
                leftDescView.setText("点赞");
            } else {
                leftDescView.setText(leftDescText);
            }
        }
        if (!middleEnabled) {
            middleIconLayout.setVisibility(View.GONE);
        } else {
            middleIconLayout.setVisibility(View.VISIBLE);
            // Same rules as the left slot: enabled slots get their icon and a label or the default
            // text.
            middleIcon.setImageDrawable(getResources().getDrawable(middleIconRes));
            if (middleDescText == null || "".equals(middleDescText)) {
                middleDescView.setText("评论");
            } else {
                middleDescView.setText(middleDescText);
            }
        }
        if (!rightEnabled) {
            rightIconLayout.setVisibility(View.GONE);
        } else {
            rightIconLayout.setVisibility(View.VISIBLE);
            // Same rules again for the right slot.
            rightIcon.setImageDrawable(getResources().getDrawable(rightIconRes));
            if (rightDescText == null || "".equals(rightDescText)) {
                rightDescView.setText("转发");
            } else {
                rightDescView.setText(rightDescText);
            }
        }
        // rootView was inflated without a parent, so the layout_ attributes on its root element
        // were not applied; addView attaches it with this layout's default params. It is attached
        // only after every slot has been set up.
        addView(rootView);
    }

    /**
     * 获取视图
     */
    public LinearLayout getLeftIconView() {
        return leftIconLayout;
    }

    public TextView getLeftDes() {
        return leftDescView;
    }

    /**
     * 获取视图
     */
    public LinearLayout getMiddleIconView() {
        return middleIconLayout;
    }

    public TextView getMiddleDes() {
        return middleDescView;
    }

    /**
     * 获取视图
     */
    public LinearLayout getRightIconView() {
        return rightIconLayout;
    }

    public TextView getRightDes() {
        return rightDescView;
    }

    /**
     * 播放动效
     */
    public final void playLeftAnimation() {
        // Plays only when the Lottie view exists, is visible and is not already running, so
        // repeated taps do not restart an animation in progress.
        if (leftIconLottie != null && leftIconLottie.getVisibility() == View.VISIBLE) {
            if (!leftIconLottie.isAnimating()) {
                leftIconLottie.playAnimation();
            }
        }
    }

    /**
     * 播放动效
     */
    public final void playMiddleAnimation() {
        // Same checks as the left slot.
        if (middleIconLottie != null && middleIconLottie.getVisibility() == View.VISIBLE) {
            if (!middleIconLottie.isAnimating()) {
                middleIconLottie.playAnimation();
            }
        }
    }

    /**
     * 播放动效
     */
    public final void playRightAnimation() {
        // Same checks as the left slot.
        if (rightIconLottie != null && rightIconLottie.getVisibility() == View.VISIBLE) {
            if (!rightIconLottie.isAnimating()) {
                rightIconLottie.playAnimation();
            }
        }
    }

    /**
     * 释放动画资源
     */
    public void cancelAnimations() {
        // Each Lottie view is checked for null on its own, so a missing one does not stop the
        // others from being cancelled.
        if (leftIconLottie != null) {
            leftIconLottie.cancelAnimation();
        }
        if (middleIconLottie != null) {
            middleIconLottie.cancelAnimation();
        }
        if (rightIconLottie != null) {
            rightIconLottie.cancelAnimation();
        }
    }

    /**
     * 生命周期同步动效
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops animations from running while the view is out of the window.
        cancelAnimations();
    }

    // 对外暴露的一些控制接口
    /**
     * 设置viewgroup can clickable
     */
    public void setLeftClickable(boolean clickable) {
        // Both clickable and enabled are changed, and a disabled slot is drawn at 30% opacity. Any
        // handlers set by setOnIconClickListener remain attached to the layout.
        leftIconLayout.setClickable(clickable);
        leftIconLayout.setEnabled(clickable);
        if (clickable) {
            // 可点击
            leftIconLayout.setAlpha(1);
        } else {
            leftIconLayout.setAlpha(0.3f);
        }
    }

    /**
     * 设置viewgroup can clickable
     */
    public void setMiddleClickable(boolean clickable) {
        // Same as setLeftClickable, for the middle slot.
        middleIconLayout.setClickable(clickable);
        middleIconLayout.setEnabled(clickable);
        if (clickable) {
            // 可点击
            middleIconLayout.setAlpha(1);
        } else {
            middleIconLayout.setAlpha(0.3f);
        }
    }

    /**
     * 设置viewgroup can clickable
     */
    public void setRightClickable(boolean clickable) {
        // Same as setLeftClickable, for the right slot.
        rightIconLayout.setClickable(clickable);
        rightIconLayout.setEnabled(clickable);
        if (clickable) {
            // 可点击
            rightIconLayout.setAlpha(1);
        } else {
            rightIconLayout.setAlpha(0.3f);
        }
    }

    /**
     * 设置图标的点击事件(不需要单独设置左中右图标的监听)
     *
     * @param listener 监听事件
     */
    public void setOnIconClickListener(VpInteractionListener listener) {
        // A null listener returns at once, so earlier click handlers remain in place.
        if (listener == null) {
            return;
        }
        // 左边
        VpViewUtil.clickWithAlphaAnimation(leftIconLayout, leftIconLayout, new VpOnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The slot's animation starts first, subject to the visibility and running checks
                // in playLeftAnimation, and then the listener is told.
                playLeftAnimation();
                listener.onLeftIconClick();
            }
        });
        // 中间
        VpViewUtil.clickWithAlphaAnimation(middleIconLayout, middleIconLayout, new VpOnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Same order for the middle slot: animation, then callback.
                playMiddleAnimation();
                listener.onMiddleIconClick();
            }
        });
        // 右边
        VpViewUtil.clickWithAlphaAnimation(rightIconLayout, rightIconLayout, new VpOnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Same order for the right slot: animation, then callback.
                playRightAnimation();
                listener.onRightIconClick();
            }
        });
    }

    /**
     * 图标的点击事件监听
     */
    public interface VpInteractionListener {

        /**
         * 左侧图标点击
         */
        void onLeftIconClick();

        /**
         * 中间图标点击
         */
        void onMiddleIconClick();

        /**
         * 右侧图标点击
         */
        void onRightIconClick();
    }
}
