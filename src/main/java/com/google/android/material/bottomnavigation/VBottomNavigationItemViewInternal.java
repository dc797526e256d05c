package com.google.android.material.bottomnavigation;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.android.material.R;
import com.google.android.material.navigation.VNavigationBarItemViewInternal;

/**
 * Item view for the individual items of the bottom navigation menu.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class VBottomNavigationItemViewInternal extends VNavigationBarItemViewInternal {
    /**
     * Class constructor.
     *
     * @param context The Context the view is running in, through which it can access the current
     *     theme, resources, etc.
     */
    public VBottomNavigationItemViewInternal(@NonNull Context context) {
        super(context);
    }

    /**
     * Only these two resource ids differ from the base item view: the bottom navigation margin
     * dimension and the item layout.
     */
    @Override
    @DimenRes
    public int getItemDefaultMarginResId() {
        return R.dimen.design_bottom_navigation_margin;
    }

    @Override
    @LayoutRes
    public int getItemLayoutResId() {
        // This layout id comes from a different package's R class than the margin dimension.
        return com.torviria.widget.navigation.R.layout.torviria_vbottomnavigation_item_rom13_5;
    }
}
