/*
 * Handles a phone-to-watch NFC tap and, when the tapped app is the gallery, turns the gallery's
 * selected pictures into photo dials on the watch. foundWatchNFC is the entry point. It checks
 * that the watch is connected, then either forwards an NFCTapControlRequest for a whitelisted
 * foreground app or starts the crop-model download check. The download listener schedules
 * getPictureFromAlbum, which filters the selected files, checks free dial slots, crops each
 * picture on IO coroutines one at a time and hands each result to setPictureDial. processNextDial
 * sends queued bitmaps one by one, and dialCallback advances the queue. All of these share the
 * batch counters, bitmapQueue and isSettingDial, which sendResultNotification reports and then
 * resets.
 */
package com.vivo.health.devices.watch.dial.nfc

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.Settings
import android.text.TextUtils
import android.util.Pair
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.ai.image.cropping.ImageCropping
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.CommonInit
import com.vivo.framework.devices.DeviceModuleService
import com.vivo.framework.devices.vipc.ThirdBridgeManager
import com.vivo.framework.utils.GsonTool
import com.vivo.framework.utils.NetUtils
import com.vivo.framework.utils.NotificationUtils
import com.vivo.framework.utils.ThreadManager
import com.vivo.framework.utils.ToastUtil
import com.vivo.health.config.configCenter.AppConfigCenterManager
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.common.WatchProductBusinessMgr
import com.vivo.health.devices.watch.dial.business.WatchDialDataMgr
import com.vivo.health.devices.watch.dial.checkDialAppResState
import com.vivo.health.devices.watch.dial.nfc.event.NFCTapEvent
import com.vivo.health.devices.watch.dial.nfc.message.NFCTapControlRequest
import com.vivo.health.devices.watch.dial.photodial.bean.AddPhotoEvent
import com.vivo.health.devices.watch.dial.photodial.manager.PhotoDialTransferController
import com.vivo.health.lib.router.devices.ISettingPhotoDialCallback
import com.vivo.health.lib.router.devices.IWatchDialService
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import java.io.File
import java.io.FileInputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.Delegates.notNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus

object NFCTapManager {

    private const val TAG = "NFCTapManager"
    /**
     * Resolved from the router path once, when the object is first used; dial status, support
     * checks and every photo-dial transfer go through this single service instance.
     */
    private var watchDialService: IWatchDialService =
        ARouter.getInstance().build("/devices/watchDialService").navigation()as IWatchDialService
    /**
     * Upper bound for one dial transfer, 60 000 ms; processNextDial arms a timer with it for each
     * bitmap it sends.
     */
    private const val PICTURE_DIAL_MAX_TASK_RUNNING_TIME = 60 * 1000L
    /**
     * Holds the timer of the transfer in flight; processNextDial cancels it before starting the
     * next dial, and sendResultNotification cancels it when the batch is reported.
     */
    private var timeoutTimer: Timer? = null
    /**
     * True while a bitmap is being sent to the watch; setPictureDial only starts a transfer when
     * it is false, and the timeout runnable only fires while it is true.
     */
    private var isSettingDial: Boolean = false;
    /**
     * Cropped bitmaps waiting to be sent, in first-in-first-out order; filled by setPictureDial,
     * drained from index 0 by processNextDial and cleared by sendResultNotification.
     */
    private val bitmapQueue = mutableListOf<Bitmap>()
    /**
     * MAC of the watch from the last accepted tap; read only when a batch fails entirely, to pick
     * the disconnected wording, and reset to empty after each report.
     */
    private var connectedMac = ""

    /**
     * Video player activities of this app that accept the tap control
     */
    private val playerActivities = arrayOf(
        "com.vivo.health.course.newfitness.FitnessPlayerActivity",
        "com.vivo.health.course.newfitness.YogaPlayerActivity"
    )

    /**
     * Pictures in the current batch, set once per batch; the batch counts as idle whenever this
     * equals completeCount, which is why sendResultNotification sets both back to 0.
     */
    private val totalCount = AtomicInteger(0)
    /**
     * Items finished in any way: transfer succeeded or failed, crop returned null, or the file
     * vanished or was not a picture. Example: 3 pictures where one crop fails and two transfers
     * succeed end at 3.
     */
    private val completeCount = AtomicInteger(0)
    /**
     * Transfers the watch reported as successful; a plain Int changed from the callback and reset
     * by sendResultNotification.
     */
    private var successCount = 0
    /**
     * Each onError overwrites this flag, so the last error of a batch decides; onSuccess leaves it
     * alone, and only the start of a new batch clears it.
     */
    private var watchStorageNotEnough = false

    /**
     * Supplies the two crop model files; foundWatchNFC starts its check, and downloadListener
     * continues the flow from there.
     */
    private val pictureCropDownloadManager = PictureCropDownloadManager()

    /**
     * Created lazily by cropImage and set back to null whenever model setup fails, so the next
     * crop tries setup again.
     */
    private var imageCropping: ImageCropping? = null
    /**
     * Handle returned by createModel and passed to initModel and run; -1 means no model has been
     * created.
     */
    private var cropModelHandle: Long = -1L
    /**
     * Monitor around cropImage so the model is never set up or run by two threads at once.
     */
    private val cropLock = Any()
    /**
     * Queue for crop coroutines: each waits for its turn here before its own timeout starts.
     */
    private val cropTurn = Mutex()

    /**
     * Must run on the main thread; showToastInBackground posts it there.
     */
    private fun showToastNow(msg: String) {
        ToastUtil.showToast(msg, true)
    }


