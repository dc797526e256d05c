/*
 * Holds the shared registry of toolbar font-symbol icons. get lazily creates one instance with
 * double-checked locking. The constructor fills the inherited iconInfoMap with entries that pair a
 * unicode field with its drawable resource, color ICON_G2 and symbol type VTOOLBAR_ICON_SLIDE.
 * VToolbarSymbolBaseUtils reads icon info only through this shared instance, so the entries
 * registered here decide which resource ids can be drawn from the icon font.
 */
package com.torviria.widget.toolbar;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

public class VToolbarSymbolIconUtils extends VToolbarSymbolBaseUtils {

    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock in
     * get.
     */
    public volatile static VToolbarSymbolIconUtils INSTANCE= null;

    /**
     * 单例
     */
    public static VToolbarSymbolIconUtils get() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (INSTANCE == null) {
            synchronized (VToolbarSymbolIconUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VToolbarSymbolIconUtils();
                }
            }
        }
        // Every caller gets the same instance once it exists. INSTANCE is public and can be read
        // directly, but it stays null until get first runs.
        return INSTANCE;
    }

    /**
     * Runs after the base class field initializers, so the icon fields and iconInfoMap already
     * hold their values when these puts read them. The constructor is public, so instances can be
     * made besides the shared one, and each fills its own map.
     */
    public VToolbarSymbolIconUtils() {
        // Entries added with putIconInfo keep isAutoMirror false. Entries added with
        // putIconInfoAutoMirror pass true, so setAutoMirror receives true when their font symbol
        // is requested.
        putIconInfo(editIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_edit_rom13_5);
        // For example, getFontSymbolDrawable with R.drawable.torviria_toolbar_icon_back_rom13_5
        // finds this entry and requests unicode backIcon with auto-mirroring on. If no font
        // drawable results, getSymbolDrawable loads the same resource instead.
        putIconInfoAutoMirror(backIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_toolbar_icon_back_rom13_5, true);
        putIconInfoAutoMirror(addIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_add_rom13_5, true);
        putIconInfoAutoMirror(saveIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_save_rom13_5, true);
        // Registration order does not affect lookups, since HashMap keeps no insertion order and
        // each resource id here is registered once.
        putIconInfo(menuIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_menu_rom13_5);
        putIconInfo(shareIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_share_rom13_5);
        putIconInfoAutoMirror(moreIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_more_rom13_5, true);
        putIconInfo(timerIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_timer_rom13_5);
        putIconInfoAutoMirror(unlockIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_unlock_rom13_5, true);
        putIconInfoAutoMirror(contactIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_contact_rom13_5, true);
        putIconInfo(listIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_list_rom13_5);
        putIconInfoAutoMirror(sortIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_sort_rom13_5, true);
        putIconInfoAutoMirror(scanIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_scan_rom13_5, true);
        putIconInfoAutoMirror(deleteIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_delete_rom13_5, true);
        putIconInfoAutoMirror(previousIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_previous_rom13_5, true);
        putIconInfoAutoMirror(nextIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_next_rom13_5, true);
        putIconInfoAutoMirror(settingsIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_settings_rom13_5, true);
        putIconInfoAutoMirror(videoIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_video_rom13_5, true);
        // searchIcon, completeIcon and messageIcon use the non-mirroring put, so setAutoMirror
        // receives false for them.
        putIconInfo(searchIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_search_rom13_5);
        putIconInfo(completeIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_complete_rom13_5);
        putIconInfo(messageIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_message_rom13_5);
        putIconInfoAutoMirror(optionIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_option_rom13_5, true);
        putIconInfo(chooseIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_choose_rom13_5);
        putIconInfo(emailIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_email_rom13_5);
        putIconInfoAutoMirror(voiceIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_voice_rom13_5, true);
        putIconInfoAutoMirror(adjustFontIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_adjust_font_rom13_5, true);
        putIconInfoAutoMirror(cameraIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_camera_rom13_5, true);
        putIconInfoAutoMirror(convertDocIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_convert_doc_rom13_5, true);
        putIconInfoAutoMirror(deliveryIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_delivery_rom13_5, true);
        putIconInfoAutoMirror(detailsIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_details_rom13_5, true);
        putIconInfoAutoMirror(exportIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_export_rom13_5, true);
        putIconInfoAutoMirror(filterIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_filter_rom13_5, true);
        putIconInfoAutoMirror(funDescriptionIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_fun_description_rom13_5, true);
        putIconInfoAutoMirror(gameDataIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_game_data_rom13_5, true);
        putIconInfo(helpIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_help_rom13_5);
        putIconInfo(historyIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_history_rom13_5);
        putIconInfoAutoMirror(homeIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_home_rom13_5, true);
        putIconInfoAutoMirror(labelIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_label_rom13_5, true);
        putIconInfoAutoMirror(likeIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_like_rom13_5, true);
        putIconInfo(listenOffIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_listen_off_rom13_5);
        putIconInfo(listenOnIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_listen_on_rom13_5);
        putIconInfoAutoMirror(musicRecognizerIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_music_recognizer_rom13_5, true);
        putIconInfoAutoMirror(palaceGridIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_palace_grid_rom13_5, true);
        putIconInfoAutoMirror(pictureIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_picture_rom13_5, true);
        putIconInfoAutoMirror(projectionScreenIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_projection_screen_rom13_5, true);
        putIconInfoAutoMirror(scanCardIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_scan_card_rom13_5, true);
        putIconInfoAutoMirror(scheduleIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_schedule_rom13_5, true);
        putIconInfoAutoMirror(shopCartIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_shop_cart_rom13_5, true);
        putIconInfoAutoMirror(trafficSwitchIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_traffic_switch_rom13_5, true);
        putIconInfoAutoMirror(ringBellIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_ring_bell_rom13_5, true);
        // Every registration uses a different drawable resource, so findIconInfoByResId has at
        // most one match per id. Registering a second entry with an existing resource id would
        // make the result depend on HashMap iteration order.
        putIconInfo(closeXIcon, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, R.drawable.torviria_vtoolbar_icon_close_x_rom13_5);
    }
    /**
     * Scans the values in HashMap iteration order and returns the first entry whose iconResId
     * matches, or null. The cost grows with the number of registered icons.
     */
    public VToolbarSymbolIconInfo findIconInfoByResId(int resId) {
        for (VToolbarSymbolIconInfo iconInfo : iconInfoMap.values()) {
            if (resId == iconInfo.getIconResId()) {
                return iconInfo;
            }
        }
        return null;
    }
}
