/*
 * Builds a strip of up to six function items, three on the left and three on the right, each with
 * an icon, a Lottie animation and a text label, all inflated from one layout and hidden until a
 * caller shows them. Every constructor calls initViews, which inflates the layout, caches each
 * child view in a public field and hides it. The nested click listeners hold a reference back to
 * this view. The Lottie ones play the item's animation forward or backward according to its
 * Reversed flag and relay start and end to the item's listener field; the layout ones only forward
 * the click. On detach, releaseAnimations stops every animation and drops the item listeners.
 */
package com.vivo.video.vp.middlefun;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpOnSingleClickListener;

public class VpMiddleFunctionView extends RelativeLayout {
    /**
     * Inflated root and the only child of this view; every other view field is looked up inside
     * it.
     */
    public RelativeLayout rootLayout;
    public RelativeLayout leftLayout;
    public RelativeLayout rightLayout;
    /**
     * Item containers; initViews sets each to GONE, and the click listeners hand these, not the
     * tapped child, to their delegate (except the first left Lottie listener).
     */
    public RelativeLayout leftItem1Layout;
    public RelativeLayout leftItem2Layout;
    public RelativeLayout leftItem3Layout;
    public RelativeLayout rightItem1Layout;
    public RelativeLayout rightItem2Layout;
    public RelativeLayout rightItem3Layout;
    /**
     * Icons, animations and labels are looked up by id in initViews and hidden separately from
     * their container, so showing an item takes making both the container and the chosen child
     * visible.
     */
    public ImageView leftItem1Icon, leftItem2Icon, leftItem3Icon;
    public ImageView rightItem1Icon, rightItem2Icon, rightItem3Icon;
    public LottieAnimationView leftItem1Lottie, leftItem2Lottie, leftItem3Lottie;
    public LottieAnimationView rightItem1Lottie, rightItem2Lottie, rightItem3Lottie;
    public TextView leftItem1Desc, leftItem2Desc, leftItem3Desc;
    public TextView rightItem1Desc, rightItem2Desc, rightItem3Desc;
    /**
     * Direction flags read by the Lottie click listeners at click time: true plays at speed -1,
     * false at 1. Nothing in this class sets them, so they start false and every item plays
     * forward until a caller changes one.
     */
    public boolean leftItem1Reversed, leftItem2Reversed, leftItem3Reversed;
    public boolean rightItem1Reversed, rightItem2Reversed, rightItem3Reversed;

    /**
     * Receivers for each item's animation start and end. The adapters read these fields when the
     * callback fires, not when the click happens, so replacing one mid-animation redirects the end
     * call; releaseAnimations sets all six to null.
     */
    public VpMiddleFunctionItemLottieListener leftItem1Listener, leftItem2Listener, leftItem3Listener;
    public VpMiddleFunctionItemLottieListener rightItem1Listener, rightItem2Listener, rightItem3Listener;

    /**
     * Callback pair relayed by the adapter that a Lottie click listener attaches to its item's
     * animation.
     */
    public interface VpMiddleFunctionItemLottieListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /**
     * Declares no members.
     */
    public interface VpMiddleFunNum {}

    /**
     * Both getters return containers cached by initViews, which every constructor runs first, so
     * they are set once construction finishes.
     */
    public RelativeLayout getLeftView() {
        return leftLayout;
    }

    public RelativeLayout getRightView() {
        return rightLayout;
    }

