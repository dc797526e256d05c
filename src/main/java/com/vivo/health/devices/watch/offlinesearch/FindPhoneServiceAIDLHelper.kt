/*
 * Binds to an external find-phone service over AIDL and forwards watch requests to it as Bundles.
 * bindService must run first; the ServiceConnection callbacks then set or clear the shared aidl
 * reference and the bound flag. Each request method reads aidl once into a local and sends nothing
 * when it is null. Each request puts a "method" string into a Bundle, in most cases on top of
 * device and account fields, and passes it with the caller's callback to S6. Replies come back
 * only through that callback, and unBindService releases the connection.
 */
package com.vivo.health.devices.watch.offlinesearch

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.findphone.aidl.IFindPhoneAidlCallBack
import com.vivo.findphone.aidl.IFindPhoneFunctionAidl
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.utils.log.LogUtils

object FindPhoneServiceAIDLHelper {
    private const val TAG = "OfflineSearchModule-FindPhoneServiceAIDLHelper"

    /**
     * Set only in onServiceConnected and cleared on disconnect or binding death; while it is null,
     * every request is dropped.
     */
    private var aidl: IFindPhoneFunctionAidl? = null
    /**
     * Prevents a second bind and an unbind when nothing is bound; it is set both after bindService
     * returns and again on connection.
     */
    private var bound: Boolean = false
    fun bindService(context: Context) {
        LogUtils.d(TAG, "bindService")
        // bound turns true as soon as bindService returns, before any connection exists; if
        // bindService throws, bound stays false, so a later call can retry.
        if (!bound) {
            val intent = Intent("com.vivo.findphone.services.FindPhoneAidlService")
            intent.setPackage("com.vivo.findphone")
            try {
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                bound = true
            } catch (e: Exception) {
                LogUtils.e(TAG, "bindService error " + e.message)
            }
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
            LogUtils.d(TAG, "onServiceConnected")
            // If asInterface yields null, the failure is only logged, bound is still set, and
            // requests keep being skipped until a reconnect.
            aidl = IFindPhoneFunctionAidl.Stub.asInterface(iBinder)
            if (aidl == null) {
                LogUtils.e(TAG, "onServiceConnected failed to asInterface")
            }
            bound = true
        }

        override fun onServiceDisconnected(className: ComponentName) {
            LogUtils.d(TAG, "onServiceDisconnected")
            aidl = null
            bound = false
        }

        override fun onBindingDied(name: ComponentName?) {
            LogUtils.d(TAG, "onBindingDied")
            super.onBindingDied(name)
            aidl = null
            bound = false
        }
    }

    /**
     * Shared request fields: deviceType is fixed, deviceId holds the MAC, deviceSn holds
     * OnlineDeviceManager's device id, and openId comes from the account service, looked up
     * through ARouter on every call.
     */
    private fun buildDeviceBundle():Bundle{
        val deviceInfo = Bundle()
        deviceInfo.putInt("deviceType", 3)
        deviceInfo.putString("deviceId", OnlineDeviceManager.getDeviceMac())
        deviceInfo.putString("deviceSn", OnlineDeviceManager.getDeviceId())
        deviceInfo.putString("openId", ARouter.getInstance().navigation(IAccountService::class.java).openId)
        return deviceInfo
    }

    //查询是否有E2E设备
    fun queryE2EStatus(findPhoneAidlCallBack: IFindPhoneAidlCallBack) : Boolean{
        LogUtils.d(TAG, "getE2EStatus")
        // Returns true only when S6 was called without throwing; the actual E2E answer arrives
        // later through the callback. This Bundle carries just the method name, without device
        // fields.
        val curAidl = aidl

        if (curAidl != null) {
            val data = Bundle()
            data.putString("method", "hasE2EDevice")
            try{
                curAidl.S6(data, findPhoneAidlCallBack)
                return true
            }catch (e : Exception){
                LogUtils.e(TAG, "getE2EStatus error " + e.message)
            }
        }
        return false
    }

    fun getEid(findPhoneAidlCallBack: IFindPhoneAidlCallBack, eidLength: Int = 0) {
        LogUtils.d(TAG, "getEid")
        val curAidl = aidl
        val data = buildDeviceBundle()
        var len = eidLength
        data.putString("method", "getIotEid")

        // Clamps the requested length: zero or below becomes 50, and 169 or above becomes 169; for
        // example 0 → 50, 200 → 169, and 100 stays 100.
        if (len <= 0) {
            len = 50
        } else if (len >= 169) {
            len = 169
        }
        data.putInt("eidLength", len)
        LogUtils.d(TAG, "getEid:$data")
        // A null aidl is logged here, and the request is then skipped below without any result
        // reaching the caller.
        if(curAidl == null){
            LogUtils.e(TAG, "getEid: aidl is null")
        }

        if (curAidl != null) {
            try {
                curAidl.S6(data, findPhoneAidlCallBack)
            } catch (e: Exception) {
                LogUtils.e(TAG, "getEid error " + e.message)
            }
        }
    }

    fun syncIotEidUpdateResult(eid: String, code: Int,findPhoneAidlCallBack: IFindPhoneAidlCallBack) {
        LogUtils.d(TAG, "syncIotEidUpdateResult")
        val curAidl: IFindPhoneFunctionAidl? = aidl
        // The eid and result code are sent together with the device fields; nothing is sent while
        // unbound.
        if (curAidl != null) {
            val bundle = buildDeviceBundle()
            bundle.putString("method", "syncIotEidUpdateResult")
            bundle.putInt("code", code)
            bundle.putString("eid", eid)
            try {
                curAidl.S6(bundle, findPhoneAidlCallBack)
            } catch (e: Exception) {
                LogUtils.e(TAG, "syncIotEidUpdateResult error " + e.message)
            }
        }
    }

    //同步手表查找网络状态
    fun syncWatchFindNetworkStatus(findPhoneAidlCallBack: IFindPhoneAidlCallBack, status: Int) {
        LogUtils.d(TAG, "syncWatchFindNetworkStatus:$status")
        // The status value is forwarded unchanged next to the device fields, and the full Bundle
        // is logged first.
        val curAidl: IFindPhoneFunctionAidl? = aidl
        if (curAidl != null) {
            val bundle = buildDeviceBundle()
            bundle.putString("method", "syncWatchFindNetworkStatus")
            bundle.putInt("status", status)
            LogUtils.d(TAG, "syncWatchFindNetworkStatus,bundle:$bundle")
            try {
                curAidl.S6(bundle, findPhoneAidlCallBack)
            } catch (e: Exception) {
                LogUtils.e(TAG, "syncWatchFindNetworkStatus error " + e.message)
            }
        }
    }

    fun unBindService(context: Context) {
        LogUtils.d(TAG, "unBindService")
        try {
            // unbindService runs only while bound, and the flag is reset only if that call does
            // not throw.
            if (bound) {
                context.unbindService(serviceConnection)
                bound = false
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "unBindService error" + e.message)
        }
    }
}
