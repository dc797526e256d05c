/*
 * Pairs two view holders built with the same arguments for one card: bind pushes the same bean
 * into both, and getViews returns their card views as a two-element list, primary first.
 */
package com.vivo.railwaysdk.business.hiboard;

import android.content.Context;
import android.view.View;

import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import java.util.ArrayList;
import java.util.List;

public class HiboardViewsHolder {
    public final HiboardBaseViewHolder primaryHolder;
    public final HiboardBaseViewHolder secondaryHolder;

    public HiboardViewsHolder(Context context, IChinaRailwayDevAbility devAbility, IModuleCallback moduleCallback, int viewModeDefault) {
        primaryHolder = new HiboardBaseViewHolder(context, devAbility, moduleCallback, viewModeDefault);
        secondaryHolder = new HiboardBaseViewHolder(context, devAbility, moduleCallback, viewModeDefault);
    }

    public void bind(ChinaRailwayBean bean) {
        primaryHolder.bind(bean);
        secondaryHolder.bind(bean);
    }

    public List<View> getViews() {
        // A new list is built on each call, so changing it does not change the holder's fields.
        List<View> list = new ArrayList<>();
        list.add(primaryHolder.cardView);
        list.add(secondaryHolder.cardView);
        return list;
    }
}
