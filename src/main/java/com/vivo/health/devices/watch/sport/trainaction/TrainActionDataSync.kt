/*
 * Syncs the user's training-action list between the local database, the cloud and the watch,
 * reporting progress to an optional listener. startSync checks login, then on an IO coroutine
 * throttles repeated calls and checks the network. It then takes one of two paths: pulling cloud
 * actions into the local store, or uploading local actions and afterwards pushing the local list
 * to the watch as JSON. The companion object supplies a bundled default list and the id mapping
 * between database beans and JSON beans.
 */
package com.vivo.health.devices.watch.sport.trainaction

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vivo.framework.CommonInit
import com.vivo.framework.bean.health.TrainActionBean
import com.vivo.framework.devices.DeviceModuleService
import com.vivo.framework.utils.NetUtils
import com.vivo.health.devices.watch.health.setting.trainaction.data.datasource.CloudActionSource
import com.vivo.health.devices.watch.health.setting.trainaction.data.datasource.LocalActionSource
import com.vivo.health.devices.watch.sport.message.TrainActionSyncRequest
import com.vivo.health.lib.ble.api.ErrorCode
import com.vivo.health.lib.ble.api.IResponseCallback
import com.vivo.health.lib.ble.api.message.Response
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.syncdata.model.TrainActionJsonBean
import com.vivo.health.utils.log.LogUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class TrainActionDataSync : IActionSyncTask {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Handles exceptions from both launched coroutines by logging them and reporting the message,
     * or "unknown" when it is null, as a failure. SupervisorJob keeps one failed coroutine from
     * cancelling the scope.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        LogUtils.e(TAG, "cloud sync error:${exception.message}", exception)
        listener?.onSyncFailed(exception.message ?: "unknown")
    }
    private val mAccountService: IAccountService? by lazy {
        ARouter.getInstance().navigation(IAccountService::class.java)
    }

    var listener: IActionSyncTask.IActionSyncListener? = null
        private set
    var localSource: LocalActionSource = LocalActionSource()
    var cloudSource: CloudActionSource = CloudActionSource()

    var lastSyncTime:Long = 0


    /**
     * Null is ignored so an existing listener is kept, which leaves clearListener as the only way
     * to drop it.
     */
    fun setListener(listener: IActionSyncTask.IActionSyncListener?) {
        if (listener != null) {
            this.listener = listener
        }
    }

    /** 开始同步
     * @param  isPullCloudData true-拉取云端数据存本地，false-上传本地数据到云端，最后再推送手表
     */
    fun startSync(isPullCloudData: Boolean) {
        LogUtils.d(TAG, "startSync isPullCloudData=$isPullCloudData")
        // A missing account service gives null here rather than false, so the sync still
        // continues.
        if (mAccountService?.isLogin() == false) {
            listener?.onSyncFailed("not login")
            return
        }

        scope.launch(exceptionHandler) {
            synchronized(this@TrainActionDataSync) {
                // A call within 1000 ms of the last accepted start is dropped with no listener
                // callback. For example, with starts at t=0 and t=600 ms, the second one returns
                // here. The lock makes this check and the update below atomic across concurrent
                // calls.
                if(System.currentTimeMillis() - lastSyncTime<1000){
                    return@launch
                }
                if (!NetUtils.isNetConnected()) {
                    LogUtils.d(TAG, "startSync, no internet")
                    listener?.onSyncFailed(
                        CommonInit.application.getString(com.vivo.health.framework.R.string.network_not_connect)
                    )
                    return@launch
                }
                // This is set only after the network check, so a start refused for lack of network
                // does not throttle the next attempt.
                lastSyncTime = System.currentTimeMillis()
            }
            listener?.onSyncStarted(isPullCloudData)
            if (isPullCloudData) {
                this@TrainActionDataSync.syncCloudData2Db()
            } else {
                this@TrainActionDataSync.uploadData()
            }
        }
    }

    /** 云端数据同步到本地数据库 */
    private fun syncCloudData2Db(){
        cloudSource.syncCloudActions { success, msg ->
            val cloudData: List<TrainActionBean> = cloudSource.getCloudActions()
            LogUtils.d(TAG, "cloudData =$cloudData")
            // An empty cloud list counts as failure even when success is true, so the local store
            // is never overwritten with nothing.
            if (success && cloudData.isNotEmpty()) {
                localSource.saveActions(cloudData)
                listener?.onSyncFinished(true)
            } else {
                listener?.onSyncFailed("syncCloudData2Db error =$msg")
            }
        }
    }

    /** 把本地数据推送并同步到手表 */
    private fun syncData2Watch() {
        val localDbData = localSource.getLocalActions()
        //本地为空，使用默认数据
        val sendData = if (localDbData.isNullOrEmpty()) getDefaultJsonActions() else localDbData.toJsonBeans()
        val jsonStr = Gson().toJson(sendData)
        LogUtils.d(TAG, "jsonStr:$jsonStr")
        val request = TrainActionSyncRequest()
        request.jsonData = jsonStr
        // The watch's reply and errors are only logged, and the listener has already received
        // onSyncFinished(false) before this send.
        DeviceModuleService.getInstance().sendMessage(request, object : IResponseCallback {
            override fun onResponse(response: Response?) {
                LogUtils.d(TAG, "syncData2Watch onResponse:$response")
            }

            override fun onError(errorCode: ErrorCode?) {
                LogUtils.e(TAG, "syncData2Watch onError:$errorCode")
            }
        })
    }

    fun clearListener() {
        listener = null
    }

    /**
     *上传手机本地数据到云端
     */
    private fun uploadData() {
        scope.launch(exceptionHandler){
            val localDbData = localSource.getUploadActions()
            LogUtils.d(TAG, "uploadData localDbData=$localDbData")
            // A null upload list ends the flow here with neither a finish nor a failure callback.
            localDbData?.let { uploadDataToCloud(it) }
        }
    }

    /** 上传数据到云服务 */
    private fun uploadDataToCloud(dataList:List<TrainActionBean>){
        cloudSource.uploadActions(dataList){isSuccess, msg->
            if (!isSuccess) {
                LogUtils.e(TAG, "upload data fail:$msg")
                listener?.onSyncFailed("upload_error")
                return@uploadActions
            }
            listener?.onSyncFinished(false)
            //同步手表
            syncData2Watch()
        }
    }

    companion object {
        private const val TAG = "TrainActionDataSync"

        fun getDefaultActions():List<TrainActionBean>{
            val jsonBeans = getDefaultJsonActions()
            return jsonBeans?.toBeans() ?: emptyList()
        }

        /**
         * Any failure while reading or parsing the raw resource is logged and yields null, which
         * getDefaultActions turns into an empty list.
         */
        private fun  getDefaultJsonActions(): List<TrainActionJsonBean>? {
            return try {
                // 读取本地默认的训练动作表
                val json = CommonInit.application.resources
                    .openRawResource(com.vivo.health.devices.R.raw.defefault_actions)
                    .bufferedReader().use {
                        it.readText()
                    }
                Gson().fromJson(json, object : TypeToken<List<TrainActionJsonBean>>() {}.type)
            }catch (e:Exception){
                LogUtils.e(TAG,e.message)
                return null
            }
        }

        /**
         * JSON ids are database ids plus one, so id 0 becomes 1. toBeans subtracts 1 again, which
         * makes the two conversions inverse for id and name.
         */
        fun List<TrainActionBean>.toJsonBeans() : List<TrainActionJsonBean> {
            return this.map {
                //给List里的元素做转换并返回新的List
                TrainActionJsonBean(it.id.toInt() + 1, it.actionName)
            }
        }
        fun List<TrainActionJsonBean>.toBeans():List<TrainActionBean>{
            return this.map {
                //给List里的元素做转换并返回新的List
                TrainActionBean((it.id - 1).toLong(), it.name, 0)
            }
        }
    }


}
