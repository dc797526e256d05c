/*
 * Interface with two callbacks, one for a click and one for a long click on a local card item,
 * each receiving that card's BaseCardInfo.
 */
package com.vivo.pay.buscard.listener;

import com.vivo.pay.base.bean.BaseCardInfo;

/**
 * 本地卡片Item点击监听器
 */
public interface OnLocalCardItemClickListener {
    public void onCardClick(BaseCardInfo baseCardInfo);
    public void onCardLongClick(BaseCardInfo baseCardInfo);
}
