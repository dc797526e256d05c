/*
 * Lets the user edit the photo album of a watch photo dial, then returns the outcome to the caller
 * as an activity result. init reads the dial and optional gallery data from intent extras and
 * resolves the online device. It then builds the grid and asks the view model to load data.
 * Lifecycle-bound collectors apply the view model's display lists, toast codes and cancel-edit
 * events to the screen. Finishing with "complete" checks watch storage, commits and returns
 * RESULT_OK. Cancelling returns RESULT_CANCELED with the view model's cancel result.
 */
package com.vivo.health.devices.watch.dial.photodial.view

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import com.vivo.health.devices.utils.viewModels
import android.arch.lifecycle.Lifecycle
import com.vivo.health.devices.utils.lifecycleScope
import com.vivo.health.devices.utils.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.framework.utils.FoldScreenUtils
import com.vivo.health.devices.R
import com.vivo.health.devices.crop.common.FileUtils
import com.vivo.health.devices.databinding.ActivityCustomPhotoGalleryBinding
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType
import com.vivo.health.devices.watch.dial.model.album.DialCustomAlbumAddParam
import com.vivo.health.devices.watch.dial.photodial.adapter.gallery.CustomPhotoGalleryAdapter
import com.vivo.health.devices.watch.dial.photodial.adapter.gallery.CustomPhotoGalleryDiffCallback
import com.vivo.health.devices.watch.dial.photodial.adapter.gallery.CustomPhotoGalleryViewModel
import com.vivo.health.devices.watch.dial.photodial.adapter.gallery.DialGridDecoration
import com.vivo.health.devices.watch.dial.photodial.adapter.gallery.OnCustomPhotoGalleryItemClickListener
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialContent
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialGeneralParam
import com.vivo.health.devices.watch.dial.photodial.manager.PhotoDialV3GlobalManager
import com.vivo.health.devices.watch.dial.synchronize.DialSyncFlowManager
import com.vivo.health.devices.watch.dial.utils.checkWatchFreeStorage
import com.vivo.health.devices.watch.dial.utils.checkWatchFreeStorageEnough
import com.vivo.health.devices.watch.dial.view.photoV3.DialPhotoV3AlbumManager
import com.vivo.framework.bean.DeviceInfoBean
import com.vivo.framework.bean.dial.DialLocalDbAlbum
import com.vivo.health.lib.router.BusinessManager
import com.vivo.health.lib.router.devices.WatchProductManagerInterface
import com.vivo.health.utils.ClickUtils
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.widget.HealthBaseTitle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import manager.DialogManager
import java.util.ArrayList

/**
 * 自定义照片表盘相册界面
 */
class CustomPhotoGalleryActivity : BaseBlurActivity() {

