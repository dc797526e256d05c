/*
 * Adds CMCC-specific data to the watch's eSIM profile-list reply before handing it to the caller.
 * bleProfileQueryList sends the BLE query and passes any BleProfileQueryListResp to
 * handleProfileQueryResponse. That method changes the first CMCC ProfileBean in place. It fills a
 * missing phone number through GBA device-service queries against the phone's CMCC SIMs. It
 * derives activationState from the watch flag, the state saved in the account and the activation
 * server, and then sets unregistered. Saved states live in the account's watchEsimActivationStates
 * map under activationStateKey, and the GBA lookups block the calling thread through runBlocking.
 */
package com.vivo.health.devices.watch.euicc.business

import android.text.TextUtils
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.framework.network.NetworkManager
import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.framework.utils.GsonTool
import com.vivo.framework.utils.SecureUtils
import com.vivo.health.config.configCenter.AppConfigCenterAppModel
import com.vivo.health.devices.watch.esim.es.Callback
import com.vivo.health.devices.watch.esim.es.GBA_ERROR
import com.vivo.health.devices.watch.esim.es.GbaImpl
import com.vivo.health.devices.watch.esim.es.GbaResult
import com.vivo.health.devices.watch.esim.es.GetCmccSimInfosUsecase
import com.vivo.health.devices.watch.esim.es.GetManagerUrlUseCase
import com.vivo.health.devices.watch.esim.es.SimInfo
import com.vivo.health.devices.watch.esim.es.SimInfoRepository
import com.vivo.health.devices.watch.esim.es.cmcc
import com.vivo.health.devices.watch.esim.es.message.ESHybridResponse
import com.vivo.health.devices.watch.euicc.bean.ProfileBean
import com.vivo.health.devices.watch.euicc.bean.ProfileQueryListBean
import com.vivo.health.devices.watch.euicc.bean.UpdateProfileBean
import com.vivo.health.devices.watch.euicc.ble.request.BleProfileQueryListReq
import com.vivo.health.devices.watch.euicc.ble.request.BleProfileUpdateProfileReq
import com.vivo.health.devices.watch.euicc.ble.response.BleProfileQueryListResp
import com.vivo.health.devices.watch.euicc.server.ESimActivationInfoRequest
import com.vivo.health.devices.watch.euicc.server.ESimActivationInfoResponse
import com.vivo.health.devices.watch.euicc.server.api.ESimServerApi
import com.vivo.health.lib.ble.api.ErrorCode
import com.vivo.health.lib.ble.api.IMessageCallback
import com.vivo.health.lib.ble.api.message.Response
import com.vivo.health.lib.router.BusinessManager
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.account.UpdateAccountInfo
import com.vivo.health.utils.log.LogUtils
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.JvmField
import kotlinx.coroutines.runBlocking

