package com.vivo.health.lib.router.widget.menstrualcycle

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * <p> 工作任务工厂 </p>
 */
interface IMenstruationTaskFactory: IProvider {
    /**
     * 提交工作任务
     */
    fun scheduleTasks()

    /**
     * 取消工作任务
     */
    fun cancelTasks()
}