    /**
     * Each constructor passes its arguments to RelativeLayout and then builds the children; attrs
     * and defStyleAttr are not read beyond the superclass.
     */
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
     * Runs when the view leaves the window, so animations stop and item listeners are released
     * even if the caller never calls releaseAnimations.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseAnimations();
    }

    /**
     * Stops every item animation and drops its listener. For each slot it removes the animator
     * listeners before cancelling, so the cancel notification reaches none of the adapters added
     * by the click listeners and no item listener is called during teardown. The Reversed flags
     * and the views are kept, so a later click still plays, but its start and end reach no one
     * until the listener field is set again.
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
     * Builds the child tree once per instance; calling it again would inflate and add a second
     * root and repoint every field to the new copies.
     */
    public final void initViews(Context context) {
        // Passing this as parent with attachToRoot false gives the root layout params generated
        // for a RelativeLayout parent from its XML attributes; the addView at the end then
        // attaches it.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_middle_fun_layout, this, false);
        leftLayout = rootLayout.findViewById(R.id.vp_middle_fun_left_layout);
        rightLayout = rootLayout.findViewById(R.id.vp_middle_fun_right_layout);
        leftItem1Layout = rootLayout.findViewById(R.id.vp_middle_fun_left_item1);
        leftItem2Layout = rootLayout.findViewById(R.id.vp_middle_fun_left_item2);
        leftItem3Layout = rootLayout.findViewById(R.id.vp_middle_fun_left_item3);
        rightItem1Layout = rootLayout.findViewById(R.id.vp_middle_fun_right_item1);
        rightItem2Layout = rootLayout.findViewById(R.id.vp_middle_fun_right_item2);
        rightItem3Layout = rootLayout.findViewById(R.id.vp_middle_fun_right_item3);
        // Every item starts hidden. If any id here is missing from the layout, findViewById
        // returns null and setVisibility throws NullPointerException inside the constructor.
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

        // Added last, once every field is assigned and every child hidden.
        this.addView(rootLayout);
    }

    /**
     * Click handler for the first left item's animation. Both fields must be set before a click
     * arrives: functionView is dereferenced without a check, while a null delegate only skips the
     * forward.
     */
    static class LeftItem1LottieClickListener extends VpOnSingleClickListener {
        public VpOnSingleClickListener delegate;
        public VpMiddleFunctionView functionView;

        @Override
        public void onSingleClick(View v) {
            // Ignore clicks while the item's animation is still running
            if (!functionView.leftItem1Lottie.isAnimating()) {
                // Unlike the other item listeners, which pass the item container, this one hands
                // the delegate the view that was clicked.
                if (delegate != null){
                    delegate.onSingleClick(v);
                }
                // Direction is read at click time, so toggling leftItem1Reversed between clicks
                // flips the next run; a negative speed makes Lottie run the composition from its
                // last frame back to its first.
                if (functionView.leftItem1Reversed){
                    functionView.leftItem1Lottie.setSpeed(-1f);
                } else {
                    functionView.leftItem1Lottie.setSpeed(1f);
                }
                // Clearing first keeps exactly one adapter on the animation; without it each click
                // would add another, and after three clicks the item listener would get three
                // start and three end calls per run. It also removes any listener other code added
                // to this view.
                functionView.leftItem1Lottie.removeAllAnimatorListeners();
                functionView.leftItem1Lottie.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (functionView.leftItem1Listener != null) {
                            functionView.leftItem1Listener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (functionView.leftItem1Listener != null) {
                            functionView.leftItem1Listener.onAnimationStart();
                        }
                    }
                });
                // Called after the speed and adapter are in place, so the chosen direction applies
                // and the start callback is delivered.
                functionView.leftItem1Lottie.playAnimation();
            }
        }
    }

    /**
     * Forwards a tap as leftItem1Layout whatever view v is; it starts no animation and has no
     * isAnimating check, so it passes even mid-animation.
     */
    static class LeftItem1LayoutClickListener extends VpOnSingleClickListener {
        public VpOnSingleClickListener delegate;
        public VpMiddleFunctionView functionView;

        @Override
        public void onSingleClick(View v) {
            if (delegate != null){
                delegate.onSingleClick(functionView.leftItem1Layout);
            }
        }
    }

    /**
     * Same flow as the first left item's Lottie listener, on the leftItem2 fields, except that the
     * delegate receives leftItem2Layout instead of the clicked view.
     */
    static class LeftItem2LottieClickListener extends VpOnSingleClickListener {
        public VpOnSingleClickListener delegate;
        public VpMiddleFunctionView functionView;

        @Override
        public void onSingleClick(View v) {
            // While the animation runs the whole click is dropped, delegate call included, so the
            // delegate hears at most one click per run of this item.
            if (!functionView.leftItem2Lottie.isAnimating()) {
                if (delegate != null){
                    delegate.onSingleClick(functionView.leftItem2Layout);
                }
                if (functionView.leftItem2Reversed){
                    functionView.leftItem2Lottie.setSpeed(-1f);
                } else {
                    functionView.leftItem2Lottie.setSpeed(1f);
                }
                functionView.leftItem2Lottie.removeAllAnimatorListeners();
                functionView.leftItem2Lottie.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (functionView.leftItem2Listener != null) {
                            functionView.leftItem2Listener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (functionView.leftItem2Listener != null) {
                            functionView.leftItem2Listener.onAnimationStart();
                        }
                    }
                });
                functionView.leftItem2Lottie.playAnimation();
            }
        }
    }

    /**
     * Forwards the click as leftItem2Layout, with no animation and no isAnimating gate.
     */
    static class LeftItem2LayoutClickListener extends VpOnSingleClickListener {
        public VpOnSingleClickListener delegate;
        public VpMiddleFunctionView functionView;

        @Override
        public void onSingleClick(View v) {
            if (delegate != null){
                delegate.onSingleClick(functionView.leftItem2Layout);
            }
        }
    }

    /**
     * Third left item: the same guard, direction choice, single adapter and playback as the
     * second, on leftItem3Lottie with leftItem3Reversed and leftItem3Listener.
     */
    static class LeftItem3LottieClickListener extends VpOnSingleClickListener {
        public VpOnSingleClickListener delegate;
        public VpMiddleFunctionView functionView;

        @Override
        public void onSingleClick(View v) {
            if (!functionView.leftItem3Lottie.isAnimating()) {
                if (delegate != null){
                    delegate.onSingleClick(functionView.leftItem3Layout);
                }
                if (functionView.leftItem3Reversed){
                    functionView.leftItem3Lottie.setSpeed(-1f);
                } else {
                    functionView.leftItem3Lottie.setSpeed(1f);
                }
                functionView.leftItem3Lottie.removeAllAnimatorListeners();
                functionView.leftItem3Lottie.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (functionView.leftItem3Listener != null) {
                            functionView.leftItem3Listener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (functionView.leftItem3Listener != null) {
                            functionView.leftItem3Listener.onAnimationStart();
                        }
                    }
                });
                functionView.leftItem3Lottie.playAnimation();
            }
        }
    }

    /**
     * Forwards the click as leftItem3Layout, whatever view was tapped.
     */
    static class LeftItem3LayoutClickListener extends VpOnSingleClickListener {
        public VpOnSingleClickListener delegate;
        public VpMiddleFunctionView functionView;

        @Override
        public void onSingleClick(View v) {
            if (delegate != null){
                delegate.onSingleClick(functionView.leftItem3Layout);
            }
        }
    }

    /**
     * First right item, mirroring the left Lottie listeners on the rightItem1 fields; the delegate
     * receives rightItem1Layout.
     */
    static class RightItem1LottieClickListener extends VpOnSingleClickListener {
        public VpOnSingleClickListener delegate;
        public VpMiddleFunctionView functionView;

        @Override
        public void onSingleClick(View v) {
            if (!functionView.rightItem1Lottie.isAnimating()) {
                if (delegate != null){
                    delegate.onSingleClick(functionView.rightItem1Layout);
                }
                if (functionView.rightItem1Reversed){
                    functionView.rightItem1Lottie.setSpeed(-1f);
                } else {
                    functionView.rightItem1Lottie.setSpeed(1f);
                }
                // Touches rightItem1Lottie only; other items keep their own adapters, and their
                // animations can play at the same time.
                functionView.rightItem1Lottie.removeAllAnimatorListeners();
                functionView.rightItem1Lottie.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (functionView.rightItem1Listener != null) {
                            functionView.rightItem1Listener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (functionView.rightItem1Listener != null) {
                            functionView.rightItem1Listener.onAnimationStart();
                        }
                    }
                });
                functionView.rightItem1Lottie.playAnimation();
            }
        }
    }

    /**
     * Forwards the click as rightItem1Layout without animating.
     */
    static class RightItem1LayoutClickListener extends VpOnSingleClickListener {
        public VpOnSingleClickListener delegate;
        public VpMiddleFunctionView functionView;

        @Override
        public void onSingleClick(View v) {
            if (delegate != null){
                delegate.onSingleClick(functionView.rightItem1Layout);
            }
        }
    }

    /**
     * Second right item: same gate, direction, adapter and playback, on the rightItem2 fields.
     */
    static class RightItem2LottieClickListener extends VpOnSingleClickListener {
        public VpOnSingleClickListener delegate;
        public VpMiddleFunctionView functionView;

        @Override
        public void onSingleClick(View v) {
            if (!functionView.rightItem2Lottie.isAnimating()) {
                if (delegate != null){
                    delegate.onSingleClick(functionView.rightItem2Layout);
                }
                if (functionView.rightItem2Reversed){
                    functionView.rightItem2Lottie.setSpeed(-1f);
                } else {
                    functionView.rightItem2Lottie.setSpeed(1f);
                }
                functionView.rightItem2Lottie.removeAllAnimatorListeners();
                functionView.rightItem2Lottie.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (functionView.rightItem2Listener != null) {
                            functionView.rightItem2Listener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (functionView.rightItem2Listener != null) {
                            functionView.rightItem2Listener.onAnimationStart();
                        }
                    }
                });
                functionView.rightItem2Lottie.playAnimation();
            }
        }
    }

    /**
     * Forwards the click as rightItem2Layout without animating.
     */
    static class RightItem2LayoutClickListener extends VpOnSingleClickListener {
        public VpOnSingleClickListener delegate;
        public VpMiddleFunctionView functionView;

        @Override
        public void onSingleClick(View v) {
            if (this.delegate != null) {
                this.delegate.onSingleClick(this.functionView.rightItem2Layout);
            }
        }
    }

    /**
     * Third right item: same gate, direction, adapter and playback, on the rightItem3 fields.
     */
    static class RightItem3LottieClickListener extends VpOnSingleClickListener {
        public VpOnSingleClickListener delegate;
        public VpMiddleFunctionView functionView;

        @Override
        public void onSingleClick(View v) {
            if (!this.functionView.rightItem3Lottie.isAnimating()) {
                if (this.delegate != null) {
                    this.delegate.onSingleClick(this.functionView.rightItem3Layout);
                }
                // A speed of exactly -1 or 1 keeps the composition's own duration; only the
                // direction changes.
                if (this.functionView.rightItem3Reversed) {
                    this.functionView.rightItem3Lottie.setSpeed(-1.0f);
                } else {
                    this.functionView.rightItem3Lottie.setSpeed(1.0f);
                }
                // As with the other items, one adapter remains, so each run gives
                // rightItem3Listener one start and one end call.
                this.functionView.rightItem3Lottie.removeAllAnimatorListeners();
                this.functionView.rightItem3Lottie.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (functionView.rightItem3Listener != null) {
                            functionView.rightItem3Listener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (functionView.rightItem3Listener != null) {
                            functionView.rightItem3Listener.onAnimationStart();
                        }
                    }
                });
                this.functionView.rightItem3Lottie.playAnimation();
            }
        }
    }

    /**
     * Forwards the click as rightItem3Layout without animating.
     */
    static class RightItem3LayoutClickListener extends VpOnSingleClickListener {
        public VpOnSingleClickListener delegate;
        public VpMiddleFunctionView functionView;

        @Override
        public void onSingleClick(View v) {
            if (this.delegate != null) {
                this.delegate.onSingleClick(this.functionView.rightItem3Layout);
            }
        }
    }
}
