/*
 * Deprecated CardDetailBean subclass that redirects the check value to its own field and prints
 * only that value; constructing one always throws UnsupportedOperationException.
 */
package com.vivo.pay.base.secard.bean;

/**
 * @Desc: 卡详情信息
 */
@Deprecated
public class CardDetailXMT extends CardDetailBean {

    public CardDetailXMT() {
        throw new UnsupportedOperationException(
                "Deprecated call;"
        );
    }

    private int checkValue3;

    @Override
    public int getCheckValue() {
        return checkValue3;
    }

    @Override
    public void setCheckValue(int checkValue) {
        checkValue3 = checkValue;
    }

    @Override
    public String toString() {
        return "CardDetailXMT{" +
                "mCheckValue=" + checkValue3 +
                '}';
    }
}
