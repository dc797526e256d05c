/*
 * Builds a card in two steps: inflate a view for a view type, then bind a train bean into it,
 * optionally as a share card.
 */
package com.vivo.railwaysdk.business.api;

import android.content.Context;
import android.view.View;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

public interface ICardViewHolder {

    View inflateCardView(Context context, String viewType, ChinaRailwayBean bean);

    View bindCardView(String viewType, View view, ChinaRailwayBean bean, boolean isShareCard);
}
