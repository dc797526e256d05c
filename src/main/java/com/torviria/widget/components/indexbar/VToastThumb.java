/*
 * Shows a popup toast beside an index bar while it is touched, holding the text or tinted icon of
 * the touched entry, and moves, slides and hides it as the touch moves and ends. When
 * useDefaultImpl reports false for the context, nearly every method hands the call to a
 * VToastThumbEx delegate and returns. Otherwise handleTouch drives showPopup, updatePopupLocation
 * or animatePopupTranslation; each of these runs prepareToastContent to fill popupContainer from
 * the OnToastShow listener, and computePopupLocation to get x and y offsets from this view. A
 * Handler-posted DelayedToast hides the popup dismissDelay ms after the last show or move, while
 * autoDismiss is on and no finger is down. The color and radius hooks restyle one shared
 * VRoundedCornerDrawable behind the built-in ToastText content.
 */
package com.torviria.widget.components.indexbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;

public class VToastThumb extends VThumbSelector {

    private static final String TAG = "vindexbar_6.0.1.1_VToastThumb";
    /**
     * Set by the constructor only when useDefaultImpl is false, which is the case in which the
     * forwarding branches read it.
     */
    VToastThumbEx delegate;
    /**
     * Created only by the constructor's default path, with popupContainer as its content view.
     */
    private PopupWindow popupWindow = null;
    private FrameLayout popupContainer = null;
    /**
     * Supplies the popup content. The constructor installs the built-in ToastText, and
     * setShowListener can replace it; with a null listener prepareToastContent leaves hasContent
     * false.
     */
    private OnToastShow showListener = null;

    /**
     * Last non-negative entry index and sub-index seen by handleTouch; prepareToastContent passes
     * both to the listener.
     */
    private int alphabetPos = 0;
    private int alphabetSubPos = 0;
    /**
     * Loaded once on first use; the animator beside it is created anew for each slide after a
     * release.
     */
    private PathInterpolator positionInterpolator;
    private ValueAnimator positionAnimator;

    /*
     * toast位置水平方向偏移
     * */
    private int horizontalOffset = 30;

    /*
     * 与手机边缘偏移
     * */
    private int edgeOffset = 40;

    /**
     * Both are written in onLayout. layoutHeight is the base of every vertical offset, and the
     * smaller of the two sizes bounds the icon in buildIconText.
     */
    private int layoutWidth = 0;
    private int layoutHeight = 0;
    /**
     * Result of the last prepareToastContent; when false, show and update calls go to dismissPopup
     * instead.
     */
    private boolean hasContent = false;
    private Context context = null;

    /**
     * Turned off by setToastDelayedTime with a value of zero or less. It decides whether the timer
     * is armed and whether dismissPopup and onSelected hide the popup.
     */
    private boolean autoDismiss = true;

    /**
     * Fast Scroller是否跟随触摸移动的状态。
     */
    private boolean touchMoving = false;

    /**
     * Milliseconds before DelayedToast runs; only positive values from setToastDelayedTime replace
     * it.
     */
    private long dismissDelay = 2000;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the view.
     */
    private Handler handler = new Handler();
    /**
     * One shared instance, so removeCallbacks before each postDelayed keeps at most one pending
     * dismiss.
     */
    private DelayedToast dismissRunnable = new DelayedToast();

    private ToastText toastText = null;
    /**
     * When true, touch moves and releases use getActiveCenterY instead of the centre passed in,
     * and window scrolls reposition the popup.
     */
    private boolean newAnimation = false;
    private int bgroundColorRes;

    /*
     * 为true时，popupwindow顶在屏幕边缘也不消失
     **/
    private boolean forceDisplay = true;
    /**
     * The decor view's observer. It is fetched again when absent or no longer alive, because a
     * dead ViewTreeObserver throws on listener calls.
     */
    ViewTreeObserver mObserver;

    /**
     * popup当前的y方向偏移
     */
    private int toastY;

    /**
     * Toast width in px at the constructor's density; ToastText.onDraw uses it to cap the vertical
     * text shift.
     */
    private int toastWidth;
    /**
     * Shared by all color and radius hooks; ToastText also sets it again as its background for
     * alphabet entries.
     */
    private VRoundedCornerDrawable backgroundDrawable;

    /**
     * Checks isShowing and autoDismiss at run time, so turning auto-dismiss off after posting
     * keeps the popup up. On the delegate path it reads the delegate's popup and flag.
     */
    private class DelayedToast implements Runnable {
        @Override
        public void run() {
            if (!useDefaultImpl(context)) {
                if (delegate.popupWindow.isShowing() && delegate.autoDismiss) {
                    delegate.popupWindow.dismiss();
                }
                return;
            }
            if (popupWindow.isShowing() && autoDismiss) {
                popupWindow.dismiss();
            }
        }
    }

