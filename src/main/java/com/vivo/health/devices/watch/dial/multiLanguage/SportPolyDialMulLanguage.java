/*
 * Supplies position-indexed labels through ResourceUtils for a BaseMulLanguage variant with a
 * pattern style group and a color group. Patterns occupy positions 0 to 2 and colors positions 0
 * to 6. getSectionName names position 1 as the pattern section and position 2 as the color
 * section. Exchange lookups are always empty. Secondary and tertiary lookups return null.
 */
package com.vivo.health.devices.watch.dial.multiLanguage;

import com.vivo.health.devices.R;
import com.vivo.health.utils.ResourceUtils;

public class SportPolyDialMulLanguage implements BaseMulLanguage {

    public static volatile SportPolyDialMulLanguage instance;

    /**
     * Lazily assigns the static field when it is null, then returns it.
     */
    public static SportPolyDialMulLanguage getInstance() {
        if (instance == null) {
            instance = new SportPolyDialMulLanguage();
        }
        return instance;
    }

    @Override
    public String getStyleName(int position) {
        // Three patterns at positions 0 to 2. For example, 1 resolves custom_dial_pattern_mixed,
        // and position 3 or higher returns the empty string.
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.custom_dial_pattern_solid);
            case 1:
                return ResourceUtils.getString(R.string.custom_dial_pattern_mixed);
            case 2:
                return ResourceUtils.getString(R.string.custom_dial_pattern_hollow);
        }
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
        // Seven colors at positions 0 to 6. Position 0 resolves custom_dial_color_moonlight, and
        // out-of-range positions give empty.
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.custom_dial_color_moonlight);
            case 1:
                return ResourceUtils.getString(R.string.custom_dial_color_tropical_orange);
            case 2:
                return ResourceUtils.getString(R.string.custom_dial_color_lemon_yellow);
            case 3:
                return ResourceUtils.getString(R.string.custom_dial_color_fluorescent);
            case 4:
                return ResourceUtils.getString(R.string.custom_dial_color_azure);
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
        // Position 1 heads the pattern group, using custom_dial_pattern rather than the typeface
        // heading the pet variants use. Position 2 heads the color group, and any other index
        // returns empty.
        switch (position) {
            case 1:
                return ResourceUtils.getString(R.string.custom_dial_pattern);
            case 2:
                return ResourceUtils.getString(R.string.custom_dial_color);
        }
        return "";
    }
}
