/*
 * Maps integer positions to localized strings through ResourceUtils for a color-only
 * BaseMulLanguage variant. getColorName covers seven colors at positions 0 to 6, and
 * getSectionName gives the color heading at position 2 alone. Style and exchange lookups are
 * always empty. The secondary and tertiary lookups return null.
 */
package com.vivo.health.devices.watch.dial.multiLanguage;

import com.vivo.health.devices.R;
import com.vivo.health.utils.ResourceUtils;

public class PurityGTDialMulLanguage implements BaseMulLanguage {

    public static volatile PurityGTDialMulLanguage instance;

    /**
     * Creates the object only when the static field is null, and returns that field on every call.
     */
    public static PurityGTDialMulLanguage getInstance() {
        if (instance == null) {
            instance = new PurityGTDialMulLanguage();
        }
        return instance;
    }

    @Override
    public String getStyleName(int position) {
        return "";
    }

    /**
     * Returns null, where other no-text lookups give the empty string, so callers must handle null
     * here.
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
        // Seven colors at positions 0 to 6. Position 6 resolves custom_dial_color_navy_blue, the
        // same key AggregationMulLanguage uses at position 6. Positions outside the range return
        // empty.
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.custom_dial_color_minimalist_black);
            case 1:
                return ResourceUtils.getString(R.string.custom_dial_color_elegant_gold);
            case 2:
                return ResourceUtils.getString(R.string.custom_dial_color_metallic_black);
            case 3:
                return ResourceUtils.getString(R.string.custom_dial_color_piano_white);
            case 4:
                return ResourceUtils.getString(R.string.custom_dial_color_panda_color);
            case 5:
                return ResourceUtils.getString(R.string.custom_dial_color_khaki_color);
            case 6:
                return ResourceUtils.getString(R.string.custom_dial_color_navy_blue);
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
