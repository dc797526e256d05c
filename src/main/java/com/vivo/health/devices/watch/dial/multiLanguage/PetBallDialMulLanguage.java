/*
 * Supplies labels for a BaseMulLanguage variant with two option groups, a typeface style and a
 * color. getStyleName covers positions 0 to 2, getColorName covers positions 0 to 6, and
 * getSectionName names the typeface section at position 1 and the color section at position 2. The
 * exchange lookups are always empty, and the secondary and tertiary lookups return null. Each
 * string is read through ResourceUtils at call time.
 */
package com.vivo.health.devices.watch.dial.multiLanguage;

import com.vivo.health.devices.R;
import com.vivo.health.utils.ResourceUtils;

public class PetBallDialMulLanguage implements BaseMulLanguage {

    public static volatile PetBallDialMulLanguage instance;

    /**
     * Creates the object on the first call that sees a null static field, and returns the stored
     * object afterwards.
     */
    public static PetBallDialMulLanguage getInstance() {
        if (instance == null) {
            instance = new PetBallDialMulLanguage();
        }
        return instance;
    }

    @Override
    public String getStyleName(int position) {
        // Three typeface styles fill positions 0 to 2. Position 0 resolves
        // custom_dial_typeface_spheroid, which PetDialMulLanguage places at position 1, so the two
        // variants order the same three styles differently.
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.custom_dial_typeface_spheroid);
            case 1:
                return ResourceUtils.getString(R.string.custom_dial_typeface_black);
            case 2:
                return ResourceUtils.getString(R.string.custom_dial_typeface_italics);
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
        // This is the same seven-color list that PetDialMulLanguage returns. Positions outside 0
        // to 6 give the empty string.
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.custom_dial_color_white);
            case 1:
                return ResourceUtils.getString(R.string.custom_dial_color_orange);
            case 2:
                return ResourceUtils.getString(R.string.custom_dial_color_warm);
            case 3:
                return ResourceUtils.getString(R.string.custom_dial_color_green);
            case 4:
                return ResourceUtils.getString(R.string.custom_dial_color_blue);
            case 5:
                return ResourceUtils.getString(R.string.custom_dial_color_purple);
            case 6:
                return ResourceUtils.getString(R.string.custom_dial_color_pink);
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
        // Position 1 heads the typeface group and position 2 the color group. Position 0 and
        // anything above 2 return empty.
        switch (position) {
            case 1:
                return ResourceUtils.getString(R.string.custom_dial_typeface);
            case 2:
                return ResourceUtils.getString(R.string.custom_dial_color);
        }
        return "";
    }
}
