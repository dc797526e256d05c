/*
 * Builds a playback control row with optional previous and next image buttons around a play/pause
 * area, in which two Lottie animations take turns being visible. Construction reads the has_pre
 * and has_post attributes into preAndPostVisible, then initView inflates the layout, applies that
 * visibility and installs the toggle click handler. The playing flag is shared by setPlayIconShow,
 * setPlayBtnShow, the click handler and getPlayIconState: each click flips it, plays the animation
 * that becomes visible and reports the new value to the listener. Pre and post listeners attach
 * only while the matching visibility flag is true, so set visibility first.
 */
package com.vivo.video.vp.playbtn;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpOnSingleClickListener;
import com.vivo.video.vp.base.VpResource;
import com.vivo.video.vp.base.VpViewUtil;

public class VpPlayBtnView extends RelativeLayout {

    public RelativeLayout rootView;

    public ImageView preBtn;
    public FrameLayout playOrPauseLayout;
    public ImageView playOrPauseHolderIv;
    public LottieAnimationView playBtnLottie;
    public LottieAnimationView pauseBtnLottie;
    public ImageView postBtn;

    public RelativeLayout playBtnLottieLayout;

    /**
     * Starts false. setPlayBtnShow returns early when asked for the value this already holds, so
     * setting it directly through setPlayIconShow can make a later setPlayBtnShow call do nothing.
     */
    public boolean playing;

    /**
     * Index 0 is the previous button and index 1 the next button; read in initView and checked by
     * the listener setters.
     */
    public boolean[] preAndPostVisible = {false, false}; // pre, post

    public VpPlayBtnView(Context context) {
        super(context);

        parseAttributes(context, null);
    }

