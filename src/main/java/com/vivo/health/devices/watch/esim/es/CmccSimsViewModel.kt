/*
 * Backs the CMCC SIM selection UI with a single StateFlow of CmccSimsUiState, which starts as an
 * empty SIM list and is updated from the repository's SIM stream. When a SIM is chosen,
 * provisioning first needs a connected watch and a passing environment check. That check queries
 * the VMS risk-monitor service, which is bound at construction and unbound in onCleared. The SIM
 * and the watch's EID and IMEI then go to the H5-URL use case, whose asynchronous GBA callback
 * becomes an H5Url or Error state.
 */
package com.vivo.health.devices.watch.esim.es

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.arch.lifecycle.ViewModel
import com.vivo.health.devices.utils.viewModelScope
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.CommonInit
import com.vivo.framework.devices.automation.WatchMockManager
import com.vivo.framework.utils.GsonTool
import com.vivo.framework.utils.SecureUtils
import com.vivo.health.utils.log.LogUtils
import com.vivo.vms.services.IRiskMonitorService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Package whose version envCheck reads; the risk-monitor service bound below uses the same package
 * name.
 */
internal val PACKAGE_VMS = "com.vivo.vms"

internal class CmccSimsViewModel : ViewModel() {

    companion object {
        val TAG = "CmccSimsViewModel"
        /**
         * When true, doProvision's callback logs each successful GBA result in full at debug
         * level.
         */
        val DEBUG = true

        //true:忽略环境检查
        private val DEBUG_IGNORE_ENV_CHECK = false

        /**
         * Strips "+86" or, failing that, a leading "86"; e.g. "+86123" and "86123" both become
         * "123", and other input is returned unchanged.
         */
        fun normalizePhoneNumber(phoneNumber: String): String {
            var p = phoneNumber
            // 移除可能的国家代码前缀，统一格式
            if (p.startsWith("+86")) {
                p = p.substring(3)
            } else if (p.startsWith("86")) {
                p = p.substring(2)
            }
            return p
        }

        /**
         * Reports root when any of the five check fields equals "1"; a null field counts as "0",
         * so an all-null result is not rooted. E.g. result0103 = "1" with the rest null returns
         * true.
         */
        fun isRootDevice(result: VmsResult.CheckResult): Boolean {
            if ("1".contentEquals(
                    result.result0005 ?: "0"
                )
            ) return true
            if ("1".contentEquals(
                    result.result0100 ?: "0"
                )
            ) return true
            if ("1".contentEquals(
                    result.result0103 ?: "0"
                )
            ) return true
            if ("1".contentEquals(
                    result.result0104 ?: "0"
                )
            ) return true
            if ("1".contentEquals(
                    result.result0106 ?: "0"
                )
            ) return true
            return false
        }
    }

    val application: Application = CommonInit.application

    /**
     * The use case reads from this repository; fetch calls addListener and onCleared calls
     * removeListener.
     */
    private val simInfoRepository = SimInfoRepository()

    val simInfosUsecase = GetCmccSimInfosUsecase(simInfoRepository)

    val provisionH5UrlUseCase = GetProvisionH5UrlUseCase()

    /**
     * The initial empty list means observers see SinInfos before the repository emits anything.
     */
    private val mutableUiState = MutableStateFlow<CmccSimsUiState>(CmccSimsUiState.SinInfos(emptyList()))
    val uiState: StateFlow<CmccSimsUiState> = mutableUiState.asStateFlow()

    // 存储风控监控服务
    private var riskMonitorService: IRiskMonitorService? = null
    /**
     * Kept so unbindRiskMonitorService can unbind; null means there is nothing to unbind.
     */
    private var serviceConnection: ServiceConnection? = null

    /**
     * fetch starts collecting first. The bind completes asynchronously, so riskMonitorService can
     * still be null when envCheck runs, and envCheck waits for it.
     */
    init {
        fetch()
        bindRiskMonitorService()
    }

    /**
     * Unbinds the VMS service, detaches the repository listener and cancels viewModelScope, so a
     * GBA callback arriving later launches a coroutine that never runs.
     */
    override fun onCleared() {
        super.onCleared()
        unbindRiskMonitorService()
        simInfoRepository.removeListener()
        viewModelScope.cancel()
    }

