/*
 * Pulls logs from the connected watch, uploads them, and shows the returned code, with a separate
 * button to send a status-sync request to the watch. A tap on the get-log button starts
 * LogIWatchModulePrivate.testForSync on an IO thread. Its callbacks post progress and the upload
 * result back to the main thread, and the button stays disabled until a failure or the upload
 * result re-enables it. The last successful code is saved in SPUtil under logCodeKey and shown
 * again the next time the screen opens.
 */
package com.vivo.health.devices.watch.logwatch

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.vivo.health.devices.utils.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.utils.TextUtils
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.CommonInit
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.app.BaseApplication
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.framework.devices.iwatch.message.ApplePhoneSyncStatusRequestV2
import com.vivo.framework.devices.process.basic.devicemanager.DeviceManager
import com.vivo.framework.utils.SPUtil
import com.vivo.framework.utils.ThreadManager
import com.vivo.framework.utils.ToastUtil
import com.vivo.health.devices.R
import com.vivo.health.devices.databinding.ActivityIwatchLogBinding
import com.vivo.health.devices.watch.logwatch.iwatch.LogIWatchModulePrivate
import com.vivo.health.lib.ble.api.ErrorCode
import com.vivo.health.lib.ble.api.IBleClient
import com.vivo.health.lib.ble.api.IResponseCallback
import com.vivo.health.lib.ble.api.message.Message
import com.vivo.health.lib.ble.api.message.Response
import com.vivo.health.lib.debug.ChannelDebugControl
import com.vivo.health.lib.router.devices.ILogIWatchInterface
import com.vivo.health.utils.log.LogUtils
import kotlinx.coroutines.launch

@Route(path = "/device/watch/logwatch/DeviceIWatchLogActivity")
class IWatchLogActivity : BaseBlurActivity() {
    val binding by viewBinding(ActivityIwatchLogBinding::inflate)

    /**
     * onCreate reads this preference key and onUploadResult writes it, so the last code survives
     * restarts.
     */
    val logCodeKey = "iLogCodeKey"

    override fun getLayoutId(): Int {
        return R.layout.activity_iwatch_log
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        healthTitle.setTitle(R.string.watch_log)
        binding.title.visibility = View.GONE
        binding.progressText.visibility = View.GONE

        // An empty default means nothing has been stored, and the code view then keeps its layout
        // text.
        val lastCode = SPUtil.get(logCodeKey, "")
        if (!TextUtils.isEmpty(lastCode)) {
            // The prefix marks a remembered code, and copyCode copies the whole displayed text,
            // prefix included.
            binding.code.text = "lastCode: $lastCode"
        }
        binding.getLogBtn.setOnClickListener {
            startGetLog()
        }
        binding.copy.setOnClickListener{
            copyCode()
        }
        binding.sync.setOnClickListener {
            syncStatusWithDevice()
        }
    }

    private fun resetProgress() {
        binding.progressBar.setProgress(0)
        binding.progressText.visibility = View.GONE
    }

    fun copyCode() {
        // The check runs on the displayed text, not on the stored preference.
        if (TextUtils.isEmpty(binding.code.text)) {
            ToastUtil.showToast(
                this,
                CommonInit.application.resources.getString(R.string.watch_log_url_empty)
            )
            LogUtils.d(TAG, "code can not empty")
            return
        }
        val clipboard =
            BaseApplication.getInstance<BaseApplication>().getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("Label", binding.code.text.toString())
        clipboard.setPrimaryClip(clip)
        ToastUtil.showToast(
            this,
            CommonInit.application.resources.getString(R.string.device_log_copy_finish)
        )
    }

    fun doStatusSync(client: IBleClient) {
        val message: Message = ApplePhoneSyncStatusRequestV2()
        // The timeout is 15000 ms, which is 15 seconds, for the sync request.
        message.timeoutMs = 15000

        client.sendMessage(message, object : IResponseCallback {
            override fun onError(error: ErrorCode) {
                LogUtils.d(TAG, "onConnectionStateChange onError:$error")
                // UI writes from the BLE callbacks go through lifecycleScope rather than touching
                // the view directly inside the callback.
                lifecycleScope.launch {
                    binding.content.text = "onConnectionStateChange onError:$error"
                }
                val rec2 = "syncWatchState error:" + error
                // The error is also recorded in ChannelDebugControl under id 117.
                ChannelDebugControl.getInstance().record(117, rec2)
            }

            override fun onResponse(response: Response) {
                LogUtils.d(TAG, "onConnectionStateChange onResponse:$response")
                lifecycleScope.launch {
                    binding.content.text = response.toString()
                }
            }
        })
    }

