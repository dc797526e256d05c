/*
 * Shows or hides a tip TextView that reports the state of a heart-rate device during a sport
 * session. checkConnectState first registers heart-rate and sport-action listeners. It then
 * derives an initial state from the pause status, device presence, Bluetooth, the isVHomeSupport
 * check and the delegate's request state. Afterwards the listeners push new states as heart rates,
 * errors or stop events arrive. Every path ends in updateTips, which records the state in
 * connectState and posts the visible change to the view; destroy clears both listeners.
 */
package com.vivo.health.v2.widget

import android.view.View
import android.widget.TextView
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.sportdevice.HeartRateBean
import com.vivo.framework.sportdevice.SportDeviceHeartRateDelegate
import com.vivo.framework.sportdevice.SportDeviceManager
import com.vivo.framework.sportdevice.SportHeartRateRecordManager
import com.vivo.framework.utils.LogUtils
import com.vivo.health.sport.R
import com.vivo.health.v2.manager.SportManager

/**
 * desc  : 设备连接Widget提示
 */
class DeviceConnectStateWidget(private val tvTips: TextView) {

    /**
     * May be null; every use goes through safe calls.
     */
    private val deviceManager = SportDeviceManager.getInstance()

    /**
     * Last state passed to updateTips; onSportStop reads it so that it hides the tip only while
     * the tip shows connected.
     */
    private var connectState = CODE_DEVICE_NONE

    private fun isBluetoothEnabled(): Boolean {
        return OnlineDeviceManager.isBluetoothEnabled()
    }

    /**
     * 检测设备连接状态并更新提示
     */
    fun checkConnectState() {
        // Listeners are bound on every call, including when the sport is paused.
        bindListeners()
        val isPaused = SportManager.isPaused()
        // While the sport is paused, the tip is hidden whatever the device state.
        if (isPaused) {
            LogUtils.i(TAG, "init1 ${isPaused}")
            updateTips(CODE_DEVICE_CONNECT_NONE)
        } else {
            // A null result covers a missing manager, device or delegate, and all of these are
            // treated as no device.
            val state =
                deviceManager?.connectedDevice?.heartRateDelegate?.requestState //null说明没有设备
            if (state == null) {
                LogUtils.i(TAG, "init2 state is null")
                updateTips(CODE_DEVICE_NONE)
            } else if (!isBluetoothEnabled()) {
                updateTips(CODE_DEVICE_BLUETOOTH)
            }else{
                // With this code, updateTips only records the state and leaves the current text
                // and visibility as they are.
                if (!SportDeviceManager.isVHomeSupport()) {
                    updateTips(CODE_DEVICE_ERROR_VIVO_HOME_SUPPORT_ERROR)
                } else {
                    when (state) {
                        SportDeviceHeartRateDelegate.RequestState.STOPPED_BY_NORMAL,
                        SportDeviceHeartRateDelegate.RequestState.DESTROYED -> updateTips(
                            CODE_DEVICE_NONE
                        )
                        SportDeviceHeartRateDelegate.RequestState.GETTING_HEART_RATE,
                        SportDeviceHeartRateDelegate.RequestState.STOPPED_BY_ERROR -> {
                            // A null or non-zero errorCode shows the connected tip, and only
                            // exactly 0 hides it. For example, STOPPED_BY_ERROR with errorCode -3
                            // shows connected.
                            val errorCode =
                                deviceManager?.connectedDevice?.heartRateDelegate?.errorCode
                            //errorCode不为0时显示已连接
                            if (errorCode == null || errorCode != 0) {
                                updateTips(CODE_DEVICE_CONNECTED)
                                LogUtils.i(TAG, "init3 ${errorCode}")
                                return
                            }

                            updateTips(CODE_DEVICE_NONE)
                        }
                        else -> {
                            updateTips(CODE_DEVICE_NONE)
                        }
                    }
                }
            }
        }
    }


