/*
 * Pairs two HiboardBaseViewHolder instances built from the same context, ability, callback and
 * version. Each ticket is bound to both, and their item views are exposed as a two-element list,
 * main first and then activity. HiboardBusinessWrapper keeps one of these per ticket and builds a
 * new one when the ticket's version changes.
 */
package com.dorrelix.trainsdk.business.hiboard;

import android.content.Context;
import android.view.View;

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import java.util.ArrayList;
import java.util.List;

public class HiboardViewsHolder {

    private final HiboardBaseViewHolder mainViewHolder;
    private final HiboardBaseViewHolder activityViewHolder;

    public HiboardViewsHolder(Context context, ICrgtDevAbility devAbility, IModuleCallback callback, int version) {
        this.mainViewHolder = new HiboardBaseViewHolder(context, devAbility, callback, version);
        this.activityViewHolder = new HiboardBaseViewHolder(context, devAbility, callback, version);

    }

    public void bindData(CrgecentTrainBean trainBean) {
        mainViewHolder.bindData(trainBean);
        activityViewHolder.bindData(trainBean);
    }

    /**
     * A new list is built on each call, always in main-then-activity order.
     */
    public List<View> getItemViews() {
        List<View> viewList = new ArrayList<>();

        viewList.add(mainViewHolder.itemView);
        viewList.add(activityViewHolder.itemView);

        return viewList;
    }
}