    /**
     * Runs after the crop models are ready. Each stage returns early: the gallery share flag and
     * gallery support check, the gallery bridge response, a first pass that sorts paths into
     * pictures, free dial slots, the running-batch guard, the slot limit, and finally the
     * per-picture crop coroutines.
     */
    fun getPictureFromAlbum() {
        // The notNull delegate is used so both try and catch can assign it; reading it before
        // either assignment would throw.
        var supportCut by notNull<Int>()
        try {
            // getInt without a default throws when the setting is absent; the catch treats that
            // the same as 0, meaning no support.
            supportCut = Settings.Global.getInt(
                CommonInit.application.contentResolver,
                "gallery_share_watch_flag"
            )
        } catch (e: Exception) {
            LogUtils.e(TAG, "getPictureFromAlbum get gallery_share_flag", e)
            supportCut = 0
        }
        LogUtils.d(TAG, "getPictureFromAlbum gallery_share_flag:$supportCut")

        // Only the value 1 continues. The toasts here and in the catch below pass onlyTest = true,
        // so they are only logged and never shown.
        if (supportCut != 1) {
            showToastInBackground("请在相册中选中照片", true)
            return
        }

        if (!isGalleryAppSupport()) {
            showToastInBackground("当前相册app不支持碰一碰换表盘功能", true)
            return
        }

        LogUtils.d(TAG, "getPictureFromAlbum: dialStatus=${watchDialService.getDialStatus()}")
        // The event is posted for every response before the code check, so listeners see failures
        // too; only code 0 goes on to parse the picture list.
        ThirdBridgeManager.getInstance().getGalleryPictures {
            LogUtils.d(TAG, "getPictureFromAlbum response:$it")
            EventBus.getDefault()
                .post(NFCTapEvent("action_tap_get_picture", "response:$it"))
            if (it.code == 0) {
                //发送消息通知,获得图片列表
                val data = it.data ?: return@getGalleryPictures
                try {

                    // Any parse or later exception in this block falls to the catch at the end,
                    // which only logs a test-only toast.
                    val picturesBean = GsonTool.fromJson(data, PicturesBean::class.java)

                    val paths = picturesBean.transferPaths
                    val picturesUseful = mutableListOf<String>()
                    // The count shown covers every path, including nulls and files later rejected,
                    // because it is taken before filtering.
                    showToastInBackground("选中了${paths.size}张照片", true)
                    if (paths.isEmpty()) {
                        return@getGalleryPictures
                    }
                    // First pass. An existing picture joins picturesUseful, and a missing file is
                    // only logged. A video aborts the whole selection unless a picture with the
                    // same base name was also picked. A file that is neither picture nor video is
                    // dropped without notice.
                    paths.filterNotNull().forEach {
                        LogUtils.d(TAG, "getPictureFromAlbum item:$it")
                        val imageFile = File(it)
                        if (imageFile.exists()) {
                            //判断不能是视频
                            if (isVideoFile(imageFile)) {
                                LogUtils.e(TAG, "getPictureFromAlbum item:$it is video")
                                // The match ignores directory and case. For example, /a/IMG_7.MP4
                                // is kept back without aborting when /b/img_7.jpg is also
                                // selected.
                                if (hasSameNamePicture(it, paths.filterNotNull())) {
                                    //如果同名图片存在,则不过滤
                                    LogUtils.e(
                                        TAG,
                                        "getPictureFromAlbum has same name picture:$it",
                                    )
                                } else {
                                    // A single unpaired video stops the batch, even if every other
                                    // selection is a valid picture.
                                    showToastInBackground(ResourceUtils.getString(R.string.unsupport_video))
                                    return@getGalleryPictures
                                }
                            } else if (isPictureFile(imageFile)) {
                                picturesUseful.add(it)
                            }

                        } else {
                            LogUtils.e(TAG, "getPictureFromAlbum item:$it not exist")
                        }

                    }
                    // Free slots on the watch. For example, max 10 and current 8 leave room for 2
                    // pictures.
                    val dialStatus = watchDialService.getDialStatus()
                    val maxDialCnt = (dialStatus.max - dialStatus.current)
                    LogUtils.d(
                        TAG,
                        "getPictureFromAlbum maxDialCnt:$dialStatus"
                    )

                    // No free slot: a dialog offers to open dial management, and the batch never
                    // starts, so the counters stay untouched.
                    if (maxDialCnt < 1) {
                        LogUtils.e(TAG, "getPictureFromAlbum max_support_num < 1")

                        DialogActivity.Companion.DialogBuilder(CommonInit.application)
                            .setTitle(ResourceUtils.getString(R.string.picture_dial_has_bean_max))
                            .setContent(
                                ResourceUtils.getString(
                                    R.string.go_health_delete_dial_pictures,
                                    ResourceUtils.getString(R.string.app_name_colon_proxy)
                                )
                            )
                            .setPositiveButton(ResourceUtils.getString(R.string.go_delete))
                            .setNegativeButton(ResourceUtils.getString(R.string.know_it))
                            .setPositiveCallback(DialogCallbackWrapper(object : DialogCallbackWrapper.ButtonClickListener {
                                override fun onClick() {
                                    // Without a device id, hasDial stays false and the button
                                    // falls through to the detail page.
                                    val deviceId = OnlineDeviceManager.getDeviceId()
                                    var hasDial = false
                                    val photoDialId =
                                        WatchProductBusinessMgr.getCurrentProcessor().photoDialId
                                    if (deviceId != null) {
                                        hasDial =
                                            WatchDialDataMgr.getInstance().isDialInstalled(
                                                deviceId,
                                                photoDialId
                                            )
                                    }


                                    // Fetched even when the device id is null; whatever the data
                                    // manager returns is passed on unchanged as key_dial_info.
                                    val dialInfo =
                                        WatchDialDataMgr.getInstance().getDialInfo(
                                            OnlineDeviceManager.getDeviceId(),
                                            photoDialId
                                        )

                                    // checkDialAppResState runs on IO. Both routes are opened on
                                    // Main: the photo edit page when the photo dial is installed
                                    // and its resources pass the check, otherwise the dial detail
                                    // page.
                                    GlobalScope.launch(Dispatchers.IO) {

                                        if (hasDial && checkDialAppResState(photoDialId)) {
                                            withContext(Dispatchers.Main){
                                                ARouter.getInstance()
                                                    .build(
                                                        "/devices/watch/dial/photo/edit/v3"
                                                    )
                                                    .withObject(
                                                        "key_dial_info",
                                                        dialInfo
                                                    )
                                                    .withTransition(0, 0).navigation()
                                            }

                                        } else {
                                            withContext(Dispatchers.Main){

                                                // Only this route adds FLAG_ACTIVITY_NEW_TASK and
                                                // the source value 4 under key_dial_from.
                                                ARouter.getInstance()
                                                    .build("/devices/watch/dial/detail")
                                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    .withObject("key_dial_info", dialInfo)
                                                    .withObject("key_dial_from", 4)
                                                    .withTransition(0, 0).navigation()
                                            }
                                        }

                                    }


                                }
                            }))
                            .setNegativeCallback(null)
                            .setTag("extra_dialog_tag_dial")
                            .show()
                        return@getGalleryPictures
                    }
                    val realSize = bitmapQueue.size
                    LogUtils.d(
                        TAG,
                        "getPictureFromAlbum bitmapQueue.size:${realSize}, totalSize:${totalCount}, completeSize:${completeCount}"
                    )
                    // A previous batch is still running if bitmaps are queued or its counters
                    // differ; sendResultNotification zeroes both counters, so equal counts mean
                    // idle. Example: total 3 with 2 complete rejects the new tap.
                    if (bitmapQueue.isNotEmpty() || (totalCount.get() != completeCount.get())) {
                        LogUtils.w(TAG, "getPictureFromAlbum task is running")
                        showToastInBackground(
                            ResourceUtils.getString(
                                R.string.tap_nfc_sync_wait
                            )
                        )
                        return@getGalleryPictures
                    }
                    // Picking more pictures than free slots rejects the whole selection rather
                    // than sending part of it.
                    if (picturesUseful.size > maxDialCnt) {
                        LogUtils.e(
                            TAG,
                            "getPictureFromAlbum picturesUseful.size > $maxDialCnt"
                        )
                        showToastInBackground(
                            ResourceUtils.getQuantityString(
                                R.plurals.picture_max_choice,
                                maxDialCnt,
                                maxDialCnt
                            )
                        )
                        return@getGalleryPictures
                    }


                    // Batch state is set before any crop coroutine starts, so the counters and
                    // flag are already in place when the first result reaches setPictureDial.
                    totalCount.set(picturesUseful.size)
                    successCount = 0
                    watchStorageNotEnough = false

                    // Second pass. Existence and type are checked again because files may change
                    // after the first pass. Each picture gets its own IO coroutine, and cropTurn
                    // makes the crops run one after another in the order they lock.
                    for (item in picturesUseful) {
                        val imageFile = File(item)
                        if (imageFile.exists()) {
                            if (isPictureFile(imageFile)) {
                                LogUtils.d(
                                    TAG,
                                    "getPictureFromAlbum picture item:$item is picture"
                                )
                                // The coroutine passes even a null crop to setPictureDial, so
                                // every launched item is eventually counted as complete.
                                GlobalScope.launch(Dispatchers.IO) {
                                    val result: Bitmap? = cropPictureFromAiSdk(imageFile)
                                    LogUtils.d(
                                        TAG,
                                        "getPictureFromAlbum cropPictureFromAiSdk result:$result"
                                    )
                                    // dialStatus was read before the loop, so this tip is shown
                                    // once for each picture when the switch state was 1 at that
                                    // moment.
                                    if (dialStatus.photoDialSwitchState == 1) {
                                        showToastInBackground(
                                            ResourceUtils.getString(
                                                R.string.dial_has_been_switched_custom_photo_tip
                                            )
                                        )
                                    }

                                    // Each crop result goes straight into the shared queue;
                                    // setPictureDial decides whether to send it now or leave it
                                    // for processNextDial.
                                    setPictureDial(result)

                                }

                            } else {
                                // Items rejected here count as complete right away, so the batch
                                // can still reach totalCount.
                                completeCount.addAndGet(1)
                                LogUtils.e(
                                    TAG,
                                    "getPictureFromAlbum picture item:$item is not a picture"
                                )
                            }
                            continue
                        }
                        LogUtils.e(
                            TAG,
                            "getPictureFromAlbum picture item:$item not exist"
                        )
                        // Same accounting for a file that disappeared between the two passes.
                        completeCount.addAndGet(1)
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, "getPictureFromAlbum e", e)
                    showToastInBackground("出现异常:${e.message}", true)
                }
            }
        }
    }

