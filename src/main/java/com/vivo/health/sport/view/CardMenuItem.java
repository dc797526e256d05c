/*
 * Menu entry holding a label, an icon, and enabled and checked flags (true and false by default);
 * only label, icon and enabled have getters.
 */
package com.vivo.health.sport.view;

import android.graphics.drawable.Drawable;

public class CardMenuItem {
    private String label;
    private Drawable icon;
    private boolean enabled = true;
    private boolean checked = false;

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isEnabled() {
        return enabled;
    }


}