class EsimBusinessKt {
    companion object {

        @JvmField
        var debugFlag: Boolean = false

        @JvmField
        var defaultState: String = "0"

        @JvmStatic
        val TAG: String = "EsimBusinessKt"


        /**
         * 查询手表 eSIM profile 列表，回调前补全中国移动 profile 的号码、激活状态和注册状态
         */
        @JvmStatic
        fun bleProfileQueryList(service: IDeviceModuleService,
                                appConfig: AppConfigCenterAppModel?,
                                req: BleProfileQueryListReq,
                                callback: IMessageCallback) {
            LogUtils.d(TAG, "bleProfileQueryList() called with: service = $service, req = $req, callback = $callback")
            // Only onResponse is intercepted; sent, timeout and error events go straight to the
            // caller's callback.
            service.sendMessage(req, object : IMessageCallback {
                override fun onSent() {
                    callback.onSent()
                }

                override fun onTimeout() {
                    callback.onTimeout()
                }

                override fun onError(error: ErrorCode?) {
                    callback.onError(error)
                }

                override fun onResponse(response: Response) {
                    // Failures while adding data are logged and swallowed, so the caller still
                    // receives the response, possibly with only some fields updated.
                    try {
                        if (response !is BleProfileQueryListResp) {
                            LogUtils.w(TAG, "response is not BleProfileQueryListResp")
                            callback.onResponse(response as BleProfileQueryListResp)
                            return
                        }
                        // Changes the ProfileBean objects held by the response, so the callback
                        // below sees the filled phone number, activationState and unregistered
                        // flag.
                        handleProfileQueryResponse(service, response, appConfig)
                    } catch (e: Exception) {
                        LogUtils.w(TAG, "handleResponse", e)
                    }
                    // Reached both after the profile is updated and after a caught exception, so
                    // the caller gets the response once the watch replies.
                    callback.onResponse(response)
                }
            })
        }

        private fun handleProfileQueryResponse(service: IDeviceModuleService,
                                               response: BleProfileQueryListResp,
                                               appConfig: AppConfigCenterAppModel?) {
            // Each guard returns without touching the profile, and the response is then forwarded
            // as the watch sent it.
            if(!OnlineDeviceManager.isConnected()){
                LogUtils.w(TAG, "not connected")
                return
            }
            val currentDeviceInfo = OnlineDeviceManager.getDeviceInfo()
            if (currentDeviceInfo == null) {
                LogUtils.w(TAG, "currentDeviceInfo null")
                return
            }
            val data = response.data as ProfileQueryListBean?
            if (!response.success() || data == null || data.profileList == null ||
                    data.profileList.size == 0) {
                LogUtils.w(TAG, "invalid data")
                return
            }

            val watchEid = currentDeviceInfo.eid
            val watchImei = currentDeviceInfo.imei
            val profiles = data.profileList

            // Only the first profile whose provider name is exactly "CMCC" is updated; other
            // profiles pass through untouched. Each profile checked up to the match is logged as
            // JSON.
            val profile = profiles.firstOrNull {
                try {
                    LogUtils.d(TAG, "rsp:" + GsonTool.toJson(it))
                } catch (ignored: Exception) {
                }
                "CMCC".contentEquals(it.serviceProviderName)
            }
            if (profile == null) {
                LogUtils.w(TAG, "no cmcc profile, ignore")
                return
            }
            val watchProfile = profile
            LogUtils.d(TAG, "watchProfile:$watchProfile")

            // Starts empty so a failing SIM lookup behaves like having no CMCC SIM:
            // resolvePhoneNumber then returns "" and getUnregisteredState returns false.
            var cmccSimInfos = emptyList<SimInfo>()
            try {
                cmccSimInfos = GetCmccSimInfosUsecase(SimInfoRepository()).getCmccSimInfos()
            } catch (e: Exception) {
                LogUtils.w(TAG, "filter number $e")
            }
            if (!cmccSimInfos.isNullOrEmpty()) {
                cmccSimInfos.forEach {
                    LogUtils.d(TAG, "cmcc sim info:" + SecureUtils.desensitization(it.phoneNumber))
                }
            } else {
                LogUtils.w(TAG, "no cmcc sim card")
            }

            // A number already reported by the watch is kept; only an empty one triggers the
            // per-SIM GBA lookup.
            if (TextUtils.isEmpty(watchProfile.phoneNumber)) {
                watchProfile.phoneNumber = resolvePhoneNumber(watchProfile,cmccSimInfos, watchEid, watchImei)
            }

            // A null config counts as disabled.
            val cmccActivationEnabled = appConfig?.cmccActivationEnabled ?: false
            LogUtils.d(TAG, "cmccActivationEnabled:$cmccActivationEnabled")
            LogUtils.d(TAG,"activationStateFromWatch:${watchProfile.activationStateFromWatch}")

            // Watch flag 1 marks the profile activated ("2") outright. It skips the saved-state,
            // server and forced checks, and no update is sent back to the watch.
            if (watchProfile.activationStateFromWatch == 1) {
                watchProfile.activationState = "2"
            } else {//not activated

                // With the config enabled, only a saved "2" is applied here, otherwise
                // activationState keeps the value it arrived with. With it disabled, the profile
                // is treated as activated.
                if (cmccActivationEnabled) {
                    val savedState = getSavedActivationState(watchProfile)
                    LogUtils.d(TAG,"saved state:$savedState")
                    if ("2".contentEquals(savedState)) {
                        watchProfile.activationState = "2"
                    }
                }else{
                    watchProfile.activationState = "2"
                }

                // This server check does not overwrite the saved "2" set above with "0". When a phone
                // number is present, any other server result replaces activationState.
                if (cmccActivationEnabled) {
                    updateActivationState(watchProfile, watchImei, watchEid)
                }

                // 强制激活
                if (watchProfile.activationStateFromWatch == 255
                        && !"2".contentEquals(watchProfile.activationState)) {
                    LogUtils.w(TAG, "force to STATE_ACTIVATED")
                    watchProfile.activationState = "2"
                }

                // When the profile ends up as "2" here, the watch gets an update request with
                // activationState 1, the same watch value the first branch treats as activated. It
                // is sent with a null callback, so its outcome is not observed.
                if ("2".contentEquals(watchProfile.activationState)) {
                    watchProfile.activationState = "2"
                    val req = BleProfileUpdateProfileReq()
                    val data = UpdateProfileBean()
                    data.activationState = 1
                    req.payload = data
                    service.sendMessage(req, null)
                }
            }

            // Runs for every profile that reaches this point, whatever its activation state, and
            // may block on a second GBA query.
            watchProfile.unregistered = getUnregisteredState(watchProfile, cmccSimInfos, watchEid, watchImei)
            LogUtils.d(TAG, "unregistered:" + watchProfile.unregistered)
        }

        /**
         * Needs the account service; without it the profile keeps whatever activationState the
         * caller set. It applies a saved "2", then queries the server when a phone number exists.
         * A non-"0" result is saved to the account.
         */
        private fun updateActivationState(watchProfile: ProfileBean, watchImei: String, watchEid: String) {
            val accountService = BusinessManager.getService<IAccountService>(IAccountService::class.java)
            if (accountService == null) {
                LogUtils.w(TAG, "accountService is null")
                return
            }
            // Read before the new state is stored; its watchEsimActivationStates map is what the
            // account update below sends.
            val accountInfo = accountService.getAccountInfo()

            val savedState = getSavedActivationState(watchProfile)
            LogUtils.d(TAG,"saved state:$savedState")
            if ("2".contentEquals(savedState)) {
                watchProfile.activationState = "2"
            }

            // Without a number the server cannot be queried, so only the saved state applies.
            if (TextUtils.isEmpty(watchProfile.phoneNumber)) {
                LogUtils.w(TAG, "phone number is empty")
                return
            }
            val newState = getActivationState(watchProfile.phoneNumber, watchImei, watchEid)
            // Example: saved "2" and server "0" keep "2"; saved "0" and server "0" set "0"; any
            // other server value, such as "1", replaces the state.
            if (!"0".contentEquals(newState) || !"2".contentEquals(savedState)) {
                watchProfile.activationState = newState
            }
            // A "0" result, which is also what getActivationState returns on error, is never
            // saved, so a stored "2" is not erased. Otherwise the state is stored under the ICCID
            // key and an account update carrying the states map is sent with the flag true.
            if (!"0".contentEquals(newState) && accountInfo != null) {
                LogUtils.d(TAG, "update account info activationState:" + watchProfile.activationState)
                accountService.updateEsimActivationState(activationStateKey(watchProfile), watchProfile.activationState)
                val accountInfo2 = UpdateAccountInfo()
                accountInfo2.create()
                accountInfo2.data.watchEsimActivationStates = accountInfo.watchEsimActivationStates
                accountService.updateAccount(accountService.getAccountInfo(), accountInfo2, true)
            }
        }

        /**
         * Builds the per-profile key into the account's activation-state map; profiles with the
         * same iccid share one entry.
         */
        fun activationStateKey(watchProfile: ProfileBean) : String{
            return "key_watchEsimActivationState_R_" + watchProfile.iccid
        }

        /**
         * state starts at "0" and only onSuccess replaces it, so errors leave "0". The function
         * returns right after subscribe. It returns the server's activeresult only if onSuccess
         * ran before subscribe returned; otherwise the caller gets "0".
         */
        fun getActivationState(number:String, watchImei: String, eid: String): String {
            var  state = "0"
            NetworkManager.getApiService(ESimServerApi::class.java)
                    .queryActivationInfo(ESimActivationInfoRequest().apply {
                        phonenumber = number
                        imei = watchImei
                        this.eid = eid
                        brandid = "vivo"
                    })
                    .singleOrError()
                    .subscribe(object : SingleObserver<BaseResponseEntity<ESimActivationInfoResponse>> {
                        override fun onSuccess(t: BaseResponseEntity<ESimActivationInfoResponse>) {
                            LogUtils.d(TAG, "onSuccess() called with: t = $t")
                            // activeresult is taken as the raw state string that
                            // handleProfileQueryResponse compares against "0" and "2".
                            state = t.data.activeresult
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onError(e: Throwable) {
                            LogUtils.w(TAG, "onError() called with: e = $e")
                        }

                    })
            LogUtils.d(TAG, "getActivationState() state:$state")
            return state
        }

        /**
         * Returns only "2" or "0". A missing service, account, map or key, and any stored value
         * other than "2", all give "0".
         */
        fun getSavedActivationState(watchProfile: ProfileBean): String {
            val accountService = BusinessManager.getService<IAccountService>(IAccountService::class.java)

            if (accountService != null) {
                val accountInfo = accountService.accountInfo
                LogUtils.d(TAG,"accountInfo:$accountInfo")
                if (accountInfo != null) {
                    val states = accountInfo.watchEsimActivationStates
                    if (states != null) {
                        val savedState = states[activationStateKey(watchProfile)]
                        LogUtils.d(TAG,"saved state:$savedState")
                        if ("2".contentEquals(savedState)) {
                            return "2"
                        }
                    }
                }
            }
            return "0"
        }

        /**
         * Returns "" for non-CMCC profiles or when no SIM passes cmcc(). Otherwise it tries the
         * CMCC SIMs in list order and returns the first non-empty number, so the second of two
         * SIMs is queried only if the first yields nothing.
         */
        fun resolvePhoneNumber(watchProfile: ProfileBean,sims: List<SimInfo>, watchEid: String, watchImei: String): String {
            if (!"CMCC".contentEquals(watchProfile.serviceProviderName)) {
                return ""
            }
            val cmccSims = sims.filter { it.cmcc() }
            if (cmccSims.isEmpty()) {
                LogUtils.w(TAG, "cmccSims is empty")
                return ""
            }

            for (simInfo in cmccSims) {
                val phoneNumber = getPhoneNumber(watchProfile, simInfo, watchEid, watchImei)
                if (!TextUtils.isEmpty(phoneNumber)) {
                    return phoneNumber
                }
            }
            return ""
        }

        /**
         * Blocks the calling thread in runBlocking until the nested GBA callback resumes the
         * continuation. fetchManagerUrl's result is not inspected, since getDeviceInfo2 starts
         * from its callback either way. Exceptions around the wait are swallowed, and the method
         * returns whatever phoneNumber holds, "" by default.
         */
        private fun getPhoneNumber(watchProfile: ProfileBean,sim: SimInfo, watchEid: String, watchImei: String): String {
            var phoneNumber = ""
            try {
                phoneNumber = runBlocking {
                    suspendCoroutine<String> {
                        GetManagerUrlUseCase().fetchManagerUrl(sim, watchEid, watchImei, object : Callback {
                            override fun onResult(result: GbaResult) {
                                LogUtils.d(TAG, "getDeviceInfo")
                                GbaImpl.getDeviceInfo2(object : Callback {
                                    override fun onResult(result: GbaResult) {
                                        LogUtils.d(TAG, "onResult() called with: result = $result")
                                        try {
                                            // Any GBA error leaves the number empty.
                                            if (GBA_ERROR.NO_ERROR == result.error) {

                                                // Only the GetDevServInfo reply is used; if it is
                                                // absent the number stays empty.
                                                val response = (result.extra as List<ESHybridResponse>).firstOrNull {
                                                    "GetDevServInfo".contentEquals(it.ReqName)
                                                }
                                                if(response == null){
                                                    LogUtils.d(TAG, "response:$response")
                                                }else{
                                                    // A primary-device status of "Nobinding" means no
                                                    // number is taken from this SIM.
                                                    if ("Nobinding".contentEquals(response.MultiSIMServiceInfo?.PrimaryDevice?.ServStatus)) {
                                                        LogUtils.w(TAG, "not STATUS_NO_BINDING")
                                                    }else{
                                                        val pairedDevices = response.MultiSIMServiceInfo?.PairedDeviceList
                                                        if (pairedDevices == null || pairedDevices.isEmpty()) {
                                                            LogUtils.w(TAG, "pairedDevices:$pairedDevices")
                                                        }else{
                                                            pairedDevices.forEach {
                                                                // A paired device whose ICCID equals the normalized
                                                                // profile ICCID links this SIM to the watch profile,
                                                                // so the SIM's own number is used. Several matches
                                                                // all assign the same number.
                                                                if((it.ICCID).contentEquals(ProfileBean.normalizedIccid(watchProfile.iccid))){
                                                                    phoneNumber = sim.phoneNumber
                                                                    LogUtils.d(TAG, "phoneNumber:" + SecureUtils.desensitization(phoneNumber))
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                LogUtils.w(TAG, "onResult() called with: result = $result")
                                            }
                                        } finally {
                                            // Resuming in finally releases the blocked thread even
                                            // when the cast or parsing throws, with whatever
                                            // number was found so far.
                                            it.resume(phoneNumber)
                                        }
                                    }
                                })
                            }
                        })
                    }
                }
            } catch (ignored: Exception) {
            }
            return phoneNumber
        }

        // 未注册
        fun getUnregisteredState(watchProfile: ProfileBean,simInfos: List<SimInfo>, watchEid: String, watchImei: String): Boolean {
            if (!"CMCC".contentEquals(watchProfile.serviceProviderName)) {
                return false
            }
            val cmccSims = simInfos.filter { it.cmcc() }
            if (cmccSims.isEmpty()) {
                LogUtils.d("getUnregisteredState","no cmcc sim")
                return false
            }
            // The SIM is picked by exact equality with the profile's number, which
            // resolvePhoneNumber may have filled from that same SIM.
            val matchedSim = cmccSims.firstOrNull { it.phoneNumber.contentEquals(watchProfile.phoneNumber) }
            if (matchedSim == null) {
                LogUtils.d(TAG, "matchedSim is null")
                return false
            }
            var unregistered = false
            try {
                // Uses the same blocking pattern as getPhoneNumber, but here a failed or missing
                // reply counts as registered (false).
                unregistered = runBlocking {
                    suspendCoroutine<Boolean> { continuation ->
                        GetManagerUrlUseCase().fetchManagerUrl(matchedSim, watchEid, watchImei, object : Callback {
                            override fun onResult(result: GbaResult) {
                                LogUtils.d(TAG, "getDeviceInfo")
                                GbaImpl.getDeviceInfo2(object : Callback {
                                    override fun onResult(result: GbaResult) {
                                        LogUtils.d(TAG, "onResult() called with: result = $result")
                                        try {
                                            if (GBA_ERROR.NO_ERROR == result.error) {
                                                val response = (result.extra as List<ESHybridResponse>).firstOrNull {
                                                    "GetDevServInfo".contentEquals(it.ReqName)
                                                }
                                                if(response == null){
                                                    LogUtils.d(TAG, "response:$response")
                                                }else{
                                                    val servStatus = response.MultiSIMServiceInfo?.PrimaryDevice?.ServStatus

                                                    // Unlike getPhoneNumber, where "Nobinding" yields no
                                                    // number, here it is the case that marks the profile
                                                    // unregistered.
                                                    if ("Nobinding".contentEquals(servStatus)) {
                                                        LogUtils.d(TAG, "not STATUS_NO_BINDING")
                                                        unregistered = true
                                                    } else {
                                                        val pairedDevices = response.MultiSIMServiceInfo?.PairedDeviceList
                                                        // A bound primary device with no paired devices also
                                                        // counts as unregistered. A non-empty paired list
                                                        // leaves false without checking ICCIDs.
                                                        if(pairedDevices == null || pairedDevices.isEmpty()){
                                                            LogUtils.d(TAG, "pairedDevices:$pairedDevices")
                                                            unregistered = true
                                                        }
                                                    }
                                                }
                                            } else {
                                                LogUtils.w(TAG, "onResult() called with: result = $result")
                                            }
                                        } finally {
                                            // Resumes with the value computed so far, so the
                                            // blocked caller gets a result once this callback
                                            // runs.
                                            continuation.resume(unregistered)
                                        }
                                    }
                                })
                            }
                        })
                    }
                }
            } catch (ignored: Exception) {
            }
            return unregistered
        }
    }
}
