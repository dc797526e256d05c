/*
 * Picks a drawable resource id for a card by testing whether its name contains localized marker
 * strings, falling back to the generic card background. The checks run in order and a later match
 * overwrites an earlier one.
 */
package com.vivo.pay.buscard.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.buscard.R;

public class DefaultBusCardPicUtils {
    public static int getDefaultPic(Context context, String cardName) {
        int resourceId = R.drawable.ic_nfccard_bg;
        // A null context or an empty name skips every check and returns the generic background.
        if (context == null || TextUtils.isEmpty(cardName)) {
            return resourceId;
        }
        if (cardName.contains(Utils.getString(context, R.string.contains_bj))) {
            resourceId = R.drawable.ic_bj_card_default;
        }
        // If a name contains both markers, this later check wins and the second drawable is
        // returned.
        if (cardName.contains(Utils.getString(context, R.string.contains_lnt))) {
            resourceId = R.drawable.ic_lnt_card_default;
        }
        return resourceId;
    }

    /**
     * Works like getDefaultPic except that the first check also accepts the contains_jjj marker.
     */
    public static int getDefaultShadowPic(Context context, String cardName) {
        int resourceId = R.drawable.ic_nfccard_bg;
        if (context == null || TextUtils.isEmpty(cardName)) {
            return resourceId;
        }
        if (cardName.contains(Utils.getString(context, R.string.contains_bj)) || cardName.contains(Utils.getString(context, R.string.contains_jjj))) {
            resourceId = R.drawable.ic_bj_card_default;
        }
        if (cardName.contains(Utils.getString(context, R.string.contains_lnt))) {
            resourceId = R.drawable.ic_lnt_card_default;
        }
        return resourceId;
    }

}
