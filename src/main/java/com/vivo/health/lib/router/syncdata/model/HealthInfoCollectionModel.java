/*
 * Wraps a list of HealthInfoModel entries as one BaseSyncDataModel.
 */
package com.vivo.health.lib.router.syncdata.model;

import com.vivo.health.lib.router.syncdata.BaseSyncDataModel;

import java.util.List;

/**
 * 心率／血压／血氧
 */
public class HealthInfoCollectionModel implements BaseSyncDataModel {
    /**
     * Package-private; the no-arg constructor leaves it null, so getHealthInfoModelList can return
     * null and toString then prints null.
     */
    List<HealthInfoModel> mHealthInfoModelList;

    public HealthInfoCollectionModel() {
    }

    public HealthInfoCollectionModel(List<HealthInfoModel> healthInfoModelList) {
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // this model.
        mHealthInfoModelList = healthInfoModelList;
    }

    public List<HealthInfoModel> getHealthInfoModelList() {
        return mHealthInfoModelList;
    }

    public void setHealthInfoModelList(List<HealthInfoModel> healthInfoModelList) {
        mHealthInfoModelList = healthInfoModelList;
    }

    @Override
    public String toString() {
        return "HealthInfoCollectionModel{" + "mHealthInfoModelList=" + mHealthInfoModelList + '}';
    }
}
