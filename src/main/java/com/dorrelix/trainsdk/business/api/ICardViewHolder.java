/*
 * Contract for creating a card view for a card id and rebinding an existing view to a train bean.
 */
package com.dorrelix.trainsdk.business.api;

import android.content.Context;
import android.view.View;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

/**
 * desp 卡片视图创建与绑定接口
 */
public interface ICardViewHolder {
  View createCardView(Context context, String cardId, CrgecentTrainBean bean);
  /**
   * Returns a View, so an implementation can either reuse oldView or hand back a different one.
   */
  View bindViewByData(String transId, View oldView, CrgecentTrainBean bean, boolean showOldTrainCard);
}
