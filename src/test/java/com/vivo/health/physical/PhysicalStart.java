package com.vivo.health.physical;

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

    /** The first view of that type under view (view itself included), or null. */
    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
