package cn.jalvovio.course.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.lang.reflect.Field;

public final class Utils {
    private static final long MIN_CLICK_GAP_MS = 500;
    private static long lastClickTime;

    private Utils() {
    }

    /**
     * Sets the font in assets at fontPath on the text view.
     */
    public static void settingFonts(Context context, TextView textView, String fontPath) {
        if (textView != null) {
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
        }
    }

    /**
     * True when the click may go on: at least 500 ms passed since the last one that did. A
     * quicker second click gives false.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_GAP_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Clears the input method manager's references to views of the finishing activity, which
     * would otherwise keep the activity in memory.
     */
    public static void fixInputMethodManagerLeak(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(manager);
                if (view instanceof android.view.View && ((android.view.View) view).getContext() == activity) {
                    field.set(manager, null);
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // the field is not there on this system
            }
        }
    }
}