    public VToastThumb(Context context) {
        this(context, null);
    }

    /**
     * On the delegate path it reuses selectorEx when that is already a VToastThumbEx, otherwise
     * builds one from the raw context, and skips all local setup. The default path switches
     * density through VConfigurationUtil, so every px size below is computed at that density, and
     * restores it with pre at the end.
     */
    public VToastThumb(final Context context, AttributeSet attrs) {
        super(context, attrs);
        VReflectionUtils.setNightMode(this, 0);
        this.context = ResMapManager.byRomVer(context);
        if (!useDefaultImpl(this.context)) {
            if (selectorEx instanceof VToastThumbEx) {
                this.delegate = (VToastThumbEx) selectorEx;
            } else {
                this.delegate = new VToastThumbEx(context, attrs, this);
            }
            return;
        }
        final int pre = VConfigurationUtil.updateNewDensityDpi(this.context, new VConfigurationUtil.UpNewDensityCallback() {
            @Override
            public void onUpNewDensity(float newDensity) {
                // Stores the switched density in the inherited field, so the dp2Px calls below
                // that take density use it.
                VToastThumb.this.density = newDensity;
            }
        });
        toastWidth = getDimensionPx(R.dimen.vigour_tmbtoast_width, getCurrentDensity());
        // Clears the inherited flag, so the popup follows the touch until setToastFixed(true).
        toastFixed = false;
        if (VRomVersionUtils.isAarOverSeas()) {
            // Example: at density 3 the gap is 33 px here and 24 px in the other branch.
            horizontalOffset = (int) (getCurrentDensity() * 11);
        } else {
            horizontalOffset = (int) (getCurrentDensity() * 8);
        }
        edgeOffset = (int) (getCurrentDensity() * 40);
        popupContainer = new FrameLayout(this.context);
        // Created at WRAP_CONTENT; later update calls pass -1 sizes, so this size is kept.
        popupWindow = new PopupWindow(popupContainer, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.Vigour_Widget_VToastThumb_PopupAnimation);

        toastText = new ToastText(this.context);
        // A 13 dp corner, the same radius setThumbRadius uses in its default case.
        backgroundDrawable = new VRoundedCornerDrawable(VConfigurationUtil.dp2Px(13, density), R.color.torviria_vindexbar_tmbtoast_bground_color);
        toastText.setBackground(backgroundDrawable);

        // Neither the container nor the text is marked important for accessibility.
        popupContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        toastText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        VReflectionUtils.setNightMode(toastText, 0);
        // The built-in ToastText acts as its own content provider until setShowListener replaces
        // it.
        setShowListener(toastText);
        if (VRomVersionUtils.isAarOverSeas()) {
            Typeface tayFont = Typeface.create("Roboto", Typeface.NORMAL);
            toastText.setTypeface(tayFont);
            VTextWeightUtils.setTextWeightCustom(toastText, 500);
        } else {
            if (romVersion >= 13.0F) {
                VTextWeightUtils.setTextWeight60(toastText);
            }
        }
        // Style and state are set up while the switched density is still active; restoring it has
        // to come last.
        initStyle();
        initState();
        VConfigurationUtil.recoverDefaultDensityDpi(this.context, pre);
    }

    /**
     * 判断PopupWindow的上下边界是否顶在屏幕边缘，顶在边缘不显示PopupWindow
     */
    private boolean isAtScreenEdge(PopupWindow windo) {
        // Uses the content view's on-screen top and height against the default display height.
        WindowManager mWm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = mWm.getDefaultDisplay();
        int height = defaultDisplay.getHeight();
        final View popupView = windo.getContentView();
        int tbsDialogHeight = popupView.getHeight();
        int location[] = new int[2];
        popupView.getLocationOnScreen(location);
        int popTop = location[1];
        // With forceDisplay off, the popup counts as at the edge when its top is at or above 0 or
        // its bottom reaches the display height. Example: display 2400, top 2300, height 120 gives
        // 2420, not below 2400, so true. With forceDisplay on the result is false.
        if (!forceDisplay) {
            return !((popTop > 0) && ((popTop + tbsDialogHeight) < height));
        } else {
            return false;
        }
    }

