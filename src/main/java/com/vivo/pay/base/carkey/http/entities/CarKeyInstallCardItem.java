/*
 * Holds one car-key entry that Gson fills from the service's JSON, with the field names as the
 * keys, and exposes it to the card lists through BaseCardInfo.
 */
package com.vivo.pay.base.carkey.http.entities;

import com.vivo.pay.base.bean.BaseCardInfo;

import java.util.List;

/**
 * A car key installed on the watch, as the car-key service lists it.
 */
public class CarKeyInstallCardItem implements BaseCardInfo {

    /**
     * The card type of car keys in the local card list.
     */
    public static final int CARD_TYPE_CAR_KEY = 5;

    public String aid;
    public String cardCode;
    public String cardName;
    public String cardPicUrl;
    public String deviceCardPicUrl;
    public String carKeyNo;
    public String keyType;
    public String keyCardArtUrl;
    public String cardFaceColor;
    public String delNotice;
    public String delNoticeName;
    /**
     * The car models this key works with; it stays null when the JSON has no such list.
     */
    public List<CarKeyListItem> carKeyList;

    @Override
    public String getCardId() {
        // The card id is the car-key number, not the AID, which getAid returns separately.
        return carKeyNo;
    }

    @Override
    public String getCardName() {
        return cardName;
    }

    @Override
    public String getCardPic() {
        return cardPicUrl;
    }

    @Override
    public String getWatchCardPic() {
        return deviceCardPicUrl;
    }

    @Override
    public String getAid() {
        return aid;
    }

    @Override
    public int getCardType() {
        // Fixed for every item, whatever keyType holds.
        return CARD_TYPE_CAR_KEY;
    }

    @Override
    public String toString() {
        // Leaves out the picture URLs, the colour and the delete notices.
        return "CarKeyInstallCardItem{aid='" + aid + "', cardCode='" + cardCode + "', cardName='" + cardName
                + "', keyType='" + keyType + "', carKeyList=" + carKeyList + "}";
    }
}
