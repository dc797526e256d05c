/*
 * The popup content is either a view from the show listener or a text view holding the alphabet
 * entry at the touched position. handleTouch drives the popup. Down and move show or reposition it
 * and cancel any pending dismissal. Up and cancel either arm the delayed dismissal or dismiss at
 * once. The dismissal runnable is posted on a main-thread handler, so onSelected and onDetached
 * remove it before closing. The bar height recorded in handleLayout is needed to place the popup,
 * because its y offset is counted upward from the bar's bottom edge.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The toast of a {@link VToastThumb} when a replacement selector is installed: a plain popup to
 * the side of the bar showing the touched entry, hidden dismissDelay ms after the finger lifts.
 */
public class VToastThumbEx extends VThumbSelectorEx {
    private final VToastThumb owner;
    private final FrameLayout container;
    private final TextView text;
    private final GradientDrawable background = new GradientDrawable();
    private final Handler handler = new Handler(Looper.getMainLooper());
    final PopupWindow popupWindow;
    /**
     * Cleared by setToastDelayedTime with a non-positive delay. The popup then stays up until
     * dismissPopup or onDetached closes it.
     */
    boolean autoDismiss = true;
    private long dismissDelay = 2000;
    private boolean toastFixed;
    private boolean forceDisplay = true;
    private boolean newAnimation;
    private int layoutHeight;
    /**
     * The last valid touched item, counted across header, alphabet and footer.
     */
    private int position;
    private VToastThumb.OnToastShow showListener;
    private boolean hasContent;
    private final Runnable dismiss;

    public VToastThumbEx(Context context, AttributeSet attrs, VToastThumb owner) {
        super(context, attrs, 0, null);
        this.owner = owner;
        container = new FrameLayout(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        background.setColor(0xFF3A7BFF);
        text.setBackground(background);
        popupWindow = new PopupWindow(container, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Rechecks autoDismiss when it runs, so turning the delay off after posting keeps the
        // popup up.
        dismiss = () -> {
            if (popupWindow.isShowing() && autoDismiss) {
                popupWindow.dismiss();
            }
        };
    }

    boolean isSameAlphabetPos(Context context, int oldPos, int newPos) {
        return oldPos == newPos;
    }

    void updateNightModeDynamicColor() {
        updateDefaultColor();
    }

    void updateDayModeDynamicColor() {
        updateDefaultColor();
    }

    void updateDefaultColor() {
        background.setColor(0xFF3A7BFF);
        text.setTextColor(Color.WHITE);
    }

    void applyTextColor(int textColor, boolean isBlackSystemColor) {
        text.setTextColor(isBlackSystemColor ? Color.BLACK : Color.WHITE);
    }

    @Override
    public void setThumbRadius(int radius) {
        background.setCornerRadius(radius);
    }

    /** Fills the popup from the show listener, or with the entry's text. */
    void prepareToastContent() {
        hasContent = false;
        container.removeAllViews();
        // The listener receives the position for both of its position arguments, and its view
        // takes precedence over the default text. A header or footer position with no listener
        // view leaves hasContent false.
        View view = showListener == null ? null : showListener.getToastView(owner, position, position);
        if (view == null && position >= owner.getHeader().size()
                && position < owner.getHeader().size() + owner.getAlphabetBackup().size()) {
            text.setText(owner.getAlphabetBackup().get(position - owner.getHeader().size()).getContent());
            view = text;
        }
        if (view != null) {
            container.addView(view);
            hasContent = true;
        }
    }

    void computePopupLocation(int[] location, float y) {
        // Measuring with unspecified specs gives the content's natural size before it is placed.
        container.measure(0, 0);
        // In left-to-right layouts x is one popup width to the left of the bar; in RTL layouts it
        // is just past the bar's right edge.
        location[0] = owner.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                ? owner.getWidth() : -container.getMeasuredWidth();
        float centre = toastFixed ? owner.getActiveCenterY() : y;
        // Example: layoutHeight 400, centre 100 and popup height 60 give -330. The drop-down then
        // starts 330 px above the bar's bottom, so its middle lands at 100.
        location[1] = (int) -(layoutHeight - centre + container.getMeasuredHeight() / 2f);
    }

    void showPopup(float y) {
        prepareToastContent();
        if (!hasContent) {
            dismissPopup();
            return;
        }
        int[] location = new int[2];
        computePopupLocation(location, y);
        if (!popupWindow.isShowing()) {
            // A popup that is already showing is not moved here; updatePopupLocation does that.
            popupWindow.showAsDropDown(owner, location[0], location[1]);
        }
        armDismiss();
    }

    void updatePopupLocation(float y, int currentY) {
        prepareToastContent();
        int[] location = new int[2];
        computePopupLocation(location, y);
        // -10000 means keep the computed y; any other value replaces it.
        if (currentY != -10000) {
            location[1] = currentY;
        }
        if (hasContent && popupWindow.isShowing()) {
            // Width and height of -1 keep the popup's current size.
            popupWindow.update(owner, location[0], location[1], -1, -1);
            armDismiss();
        }
    }

    void animatePopupTranslation(int position, int currentY, int updateY) {
        updatePopupLocation(position, updateY);
    }

    private void armDismiss() {
        if (autoDismiss) {
            // Removing the pending runnable first restarts the countdown, so only the latest show
            // or move counts.
            handler.removeCallbacks(dismiss);
            handler.postDelayed(dismiss, dismissDelay);
        }
    }

    void dismissPopup() {
        // When auto-dismiss and force display are both on, the popup is left for the timer to
        // close.
        if (popupWindow.isShowing() && (!autoDismiss || !forceDisplay)) {
            popupWindow.dismiss();
        }
    }

    boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    void setToastFixed(boolean toastFixed) {
        this.toastFixed = toastFixed;
    }

    void onSelected(int pos) {
        handler.removeCallbacks(dismiss);
        // A commit cancels the timer and closes the popup at once when auto-dismiss is on.
        // Otherwise the popup stays.
        if (autoDismiss && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    void handleTouch(MotionEvent event, int pos, int subPos, float activeCenterY) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (pos >= 0) {
                position = pos;
                if (popupWindow.isShowing()) {
                    // With the new animation the popup follows the active item's centre instead of
                    // the centre passed in.
                    updatePopupLocation(newAnimation ? owner.getActiveCenterY() : activeCenterY, -10000);
                } else {
                    showPopup(activeCenterY);
                }
            }
            // Dismissal is cancelled while the finger is down, so the popup cannot vanish
            // mid-drag. It is armed again on up.
            handler.removeCallbacks(dismiss);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (autoDismiss) {
                armDismiss();
            } else {
                // Here autoDismiss is false, so dismissPopup closes the popup regardless of force
                // display.
                dismissPopup();
            }
        }
    }

    void handleLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the height is kept; computePopupLocation needs it.
        layoutHeight = bottom - top;
    }

    void onDetached() {
        handler.removeCallbacks(dismiss);
        popupWindow.dismiss();
    }

    void setToastDelayedTime(long delay) {
        // Zero or a negative delay turns auto-dismiss off and keeps the last positive delay for
        // later use.
        autoDismiss = delay > 0;
        if (delay > 0) {
            dismissDelay = delay;
        }
    }

    void setForceDisplay(boolean forceDisplay) {
        this.forceDisplay = forceDisplay;
    }

    void setShowListener(VToastThumb.OnToastShow listener) {
        showListener = listener;
    }

    void setNewAnimation(boolean enable) {
        newAnimation = enable;
    }
}
