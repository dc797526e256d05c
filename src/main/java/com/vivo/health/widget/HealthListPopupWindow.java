package com.vivo.health.widget;

import android.content.Context;

import com.torviria.widget.popup.VListPopupWindow;

/**
 * The app's drop-down list popup (for example the playback speed choice).
 */
public class HealthListPopupWindow extends VListPopupWindow {
    public HealthListPopupWindow(Context context) {
        super(context);
    }
}
