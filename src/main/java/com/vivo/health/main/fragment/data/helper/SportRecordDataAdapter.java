/*
 * Maps a numeric sport type to a drawable resource used as a sport record's default image.
 */
package com.vivo.health.main.fragment.data.helper;

import android.support.annotation.DrawableRes;

import com.vivo.health.main.R;

public class SportRecordDataAdapter {

    /**
     * Each listed type gets its own drawable. Any other value, such as 0 or 11, falls through the
     * switch and returns the generic thumbnail.
     */
    @DrawableRes
    public static int getSportRecordDefaultImage(int sportType){
        // Set before the switch so unmatched types keep this fallback.
        int defaultIcon = R.drawable.default_sport_records_thumbnail;
        switch (sportType){
            case 1:
                defaultIcon = R.drawable.sport_record_indoor_run;
                break;
            case 2:
                defaultIcon = R.drawable.sport_record_outside_run;
                break;
            case 3:
                defaultIcon = R.drawable.sport_record_indoor_cycling;
                break;
            case 4:
                defaultIcon = R.drawable.sport_record_outside_cycling;
                break;
            case 12:
                defaultIcon = R.drawable.sport_record_outside_walk;
                break;
            case 6:
                defaultIcon = R.drawable.sport_record_climbing;
                break;
            case 5:
                defaultIcon = R.drawable.sport_record_swim;
                break;
            case 10:
                defaultIcon = R.drawable.sport_record_freedom;
                break;
            case 7:
                defaultIcon = R.drawable.sport_record_cross_country;
                break;
            case 9:
                defaultIcon = R.drawable.sport_record_hiit;
                break;
            case 8:
                defaultIcon = R.drawable.sport_record_elliptical_machine;
                break;
        }
        return defaultIcon;
    }
}
