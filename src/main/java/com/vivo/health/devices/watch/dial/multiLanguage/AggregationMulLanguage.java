/*
 * Implements BaseMulLanguage by turning an integer position into a localized string fetched
 * through ResourceUtils. Only two lookups carry data. getColorName names seven colors at positions
 * 0 to 6, and getSectionName returns the color heading at position 2. Every other position, and
 * every style, exchange-text and exchange-title lookup, gives an empty string. The secondary and
 * tertiary lookups give null.
 */
package com.vivo.health.devices.watch.dial.multiLanguage;

import com.vivo.health.devices.R;
import com.vivo.health.utils.ResourceUtils;

public class AggregationMulLanguage implements BaseMulLanguage {

    public static volatile AggregationMulLanguage instance;

    /**
     * Creates the object when the static field is null, and otherwise returns the object already
     * stored there.
     */
    public static AggregationMulLanguage getInstance() {
        if (instance == null) {
            instance = new AggregationMulLanguage();
        }
        return instance;
    }

    @Override
    public String getStyleName(int position) {
        return "";
    }

    @Override
    public String getSecondaryText(int position) {
        // Returns null, unlike the empty strings used elsewhere, so callers must check for null
        // here and in getTertiaryText.
        return null;
    }

    @Override
    public String getTertiaryText(int position) {
        return null;
    }


    @Override
    public String getColorName(int position) {
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.custom_dial_color_colorful);
            case 1:
                return ResourceUtils.getString(R.string.custom_dial_color_gray);
            case 2:
                return ResourceUtils.getString(R.string.custom_dial_color_red);
            case 3:
                return ResourceUtils.getString(R.string.custom_dial_color_betula_orange);
            case 4:
                return ResourceUtils.getString(R.string.custom_dial_color_yellow);
            case 5:
                return ResourceUtils.getString(R.string.custom_dial_color_palm_green);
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
