package com.evmerel.account.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a screen when the soft keyboard opens or closes, from changes of the visible height of its
 * window: a drop of more than 200 px is a show, a rise of more than 200 px a hide.
 */
public class SoftKeyBoardListener {

    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View mRootView;
    private final OnSoftKeyBoardChangeListener mListener;
    private int mRootViewVisibleHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int visibleHeight = getVisibleHeight();
                    if (mRootViewVisibleHeight == 0) {
                        mRootViewVisibleHeight = visibleHeight;
                        return;
                    }
                    if (mRootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                        mListener.keyBoardShow(mRootViewVisibleHeight - visibleHeight);
                        mRootViewVisibleHeight = visibleHeight;
                    } else if (visibleHeight - mRootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                        mListener.keyBoardHide(visibleHeight - mRootViewVisibleHeight);
                        mRootViewVisibleHeight = visibleHeight;
                    }
                }
            };

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        mRootView = activity.getWindow().getDecorView();
        mListener = listener;
        setListener();
    }

    public static SoftKeyBoardListener setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        return new SoftKeyBoardListener(activity, listener);
    }

    /** Attaches the layout watch again after removeListener. */
    public void setListener() {
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public void removeListener() {
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
    }

    /** Takes the present visible height as the baseline for later changes. */
    public void setCurrentHeight() {
        mRootViewVisibleHeight = getVisibleHeight();
    }

    public int getVisibleHeight() {
        Rect rect = new Rect();
        mRootView.getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
