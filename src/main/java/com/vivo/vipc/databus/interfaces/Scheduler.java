package com.vivo.vipc.databus.interfaces;

import java.util.concurrent.ExecutorService;

/**
 * 调度器
 */
public interface Scheduler {
    /**
     * 获取执行器
     *
     * @return 执行器
     */
    ExecutorService getExecutor();
}
