package com.vivo.health.physical;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.health.app.AppStart;
import com.vivo.health.main.activity.MainActivity;

import org.robolectric.Robolectric;

/** Steps the health data jobs share after the program's start. */
final class PhysicalStart {

    private PhysicalStart() {
    }

    /**
     * After the program's start, with the watch connected, the user opens the app again (its home
     * screen anew) and goes to the data tab's "Physical data" page.
     */
    static MainActivity physicalDataPage(MainActivity first) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup().get();
        View root = main.getWindow().getDecorView();
        AppStart.tap(root, "Data");
        AppStart.tap(root, "Physical data");
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The shown text view that reads text, or null. */
    static TextView findText(View view, CharSequence text) {
        TextView found = findTextIn(view, text);
        return found != null && found.isShown() ? found : null;
    }

    /** The text view under view that reads text, shown or not (a view not yet attached), or null. */
    static TextView findTextIn(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())
                && (view.isShown() || !view.isAttachedToWindow())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findTextIn(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text, as its clickable row or button. */
    static void clickText(View root, CharSequence text) {
        clickable(root, text).performClick();
    }

    /** Taps the shown text as clickText does, where its row or button has a size. */
    static void tapSized(View root, CharSequence text) {
        View view = clickable(root, text);
        assertTrue("no size: " + text, view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    private static View clickable(View root, CharSequence text) {
        View view = findText(root, text);
        assertNotNull("not shown: " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
