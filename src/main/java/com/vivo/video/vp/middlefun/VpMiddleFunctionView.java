package com.vivo.video.vp.middlefun;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.video.vp.base.R;

/**
 * Two groups, left and right, of up to three items each. Every item has an icon, a Lottie
 * animation and a description, and all of them start hidden.
 */
public class VpMiddleFunctionView extends RelativeLayout {
    public RelativeLayout rootLayout;
    public RelativeLayout leftLayout;
    public RelativeLayout rightLayout;
    public RelativeLayout leftItem1Layout;
    public RelativeLayout leftItem2Layout;
    public RelativeLayout leftItem3Layout;
    public RelativeLayout rightItem1Layout;
    public RelativeLayout rightItem2Layout;
    public RelativeLayout rightItem3Layout;
    public ImageView leftItem1Icon, leftItem2Icon, leftItem3Icon;
    public ImageView rightItem1Icon, rightItem2Icon, rightItem3Icon;
    public LottieAnimationView leftItem1Lottie, leftItem2Lottie, leftItem3Lottie;
    public LottieAnimationView rightItem1Lottie, rightItem2Lottie, rightItem3Lottie;
    public TextView leftItem1Desc, leftItem2Desc, leftItem3Desc;
    public TextView rightItem1Desc, rightItem2Desc, rightItem3Desc;
    /**
     * When true, the item's click handler plays its Lottie at speed -1, so it runs from the last
     * frame back to the first.
     */
    public boolean leftItem1Reversed, leftItem2Reversed, leftItem3Reversed;
    public boolean rightItem1Reversed, rightItem2Reversed, rightItem3Reversed;

    /**
     * Told when each item's Lottie starts and ends. releaseAnimations sets them to null, so each
     * must be set again after a detach.
     */
    public VpMiddleFunctionItemLottieListener leftItem1Listener, leftItem2Listener, leftItem3Listener;
    public VpMiddleFunctionItemLottieListener rightItem1Listener, rightItem2Listener, rightItem3Listener;

    /**
     * Click handlers call this on the main thread from the Lottie animator callbacks.
     */
    public interface VpMiddleFunctionItemLottieListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public interface VpMiddleFunNum {}

    public RelativeLayout getLeftView() {
        return leftLayout;
    }

    public RelativeLayout getRightView() {
        return rightLayout;
    }

    public VpMiddleFunctionView(Context context) {
        super(context);
        initViews(context);
    }

