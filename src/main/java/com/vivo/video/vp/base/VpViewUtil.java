/*
 * Shows and hides views with 300 ms animations: sliding a view in from the top or bottom, sliding
 * it out past those edges, or fading its alpha. Each animation is an AnimatorSet around one
 * ValueAnimator whose update listener writes translationY or alpha. The slide methods act only in
 * landscape and need the view's context to be an Activity. Visibility is switched in the
 * animator's start and end callbacks, before the caller's VpViewAnimationListener is notified. The
 * class also dims an icon while its parent is pressed, and tests OS version thresholds against a
 * cached system property.
 */
package com.vivo.video.vp.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public class VpViewUtil {
    /**
     * Shared by isOS5 and isOS6; -1 means no version has been parsed yet, so after a failed read
     * it stays -1 and the next call reads the property again.
     */
    public static float cachedOsVersion = -1f;

    /**
     * Slides the view up by animating translationY from the screen height to the screen height
     * minus the view's own height and the margin converted by VpResource.dp2px. Example: screen
     * height 1080, view height 200 and a converted margin of 40 give a run from 1080 to 840.
     * getHeight is 0 before layout, so an unlaid view travels only by the margin.
     */
    public static void showWithAnimationFromBottom(View view, int bottomMargin, VpViewAnimationListener vpViewAnimationListener) {
        if (view == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        // The cast requires the view to belong to an Activity; any other context throws
        // ClassCastException here.
        Activity activity = (Activity) view.getContext();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        // Width below height means portrait, where the method returns without touching the view; a
        // square screen passes as landscape.
        if (screenWidth < screenHeight) {
            //非横屏状态，不显示
            return;
        }
        int selfHeight = view.getHeight();
        // Moved off-screen before starting, so the view does not sit at its old position until the
        // first animation frame.
        view.setTranslationY(screenHeight);
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(screenHeight, screenHeight - (selfHeight + VpResource.dp2px(view.getContext(), bottomMargin)));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float translateY = (float) animation.getAnimatedValue();
                if (view != null) {
                    view.setTranslationY(translateY);
                }
            }
        });
        // Interpolator and duration set on the AnimatorSet apply to its child ValueAnimator.
        animatorSet.setInterpolator(new VpCubicBezierInterpolator(0.25f, 0.7f, 0.3f, 1.0f));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                // Made visible and fully opaque only when the animation starts, so a view left
                // hidden or faded out by the other methods appears as it slides in.
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    view.setAlpha(1);
                }
                if (vpViewAnimationListener != null) {
                    vpViewAnimationListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);

                if (vpViewAnimationListener != null) {
                    vpViewAnimationListener.onAnimationEnd();
                }
            }
        });
        animatorSet.play(valueAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Skips only a VISIBLE view, so a view that is INVISIBLE or GONE fades in from alpha 0.
     */
    public static void showWithAlpha(View view, VpViewAnimationListener animationListener) {
        if (view == null || view.getVisibility() == View.VISIBLE) {
            Log.d("VpViewUtil", "showWithAlpha return:" + (view == null ? "null" : view.getAlpha()));
            return;
        }
        Log.d("VpViewUtil", "showWithAlpha show");
        changeViewAlpha(view, true, animationListener);
    }

    /**
     * Skips only an INVISIBLE view; a GONE view still goes through the fade-out and ends up
     * INVISIBLE.
     */
    public static void hideWithAlpha(View view, VpViewAnimationListener animationListener) {
        if (view == null || view.getVisibility() == View.INVISIBLE) {
            Log.d("VpViewUtil", "hideWithAlpha return");
            return;
        }
        changeViewAlpha(view, false, animationListener);
    }

    /**
     * Dims childIconView while parent is pressed, restores it on release or cancel, and delivers
     * the click to onSingleClickListener on release.
     */
    public static void clickWithAlphaAnimation(View parent, View childIconView, VpOnSingleClickListener onSingleClickListener) {
        if (parent == null || childIconView == null) {
            return;
        }
        boolean isAccessibilityEnable = VpSystemUtils.isAccessibilityEnable(parent.getContext());
        // With touch exploration on, the listener is attached as an ordinary click listener and
        // the touch handler below is not installed.
        if (isAccessibilityEnable) {
            parent.setOnClickListener(onSingleClickListener);
            return;
        }
        // Returns true for every event, so the handler consumes the whole gesture and the parent's
        // own click handling is not reached through touch; the click comes only from ACTION_UP.
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 手指按在持续屏幕上的动作
                        VpIconAnimationUtils.animationAlphaChange(childIconView);
                        break;
                    // No bounds check is made, so the click fires on any release, even when the
                    // finger has moved off the parent.
                    case MotionEvent.ACTION_UP:
                        //手指离开持续屏幕的动作
                        VpIconAnimationUtils.animationAlphaRestore(childIconView);
                        if (view != null) {
                            // Posted to the view's queue, so the click runs after this touch event
                            // has been handled rather than inside onTouch.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (onSingleClickListener != null) {
                                        onSingleClickListener.onClick(parent);
                                    }
                                }
                            });
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        //手势取消或移出范围时恢复透明度
                        VpIconAnimationUtils.animationAlphaRestore(childIconView);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Parses the version property once and returns whether it is at least 15. For example, "15.0"
     * gives true here and false from isOS6. An empty or non-numeric value makes parseFloat throw,
     * leaves the cache at -1, and returns false.
     */
    public static boolean isOS5() {
        if (cachedOsVersion != -1) {
            Log.i("VpViewUtil", "osVersionNumber : %s from cache" + cachedOsVersion);
            return cachedOsVersion >= 15;
        }
        try {
            String osVersion = VpSystemUtils.getSystemProperties("ro.vivo.os.version", "");
            cachedOsVersion = Float.parseFloat(osVersion);
        } catch (Exception e) {
            Log.e("VpViewUtil", e.getMessage());
        }
        Log.i("VpViewUtil", "osVersionNumber" + cachedOsVersion);
        return cachedOsVersion >= 15;
    }

    /**
     * Same as isOS5 with a threshold of 16, sharing the cached value, so whichever method runs
     * first does the read.
     */
    public static boolean isOS6() {
        if (cachedOsVersion != -1) {
            Log.i("VpViewUtil", "osVersionNumber : %s from cache" + cachedOsVersion);
            return cachedOsVersion >= 16;
        }
        try {
            String osVersion = VpSystemUtils.getSystemProperties("ro.vivo.os.version", "");
            cachedOsVersion = Float.parseFloat(osVersion);
        } catch (Exception e) {
            Log.e("VpViewUtil", e.getMessage());
        }
        Log.i("VpViewUtil", "osVersionNumber" + cachedOsVersion);
        return cachedOsVersion >= 16;
    }

    /**
     * Slides the view down out of sight by animating translationY from getY, its current top, to
     * the screen height. For example, getY 840 on a 1080-high screen gives 840 to 1080. The view
     * is made visible and opaque first so the exit can be seen, and it is set INVISIBLE when the
     * animation ends. Unlike the top variant, it does not skip a view that is already INVISIBLE.
     */
    public static void hideWithAnimationToBottomOutside(View view, VpViewAnimationListener vpViewAnimationListener) {
        if (view == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) view.getContext();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        if (screenWidth < screenHeight) {
            //非横屏状态，不显示
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1);
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(view.getY(), screenHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float translateY = (float) animation.getAnimatedValue();
                if (view != null) {
                    view.setTranslationY(translateY);
                }
            }
        });
        animatorSet.setInterpolator(new VpCubicBezierInterpolator(0.4f, 0.f, 0.6f, 1f));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (vpViewAnimationListener != null) {
                    vpViewAnimationListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
                if (vpViewAnimationListener != null) {
                    vpViewAnimationListener.onAnimationEnd();
                }
            }
        });
        animatorSet.play(valueAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Skips a VISIBLE view, so repeated calls do not restart the slide. translationY starts at
     * minus the view's height, lifting the view by its own height, and animates to the converted
     * margin. For example, height 120 and a converted margin of 16 give a run from -120 to 16.
     */
    public static void showWithAnimationFromTop(View view, int topMargin, VpViewAnimationListener vpViewAnimationListener) {
        Log.d("VpViewUtil", "showWithAnimationFromTop");
        if (view == null || view.getVisibility() == View.VISIBLE) {
            Log.d("VpViewUtil", "showWithAnimationFromTop return");
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) view.getContext();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        if (screenWidth < screenHeight) {
            //非横屏状态，不显示
            Log.d("VpViewUtil", "showWithAnimationFromTop screenWidth < screenHeight return");
            return;
        }
        int selfHeight = view.getHeight();
        view.setTranslationY(-selfHeight);
        Log.d("VpViewUtil", "selfHeight:" + selfHeight);
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-selfHeight, VpResource.dp2px(view.getContext(), topMargin));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float translateY = (float) animation.getAnimatedValue();
                if (view != null) {
                    view.setTranslationY(translateY);
                }
                Log.d("VpViewUtil", "setTranslationY:" + translateY);
            }
        });
        animatorSet.setInterpolator(new VpCubicBezierInterpolator(0.25f, 0.7f, 0.3f, 1.0f));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (view != null) {
                    // Made visible only once the animation starts, after translationY has already
                    // placed the view above its layout position.
                    view.setVisibility(View.VISIBLE);
                }
                if (vpViewAnimationListener != null) {
                    vpViewAnimationListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (vpViewAnimationListener != null) {
                    vpViewAnimationListener.onAnimationEnd();
                }
            }
        });
        animatorSet.play(valueAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Counterpart of showWithAnimationFromTop: it skips INVISIBLE views, forces VISIBLE so the
     * slide is seen, and animates translationY from getY to minus the view's height. For example,
     * getY 16 and height 120 give a run from 16 to -120. The view is hidden at the end.
     */
    public static void hideWithAnimationToTopOutside(View view, VpViewAnimationListener vpViewAnimationListener) {
        Log.d("VpViewUtil", "hideWithAnimationToTopOutside");
        if (view == null || view.getVisibility() == View.INVISIBLE) {
            Log.d("VpViewUtil", "hideWithAnimationToTopOutside return");
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) view.getContext();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        if (screenWidth < screenHeight) {
            //非横屏状态，不显示
            Log.d("VpViewUtil", "hideWithAnimationToTopOutside screenWidth < screenHeight return");
            return;
        }
        view.setVisibility(View.VISIBLE);
        int selfHeight = view.getHeight();

        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(view.getY(), -selfHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float translateY = (float) animation.getAnimatedValue();
                if (view != null) {
                    view.setTranslationY(translateY);
                }
                Log.d("VpViewUtil", "setTranslationY:" + translateY);
            }
        });
        animatorSet.setInterpolator(new VpCubicBezierInterpolator(0.4f, 0.f, 0.6f, 1f));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
                if (vpViewAnimationListener != null) {
                    vpViewAnimationListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (vpViewAnimationListener != null) {
                    vpViewAnimationListener.onAnimationStart();
                }
            }
        });
        animatorSet.play(valueAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Fades alpha from 0 to 1 when isShow is true, and from 1 to 0 otherwise. The view is set
     * VISIBLE in onAnimationStart in both directions, so a fade-out is seen. At the end a shown
     * view stays VISIBLE and a hidden one becomes INVISIBLE, and the caller's listener runs after
     * that change.
     */
    public static void changeViewAlpha(View view, boolean isShow, VpViewAnimationListener animationListener) {
        if (view == null) {
            return;
        }
        Log.d("VpViewUtil", "changeViewAlpha:" + isShow);
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator valueAnimator;
        if (isShow) {
            // The fade-in starts from 0 whatever the current alpha is, so a half-faded view first
            // jumps to transparent.
            valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        } else {
            valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        }
        valueAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            if (view != null) {
                view.setAlpha(alpha);
            }
        });
        animatorSet.setInterpolator(new VpCubicBezierInterpolator(0.4f, 0f, 0.6f, 1f));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (isShow) {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (view != null) {
                        // 重置alpha值，否则view再次显示时就会出现alpha为0的情况
                        view.setAlpha(1f);
                        view.setVisibility(View.INVISIBLE);
                    }
                }
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                if (animationListener != null) {
                    animationListener.onAnimationStart();
                }
            }
        });
        animatorSet.play(valueAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }
}
