package com.vivo.health.lib.router.widget

import com.alibaba.android.arouter.facade.template.IProvider
import com.vivo.health.lib.router.upload.IDataBatchUploadTask

/**
 * <p> 各个模块数据上传任务接口 </p>
 */
interface IModuleWidget : IProvider {
    /**
     *返回对应数据的任务类
     * */
    fun getUploadTask(): IDataBatchUploadTask
}
