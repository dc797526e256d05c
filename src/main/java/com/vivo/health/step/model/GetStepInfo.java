/*
 * One stat entry: a long time paired with its MinStep.
 */
package com.vivo.health.step.model;

import com.vivo.framework.utils.NoProguard;

public class GetStepInfo implements NoProguard {

    public long time;
    public MinStep step;


}
