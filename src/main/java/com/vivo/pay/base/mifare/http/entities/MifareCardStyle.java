/*
 * Holds one card skin: cardColor, which getUri parses as a Uri, its deviceCardUrl, and selection
 * and used flags that start false.
 */
package com.vivo.pay.base.mifare.http.entities;

import android.net.Uri;
import android.text.TextUtils;

public class MifareCardStyle {
    public String cardColor;
    public String deviceCardUrl;
    public boolean isSelected;  //是否为已选中
    public boolean isAlreadyUsed;  //当前卡皮肤是否已经使用过

    public MifareCardStyle() {
    }

    public MifareCardStyle(String cardColor,String deviceCardUrl) {
        this.cardColor = cardColor;
        this.deviceCardUrl = deviceCardUrl;
        this.isSelected = false;
        this.isAlreadyUsed = false;
    }

    /**
     * Null or empty cardColor gives null; anything else goes to Uri.parse, which does not validate
     * the string.
     */
    public Uri getUri(){
        if (TextUtils.isEmpty(cardColor)) {
            return null;
        }
        return Uri.parse(cardColor);
    }

    @Override
    public String toString() {
        return "MifareCardStyle{" +
                "cardColor='" + cardColor + '\'' +
                ", isSelected=" + isSelected +
                ", isAlreadyUsed=" + isAlreadyUsed +
                '}';
    }

    @Override
    public MifareCardStyle clone() {
        return new MifareCardStyle(cardColor,deviceCardUrl);
    }
}
