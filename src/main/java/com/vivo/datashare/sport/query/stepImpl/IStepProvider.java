/*
 * Queries today's step total, native and framework counts by package, and hourly steps.
 */
package com.vivo.datashare.sport.query.stepImpl;

public interface IStepProvider {
    int queryTodayStep();

    int queryNativeTodayStep(String packageName);

    int queryNativeFrameWork(String packageName);

    int[] queryTodayHoursStep(String packageName);
}
