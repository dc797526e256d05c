/*
 * Marks a header row in the local card list: LocalCardListAdapter gives it view type 1 and the
 * title layout. It carries only a card count and a card type. Every string getter returns an empty
 * string, so its empty aid makes getItemId return -1 for it.
 */
package com.vivo.pay.buscard.bean;

import com.vivo.pay.base.bean.BaseCardInfo;

public class LocalCardTitleInfo implements BaseCardInfo {

    private int mCardListSize; // 卡片数量
    private int mCardType; // 卡类型

    @Override
    public String getCardId() {
        return "";
    }

    @Override
    public String getCardName() {
        return "";
    }

    @Override
    public String getCardPic() {
        return "";
    }

    @Override
    public String getWatchCardPic() {
        return "";
    }

    @Override
    public String getAid() {
        return "";
    }

    @Override
    public int getCardType() {
        return mCardType;
    }

    public int getCardListSize() {
        return mCardListSize;
    }

    public void setCardListSize(int cardListSize) {
        this.mCardListSize = cardListSize;
    }

    public void setCardType(int cardType) {
        this.mCardType = cardType;
    }

    @Override
    public String toString() {
        return "LocalCardTitleInfo{" +
                "mCardListSize=" + mCardListSize +
                ", mCardType=" + mCardType +
                '}';
    }
}
