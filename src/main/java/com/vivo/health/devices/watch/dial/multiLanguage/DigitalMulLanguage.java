/*
 * Maps an integer position to localized labels through ResourceUtils for one BaseMulLanguage
 * variant. The color lookup covers positions 0 to 6 with seven color resources, and the section
 * lookup labels only position 2, as the color section. Style, exchange text and exchange title
 * always come back empty. The secondary and tertiary lookups return null.
 */
package com.vivo.health.devices.watch.dial.multiLanguage;

import com.vivo.health.devices.R;
import com.vivo.health.utils.ResourceUtils;

public class DigitalMulLanguage implements BaseMulLanguage {

    public static volatile DigitalMulLanguage instance;

    /**
     * Fills the static instance field on the first call that finds it null, then returns the
     * stored field.
     */
    public static DigitalMulLanguage getInstance() {
        if (instance == null) {
            instance = new DigitalMulLanguage();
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
        // Has seven cases, for positions 0 to 6. For example, position 4 resolves
        // custom_dial_color_yellow_blue_gradient, and any position outside that range returns the
        // empty string.
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.custom_dial_color_pink_and_purple);
            case 1:
                return ResourceUtils.getString(R.string.custom_dial_color_yellow_and_green);
            case 2:
                return ResourceUtils.getString(R.string.custom_dial_color_yellow_and_orange_in_contrast);
            case 3:
                return ResourceUtils.getString(R.string.custom_dial_color_yellow_and_purple_in_contrast);
            case 4:
                return ResourceUtils.getString(R.string.custom_dial_color_yellow_blue_gradient);
            case 5:
                return ResourceUtils.getString(R.string.custom_dial_color_white_green_gradient);
            case 6:
                return ResourceUtils.getString(R.string.custom_dial_color_green_orange_gradient);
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
