package com.vivo.health.main.home.overview.api.model;

import android.support.annotation.Keep;

import com.vivo.framework.bean.health.WeightBean;
import com.vivo.framework.utils.NoProguard;

import java.util.List;

/**
 * The dashboard data of the overview cards that the server keeps for the account; for now the
 * weight records of the weight card, newest first.
 */
@Keep
public class OverviewDashboardModel implements NoProguard {
    private List<WeightBean> weightList;

    public List<WeightBean> getWeightList() {
        return weightList;
    }

    public void setWeightList(List<WeightBean> weightList) {
        this.weightList = weightList;
    }

    @Override
    public String toString() {
        return "OverviewDashboardModel{weightList=" + (weightList == null ? "null" : weightList.size() + " records") + '}';
    }
}
