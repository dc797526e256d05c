/*
 * Resolves localized labels by position through ResourceUtils for a BaseMulLanguage variant that
 * mirrors PhotoDialMulLanguage in colors, exchange options and section headings. It differs only
 * in its style list, which has three vertical positions instead of four. Exchange text and
 * exchange title share the indexes 0 to 2. Secondary and tertiary lookups return null, and other
 * unmatched positions return the empty string.
 */
package com.vivo.health.devices.watch.dial.multiLanguage;

import com.vivo.health.devices.R;
import com.vivo.health.utils.ResourceUtils;

public class PhotoGTDialMulLanguage implements BaseMulLanguage {

    public static volatile PhotoGTDialMulLanguage instance;

    /**
     * Lazily stores a new object in the static field when it is null, then returns the field.
     */
    public static PhotoGTDialMulLanguage getInstance() {
        if (instance == null) {
            instance = new PhotoGTDialMulLanguage();
        }
        return instance;
    }

    @Override
    public String getStyleName(int position) {
        // Three styles at positions 0 to 2, with custom_photo_dial_position_middle at 1. There are
        // no left or right entries, so position 3 returns empty here, whereas PhotoDialMulLanguage
        // resolves it.
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.custom_photo_dial_position_top);
            case 1:
                return ResourceUtils.getString(R.string.custom_photo_dial_position_middle);
            case 2:
                return ResourceUtils.getString(R.string.custom_photo_dial_position_bottom);
        }
        return "";
    }

    @Override
    public String getSecondaryText(int position) {
        // Returns null, not the empty string, so callers must check for null here and in
        // getTertiaryText.
        return null;
    }

    @Override
    public String getTertiaryText(int position) {
        return null;
    }


    @Override
    public String getColorName(int position) {
        // Identical to PhotoDialMulLanguage's color list. Positions 3 to 5 use care_bg keys, and
        // positions beyond 6 give empty.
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
        // Indexes 0 to 2 pair with getExchangeTitle. For example, 0 yields
        // custom_photo_dial_exchange_close here and custom_photo_dial_exchange_close_title there.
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
        // Positions 1 and 8 both give the layout heading. Position 4 is unmatched and returns
        // empty, as do 0 and anything above 8.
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
