/*
 * Checks whether the picture-crop native library and its AI models are already present, and if
 * not, asks the user before downloading them. startPictureCropCheckAllDownload checks the library
 * first, and both of that check's outcomes go on to the model check. When both are present the
 * outer listener gets onComplete; otherwise a reminder dialog sized to the missing parts is shown.
 * Confirming it downloads the library first and then the models, posting weighted progress to
 * EventBus. The two presence flags and the three size fields are shared by both listener objects
 * and the dialog callbacks.
 */
package com.vivo.health.devices.watch.dial.nfc

import com.vivo.framework.CommonInit
import com.vivo.framework.dynamiclib.Factory
import com.vivo.framework.dynamiclib.LibInfo
import com.vivo.framework.utils.NetUtils
import com.vivo.health.config.configCenter.AppConfigCenterManager
import com.vivo.health.config.configCenter.TapAppPkgModel
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.nfc.event.NFCSoDownloadEvent
import com.vivo.health.utils.FormatUtils
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

class PictureCropDownloadManager :  Serializable {
    private val TAG = "PictureCropDownloadManager"


    /**
     * Holds only one outer listener, and a later registration replaces it; every call uses a safe
     * call, so with none registered the results are dropped.
     */
    private var mDownloadListener: IPictureCropDownloadListener? = null


    /**
     * Set only in showDownloadRemindDialog and used to weight progress, so progress events are
     * scaled by the sizes from the last dialog shown.
     */
    private var totalSize = 0L
    private var soSize = 0L
    private var modelSize = 0L



    var mPictureCropSoDownload: PictureCropSoDownload = PictureCropSoDownload()
    var mPictureCropModelsDownload: PictureCropModelsDownload = PictureCropModelsDownload()

    /**
     * Written by both listeners; together they decide whether to complete, to download the other
     * part or to show the reminder dialog.
     */
    private var isSoDownloaded = false
    private var isModelDownloaded = false


    private val mSoDownloadListener = object : PictureCropSoDownload.ISoDownloadListener {
        // The library is already present; the flow goes on to the model check, just as
        // onNoDownload does.
        override fun onHasDownload() {
            LogUtils.d(TAG, "onHasDownload")
            isSoDownloaded = true
            checkModelsDownload()
        }

        override fun onNoDownload() {
            isSoDownloaded = false
            checkModelsDownload()
        }

        override fun onSoDownloading(progressSo: Int) {
            // The library covers soSize/totalSize of the bar: with soSize 30, totalSize 100 and
            // progressSo 50, this gives 50 × 0.3 = 15.
            val progress = (progressSo * (soSize * 1.0f / totalSize)).toInt()

            val nfcSoDownloadEvent = NFCSoDownloadEvent(progress, CommonInit.application.
            getString(R.string.unit_percent, progress.toString()))
            EventBus.getDefault().post(nfcSoDownloadEvent)
        }

        // The downloading dialog stays open while models remain, because the model download reuses
        // it and is dismissed by the model callbacks.
        override fun onSoDownloadSuccess() {
            LogUtils.d(TAG, "onSoDownloadSuccess isModelDownloaded:" + isModelDownloaded)
            isSoDownloaded = true
            if (isModelDownloaded){
                DialogActivity.dismissDialog("extra_dialog_tag_so_downloading")

                mDownloadListener?.onComplete()
            } else {
                mPictureCropModelsDownload.downloadModels()
            }
        }

        // Failure closes the progress dialog, but onNetDisConnected below leaves it open.
        override fun onSoDownloadFail() {
            LogUtils.d(TAG, "onSoDownloadFail")
            DialogActivity.dismissDialog("extra_dialog_tag_so_downloading")
            mDownloadListener?.onDownloadFail()
        }

        override fun onNetDisConnected() {
            LogUtils.d(TAG, "onNetDisConnected")
            mDownloadListener?.onNetError()
        }

        override fun onCancel() {
            mDownloadListener?.onCancel()
        }

    }

    /**
     * Re-registers the model listener before each check, so the callbacks always reach this
     * instance's listener.
     */
    private fun checkModelsDownload() {
        mPictureCropModelsDownload.registerModelDownloadListener(mModelsDownloadListener)
        mPictureCropModelsDownload.startPictureCropCheckModelsDownload()
    }

    private val mModelsDownloadListener = object :
        PictureCropModelsDownload.IModelDownloadListener {
        // The models are present; if the library is missing, the reminder dialog is sized for the
        // library alone, because modelSize becomes 0.
        override fun onHasDownload() {
            isModelDownloaded = true
            if (isSoDownloaded == true) {
                DialogActivity.dismissDialog("extra_dialog_tag_so_downloading")
                mDownloadListener?.onComplete()
            } else {
                showDownloadRemindDialog()
            }
        }

        override fun onNoDownload() {
            isModelDownloaded = false
            showDownloadRemindDialog()
        }

        override fun onModelDownloading(progressModel: Int) {
            // The so share counts as done; model progress fills the remaining share
            val progress = (soSize * 100.0f / totalSize).toInt() + (progressModel * (modelSize * 1.0f / totalSize)).toInt()

            val nfcModelDownloadEvent = NFCSoDownloadEvent(progress, CommonInit.application.
            getString(R.string.unit_percent, progress.toString()))
            EventBus.getDefault().post(nfcModelDownloadEvent)
        }

        override fun onModelDownloadSuccess() {
            isModelDownloaded = true
            // The dialog is dismissed before the library flag is checked, so if the library is
            // missing the reminder dialog appears again.
            DialogActivity.dismissDialog("extra_dialog_tag_so_downloading")
            if (isSoDownloaded == true) {
                mDownloadListener?.onComplete()
            } else {
                showDownloadRemindDialog()
            }
        }

        override fun onModelDownloadFail() {
            DialogActivity.dismissDialog("extra_dialog_tag_so_downloading")
            mDownloadListener?.onDownloadFail()
        }

        override fun onNetDisConnected() {
            mDownloadListener?.onNetError()
        }

        override fun onCancel() {
            // Only model cancellation resets its flag; library cancellation leaves isSoDownloaded
            // unchanged.
            isModelDownloaded = false
            mDownloadListener?.onCancel()
        }
    }

