/*
 * Pairs an openId with StepStateBean records; SerializedName fixes the Gson keys, so renaming the
 * fields still yields openId and stat.
 */
package com.vivo.health.step.model;

import com.google.gson.annotations.SerializedName;
import com.vivo.framework.utils.NoProguard;

import java.util.List;

public class StepSyncBean implements NoProguard {
    @SerializedName("openId")
    public String openId;
    @SerializedName("stat")
    public List<StepStateBean> stat;

    public StepSyncBean(String openId, List<StepStateBean> stat) {
        this.openId = openId;
        this.stat = stat;
    }
}
