/*
 * Fetches featured photo recommendations, crops and saves them as album files for the connected
 * watch's photo dial, records them in the local album database, builds a new dial config and
 * starts a packaged upload through UploadDataHelper. onStartCommand runs this pipeline on the IO
 * scope made in onCreate, under a two-minute timeout, then waits on uploadDeferred. The upload
 * observer completes that deferred when the transfer reports state 2 or 1, and uploadPhotos
 * completes it itself when it gives up early. prepareAlbumFiles fills newAlbums and uploadPhotos
 * inserts them, while localAlbums keeps the earlier albums so the observer can delete their photos
 * from the watch after a successful transfer.
 */
package com.vivo.health.devices.watch.dial.photodial.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.CommonInit
import com.vivo.framework.bean.dial.DialLocalDbAlbum
import com.vivo.framework.upload.IUploadTaskObserver
import com.vivo.framework.upload.UploadDataHelper
import com.vivo.framework.utils.GsonTool
import com.vivo.framework.utils.SPUtil
import com.vivo.health.devices.watch.common.WatchProductBusinessMgr
import com.vivo.health.devices.watch.dial.business.WatchDialDataMgr
import com.vivo.health.devices.watch.dial.dao.DialLocalAlbumDbManager
import com.vivo.health.devices.watch.dial.generic.protocol.getPhotoTypeDialConfigWrapper
import com.vivo.health.devices.watch.dial.generic.utils.createPhotoDialConfigJson
import com.vivo.health.devices.watch.dial.model.album.DialCustomAlbumAddParam
import com.vivo.health.devices.watch.dial.photodial.bean.DynamicPhotoInfo
import com.vivo.health.devices.watch.dial.photodial.bean.FeaturedPhotosBean
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialGeneralParam
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialTransferTask
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialWatchConfigModelV3
import com.vivo.health.devices.watch.dial.photodial.manager.PhotoDialV3TransferController
import com.vivo.health.devices.watch.dial.photodial.repository.FeaturedPhotosRepo
import com.vivo.health.devices.watch.dial.photodial.task.PhotoDialDelTaskV3
import com.vivo.health.devices.watch.dial.photodial.task.PhotoDialSendTaskV3
import com.vivo.health.devices.watch.dial.utils.CropBitmapUtil
import com.vivo.health.devices.watch.dial.utils.DialAssist
import com.vivo.health.devices.watch.dial.utils.FeaturedPhotosUtils
import com.vivo.health.devices.watch.dial.view.detail.DialTransferAlbumsTask
import com.vivo.health.devices.watch.dial.view.detail.TransferProgressInfo
import com.vivo.health.devices.watch.dial.view.photoV3.DialPhotoV3AlbumManager
import com.vivo.health.devices.watch.dial.view.photoV3.toDynamicLayoutBean
import com.vivo.health.utils.log.LogUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class FeaturedPhotosUploadService : Service() {

    val TAG = "FeaturedPhotosUploadSer"
    /**
     * Created in onCreate and cancelled in onDestroy; the SupervisorJob keeps one failing child
     * coroutine, such as an observer launch, from cancelling the others.
     */
    private var scope: CoroutineScope? = null
    /**
     * Set in onStartCommand before prepareAlbumFiles and uploadPhotos run, which read it with !!;
     * its fileName "dial_<id>_<millis>" prefixes every new album name.
     */
    private var generalParam: PhotoDialGeneralParam? = null
    private val repo = FeaturedPhotosRepo()
    /**
     * Filled by prepareAlbumFiles and then inserted by uploadPhotos through insertAlbums, so those
     * two calls must run in that order.
     */
    private val newAlbums = arrayListOf<DialLocalDbAlbum>()
    /**
     * Snapshot of the device's albums taken before the new ones are inserted; on a successful
     * transfer the observer deletes their photo and fg names from the watch.
     */
    private var localAlbums: List<DialLocalDbAlbum>? = null
    /**
     * Awaited inside the timeout so the service stays alive until the transfer reports back; each
     * start makes a new one.
     */
    private var uploadDeferred: CompletableDeferred<Unit>? = null


    /**
     * Registered under "PhotoDialV3Module", the same key uploadPhotos uses for getTask and
     * uploadNow, so it receives the progress of that upload.
     */
    private val uploadObserver = object : IUploadTaskObserver<TransferProgressInfo> {
        override fun isScreenOff(): Boolean = true

        override fun onProgress(progressInfo: TransferProgressInfo?) {
            if (progressInfo == null) return
            LogUtils.i(TAG, "progressInfo:$progressInfo")
            // The watch sync and photo deletion run on the service scope, off the caller's thread;
            // states other than 2 and 1 are only logged and leave the deferred pending.
            scope?.launch {
                when (progressInfo.state) {
                    // transfer succeeded: sync the watch and delete the replaced photos
                    2 -> {
                        // Without an online device nothing can be synced, so the deferred is
                        // completed at once and the waiting start block can stop the service
                        // instead of waiting for the timeout.
                        val deviceBean = OnlineDeviceManager.getDeviceInfo() ?: run {
                            uploadDeferred?.complete(Unit)
                            return@launch
                        }
                        val productId = deviceBean.productId
                        // Builds its own parameter, shadowing the field, from DialAssist's photo
                        // dial ID, with an empty file name.
                        val dialId = DialAssist.getFilePhotoDialId().toLong()
                        val generalParam = PhotoDialGeneralParam(
                            productId, dialId, deviceBean.deviceId, ""
                        )
                        // The sync result is only logged; the old photos are deleted whether it
                        // succeeded or not.
                        val sync: Boolean =
                            PhotoDialV3TransferController.syncWatchCommand(generalParam)
                        val logTemp =
                            if (sync) "backstage syncWatchCommand success!" else "backstage syncWatchCommand failure!"
                        LogUtils.d(TAG, logTemp)
                        // Every pre-upload album adds its name and its fg name, skipping nulls, so
                        // an album "dial_7_123456_0" adds "dial_7_123456_0" and
                        // "dial_7_123456_0_fg"; a null localAlbums leaves the list empty.
                        val fileList = arrayListOf<String>()
                        localAlbums?.forEach {
                            it.name?.let { name -> fileList.add(name) }
                            it.fgName?.let { fgName -> fileList.add(fgName) }
                        }
                        PhotoDialDelTaskV3.deleteUnusedPhotoByNameList(
                            deviceBean.deviceId, DialAssist.getFilePhotoDialId(), fileList
                        )
                        // Completed only after the deletion call returns, so the finally block's
                        // stopSelf runs after cleanup.
                        uploadDeferred?.complete(Unit)
                    }

                    // transfer failed
                    1 -> {
                        // Completing on failure ends the wait in onStartCommand, so the service
                        // stops without waiting for the timeout.
                        uploadDeferred?.complete(Unit)
                    }
                }
            }
        }

    }

    override fun onBind(intent: Intent?): IBinder? = null


    override fun onCreate() {
        super.onCreate()
        LogUtils.i(TAG, "FeaturedPhotosUploadService     onCreate")
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        // Registered before any start command so progress from this service's upload is delivered;
        // onDestroy unregisters it with the same key.
        UploadDataHelper.getInstance().registerObserver("PhotoDialV3Module", uploadObserver)

    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i(TAG, "FeaturedPhotosUploadService:     onDestroy()")
        UploadDataHelper.getInstance().unregisterObserver("PhotoDialV3Module", uploadObserver)
        // Cancels a pipeline that is still running and any pending observer work.
        scope?.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        uploadDeferred = CompletableDeferred()
        /**
         *             1、Get_Recommendation_List
         *             2、Prepare_New_Photos
         *                 2.1、if hasAllMediaIds, return
         *             3、Transform_Photos
         *             4、StartCommand_Transfer_command
         *
         */
        scope?.launch {
            try {
                // The 120 s limit covers the fetch, the file preparation and the wait for the
                // transfer result; when it expires, the TimeoutCancellationException is caught
                // below.
                withTimeout(120 * 1000L) {
                    //【1】Get_Recommendation_List
                    val featuredList = repo.getFeaturedRecommendations()

                    // size < 5 already covers the empty list, so any batch of fewer than five
                    // recommendations is dropped.
                    if (featuredList.isEmpty() || featuredList.size < 5) {
                        stopSelf()
                        return@withTimeout
                    }

                    val deviceBean = OnlineDeviceManager.getDeviceInfo()
                    if (deviceBean == null) {
                        stopSelf()
                        return@withTimeout
                    }

                    // The file name joins the dial ID and the current time, e.g. ID 7 at 123456 ms
                    // gives "dial_7_123456".
                    val dId = WatchDialDataMgr.getInstance().getDialId(deviceBean.deviceId)
                    generalParam = PhotoDialGeneralParam(
                        deviceBean.productId,
                        dId,
                        deviceBean.deviceId,
                        "dial_" + dId + "_" + System.currentTimeMillis()
                    )

                    //【2】Prepare_New_Photos
                    //【2.1】if hasAllMediaIds, return
                    val localDbList = DialLocalAlbumDbManager.getAlbumsByDevice(
                        deviceBean.deviceId, 1
                    )

                    // Skips the upload when every recommended media_id already has a local album;
                    // for example, local IDs a–e against featured a–e return true, while one new
                    // ID replaces the whole set.
                    if (hasAllMediaIds(localDbList, featuredList)) {
                        LogUtils.i(TAG, "FeaturedPhotosUploadService: Not updated!")
                        stopSelf()
                        return@withTimeout
                    }

                    //【NewPhoto】Prepare_Photo_Files——png/vug
                    prepareAlbumFiles(featuredList)

                    //【StartCommand】Transform && Transfer_command
                    uploadPhotos()

                    // Without this await, the finally block would stop the service right after
                    // uploadNow and before the observer reports.
                    uploadDeferred?.await()
                }
            } catch (e: TimeoutCancellationException) {
                // Only the timeout is caught; the finally block still runs stopSelf for any other
                // exception and for the early returns above.
                LogUtils.e(TAG, "FeaturedPhotosUploadService:     timeout")
            } finally {
                stopSelf()
            }
        }

        // A process kill does not recreate the service; the next explicit start runs the pipeline
        // again.
        return START_NOT_STICKY
    }

    /**
     * Matches against a set of the local albums' non-null mediaIds and returns true for an empty
     * albumList; the caller has already required at least five items.
     */
    private fun hasAllMediaIds(
        localDbList: List<DialLocalDbAlbum>, albumList: List<FeaturedPhotosBean>
    ): Boolean {
        val mediaIds = localDbList.mapNotNull { it.mediaId }.toSet()
        return if (albumList.isEmpty()) true
        else albumList.all { item ->
            mediaIds.contains(item.media_id)
        }
    }


    /**
     *             1、get crop type and album path
     *             2、get ratio and sizes
     *             3、iterator List<FeaturedPhotosBean>
     *                 3.1、crop photo
     *                 3.2、save photos to internal storage (png/vug)
     *                 3.3、collect photo infos
     *
     */
    private suspend fun prepareAlbumFiles(list: List<FeaturedPhotosBean>) {
        LogUtils.i(TAG, "FeaturedPhotosUploadService     prepareFile")

        // The crop type comes from the first item only and is used for every photo; the size check
        // in onStartCommand makes list[0] safe.
        val cropType = FeaturedPhotosUtils.getCropType(list[0])
        val albumFile =
            DialPhotoV3AlbumManager.getAlbumFile(generalParam!!)
        // Each photo appends suffixes to this path, e.g. index 2 gives "<base>_2.png",
        // "<base>_2_fg.png", "<base>_2.vug" and "<base>_2_fg.vug".
        val basePath = albumFile.absolutePath
        val ratio = WatchProductBusinessMgr.getCurrentProcessor().screenInfo.aspectRatio
        val sizes = WatchProductBusinessMgr.getCurrentProcessor().screenInfo.screenSizeArray

        // Cleared so albums from an earlier start are not inserted again.
        newAlbums.clear()

        // Items with no crop boxes, or whose crop returns null, are skipped but still use up their
        // index, so file and album suffixes can have gaps such as 0, 2, 3.
        list.forEachIndexed { index, info ->
            if (info.image_cropping.cropping_result_boxes.isEmpty()) return@forEachIndexed

            val normalPng = "${basePath}_$index.png"
            val fgPng = "${basePath}_${index}_fg.png"
            val normalVug = "${basePath}_$index.vug"
            val fgVug = "${basePath}_${index}_fg.vug"
            // crop
            val mediaId = info.media_id
            val uri = CropBitmapUtil.buildMediaUri(mediaId)
            val fileBmp =
                CropBitmapUtil.cropBitmapFromUri(
                    CommonInit.application, uri, info.image_cropping, cropType, ratio
                )
            if (fileBmp == null) return@forEachIndexed
            // The finally block recycles the bitmap even when saving throws.
            try {
                // save to internal storage
                val dynamicPhotoLayoutBean = repo.saveGenerateClipPicV2(
                    fileBmp, normalPng, fgPng, normalVug, fgVug, sizes
                )

                val albumBean = DialLocalDbAlbum()
                albumBean.mediaId = mediaId
                // Names follow fileName + "_index", e.g. "dial_7_123456_3" and
                // "dial_7_123456_3_fg"; uploadPhotos sends these as photo and fg resource names.
                albumBean.name = generalParam!!.fileName + "_$index"
                albumBean.fgName =
                    generalParam!!.fileName + "_$index" + "_fg"
                albumBean.deviceId = generalParam!!.deviceId
                albumBean.pngPath = normalPng
                albumBean.fgPath = fgPng
                albumBean.hdcPath = normalVug
                albumBean.fgVugPath = fgVug
                // Only the album for the first recommendation is marked selected.
                val isSelected = index == 0
                albumBean.selected = isSelected
                albumBean.tempDel = false
                albumBean.transferState = 0
                albumBean.src = 1
                // A layout is bound only when saveGenerateClipPicV2 returns one.
                if (dynamicPhotoLayoutBean != null) {
                    val dbBindDynamicLayout = dynamicPhotoLayoutBean.toDynamicLayoutBean()
                    DialPhotoV3AlbumManager.bindDynamicLayout(albumBean, dbBindDynamicLayout)
                }

                newAlbums.add(albumBean)
            } finally {
                // clear
                if (!fileBmp.isRecycled) fileBmp.recycle()
            }
         }
    }

    /**
     *             1、tempDel all data
     *             2、insert new data
     *             3、get Config
     *             4、Create new config by old config
     *             5、Collect albums
     *             6、Create Config
     *             7、launch background task
     *
     */
    private suspend fun uploadPhotos() {
        //【1】tempDel all data
        val param = generalParam ?: return
        // Read before insertAlbums runs, so it holds only the existing albums, which the observer
        // later deletes from the watch.
        localAlbums = DialLocalAlbumDbManager.getAlbumsByDevice(
            param.deviceId, 1
        )
        // Every existing album is flagged tempDel and written back before the new albums are
        // inserted.
        localAlbums?.forEach {
            it.tempDel = true
        }
        localAlbums?.let { DialLocalAlbumDbManager.replaceAlbums(it) }

        //【2】insert new data
        LogUtils.i(TAG, "asyncFile:     2、insert file")
        insertAlbums(newAlbums)

        //【3】get Config
        LogUtils.i(TAG, "asyncFile:     3、getWatchConfig")
        // With no config for the dial, the deferred is completed so the service stops now; the
        // database changes made above stay as written.
        val config = getPhotoTypeDialConfigWrapper(generalParam!!.dialId.toInt()) ?: run {
            uploadDeferred?.complete(Unit)
            return
        }
        val oldModelV3: PhotoDialWatchConfigModelV3 = config.model

        //【4】Create new config by old config
        LogUtils.i(TAG, "asyncFile:     4、createMutableWatchConfig")
        // Copies the old model's fields, passing 1 as the seventh argument; widgets and extra come
        // from the old model.
        val newModelV3 = PhotoDialWatchConfigModelV3(
            oldModelV3.version,
            oldModelV3.dialId,
            oldModelV3.layout,
            oldModelV3.style,
            oldModelV3.font,
            oldModelV3.exchange,
            1,
            widgets = oldModelV3.widgets,
            extra = oldModelV3.extra,
        )

        //【5】Collect albums
        val collectList = arrayListOf<DynamicPhotoInfo>()
        // Reads the device's albums again, now including the inserted ones, and adds each at index
        // 0, so a query order A, B, C becomes C, B, A; a null name throws at photoResName!!.
        DialLocalAlbumDbManager.getAlbumsByDevice(
            param.deviceId, 1
        ).forEach { item ->
            val photoResName = item.name
            val fgName = item.fgName
            val bestLayoutType = item.bestLayoutType
            val layoutTypes = FeaturedPhotosUtils.buildLayoutTypes(item)
            collectList.add(
                0,
                DynamicPhotoInfo(
                    fgResName = fgName,
                    photoResName = photoResName!!,
                    bestLayoutType = bestLayoutType,
                    layoutTypes = layoutTypes
                )
            )
        }
        // Only applied when extra is non-null; the JSON below is built from this model.
        newModelV3.extra?.res = collectList

        //【6】Create Config
        val newConfigJson =
            createPhotoDialConfigJson(newModelV3.version, newModelV3)
        LogUtils.i(TAG, "asyncFile:     5、create task: newConfigJson is $newConfigJson")

        //【7】launch background task
        val tarCompressFileName = "album_compress_file.vug"
        val photoParam = generalParam!!
        // Only a successful send leads to a transfer task; any other result falls through to the
        // failure log and completes the deferred.
        val result = PhotoDialSendTaskV3.send(collectList, photoParam)
        if (result.success()) {
            val sendCmdParam = DialCustomAlbumAddParam(
                photoParam.productId, photoParam.dialId, photoParam.deviceId, tarCompressFileName
            )
            val taskId = sendCmdParam.taskId()
            val compressedFilePath: String =
                DialPhotoV3AlbumManager.getDialAlbumFileForTarCompress(sendCmdParam).absolutePath
            val photoDialTransferTask = PhotoDialTransferTask(
                taskId,
                compressedFilePath,
                tarCompressFileName,
                3,
                newConfigJson
            )
            LogUtils.d(TAG, "asyncFile: tar photos task = $photoDialTransferTask")
            // The task is stored as JSON under "photo_dial_transfer_task_" plus the command key.
            SPUtil.put(
                "photo_dial_transfer_task_" + sendCmdParam.key(),
                GsonTool.toJson(photoDialTransferTask)
            )

            // start transfer
            if (UploadDataHelper.getInstance()
                    .getTask("PhotoDialV3Module") is DialTransferAlbumsTask
            ) {
                val uploadTaskService = (UploadDataHelper.getInstance()
                    .getTask("PhotoDialV3Module") as DialTransferAlbumsTask)
                uploadTaskService.setCanceled(false)
            }
            LogUtils.i(TAG, "asyncFile:     6、upload now")
            UploadDataHelper.getInstance().uploadNow("PhotoDialV3Module")
            // Returns without completing the deferred; the observer's state 2 or 1, or the
            // timeout, ends the wait.
            return
        }
        LogUtils.i(TAG, "asyncFile:     prepareTarFile fail")
        uploadDeferred?.complete(Unit)
    }

    /**
     * Numbering continues from the first entry of getLastOrderAlbums plus one, or from 0 when
     * there are none.
     */
    private suspend fun insertAlbums(albumList: List<DialLocalDbAlbum>) {
        val lastList: List<DialLocalDbAlbum> =
            DialLocalAlbumDbManager.getLastOrderAlbums(generalParam!!.deviceId)
        var order = 0
        if (!lastList.isEmpty()) {
            order = lastList[0].order + 1
        }
        // Walking the list backwards gives the last album the lowest order: after a last order of
        // 9, three albums get 10 (index 2), 11 (index 1) and 12 (index 0), with tempOrder set to
        // match and tempDel cleared.
        for (i in albumList.indices.reversed()) {
            val album: DialLocalDbAlbum = albumList[i]
            album.order = order
            album.tempOrder = order
            album.tempDel = false
            order++
            DialLocalAlbumDbManager.insertAlbum(albumList[i])
        }
    }

}
