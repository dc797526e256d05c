package com.vivo.pay.base.secard.bean;

/**
 * @Desc: 交易记录推荐值和推荐顺序TAG
 */

public class CardTagSort {
}
