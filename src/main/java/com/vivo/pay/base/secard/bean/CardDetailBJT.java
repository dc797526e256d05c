/*
 * Deprecated CardDetailBean subclass that keeps the check value in its own field; constructing one
 * always throws UnsupportedOperationException.
 */
package com.vivo.pay.base.secard.bean;

/**
 * @Desc: 卡详情信息
 */
@Deprecated
public class CardDetailBJT extends CardDetailBean {

    public CardDetailBJT() {
        throw new UnsupportedOperationException(
                "Deprecated call;"
        );
    }

    private int checkValue2;

    @Override
    public int getCheckValue() {
        return checkValue2;
    }

    @Override
    public void setCheckValue(int checkValue) {
        checkValue2 = checkValue;
    }

}
