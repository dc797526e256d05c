package com.evmerel.account.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * Draws the account screens under a transparent status bar. The screen made full-screen last is
 * remembered, so setStatusBarColor can colour its bar from any context.
 */
public class StatusBarCompatibilityHelper {

    private static WeakReference<Activity> sFullScreenActivity = new WeakReference<Activity>(null);

    public static void setStatusBarFullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        sFullScreenActivity = new WeakReference<Activity>(activity);
    }

    /** Pads the title area by the status bar height, so its content sits below the bar. */
    public static void setStatusBarViewLayout(View topView) {
        int statusBarHeight = DeviceInfo.getDeviceStatusBarHeight();
        topView.setPadding(topView.getPaddingLeft(), topView.getPaddingTop() + statusBarHeight,
                topView.getPaddingRight(), topView.getPaddingBottom());
    }

    /** Light status bar icons, for a dark title area. */
    public static void setStatusBarWhiteTitle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Dark status bar icons, for a light title area. */
    public static void setStatusBarBlackTitle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Colours the bar of context when it is a screen, else of the screen made full-screen last. */
    public static void setStatusBarColor(Context context, int color) {
        Activity activity = context instanceof Activity ? (Activity) context : sFullScreenActivity.get();
        if (activity != null && !activity.isFinishing()) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
