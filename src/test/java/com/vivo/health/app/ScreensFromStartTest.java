package com.vivo.health.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.health.main.R;
import com.vivo.health.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens within three touches of the start, on a phone of 360 by 740 dp: each control and text
 * they show has a size, lies on the screen and takes the touch at its middle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensFromStartTest {

    private final List<String> faults = new ArrayList<>();
    /** Where to write a picture and the views (size and place) of each screen, when set. */
    private final String out = System.getProperty("screens.out");
    private int shots;

    @Test
    public void eachScreenNearTheStartShowsItsControls() throws Exception {
        AppStart.screens = root -> check(root.getContext().getClass().getSimpleName(), root);
        MainActivity main = AppStart.run();
        View bar = main.findViewById(R.id.magic_indicator);
        for (String tab : new String[]{"Home", "Data", "Me"}) {
            AppStart.tap(bar, tab);
            check("tab " + tab, main.getWindow().getDecorView());
            walk(main, main.findViewById(R.id.cl_main), bar, 2);
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Taps each control shown under root (but in skip), checks what it opens, and goes on depth - 1 touches more. */
    private void walk(Activity from, View root, View skip, int depth) {
        List<View> controls = new ArrayList<>();
        controls(root, controls);
        for (View control : controls) {
            Rect at = new Rect();
            View window = from.getWindow().getDecorView();
            if (!control.isShown() || !control.getGlobalVisibleRect(at)
                    || !at.intersect(0, 0, window.getWidth(), window.getHeight())
                    || isIn(control, skip)) {
                continue;
            }
            String name = from.getClass().getSimpleName() + " > " + describe(control);
            Dialog before = ShadowDialog.getLatestDialog();
            try {
                control.performClick();
                AppStart.idle(Duration.ofMillis(300));
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (next != null && next.getComponent() != null) {
                    Activity opened = AppStart.open(next);
                    // The picture selector is a library's own screen, not one of the app's layouts.
                    if (!opened.getClass().getName().startsWith("com.luck.picture")) {
                        check(name + " > " + opened.getClass().getSimpleName(), opened.getWindow().getDecorView());
                        if (depth > 1) {
                            walk(opened, opened.getWindow().getDecorView(), null, depth - 1);
                        }
                    }
                    opened.finish();
                } else if (dialog != null && dialog != before && dialog.isShowing()) {
                    check(name + " > dialog", dialog.getWindow().getDecorView());
                    dialog.dismiss();
                } else {
                    check(name, from.getWindow().getDecorView());
                }
            } catch (Exception e) {
                faults.add(name + ": the tap failed: " + e);
            }
        }
    }

    private static boolean isIn(View view, View group) {
        for (View v = view; group != null && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    private static void controls(View view, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners()) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            controls(((ViewGroup) view).getChildAt(i), found);
        }
    }

    private void check(String screen, View root) {
        AppStart.idle(Duration.ofMillis(100));
        int before = faults.size();
        inspect(screen, root, root, false);
        if (out != null) {
            shoot(screen, root);
            System.out.println("SCREEN " + (shots - 1) + " " + screen + " " + faults.subList(before, faults.size()));
        }
    }

    /** Each shown control or text under view: its size, its place on the window, the touch at its middle. */
    private void inspect(String screen, View root, View view, boolean scrolls) {
        if (!view.isShown()) {
            return;
        }
        boolean control = view instanceof TextView ? ((TextView) view).getText().length() > 0
                : view.hasOnClickListeners();
        if (control) {
            Rect seen = new Rect();
            boolean onWindow = view.getGlobalVisibleRect(seen);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(screen + ": " + describe(view) + " is 0 px");
            } else if (!scrolls && (!onWindow || seen.width() < view.getWidth() || seen.height() < view.getHeight())) {
                faults.add(screen + ": " + describe(view) + " is off the screen " + seen);
            } else if (onWindow && !reaches(root, view, seen.centerX(), seen.centerY())) {
                faults.add(screen + ": " + describe(view) + " is covered by "
                        + describe(handler(root, seen.centerX(), seen.centerY())));
            }
        }
        boolean scrolling = scrolls || view instanceof ScrollView || view instanceof HorizontalScrollView
                || view instanceof AbsListView || view.getClass().getName().contains("Recycler")
                || view.getClass().getName().contains("ViewPager") || view.getClass().getName().contains("ScrollView");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            inspect(screen, root, ((ViewGroup) view).getChildAt(i), scrolling);
        }
    }

    /** A touch at x, y goes to view, to a view in it or to the clickable row that holds it. */
    private static boolean reaches(View root, View view, int x, int y) {
        View handler = handler(root, x, y);
        if (handler == null) {
            return !view.hasOnClickListeners();
        }
        return isIn(handler, view) || isIn(view, handler);
    }

    /** The view that takes a touch at x, y on the window: the topmost clickable one there. */
    private static View handler(View view, int x, int y) {
        Rect seen = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(seen) || !seen.contains(x, y)) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View taken = handler(((ViewGroup) view).getChildAt(i), x, y);
            if (taken != null) {
                return taken;
            }
        }
        return view.isClickable() || view.hasOnClickListeners() ? view : null;
    }

    private static String describe(View view) {
        if (view == null) {
            return "nothing";
        }
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // an id made in code has no name
        }
        String label = AppStart.label(view);
        return view.getClass().getSimpleName() + id + (label == null ? "" : " \"" + label + "\"");
    }

    private static void tree(View v, int depth, StringBuilder out) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        String vis = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVIS";
        out.append("  ".repeat(depth)).append(describe(v)).append(vis).append(" ").append(r.toShortString())
                .append(" ").append(v.getWidth()).append('x').append(v.getHeight()).append('\n');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            tree(((ViewGroup) v).getChildAt(i), depth + 1, out);
        }
    }

    private void shoot(String screen, View root) {
        try {
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            StringBuilder tree = new StringBuilder(screen + "\n");
            tree(root, 0, tree);
            java.nio.file.Files.writeString(new File(out, shots + ".txt").toPath(), tree);
            File file = new File(out, (shots++) + ".png");
            try (FileOutputStream stream = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        } catch (Exception e) {
            System.out.println("SHOT " + screen + " failed: " + e);
        }
    }
}