    /**
     * Binds by explicit component with BIND_AUTO_CREATE. The callbacks set riskMonitorService when
     * the binder arrives and clear it on disconnect, so envCheck sees null until a reconnect.
     */
    private fun bindRiskMonitorService() {
        val intent = Intent("com.vivo.intent.action.VMS_RISK_MONITOR_SERVICE")
        val component =
            ComponentName("com.vivo.vms", "com.vivo.vms.services.RiskMonitorService")
        intent.setComponent(component)
        val serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                LogUtils.d(
                    TAG,
                    "onServiceConnected() called with: name = $name, service = $service"
                )
                // Stub.asInterface wraps the raw binder in the AIDL interface that envCheck calls.
                riskMonitorService = IRiskMonitorService.Stub.asInterface(service)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                LogUtils.w(
                    TAG,
                    "onServiceDisconnected() called with: name = $name"
                )
                riskMonitorService = null
            }
        }
        this.serviceConnection = serviceConnection
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Stops with ERROR_DEVICE_NOT_CONNECTED when no watch info is available, or with the envCheck
     * error. Only then does it emit FetchingH5Url and start the GBA flow. onResult is not a
     * suspend function, so the callback launches a coroutine on IO to emit H5Url on NO_ERROR, or
     * ERROR_GBA carrying the whole GbaResult.
     */
    private suspend fun doProvision(simInfo: SimInfo) {
        LogUtils.d(TAG, "provision() called simInfo:$simInfo")
        val deviceInfo = OnlineDeviceManager.getDeviceInfo()
        if (deviceInfo == null) {
            mutableUiState.emit(CmccSimsUiState.Error(ProvisionError.ERROR_DEVICE_NOT_CONNECTED, ""))
            return
        }

        val error = envCheck()
        if (error != ProvisionError.NO_ERROR) {
            mutableUiState.emit(CmccSimsUiState.Error(error, ""))
            return
        }

        mutableUiState.emit(CmccSimsUiState.FetchingH5Url())

        //GBA开卡流程
        val callback = object : Callback {
            override fun onResult(gbaResult: GbaResult) {
                viewModelScope.launch(Dispatchers.IO) {
                    if (gbaResult.error == GBA_ERROR.NO_ERROR) {
                        if (DEBUG) {
                            LogUtils.d(TAG, "onResult() called with: result = $gbaResult")
                        }
                        mutableUiState.emit(CmccSimsUiState.H5Url(gbaResult.result))
                    } else {
                        LogUtils.w(TAG, "onResult() called with: result = $gbaResult")
                        mutableUiState.emit(CmccSimsUiState.Error(ProvisionError.ERROR_GBA, gbaResult))
                    }
                }
            }
        }

        LogUtils.d(
            TAG,
            "doProvision watch:${SecureUtils.desensitization(deviceInfo.macAddress)}"
        )
        provisionH5UrlUseCase.getProvisionH5Url(
            simInfo,
            deviceInfo.eid!!,
            deviceInfo.imei!!,
            callback
        )
    }

    /**
     * Returns the first failing check. A missing VMS (versionCode 0) or a version below 48 gives
     * ERROR_VMS_NOT_SUPPORT. A service still unbound after 5 s, a null answer or a result without
     * checkResult gives ERROR_VMS_SERVICE. A rooted verdict gives ERROR_ROOT; otherwise the result
     * is NO_ERROR. E.g. versionCode 47 stops at the first check.
     */
    suspend fun envCheck(): ProvisionError {
        var vmsVersionCode: Long
        //check vms version
        vmsVersionCode = try {
            val packageInfo =
                application.packageManager.getApplicationInfo(PACKAGE_VMS, 0)
            packageInfo?.longVersionCode ?: -1
        } catch (e: Exception) {
            LogUtils.w(TAG, "no app " + PACKAGE_VMS + " installed")
            0
        }
        if (vmsVersionCode < 48) {
            LogUtils.w(TAG, PACKAGE_VMS + " versionCode:" + vmsVersionCode)
            return ProvisionError.ERROR_VMS_NOT_SUPPORT
        } else {
            if (DEBUG_IGNORE_ENV_CHECK) {
                LogUtils.w(TAG, "DEBUG_IGNORE_ENV_CHECK:" + DEBUG_IGNORE_ENV_CHECK)
                return ProvisionError.NO_ERROR
            }

            // Polls every 100 ms. withTimeoutOrNull can only cancel at suspension points such as
            // yield, and it yields null after about 5000 ms if the binder never connected.
            val service = withTimeoutOrNull(5000) {
                //waiting init riskMonitorService
                while (riskMonitorService == null) {
                    yield()
                    WatchMockManager.sleep(100)
                }
                return@withTimeoutOrNull riskMonitorService
            }
            val op = "{\"syncGet \":\"true\"}"

            if (service == null) {
                LogUtils.w(TAG, "service:$service")
                return ProvisionError.ERROR_VMS_SERVICE
            }

            // A binder call into the VMS service; its JSON string answer is parsed into VmsResult
            // with Gson below.
            val result = service.queryRiskResult(
                CmccSimSelectorActivity.Companion.getRiskQueryKey(), op, null
            )
            if (result == null) {
                LogUtils.w(TAG, "result:$result")
                return ProvisionError.ERROR_VMS_SERVICE
            }
            LogUtils.d(TAG, "result:$result")
            val vmsResult = GsonTool.fromJson(
                result, (VmsResult::class.java)
            )
            val checkResult = vmsResult?.data?.checkResult
            if (checkResult == null) {
                LogUtils.w(TAG, "invalid vmsResult:$vmsResult")
                return ProvisionError.ERROR_VMS_SERVICE
            } else {
                if (isRootDevice(checkResult)) {
                    LogUtils.w(TAG, "root device. vmsResult:$vmsResult")
                    return ProvisionError.ERROR_ROOT
                }
            }
            return ProvisionError.NO_ERROR
        }
    }

    /**
     * Registers the repository listener and collects the SIM stream for the life of
     * viewModelScope. Each list replaces whatever state is current, including an Error or H5Url.
     * The loop re-reads the value until compareAndSet accepts the swap.
     */
    private fun fetch() {
        simInfoRepository.addListener()
        viewModelScope.launch {
            simInfosUsecase.observeCmccSimInfos().collect { simInfos ->
                while (true) {
                    val oldValue = mutableUiState.value
                    val newVal = CmccSimsUiState.SinInfos(simInfos)
                    if (mutableUiState.compareAndSet(oldValue, newVal)) {
                        break
                    }
                }
            }
        }
    }

    /**
     * Entry point for a chosen SIM; runs doProvision on IO so the package lookup and binder query
     * stay off the caller's thread.
     */
    fun provision(simInfo: SimInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            doProvision(simInfo)
        }
    }

    /**
     * Clearing the field after unbinding means a second call does nothing.
     */
    private fun unbindRiskMonitorService() {
        serviceConnection?.let { application.unbindService(it) }
        serviceConnection = null
    }

}
