package com.torviria.widget.toolbar;

import android.content.Context;

/**
 * The toolbar's built-in icons: apps ask for them by an internal icon id; each maps to the
 * library's drawable (for ROM 13.5 and later). An id that is not an internal icon is taken as the
 * app's own drawable.
 */
public final class VToolBarDefaultIcon {

    public static final int ICON_COMPLETE = 3875;
    public static final int ICON_CANCEL = 3913;
    public static final int ICON_BACK = 3860;
    public static final int ICON_MORE = 3889;
    public static final int ICON_ADD = 3863;
    public static final int ICON_EDIT = 3871;
    public static final int ICON_DELETE = 3870;
    public static final int ICON_SEARCH = 3897;
    public static final int ICON_SETTINGS = 3898;
    public static final int ICON_SHARE = 3899;

    private VToolBarDefaultIcon() {
    }

    /** The drawable of an internal icon id, or defaultRes when the id is none of them. */
    public static int getInternalResource(int iconId, Context context, float romVersion, int defaultRes) {
        switch (iconId) {
            case ICON_COMPLETE:
                return R.drawable.torviria_vtoolbar_icon_complete_rom13_5;
            case ICON_CANCEL:
                return R.drawable.torviria_vtoolbar_icon_close_x_rom13_5;
            case ICON_BACK:
            case 3859: // the navigation icon of the full-screen pages (route plan, skin, fitness series)
                return R.drawable.torviria_toolbar_icon_back_rom13_5;
            case ICON_MORE:
            case 3861: // the overflow (popup) icons of the weight screens
            case 3878:
                return R.drawable.torviria_vtoolbar_icon_more_rom13_5;
            case ICON_ADD:
            case 3874: // the weight screen's "add weight" item
                return R.drawable.torviria_vtoolbar_icon_add_rom13_5;
            case ICON_EDIT:
                return R.drawable.torviria_vtoolbar_icon_edit_rom13_5;
            case ICON_DELETE:
                return R.drawable.torviria_vtoolbar_icon_delete_rom13_5;
            case ICON_SEARCH:
                return R.drawable.torviria_vtoolbar_icon_search_rom13_5;
            case ICON_SETTINGS:
                return R.drawable.torviria_vtoolbar_icon_settings_rom13_5;
            case ICON_SHARE:
                return R.drawable.torviria_vtoolbar_icon_share_rom13_5;
            default:
                return defaultRes;
        }
    }

    public static boolean isInternalIcon(int iconId) {
        return getInternalResource(iconId, null, 0f, 0) != 0;
    }
}
