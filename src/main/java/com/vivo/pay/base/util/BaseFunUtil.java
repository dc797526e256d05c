/*
 * Maps a card source code string to a localized name taken from the app's string resources.
 */
package com.vivo.pay.base.util;

import android.content.Context;

import com.vivo.pay.base.core.R;

public class BaseFunUtil {

    /**
     * 将短号转换为对应的卡名称
     * @param context
     * @param cardSource 2：翔云门； 3：白卡；4：霖沥令外
     * @return
     */
    public static String getCardSourceName(Context context, String cardSource){
        // Null and empty codes return "" before the switch, because a switch on a null String
        // throws NullPointerException.
        if(cardSource == null || cardSource.equals("")){
            return "";
        }

        String cardSourceName = "";
        switch(cardSource){
            case "2" :
                cardSourceName = context.getString(R.string.card_source_name_xiangyunmen);
                break;
            case "3" :
                cardSourceName = context.getString(R.string.card_source_name_white_card);
                break;
            case "4" :
                cardSourceName = context.getString(R.string.card_source_name_linlilinwai);
                break;
            // Any code other than exactly "2", "3" or "4" yields an empty name rather than an
            // error, including padded values such as " 2".
            default:
                break;
        }

        return cardSourceName;
    }

}
