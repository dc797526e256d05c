package com.vivo.pay.base.bean;

/**
 * A card on the watch as the local card list shows it: its id, name, pictures, applet id and type.
 */
public interface BaseCardInfo {

    String getCardId();

    String getCardName();

    /**
     * The card picture of the phone's list.
     */
    String getCardPic();

    /**
     * The card picture the watch shows.
     */
    String getWatchCardPic();

    String getAid();

    /**
     * The kind of card (bus card, door card, car key, ...).
     */
    int getCardType();
}
