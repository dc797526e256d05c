/*
 * Shows a playback seek bar by switching among three VpDragSeekBar instances, one per view mode,
 * keeping only the bar for mViewMode visible and routing touches, colors and reads to it. Playback
 * positions enter through setPlaybackProgress, are scaled into 0..mMax on every bar and written
 * into each existing time row. User drags leave through the bar listeners as positions scaled back
 * by mTotalDuration. A drag enlarges the active bar; on release, ValueAnimators on scaleY and
 * layout params shrink it, and a delayed runnable later returns the vertical bar to small. The
 * static sThumbAnimRunning flag blocks playback updates until then.
 */
package com.vivo.video.vp.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.ThreadUtils;
import com.vivo.video.vp.base.VpCubicBezierInterpolator;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;
import com.vivo.video.vp.base.VpG2RoundRectUtils;
import com.vivo.video.vp.base.VpResource;
import com.vivo.video.vp.base.VpViewAnimationListener;
import com.vivo.video.vp.base.VpViewUtil;
import com.vivo.video.vp.progress.util.VpTimeUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义进度条
 */

public class VpProgressView extends RelativeLayout {
    private static final String TAG = "Vp_VpProgressView";
    // 滑块动画进行中时不再更新播放进度
    public static boolean sThumbAnimRunning = false;
    // 全屏模式下大 -> 中动画进行中
    public static boolean sFullToMediumRunning = false;
    /**
     * Root of the inflated progress layout; initViews adds it as this view's child, and
     * initTopPicView searches it for the picture-row stub.
     */
    public RelativeLayout rootView;

    public interface VpProgressViewMode {

    }

    /**
     * Values for mViewMode. setMode rejects anything else, and each value selects which of the
     * three seek bars is visible, receives forwarded touches and gets the default colors.
     */
    public static class ViewMode {
        public static final int VIEW_MODE_VERTICAL = 0; //普通非全屏竖屏进度条
        public static final int VIEW_MODE_VERTICAL_FULL = 1; //全屏竖屏进度条
        public static final int VIEW_MODE_HORIZONTAL_FULL = 2; //全屏横屏进度条
    }

    /**
     * Values for mCurrentSeekbarViewStatus. The grow transitions set DRAGGING, onStopTracking sets
     * RELEASED, and every transition is skipped while the status is DRAGGING. The field starts at
     * 0, which matches neither value and so does not block transitions.
     */
    private static final class SeekBarViewStatus {
        private static final int DRAGGING = 1;
        private static final int RELEASED = 2;
    }

    public interface VpProgressViewState {
    }

    //自定义进度条的大中小三种样式
    public interface VpProgressStyle {
    }

    /**
     * Values for mCurrentStyle, applied by transformSeekBarStyle. Small removes the thumb and sets
     * the bar height to 2dp, medium sets 4dp and big sets 8dp; the small case only ever changes
     * the ordinary vertical bar.
     */
    public static class ProgressViewStyle {
        public static final int STYLE_SMALL  = 0;
        public static final int STYLE_MEDIUM = 1;
        public static final int STYLE_BIG    = 2;
    }

    /**
     * Shared scale of all three bars. A position is mapped as current * mMax / total and back as
     * progress / mMax * total, so the default 1000 gives a resolution of one thousandth of the
     * duration.
     */
    public int mMax = 1000;
    /**
     * Branches in setProgress, the getters and dispatchToSeekBar treat any value other than
     * VERTICAL or VERTICAL_FULL as the horizontal full-screen bar.
     */
    public int mViewMode = ViewMode.VIEW_MODE_VERTICAL;
    /**
     * Read by every transition guard: a value of DRAGGING makes the grow and shrink transitions do
     * nothing, so repeated progress callbacks during one drag start the grow animation only once.
     */
    public int mCurrentSeekbarViewStatus = 0;
    /**
     * Holds the style last applied by transformSeekBarStyle. setMode also writes it directly (0 or
     * 1) without swapping drawables, so a later transform to that same style returns early.
     */
    public int mCurrentStyle = ProgressViewStyle.STYLE_SMALL;
    /**
     * Total from the last accepted setPlaybackProgress call. It stays 0 until then, so every
     * conversion from bar progress to a position yields 0 before the first playback update.
     */
    public long mTotalDuration;
    public VpProgressListener mSeekListener;
    public VpProgressSingleClickListener mSingleClickListener;
    /**
     * Carries the delayed mSmallMode posts. Every post is preceded by removeCallbacks so at most
     * one shrink is pending, and onDetachedFromWindow removes both runnables.
     */
    public final Handler mainHandler = ThreadUtils.getMainHandler();

    /**
     * Animated medium-to-small shrink (300 ms with the fake thumb fading), posted 2000 ms after a
     * release. mSmallModeNoDelay below runs the same transition with a 1 ms duration and no
     * fake-thumb animation.
     */
    public Runnable mSmallMode = () -> {
        mediumToSmallTransition(true, false);
    };
    public Runnable mSmallModeNoDelay = () -> {
        mediumToSmallTransition(true, true);
    };


    // 上面时间显示区域
    public RelativeLayout topTimeLine;
    /**
     * The start and end texts receive the current and total strings from setTimeTexts; the divider
     * only gets its font in initTimeLineViews.
     */
    public TextView topTimeStart;
    public TextView topTimeDivider;
    public TextView topTimeEnd;

    // 中间时间显示区域
    public RelativeLayout middleTimeLine;
    /**
     * The measured width of middleTimeStart decides the left margin of middleTimeDividerEnd in
     * MyObserver, so the end block sits just right of the start text.
     */
    public TextView middleTimeStart;
    public TextView middleTimeDivider;
    public TextView middleTimeEnd;
    /**
     * Its layout params are replaced wholesale by setDividerEndLeftMargin on each qualifying
     * layout pass.
     */
    public LinearLayout middleTimeDividerEnd;
    /**
     * Shown, hidden or faded only when it has at least one child; an empty holder is left
     * untouched by the visibility helpers.
     */
    public RelativeLayout middleTimeLeftHolder;
    public View middleTimeLeftAddition;

    // 左侧有图片的上面时间显示区域
    public LinearLayout topPicTimeLine;
    /**
     * All picture-row views stay null until initTopPicView inflates the stub, which is why
     * setTimeTexts and setTopPicInfo check them for null.
     */
    public TextView topPicStart;
    public TextView topPicDividerTv;
    public TextView topPicEndTv;
    public ImageView topPicImage;
    public TextView topPicDescTv;
    /**
     * Inflating a ViewStub removes it from the hierarchy, so initTopPicView can succeed only once;
     * setTopViewWithPicFlag calls it only while topPicTimeLine is still null.
     */
    public ViewStub topPicStub; //懒加载

    // 进度条展示区域
    public VpSeekBarFrameLayout smallProgressLayout;

    // 进度
    public VpDragSeekBar verticalSeekBar;
    /**
     * All three bars share mMax and receive every playback position, but only the one matching
     * mViewMode is visible, so a mode switch shows the current position at once.
     */
    public VpDragSeekBar verticalFullSeekBar;
    public VpDragSeekBar horizontalFullSeekBar;

    // 动画
    public ImageView fakeThumbView;
    /**
     * Shared by fullToMediumTransition, fullMediumToBigTransition and mediumToSmallTransition.
     * Each cancels it before replacing it; cancelling a running animator still calls its
     * listeners' onAnimationEnd, so the previous transition's end work runs first.
     * cancelAllAnimations removes the listeners before cancelling to avoid that.
     */
    public ValueAnimator scaleAnimator;
    public ValueAnimator smallToBigAnimator;
    public ValueAnimator bigToMediumAnimator;
    /**
     * When true, the progress listeners resize the fake thumb to 30dp and place it on both axes;
     * otherwise only its X translation follows the real thumb.
     */
    public boolean bigThumbStyle;
    /**
     * At most one show set and one hide set exist; starting a fade in one direction cancels a
     * running fade in the other.
     */
    public AnimatorSet showAlphaAnimSet; //透明度动画
    public AnimatorSet hideAlphaAnimSet;
    /**
     * Null until setVerticalDefaultSeekBarColor is called. transformSeekBarStyle reapplies it on
     * the switch to small because that switch installs a fresh progress drawable without the tint.
     */
    public Integer defaultSeekBarColor;

    // 进度颜色
    public List<Integer> verticalColors = new ArrayList<Integer>();
    /**
     * Each list holds a start and an end gradient color. The corner-radius setters need at least
     * two entries, and transformSeekBarStyle reapplies them only when a list has exactly two.
     */
    public List<Integer> verticalFullColors = new ArrayList<Integer>();
    public List<Integer> horizontalFullColors = new ArrayList<Integer>();

    // 热区按钮监听
    public List<VpProgressHotAreaTouchListener> hotAreaListeners = new ArrayList<VpProgressHotAreaTouchListener>();

    /**
     * Not started anywhere here; cancelAllAnimations still cancels both sets with their listeners
     * removed.
     */
    public AnimatorSet pendingAnimSet;
    public AnimatorSet pendingAnimSetTwo;

    /**
     * Every setThumb and setImageDrawable call below makes a new Drawable from these templates
     * through getConstantState().newDrawable(), so the real thumb and the fake thumb never share
     * one instance and its bounds.
     */
    public Drawable thumbBig = getResources().getDrawable(R.drawable.common_vp_seekbar_thumb_big).getConstantState().newDrawable();
    public Drawable fakeThumbBig = getResources().getDrawable(R.drawable.common_vp_seekbar_thumb_big).getConstantState().newDrawable();
    public Drawable mediumThumb = getResources().getDrawable(R.drawable.common_vp_seekbar_thumb_medium).getConstantState().newDrawable();
    public Drawable fakeThumbMedium = getResources().getDrawable(R.drawable.common_vp_seekbar_thumb_medium).getConstantState().newDrawable();
    /**
     * When true, a user drag only grows the bar to medium and release schedules the 2000 ms shrink
     * to small. When false, a drag grows it to big and release animates back to medium.
     */
    public boolean mSmallStyle;
    public long mLastUpdateTime;
    /**
     * Only setVerticalWithMiddleTime in vertical mode changes it, and setMode never resets it. It
     * decides whether the middle time row fades back after big-to-medium and fades out when the
     * top row appears.
     */
    public boolean verticalWithMiddleTime = false;
    /**
     * True only after setMode selects VIEW_MODE_VERTICAL; while true, MyObserver hides the middle
     * row after each layout pass it handles.
     */
    public boolean verticalSeekMode;
    /**
     * Written by every bar's onDraggingChanged. The progress listeners test this field instead of
     * the fromUser argument of onProgressChanged, and it is what onSeekChanged reports.
     */
    public boolean mFromUser;
    /**
     * Chooses between the picture row and the plain top row when a drag starts and ends. Only set
     * in horizontal full mode, and setMode does not clear it.
     */
    public boolean topViewWithPic;

    // 防止多点触控
    public boolean enabledState = true;

    // 适配代码，当 middleTimeStart 有宽度的时候再执行 dividerEnd 的布局参数设置
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutObserver = new MyObserver(this);

    /**
     * Static with a WeakReference, so registering it on a ViewTreeObserver does not hold a strong
     * reference to the VpProgressView.
     */
    public static class MyObserver implements ViewTreeObserver.OnGlobalLayoutListener {
        public final WeakReference<VpProgressView> viewRef;