    private fun bindListeners() {
        //监听手环状态
        SportManager.getHeartRateManager()?.setHeartRateBinder(object : SportDeviceHeartRateDelegate.OnHeartRateBinder() {

            override fun onHeartRateChanged(bean: HeartRateBean) {
                LogUtils.i(TAG, "onGetRate $bean")
                updateTips(CODE_DEVICE_CONNECTED)
            }

            //onError 这个回调错误是当前运动状态的异常情况
            override fun onError(errorCode: Int, msg: String) {
                LogUtils.i(TAG, "onError $errorCode, " + msg)

                //+蓝牙状态
                if (!isBluetoothEnabled()) {
                    updateTips(CODE_DEVICE_BLUETOOTH)
                } else {
                    when (errorCode) {
                        -9 -> updateTips(
                            CODE_DEVICE_ERROR_FIRMWARE_UPGRADE
                        )
                        -8 -> updateTips(
                            CODE_DEVICE_ERROR_FIRMWARE_UPGRADE
                        )
                        else -> updateTips(CODE_DEVICE_ERROR)
                    }
                }
            }
        })


        //监听运动状态
        heartRateManager?.setOnSportActionListener(object : SportHeartRateRecordManager.DefaultOnSportActionListener() {

            override fun onSportStop() {
                super.onSportStop()
                // Only a connected tip is hidden on stop; Bluetooth and error tips stay.
                if (connectState == CODE_DEVICE_CONNECTED) {
                    updateTips(CODE_DEVICE_CONNECT_NONE)
                }
            }

        })

    }


    /**
     * Takes a View visibility constant and applies it on the caller's thread, unlike the posted
     * changes in updateTips.
     */
    fun setTipVisibility(visibility: Int){
        tvTips.visibility = visibility
    }

    /**
     * connectState is set at once, while each visible change is posted to the TextView, so
     * callbacks on other threads touch the view only on its own thread.
     */
    private fun updateTips(connectState: Int) {
        this.connectState = connectState
        when (this.connectState) {
            CODE_DEVICE_CONNECTED -> {
                tvTips.post {
                    setTipVisibility(View.VISIBLE)
                    tvTips.text = tvTips.resources.getString(R.string.tips_device_connected)
                }
            }
            CODE_DEVICE_BLUETOOTH -> {
                tvTips.post {
                    setTipVisibility(View.VISIBLE)
                    tvTips.text = tvTips.resources.getString(R.string.tips_device_error_bluetooth_disable)
                }
            }
            CODE_DEVICE_ERROR -> {
                tvTips.post {
                    setTipVisibility(View.VISIBLE)
                    tvTips.text = tvTips.resources.getString(R.string.tips_device_error_other)
                }
            }
            CODE_DEVICE_ERROR_FIRMWARE_UPGRADE -> {
                tvTips.post {
                    setTipVisibility(View.VISIBLE)
                    tvTips.text = tvTips.resources.getString(R.string.tips_device_error_firmware)
                }
            }
            CODE_DEVICE_ERROR_VIVO_HOME_SUPPORT_ERROR -> {
                //不更新提示
            }
            // Both no-device codes hide the tip and leave its text unchanged.
            CODE_DEVICE_NONE, CODE_DEVICE_CONNECT_NONE -> {
                tvTips.post {
                    setTipVisibility(View.GONE)
                }
            }
        }
    }

    fun destroy() {
        // Each call looks the manager up again rather than using the cached heartRateManager.
        SportManager.getHeartRateManager()?.setHeartRateBinder(null)
        SportManager.getHeartRateManager()?.setOnSportActionListener(null)
        LogUtils.i(TAG, "destroy")
    }

    companion object {
        private val TAG = "vz-" + DeviceConnectStateWidget::class.java.simpleName

        private const val CODE_DEVICE_CONNECTED = 1

        private const val CODE_DEVICE_NONE = 3

        private const val CODE_DEVICE_ERROR = 5

        private const val CODE_DEVICE_ERROR_VIVO_HOME_SUPPORT_ERROR = 6

        /**
         * Shares the value -8 with one of the onError codes that maps to it; the other codes are
         * arbitrary distinct numbers.
         */
        private const val CODE_DEVICE_ERROR_FIRMWARE_UPGRADE = -8

        /**
         *  没有连接的时候特殊处理,不出现任何提示
         */
        private const val CODE_DEVICE_CONNECT_NONE = 2
        /**
         *  蓝牙未开启
         */
        private const val CODE_DEVICE_BLUETOOTH = 4

    }

    /**
     * Resolved on first access, which happens inside bindListeners.
     */
    private val heartRateManager by lazy { SportManager.getHeartRateManager() }
}
