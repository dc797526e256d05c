/*
 * Checks whether the vPlayer native library at version 0.0.1 is usable and, when it is not, leads
 * the user through downloading it with dialogs. checkSoDownload is the entry point: from the lib
 * loader's state it tells the listener at once, loads the present library, or shows a remind
 * dialog with the total download size. Confirming there opens a progress dialog and starts a load
 * whose callback updates the bar and notifies the listener given to setListener. The dialogs,
 * progress views and listener are mutable fields shared across these steps.
 */
package com.vivo.health.course.player

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import com.torviria.widget.dialog.VDialog
import com.vivo.framework.CommonInit
import com.vivo.framework.analyze.HealthDataErrorReporter
import com.vivo.framework.dynamiclib.Error
import com.vivo.framework.dynamiclib.Factory
import com.vivo.framework.dynamiclib.ILoadProgressCallback
import com.vivo.framework.utils.ICUFormatUtils
import com.vivo.framework.utils.NetUtils
import com.vivo.framework.utils.NightModeSettings
import com.vivo.health.course.R
import com.vivo.health.course.utils.CourseUtils
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.widget.HealthProgressBar
import com.vivo.health.widget.HealthTextView
import manager.DialogManager

class VPlayerSoDownload(val activity: Activity) {
    val tag = "VPlayerSoDownload"

    /**
     * onHasDownload comes from the needsUpdate branch and after a finished download.
     * onSoDownloadSuccess comes only from the direct load, onNetDisConnected from confirming while
     * offline, and onSoDownloadFail from load errors other than CANCEL_ERROR.
     */
    interface ISoDownloadListener {
        fun onHasDownload()
        fun onSoDownloadSuccess()
        fun onNetDisConnected()
        fun onSoDownloadFail()
    }

    private var remindDialog: Dialog? = null
    private var progressDialog: Dialog? = null
    private var progressBar: HealthProgressBar? = null
    private var progressText: HealthTextView? = null
    private var listener: ISoDownloadListener? = null
    /**
     * Assigned only when the user confirms the download, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadProgressCallback: ILoadProgressCallback

    fun setListener(listener: ISoDownloadListener) {
        this.listener = listener
    }

    /**
     * Keeps the layout's progress bar and text in fields so the load callback can update them
     * later. The cancel button routes to onCancelClick.
     */
    private fun showDownloadDialog() {
        val dialogView = View.inflate(activity, R.layout.dialog_so_downloading, null)
        val progressDialogParam = DialogManager.DialogParameters(activity)
            .setDialogType(-1)
            .setTitle(R.string.fitness_downloading)
            .setNegativeButton(R.string.common_cancel)
            .setOnButtonClickListener { _: DialogInterface, i: Int ->
                onCancelClick(i)
            }
            .setView(dialogView)

        progressBar = dialogView.findViewById(R.id.pbProgress)
        progressText = dialogView.findViewById<HealthTextView>(R.id.tvLoadProgress).apply {
            setTextColor(context.getColor(R.color.color_dial_horizon))
        }

        // The callbacks treat progress 100 as completion, so the bar's maximum matches that scale.
        progressBar?.max = 100
        NightModeSettings.forbidNightMode(progressBar, 0)
        progressDialog = DialogManager.getVivoDialog(progressDialogParam).also {
            NightModeSettings.forbidNightMode(progressBar, 0)
            // Back press cannot cancel it, so it closes only through its button or a dismiss from
            // the load callbacks.
            it?.setCancelable(false)
            it?.show()
        }
    }

    /**
     * Only the negative button does anything; it asks the lib loader to unload vPlayer 0.0.1.
     */
    private fun onCancelClick(i: Int) {
        if (i == DialogInterface.BUTTON_NEGATIVE) {
            Factory.getLibLoader(CommonInit.application)
                .unload("vPlayer", "0.0.1")
        }
    }

