/*
 * Resolves position-indexed labels for a BaseMulLanguage variant that offers only colors.
 * getColorName returns one of seven string resources for positions 0 to 6, and getSectionName
 * names position 2 as the color section. All style and exchange lookups return the empty string.
 * The secondary and tertiary lookups return null.
 */
package com.vivo.health.devices.watch.dial.multiLanguage;

import com.vivo.health.devices.R;
import com.vivo.health.utils.ResourceUtils;

public class OnlyColorMulLanguage implements BaseMulLanguage {

    public static volatile OnlyColorMulLanguage instance;

    /**
     * Builds the object the first time the static field is found null, and returns the stored
     * field afterwards.
     */
    public static OnlyColorMulLanguage getInstance() {
        if (instance == null) {
            instance = new OnlyColorMulLanguage();
        }
        return instance;
    }

    @Override
    public String getStyleName(int position) {
        return "";
    }

    @Override
    public String getSecondaryText(int position) {
        // Returns null, while the other empty lookups return the empty string, so callers must
        // handle null here.
        return null;
    }

    @Override
    public String getTertiaryText(int position) {
        return null;
    }


    @Override
    public String getColorName(int position) {
        // Positions 0 to 6 each map to one color. Position 5 takes its label from care_bg_green
        // rather than from a custom_dial_color key, and positions outside 0 to 6 return empty.
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.custom_dial_color_gradation);
            case 1:
                return ResourceUtils.getString(R.string.custom_dial_color_sakura_pink);
            case 2:
                return ResourceUtils.getString(R.string.custom_dial_color_tropical_orange);
            case 3:
                return ResourceUtils.getString(R.string.custom_dial_color_warm);
            case 4:
                return ResourceUtils.getString(R.string.custom_dial_color_lemon_yellow);
            case 5:
                return ResourceUtils.getString(R.string.care_bg_green);
            case 6:
                return ResourceUtils.getString(R.string.custom_dial_color_loran_violet);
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
