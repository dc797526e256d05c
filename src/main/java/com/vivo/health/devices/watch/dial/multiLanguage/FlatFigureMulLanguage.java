/*
 * Supplies localized strings for one BaseMulLanguage variant by switching on an integer position
 * and reading string resources through ResourceUtils. Seven colors fill positions 0 to 6, and the
 * only section heading is the color heading at position 2. Style and both exchange lookups are
 * always empty. The secondary and tertiary lookups return null rather than an empty string.
 */
package com.vivo.health.devices.watch.dial.multiLanguage;

import com.vivo.health.devices.R;
import com.vivo.health.utils.ResourceUtils;

public class FlatFigureMulLanguage implements BaseMulLanguage {

    public static volatile FlatFigureMulLanguage instance;

    /**
     * Creates the object lazily when the static field is null, and otherwise hands back the stored
     * one.
     */
    public static FlatFigureMulLanguage getInstance() {
        if (instance == null) {
            instance = new FlatFigureMulLanguage();
        }
        return instance;
    }

    @Override
    public String getStyleName(int position) {
        return "";
    }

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
        // For example, position 1 resolves custom_dial_color_tangerine. A position below 0 or
        // above 6 returns the empty string.
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.custom_dial_color_scarlet);
            case 1:
                return ResourceUtils.getString(R.string.custom_dial_color_tangerine);
            case 2:
                return ResourceUtils.getString(R.string.custom_dial_color_medium_yellow);
            case 3:
                return ResourceUtils.getString(R.string.custom_dial_color_grass_green);
            case 4:
                return ResourceUtils.getString(R.string.custom_dial_color_ice_blue);
            case 5:
                return ResourceUtils.getString(R.string.custom_dial_color_cyan_and_purple);
            case 6:
                return ResourceUtils.getString(R.string.custom_dial_color_cherry_pink);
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
        // The switch has a single case. Position 2 gives the color heading, and any other
        // position, including 0 and 1, gives the empty string.
        switch (position) {
            case 2:
                return ResourceUtils.getString(R.string.custom_dial_color);
        }
        return "";
    }
}