    public VpMiddleFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VpMiddleFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Stops every running item animation when the view leaves the window, so no callback reaches a
     * listener afterwards.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseAnimations();
    }

    /**
     * Null checks make this safe to call before initViews or more than once. Animator listeners
     * are removed before cancelling, so the cancel cannot call back into the item listeners. The
     * Lottie views stay in place and can play again later. Until a listener is reassigned, those
     * plays notify no one.
     */
    public final void releaseAnimations() {
        if (leftItem1Lottie != null) {
            leftItem1Lottie.removeAllAnimatorListeners();
            leftItem1Lottie.cancelAnimation();
            leftItem1Listener = null;
        }
        if (leftItem2Lottie != null) {
            leftItem2Lottie.removeAllAnimatorListeners();
            leftItem2Lottie.cancelAnimation();
            leftItem2Listener = null;
        }
        if (leftItem3Lottie != null) {
            leftItem3Lottie.removeAllAnimatorListeners();
            leftItem3Lottie.cancelAnimation();
            leftItem3Listener = null;
        }
        if (rightItem1Lottie != null) {
            rightItem1Lottie.removeAllAnimatorListeners();
            rightItem1Lottie.cancelAnimation();
            rightItem1Listener = null;
        }
        if (rightItem2Lottie != null) {
            rightItem2Lottie.removeAllAnimatorListeners();
            rightItem2Lottie.cancelAnimation();
            rightItem2Listener = null;
        }
        if (rightItem3Lottie != null) {
            rightItem3Lottie.removeAllAnimatorListeners();
            rightItem3Lottie.cancelAnimation();
            rightItem3Listener = null;
        }
    }

    /**
     * Each findViewById result is used without a null check. The layout must therefore contain
     * every id below, and its root must be a RelativeLayout.
     */
    public final void initViews(Context context) {
        // Passing this as parent lets the XML layout params apply, while attachToRoot false leaves
        // the add to the end of this method.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_middle_fun_layout, this, false);
        leftLayout = rootLayout.findViewById(R.id.vp_middle_fun_left_layout);
        rightLayout = rootLayout.findViewById(R.id.vp_middle_fun_right_layout);
        leftItem1Layout = rootLayout.findViewById(R.id.vp_middle_fun_left_item1);
        leftItem2Layout = rootLayout.findViewById(R.id.vp_middle_fun_left_item2);
        leftItem3Layout = rootLayout.findViewById(R.id.vp_middle_fun_left_item3);
        rightItem1Layout = rootLayout.findViewById(R.id.vp_middle_fun_right_item1);
        rightItem2Layout = rootLayout.findViewById(R.id.vp_middle_fun_right_item2);
        rightItem3Layout = rootLayout.findViewById(R.id.vp_middle_fun_right_item3);
        // Every item and each of its parts is hidden here. Callers must make visible whatever they
        // use.
        leftItem1Layout.setVisibility(View.GONE);
        leftItem2Layout.setVisibility(View.GONE);
        leftItem3Layout.setVisibility(View.GONE);
        rightItem1Layout.setVisibility(View.GONE);
        rightItem2Layout.setVisibility(View.GONE);
        rightItem3Layout.setVisibility(View.GONE);


        leftItem1Icon = rootLayout.findViewById(R.id.vp_middle_fun_left_item1_icon);
        leftItem2Icon = rootLayout.findViewById(R.id.vp_middle_fun_left_item2_icon);
        leftItem3Icon = rootLayout.findViewById(R.id.vp_middle_fun_left_item3_icon);
        rightItem1Icon = rootLayout.findViewById(R.id.vp_middle_fun_right_item1_icon);
        rightItem2Icon = rootLayout.findViewById(R.id.vp_middle_fun_right_item2_icon);
        rightItem3Icon = rootLayout.findViewById(R.id.vp_middle_fun_right_item3_icon);
        leftItem1Icon.setVisibility(View.GONE);
        leftItem2Icon.setVisibility(View.GONE);
        leftItem3Icon.setVisibility(View.GONE);
        rightItem1Icon.setVisibility(View.GONE);
        rightItem2Icon.setVisibility(View.GONE);
        rightItem3Icon.setVisibility(View.GONE);

        leftItem1Lottie = rootLayout.findViewById(R.id.vp_middle_fun_left_item1_lottie);
        leftItem2Lottie = rootLayout.findViewById(R.id.vp_middle_fun_left_item2_lottie);
        leftItem3Lottie = rootLayout.findViewById(R.id.vp_middle_fun_left_item3_lottie);
        rightItem1Lottie = rootLayout.findViewById(R.id.vp_middle_fun_right_item1_lottie);
        rightItem2Lottie = rootLayout.findViewById(R.id.vp_middle_fun_right_item2_lottie);
        rightItem3Lottie = rootLayout.findViewById(R.id.vp_middle_fun_right_item3_lottie);
        leftItem1Lottie.setVisibility(View.GONE);
        leftItem2Lottie.setVisibility(View.GONE);
        leftItem3Lottie.setVisibility(View.GONE);
        rightItem1Lottie.setVisibility(View.GONE);
        rightItem2Lottie.setVisibility(View.GONE);
        rightItem3Lottie.setVisibility(View.GONE);


        leftItem1Desc = rootLayout.findViewById(R.id.vp_middle_fun_left_item1_desc);
        leftItem2Desc = rootLayout.findViewById(R.id.vp_middle_fun_left_item2_desc);
        leftItem3Desc = rootLayout.findViewById(R.id.vp_middle_fun_left_item3_desc);
        rightItem1Desc = rootLayout.findViewById(R.id.vp_middle_fun_right_item1_desc);
        rightItem2Desc = rootLayout.findViewById(R.id.vp_middle_fun_right_item2_desc);
        rightItem3Desc = rootLayout.findViewById(R.id.vp_middle_fun_right_item3_desc);
        leftItem1Desc.setVisibility(View.GONE);
        leftItem2Desc.setVisibility(View.GONE);
        leftItem3Desc.setVisibility(View.GONE);
        rightItem1Desc.setVisibility(View.GONE);
        rightItem2Desc.setVisibility(View.GONE);
        rightItem3Desc.setVisibility(View.GONE);

        // The inflated root becomes this view's only child, added after every lookup and
        // visibility change.
        this.addView(rootLayout);
    }
}
