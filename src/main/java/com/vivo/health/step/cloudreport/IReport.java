/*
 * Contract for a reporter that decides when and what to upload.
 */
package com.vivo.health.step.cloudreport;

public interface IReport {

    /**
     * 根据自己的报告机制条件决定是否上报以及上报的数据格式
     */
    void report();
}