    fun registerDownloadListener(listener: IPictureCropDownloadListener) {
        mDownloadListener = listener
    }


    /**
     * Any earlier reminder is closed and all sizes are reset, so repeated calls neither stack
     * dialogs nor add to the old totals.
     */
    fun showDownloadRemindDialog() {
        if (DialogActivity.isDialogShowing("extra_dialog_tag_so_remind")) {
            DialogActivity.dismissDialog("extra_dialog_tag_so_remind")
        }

         totalSize = 0
         soSize = 0
         modelSize = 0

        if (!isSoDownloaded) {
            var libInfo: LibInfo? = Factory.getLibLoader(CommonInit.application).getLibInfo(mPictureCropSoDownload.getSoGroupId(), mPictureCropSoDownload.getSoVersion())
            LogUtils.d(TAG, "showSoLoadRemindDialog libInfo=" + libInfo)
            // Sums the file sizes of every library file in the group; with no info or an empty
            // list, soSize stays 0.
            if (libInfo != null && libInfo.getSoFileInfoList().size > 0) {
                for (i in 0..libInfo.getSoFileInfoList().size - 1) {
                    soSize += libInfo.getSoFileInfoList().get(i).getFileSize()
                }
            }
        } else {
            soSize = 0
        }

        if (!isModelDownloaded) {
            var tapAppPkgModel: TapAppPkgModel? = AppConfigCenterManager.getInstance().getTapAppPkgModel()
            if (tapAppPkgModel != null) {
                val aiSdkModels = tapAppPkgModel.aiSdkModels
                if (aiSdkModels != null) {
                    modelSize = aiSdkModels.size
                }
            }
        } else {
            modelSize = 0
        }

        // For a part that is already present the size is 0, so the total shows only what still has
        // to be downloaded.
        totalSize = soSize + modelSize

        LogUtils.d(TAG, "showDownloadRemindDialog total size = ${totalSize}, so.size = ${soSize}, model.size = ${modelSize}")

        val enterDownloadWrapper = DialogCallbackWrapper(object : DialogCallbackWrapper.ButtonClickListener {
            // The network is checked before anything starts. Only one download is started here:
            // the library if it is missing, and the models then follow from onSoDownloadSuccess.
            override fun onClick() {
                if (!NetUtils.isNetConnected()) {
                    mDownloadListener?.onNetError()
                } else {
                    showDownloading()

                    LogUtils.d(TAG, "showDownloadRemindDialog onClick isSoDownloaded:${isSoDownloaded}, isModelDownloaded:${isModelDownloaded}")
                    if (!isSoDownloaded) {
                        mPictureCropSoDownload.downloadSo()
                    } else if (!isModelDownloaded) {
                        mPictureCropModelsDownload.downloadModels()
                    }
                }
            }
        })


        val builder : DialogActivity.Companion.DialogBuilder = DialogActivity.Companion.DialogBuilder(CommonInit.application);
        builder.setTitle(ResourceUtils.getString(R.string.yoga_player_so_download))
            .setContent(ResourceUtils.getString(R.string.video_so_download_content,
                FormatUtils.formatSize(totalSize)))
            .setPositiveButtonText(ResourceUtils.getString(R.string.device_watch_dial_shop_download))
            .setNegativeButtonText(ResourceUtils.getString(R.string.common_cancel))
            .setPositiveCallback(enterDownloadWrapper)
            .setNegativeCallback(null)
            .setDialogTag("extra_dialog_tag_so_remind")
            .show()
    }

    /**
     * Swaps the reminder dialog for the progress dialog; the listeners close it by its tag on
     * success or failure.
     */
    fun showDownloading() {
        LogUtils.d(TAG, "showSoDownloading")
        DialogActivity.dismissDialog("extra_dialog_tag_so_remind")

        val cancelListener = DialogCallbackWrapper(object : DialogCallbackWrapper.ButtonClickListener {
            override fun onClick() {
                // Cancel unloads the library group and version and stops the model download.
                Factory.getLibLoader(CommonInit.application).unload(mPictureCropSoDownload.getSoGroupId(), mPictureCropSoDownload.getSoVersion())
                mPictureCropModelsDownload.cancelDownload()
            }
        })

        val builder : DialogActivity.Companion.DialogBuilder = DialogActivity.Companion.DialogBuilder(CommonInit.application);
        builder.setTitle(ResourceUtils.getString(R.string.fitness_downloading))
            .setContentLayout(R.layout.dialog_so_downloading)
            .setNegativeButtonText(ResourceUtils.getString(R.string.common_cancel))
            .setNegativeCallback(cancelListener)
            .setDialogTag("extra_dialog_tag_so_downloading")
            .show()
    }

    /**
     * Entry point. Call registerDownloadListener first, because the result callbacks go only to
     * the listener registered at that time.
     */
    fun startPictureCropCheckAllDownload() {
        mPictureCropSoDownload.regesterSoDownloadListener(mSoDownloadListener)
        mPictureCropSoDownload.startPictureCropCheckSoDownload()
    }


    interface IPictureCropDownloadListener : Serializable{

        fun onDownloadSuccess()

        fun onComplete()

        fun onCancel()

        fun onNetError()

        fun onDownloadFail()
    }

}
