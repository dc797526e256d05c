/*
 * Maps integer positions to localized strings through ResourceUtils for the BaseMulLanguage
 * variant with the most filled-in lookups here. It offers four layout positions as styles, seven
 * colors, and three exchange options, each with a text from getExchangeText and a title from
 * getExchangeTitle at the same index. getSectionName labels positions 1, 2, 3, 5, 6, 7 and 8. Only
 * the secondary and tertiary lookups return null. Unmatched positions in the other lookups return
 * the empty string.
 */
package com.vivo.health.devices.watch.dial.multiLanguage;

import com.vivo.health.devices.R;
import com.vivo.health.utils.ResourceUtils;

public class PhotoDialMulLanguage implements BaseMulLanguage {

    public static volatile PhotoDialMulLanguage instance;

    /**
     * Creates the object when the static field is null, and otherwise returns the stored one.
     */
    public static PhotoDialMulLanguage getInstance() {
        if (instance == null) {
            instance = new PhotoDialMulLanguage();
        }
        return instance;
    }

    @Override
    public String getStyleName(int position) {
        // Four styles at positions 0 to 3. For example, position 3 resolves
        // custom_photo_dial_position_right, and position 4 or higher returns empty.
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.custom_photo_dial_position_top);
            case 1:
                return ResourceUtils.getString(R.string.custom_photo_dial_position_bottom);
            case 2:
                return ResourceUtils.getString(R.string.custom_photo_dial_position_left);
            case 3:
                return ResourceUtils.getString(R.string.custom_photo_dial_position_right);
        }
        return "";
    }

    @Override
    public String getSecondaryText(int position) {
        // Returns null, unlike the other lookups' empty-string default, so callers must check for
        // null here and in getTertiaryText.
        return null;
    }

    @Override
    public String getTertiaryText(int position) {
        return null;
    }


    @Override
    public String getColorName(int position) {
        // Mixes resource groups. Positions 3 to 5 read care_bg keys, and positions 0 to 2 and 6
        // read custom_dial_color keys. Positions outside 0 to 6 return the empty string.
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.custom_dial_color_white);
            case 1:
                return ResourceUtils.getString(R.string.custom_dial_color_black);
            case 2:
                return ResourceUtils.getString(R.string.custom_dial_color_real_red);
            case 3:
                return ResourceUtils.getString(R.string.care_bg_yellow);
            case 4:
                return ResourceUtils.getString(R.string.care_bg_green);
            case 5:
                return ResourceUtils.getString(R.string.care_bg_blue);
            case 6:
                return ResourceUtils.getString(R.string.custom_dial_color_purple);
        }
        return "";
    }

    @Override
    public String getExchangeText(int position) {
        // Indexes 0 to 2 match getExchangeTitle one for one, so a single index yields a text and
        // its title. For example, 2 gives custom_photo_dial_exchange_scheduled here and
        // custom_photo_dial_exchange_scheduled_title there.
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.custom_photo_dial_exchange_close);
            case 1:
                return ResourceUtils.getString(R.string.custom_photo_dial_exchange_brighten);
            case 2:
                return ResourceUtils.getString(R.string.custom_photo_dial_exchange_scheduled);
        }
        return "";
    }

    @Override
    public String getExchangeTitle(int position) {
        // Must stay in the same order as getExchangeText so that text and title share an index.
        // Position 3 or higher returns empty in both.
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.custom_photo_dial_exchange_close_title);
            case 1:
                return ResourceUtils.getString(R.string.custom_photo_dial_exchange_brighten_title);
            case 2:
                return ResourceUtils.getString(R.string.custom_photo_dial_exchange_scheduled_title);
        }
        return "";
    }

    @Override
    public String getSectionName(int position) {
        // Positions 1 and 8 share the layout heading. Position 4 has no case and, like 0 and
        // anything above 8, returns the empty string.
        switch (position) {
            case 1:
            case 8:
                return ResourceUtils.getString(R.string.custom_photo_dial_layout);
            case 2:
                return ResourceUtils.getString(R.string.custom_dial_color);
            case 3:
                return ResourceUtils.getString(R.string.custom_dial_small_widgets);
            case 5:
                return ResourceUtils.getString(R.string.custom_photo_dial_gallery);
            case 6:
                return ResourceUtils.getString(R.string.photo_switch);
            case 7:
                return ResourceUtils.getString(R.string.custom_dial_typeface);
        }
        return "";
    }
}
