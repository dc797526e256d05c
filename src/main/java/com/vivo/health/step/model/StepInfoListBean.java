/*
 * Wraps a list of StepInfoBean. The constructor and setter store the caller's list itself rather
 * than a copy, so later edits to that list show through the getter; toString prints each element
 * through ArrayList.toString.
 */
package com.vivo.health.step.model;

import com.vivo.framework.utils.NoProguard;

import java.util.ArrayList;

public class StepInfoListBean implements NoProguard {
    private ArrayList<StepInfoBean> mStepInfoBeans;

    public StepInfoListBean(ArrayList<StepInfoBean> stepInfoBeans) {
        mStepInfoBeans = stepInfoBeans;
    }

    public ArrayList<StepInfoBean> getStepInfoBeans() {
        return mStepInfoBeans;
    }

    public void setStepInfoBeans(ArrayList<StepInfoBean> stepInfoBeans) {
        mStepInfoBeans = stepInfoBeans;
    }

    @Override
    public String toString() {
        return "StepInfoListBean{" +
                "mStepInfoBeans=" + mStepInfoBeans +
                '}';
    }
}
