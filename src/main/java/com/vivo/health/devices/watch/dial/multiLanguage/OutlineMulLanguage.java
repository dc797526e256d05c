/*
 * Converts an integer position into a localized string from ResourceUtils for one BaseMulLanguage
 * variant. Seven color names occupy positions 0 to 6, and the color section heading sits at
 * position 2. No style or exchange entries exist, so those lookups return empty strings. The
 * secondary and tertiary lookups return null.
 */
package com.vivo.health.devices.watch.dial.multiLanguage;

import com.vivo.health.devices.R;
import com.vivo.health.utils.ResourceUtils;

public class OutlineMulLanguage implements BaseMulLanguage {

    public static volatile OutlineMulLanguage instance;

    /**
     * Lazily creates the object when the static field is null, then returns that field.
     */
    public static OutlineMulLanguage getInstance() {
        if (instance == null) {
            instance = new OutlineMulLanguage();
        }
        return instance;
    }

    @Override
    public String getStyleName(int position) {
        return "";
    }

    /**
     * Returns null rather than the empty string, so a caller showing this text must check for
     * null, as it must for getTertiaryText.
     */
    @Override
    public String getSecondaryText(int position) {
        return null;
    }

    @Override
    public String getTertiaryText(int position) {
        return null;
    }


    @Override
    public String getColorName(int position) {
        // Maps positions 0 to 6 to seven colors. For example, position 4 resolves
        // custom_dial_color_ice_crystal_blue, and any position outside the range falls through to
        // the empty string.
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.custom_dial_color_rock);
            case 1:
                return ResourceUtils.getString(R.string.custom_dial_color_tropical_orange);
            case 2:
                return ResourceUtils.getString(R.string.custom_dial_color_lemon_yellow);
            case 3:
                return ResourceUtils.getString(R.string.custom_dial_color_grass);
            case 4:
                return ResourceUtils.getString(R.string.custom_dial_color_ice_crystal_blue);
            case 5:
                return ResourceUtils.getString(R.string.custom_dial_color_loran_violet);
            case 6:
                return ResourceUtils.getString(R.string.custom_dial_color_sakura_pink);
        }
        return "";
    }

    @Override
    public String getExchangeText(int position) {
        return "";
    }

    @Override
    public String getExchangeTitle(int position) {
        return "";
    }

    @Override
    public String getSectionName(int position) {
        switch (position) {
            case 2:
                return ResourceUtils.getString(R.string.custom_dial_color);
        }
        return "";
    }
}