        public MyObserver(VpProgressView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onGlobalLayout() {
            // Does nothing once the view is collected or before the middle-row views are found.
            VpProgressView view = viewRef.get();
            if (view == null) return;
            if (view.middleTimeStart == null
                    || view.middleTimeDividerEnd == null
                    || view.middleTimeLine == null
                    || view.middleTimeLeftHolder == null) {
                return;
            }
            // Before the first measure the width is 0, so a fixed 38dp margin is used and the
            // listener stays registered until a later pass sees a real width.
            int minTextViewWidth = view.middleTimeStart.getWidth();
            if (minTextViewWidth > 0) {
                // Places the divider end 4dp right of the start text: a start text 90 px wide
                // gives 90 px plus 4dp converted to pixels.
                view.setDividerEndLeftMargin(VpResource.dp2px(view.getContext(), 4f) + minTextViewWidth);
            } else {
                view.setDividerEndLeftMargin(VpResource.dp2px(view.getContext(), 38f));
            }
            // The listener removes itself only after a non-zero width, so it keeps correcting the
            // margin on every layout until the text has been measured.
            if (minTextViewWidth > 0) {
                if (null != view.middleTimeStart.getViewTreeObserver()) {
                    view.middleTimeStart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
            // In vertical mode this runs after applyMiddleTimeLineVisibility(true) has made the
            // row visible, so each pass hides it again: the line becomes INVISIBLE and the holder
            // GONE.
            if (view.verticalSeekMode) {
                view.middleTimeLine.setVisibility(INVISIBLE);
                view.middleTimeLeftHolder.setVisibility(GONE);
            }
        }
    }

    /**
     * Each constructor calls initViews right after super, so the bars and time views exist before
     * any public method can run.
     */
    public VpProgressView(Context context) {
        super(context);
        initViews(context);
    }

    public VpProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VpProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called with the value VpDragSeekBar passes to onSeekRequested, unchanged; only the two
     * full-screen bars forward it, and the vertical bar ignores seek requests.
     */
    public interface VpProgressSingleClickListener {
        void onSingleClick(int progress);
    }

    /**
     * onSeekChanged fires on every progress change of a bar, including playback updates; the
     * position is progress / mMax * mTotalDuration, and fromUser carries mFromUser.
     */
    public interface VpProgressListener {
        /****
         * @param progress
         * @param fromUser 是否是用户操作来源
         */
        void onSeekChanged(long progress, boolean fromUser);

        void onTrackingStart();

        void onTrackingStop();
    }

    /**
     * initSeekBars maps the layout's events onto these methods as named there: progress down calls
     * onHotAreaCancel, progress cancel calls onHotAreaTouch and progress touch calls
     * onHotAreaDown.
     */
    public interface VpProgressHotAreaTouchListener {
        void onHotAreaTouch(MotionEvent event);

        void onHotAreaCancel(MotionEvent event);

        void onHotAreaDown(MotionEvent event);
    }

    public void setSeekListener(final VpProgressListener listener) {
        this.mSeekListener = listener;
    }

    public void setSingleClickListener(final VpProgressSingleClickListener listener) {
        this.mSingleClickListener = listener;
    }

    /**
     * Values already on the bars are not rescaled: a position of 500 stays 500 under the new max,
     * with the bar clamping it if the new max is smaller.
     */
    public void setMaxProgress(int max) {
        this.mMax = max;
        if (verticalSeekBar != null && verticalFullSeekBar != null && horizontalFullSeekBar != null) {
            verticalSeekBar.setMax(this.mMax);
            verticalFullSeekBar.setMax(this.mMax);
            horizontalFullSeekBar.setMax(this.mMax);
        }
    }

    // 进度
    public void setProgress(int currentProgress) {
        // Takes raw bar units and updates only the active bar, unlike setPlaybackProgress, which
        // scales a time position onto all three.
        if (mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
            verticalSeekBar.setProgress(currentProgress);
        } else if (mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
            verticalFullSeekBar.setProgress(currentProgress);
        } else {
            horizontalFullSeekBar.setProgress(currentProgress);
        }
    }

    // 缓冲进度
    public void setSecondaryProgress(int secondaryProgress) {
        // Buffer position in raw bar units, written only to the bar of the current mode.
        if (mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
            verticalSeekBar.setSecondaryProgress(secondaryProgress);
        } else if (mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
            verticalFullSeekBar.setSecondaryProgress(secondaryProgress);
        } else {
            horizontalFullSeekBar.setSecondaryProgress(secondaryProgress);
        }
    }

    /**
     * In vertical mode the bar always gets true whatever the argument is; only the two full-screen
     * bars take onlyDrag as given.
     */
    public void setOnlyDrag(boolean onlyDrag) {
        if (mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
            if (verticalSeekBar != null) {
                verticalSeekBar.setOnlyDrag(true);
            }
        }
        if (mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
            if (verticalFullSeekBar != null) {
                verticalFullSeekBar.setOnlyDrag(onlyDrag);
            }
        }
        if (mViewMode == ViewMode.VIEW_MODE_HORIZONTAL_FULL) {
            if (horizontalFullSeekBar != null) {
                horizontalFullSeekBar.setOnlyDrag(onlyDrag);
            }
        }
    }

    /**
     * Rejects a negative current, a current past the total or a non-positive total. For example
     * current 30000 with total 120000 is accepted, while current 130000 with total 120000 is
     * dropped.
     */
    public void setPlaybackProgress(long currentProgress, long totalProgress) {
        if (currentProgress > totalProgress || currentProgress < 0 || totalProgress <= 0) {
            Log.d(TAG, "currentDurationMs or totalDurationMs is incorrect");
            return;
        }
        // While a drag or its release animation runs, playback must not move the thumb away from
        // where the user holds it, so updates are dropped until the flag is cleared.
        if (sThumbAnimRunning) {
            Log.d(TAG, "thumb animation is running, disallow update");
            return;
        }
        mTotalDuration = totalProgress;
        // The product is computed in long before dividing: 30000 * 1000 / 120000 = 250. Integer
        // division truncates, so 29999 gives 249.
        int progress = (int) ((currentProgress * mMax) / totalProgress);
        // All three bars are written so that switching modes later shows the same position; the
        // false argument asks the bar not to animate to it.
        verticalSeekBar.setProgress(progress, false);
        verticalFullSeekBar.setProgress(progress, false);
        horizontalFullSeekBar.setProgress(progress, false);

        final String currentText = VpTimeUtils.stringForTimeByTotal(currentProgress, totalProgress);
        final String totalText = VpTimeUtils.stringForTime(totalProgress);
        setTimeTexts(currentText, totalText);
    }

    /**
     * Takes a fraction from 0 to 1 and truncates its product with mMax: 0.4567 with mMax 1000
     * gives 456. Values outside the range, or any missing bar, leave all bars unchanged.
     */
    public void setSecondaryProgressRatio(float progress) {
        if (progress < 0 || progress > 1 || verticalSeekBar == null || verticalFullSeekBar == null || horizontalFullSeekBar == null) {
            return;
        }
        verticalSeekBar.setSecondaryProgress((int) (progress * mMax));
        verticalFullSeekBar.setSecondaryProgress((int) (progress * mMax));
        horizontalFullSeekBar.setSecondaryProgress((int) (progress * mMax));
    }

    /**
     * Writes to every time row whose views exist, visible or not, so whichever row is shown next
     * already holds the current text; the picture row is skipped until it is inflated.
     */
    public void setTimeTexts(String timeSoFar, String totalTime) {
        if (topTimeStart != null && topTimeEnd != null) {
            topTimeStart.setText(timeSoFar);
            topTimeEnd.setText(totalTime);
        }
        if (middleTimeStart != null && middleTimeEnd != null) {
            middleTimeStart.setText(timeSoFar);
            middleTimeEnd.setText(totalTime);
        }
        if (topPicStart != null && topPicEndTv != null) {
            topPicStart.setText(timeSoFar);
            topPicEndTv.setText(totalTime);
        }
    }

    public int getMax() {
        if (mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
            return verticalSeekBar.getMax();
        } else if (mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
            return verticalFullSeekBar.getMax();
        } else {
            return horizontalFullSeekBar.getMax();
        }
    }

    // 获取进度
    public int getProgress() {
        if (mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
            return verticalSeekBar.getProgress();
        } else if (mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
            return verticalFullSeekBar.getProgress();
        } else {
            return horizontalFullSeekBar.getProgress();
        }
    }

    // 当前缓冲进度
    public long getSecondaryProgress() {
        if (mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
            return verticalSeekBar.getSecondaryProgress();
        } else if (mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
            return verticalFullSeekBar.getSecondaryProgress();
        } else {
            return horizontalFullSeekBar.getSecondaryProgress();
        }
    }

    /**
     * Reverses the setPlaybackProgress mapping in float arithmetic: progress 250 of 1000 with
     * total 120000 gives 30000. A float holds about seven significant digits, so very long totals
     * come back rounded.
     */
    public long getCurrentProgress() {
        int progress = 0;
        if (mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
            progress = verticalSeekBar.getProgress();
        } else if (mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
            progress = verticalFullSeekBar.getProgress();
        } else {
            progress = horizontalFullSeekBar.getProgress();
        }
        return (long) ((float) (progress) / mMax * mTotalDuration);
    }

    /**
     * Same conversion for the buffer position: secondary progress 420 of 1000 with total 120000
     * gives 50400.
     */
    public long getCurrentBufferProgress() {
        int progress = 0;
        if (mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
            progress = verticalSeekBar.getSecondaryProgress();
        } else if (mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
            progress = verticalFullSeekBar.getSecondaryProgress();
        } else {
            progress = horizontalFullSeekBar.getSecondaryProgress();
        }
        return (long) ((float) (progress) / mMax * mTotalDuration);
    }

    /**
     * Does not call super.setEnabled; it only records enabledState, which every internal touch and
     * seek handler checks first, and forwards the flag to whichever bars exist.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabledState = enabled;
        if (verticalSeekBar != null) {
            this.verticalSeekBar.setEnabled(enabled);
        }
        if (verticalFullSeekBar != null) {
            this.verticalFullSeekBar.setEnabled(enabled);
        }
        if (horizontalFullSeekBar != null) {
            this.horizontalFullSeekBar.setEnabled(enabled);
        }
    }

    public View getMiddleTimeLeftContainer() {
        return middleTimeLeftHolder;
    }

    public RelativeLayout getBottomTimeLine() {
        return middleTimeLine;
    }

    public RelativeLayout getMiddleTimeLine() {
        return middleTimeLine;
    }

    public View getMiddleTimeLeftAddition() {
        return middleTimeLeftAddition;
    }

    public RelativeLayout getTopTimeView() {
        return topTimeLine;
    }

    public int getStyle() {
        return mCurrentStyle;
    }

    public VpProgressListener getSeekListener() {
        return mSeekListener;
    }

    public ImageView getFakeThumbIv() {
        return this.fakeThumbView;
    }

    /**
     * Invalid modes are logged and ignored, leaving the current mode as it was. A valid call
     * always re-enables input first.
     */
    public void setMode(final int viewMode) {
        if (!isValidViewMode(viewMode)) {
            Log.e(TAG, "viewMode error:" + viewMode);
            return;
        }
        setEnabled(true);

        // mViewMode must be set before the default-color helpers run, because each of them applies
        // only when mViewMode matches its own bar.
        mViewMode = viewMode;
        Log.d(TAG, "【setMode】mViewMode：" + mViewMode);
        if (mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
            //小屏-普通-没有进度条拖动时，组件样式
            setVerticalDefaultColors();
            // Records the small style without swapping drawables, so a later
            // transformSeekBarStyle(STYLE_SMALL) returns early; the full modes likewise record
            // medium.
            mCurrentStyle = 0;
            verticalSeekBar.setVisibility(VISIBLE);
            verticalFullSeekBar.setVisibility(GONE);
            horizontalFullSeekBar.setVisibility(GONE);
            Log.d(TAG, "【setMode】vertical");
            verticalSeekMode = true;
            // The row is made visible and the layout observer re-registered; with verticalSeekMode
            // true the observer hides the row again on the next layout pass.
            applyMiddleTimeLineVisibility(true);
            // Both vertical modes put the top time row 37dp above the progress area; the
            // horizontal mode below uses 46dp.
            setTopTimeLineBottomMargin(VpResource.dp2px(getContext(), 37f));
        } else if (mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
            //全屏-竖屏左侧-没有进度条拖动时，组件样式
            setVerticalFullDefaultColors();
            mCurrentStyle = 1;
            verticalSeekBar.setVisibility(GONE);
            verticalFullSeekBar.setVisibility(VISIBLE);
            horizontalFullSeekBar.setVisibility(GONE);
            Log.d(TAG, "【setMode】vertical_full");
            verticalSeekMode = false;
            applyMiddleTimeLineVisibility(true);
            setTopTimeLineBottomMargin(VpResource.dp2px(getContext(), 37f));
        } else {
            //全屏-横屏下侧-没有进度条拖动时，组件样式
            setHorizontalFullDefaultColors();
            mCurrentStyle = 1;
            verticalSeekBar.setVisibility(GONE);
            verticalFullSeekBar.setVisibility(GONE);
            horizontalFullSeekBar.setVisibility(VISIBLE);
            Log.d(TAG, "【setMode】horizontal_full");
            verticalSeekMode = false;
            applyMiddleTimeLineVisibility(true);
            setTopTimeLineBottomMargin(VpResource.dp2px(getContext(), 46f));
        }
    }

    public final boolean isValidViewMode(int viewMode) {
        return viewMode == ViewMode.VIEW_MODE_VERTICAL
                || viewMode == ViewMode.VIEW_MODE_VERTICAL_FULL
                || viewMode == ViewMode.VIEW_MODE_HORIZONTAL_FULL;
    }

    /**
     * Replaces the top row's layout params entirely: full width, placed above the progress layout
     * and centered horizontally, with only the bottom margin non-zero.
     */
    private void setTopTimeLineBottomMargin(int bottomMargin) {
        if (topTimeLine == null) {
            Log.e(TAG, "null");
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, R.id.vp_small_progress_layout);
        // RelativeLayout verb rules take RelativeLayout.TRUE, which is -1, as the subject
        // argument.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        lp.setMargins(0, 0, 0, bottomMargin);
        topTimeLine.setLayoutParams(lp);
    }

    /**
     * The container itself consumes no touches; seek input reaches the bars through
     * smallProgressLayout's listener and dispatchToSeekBar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Drops both pending shrink runnables and cancels every tracked animator with its listeners
     * removed, so no callback resizes or restyles views after detach. The static flags are left as
     * they are.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mainHandler != null) {
            mainHandler.removeCallbacks(mSmallMode);
            mainHandler.removeCallbacks(mSmallModeNoDelay);
        }
        cancelAllAnimations();
    }

    public final void showTopTimeLine(boolean show) {
        Log.d(TAG, "showTopTimeLine:" + show);
        if (topTimeLine != null) {
            if (show) {
                topTimeLine.setVisibility(VISIBLE);
            } else {
                topTimeLine.setVisibility(GONE);
            }
        }
    }

    /**
     * Uses VpViewUtil's alpha helpers for the top row; each listener also sets visibility so the
     * row is VISIBLE during the fade and ends VISIBLE or GONE.
     */
    public final void showTopTimeLineWithAnim(boolean show) {
        Log.d(TAG, "showTopTimeLineWithAnim:" + show);
        if (topTimeLine != null) {
            if (show) {
                //如果当前中间视图显示，则隐藏。（上方显示，中间收缩隐藏）
                if (middleTimeLine != null && middleTimeLine.getVisibility() == VISIBLE && verticalWithMiddleTime) {
                    setMiddleTimeLineAnimated(false);
                }
                VpViewUtil.showWithAlpha(topTimeLine, new VpViewAnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        topTimeLine.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationStart() {
                        topTimeLine.setVisibility(VISIBLE);
                    }
                });
            } else {
                VpViewUtil.hideWithAlpha(topTimeLine, new VpViewAnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        topTimeLine.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationStart() {
                        // A GONE row would not draw its fade-out, so it is made VISIBLE as the
                        // hide starts and set GONE when it ends.
                        topTimeLine.setVisibility(VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Same flow as showTopTimeLineWithAnim, but for the picture row, which may still be null;
     * every callback re-checks it.
     */
    public void showTopTimeLineWithPicWithAnim(boolean show) {
        Log.d(TAG, "showTopTimeLineWithPicWithAnim:" + show);
        if (topPicTimeLine != null) {
            if (show) {
                //如果当前中间视图显示，则隐藏。（上方显示，中间收缩隐藏）
                if (middleTimeLine != null && middleTimeLine.getVisibility() == VISIBLE && verticalWithMiddleTime) {
                    setMiddleTimeLineAnimated(false);
                }
                VpViewUtil.showWithAlpha(topPicTimeLine, new VpViewAnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        if (topPicTimeLine != null) {
                            topPicTimeLine.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationStart() {
                        if (topPicTimeLine != null) {
                            topPicTimeLine.setVisibility(VISIBLE);
                        }
                    }
                });
            } else {
                VpViewUtil.hideWithAlpha(topPicTimeLine, new VpViewAnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        if (topPicTimeLine != null) {
                            topPicTimeLine.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onAnimationStart() {
                        if (topPicTimeLine != null) {
                            topPicTimeLine.setVisibility(VISIBLE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Ignored outside vertical mode. The value survives later mode switches because setMode never
     * touches it.
     */
    public void setVerticalWithMiddleTime(boolean flag) {
        if (mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
            this.verticalWithMiddleTime = flag;
        }
    }

    /**
     * Takes effect only in VIEW_MODE_HORIZONTAL_FULL, and the first call inflates the top picture line
     * from its stub.
     */
    public void setTopViewWithPicFlag(boolean flag) {
        //只有横屏模式才行，其他的不行
        if (mViewMode == ViewMode.VIEW_MODE_HORIZONTAL_FULL) {
            // Outside horizontal full mode the call changes nothing, neither the flag nor the
            // picture row.
            this.topViewWithPic = flag;
            if (topPicTimeLine == null) {
                initTopPicView(rootView);
            }
        }
    }

    /**
     * Has no effect until setTopViewWithPicFlag(true) was called in horizontal full mode; null
     * picture views are skipped.
     */
    public void setTopPicInfo(Bitmap bitmap, String text) {
        if (topViewWithPic) {
            if (topPicImage != null) {
                topPicImage.setImageBitmap(bitmap);
            }
            if (topPicDescTv != null) {
                topPicDescTv.setText(text);
            }
        }
    }

    /**
     * Replaces the gradient with l on the left and r on the right. It is applied at once only in
     * horizontal full mode, and setMode(VIEW_MODE_HORIZONTAL_FULL) resets the list to defaults, so
     * call it after that mode switch.
     */
    public void setHorizontalProgressColors(int l, int r) {
        horizontalFullColors.clear();
        horizontalFullColors.add(l);
        horizontalFullColors.add(r);
        setHorizontalFullCornerRadius(horizontalFullColors, VpResource.dp2px(getContext(), 2f));
    }

    /**
     * Inflates with attachToRoot false and adds the root last. The time views and bars must be
     * looked up before showTopTimeLine and setMode, because those dereference them without null
     * checks.
     */
    public final void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.common_vp_progress_view, this,false);
        this.rootView = (RelativeLayout) root;
        initTimeLineViews(root); //文字显示，时间
        initSeekBars(root);
        showTopTimeLine(false);
        setMode(ViewMode.VIEW_MODE_VERTICAL);
        addView(root);
    }

    /**
     * Inflates the picture row from its stub, looks up its children and applies fonts; with a null
     * root it logs and leaves every picture field null.
     */
    public final void initTopPicView(View root) {
        if (root == null) {
            Log.e(TAG, "initTopViewWithPic fail root is null");
            return;
        }
        topPicStub = root.findViewById(R.id.top_time_line_with_pic_stub);
        topPicStub.setLayoutResource(R.layout.vp_progress_top_time_with_pic_layout);
        topPicTimeLine = (LinearLayout) topPicStub.inflate();
        topPicStart = topPicTimeLine.findViewById(R.id.top_time_line_with_pic_start);
        topPicDividerTv = topPicTimeLine.findViewById(R.id.top_time_line_with_pic_divider);
        topPicEndTv = topPicTimeLine.findViewById(R.id.top_time_line_with_pic_end);
        topPicImage = topPicTimeLine.findViewById(R.id.top_time_line_with_pic_pic_iv);
        topPicDescTv = topPicTimeLine.findViewById(R.id.top_time_line_with_pic_desc_tv);

        VpG2RoundRectUtils.setG2RoundRect(topPicImage, 100);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), topPicStart, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), topPicDividerTv, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), topPicEndTv, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        VpResource.keepViewSizeAsDefault(getContext(), topPicImage, R.dimen.vp_progress_layout_top_pic_width,
                R.dimen.vp_progress_layout_top_pic_height);

        VpFontTypeFaceUtils.setFontSizeNew(getContext(), topPicDescTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
    }


    // 初始化所有时间相关布局和组件
    public final void initTimeLineViews(View root) {
        // Looks up the top and middle time rows in the inflated root; the top row uses a 600
        // weight and the middle row a 500 weight.
        topTimeLine = root.findViewById(R.id.top_time_line);
        topTimeStart = root.findViewById(R.id.top_time_line_start);
        topTimeDivider = root.findViewById(R.id.top_time_line_divider);
        topTimeEnd = root.findViewById(R.id.top_time_line_end);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), topTimeStart, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), topTimeDivider, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), topTimeEnd, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);

        middleTimeLeftHolder = root.findViewById(R.id.middle_time_line_left_holder);
        middleTimeLine = root.findViewById(R.id.middle_time_line);
        middleTimeStart = root.findViewById(R.id.middle_time_line_start);
        middleTimeDivider = root.findViewById(R.id.middle_time_line_divider);
        middleTimeEnd = root.findViewById(R.id.middle_time_line_end);
        middleTimeDividerEnd = root.findViewById(R.id.middle_time_line_divider_end);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), middleTimeStart, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), middleTimeDivider, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), middleTimeEnd, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
    }

    // 初始化进度条 3 种模式和相关事件
    public final void initSeekBars(View root) {
        // Fake thumb image that stands in for the real thumb during grow and shrink animations,
        // placed by translations computed from the real thumb's bounds.
        fakeThumbView = root.findViewById(R.id.player_seek_bar_thumb);

        smallProgressLayout = root.findViewById(R.id.vp_small_progress_layout);
        // The progress area reports raw touch events here. Each handler ignores input while
        // enabledState is false, forwards the event to the active bar and then notifies every
        // hot-area listener.
        smallProgressLayout.setOnProgressTouchListener(new VpSmallProgressLayoutTouchListener() {
            @Override
            public void onProgressDown(MotionEvent event) {
                if (!enabledState) {
                    return;
                }
                dispatchToSeekBar(event);
                if (hotAreaListeners != null) {
                    for (int i = 0; i < hotAreaListeners.size(); ++i) {
                        hotAreaListeners.get(i).onHotAreaCancel(event);
                    }
                }
            }

            @Override
            public void onProgressCancel(MotionEvent event, boolean inside) {
                if (!enabledState) {
                    return;
                }
                dispatchToSeekBar(event);
                if (hotAreaListeners != null) {
                    for (int i = 0; i < hotAreaListeners.size(); ++i) {
                        hotAreaListeners.get(i).onHotAreaTouch(event);
                    }
                }
            }

            @Override
            public void onProgressTouch(MotionEvent event) {
                if (!enabledState) {
                    return;
                }
                dispatchToSeekBar(event);
                if (hotAreaListeners != null) {
                    for (int i = 0; i < hotAreaListeners.size(); ++i) {
                        hotAreaListeners.get(i).onHotAreaDown(event);
                    }
                }
            }
        });

        verticalSeekBar = root.findViewById(R.id.player_seek_bar_vertical);
        verticalFullSeekBar = root.findViewById(R.id.player_seek_bar_vertical_full);
        horizontalFullSeekBar = root.findViewById(R.id.player_seek_bar_horizontal_full);

        // All bars start in drag-only mode; setOnlyDrag later changes this only for the
        // full-screen bars.
        verticalSeekBar.setOnlyDrag(true);
        verticalFullSeekBar.setOnlyDrag(true);
        horizontalFullSeekBar.setOnlyDrag(true);

        verticalSeekBar.setMax(mMax);
        verticalFullSeekBar.setMax(mMax);
        horizontalFullSeekBar.setMax(mMax);

        // Each bar reports its drag state into the shared mFromUser. Seek requests from the
        // vertical bar are dropped, while the full-screen bars pass them to mSingleClickListener.
        verticalSeekBar.setUserTouchListener(new VpDragSeekBar.UserTouchListener() {
            @Override
            public void onDraggingChanged(boolean fromUser) {
                mFromUser = fromUser;
            }

            @Override
            public void onSeekRequested(int percentage) {
            }
        });

        verticalFullSeekBar.setUserTouchListener(new VpDragSeekBar.UserTouchListener() {
            @Override
            public void onDraggingChanged(boolean fromUser) {
                mFromUser = fromUser;
            }

            @Override
            public void onSeekRequested(int percentage) {
                if (mSingleClickListener != null) {
                    mSingleClickListener.onSingleClick(percentage);
                }
            }
        });

        horizontalFullSeekBar.setUserTouchListener(new VpDragSeekBar.UserTouchListener() {
            @Override
            public void onDraggingChanged(boolean fromUser) {
                mFromUser = fromUser;
            }

            @Override
            public void onSeekRequested(int percentage) {
                if (mSingleClickListener != null) {
                    mSingleClickListener.onSingleClick(percentage);
                }
            }
        });

        // The vertical bar's progress callback places the fake thumb over the real one, updates
        // the texts and the bar style, and converts progress to a position for mSeekListener.
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!enabledState) {
                    return;
                }
                // The real thumb's bounds are in the bar's coordinates; the fake thumb is offset
                // from their center by fixed dp amounts, so with a center X of 300 px and 20dp
                // converting to 60 px its X translation is 240 px.
                if (seekBar != null && seekBar.getThumb() != null && seekBar.getThumb().getBounds() != null) {
                    int thumbCenterX = seekBar.getThumb().getBounds().centerX();
                    int thumbCenterY = seekBar.getThumb().getBounds().centerY();
                    if (mFromUser) {
                        if (bigThumbStyle) {
                            ViewGroup.LayoutParams layoutParams = fakeThumbView.getLayoutParams();
                            layoutParams.width = VpResource.dp2px(getContext(), 30f);
                            layoutParams.height = VpResource.dp2px(getContext(), 30f);
                            fakeThumbView.setLayoutParams(layoutParams);
                            fakeThumbView.setTranslationX(thumbCenterX - VpResource.dp2px(getContext(), 20f));
                            fakeThumbView.setTranslationY(thumbCenterY - VpResource.dp2px(getContext(), 13f));
                        } else {
                            fakeThumbView.setTranslationX(thumbCenterX - VpResource.dp2px(getContext(), 6f));
                        }
                    } else {
                        if (!bigThumbStyle) {
                            fakeThumbView.setTranslationX(thumbCenterX - VpResource.dp2px(getContext(), 3.5f));
                        }
                    }
                }

                updateProgressDisplay(progress, mFromUser);
                if (mSeekListener != null) {
                    // Float conversion of progress to a position: progress 500 with mMax 1000 and
                    // total 90000 gives 45000.
                    long progressNum = (long) ((float) (progress) / mMax * mTotalDuration);
                    mSeekListener.onSeekChanged(progressNum, mFromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!enabledState) {
                    return;
                }
                // Set before anything else so that playback updates arriving during the drag are
                // ignored by setPlaybackProgress.
                sThumbAnimRunning = true;
                showTopTimeLineWithAnim(true);
                if (mSeekListener != null) {
                    mSeekListener.onTrackingStart();
                }
                // A shrink scheduled by an earlier release must not run during this drag, so it is
                // removed here.
                mainHandler.removeCallbacks(mSmallMode);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!enabledState) {
                    return;
                }
                // In vertical mode the release always runs onStopTracking; the full-screen
                // listeners below run it only after a real drag.
                onStopTracking();
                if (mSeekListener != null) {
                    mSeekListener.onTrackingStop();
                }
            }
        });

        // The full-screen vertical bar: the top row appears only for user drags, and the fake
        // thumb follows only user drags.
        verticalFullSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!enabledState) {
                    return;
                }
                if (mFromUser) {
                    showTopTimeLineWithAnim(true);
                }