    public VpPlayBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);

        parseAttributes(context, attrs);
    }

    public VpPlayBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        parseAttributes(context, attrs);
    }

    public final void parseAttributes(Context context, AttributeSet attrs) {

        // Attributes must be read before initView, which uses preAndPostVisible to choose the
        // initial visibility; without XML attributes both flags stay false and both side buttons
        // are hidden.
        if (attrs != null) { //有参
            TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.VpPlayBtnView);
            try {
                preAndPostVisible[0] = array.getBoolean(R.styleable.VpPlayBtnView_has_pre, false);
                preAndPostVisible[1] = array.getBoolean(R.styleable.VpPlayBtnView_has_post, false);

            } finally {
                // recycle in finally releases the TypedArray even if reading an attribute throws.
                array.recycle();
            }

        }

        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied;
        // addView below gives it default wrap-content params from this RelativeLayout.
        rootView = (RelativeLayout) inflater.inflate(R.layout.common_vp_play_btn_layout, null, false);

        preBtn = (ImageView) rootView.findViewById(R.id.vp_playbtn_pre);
        if (!preAndPostVisible[0]) {
            preBtn.setVisibility(GONE);
        } else {
            preBtn.setVisibility(VISIBLE);
        }

        playOrPauseLayout = (FrameLayout)rootView.findViewById(R.id.vp_playbtn_play_pause_layout);

        playOrPauseHolderIv = (ImageView) rootView.findViewById(R.id.vp_playbtn_play_holder_iv);
        playBtnLottieLayout = (RelativeLayout) rootView.findViewById(R.id.vp_playbtn_play_lottie_layout);
        playBtnLottie = (LottieAnimationView) rootView.findViewById(R.id.vp_playbtn_play_lottie);
        pauseBtnLottie = (LottieAnimationView) rootView.findViewById(R.id.vp_playbtn_pause_lottie);


        // Initial state shows the pause animation and hides the play animation.
        playBtnLottie.setVisibility(INVISIBLE);
        pauseBtnLottie.setVisibility(VISIBLE);

        postBtn = (ImageView) rootView.findViewById(R.id.vp_playbtn_post);
        if (!preAndPostVisible[1]) {
            postBtn.setVisibility(GONE);
        } else {
            postBtn.setVisibility(VISIBLE);
        }

        // Installs the toggle handler with no callback, so taps switch the icons even before a
        // caller supplies a listener.
        setOnPlayClickListener(null);

        // playing is still false here, so this call returns at its first check and the
        // visibilities set above stay in effect.
        setPlayBtnShow(false);

        addView(rootView);
    }

    //**************************** API ***************************

    /**
     * 是否有 pre 按钮.
     * @param hasPre 是否有
     */
    public void setHasPre(boolean hasPre) {
        // Keeps the flag in step with visibility, so setOnPreBtnClickListener accepts a listener
        // only while the button is shown.
        if (preBtn == null) {
            return;
        }
        if (hasPre) {
            preBtn.setVisibility(VISIBLE);
            preAndPostVisible[0] = true;
        } else {
            preBtn.setVisibility(GONE);
            preAndPostVisible[0] = false;
        }
    }

    /**
     * 设置是否有 post 按钮.
     * @param hasPost 是否有
     */
    public void setHasPost(boolean hasPost) {
        if (postBtn == null) {
            return;
        }
        if (hasPost) {
            postBtn.setVisibility(VISIBLE);
            preAndPostVisible[1] = true;
        } else {
            postBtn.setVisibility(GONE);
            preAndPostVisible[1] = false;
        }
    }

    /**
     * 设置大、小模式.
     * @param isBig 是否大模式
     */
    public void setBigMode(boolean isBig) {
        if (preBtn != null) {
            // Fresh WRAP_CONTENT params replace whatever the layout gave the button, dropping any
            // rules or margins from XML; getLayoutParams then returns this same object, so the
            // rule and margins set on it apply at the next layout pass.
            preBtn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            LayoutParams lp = (LayoutParams) preBtn.getLayoutParams();
            lp.addRule(ALIGN_PARENT_LEFT);

            // Big mode uses a 32dp gap and the big image; small mode uses 22dp and the regular
            // image.
            if (isBig) {
                lp.setMargins(0, 0, VpResource.dp2px(getContext(), 32), 0);
                preBtn.setImageResource(R.drawable.common_vp_pre_big);
            } else {
                lp.setMargins(0, 0, VpResource.dp2px(getContext(), 22), 0);
                preBtn.setImageResource(R.drawable.common_vp_pre);
            }
            preBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        LayoutParams playOrPauseLayoutParams;
        // The play/pause area becomes a square, 48dp in big mode and 30dp otherwise, placed right
        // of the previous button.
        if (isBig) {
            playOrPauseLayoutParams = new LayoutParams(VpResource.dp2px(getContext(), 48), VpResource.dp2px(getContext(), 48));
        } else {
            playOrPauseLayoutParams = new LayoutParams(VpResource.dp2px(getContext(), 30), VpResource.dp2px(getContext(), 30));
        }
        playOrPauseLayoutParams.addRule(RIGHT_OF, R.id.vp_playbtn_pre);
        playOrPauseLayout.setLayoutParams(playOrPauseLayoutParams);

        if (postBtn != null) {
            postBtn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            LayoutParams lp = (LayoutParams) postBtn.getLayoutParams();
            // Chained right of the play/pause area, so the row reads previous, play/pause, next,
            // with the same gap on both sides.
            lp.addRule(RIGHT_OF, R.id.vp_playbtn_play_pause_layout);
            if (isBig) {
                lp.setMargins(VpResource.dp2px(getContext(), 32), 0, 0, 0);
                postBtn.setImageResource(R.drawable.common_vp_post_big);
            } else {
                lp.setMargins(VpResource.dp2px(getContext(), 22), 0, 0, 0);
                postBtn.setImageResource(R.drawable.common_vp_post);
            }
            postBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }


    /**
     * 设置播放暂停按钮是否显示播放态.
     * @param show show play or pause
     */
    public void setPlayIconShow(boolean show) {
        // Sets only the flag, without changing which animation is visible or running.
        playing = show;
    }


    /**
     * 设置播放按钮显示状态
     * @param show 是否显示播放
     */
    public void setPlayBtnShow(boolean show) {

        // Returning when the flag already matches stops repeated calls from resetting the
        // animations; with playing true and show true the view is left untouched.
        if (playing == show) {
            return;
        }

        if (playBtnLottie == null || pauseBtnLottie == null) {
            return;
        }

        // Running animations are stopped before switching so that a partly played frame is not
        // left on screen; setProgress(0f) below then shows the first frame.
        if (playBtnLottie.isAnimating()) {
            playBtnLottie.cancelAnimation();
        }

        if (pauseBtnLottie.isAnimating()) {
            pauseBtnLottie.cancelAnimation();
        }

        if (show) {
            playBtnLottie.setVisibility(VISIBLE);
            playBtnLottie.setProgress(0f);
            pauseBtnLottie.setVisibility(GONE);
            playing = true;
        } else {
            pauseBtnLottie.setVisibility(VISIBLE);
            pauseBtnLottie.setProgress(0f);
            playBtnLottie.setVisibility(GONE);
            playing = false;
        }


    }

    /**
     * 取消动画
     */
    public void cancelLottieAnimations() {
        if (playBtnLottie != null) {
            playBtnLottie.cancelAnimation();
        }

        if (pauseBtnLottie != null) {
            pauseBtnLottie.cancelAnimation();
        }
    }

    /**
     * 设置播放、暂停点击事件监听
     * @param playListener 播放、暂停点击事件监听
     */
    public void setOnPlayClickListener(final VpPlayBtnListener playListener) {
        if (playBtnLottieLayout == null) {
            return;
        }

        // Each call replaces the previous click handler on the layout; playListener is declared
        // final so that the anonymous class can capture it.
        playBtnLottieLayout.setOnClickListener(new VpOnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Taps are ignored while either animation runs, so a toggle cannot start before
                // the previous one finishes.
                if (playBtnLottie.isAnimating() || pauseBtnLottie.isAnimating()) {
                    return;
                }
                // When playing, the play animation is shown and run and the flag becomes false;
                // otherwise the pause animation runs and the flag becomes true. The listener
                // receives the flag's new value.
                if (playing) {
                    playBtnLottie.setVisibility(VISIBLE);
                    pauseBtnLottie.setVisibility(GONE);

                    // Repeat count 0 plays the animation once, and speed 1 plays it forward.
                    playBtnLottie.setRepeatCount(0);
                    playBtnLottie.setSpeed(1);
                    playBtnLottie.playAnimation();
                    playing = false;

                    if (playListener != null) {
                        playListener.onPlayStateChanged(false);
                    }
                } else {
                    pauseBtnLottie.setVisibility(VISIBLE);
                    playBtnLottie.setVisibility(GONE);

                    pauseBtnLottie.setRepeatCount(0);
                    pauseBtnLottie.setSpeed(1);
                    pauseBtnLottie.playAnimation();
                    playing = true;

                    if (playListener != null) {
                        playListener.onPlayStateChanged(true);
                    }
                }
            }
        });
    }

    /**
     * 设置上一个按钮点击事件监听
     * @param listener listener
     */
    public void setOnPreBtnClickListener(VpOnSingleClickListener listener) {
        // Returns without binding while the previous button is marked hidden, so call
        // setHasPre(true) or set has_pre before this.
        if (!preAndPostVisible[0] || preBtn == null) {
            Log.d("VpPlayBtnView", "pre listener is null");
            return;
        }
        VpViewUtil.clickWithAlphaAnimation(preBtn, preBtn, listener);
    }

    /**
     * 设置下一个按钮点击事件监听
     * @param listener listener
     */
    public void setOnPostBtnClickListener(VpOnSingleClickListener listener) {
        // Same rule as for the previous button, using index 1, which setHasPost or has_post
        // controls.
        if (!preAndPostVisible[1] || postBtn == null) {
            Log.d("VpPlayBtnView", "post listener is null");
            return;
        }
        VpViewUtil.clickWithAlphaAnimation(postBtn, postBtn, listener);
    }


    /**
     * 播放点击事件监听,
     * <br/> 回调点击后的播放状态
     */
    public interface VpPlayBtnListener {
        void onPlayStateChanged(boolean isPlaying);
    }


    public ImageView getPreBtn() {
        return preBtn;
    }

    public ImageView getPostBtn() {
        return postBtn;
    }

    public LottieAnimationView getPlayBtnLottie() {
        return playBtnLottie;
    }

    public LottieAnimationView getPauseBtnLottie() {
        return pauseBtnLottie;
    }

    public boolean getPlayIconState() {
        return playing;
    }

    public ImageView getPlayOrPauseHolderIv() {
        return playOrPauseHolderIv;
    }

    public FrameLayout getPlayOrPauseLayout() {
        return playOrPauseLayout;
    }

    public RelativeLayout getPlayBtnLottieLayout() {
        return playBtnLottieLayout;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both animations when the view leaves the window so that they do not keep running
        // while it is detached.
        cancelLottieAnimations();
    }
}
