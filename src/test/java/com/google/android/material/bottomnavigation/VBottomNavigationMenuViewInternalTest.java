/*
 * Builds a bottom navigation menu view with a given number of items and measures it at a fixed
 * width to check how item widths are shared. menuWithItems links a presenter and the view to each
 * other, then calls initialize and buildMenuView, so the item views exist before measuring.
 * measure passes an exact width and an exact height of 200. The test compares the default capped
 * widths with equal sharing switched on by setIsNeedEqual.
 */
package com.google.android.material.bottomnavigation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VBottomNavigationMenuViewInternalTest {
    private static VBottomNavigationMenuViewInternal menuWithItems(int count) {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light);
        MenuBuilder menu = new MenuBuilder(context);
        // Each item's id and order equal its index, so child 0 is Tab 0 and child 3 is Tab 3.
        for (int i = 0; i < count; i++) {
            menu.add(0, i, i, "Tab " + i);
        }
        VBottomNavigationMenuViewInternal view = new VBottomNavigationMenuViewInternal(context);
        com.google.android.material.navigation.NavigationBarPresenter presenter =
                new com.google.android.material.navigation.NavigationBarPresenter();
        // The presenter and the view are linked both ways before initialize and buildMenuView are
        // called.
        presenter.setMenuView(view);
        view.setPresenter(presenter);
        view.initialize(menu);
        view.buildMenuView();
        return view;
    }

    private static void measure(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    }

    @Test
    public void itemsShareTheWidthUpToTheItemCapUnlessEqualSharingIsOn() {
        VBottomNavigationMenuViewInternal view = menuWithItems(4);
        measure(view, 4001);
        // 4001 / 4 is far above the cap, so each item is capped (plus one spare pixel each) and
        // the row is narrower than offered.
        assertEquals(view.F + 1, view.getChildAt(0).getMeasuredWidth());
        assertEquals(4 * (view.F + 1), view.getMeasuredWidth());

        view.setIsNeedEqual(true);
        measure(view, 4001);
        // Equal sharing: 1000 each and the spare pixel to the first item.
        assertEquals(1001, view.getChildAt(0).getMeasuredWidth());
        assertEquals(1000, view.getChildAt(3).getMeasuredWidth());
        // 1001 + 3 × 1000 = 4001, so with equal sharing the row fills the whole offered width.
        assertEquals(4001, view.getMeasuredWidth());
    }
}