                if (mFromUser && seekBar != null && seekBar.getThumb() != null && seekBar.getThumb().getBounds() != null) {
                    int thumbCenterX = seekBar.getThumb().getBounds().centerX();
                    int thumbCenterY = seekBar.getThumb().getBounds().centerY();
                    if (bigThumbStyle) {
                        ViewGroup.LayoutParams layoutParams = fakeThumbView.getLayoutParams();
                        layoutParams.width = VpResource.dp2px(getContext(), 30f);
                        layoutParams.height = VpResource.dp2px(getContext(), 30f);
                        fakeThumbView.setLayoutParams(layoutParams);
                        fakeThumbView.setTranslationX(thumbCenterX - VpResource.dp2px(getContext(), 20f));
                        // The full-screen bars use an 8dp vertical offset for the big fake thumb,
                        // against 13dp for the ordinary vertical bar.
                        fakeThumbView.setTranslationY(thumbCenterY - VpResource.dp2px(getContext(), 8f));
                    } else {
                        fakeThumbView.setTranslationX(thumbCenterX - VpResource.dp2px(getContext(), 6f));
                    }

                }
                updateProgressDisplay(progress, mFromUser);
                if (mSeekListener != null) {
                    long progressNum = (long) ((float) (progress) / mMax * mTotalDuration);
                    mSeekListener.onSeekChanged(progressNum, mFromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!enabledState) {
                    return;
                }
                sThumbAnimRunning = true;
                if (mSeekListener != null) {
                    mSeekListener.onTrackingStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!enabledState) {
                    return;
                }

                Log.d(TAG, "[click]mFromUser:" + mFromUser);
                // Without a user drag there is no grown bar to shrink, so only the playback block
                // is lifted.
                if (mFromUser) {
                    onStopTracking();
                } else {
                    sThumbAnimRunning = false;
                }

                if (mSeekListener != null) {
                    mSeekListener.onTrackingStop();
                }

            }
        });

        // Same flow as the full-screen vertical bar, except that a drag shows the picture row
        // instead of the top row when topViewWithPic is set.
        horizontalFullSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!enabledState) {
                    return;
                }
                if (mFromUser) {
                    if (topViewWithPic) {
                        showTopTimeLineWithPicWithAnim(true);
                    } else {
                        showTopTimeLineWithAnim(true);
                    }
                }
                if (mFromUser && seekBar != null && seekBar.getThumb() != null && seekBar.getThumb().getBounds() != null) {
                    int thumbCenterX = seekBar.getThumb().getBounds().centerX();
                    int thumbCenterY = seekBar.getThumb().getBounds().centerY();

                    if (bigThumbStyle) {
                        ViewGroup.LayoutParams layoutParams = fakeThumbView.getLayoutParams();
                        layoutParams.width = VpResource.dp2px(getContext(), 30f);
                        layoutParams.height = VpResource.dp2px(getContext(), 30f);
                        fakeThumbView.setLayoutParams(layoutParams);
                        fakeThumbView.setTranslationX(thumbCenterX - VpResource.dp2px(getContext(), 20f));
                        fakeThumbView.setTranslationY(thumbCenterY - VpResource.dp2px(getContext(), 8f));
                    } else {
                        fakeThumbView.setTranslationX(thumbCenterX - VpResource.dp2px(getContext(), 6f));
                    }
                }

                updateProgressDisplay(progress, mFromUser);
                if (mSeekListener != null) {
                    long progressNum = (long) ((float) (progress) / mMax * mTotalDuration);
                    mSeekListener.onSeekChanged(progressNum, mFromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!enabledState) {
                    return;
                }
                sThumbAnimRunning = true;
                if (mSeekListener != null) {
                    mSeekListener.onTrackingStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!enabledState) {
                    return;
                }
                if (mFromUser) {
                    onStopTracking();
                } else {
                    sThumbAnimRunning = false;
                }
                if (mSeekListener != null) {
                    mSeekListener.onTrackingStop();
                }

            }
        });

    }

    /**
     * Runs on every progress change: progress 250 of 1000 with total 120000 formats 30000 as the
     * current text. For user changes it also starts the grow transition; the guards in those
     * transitions let only the first call of a drag take effect.
     */
    public final void updateProgressDisplay(int progress, boolean fromUser) {
        float ratio = (float) progress / mMax;
        String currentText = VpTimeUtils.stringForTimeByTotal((long) (mTotalDuration * ratio), mTotalDuration);
        String totalText = VpTimeUtils.stringForTime(mTotalDuration);
        setTimeTexts(currentText, totalText);

        if (fromUser) {
            // In small-style operation the vertical bar is first given a 12dp bottom-anchored
            // frame with a 10dp bottom margin, then switched to medium instead of big.
            if (mSmallStyle) {
                if (mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
                    FrameLayout.LayoutParams layoutParams =
                            (FrameLayout.LayoutParams) verticalSeekBar.getLayoutParams();
                    layoutParams.gravity = Gravity.BOTTOM;
                    layoutParams.height = VpResource.dp2px(rootView.getContext(), 12f);
                    layoutParams.bottomMargin = VpResource.dp2px(rootView.getContext(), 10f);
                    verticalSeekBar.setLayoutParams(layoutParams);
                }
                transformSeekBarStyle(ProgressViewStyle.STYLE_MEDIUM);
                return;
            }
            // The vertical bar grows from small to big; the full-screen bars grow from medium to
            // big.
            if (mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
                smallToBigTransition(true);
                return;
            }
            fullMediumToBigTransition(true);
        }
    }

    /**
     * Removes the observer before adding it so the same instance is never registered twice, and
     * recreates it if it was cleared.
     */
    public void resetMiddleTimeLineObserver() {
        try {
            if (middleTimeStart == null) {
                return;
            }
            if (globalLayoutObserver == null) {
                globalLayoutObserver = new MyObserver(this);
            }
            ViewTreeObserver observer = middleTimeStart.getViewTreeObserver();
            if (observer == null) {
                return;
            }
            observer.removeOnGlobalLayoutListener(globalLayoutObserver);
            observer.addOnGlobalLayoutListener(globalLayoutObserver);
        } catch (Exception e) {
            Log.e(TAG, "resetMiddleTimeLine error");
        }
        // Forces a layout pass so the observer's onGlobalLayout runs even when nothing else
        // changed.
        middleTimeStart.requestLayout();
    }

    /**
     * Uses the same color for both ends, so the gradient is flat, with a 2dp corner radius; it has
     * an effect only in vertical mode.
     */
    public final void setVerticalDefaultColors() {
        verticalColors.clear();
        verticalColors.add(Color.parseColor("#E5FFFFFF"));
        verticalColors.add(Color.parseColor("#E5FFFFFF"));
        setVerticalCornerRadius(verticalColors, VpResource.dp2px(getContext(), 2f));
    }

    /**
     * Tints layer index 2 of the current progress drawable with SRC_IN, only in vertical mode. The
     * color is also stored so the small style can reapply it after installing a new drawable.
     */
    public void setVerticalDefaultSeekBarColor(int color) {
        defaultSeekBarColor = color;
        if (mViewMode == ViewMode.VIEW_MODE_VERTICAL && verticalSeekBar != null) {
            LayerDrawable progressDrawable = (LayerDrawable) verticalSeekBar.getProgressDrawable();
            if (progressDrawable != null && progressDrawable.getDrawable(2) != null) {
                progressDrawable.getDrawable(2).setColorFilter(defaultSeekBarColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    // 普通竖屏模式下设置主色和副色
    public final void setVerticalCornerRadius(List<Integer> colors, float radius) {
        // Needs at least two colors, a non-negative radius and vertical mode. Only the inner
        // drawable of the progress layer is replaced, keeping the Clip or Scale wrapper whose
        // level the ProgressBar sets to show the filled part.
        if (colors != null && colors.size() >= 2 && (radius >= 0) && mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
            int[] colorsArray = {colors.get(0), colors.get(1)};
            if (verticalSeekBar != null) {
                LayerDrawable detailSeekbarDrawable = (LayerDrawable) verticalSeekBar.getProgressDrawable();
                GradientDrawable progressDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorsArray);
                progressDrawable.setCornerRadius(radius);
                Drawable layerDrawable = detailSeekbarDrawable.findDrawableByLayerId(android.R.id.progress);
                if (layerDrawable instanceof ClipDrawable) {
                    ((ClipDrawable) layerDrawable).setDrawable(progressDrawable);
                }
                if (layerDrawable instanceof ScaleDrawable) {
                    ((ScaleDrawable) layerDrawable).setDrawable(progressDrawable);
                }
            }
        }
    }

    /**
     * Flat default gradient with a 2dp radius for the full-screen vertical bar, applied only in
     * that mode.
     */
    public final void setVerticalFullDefaultColors() {
        verticalFullColors.clear();
        verticalFullColors.add(Color.parseColor("#E5FFFFFF"));
        verticalFullColors.add(Color.parseColor("#E5FFFFFF"));
        setVerticalFullCornerRadius(verticalFullColors, VpResource.dp2px(getContext(), 2f));
    }

    // 全屏竖屏模式下设置主色和副色
    public final void setVerticalFullCornerRadius(List<Integer> colors, float radius) {
        // Same replacement as setVerticalCornerRadius, for the full-screen vertical bar and only
        // in that mode.
        if (colors != null && colors.size() >= 2 && (radius >= 0) && mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
            int[] colorsArray = {colors.get(0), colors.get(1)};
            if (verticalFullSeekBar != null) {
                LayerDrawable detailSeekbarDrawable = (LayerDrawable) verticalFullSeekBar.getProgressDrawable();
                GradientDrawable progressDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorsArray);
                progressDrawable.setCornerRadius(radius);
                Drawable layerDrawable = detailSeekbarDrawable.findDrawableByLayerId(android.R.id.progress);
                if (layerDrawable instanceof ClipDrawable) {
                    ((ClipDrawable) layerDrawable).setDrawable(progressDrawable);
                }
                if (layerDrawable instanceof ScaleDrawable) {
                    ((ScaleDrawable) layerDrawable).setDrawable(progressDrawable);
                }
            }
        }
    }

    /**
     * Flat default gradient with a 2dp radius for the horizontal bar; setMode calls it,
     * overwriting colors set earlier by setHorizontalProgressColors.
     */
    public final void setHorizontalFullDefaultColors() {
        horizontalFullColors.clear();
        horizontalFullColors.add(Color.parseColor("#E5FFFFFF"));
        horizontalFullColors.add(Color.parseColor("#E5FFFFFF"));
        setHorizontalFullCornerRadius(horizontalFullColors, VpResource.dp2px(getContext(), 2f));
    }

    // 全屏横屏模式下设置主色和副色
    public final void setHorizontalFullCornerRadius(List<Integer> colors, float radius) {
        // Same replacement as setVerticalCornerRadius, for the horizontal full-screen bar and only
        // in that mode.
        if (colors != null && colors.size() >= 2 && (radius >= 0) && mViewMode == ViewMode.VIEW_MODE_HORIZONTAL_FULL) {
            int[] colorsArray = {colors.get(0), colors.get(1)};
            if (horizontalFullSeekBar != null) {
                LayerDrawable detailSeekbarDrawable = (LayerDrawable) horizontalFullSeekBar.getProgressDrawable();
                GradientDrawable progressDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorsArray);
                progressDrawable.setCornerRadius(radius);
                Drawable layerDrawable = detailSeekbarDrawable.findDrawableByLayerId(android.R.id.progress);
                if (layerDrawable instanceof ClipDrawable) {
                    ((ClipDrawable) layerDrawable).setDrawable(progressDrawable);
                }
                if (layerDrawable instanceof ScaleDrawable) {
                    ((ScaleDrawable) layerDrawable).setDrawable(progressDrawable);
                }
            }
        }
    }

    // 每次生成一个新的可修改的 LayerDrawable
    public final LayerDrawable getProgressLayerDrawable(int resource) {
        // newDrawable().mutate() gives a drawable with its own state, so color filters and
        // inner-drawable swaps do not reach other drawables loaded from the same resource. A
        // missing resource returns null.
        Drawable progressLayerDrawable = ContextCompat.getDrawable(getContext(), resource);
        if (progressLayerDrawable == null) {
            return null;
        }
        return (LayerDrawable) progressLayerDrawable.getConstantState().newDrawable().mutate();
    }

    // 通过反射修改 ProgressBar 的 mMaxHeight / mMinHeight
    public final void setProgressBarHeight(SeekBar bar, int height) {
        // Sets the private mMaxHeight and mMinHeight fields of the ProgressBar ancestor so the bar
        // measures to the given height; any reflection failure is printed and leaves the heights
        // unchanged.
        try {
            if (bar != null) {
                Class itemClass = findProgressBarClass(bar.getClass());
                if (itemClass != null) {
                    Field maxField = itemClass.getDeclaredField("mMaxHeight");
                    maxField.setAccessible(true);
                    maxField.set(bar, height);
                    Field minField = itemClass.getDeclaredField("mMinHeight");
                    minField.setAccessible(true);
                    minField.set(bar, height);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 向上查找 ProgressBar 类，最多 11 层
    public final Class findProgressBarClass(Class seekBarClass) {
        // The walk matches the simple class name only, so the first ancestor named ProgressBar in
        // any package is returned.
        if (seekBarClass == null) {
            return seekBarClass;
        }
        int maxFindTimes = 10;
        while (maxFindTimes-- >= 0) {
            String className = seekBarClass.getName();
            if ("ProgressBar".equals(className.substring(className.lastIndexOf(".") + 1))) {
                return seekBarClass;
            }
            seekBarClass = seekBarClass.getSuperclass();
        }
        return null;
    }

    /**
     * Swaps in the medium image, places the fake thumb over the real thumb, shrinks it to 0.3 of
     * its size and then restores scale 1 and INVISIBLE, so the next animation starts from full
     * size.
     */
    public final void animateFakeThumbHide(boolean jumpAnimation) {
        if (fakeThumbView == null) {
            return;
        }
        fakeThumbView.setImageDrawable(fakeThumbMedium.getConstantState().newDrawable());

        if (bigThumbStyle) {
            if (verticalSeekBar != null && verticalSeekBar.getThumb() != null &&
                    verticalSeekBar.getThumb().getBounds() != null) {
                // In big style the fake thumb gets an 11dp top margin and a 20dp square, offset
                // 6dp left and 13dp up from the real thumb's center.
                setFakeThumbTopMargin(VpResource.dp2px(getContext(), 11f));

                int thumbCenterX = verticalSeekBar.getThumb().getBounds().centerX();
                int thumbCenterY = verticalSeekBar.getThumb().getBounds().centerY();

                ViewGroup.LayoutParams layoutParams = fakeThumbView.getLayoutParams();
                layoutParams.width = VpResource.dp2px(getContext(), 20f);
                layoutParams.height = VpResource.dp2px(getContext(), 20f);
                fakeThumbView.setLayoutParams(layoutParams);
                fakeThumbView.setTranslationX(thumbCenterX - VpResource.dp2px(getContext(), 6f));
                fakeThumbView.setTranslationY(thumbCenterY - VpResource.dp2px(getContext(), 13f));
            }
        } else {
            // In small style the fake thumb keeps its last X position, shifted 2dp right, below an
            // 8dp top margin.
            setFakeThumbTopMargin(VpResource.dp2px(getContext(), 8f));
            fakeThumbView.setTranslationX(fakeThumbView.getTranslationX() + VpResource.dp2px(getContext(), 2f));
        }

        // The pivots use the last laid-out size; the layout params set above take effect only on
        // the next layout pass.
        int pivotX = fakeThumbView.getWidth() / 2;
        int pivotY = fakeThumbView.getHeight() / 2;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(fakeThumbView, "scaleX", 0.3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(fakeThumbView, "scaleY", 0.3f);
        fakeThumbView.setPivotX(pivotX);
        fakeThumbView.setPivotY(pivotY);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleX, scaleY);
        // A 1 ms duration makes the shrink end almost at once while still running the end listener
        // that hides the fake thumb.
        if (jumpAnimation) {
            animSet.setDuration(1);
        } else {
            animSet.setDuration(300);
        }
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (fakeThumbView != null) {
                    fakeThumbView.setScaleX(1);
                    fakeThumbView.setScaleY(1);
                    fakeThumbView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (fakeThumbView != null) {
                    fakeThumbView.setVisibility(View.VISIBLE);
                }
            }
        });
        animSet.start();
    }

    public void setMiddleTimeLineVisible(boolean show) {
        setMiddleTimeLineAnimated(show);
    }

    /**
     * Fades the middle row, and the left holder only when it has children. Every callback
     * re-checks for null because the fades finish after this method returns.
     */
    public final void setMiddleTimeLineAnimated(boolean show) {
        if (middleTimeLine != null) {
            if (show) {
                VpViewAnimationListener animationListener = new VpViewAnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        if (middleTimeLine != null) {
                            middleTimeLine.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationStart() {
                        if (middleTimeLine != null) {
                            middleTimeLine.setVisibility(VISIBLE);
                        }
                    }
                };
                showViewWithAlphaAnim(middleTimeLine, animationListener);
                if (middleTimeLeftHolder != null && middleTimeLeftHolder.getChildCount() > 0) {
                    VpViewAnimationListener animationListenerTwo = new VpViewAnimationListener() {
                        @Override
                        public void onAnimationEnd() {
                            if (middleTimeLeftHolder != null) {
                                middleTimeLeftHolder.setVisibility(VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationStart() {
                            if (middleTimeLeftHolder != null) {
                                middleTimeLeftHolder.setVisibility(VISIBLE);
                            }
                        }
                    };
                    showViewWithAlphaAnim(middleTimeLeftHolder, animationListenerTwo);
                }
            } else {
                VpViewAnimationListener animationListener = new VpViewAnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        if (middleTimeLine != null) {
                            middleTimeLine.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onAnimationStart() {
                        if (middleTimeLine != null) {
                            middleTimeLine.setVisibility(VISIBLE);
                        }
                    }
                };
                hideViewWithAlphaAnim(middleTimeLine, animationListener);
                if (middleTimeLeftHolder != null && middleTimeLeftHolder.getChildCount() > 0) {
                    VpViewAnimationListener animationListenerTwo = new VpViewAnimationListener() {
                        @Override
                        public void onAnimationEnd() {
                            if (middleTimeLeftHolder != null) {
                                middleTimeLeftHolder.setVisibility(GONE);
                            }
                        }

                        @Override
                        public void onAnimationStart() {
                            if (middleTimeLeftHolder != null) {
                                middleTimeLeftHolder.setVisibility(VISIBLE);
                            }
                        }
                    };
                    hideViewWithAlphaAnim(middleTimeLeftHolder, animationListenerTwo);
                }
            }
        }
    }

    /**
     * Sets visibility with no animation. Alpha is reset to 1 when showing because a previous
     * fade-out leaves it at 0, and the layout observer is re-registered in both directions.
     */
    public final void applyMiddleTimeLineVisibility(boolean show) {
        if (middleTimeLine != null) {
            if (show) {
                middleTimeLine.setVisibility(VISIBLE);
                middleTimeLine.setAlpha(1f);
                resetMiddleTimeLineObserver();
            } else {
                middleTimeLine.setVisibility(GONE);
                resetMiddleTimeLineObserver();
            }
        }
        if (middleTimeLeftHolder != null && middleTimeLeftHolder.getChildCount() > 0) {
            if (middleTimeLeftHolder != null) {
                if (show) {
                    middleTimeLeftHolder.setVisibility(VISIBLE);
                    middleTimeLeftHolder.setAlpha(1f);
                } else {
                    middleTimeLeftHolder.setVisibility(GONE);
                }
            }
        }
    }

    // 小中大样式，3种切换模式下调用
    public final void transformSeekBarStyle(final int style) {
        // Each transform installs a new thumb copy and a fresh mutable progress drawable, sets the
        // bar height by reflection and reapplies the mode's gradient colors, because the new
        // drawable drops any gradient set before.
        if (verticalSeekBar == null) {
            return;
        }
        switch (style) {
            case ProgressViewStyle.STYLE_BIG:
                // An already-big bar is left untouched.
                if (mCurrentStyle == ProgressViewStyle.STYLE_BIG) {
                    break;
                }
                Log.d(TAG, "【transform】big");
                if (mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
                    verticalSeekBar.setThumb(thumbBig.getConstantState().newDrawable());
                    verticalSeekBar.setProgressDrawable(getProgressLayerDrawable(R.drawable.common_vp_seekbar_video_progress_bar_big));
                    setProgressBarHeight(verticalSeekBar, VpResource.dp2px(rootView.getContext(), 8f));
                    if (verticalColors != null) {
                        if (verticalColors.size() == 2) {
                            // Big bars use a 4dp corner radius for the gradient, medium bars 2dp.
                            setVerticalCornerRadius(verticalColors, VpResource.dp2px(getContext(), 4f));
                        }
                    }
                } else if (mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
                    verticalFullSeekBar.setThumb(thumbBig.getConstantState().newDrawable());
                    verticalFullSeekBar.setProgressDrawable(getProgressLayerDrawable(R.drawable.common_vp_seekbar_video_progress_bar_big));
                    setProgressBarHeight(verticalFullSeekBar, VpResource.dp2px(rootView.getContext(), 8f));
                    if (verticalFullColors != null) {
                        if (verticalFullColors.size() == 2) {
                            setVerticalFullCornerRadius(verticalFullColors, VpResource.dp2px(getContext(), 4f));
                        }
                    }
                } else {
                    horizontalFullSeekBar.setThumb(thumbBig.getConstantState().newDrawable());
                    horizontalFullSeekBar.setProgressDrawable(getProgressLayerDrawable(R.drawable.common_vp_seekbar_video_progress_bar_big));
                    if (horizontalFullColors != null) {
                        if (horizontalFullColors.size() == 2) {
                            setHorizontalFullCornerRadius(horizontalFullColors, VpResource.dp2px(getContext(), 4f));
                        }
                    }
                    setProgressBarHeight(horizontalFullSeekBar, VpResource.dp2px(rootView.getContext(), 8f));
                }
                mCurrentStyle = ProgressViewStyle.STYLE_BIG;
                break;
            case ProgressViewStyle.STYLE_MEDIUM:
                // If the style is already medium, only the vertical bar's thumb is restored to a
                // medium copy, replacing a transparent thumb left by a transition.
                if (mCurrentStyle == ProgressViewStyle.STYLE_MEDIUM) {
                    verticalSeekBar.setThumb(mediumThumb.getConstantState().newDrawable());
                    break;
                }

                Log.d(TAG, "【transform】medium");
                if (mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
                    verticalSeekBar.setThumb(mediumThumb.getConstantState().newDrawable());
                    verticalSeekBar.setProgressDrawable(getProgressLayerDrawable(R.drawable.common_vp_seekbar_video_progress_bar_medium));
                    setProgressBarHeight(verticalSeekBar, VpResource.dp2px(rootView.getContext(), 4f));
                    if (verticalColors != null) {
                        if (verticalColors.size() == 2) {
                            setVerticalCornerRadius(verticalColors, VpResource.dp2px(getContext(), 2f));
                        }
                    }
                } else if (mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
                    verticalFullSeekBar.setThumb(mediumThumb.getConstantState().newDrawable());
                    verticalFullSeekBar.setProgressDrawable(getProgressLayerDrawable(R.drawable.common_vp_seekbar_video_progress_bar_medium));
                    setProgressBarHeight(verticalFullSeekBar, VpResource.dp2px(rootView.getContext(), 4f));
                    if (verticalFullColors != null) {
                        if (verticalFullColors.size() == 2) {
                            setVerticalFullCornerRadius(verticalFullColors, VpResource.dp2px(getContext(), 2f));
                        }
                    }
                } else {
                    horizontalFullSeekBar.setThumb(mediumThumb.getConstantState().newDrawable());
                    horizontalFullSeekBar.setProgressDrawable(getProgressLayerDrawable(R.drawable.common_vp_seekbar_video_progress_bar_medium));
                    if (horizontalFullColors != null) {
                        if (horizontalFullColors.size() == 2) {
                            setHorizontalFullCornerRadius(horizontalFullColors, VpResource.dp2px(getContext(), 2f));
                        }
                    }
                    setProgressBarHeight(horizontalFullSeekBar, VpResource.dp2px(rootView.getContext(), 4f));
                }
                mCurrentStyle = ProgressViewStyle.STYLE_MEDIUM;
                break;
            // Any unknown style is treated as small, and the small style touches only the ordinary
            // vertical bar, whatever the mode.
            case ProgressViewStyle.STYLE_SMALL:
            default:
                if (mCurrentStyle == ProgressViewStyle.STYLE_SMALL) {
                    break;
                }

                Log.d(TAG, "【transform】small");
                // A null thumb means the small bar draws no thumb at all.
                verticalSeekBar.setThumb(null);
                verticalSeekBar.setProgressDrawable(getProgressLayerDrawable(R.drawable.common_vp_seekbar_video_progress_bar_small));
                setProgressBarHeight(verticalSeekBar, VpResource.dp2px(rootView.getContext(), 2f));
                if (defaultSeekBarColor != null) {
                    setVerticalDefaultSeekBarColor(defaultSeekBarColor);
                }
                mCurrentStyle = ProgressViewStyle.STYLE_SMALL;
                break;
        }
    }

    /**
     * Fades a view from alpha 0 to 1 over 300 ms. A running hide is cancelled first, and its end
     * listener then marks its target INVISIBLE, so a view caught mid-fade-out fails the VISIBLE
     * check below and fades back in.
     */
    public final void showViewWithAlphaAnim(View target, VpViewAnimationListener animationListener) {
        if (hideAlphaAnimSet != null && hideAlphaAnimSet.isRunning()) {
            hideAlphaAnimSet.cancel();
        }
        // Each call makes a new AnimatorSet with its own listener.
        if (target == null || target.getVisibility() == VISIBLE) {
            return;
        }
        if (showAlphaAnimSet != null) {
            showAlphaAnimSet.cancel();
        }
        showAlphaAnimSet = new AnimatorSet();

        // The interpolator set on the AnimatorSet applies to this child animator, easing the alpha
        // change.
        ValueAnimator midTopTransformAnimator = ValueAnimator.ofFloat(0, 1f);
        midTopTransformAnimator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
            if (target != null) {
                target.setAlpha(animatedValue);
            }
        });
        // cubic-bezier(0.40, 0.00, 0.60, 1.00)
        showAlphaAnimSet.setInterpolator(new VpCubicBezierInterpolator(0.40f, 0.00f, 0.60f, 1.00f));
        showAlphaAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (target != null) {
                    target.setVisibility(View.VISIBLE);
                }
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (target != null) {
                    target.setVisibility(View.VISIBLE);
                }
                if (animationListener != null) {
                    animationListener.onAnimationStart();
                }
            }
        });
        showAlphaAnimSet.play(midTopTransformAnimator);
        showAlphaAnimSet.setDuration(300);
        showAlphaAnimSet.start();
    }

    /**
     * Fades a view from alpha 1 to 0 over 300 ms and leaves it INVISIBLE. Only an INVISIBLE view
     * is skipped, so a GONE view is made VISIBLE for the fade.
     */
    public final void hideViewWithAlphaAnim(final View target, VpViewAnimationListener animationListener) {
        if (showAlphaAnimSet != null && showAlphaAnimSet.isRunning()) {
            showAlphaAnimSet.cancel();
        }
        if (target == null || target.getVisibility() == View.INVISIBLE) {
            return;
        }
        if (hideAlphaAnimSet != null) {
            hideAlphaAnimSet.cancel();
        }
        hideAlphaAnimSet = new AnimatorSet();

        ValueAnimator midTopTransformAnimator = ValueAnimator.ofFloat(1f, 0);
        midTopTransformAnimator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
            if (target != null) {
                target.setAlpha(animatedValue);
            }
        });
        hideAlphaAnimSet.setInterpolator(new VpCubicBezierInterpolator(0.40f, 0.00f, 0.60f, 1.00f));
        hideAlphaAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (target != null) {
                    target.setVisibility(INVISIBLE);
                }
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);

                if (target != null) {
                    target.setVisibility(View.VISIBLE);
                }
                if (animationListener != null) {
                    animationListener.onAnimationStart();
                }

            }
        });
        hideAlphaAnimSet.play(midTopTransformAnimator);
        hideAlphaAnimSet.setDuration(300);
        hideAlphaAnimSet.start();

    }

    /**
     * Marks the bar RELEASED so the shrink transitions are allowed again, hides the top row, then
     * shrinks big to medium, or in small-style operation schedules the shrink to small.
     */
    public final void onStopTracking() {
        mCurrentSeekbarViewStatus = SeekBarViewStatus.RELEASED;
        Log.d(TAG, "handleStopTracking");
        if (topViewWithPic) {
            showTopTimeLineWithPicWithAnim(false);
        } else {
            showTopTimeLineWithAnim(false);
        }

        if (!mSmallStyle) {
            if (mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
                // bigToMediumTransition does nothing unless the style is big, and its end listener
                // is what would clear the flag, so the flag is cleared here for any other style.
                if (mCurrentStyle != ProgressViewStyle.STYLE_BIG) {
                    sThumbAnimRunning = false;
                }
                bigToMediumTransition(true);
            } else if (mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
                fullToMediumTransition(true);
            } else if (mViewMode == ViewMode.VIEW_MODE_HORIZONTAL_FULL) {
                fullToMediumTransition(true);
            }
            Log.d(TAG, "seekbar big -> medium");
        } else {
            Log.d(TAG, "seekbar medium -> small");
            sThumbAnimRunning = false;
            // The pending shrink is removed before a new one is posted, so only one is waiting,
            // 2000 ms after this release.
            mainHandler.removeCallbacks(mSmallMode);
            mainHandler.postDelayed(mSmallMode, 2000);
            Log.d(TAG, "removeCallbacks post DDDD");
        }
    }

    /**
     * Feeds the raw MotionEvent to the active bar's onTouchEvent, so touches in the larger
     * progress area drive the bar. It does nothing while input is disabled or any bar is missing.
     */
    public final void dispatchToSeekBar(MotionEvent event) {
        if (!enabledState) {
            return;
        }
        if (verticalSeekBar == null || verticalFullSeekBar == null || horizontalFullSeekBar == null) {
            return;
        }
        if (mViewMode == ViewMode.VIEW_MODE_VERTICAL) {
            verticalSeekBar.onTouchEvent(event);
        } else if (mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
            verticalFullSeekBar.onTouchEvent(event);
        } else {
            horizontalFullSeekBar.onTouchEvent(event);
        }
    }

    /**
     * Replaces the fake thumb's layout params with new wrap_content ones, which drops any size set
     * by the progress listeners. CENTER draws the image unscaled in the middle of the view.
     */
    public final void setFakeThumbTopMargin(int topMargin) {
        if (fakeThumbView == null) {
            return;
        }
        FrameLayout.LayoutParams newLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        newLayoutParams.topMargin = topMargin;
        fakeThumbView.setLayoutParams(newLayoutParams);
        fakeThumbView.setScaleType(ImageView.ScaleType.CENTER);
    }

    /**
     * Shows the big fake thumb centered vertically and scales it down to the medium-to-big width
     * ratio over 300 ms, then hides it again at scale 1.
     */
    public final void animateFakeThumbShow() {
        if (fakeThumbView == null) {
            return;
        }
        fakeThumbView.setImageDrawable(fakeThumbBig.getConstantState().newDrawable());
        FrameLayout.LayoutParams newLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        newLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        fakeThumbView.setLayoutParams(newLayoutParams);
        fakeThumbView.setScaleType(ImageView.ScaleType.CENTER);

        int pivotX = fakeThumbView.getWidth() / 2;
        int pivotY = fakeThumbView.getHeight() / 2;
        // The ratio replaces this 0.75 default: a medium width of 18 px and a big width of 24 px
        // give 0.75, and 20 px over 24 px gives about 0.83.
        float mediumFakeThumbRate = 0.75f;
        if (fakeThumbMedium != null && fakeThumbBig != null) {
            mediumFakeThumbRate = fakeThumbMedium.getIntrinsicWidth() / (float) fakeThumbBig.getIntrinsicWidth();
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(fakeThumbView, "scaleX", mediumFakeThumbRate);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(fakeThumbView, "scaleY", mediumFakeThumbRate);
        fakeThumbView.setPivotX(pivotX);
        fakeThumbView.setPivotY(pivotY);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleX, scaleY);
        animSet.setDuration(300);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (fakeThumbView != null) {
                    fakeThumbView.setScaleX(1);
                    fakeThumbView.setScaleY(1);
                    fakeThumbView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (fakeThumbView != null) {
                    fakeThumbView.setVisibility(View.VISIBLE);
                }
            }
        });
        animSet.start();
    }

    /**
     * Runs two animations together: a 200 ms top-margin move from 4dp to 6dp, which rebuilds the
     * layout params on every frame, and a 300 ms scale down to 0.75, after which the fake thumb is
     * hidden at scale 1.
     */
    public final void animateFakeThumbPulse() {
        if (fakeThumbView == null) {
            return;
        }
        fakeThumbView.setImageDrawable(fakeThumbBig.getConstantState().newDrawable());
        AnimatorSet topMarginAnimSet = new AnimatorSet();
        ValueAnimator setTop = ValueAnimator.ofFloat(4, 6);
        setTop.addUpdateListener(va -> setFakeThumbTopMargin(VpResource.dp2px(getContext(), (Float) va.getAnimatedValue())));
        topMarginAnimSet.play(setTop);
        topMarginAnimSet.setDuration(200);
        topMarginAnimSet.start();
        int pivotX = fakeThumbView.getWidth() / 2;
        int pivotY = fakeThumbView.getHeight() / 2;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(fakeThumbView, "scaleX", 0.75f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(fakeThumbView, "scaleY", 0.75f);
        fakeThumbView.setPivotX(pivotX);
        fakeThumbView.setPivotY(pivotY);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleX, scaleY);
        animSet.setDuration(300);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (fakeThumbView != null) {
                    fakeThumbView.setScaleX(1);
                    fakeThumbView.setScaleY(1);
                    fakeThumbView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (fakeThumbView != null) {
                    fakeThumbView.setVisibility(View.VISIBLE);
                }
            }
        });
        animSet.start();
    }

    /**
     * Listeners are removed before cancelling so that cancel does not run their end callbacks,
     * which would resize bars, post shrink runnables or change the static flags.
     */
    public final void cancelAllAnimations() {
        if (scaleAnimator != null) {
            scaleAnimator.removeAllListeners();
            scaleAnimator.cancel();
        }
        if (smallToBigAnimator != null) {
            smallToBigAnimator.removeAllListeners();
            smallToBigAnimator.cancel();
        }
        if (bigToMediumAnimator != null) {
            bigToMediumAnimator.removeAllListeners();
            bigToMediumAnimator.cancel();
        }
        if (showAlphaAnimSet != null) {
            showAlphaAnimSet.removeAllListeners();
            showAlphaAnimSet.cancel();
        }
        if (hideAlphaAnimSet != null) {
            hideAlphaAnimSet.removeAllListeners();
            hideAlphaAnimSet.cancel();
        }
        if (pendingAnimSet != null) {
            pendingAnimSet.removeAllListeners();
            pendingAnimSet.cancel();
        }
        if (pendingAnimSetTwo != null) {
            pendingAnimSetTwo.removeAllListeners();
            pendingAnimSetTwo.cancel();
        }
    }

    /**
     * The new params are bare wrap_content ones, so any rules the divider end had from the layout
     * file are dropped and only the left margin positions it.
     */
    public final void setDividerEndLeftMargin(int leftMargin) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = leftMargin;
        middleTimeDividerEnd.setLayoutParams(layoutParams);
    }

    /**
     * Runs only in vertical mode, in big style and outside a drag. The bar becomes 12dp tall with
     * its pivot at 6dp, the style switches to medium, and a transparent thumb lets the pulsing
     * fake thumb show in its place.
     */
    public final void bigToMediumTransition(boolean withAnim) {
        Log.d(TAG, "big to medium：" + mViewMode + ",mCurrentStyle:" + mCurrentStyle + ",mCurrentSeekbarViewStatus:" + mCurrentSeekbarViewStatus);
        if (mViewMode == ViewMode.VIEW_MODE_VERTICAL && mCurrentStyle == ProgressViewStyle.STYLE_BIG
                && mCurrentSeekbarViewStatus != SeekBarViewStatus.DRAGGING) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) verticalSeekBar.getLayoutParams();
            lp.gravity = Gravity.BOTTOM;
            lp.height = VpResource.dp2px(rootView.getContext(), 12f);
            lp.bottomMargin = VpResource.dp2px(rootView.getContext(), 11f);
            verticalSeekBar.setLayoutParams(lp);
            verticalSeekBar.setAlpha(1);
            verticalSeekBar.setPivotY(VpResource.dp2px(rootView.getContext(), 6f));
            transformSeekBarStyle(ProgressViewStyle.STYLE_MEDIUM);
            verticalSeekBar.setThumb(getResources().getDrawable(R.drawable.common_vp_seekbar_thumb_medium_transparent));
            if (!withAnim) {
                return;
            }
            // The scale runs from 1.34 to 1 while the bottom margin follows 11 - (1.34 - v) / 0.34
            // dp: 11dp at the start, 10.5dp at v = 1.17 and 10dp at the end.
            float[] values = new float[2];
            values[0] = 1.34f;
            values[1] = 1f;
            if (bigToMediumAnimator != null) {
                bigToMediumAnimator.cancel();
            }
            animateFakeThumbPulse();
            bigToMediumAnimator = ValueAnimator.ofFloat(values);
            bigToMediumAnimator.addUpdateListener(animation -> {
                float animatedValue = (float) animation.getAnimatedValue();
                verticalSeekBar.setScaleY(animatedValue);
                FrameLayout.LayoutParams bigToMedFlp = (FrameLayout.LayoutParams) verticalSeekBar.getLayoutParams();
                bigToMedFlp.gravity = Gravity.BOTTOM;
                bigToMedFlp.height = VpResource.dp2px(rootView.getContext(), 12f);
                bigToMedFlp.bottomMargin = VpResource.dp2px(rootView.getContext(), 11f - (1.34f - animatedValue) / 0.34f * 1f);
                verticalSeekBar.setLayoutParams(bigToMedFlp);
            });
            bigToMediumAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                // When the shrink ends, the real medium thumb returns, the shrink to small is
                // scheduled for 2000 ms later, the middle row fades back if enabled, and playback
                // updates are allowed again.
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (verticalSeekBar != null) {
                        verticalSeekBar.setThumb(mediumThumb.getConstantState().newDrawable());
                    }
                    //先removeCallbacks 再 postDelayed 变小
                    mainHandler.removeCallbacks(mSmallMode);
                    mainHandler.postDelayed(mSmallMode, 2000);
                    Log.d(TAG, "removeCallbacks post BBBB");
                    if (verticalWithMiddleTime) {
                        setMiddleTimeLineAnimated(true);
                    }
                    sThumbAnimRunning = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
            bigToMediumAnimator.setInterpolator(new VpCubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            bigToMediumAnimator.setDuration(300);
            bigToMediumAnimator.start();
        }
    }

    /**
     * Runs only in a full-screen mode, in big style and outside a drag. sFullToMediumRunning stays
     * true until the animation ends or is cancelled.
     */
    public final void fullToMediumTransition(boolean withAnim) {
        Log.d(TAG, "vertical_full/horizontal_full medium to big mViewMode：" + mViewMode + ",mCurrentStyle:" + mCurrentStyle + ",mCurrentSeekbarViewStatus:" + mCurrentSeekbarViewStatus);
        if ((mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL || mViewMode == ViewMode.VIEW_MODE_HORIZONTAL_FULL)
                && mCurrentStyle == ProgressViewStyle.STYLE_BIG
                && mCurrentSeekbarViewStatus != SeekBarViewStatus.DRAGGING) {
            sFullToMediumRunning = true;
            // One LayoutParams object, 12dp tall, is taken from the vertical full-screen bar and
            // set on both full-screen bars.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) verticalFullSeekBar.getLayoutParams();
            lp.height = VpResource.dp2px(rootView.getContext(), 12f);
            verticalFullSeekBar.setLayoutParams(lp);
            horizontalFullSeekBar.setLayoutParams(lp);
            verticalFullSeekBar.setAlpha(1);
            horizontalFullSeekBar.setAlpha(1);

            verticalFullSeekBar.setPivotY(VpResource.dp2px(rootView.getContext(), 6f));
            horizontalFullSeekBar.setPivotY(VpResource.dp2px(rootView.getContext(), 6f));
            if (!withAnim) {
                return;
            }
            if (mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
                verticalFullSeekBar.setThumb(getResources().getDrawable(R.drawable.common_vp_seekbar_thumb_medium_transparent));
            }
            if (mViewMode == ViewMode.VIEW_MODE_HORIZONTAL_FULL) {
                horizontalFullSeekBar.setThumb(getResources().getDrawable(R.drawable.common_vp_seekbar_thumb_medium_transparent));
            }
            // Both full-screen bars shrink from scale 1 to 0.5 about a 6dp pivot, the middle of
            // their 12dp height, while the fake thumb shrinks over the real one.
            float[] values = new float[2];
            values[0] = 1f;
            values[1] = 0.5f;
            if (scaleAnimator != null) {
                scaleAnimator.cancel();
            }
            scaleAnimator = ValueAnimator.ofFloat(values);
            scaleAnimator.addUpdateListener(animation -> {
                float animatedValue = (float) animation.getAnimatedValue();
                if (verticalFullSeekBar != null && horizontalFullSeekBar != null) {
                    verticalFullSeekBar.setScaleY(animatedValue);
                    horizontalFullSeekBar.setScaleY(animatedValue);
                }
            });
            animateFakeThumbShow();
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    sFullToMediumRunning = false;
                }

                // At the end the bars are given a 4dp height at scale 1 and the medium style, and
                // both static flags are cleared so playback updates resume.
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) verticalFullSeekBar.getLayoutParams();
                    lp.height = VpResource.dp2px(rootView.getContext(), 4f);
                    FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) horizontalFullSeekBar.getLayoutParams();
                    lp2.height = VpResource.dp2px(rootView.getContext(), 4f);
                    if (verticalFullSeekBar != null && horizontalFullSeekBar != null) {
                        verticalFullSeekBar.setLayoutParams(lp);
                        horizontalFullSeekBar.setLayoutParams(lp2);
                        verticalFullSeekBar.setScaleY(1);
                        horizontalFullSeekBar.setScaleY(1);
                        transformSeekBarStyle(ProgressViewStyle.STYLE_MEDIUM);
                    }
                    sThumbAnimRunning = false;
                    sFullToMediumRunning = false;
                }

                // The middle row fades in at the start of the shrink, in either full-screen mode.
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    sFullToMediumRunning = true;
                    if (mViewMode == ViewMode.VIEW_MODE_HORIZONTAL_FULL) {
                        setMiddleTimeLineVisible(true);
                    }
                    if (mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
                        setMiddleTimeLineAnimated(true);
                    }
                }
            });
            scaleAnimator.setInterpolator(new VpCubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            scaleAnimator.setDuration(300);
            scaleAnimator.start();
        } else {
            Log.d(TAG, "big to medium return");
        }
    }

    /**
     * Runs only in a full-screen mode, in medium style and outside a drag. Both bars become 16dp
     * tall with an 8dp pivot, their vertical center.
     */
    public final void fullMediumToBigTransition(boolean withAnim) {
        Log.d(TAG, "vertical_full/horizontal_full medium to big mViewMode：" + mViewMode + ",mCurrentStyle:" + mCurrentStyle + ",mCurrentSeekbarViewStatus:" + mCurrentSeekbarViewStatus);
        if ((mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL || mViewMode == ViewMode.VIEW_MODE_HORIZONTAL_FULL)
                && mCurrentStyle == ProgressViewStyle.STYLE_MEDIUM
                && mCurrentSeekbarViewStatus != SeekBarViewStatus.DRAGGING) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) verticalFullSeekBar.getLayoutParams();
            lp.height = VpResource.dp2px(rootView.getContext(), 16f);
            verticalFullSeekBar.setLayoutParams(lp);
            FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) horizontalFullSeekBar.getLayoutParams();
            lp2.height = VpResource.dp2px(rootView.getContext(), 16f);
            horizontalFullSeekBar.setLayoutParams(lp2);
            verticalFullSeekBar.setAlpha(1);
            horizontalFullSeekBar.setAlpha(1);

            verticalFullSeekBar.setPivotY(VpResource.dp2px(rootView.getContext(), 8f));
            horizontalFullSeekBar.setPivotY(VpResource.dp2px(rootView.getContext(), 8f));

            // Setting DRAGGING makes every later progress callback of this drag skip this
            // transition; onStopTracking sets RELEASED again.
            mCurrentSeekbarViewStatus = SeekBarViewStatus.DRAGGING;
            transformSeekBarStyle(ProgressViewStyle.STYLE_BIG);

            if (!withAnim) {
                return;
            }

            // The scale runs from 0.75 to 1, so the new big drawable appears to grow out of the
            // medium bar; the middle row fades out at the start.
            float[] values = new float[2];
            values[0] = 0.75f;
            values[1] = 1f;
            if (scaleAnimator != null) {
                scaleAnimator.cancel();
            }
            scaleAnimator = ValueAnimator.ofFloat(values);
            scaleAnimator.addUpdateListener(animation -> {
                float animatedValue = (float) animation.getAnimatedValue();
                if (verticalFullSeekBar != null && horizontalFullSeekBar != null) {
                    verticalFullSeekBar.setScaleY(animatedValue);
                    horizontalFullSeekBar.setScaleY(animatedValue);
                }
            });
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (mViewMode == ViewMode.VIEW_MODE_HORIZONTAL_FULL) {
                        setMiddleTimeLineVisible(false);
                    }
                    if (mViewMode == ViewMode.VIEW_MODE_VERTICAL_FULL) {
                        setMiddleTimeLineAnimated(false);
                    }
                }
            });
            scaleAnimator.setInterpolator(new VpCubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            scaleAnimator.setDuration(300);
            scaleAnimator.start();
        } else {
            Log.d(TAG, "medium to big return");
        }
    }

    /**
     * Runs only in vertical mode, in medium style and outside a drag. The bar gets a 12dp
     * bottom-anchored frame with a 10dp bottom margin and a 9dp pivot before scaling from 1 to
     * 0.6.
     */
    public final void mediumToSmallTransition(boolean withAnim, boolean jumpAni) {
        Log.d(TAG, "medium to small mViewMode：" + mViewMode);
        if (mViewMode == ViewMode.VIEW_MODE_VERTICAL && mCurrentStyle == ProgressViewStyle.STYLE_MEDIUM &&
                mCurrentSeekbarViewStatus != SeekBarViewStatus.DRAGGING) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) verticalSeekBar.getLayoutParams();
            lp.gravity = Gravity.BOTTOM;
            lp.height = VpResource.dp2px(rootView.getContext(), 12f);
            lp.bottomMargin = VpResource.dp2px(rootView.getContext(), 10f);
            verticalSeekBar.setLayoutParams(lp);
            verticalSeekBar.setAlpha(1);
            verticalSeekBar.setPivotY(VpResource.dp2px(rootView.getContext(), 9f));
            if (!withAnim) {
                return;
            }
            float[] values = new float[2];
            values[0] = 1.0f;
            values[1] = 0.6f;
            if (scaleAnimator != null) {
                scaleAnimator.cancel();
            }
            // The real thumb is made transparent so only the fake thumb is seen shrinking; with
            // jumpAni set, the fake thumb is not animated at all.
            verticalSeekBar.setThumb(getResources().getDrawable(R.drawable.common_vp_seekbar_thumb_medium_transparent));
            if (!jumpAni) {
                animateFakeThumbHide(jumpAni);
            }
            scaleAnimator = ValueAnimator.ofFloat(values);
            scaleAnimator.addUpdateListener(animation -> {
                float animatedValue = (float) animation.getAnimatedValue();
                verticalSeekBar.setScaleY(animatedValue);
            });
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Input disabled at the start is re-enabled here, and the bar settles at 2dp
                    // tall with a 14dp bottom margin in the small style.
                    enabledState = true;
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) verticalSeekBar.getLayoutParams();
                    lp.gravity = Gravity.BOTTOM;
                    lp.height = VpResource.dp2px(rootView.getContext(), 2f);
                    lp.bottomMargin = VpResource.dp2px(rootView.getContext(), 14f);

                    if (verticalSeekBar != null) {
                        verticalSeekBar.setLayoutParams(lp);
                        verticalSeekBar.setScaleY(1);
                        transformSeekBarStyle(ProgressViewStyle.STYLE_SMALL);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // 防止多点触控
                    enabledState = false;
                    // The middle row fades out only for an animated shrink with
                    // verticalWithMiddleTime set; otherwise it is hidden at once.
                    if (!jumpAni && verticalWithMiddleTime) {
                        // 带动效的
                        setMiddleTimeLineAnimated(false);
                    } else {
                        applyMiddleTimeLineVisibility(false);
                    }
                }
            });
            scaleAnimator.setInterpolator(new VpCubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            // The no-delay runnable passes jumpAni, giving a 1 ms run that still performs the
            // start and end work.
            if (jumpAni) {
                scaleAnimator.setDuration(1);
            } else {
                scaleAnimator.setDuration(300);
            }
            scaleAnimator.start();
        } else {
            Log.d(TAG, "medium to small return");
        }
    }

    // 手机模式点击seekbar
    public final void smallToBigTransition(boolean needAni) {
        Log.d(TAG, "small to big：" + mViewMode + ",mCurrentSeekbarViewStatus:" + mCurrentSeekbarViewStatus);
        if (mViewMode == ViewMode.VIEW_MODE_VERTICAL && mCurrentSeekbarViewStatus != SeekBarViewStatus.DRAGGING) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) verticalSeekBar.getLayoutParams();
            lp.gravity = Gravity.BOTTOM;
            lp.height = VpResource.dp2px(rootView.getContext(), 16f);
            lp.bottomMargin = VpResource.dp2px(rootView.getContext(), 14f);
            verticalSeekBar.setLayoutParams(lp);
            verticalSeekBar.setAlpha(1);
            verticalSeekBar.setPivotY(VpResource.dp2px(rootView.getContext(), 16f));
            mCurrentSeekbarViewStatus = SeekBarViewStatus.DRAGGING;
            transformSeekBarStyle(ProgressViewStyle.STYLE_BIG);
            if (!needAni) {
                return;
            }
            // Scale runs from 0.1 to 1 while the bottom margin is 14 - 4v dp: 13.6dp at the start
            // and 10dp at the end.
            float[] values = new float[2];
            values[0] = 0.1f;
            values[1] = 1f;
            if (smallToBigAnimator != null) {
                smallToBigAnimator.cancel();
            }
            smallToBigAnimator = ValueAnimator.ofFloat(values);
            smallToBigAnimator.addUpdateListener(animation -> {
                float animatedValue = (float) animation.getAnimatedValue();
                FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) verticalSeekBar.getLayoutParams();
                lp1.gravity = Gravity.BOTTOM;
                lp1.height = VpResource.dp2px(rootView.getContext(), 16f);
                lp1.bottomMargin = VpResource.dp2px(rootView.getContext(), 14f - animatedValue * 4);
                verticalSeekBar.setLayoutParams(lp1);
                verticalSeekBar.setScaleY(animatedValue);
            });
            smallToBigAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
            smallToBigAnimator.setInterpolator(new VpCubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            smallToBigAnimator.setDuration(300);
            smallToBigAnimator.start();
        } else {
            Log.d(TAG, "small to big return");
            mainHandler.removeCallbacks(mSmallMode);
            mainHandler.postDelayed(mSmallMode, 2000);
        }
    }
}