    /**
     * Static handlers take the activity explicitly and are invoked from the title-bar button
     * listeners and the exit dialog's click listener.
     */
    companion object {
        @JvmStatic
        fun onCancelClick(activity: CustomPhotoGalleryActivity, view: View) {
            activity.confirmExit()
        }

        @JvmStatic
        fun onSaveClick(activity: CustomPhotoGalleryActivity, view: View) {
            activity.onCompleteClick()
        }

        @JvmStatic
        fun onBackDialogClick(activity: CustomPhotoGalleryActivity, di: DialogInterface, i: Int) {
            // i is the pressed button id. Positive saves and negative discards; any other id, such
            // as neutral, does nothing.
            when (i) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // 确定-保存
                    activity.lifecycleScope.launch {
                        try {
                            // Converts the byte count to kilobytes before the storage check, e.g.
                            // 2,048,000 bytes become 2000.
                            val needSize = activity.viewModel.getSyncSizeBytes(activity.deviceId) / 1024
                            if (!checkWatchFreeStorage(needSize)) {
                                activity.showToast(
                                    activity.getString(
                                        R.string.watch_storage_not_enough_and_please_clear
                                    )
                                )
                                // When the watch lacks space, all queued sync tasks are cleared
                                // and the screen stays open without committing.
                                DialSyncFlowManager.instance.clearAllTasks(true)
                                return@launch
                            }
                            // 保存
                            activity.viewModel.commitChanges()

                            // 返回并带结果
                            val selectIntent = Intent()
                            selectIntent.putExtra(
                                "extra_confirm_photo_gallery_result",
                                activity.viewModel.getConfirmResult()
                            )
                            // The caller reads the same "extra_confirm_photo_gallery_result" key
                            // that the cancel paths also fill.
                            activity.setResult(Activity.RESULT_OK, selectIntent)
                            activity.finish()
                        } catch (e: Exception) {
                            // A failure here is only logged, so the activity stays open and no
                            // result is set.
                            LogUtils.e(activity.TAG, "onCompleteClick ${e.message}", e)
                        }
                    }
                }

                DialogInterface.BUTTON_NEGATIVE -> {
                    // 取消-不保存
                    activity.lifecycleScope.launch {
                        // cancelAndFinish is a suspend function, so it has to run inside a
                        // coroutine.
                        activity.cancelAndFinish()
                    }
                }
            }
        }
    }

    private val binding by viewBinding(ActivityCustomPhotoGalleryBinding::inflate)

    private val viewModel: CustomPhotoGalleryViewModel by viewModels()

    private val maxCount = 100
    private lateinit var dialInfo: DialInfo
    /**
     * Null until initGeneralParam copies it from dialInfo; a null value makes that method finish
     * the screen.
     */
    private var dialId: Long? = null
    private lateinit var device: DeviceInfoBean
    private lateinit var deviceId: String

    private lateinit var adapter: CustomPhotoGalleryAdapter

    private lateinit var layoutManager: GridLayoutManager

    /**
     * These three extras may each be null and are passed unchanged to the view model's loadData.
     */
    private var galleryContent: PhotoDialContent? = null
    private var albumList: ArrayList<DialLocalDbAlbum>? = null
    private var initialGeneralParam: PhotoDialGeneralParam? = null
    /**
     * Only assigned when the device and dial checks in initGeneralParam pass; deletion and photo
     * adding read it.
     */
    private lateinit var generalBaseParam: PhotoDialGeneralParam

    /**
     * Set by the view model's cancel-edit event and acted on in onResume, which discards the draft
     * and closes the screen.
     */
    private var finishActivityFlag = false
    /**
     * Holds the most recently built exit dialog; confirmExit builds a new one on every call.
     */
    private var vivoDialog: Dialog? = null
    private lateinit var shapeType: DialShapeType

    /**
     * Order matters: initGeneralParam sets deviceId, initView sets shapeType and adapter, and
     * initObservers and initData depend on both.
     */
    override fun init() {
        // Without a DialInfo extra, the screen closes here and none of the later setup steps run.
        dialInfo = intent.getSerializableExtra("key_dial_info") as? DialInfo ?: run {
            finish()
            return
        }
        // Each extra is cast with as?, so a missing or differently typed value becomes null
        // instead of throwing.
        galleryContent =
            intent.getSerializableExtra("key_photo_dial_gallery_content") as? PhotoDialContent
        albumList =
            intent.getSerializableExtra("key_photo_dial_album_list") as? ArrayList<DialLocalDbAlbum>
        initialGeneralParam =
            intent.getSerializableExtra("key_photo_dial_general_param") as? PhotoDialGeneralParam

        galleryContent = intent.getSerializableExtra("key_photo_dial_gallery_content") as? PhotoDialContent
        albumList = intent.getSerializableExtra("key_photo_dial_album_list") as? ArrayList<DialLocalDbAlbum>
        initialGeneralParam = intent.getSerializableExtra("key_photo_dial_general_param") as? PhotoDialGeneralParam

        initGeneralParam()
        initView()
        initObservers()
        initData()
    }

    private fun initObservers() {
        // These collectors run only while the activity is at least STARTED, so toasts and list
        // updates pause in the background and resume on return.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Flow 上报 Toast 事件
                launch {
                    viewModel.toastFlow().collect { code ->
                        LogUtils.d(TAG, "toastFlow: collect")
                        showToastByType(code)
                    }
                }

                // Flow 相册数据
                launch {
                    viewModel.displayFlow().collect { newList ->
                        LogUtils.d(TAG, "displayDialList: $newList")
                        // The current list is captured before replacement so the diff compares the
                        // old contents with the new ones.
                        val oldList = adapter.dataList
                        LogUtils.d(TAG, "displayWrapper observe: old size = ${oldList.size}")
                        // diff
                        val diffResult = DiffUtil.calculateDiff(
                            CustomPhotoGalleryDiffCallback(oldList, newList)
                        )
                        // The adapter's list is swapped before dispatching updates, so the
                        // notified positions bind to the new items.
                        adapter.dataList = newList

                        // 刷新RecyclerView
                        diffResult.dispatchUpdatesTo(adapter)
                        val newSize = newList.size
                        LogUtils.d(TAG, "displayWrapper observe: new size = ${newSize}")
                        // This also rebinds every position in the new list, so items the diff
                        // reports as unchanged still get redrawn.
                        adapter.notifyItemRangeChanged(0, newSize)

                        // 设置右上角“完成”按钮状态
                        if (viewModel.hasChanges()) {
                            getHealthTitle()?.setRightButtonEnable(true)
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            // CREATED keeps this collector alive while the activity is stopped, so a cancel event
            // arriving in the background still sets the flag.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // cancelEvent
                launch {
                    viewModel.cancelEditFlow().collect {
                        LogUtils.d(TAG, "received cancelEditEvent, mark finishActivityFlag true")
                        finishActivityFlag = true
                    }
                }
            }
        }
    }

    /**
     * Prepares the submission synchronously, then runs the same storage check, commit and result
     * steps as the dialog's positive button.
     */
    private fun onCompleteClick() {
        viewModel.prepareSubmit()

        lifecycleScope.launch {
            try {
                // 容量计算
                val needSize = viewModel.getSyncSizeBytes(deviceId) / 1024
                if (!checkWatchFreeStorage(needSize)) {
                    showToast(getString(R.string.watch_storage_not_enough_and_please_clear))
                    DialSyncFlowManager.instance.clearAllTasks(true)
                    return@launch
                }

                // 保存
                viewModel.commitChanges()

                val selectIntent = Intent()
                selectIntent.putExtra(
                    "extra_confirm_photo_gallery_result",
                    viewModel.getConfirmResult()
                )
                setResult(Activity.RESULT_OK, selectIntent)
                finish()
            } catch (e: Exception) {
                LogUtils.e(TAG, "onCompleteClick ${e.message}", e)
            }
        }
    }

    private fun updateSpanCount() {
        // Non-foldable devices keep the column count chosen in initView.
        if (!FoldScreenUtils.isFoldableDevice()) {
            return
        }
        val spanCount = getSpanCount()
        layoutManager.setSpanCount(spanCount)
    }

    override fun titleSetting(vToolbar: HealthBaseTitle?) {
        super.titleSetting(vToolbar)
        vToolbar?.let {
            it.setEditMode(true)
            it.setCenterTitleText(R.string.custom_photo_gallery)
            it.setRightButtonText(R.string.common_complete)
            it.setLeftButtonText(R.string.common_cancel)
            it.setLeftButtonClickListener {
                onCancelClick(
                    this,
                    it
                )
            }
            it.setRightButtonClickListener {
                onSaveClick(
                    this,
                    it
                )
            }
            val config = PhotoDialV3GlobalManager.instance.getWatchConfig()
            // "Complete" starts enabled only when a watch config exists and its source is 1; the
            // display collector can enable it later.
            it.setRightButtonEnable(config != null && config.source == 1)
        }
    }

    private fun showToastByType(type: Int) {
        // Maps view-model codes to messages. Any unknown code yields an empty string, so no toast
        // is shown.
        val msg = when (type) {
            2001 -> getString(R.string.dial_save_success)
            1007 -> getString(R.string.dial_sync_watch_fail)
            1006 -> getString(R.string.photo_sync_fail)
            1001 -> getString(R.string.add_fail)
            1002 -> getString(R.string.send_photo_fail)
            else -> ""
        }
        if (msg.isNotEmpty()) {
            showToast(msg)
        }
    }

    /**
     * Discards the draft before reading the cancel result, so the caller receives the state after
     * discarding.
     */
    suspend fun cancelAndFinish() {
        // 通知ViewModel取消编辑
        viewModel.discardDraft()

        // 返回结果
        val selectIntent = Intent()
        selectIntent.putExtra(
            "extra_confirm_photo_gallery_result",
            this.viewModel.getCancelResult()
        )
        setResult(Activity.RESULT_CANCELED, selectIntent)
        finish()
    }

    private fun initData() {
        // Also called from onNewIntent, where it reuses the fields captured in init; a new
        // intent's extras are not read again.
        viewModel.loadData(deviceId, shapeType, galleryContent, albumList, initialGeneralParam)
    }

    private fun initView() {
        // A connected watch selects RECT and otherwise CIRCLE. The adapter and loadData both
        // receive this value.
        shapeType =
            if (BusinessManager.getService(WatchProductManagerInterface::class.java).isConnected()) {
                DialShapeType.RECT
            } else {
                DialShapeType.CIRCLE
            }

        adapter = CustomPhotoGalleryAdapter(shapeType, clickListener)
        val spanCount: Int = getSpanCount()
        layoutManager = GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            DialGridDecoration(
                34 - 10,
                10
            )
        )
    }

    fun getSpanCount(): Int {
        // Folded state gives 3 columns; every other state gives 5.
        return if (FoldScreenUtils.isFoldState(this)) 3 else 5
    }

    private val clickListener = object : OnCustomPhotoGalleryItemClickListener {
        // 添加按钮事件
        override fun onAddAction(enable: Boolean, count: Int) {
            // Repeated taps that ClickUtils reports as fast are dropped.
            if (ClickUtils.isFastClick()) {
                return
            }
            LogUtils.d(TAG, "onAddAction: enable=$enable, count=$count")
            if (enable) {
                // 检查手机余量
                val freeSpace = FileUtils.getFreeStorageSpaceAtPath(
                    DialPhotoV3AlbumManager.getAlbumDir().absolutePath
                )
                LogUtils.d(TAG, "Phone Free Storage is $freeSpace")
                // 104857600 bytes is 100 × 1024 × 1024. Adding is refused when free phone space is
                // at or below that.
                if (freeSpace <= 104857600L) {
                    showToast(getString(R.string.phone_storage_not_enough_add_failed))
                    return
                }

                showPhotoAddSelectDialog(count)
            } else {
                // When the adapter reports adding as disabled, only a toast is shown.
                showToast(getString(R.string.dial_upload_10_album_bg_only))
            }
        }

        // 预览事件
        override fun onPreviewItem(selectItem: DialLocalDbAlbum) {
            ARouter.getInstance().build("/devices/watch/dial/photo/preview")
                .withString("key_photo_dial_preview_path", selectItem.pngPath)
                .navigation()
        }

        // 删除事件
        override fun onDeleteItem(delItem: DialLocalDbAlbum) {
            LogUtils.d(TAG, "onDelAction: delItem=$delItem")
            // Deletion goes through the view model, which then emits a new display list to the
            // collector above.
            viewModel.deleteAlbumItem(generalBaseParam.deviceId, delItem)
        }
    }

    /**
     * With uncommitted changes the user is asked whether to save; otherwise the screen closes at
     * once with the cancel result.
     */
    fun confirmExit() {
        if (viewModel.hasChanges()) {
            val builder = DialogManager.DialogParameters(this)
                .setTitleRes(R.string.custom_photo_gallery_save_dialog_title)
                .setPositiveButtonRes(R.string.common_save)
                .setNegativeButtonRes(R.string.custom_photo_gallery_save_dialog_not_save)
                .setCancelable(true)
                .setOnClickListener { di, i ->
                    onBackDialogClick(
                        this,
                        di,
                        i
                    )
                }
            vivoDialog = DialogManager.getVivoDialog(builder)
            vivoDialog?.setCanceledOnTouchOutside(false)
            // The dialog is shown only if it is not already on screen.
            if (vivoDialog?.isShowing == false) {
                vivoDialog?.show()
            }
            return
        }

        // 返回取消结果
        val selectIntent = Intent()
        selectIntent.putExtra(
            "extra_confirm_photo_gallery_result",
            viewModel.getCancelResult()
        )
        setResult(Activity.RESULT_CANCELED, selectIntent)
        finish()
    }

    /**
     * Resolves the online device and dial id into generalBaseParam, finishing the activity when
     * any required value is absent.
     */
    fun initGeneralParam() {
        device = OnlineDeviceManager.getDeviceInfo()
        deviceId = device.deviceId
        if (!::dialInfo.isInitialized) {
            LogUtils.d(TAG, "dialInfo isn't init")
            finish()
            return
        }

        dialId = dialInfo.dialId
        // An empty device id, product id 0 or null dial id finishes the screen and leaves
        // generalBaseParam unassigned.
        if (TextUtils.isEmpty(deviceId) || device.productId == 0 || dialId == null) {
            LogUtils.d(TAG, "device info is null: $device")
            finish()
            return
        }

        // The base parameter carries an empty album name; named parameters are built when photos
        // are added.
        generalBaseParam =
            PhotoDialGeneralParam(device.productId, dialId!!, deviceId, "")
    }

    fun isUseNightTheme(): Boolean {
        return true
    }

    /**
     * A fold or unfold changes the column count, so all items are rebound to redraw at the new
     * width.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateSpanCount()
        adapter.notifyDataSetChanged()  // 重绘
    }

    override fun shieldDisplaySize(): Boolean {
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.d(TAG, "onNewIntent")
        initData()
    }

    override fun onBackPressed() {
        LogUtils.d(TAG, "onBackPressed")
        // Unsaved changes route back presses to the save dialog. Otherwise the default back
        // handling closes the screen without setting a result.
        if (viewModel.hasChanges()) {
            confirmExit()
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        if (this.finishActivityFlag) {
            LogUtils.d(TAG, "finishActivityFlag is true, now finish")
            // Runs the suspend cancel path in a coroutine so a cancel-edit event received while
            // stopped closes the screen once visible again.
            lifecycleScope.launch {
                cancelAndFinish()
            }
        }
    }

    override fun isNeedScrollFeature(): Boolean {
        return true
    }

    /**
     * 显示照片添加选择弹窗
     */
    fun showPhotoAddSelectDialog(selectCount: Int) {
        // The watch storage check runs on the IO dispatcher; toasts and the picker dialog switch
        // back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                if (!checkWatchFreeStorageEnough()) {
                    withContext(Dispatchers.Main) {
                        showToast(R.string.watch_storage_not_enough_and_please_clear)
                        DialSyncFlowManager.instance.clearAllTasks(true)
                    }
                    return@launch
                }
            } catch (e: Exception) {
                // A failed storage check is logged and the picker is not shown.
                LogUtils.e(TAG, "showPhotoAddSelectDialog ${e.message}", e)
                return@launch
            }

            withContext(Dispatchers.Main) {
                val albumId = generalBaseParam.dialId
                // The dial id plus the current millisecond time forms the album name, e.g. dial id
                // 7 at 123456 gives "dial_7_123456".
                val albumName = "dial_${albumId}_${System.currentTimeMillis()}"
                val customParam =
                    DialCustomAlbumAddParam(
                        generalBaseParam.productId,
                        generalBaseParam.dialId, generalBaseParam.deviceId, albumName
                    )

                DialPhotoV3AlbumManager.showPictureAddSelectDialog(
                    this@CustomPhotoGalleryActivity,
                    customParam,
                    selectCount
                ) { clickOk, albumList ->
                    albumList?.let {
                        // Photos are added to the view model only when the user confirmed and a
                        // non-null list came back, under a parameter that carries the generated
                        // album name.
                        if (clickOk) {
                            // 添加成功，刷新照片
                            this@CustomPhotoGalleryActivity.viewModel.addAlbumList(
                                PhotoDialGeneralParam(
                                    customParam.productId,
                                    customParam.dialId,
                                    customParam.deviceId,
                                    customParam.albumName
                                ), it
                            )
                        }
                    }
                }
            }
        }
    }
}
