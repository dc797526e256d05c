/*
 * Pairs an openId with a stat array of GetStepInfo entries.
 */
package com.vivo.health.step.model;

import com.vivo.framework.utils.NoProguard;

public class GetNetStepBean implements NoProguard {

    public String openId;
    public GetStepInfo[] stat;

}
