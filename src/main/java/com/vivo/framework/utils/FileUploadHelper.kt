/*
 * Forwards upload setup and work to the file upload SDK. init passes the application and module
 * id, and initModelId sets only the id. Files are queued by local path and identifier on the
 * shared FileUploader, optionally with a readme flag, while cancelUploads stops uploading.
 */
package com.vivo.framework.utils

import android.app.Application
import com.vivo.fileupload.FileUploadSdk
import com.vivo.fileupload.upload.FileUploader

object FileUploadHelper {
    fun init(application: Application, moduleID: Int) {
        FileUploadSdk.init(application, moduleID)
    }

    fun initModelId(moduleID: Int) {
        FileUploadSdk.initModelID(moduleID)
    }

    fun cancelUploads() {
        FileUploader.getInstance().stopUpload()
    }


    /**
     * 上传文件
     *
     * @param filePath 文件本地路径
     * @param fileHashes 文件的标识
     */
    fun uploadFile(filePath: String, fileHashes: String) {
        FileUploader.getInstance().enqueueFile(filePath, fileHashes)
    }

    /**
     * @param filePath   文件本地路径
     * @param fileHashes 文件的标识
     * @param hasReadme  是否生成readme
     */
    fun uploadFileWithReadme(filePath: String, fileHashes: String, hasReadme: Boolean) {
        FileUploader.getInstance().enqueueFileWithReadme(filePath, fileHashes, hasReadme)
    }
}