    /**
     * Plain int equality after the delegate check; applyTextColor uses it to compare two colors.
     */
    private boolean isSameAlphabetPos(Context context, int oldPos, int newPos) {
        if (!useDefaultImpl(this.context)) {
            return delegate.isSameAlphabetPos(context, oldPos, newPos);
        }
        if (oldPos == newPos) {
            return true;
        }
        return false;
    }

    @Override
    public void setThumbSystemColorRom13AndLess(float iconThemeColorValue) {
        super.setThumbSystemColorRom13AndLess(iconThemeColorValue);
        // -1 is treated as no system color, and then text and background stay as they are.
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (systemPrimaryColor != -1 && toastText != null && backgroundDrawable != null) {
            applyTextColor(systemPrimaryColor, false);
            backgroundDrawable.setColor(systemPrimaryColor);
        }
    }

    @Override
    public void updateNightModeDynamicColor() {
        if (!useDefaultImpl(context)) {
            delegate.updateNightModeDynamicColor();
            return;
        }
        super.updateNightModeDynamicColor();
        // Both colors come from the accent1 palette's night tones and are read before the null
        // checks.
        int dynamicBgColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.PALETTE_ACCENT1, VThemeIconUtils.TONE_NIGHT_BACKGROUND);
        int textColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.PALETTE_ACCENT1, VThemeIconUtils.TONE_NIGHT_TEXT);
        // Nothing is applied while the text has no background, for example before the default
        // setup has run.
        if (toastText == null || toastText.getBackground() == null || backgroundDrawable == null) {
            return;
        }
        toastText.setTextColor(textColor);
        backgroundDrawable.setColor(dynamicBgColor);
    }

    /**
     * Background priority: the default resource when useDefaultColor is set; else customColor;
     * else the theme main color unless it is -1; else the rom_15_0 resource, which non-overseas
     * isOS4_0 roms replace with the adjusted day-mode color. Outside the first case applyTextColor
     * derives the text from the chosen color.
     */
    @Override
    public void updateDefaultColor() {
        if (!useDefaultImpl(context)) {
            delegate.updateDefaultColor();
            return;
        }
        super.updateDefaultColor();
        if (toastText == null || backgroundDrawable == null) {
            return;
        }
        if (useDefaultColor) {
            bgroundColorRes = R.color.torviria_vindexbar_tmbtoast_bground_color;
            backgroundDrawable.setColor(VResUtils.getColor(context, bgroundColorRes));
            toastText.setTextColor(VResUtils.getColor(context, R.color.torviria_vindexbar_tmbtoast_text_color));
        } else {
            int mainColor;
            int dayModeColor;
            if (hasCustomColor) {
                mainColor = customColor;
                applyTextColor(mainColor, false);
                backgroundDrawable.setColor(mainColor);
                return;
            }

            if (VThemeIconUtils.themeMainColorSet && VThemeIconUtils.getThemeMainColor(context) != -1) {
                mainColor = VThemeIconUtils.getThemeMainColor(context);
                applyTextColor(mainColor, false);
                backgroundDrawable.setColor(mainColor);
                return;
            }
            mainColor = VResUtils.getColor(context, R.color.torviria_vindexbar_tmbtoast_bground_color_rom_15_0);
            if (!VReflectionUtils.isOverSeas() && VRomVersionUtils.isOS4_0(romVersion)) {
                dayModeColor = VResUtils.getColor(context, R.color.torviria_vindexbar_tmbtoast_bground_color);
                mainColor = adjustColor(context, dayModeColor);
            }
            applyTextColor(mainColor, false);
            backgroundDrawable.setColor(mainColor);
        }
    }

    @Override
    public void updateDayModeDynamicColor() {
        // Here super runs before the delegate check, so the superclass update happens on both
        // paths.
        super.updateDayModeDynamicColor();
        if (!useDefaultImpl(context)) {
            delegate.updateDayModeDynamicColor();
            return;
        }
        // Accent1 day tones for background and text, applied only once the toast views exist.
        int dayModeTmbBgdColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.PALETTE_ACCENT1, VThemeIconUtils.TONE_DAY_BACKGROUND);
        int textColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.PALETTE_ACCENT1, VThemeIconUtils.TONE_DAY_TEXT);
        if (toastText == null || toastText.getBackground() == null || backgroundDrawable == null) {
            return;
        }
        toastText.setTextColor(textColor);
        backgroundDrawable.setColor(dayModeTmbBgdColor);
    }

    @Override
    public void setThumbSystemColorNightModeRom14(int[] modeColor) {
        super.setThumbSystemColorNightModeRom14(modeColor);
        // Index 2, overlaid with white, becomes the background and index 1 the text, so modeColor
        // needs at least three entries; a black system color forces black text.
        int textBGround = VThemeIconUtils.overlayColorWhite(modeColor[2]);
        int textColor = modeColor[1];
        if (toastText == null || backgroundDrawable == null) {
            return;
        }
        applyTextColor(textColor, VThemeIconUtils.isBlackSystemColor(modeColor));
        backgroundDrawable.setColor(textBGround);
    }

    @Override
    public void setThumbSystemColorByDayModeRom14(int[] modeColor) {
        super.setThumbSystemColorByDayModeRom14(modeColor);
        // Index 2 drives both calls, and applyTextColor derives the text color from it.
        int indexbarBGround = modeColor[2];
        if (toastText == null || backgroundDrawable == null) {
            return;
        }
        applyTextColor(indexbarBGround, false);
        backgroundDrawable.setColor(indexbarBGround);
    }

    /**
     * Content is rebuilt and the location computed before showing, so showAsDropDown gets offsets
     * for the current entry; a popup that is already showing is not moved here.
     */
    private void showPopup(float position) {
        if (!useDefaultImpl(context)) {
            delegate.showPopup(position);
            return;
        }
        int[] anchorLocation = new int[2];

        prepareToastContent();
        computePopupLocation(anchorLocation, position);
        toastY = anchorLocation[1];
        if (hasContent) {
            if (!isPopupShowing()) {
                // showAsDropDown measures offsets from this view's bottom-left corner, which is
                // why y offsets are negative distances up from layoutHeight.
                popupWindow.showAsDropDown(this, anchorLocation[0], anchorLocation[1]);
                if (popupContainer != null) {
                    // The show animation runs on the container each time the popup first appears.
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.torviria_indexbar_popup_view_show_rom14_0);
                    popupContainer.startAnimation(animation);
                }
            }
            // While a finger is down the timer is not armed, so the popup stays until release.
            if (autoDismiss && !touchMoving) {
                handler.removeCallbacks(dismissRunnable);
                handler.postDelayed(dismissRunnable, dismissDelay);
            }
        } else {
            // Without content the popup goes through dismissPopup, which only hides it when
            // autoDismiss is off.
            dismissPopup();
        }
    }

    /**
     * popup在y轴方向的平移动画
     */
    private void animatePopupTranslation(final int position, int currentY, int updateY) {
        // Animates the y offset from currentY to updateY over 250 ms. Each frame calls
        // updatePopupLocation with the rounded value, which rebuilds the content and recomputes x
        // but keeps the animated y.
        if (!useDefaultImpl(context)) {
            delegate.animatePopupTranslation(position, currentY, updateY);
            return;
        }
        if (positionInterpolator == null) {
            positionInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_indexbar_popup_translate_interpolar_rom14_0);
        }
        positionAnimator = ValueAnimator.ofFloat(currentY, updateY);
        positionAnimator.setInterpolator(positionInterpolator);
        positionAnimator.setDuration(250);
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                updatePopupLocation(position, Math.round(y));
            }
        });
        positionAnimator.start();
    }

    /**
     * Writes the x offset into slot 0 and the y offset into slot 1 for showAsDropDown or update.
     * In LTR the popup sits left of the bar at x = -(gap + measured width), e.g. gap 24, width 120
     * gives -144; in RTL it sits right at +gap.
     */
    private void computePopupLocation(int[] popupY, float position) {
        if (!useDefaultImpl(context)) {
            delegate.computePopupLocation(popupY, position);
            return;
        }
        if (getLayoutDirection() == VThumbSelector.LAYOUT_DIRECTION_RTL) {
            popupY[0] = Math.abs(horizontalOffset);
        } else {
            // measure(0, 0) means UNSPECIFIED in both dimensions, giving the content's natural
            // size.
            popupContainer.measure(0, 0);
            popupY[0] = -Math.abs(horizontalOffset) - popupContainer.getMeasuredWidth();
        }
        // Fixed mode ignores position. Both branches give edgeOffset + thumbTop - layoutHeight,
        // e.g. 120 + 30 - 1000 = -850, placing the popup top edgeOffset + thumbTop below the view
        // top.
        if (toastFixed) {
            if (layoutHeight >= edgeOffset + thumbTop) {
                popupY[1] = (int) -(layoutHeight - edgeOffset - thumbTop);
            } else {
                popupY[1] = (int) (edgeOffset + thumbTop - layoutHeight);
            }
            return;
        }
        // The locked position is cut to int, then clamped between the centres of the first and
        // last items. Example: thumbTop 0, padding 10, itemHeight 40, 26 items give the range 30
        // to 1030.
        if (useLockedPosition) {
            float tempPosition = (int) lockedPosition;
            if (tempPosition < (thumbTop + getPaddingTop()) + itemHeight / 2) {
                tempPosition = (thumbTop + getPaddingTop()) + itemHeight / 2;
            }
            if (tempPosition > (thumbTop + getPaddingTop()) + (getItemCount() - 1) * itemHeight + itemHeight / 2) {
                tempPosition = (thumbTop + getPaddingTop()) + (getItemCount() - 1) * itemHeight + itemHeight / 2;
            }
            if (popupContainer != null) {
                popupContainer.measure(0, 0);
                // Adding half the measured height centres the popup on the position. Example:
                // layoutHeight 1000, position 400, height 100 gives -(1000 - 400 + 50) = -650.
                popupY[1] = (int) -(layoutHeight - tempPosition + (popupContainer.getMeasuredHeight() / 2));
            } else {
                popupY[1] = (int) -(layoutHeight - tempPosition);
            }
            return;
        }
        // General case: the same centring applied to the passed position.
        if (popupContainer != null) {
            popupContainer.measure(0, 0);
            popupY[1] = (int) -(layoutHeight - position + (popupContainer.getMeasuredHeight() / 2));
        } else {
            popupY[1] = (int) -(layoutHeight - position);
        }
    }

    /**
     * Moves only a popup that is already showing and never shows one. A currentY other than -10000
     * replaces the computed y, which lets animatePopupTranslation drive y while x is still
     * recomputed.
     */
    private void updatePopupLocation(float position, int currentY) {
        if (!useDefaultImpl(context)) {
            delegate.updatePopupLocation(position, currentY);
            return;
        }
        int[] anchorLocation = new int[2];

        prepareToastContent();
        computePopupLocation(anchorLocation, position);

        // currentY为-10000时使用计算出的位置
        if (currentY != -10000) {
            anchorLocation[1] = currentY;
        }
        toastY = anchorLocation[1];
        if (hasContent) {
            if (isPopupShowing()) {
                // MATCH_PARENT equals -1, which PopupWindow.update treats as keeping the current
                // width and height.
                popupWindow.update(this, anchorLocation[0], anchorLocation[1], FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                if (autoDismiss && !touchMoving) {
                    handler.removeCallbacks(dismissRunnable);
                    handler.postDelayed(dismissRunnable, dismissDelay);
                }
            }
        } else {
            dismissPopup();
        }
    }

    /**
     * @param position 需要更新的y坐标
     *                 刷新Popup的位置
     */
    private void refreshPopupPosition(float position) {
        // Runs on window scrolls. Unlike updatePopupLocation it does not rebuild content, so
        // hasContent is from the last prepareToastContent. A popup judged at the screen edge is
        // hidden and its timer cancelled, whatever autoDismiss is.
        int[] y = new int[2];

        computePopupLocation(y, position);
        toastY = y[1];

        if (hasContent) {
            if (isAtScreenEdge(popupWindow)) {
                handler.removeCallbacks(dismissRunnable);
                popupWindow.dismiss();
                return;
            }
            if (popupWindow.isShowing()) {
                popupWindow.update(this, y[0], y[1], FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                if (autoDismiss && !touchMoving) {
                    handler.removeCallbacks(dismissRunnable);
                    handler.postDelayed(dismissRunnable, dismissDelay);
                }
            }
        }
    }

    /**
     * With auto-dismiss on, hiding is left to the posted DelayedToast, so this acts only when it
     * is off.
     */
    private void dismissPopup() {
        if (!useDefaultImpl(context)) {
            delegate.dismissPopup();
            return;
        }
        if (popupWindow.isShowing() && !autoDismiss) {
            popupWindow.dismiss();
        }
    }

    private boolean isPopupShowing() {
        if (!useDefaultImpl(context)) {
            return delegate.isPopupShowing();
        }
        return popupWindow.isShowing();
    }

    /**
     * Read by computePopupLocation and by release handling, which then jumps to the place instead
     * of sliding.
     */
    public void setToastFixed(boolean toastFixed) {
        if (!useDefaultImpl(context)) {
            delegate.setToastFixed(toastFixed);
            return;
        }
        this.toastFixed = toastFixed;
    }

    /**
     * With auto-dismiss on, selecting an entry hides the popup at once and cancels the pending
     * timer; with it off the popup stays.
     */
    @Override
    public void onSelected(int pos) {
        if (!useDefaultImpl(context)) {
            delegate.onSelected(pos);
            return;
        }
        super.onSelected(pos);
        if (autoDismiss) {
            handler.removeCallbacks(dismissRunnable);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public void handleTouch(MotionEvent event, int pos, int subPos, float activeCenterY) {
        // super runs before the delegate check, so the superclass sees every event on both paths.
        super.handleTouch(event, pos, subPos, activeCenterY);
        if (!useDefaultImpl(context)) {
            delegate.handleTouch(event, pos, subPos, activeCenterY);
            return;
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.d(TAG, "event.getAction() " + event.getAction() + "alphabetPos " + pos + " ,isShow() " + isPopupShowing());
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A negative pos means the touch is on no entry, and the popup is left as it is.
                if (pos >= 0) {
                    alphabetPos = pos;
                    alphabetSubPos = subPos;
                    // Keeps show and update from arming the dismiss timer while the finger is
                    // down.
                    touchMoving = true;
                    if (!isPopupShowing()) {
                        showPopup(activeCenterY);
                    } else {
                        // With newAnimation the popup follows getActiveCenterY instead of the
                        // centre passed with the event.
                        if (newAnimation) {
                            updatePopupLocation(getActiveCenterY(), -10000);
                        } else {
                            updatePopupLocation(activeCenterY, -10000);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (VLogUtils.DEBUG) {
                    VLogUtils.d(TAG, "event.getAction() " + event.getAction() + "alphabetPos " + pos + " ,isShow() " + isPopupShowing());
                }
                if (newAnimation) {
                    activeCenterY = getActiveCenterY();
                }
                // Cleared before the show or update below, so those calls arm the dismiss timer.
                touchMoving = false;
                if (autoDismiss) {
                    if (!isPopupShowing()) {
                        showPopup(activeCenterY);
                    } else {
                        // Fixed mode jumps straight to the place; otherwise the popup slides from
                        // the last applied y, toastY, to the newly computed y, e.g. from -700 to
                        // -650.
                        if (toastFixed) {
                            updatePopupLocation(activeCenterY, -10000);
                            return;
                        }
                        int[] popupY = new int[2];
                        computePopupLocation(popupY, activeCenterY);
                        animatePopupTranslation((int) activeCenterY, toastY, popupY[1]);
                    }
                } else {
                    // With auto-dismiss off, lifting the finger hides the popup through
                    // dismissPopup.
                    dismissPopup();
                }
                break;
            default:
                if (VLogUtils.DEBUG) {
                    VLogUtils.d(TAG, "event.getAction() nothing");
                }
                break;
        }
    }

    /**
     * Black text for a black system color. On isOS4_0 roms the light text resource is used when
     * textColor equals the adjusted compare color, else white; other roms always get white.
     */
    private void applyTextColor(int textColor, boolean isBlackSystemColor) {
        if (!useDefaultImpl(context)) {
            delegate.applyTextColor(textColor, isBlackSystemColor);
            return;
        }
        if (isBlackSystemColor) {
            toastText.setTextColor(Color.parseColor("#000000"));
            return;
        }
        if (VRomVersionUtils.isOS4_0(romVersion)) {
            if (isSameAlphabetPos(context, textColor, adjustColor(context, VResUtils.getColor(context, R.color.torviria_vindexbar_tmbtoast_bground_color_compare)))) {
                toastText.setTextColor(VResUtils.getColor(context, R.color.vigour_tmbtoast_text_color_light));
            } else {
                toastText.setTextColor(Color.parseColor("#ffffff"));
            }
            return;
        }
        toastText.setTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!useDefaultImpl(context)) {
            delegate.onDetached();
            return;
        }
        // A pending dismiss is cancelled so it cannot run after detach, and a showing popup is
        // dismissed whatever the auto-dismiss mode.
        handler.removeCallbacks(dismissRunnable);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Domestic style 15 roms take the radius from getFilletByStyle. Otherwise radiusRom14 0 gives
     * 4 dp, 2 or 3 give 17 dp, and any other value gives 13 dp.
     */
    @Override
    public void setThumbRadius(int radiusRom14) {
        if (!useDefaultImpl(context)) {
            delegate.setThumbRadius(radiusRom14);
            return;
        }
        if (VRomVersionUtils.isDomesticStyle15(context)) {
            int brandRadius = VThemeIconUtils.getFilletByStyle(context, 100, filletFollowSystem);
            backgroundDrawable.setRadius(brandRadius);
        } else {
            if (toastText == null) {
                return;
            }
            switch (radiusRom14) {
                case 0:
                    backgroundDrawable.setRadius(VConfigurationUtil.dp2Px(4, density));
                    break;
                case 2:
                case 3:
                    backgroundDrawable.setRadius(VConfigurationUtil.dp2Px(17, density));
                    break;
                default:
                    backgroundDrawable.setRadius(VConfigurationUtil.dp2Px(13, density));
                    break;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!useDefaultImpl(context)) {
            delegate.handleLayout(changed, left, top, right, bottom);
            return;
        }
        // Sizes are stored before super and before updatePopupLocation, whose offsets depend on
        // them; the update moves only a popup that is already showing.
        layoutHeight = bottom - top;
        layoutWidth = right - left;
        super.onLayout(changed, left, top, right, bottom);
        updatePopupLocation(getActiveCenterY(), -10000);
    }

    /**
     * hasContent is reset on each call, so a listener returning null hides the popup on the next
     * show or update. A non-null view replaces the container's children; the built-in ToastText
     * returns itself, so the same view is removed and added again.
     */
    private void prepareToastContent() {
        if (!useDefaultImpl(context)) {
            delegate.prepareToastContent();
            return;
        }
        hasContent = false;
        if (showListener != null) {
            View v = showListener.getToastView(VToastThumb.this, alphabetPos, alphabetSubPos);
            if (v != null) {
                popupContainer.removeAllViews();
                popupContainer.addView(v, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                hasContent = true;
            }
        }
    }

    public void setToastDelayedTime(long delayedTime) {
        if (!useDefaultImpl(context)) {
            delegate.setToastDelayedTime(delayedTime);
            return;
        }
        // Zero or negative turns auto-dismiss off and keeps the old delay; e.g. 0 leaves
        // dismissDelay at 2000 with autoDismiss false.
        if (delayedTime > 0) {
            autoDismiss = true;
            dismissDelay = delayedTime;
        } else {
            autoDismiss = false;
        }
    }

    /**
     * With false, refreshPopupPosition hides the popup once it reaches the top or bottom of the
     * display.
     */
    public void setForceDisplay(boolean forceDisplay) {
        if (!useDefaultImpl(context)) {
            delegate.setForceDisplay(forceDisplay);
            return;
        }
        this.forceDisplay = forceDisplay;
    }

    /**
     * Replaces the built-in ToastText as content source; a null listener leaves the popup without
     * content.
     */
    public void setShowListener(OnToastShow listener) {
        if (!useDefaultImpl(context)) {
            delegate.setShowListener(listener);
            return;
        }
        showListener = listener;
    }

    /**
     * Registers the scroll listener on the decor view observer of the activity found from the
     * context. Removing before adding keeps one registration when called repeatedly with true.
     */
    public void setNewAnimation(boolean enable) {
        if (!useDefaultImpl(context)) {
            delegate.setNewAnimation(enable);
            return;
        }
        newAnimation = enable;
        if (enable) {
            if (mObserver == null || !mObserver.isAlive()) {
                mObserver = VViewUtils.getActivityFromContext(context).getWindow().getDecorView().getViewTreeObserver();
            }
            mObserver.removeOnScrollChangedListener(scrollListener);
            mObserver.addOnScrollChangedListener(scrollListener);
        } else if (mObserver != null && mObserver.isAlive()) {
            // 清除 OnScrollChangedListener
            mObserver.removeOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Repositions the popup on any scroll in the window while newAnimation is on, following
     * getActiveCenterY.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, "newAnimation " + newAnimation);
            }
            if (newAnimation) {
                refreshPopupPosition(getActiveCenterY());
            }
        }
    };

    /**
     * VToastThumb回调接口
     */
    public interface OnToastShow {
        /**
         * Returns the view for the entry, or null for no popup. The view is added to the popup
         * container, so it must not be attached to another parent.
         */
        View getToastView(VToastThumb thumb, int alphabetPos, int alphabetSubPos);
    }

    /**
     * 默认的toast内容View
     */
    private class ToastText extends TextView implements OnToastShow {
        /**
         * Used only to measure glyph bounds in onDraw, at the toast text-size dimension and the
         * default typeface rather than the TextView's own paint.
         */
        private Paint paint = new Paint();
        private Paint.FontMetrics fontMetrics;

        public ToastText(Context context) {
            super(context, null, R.attr.toastTextStyle);

            float textSizeValue = getDimensionPx(R.dimen.vigour_tmbtoast_text_size, getCurrentDensity());
            paint.setTextSize(textSizeValue);
            VReflectionUtils.setNightMode(ToastText.this, 0);
            fontMetrics = paint.getFontMetrics();
        }

        /**
         * With H header, A alphabet and F footer entries: positions below H show header icons,
         * from H + A up to H + A + F footer icons, and from H up to H + A alphabet text indexed by
         * alphabetSubPos - H; any other position returns null. Example: H 2, A 26, F 1 makes
         * position 28 footer entry 0.
         */
        @Override
        public View getToastView(VToastThumb toastThumb, int alphabetPos, int alphabetSubPos) {
            if (alphabetPos >= 0 && alphabetPos < toastThumb.getHeader().size()) {
                setText(buildIconText(toastThumb, toastThumb.getHeader().get(alphabetPos)));
            } else if (alphabetPos >= toastThumb.getHeader().size() + toastThumb.getAlphabetBackup().size()
                    && alphabetPos < toastThumb.getHeader().size() + toastThumb.getAlphabetBackup().size() + toastThumb.getFooter().size()) {
                setText(buildIconText(toastThumb, toastThumb.getFooter().get(alphabetPos - (toastThumb.getHeader().size() + toastThumb.getAlphabetBackup().size()))));
            } else {
                // Only alphabet and out-of-range entries reset the background to the shared
                // drawable.
                setBackground(toastThumb.backgroundDrawable);
                if (alphabetPos >= toastThumb.getHeader().size() && alphabetPos < toastThumb.getHeader().size() + toastThumb.getAlphabetBackup().size()) {
                    // A failing lookup is caught and logged in debug builds; the previous text
                    // stays and the view is still returned.
                    try {
                        setText(toastThumb.getAlphabetBackup().get(alphabetSubPos - toastThumb.getHeader().size()).getContent());
                    } catch (Exception ex) {
                        if (VLogUtils.DEBUG) {
                            VLogUtils.e(TAG, "getView exception=" + ex.getStackTrace()[1]);
                        }
                    }
                } else {
                    return null;
                }
            }
            return this;
        }

        /**
         * A null bitmap gives empty text. The bitmap is copied mutable in ARGB_8888, so the source
         * is left untouched, and the icon is a square of the smaller layout side minus twice the
         * icon padding, e.g. 60 by 1200 with padding 10 gives 40 px.
         */
        private CharSequence buildIconText(final VToastThumb toastThumb, final Bitmap bitmap) {
            if (bitmap == null) {
                return "";
            }
            SpannableString span = new SpannableString("图");
            Bitmap bit = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            // 创建画布
            Canvas canvas = new Canvas(bit);
            // SRC_IN keeps each pixel's alpha and replaces its color with the current text color.
            canvas.drawColor(toastText.getCurrentTextColor(), PorterDuff.Mode.SRC_IN); // 设置新的颜色

            Drawable iconDraw = new BitmapDrawable(getResources(), bit);
            // 设置icon大小
            int iconSize = Math.min(layoutWidth, layoutHeight) - toastThumb.getToastIconPadding() * 2;
            iconDraw.setBounds(0, 0, iconSize, iconSize);
            ImageSpan imageSpan = new ImageSpan(iconDraw);
            // The span covers the string's only character, so the tinted icon is drawn in its
            // place.
            span.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }

        /**
         * On roms past isGreaterThanVos6_0, plain text is shifted by verticalOffset, the glyph box
         * centre minus the font line centre. Over 4 px shifts up, capped at (toastWidth - glyph
         * height) / 2; below -6 shifts down. Example: ascent -40, descent 10, bounds top -16,
         * height 16 give 7, a 7 px upward shift.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            // OS6.0以上版本对文字内容绘制进行上下偏移
            if (VRomVersionUtils.isGreaterThanVos6_0(mContext) && (!(getText() instanceof SpannableString))) {
                String text = getText().toString();
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                float textHeight = fontMetrics.descent - fontMetrics.ascent;

                //计算普通字体和系统字体基线差
                int height = bounds.height();
                float verticalOffset = bounds.top + (bounds.height() - textHeight) / 2f - fontMetrics.ascent;
                if (verticalOffset > 4f) {
                    //限制一下，防止偏移过多
                    float v = (toastWidth - height) / 2f;
                    canvas.translate(0, -(verticalOffset > v ? v : verticalOffset));
                } else if (verticalOffset < -6f) {
                    canvas.translate(0, -(verticalOffset));
                }
            }
            // Draws the text after any translate, so the shift moves the whole text draw.
            super.onDraw(canvas);
        }
    }
}