    /**
     * Called from the timer thread when a transfer overruns. Reporting resets the batch and clears
     * bitmapQueue, so bitmaps still queued are dropped, and successCount is reported as it stood.
     */
    private fun onTaskTimeout() {
        LogUtils.d(TAG, "startTimerOutForTask")
        sendResultNotification(successCount)
    }

    /**
     * Creates a new Timer each call and keeps it in timeoutTimer. At the deadline the runnable
     * runs on the timer's thread only if a transfer is still marked as running.
     */
    private fun startTimeoutTimer(timeOut: Long, runable: Runnable) {
        timeoutTimer =
            Timer().also {
                it.schedule(object : TimerTask() {
                    override fun run() {
                        if (isSettingDial) {
                            LogUtils.e(
                                TAG,
                                "startTimerOutForTask isSettingDial getPictureFromAlbumDelayed"
                            )
                            runable.run()
                        }
                    }
                }, timeOut)
            }
    }


    /**
     * Creates and initialises the crop model while imageCropping is still null; a failed
     * initialisation clears it again. The target ratio is given as (height, width), in that order. It returns null if the
     * model files are missing, initialisation throws, or the crop fails.
     */
    private fun cropImage(
        height: Int,
        width: Int,
        imageFile: File,
    ): Bitmap? {
        // The model is set up only on the first successful call; later calls reuse imageCropping
        // and cropModelHandle.
        LogUtils.d(TAG, "crop start model:$imageCropping")
        if (imageCropping == null) {

            imageCropping = ImageCropping()
            LogUtils.d(TAG, "crop init ImageCropping")
            cropModelHandle = imageCropping?.createModel() ?: -1L
            LogUtils.d(TAG, "crop init createModel handle:$cropModelHandle")
            val fileMap = pictureCropDownloadManager.mPictureCropModelsDownload?.modelFiles
            LogUtils.d(TAG, "crop init fileMap:$fileMap")
            // Exactly two model files are required; any other count, or a missing download result,
            // leaves imageCropping null so setup is tried again next time.
            if (fileMap?.size != 2) {
                LogUtils.e(TAG, "crop error, fileMap.size:${fileMap?.size}")
                imageCropping = null
                return null
            }

            try {
                // Both streams are closed by use after initModel, whether it returns or throws.
                FileInputStream(fileMap.get(0)).use { stream1 ->
                    FileInputStream(fileMap.get(1)).use { stream2 ->
                        LogUtils.d(TAG, "crop init start initModel")
                        val initModel = imageCropping?.initModel(
                            cropModelHandle,
                            stream1,
                            stream2,
                            "/sdcard/Android/data/com.example.aicropsdkdemo/files"
                        )
                        // The initModel result is only logged; only an exception clears the model.
                        LogUtils.d(TAG, "init_result:$initModel")
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "crop error", e)
                imageCropping = null
                return null
            }
        }
        // A single target ratio is passed, taken from the dial's height and width in dial status.
        val ratio = ArrayList<Pair<Int, Int>>()
        ratio.add(Pair(height, width)) // height, width
        LogUtils.d(TAG, "imageFile.exists():${imageFile}.exists()")
        try {
            if (imageFile.exists()) {
                // If the file cannot be decoded, decodeFile returns null; the size access then
                // throws, and the catch below makes the method return null.
                var bitmap = BitmapFactory.decodeFile(imageFile.absolutePath);
                LogUtils.d(TAG, "bitmap.size():${bitmap.width} * ${bitmap.height}")
                //ai算法裁剪
                val resultBean: ImageCropping.Result = imageCropping!!.run(cropModelHandle, bitmap, ratio)
                LogUtils.d(TAG, "result code:${resultBean?.errorCode}")
                LogUtils.d(TAG, "result box.size:${resultBean?.boxes?.size}")
                // Only the first box is used. With no boxes, get(0) or the x!! dereference throws,
                // which the catch turns into null.
                val box0 =
                    resultBean?.boxes?.get(0)

                LogUtils.d(
                    TAG,
                    "result box:${box0?.x}, ${box0?.y}, ${box0?.w}, ${box0?.h}, ${box0?.heightRatio}, ${box0?.widthRatio}"
                )
                // Cuts the box rectangle out of the decoded image. For example, box x=100, y=0,
                // w=400, h=500 yields a 400×500 bitmap.
                bitmap = Bitmap.createBitmap(bitmap, box0?.x!!, box0.y, box0.w, box0.h)
                LogUtils.d(
                    TAG,
                    "bitmap_result.result size():${bitmap.width} * ${bitmap.height}"
                )
                return bitmap
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "crop error", e)
        }
        return null
    }

    /**
     * Returns the cropped bitmap or null. A timeout and a null from cropImage are handled alike
     * and both logged as a timeout.
     */
    private suspend fun cropPictureFromAiSdk(
        imageFile: File
    ): Bitmap? {
        // Dial size is read before taking the turn, so the ratio reflects the status at call time.
        val status = watchDialService.getDialStatus()
        // Crops take turns, so the 10 s limit covers this crop only, not the wait for earlier ones.
        val result = cropTurn.withLock {
            withTimeoutOrNull(10000L) {
                GlobalScope.async(Dispatchers.IO) {
                    // The blocking crop runs on IO inside cropLock, which also serialises it
                    // against crops started from elsewhere.
                    synchronized(cropLock) { cropImage(status.dialHeight, status.dialWidth, imageFile) }
                }.await()
            }
        }

        if (result != null) {
            LogUtils.d(TAG, "Crop completed successfully")
            return result
        } else {
            LogUtils.e(TAG, "Crop operation timed out")
            return null
        }
    }


    /**
     * Delegates to the dial service; no batch state in this object is reset.
     */
    fun release() {
        watchDialService.release()
    }

    /**
     * Called when the phone detects a watch tap, with the foreground package and activity. The
     * event is posted before any check, so listeners see ignored taps too.
     */
    fun foundWatchNFC(mac: String, packageName: String, activityName: String) {
        EventBus.getDefault()
            .post(
                NFCTapEvent(
                    "action_tap_found_watch",
                    "mac:$mac, pkg:$packageName, activity:$activityName"
                )
            )

        // A tap from a watch that is not connected shows a toast and stops.
        if (!OnlineDeviceManager.isMacConnected(mac)) {
            LogUtils.e(TAG, "foundWatchNFC mac not connected")
            showToastInBackground(ResourceUtils.getString(R.string.watch_un_connected))
            return
        }

        if (TextUtils.isEmpty(packageName)) {
            LogUtils.e(TAG, "foundWatchNFC packageName empty")
            return
        }

        // Stored before routing, so a later failure-only report can tell whether this watch
        // dropped off.
        connectedMac = mac



        // Read and logged only; routing below does not use it, and getPictureFromAlbum reads the
        // flag again.
        var galleryShareFlag: Int
        try {
            galleryShareFlag = Settings.Global.getInt(
                CommonInit.application.contentResolver,
                "gallery_share_watch_flag"
            )
        } catch (e: Exception) {
            LogUtils.e(TAG, "foundWatchNFC get gallery_share_flag", e)
            galleryShareFlag = 0
        }
        LogUtils.d(TAG, "foundWatchNFC gallery_share_flag:$galleryShareFlag")

        // The gallery path is also taken when the gallery is visible in one of the window modes
        // checked by isPackageInFreeformTask, even if another app is reported as foreground.
        val isAppEnable = isPackageInFreeformTask(GALLERY_APP_PACKAGE_NAME)

        if (!TextUtils.equals(packageName, GALLERY_APP_PACKAGE_NAME) && !isAppEnable) {
            // Other apps must be on the remotely configured package list; a missing config counts
            // as no match.
            val appConfig = AppConfigCenterManager.getInstance().tapAppPkgModel
            if (appConfig?.getAppPkgList()?.contains(packageName) == true) {
                // For this app itself, only the listed player activities accept the tap; any other
                // screen is ignored.
                if (packageName == CommonInit.application.packageName) {
                    //是本app,需要在处于视频播放界面
                    if (activityName !in playerActivities) {
                        LogUtils.w(
                            TAG,
                            "foundWatchNFC match vivoHealth, but activity not in video player"
                        )
                        return
                    }
                }

                val cmd = NFCTapControlRequest()
                cmd.pkgName = packageName
                cmd.actvityName = activityName
                LogUtils.d(
                    TAG,
                    "foundWatchNFC send NFCTapControlRequest:$cmd"
                )
                // Sent without a callback; nothing here waits for or checks the watch's answer.
                DeviceModuleService.getInstance().sendRequest(cmd, null)


            } else {
                LogUtils.w(
                    TAG,
                    "foundWatchNFC not match any app"
                )
            }


        } else {
            LogUtils.d(
                TAG,
                "foundWatchNFC isSupportPhotoDial:${watchDialService.isDialSupported()}"
            )
            // Watches without photo dial support end the tap here.
            if (!watchDialService.isDialSupported()) {
                LogUtils.w(
                    TAG,
                    "foundWatchNFC isSupportPhotoDial false return"
                )
                return
            }

            // The listener is registered before the check starts so its callback cannot be missed;
            // success and complete both lead to getPictureFromAlbum after 500 ms.
            pictureCropDownloadManager.registerDownloadListener(downloadListener)
            pictureCropDownloadManager.startPictureCropCheckAllDownload()
        }
    }

    /**
     * Guesses the type with Files.probeContentType, which may return null when it cannot tell; the
     * picture and video checks then return false.
     */
    fun getMimeType(file: File): String? {
        val path: Path = Paths.get(file.path)
        return Files.probeContentType(path)
    }

    /**
     * Broadcast to NFCTapReceiver with request code 0 and FLAG_UPDATE_CURRENT, so every call
     * yields the same immutable PendingIntent for the notification tap.
     */
    fun getNFCTapPendingIntent(): PendingIntent {
        LogUtils.i(TAG,  "NFCTapManager  getNFCTapPendingIntent")
        val broadcastIntent = Intent(CommonInit.application, NFCTapReceiver::class.java)

        val pendingIntent = PendingIntent.getBroadcast(
            CommonInit.application,
            0,
            broadcastIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        return pendingIntent
    }



    /**
     * Posts the album read to an IO thread 500 ms later rather than running it inside the download
     * callback.
     */
    private fun getPictureFromAlbumDelayed() {
        ThreadManager.getInstance().postOnIoDelayed(
            { getPictureFromAlbum() },
            500,
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * Continues the tap flow once crop models are available. Success and complete both trigger the
     * album read; cancel only logs. A failure shows a different message depending on whether the
     * network is up.
     */
    private val downloadListener: PictureCropDownloadManager.IPictureCropDownloadListener =
        object : PictureCropDownloadManager.IPictureCropDownloadListener {
            override fun onDownloadSuccess() {
                LogUtils.d(TAG, "onSoDownloadSuccess, go getPictureFromAlbum")
                getPictureFromAlbumDelayed()
            }

            override fun onComplete() {
                LogUtils.d(TAG, "onComplete, go getPictureFromAlbum")
                getPictureFromAlbumDelayed()
            }

            override fun onCancel() {
                LogUtils.d(TAG, "onCancel")
            }

            override fun onDownloadFail() {
                LogUtils.d(TAG, "onDownloadFail")
                if (NetUtils.isNetConnected()) {
                    showToastInBackground(
                        ResourceUtils.getString(
                            R.string.device_watch_dial_shop_download_fail
                        )
                    )
                } else {
                    showToastInBackground(
                        ResourceUtils.getString(
                            R.string.download_fail
                        )
                    )
                }
            }

            override fun onNetError() {
                LogUtils.d(TAG, "onNetDisConnected")
                showToastInBackground(ResourceUtils.getString(R.string.network_error))
            }

        }


    /**
     * One callback object serves every transfer of every batch. Each outcome counts an item
     * complete, tries the next queued dial, and reports the batch only when nothing remains in
     * flight or pending.
     */
    private var dialCallback: ISettingPhotoDialCallback =
        object : ISettingPhotoDialCallback {
            // Shared across transfers, so progress notifications are throttled to one per second
            // over the callback's whole lifetime, not per dial.
            private var lastShowTime = 0L;
            override fun onError(errCode: Int, errMsg: String) {
                // error code 6: not enough storage on the watch
                watchStorageNotEnough = (errCode == 6)
                // Incremented before processNextDial, so the completion check below already
                // includes this item.
                val alreadyCompleteCount = completeCount.addAndGet(1)
                // Also cancels this transfer's timeout timer, and clears isSettingDial when the
                // queue is empty.
                val hasNextDial = processNextDial()
                LogUtils.e(
                    TAG,
                    "ISettingPhotoDialCallback onError errCode:${errCode}, errMsg:${errMsg}, hasNext:$hasNextDial"
                )
                // This branch is left empty on purpose: another dial is already being sent, or
                // crops are still pending, and a later callback will report the batch.
                if (hasNextDial || (completeCount.get() < totalCount.get())) {

                } else {
                    // Example: total 2, crop 2 already failed (complete 1); this error makes
                    // complete 2 with an empty queue, so the batch is reported with 0 successes
                    // and 2 failures.
                    sendResultNotification(successCount)
                    EventBus.getDefault().post(AddPhotoEvent())
                }
            }

            // progress belongs to the current dial only; sendProgressNotification folds it into a
            // batch-wide percentage.
            override fun onProgress(progress: Int) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastShowTime >= 1000) {
                    LogUtils.d(
                        TAG,
                        "ISettingPhotoDialCallback onProgress progress:${progress}, diff:${currentTime - lastShowTime}, lastShowTime:$lastShowTime, currentTime:$currentTime"
                    )
                    sendProgressNotification(
                        ResourceUtils.getString(R.string.tap_nfc_sync_to_watch),
                        progress,
                        ResourceUtils.getString(R.string.unit_percent, progress)
                    )
                    lastShowTime = currentTime
                }
            }

            override fun onSuccess() {
                // Counted before the report check, so a report triggered by this call includes
                // this success.
                successCount++
                val alreadyCompleteCount = completeCount.addAndGet(1)
                val hasNextDial = processNextDial()
                LogUtils.d(
                    TAG,
                    "ISettingPhotoDialCallback onSuccess, successCount:${successCount}, hasNext:$hasNextDial"
                )
                // Same rule as in onError: the batch is reported once the queue is drained and
                // every item is complete.
                if (hasNextDial || (completeCount.get() < totalCount.get())) {

                } else {
                    sendResultNotification(successCount)
                    EventBus.getDefault().post(AddPhotoEvent())
                }
            }
        }



    /**
     * Shares the object monitor with setPictureDial and sendResultNotification, so queue changes
     * and isSettingDial updates from the callback, crop coroutines and timer do not interleave.
     * Returns true when a transfer was started, not when it succeeded.
     */
    @Synchronized
    private fun processNextDial(): Boolean {
        // The previous transfer has ended by the time this runs, so its timeout must not fire
        // against the next one.
        timeoutTimer?.cancel()
        if (bitmapQueue.isEmpty()) {
            LogUtils.d(
                TAG,
                "processNextDial bitmapQueue is empty, return"
            )
            isSettingDial = false
            return false
        } else {
            LogUtils.d(
                TAG,
                "processNextDial now, bitmapQueue.size:${bitmapQueue.size}"
            )

            // Takes the oldest bitmap, so dials are sent in the order crops finished.
            val firstOrNull = bitmapQueue.removeAt(0)
            firstOrNull?.let {
                isSettingDial = true
                // Armed before setPhotoDial, so the timeout also covers a transfer that never
                // calls back.
                startTimeoutTimer(PICTURE_DIAL_MAX_TASK_RUNNING_TIME, Runnable {
                    onTaskTimeout()
                })
                watchDialService.setPhotoDial(firstOrNull, dialCallback)
            }

            return true
        }
    }

    private const val GALLERY_APP_PACKAGE_NAME = "com.vivo.gallery"


    /**
     * Looks at up to 4 running tasks and returns true only when a visible task in window mode 106
     * or 5 has pkg as its top activity. Any exception, for example a missing permission, yields
     * false.
     */
    fun isPackageInFreeformTask(pkg: String): Boolean {
        try {
            val activityManager =
                CommonInit.application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val tasks =
                activityManager.getRunningTasks(4)

            LogUtils.d(
                TAG,
                "isPackageInFreeformTask tasks.size:${tasks.size}"
            )
            if (tasks.isEmpty()) {
                return false
            }
            for (runningTask in tasks) {
                LogUtils.d(
                    TAG,
                    "isPackageInFreeformTask getWindowingMode:${runningTask.configuration.windowConfiguration.windowingMode}, runningTask.isVisible:${runningTask.isVisible}, pkg:${runningTask.topActivity?.packageName}"
                )
                if (listOf(106, 5).contains(runningTask.configuration.windowConfiguration.windowingMode) &&
                    runningTask.isVisible
                ) {
                    if (runningTask.topActivity?.packageName == pkg) {
                        return true
                    }
                }
            }
            return false
        } catch (e: Exception) {
            LogUtils.e(TAG,"isPackageInFreeformTask",e)
            return false
        }
    }

    /**
     * NFC dial support is limited to dial id 100600, and then needs both the system touch setting
     * and the gallery's support flag.
     */
    fun isNfcDialSupported(dialId: Long): Boolean {
        return if (dialId == 100600L) {
            (isNFCAppSupport() && isGalleryAppSupport())
        } else {
            false
        }
    }

    /**
     * Reads a boolean meta-data entry from the gallery app's manifest; a missing entry means
     * false.
     */
    private fun isGalleryAppSupport(): Boolean {
        val packageManager = CommonInit.application.packageManager
        //通过getApplicationInfo获取具体某个应用的ApplicationInfo
        val applicationInfo: ApplicationInfo =
            packageManager.getApplicationInfo(
                GALLERY_APP_PACKAGE_NAME,
                PackageManager.GET_META_DATA
            )
        //通过某个ApplicationInfo中的MetaData属性来获取其中的某个自定义属性
        val support: Boolean = applicationInfo.metaData.getBoolean(
            "com.vivo.gallery.support_watch_nfc_share",
            false
        )
        LogUtils.d(TAG, "isGalleryAppSupport:$support")
        return support
    }


    fun isNFCAppSupport(): Boolean {
        // The default of 0 makes a missing setting count as unsupported; only the value 1 counts
        // as support.
        val support = Settings.Global.getInt(
            CommonInit.application.contentResolver,
            "support_phone_watch_touch_project",
            0
        )
        LogUtils.d(
            TAG,
            "isNFCAppSupport:$support"
        )
        return support == 1
    }


    /**
     * With onlyTest set the message is only logged, never shown; other messages are posted to the
     * main thread so this may be called from any thread.
     */
    fun showToastInBackground(msg: String, onlyTest: Boolean = false) {
        if (onlyTest) {
            LogUtils.d(
                TAG,
                "showToastInBackground ignore, msg:$msg, not debug apk"
            )
            return
        }
        LogUtils.d(
            TAG,
            "showToastInBackground msg:$msg"
        )
        ThreadManager.getInstance().postOnMainThread {
            showToastNow(msg)
        }
    }

    /**
     * Updates one fixed notification id, so each call replaces the previous progress or result. A
     * progress of 0 or more is shown as a batch percentage; a negative value marks a final result
     * and shows content instead.
     */
    private fun sendProgressNotification(
        title: String,
        progress: Int,
        content: String
    ) {

        val currentFinish = completeCount.get()
        val total = totalCount.get()
        val progressShow = if (progress >= 0) {
            // Finished items count 100 each. Example: total 4, 1 complete, current 50 gives (100 +
            // 50) / 4 = 37. With total 0 it is 0 × 100 + 50 = 50.
            val newProgress = if (total == 0) {
                currentFinish * 100 + progress
            } else {
                ((currentFinish * 100) + progress) / total
            }
            newProgress
        } else {
            progress
        }

        val contentShow = if (progress >= 0) {
            ResourceUtils.getString(R.string.unit_percent, progressShow)
        } else {
            content
        }

        LogUtils.i(
            TAG,
            "sendProgressNotification title:$title, contentShow:$contentShow, progress:$progress, currentFinish:$currentFinish, total:$total, progressShow:$progressShow"
        )
        NotificationUtils.showNotification(
            CommonInit.application,
            getNFCTapPendingIntent(),
            1000020,
            title,
            contentShow,
            null,
            progressShow,
            null,
            null
        )
    }

    /**
     * The parameter shadows the field: the field is zeroed early while the parameter keeps the
     * count used for the text. With total 0 only completeCount is reset and nothing is shown.
     */
    @Synchronized
    private fun sendResultNotification(successCount: Int) {
        if (totalCount.get() == 0) {
            completeCount.set(0)
            return

        } else {
            // Failures are derived rather than counted: everything not reported successful,
            // including failed crops and skipped files. Example: total 5, success 3 gives fail 2.
            val failCount: Int = totalCount.get() - successCount
            // All batch state is reset before the text is chosen, so a following tap is accepted
            // even if the notification code below throws.
            this.successCount = 0
            completeCount.set(0)
            totalCount.set(0)
            isSettingDial = false
            bitmapQueue.clear()
            timeoutTimer?.cancel()
            LogUtils.d(
                TAG,
                "sendResultNotification success:$successCount, failed:$failCount, watchStorageNotEnough${watchStorageNotEnough}"
            )
            // watchStorageNotEnough is not reset here; the next batch clears it at its start.
            if (watchStorageNotEnough) {
                if (successCount == 0) {
                    sendProgressNotification(
                        ResourceUtils.getString(R.string.tap_nfc_sync_failed),
                        -1,
                        ResourceUtils.getQuantityString(
                            R.plurals.tap_watch_storage_not_enough_sync_d_picture_failed,
                            failCount, failCount, failCount, failCount
                        )
                    )

                } else {
                    // The four variants differ only by whether the success and fail counts are
                    // exactly 1. Example: 3 succeeded and 2 failed selects variant 4.
                    if (successCount == 1 && failCount == 1) {
                        sendProgressNotification(
                            ResourceUtils.getString(R.string.tap_nfc_sync_complete),
                            -1,
                            ResourceUtils.getString(
                                R.string.tap_watch_storage_not_enough_nfc_sync_d_picture_complete_1,
                                successCount,
                                failCount
                            )
                        )
                    } else if (successCount == 1 && failCount != 1) {
                        sendProgressNotification(
                            ResourceUtils.getString(R.string.tap_nfc_sync_complete),
                            -1,
                            ResourceUtils.getString(
                                R.string.tap_watch_storage_not_enough_nfc_sync_d_picture_complete_2,
                                successCount,
                                failCount
                            )
                        )
                    } else if (successCount != 1 && failCount == 1) {
                        sendProgressNotification(
                            ResourceUtils.getString(R.string.tap_nfc_sync_complete),
                            -1,
                            ResourceUtils.getString(
                                R.string.tap_watch_storage_not_enough_nfc_sync_d_picture_complete_3,
                                successCount,
                                failCount
                            )
                        )
                    } else {
                        sendProgressNotification(
                            ResourceUtils.getString(R.string.tap_nfc_sync_complete),
                            -1,
                            ResourceUtils.getString(
                                R.string.tap_watch_storage_not_enough_nfc_sync_d_picture_complete_4,
                                successCount,
                                failCount
                            )
                        )
                    }
                }
            } else {

                // Same four-way choice for a mixed result without the storage error.
                if (successCount > 0 && failCount > 0) {
                    if (successCount == 1 && failCount == 1) {
                        sendProgressNotification(
                            ResourceUtils.getString(R.string.tap_nfc_sync_complete),
                            -1,
                            ResourceUtils.getString(
                                R.string.tap_nfc_sync_d_picture_complete_1,
                                successCount,
                                failCount
                            )
                        )
                    } else if (successCount == 1 && failCount != 1) {
                        sendProgressNotification(
                            ResourceUtils.getString(R.string.tap_nfc_sync_complete),
                            -1,
                            ResourceUtils.getString(
                                R.string.tap_nfc_sync_d_picture_complete_2,
                                successCount,
                                failCount
                            )
                        )
                    } else if (successCount != 1 && failCount == 1) {
                        sendProgressNotification(
                            ResourceUtils.getString(R.string.tap_nfc_sync_complete),
                            -1,
                            ResourceUtils.getString(
                                R.string.tap_nfc_sync_d_picture_complete_3,
                                successCount,
                                failCount
                            )
                        )
                    } else {
                        sendProgressNotification(
                            ResourceUtils.getString(R.string.tap_nfc_sync_complete),
                            -1,
                            ResourceUtils.getString(
                                R.string.tap_nfc_sync_d_picture_complete_4,
                                successCount,
                                failCount
                            )
                        )
                    }
                } else if (successCount > 0) {
                    sendProgressNotification(
                        ResourceUtils.getString(R.string.tap_nfc_sync_success),
                        -1,
                        ResourceUtils.getQuantityString(
                            R.plurals.tap_nfc_sync_d_picture_success,
                            successCount,
                            successCount
                        )
                    )
                } else if (failCount > 0) {
                    // A batch with no successes uses the disconnected wording when the tapped
                    // watch is no longer connected.
                    if (!OnlineDeviceManager.isMacConnected(connectedMac)) {

                        sendProgressNotification(
                            ResourceUtils.getString(R.string.tap_nfc_sync_failed),
                            -1,
                            ResourceUtils.getQuantityString(
                                R.plurals.tap_nfc_sync_d_picture_failed_disconnected,
                                failCount,
                                failCount
                            )
                        )
                    } else {

                        sendProgressNotification(
                            ResourceUtils.getString(R.string.tap_nfc_sync_failed),
                            -1,
                            ResourceUtils.getQuantityString(
                                R.plurals.tap_nfc_sync_d_picture_failed,
                                failCount,
                                failCount
                            )
                        )
                    }

                }
            }
            // Cleared only after the text is chosen, because the branch above reads it.
            connectedMac = ""
            PhotoDialTransferController.clear()
        }
    }

    /**
     * Takes each crop result in turn. A bitmap is queued and sent at once when no transfer is
     * running. A null counts the item complete and reports the batch only when all items are
     * complete and nothing is being sent.
     */
    @Synchronized
    private fun setPictureDial(result: Bitmap?) {
        LogUtils.d(
            TAG,
            "setPictureDial isSettingDial:$isSettingDial, bitmapQueue.size:${bitmapQueue.size}"
        )
        if (result != null) {
            // The toast appears when nothing is queued or sending, which is normally the first
            // bitmap of a batch; it can repeat if the queue empties between crops.
            val firstTime = bitmapQueue.isEmpty() && !isSettingDial
            bitmapQueue.add(result)
            if (firstTime) {
                showToastInBackground(
                    ResourceUtils.getString(
                        R.string.tap_nfc_sync_toast
                    )
                )
            }
            if (!isSettingDial) {
                processNextDial()
            }
        } else if (completeCount.incrementAndGet() >= totalCount.get() && !isSettingDial) {
            sendResultNotification(successCount)
            EventBus.getDefault().post(AddPhotoEvent())
        }
    }

    /**
     * The probed MIME type is lowercased, so the case of the type string does not matter; an
     * unknown type counts as not a picture.
     */
    fun isPictureFile(file: File): Boolean {
        // 支持的图片文件 MIME 类型
        val imageMimeTypes = setOf(
            "image/jpeg",  // JPEG 图片
            "image/png",   // PNG 图片
            "image/gif",   // GIF 图片
            "image/bmp",   // BMP 图片
            "image/webp"   // WEBP 图片
        )

        // 获取文件的 MIME 类型
        val mimeType = getMimeType(file)?.lowercase()

        // 判断 MIME 类型是否在支持的图片文件类型列表中
        return mimeType in imageMimeTypes
    }

    /**
     * Only these exact type strings count as video. Any other video type makes the file neither
     * picture nor video, so getPictureFromAlbum skips it without aborting the batch.
     */
    fun isVideoFile(file: File): Boolean {
        // 支持的视频文件 MIME 类型
        val videoMimeTypes = setOf(
            "video/mp4",   // MP4 视频
            "video/avi",   // AVI 视频
            "video/mov",   // MOV 视频
            "video/mkv",   // Matroska 视频
            "video/wmv",   // Windows Media 视频
            "video/flv",   // Flash 视频
            "video/webm"   // WebM 视频
        )

        // 获取文件的 MIME 类型
        val mimeType = getMimeType(file)?.lowercase()

        // 判断 MIME 类型是否在支持的视频文件类型列表中
        return mimeType in videoMimeTypes
    }

    /**
     * Returns true when any existing picture in the list shares the video's file name without
     * extension, ignoring case and directories. An empty video path or an empty list gives false.
     */
    fun hasSameNamePicture(videoString: String, pictures: List<String>): Boolean {
        if (videoString.isEmpty() || pictures.isEmpty()) return false
        val video = File(videoString)
        pictures.forEach {
            val imageFile = File(it)
            if (imageFile.exists() && isPictureFile(imageFile)) {
                if (imageFile.nameWithoutExtension.equals(
                        video.nameWithoutExtension,
                        ignoreCase = true
                    )
                ) {
                    LogUtils.d(
                        TAG,
                        "hasSameNamePicture true file name is:${imageFile.absolutePath}"
                    )
                    return true
                }
            }
        }
        return false
    }

}