    private fun showSoLoadRemindDialog() {
        // Prevents stacking a second remind dialog when a check or a load error calls this again
        // while one is already shown.
        if (remindDialog?.isShowing == true) {
            return
        }
        val libInfo = Factory.getLibLoader(CommonInit.application)
            .getLibInfo("vPlayer", "0.0.1")

        LogUtils.d(tag, "showSoLoadRemindDialog libInfo=$libInfo")
        if (libInfo != null) {
            // Sums the size of every so file for the message, e.g. files of 3 MB and 2 MB give 5
            // MB, then formatted by CourseUtils.formatSize.
            var size = 0L
            for (i in 0 until libInfo.soFiles.size) {
                size += libInfo.soFiles[i].fileSize
            }
            val content = activity.getString(
                R.string.video_so_download_content,
                CourseUtils.formatSize(size)
            )

            val dialogParams = DialogManager.DialogParameters(activity)
                .setTitle(R.string.yoga_player_so_download)
                .setPositiveButton(R.string.device_watch_dial_shop_download)
                .setMessage(content)
                .setNegativeButton(R.string.common_cancel)
                .setOnButtonClickListener { dialog: DialogInterface, i: Int ->
                    onRemindDialogClick(dialog, i)
                }
            remindDialog = DialogManager.getVivoDialog(dialogParams)
            // Back press cannot cancel it, so the user must choose a button, and
            // onRemindDialogClick handles what follows.
            remindDialog?.setCancelable(false)
            remindDialog?.show()
        } else {
            // Without library info, no dialog appears and no listener callback fires, so the
            // caller gets no answer.
            LogUtils.w(tag, "libInfo is null")
        }
    }

    /**
     * The needsUpdate check runs first, so when it returns true, isLoaded is never consulted.
     */
    fun checkSoDownload() {
        LogUtils.d(tag, "startPlayCheckSoDownload")
        if (Factory.getLibLoader(activity.application)
                .needsUpdate("vPlayer", "0.0.1")) {
            LogUtils.d(tag, "isLibLoaded")
            listener?.onHasDownload()
        } else if (Factory.getLibLoader(CommonInit.application)
                .isLoaded("vPlayer", "0.0.1")) {
            LogUtils.d(tag, "isLibDownloaded")
            // The library is already present, so it loads directly. An error falls back to the
            // remind dialog.
            Factory.getLibLoader(CommonInit.application)
                .load("vPlayer", "0.0.1", object : ILoadProgressCallback {
                    override fun onError(error: Error) {
                        LogUtils.w(tag, "loadLib error$error")
                        showSoLoadRemindDialog()
                    }

                    override fun onProgress(progress: Int) {
                        if (progress == 100) {
                            listener?.onSoDownloadSuccess()
                            // Dismiss has an effect only if a download dialog was opened earlier
                            // on this instance.
                            progressDialog?.dismiss()
                        }
                    }
                })
        } else {
            showSoLoadRemindDialog()
        }
    }

    /**
     * Callbacks that arrive after this notify no one.
     */
    fun clearListener() {
        listener = null
    }

    private fun onRemindDialogClick(dialog: DialogInterface, i: Int) {
        when (i) {
            DialogInterface.BUTTON_POSITIVE -> {
                // A download starts only when the network is connected. The VDialog flag is set to
                // true here and to false in the offline branch.
                if (NetUtils.isNetConnected()) {
                    (remindDialog as? VDialog)?.setDialogDismissible(true)
                    showDownloadDialog()
                    loadProgressCallback = object : ILoadProgressCallback {
                        override fun onError(error: Error) {
                            // Every error is reported, but CANCEL_ERROR is not passed on as
                            // onSoDownloadFail.
                            HealthDataErrorReporter.reportLibLoadError(error.name)
                            if (error != Error.CANCEL_ERROR) {
                                listener?.onSoDownloadFail()
                            }

                            progressDialog?.dismiss()
                        }

                        override fun onProgress(progress: Int) {
                            // Posted to the UI thread because it changes views. For example,
                            // progress 42 shows 42 through unit_percent and sets the bar to 42.
                            activity.runOnUiThread {
                                progressText?.text = activity.getString(
                                    R.string.unit_percent,
                                    ICUFormatUtils.getFormatNumber(progress)
                                )
                                progressBar?.setProgress(progress)
                                if (progress == 100) {
                                    if (progressBar != null) {
                                        // At 100, the listener call and dismiss wait 100 ms on the
                                        // bar, giving the full bar a chance to draw. With no bar,
                                        // they run at once.
                                        progressBar?.postDelayed({
                                            listener?.onHasDownload()
                                            progressDialog?.dismiss()
                                        }, 100)
                                    } else {
                                        listener?.onHasDownload()
                                        progressDialog?.dismiss()
                                    }
                                }
                            }
                        }
                    }
                    Factory.getLibLoader(CommonInit.application)
                        .load("vPlayer", "0.0.1", loadProgressCallback)
                } else {
                    (remindDialog as? VDialog)?.setDialogDismissible(false)
                    // When offline, no download starts and only the listener is told.
                    listener?.onNetDisConnected()
                }
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                (remindDialog as? VDialog)?.setDialogDismissible(true)
                // Cancel only closes the remind dialog, and no listener callback fires.
                dialog.dismiss()
            }
        }
    }
}