    @SuppressLint("SetTextI18n", "DefaultLocale")
    fun updateProgressText(progress: Int, total: Int) {
        binding.progressText.visibility = View.VISIBLE
        // The unit is chosen from total using decimal steps, so progress always shares its unit.
        // For example, total 2500 with progress 1200 gives "1.2KB/2.5KB", and total 3400000 gives
        // megabytes.
        if (total < 1000) {
            binding.progressText.text = "${progress}B/${total}B"
        } else if (total < 1000000) {
            // String.format uses the default locale, so the decimal separator can differ between
            // devices.
            val totalKb = String.format("%.1f", total / 1000.0f)
            val progressKb = String.format("%.1f", progress / 1000.0f)
            binding.progressText.text = progressKb + "KB/" + totalKb + "KB"
        } else {
            val totalM = String.format("%.1f", total / 1000000.0f)
            val progressM = String.format("%.1f", progress / 1000000.0f)
            binding.progressText.text = progressM + "M/" + totalM + "M"
        }
    }

    fun startGetLog() {
        // The connection check happens before the button is disabled, so a tap while disconnected
        // leaves the button usable.
        if (!OnlineDeviceManager.isConnected()) {
            Toast.makeText(this, R.string.disconnected, Toast.LENGTH_LONG).show()
            return
        }
        binding.getLogBtn.isEnabled = false
        resetProgress()
        Toast.makeText(this, R.string.watch_log_get_click_text, Toast.LENGTH_LONG).show()
        // testForSync is called on the IO thread, and its Boolean is used after it returns.
        // Because its callbacks may run off the main thread, every view change is posted to the
        // main thread.
        ThreadManager.getInstance().postOnIo {
            val synced = LogIWatchModulePrivate.testForSync(object : ILogIWatchInterface {
                override fun onPullProgress(progress: Int, total: Int) {
                    ThreadManager.getInstance().postOnMainThread {
                        // Max is set before progress so the new progress is not clamped by a
                        // smaller, older max.
                        binding.progressBar.max = total
                        binding.progressBar.progress = progress
                        updateProgressText(progress, total)
                    }
                }

                override fun onUploadResult(isSuccess: Boolean, code: String?) {
                    if (isSuccess) {
                        // Only a successful, non-empty code is persisted. On failure, any returned
                        // code is still shown but not saved.
                        if (!TextUtils.isEmpty(code) && code != null) {
                            SPUtil.put(logCodeKey, code)
                        }
                    }
                    ThreadManager.getInstance().postOnMainThread {
                        // A null code clears the view. The button is re-enabled whether the upload
                        // succeeded or not.
                        binding.code.text = code ?: ""
                        binding.getLogBtn.isEnabled = true
                        Toast.makeText(
                            this@IWatchLogActivity,
                            getString(if (isSuccess) R.string.dial_save_success else R.string.dial_sync_watch_fail),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
            ThreadManager.getInstance().postOnMainThread {
                // When synced is true, the button stays disabled until onUploadResult re-enables
                // it.
                if (!synced) {
                    binding.getLogBtn.isEnabled = true
                }
                // This toast reports the pull outcome, separate from the upload-result toast, so
                // one run can show two toasts.
                val getLogResult = getString(if (synced) R.string.file_upload_successful else R.string.watch_log_error)
                Toast.makeText(
                    this,
                    getString(R.string.get_log_title) + getLogResult,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    fun syncStatusWithDevice() {
        // If there is no current device or connection, nothing happens and no message is shown.
        val deviceWatch = DeviceManager.getInstance().nowDevice
        deviceWatch?.let {
            it.connection?.let {
                val client = it.bleClient
                doStatusSync(client)
            }
        }
    }
}
