/*
 * Shows a list of strength-training actions, lets the user reorder, edit and add actions, and
 * passes changes to TrainActionViewModel before starting a TrainActionDataSync sync. init sets up
 * the title bar, the RecyclerView with its drag helper, the padding and a global-layout listener,
 * then shows the loading view until the lifecycle block hides it. Editing runs through the title
 * bar: Edit enters edit mode, Complete confirms and saves, and Cancel or Back either restores the
 * data or asks the user to abandon. Each list change pushes the adapter's item count back to
 * DragAnimatorManager, so the two stay in step.
 */
package com.vivo.health.devices.watch.health.setting.trainaction.ui

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.ViewModelProviders
import com.vivo.health.devices.utils.lifecycleScope
import com.vivo.health.devices.utils.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.framework.bean.health.TrainActionBean
import com.vivo.framework.utils.DensityUtils
import com.vivo.framework.utils.FoldScreenUtils
import com.vivo.framework.utils.NetUtils
import com.vivo.health.devices.R
import com.vivo.health.devices.databinding.ActivityTrainActionSyncBinding
import com.vivo.health.devices.watch.health.setting.trainaction.data.adapter.IDataChangeCallback
import com.vivo.health.devices.watch.health.setting.trainaction.data.adapter.TrainActionSyncAdapter
import com.vivo.health.devices.watch.health.setting.trainaction.ui.animator.DragAnimatorManager
import com.vivo.health.devices.watch.health.setting.trainaction.ui.animator.ListItemAnimator
import com.vivo.health.devices.watch.health.setting.trainaction.viewmodel.TrainActionViewModel
import com.vivo.health.devices.watch.sport.trainaction.TrainActionDataSync
import com.vivo.health.utils.ClickUtils
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.widget.HealthButton
import kotlinx.coroutines.launch
import manager.DialogManager

/**
 * Registers this screen with ARouter under the given path, so it is opened by that path rather
 * than by class.
 */
@Route(path = "/devices/train/action/detail")
class TrainActionSyncActivity : BaseBlurActivity() {

    /**
     * The lookup runs on first access only, and the instance is scoped to this activity.
     */
    private val mViewModel: TrainActionViewModel by lazy {
        ViewModelProviders.of(this).get(TrainActionViewModel::class.java)
    }

    /**
     * Assigned in initRecyclerView, so every callback that touches it relies on initView having
     * run first.
     */
    lateinit var mAdapter: TrainActionSyncAdapter
    private val dataSync = TrainActionDataSync()
    private var dragAnimatorManager: DragAnimatorManager? = null
    private var dataSaved = false
    /**
     * True when the last handled layout pass saw a visible height below the baseline; used to
     * detect the keyboard closing.
     */
    private var mInputHasExpanded = false
    /**
     * -1 until a layout pass has been handled; passes that report this same height are skipped.
     */
    private var lastVisibleHeight = -1
    /**
     * The first visible height measured, taken as the keyboard-closed baseline.
     */
    private var initialHeight = -1
    /**
     * Kept so onDestroy can remove the same listener instance it added.
     */
    private var globalLayoutListener: OnGlobalLayoutListener? = null
    /**
     * Held so the confirm button's click handler can dismiss the add dialog.
     */
    private var dialog: Dialog? = null

    private val bindingDelegate = viewBinding(ActivityTrainActionSyncBinding::inflate)
    private val binding by bindingDelegate
    override fun getBottomOffsetViewGroup(): View {
        return binding.root
    }

    override fun init() {
        super.init()
        initView()
        // Loading is shown first, then the block runs observeUiState each time the lifecycle
        // reaches CREATED, and that call hides the loading view again.
        lifecycleScope.launch {
            showLoading(true) // 开始加载
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeUiState()
            }
        }
    }

    /**
     * Ends the loading state, which makes the list visible again.
     */
    private fun observeUiState() {
        showLoading(false)
    }

    /**
     * On an unfolded foldable, each side gets 92dp of padding; on a folded or ordinary device,
     * each side gets 20dp. Runs at init and on every configuration change, so folding and
     * unfolding update the padding.
     */
    private fun applyContentPadding() {
        if (FoldScreenUtils.isFoldableDevice() && !FoldScreenUtils.isFoldState(this)
        ) {
            binding.contentLayout.setPadding(
                DensityUtils.dp2px(92f), DensityUtils.dp2px(0f),
                DensityUtils.dp2px(92f), 0
            )
        } else {
            binding.contentLayout.setPadding(
                DensityUtils.dp2px(20f), DensityUtils.dp2px(0f),
                DensityUtils.dp2px(20f), 0
            )
        }
    }

    private fun initRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@TrainActionSyncActivity)
            overScrollMode = View.OVER_SCROLL_NEVER
            addItemDecoration(object : RecyclerView.ItemDecoration() {})
        }
        // The drag manager's ItemTouchHelper is both attached to the list and handed to the
        // adapter, so drags started from adapter views move items.
        dragAnimatorManager = DragAnimatorManager().apply {
            setOnItemMovedListener(object : DragAnimatorManager.OnItemMovedListener {
                override fun onItemMoved(
                    fromPosition: Int,
                    fromHolder: RecyclerView.ViewHolder,
                    targetPosition: Int,
                    targetHolder: RecyclerView.ViewHolder
                ) {
                    // Both positions are clamped into the list's index range before the adapter
                    // moves data; with 5 items, a target of 7 becomes 4 and a target of -1 becomes
                    // 0.
                    val fromPos = fromPosition.coerceIn(0,mAdapter.getDataList().size - 1)
                    val toPos= targetPosition.coerceIn(0,mAdapter.getDataList().size - 1)
                    LogUtils.d(TAG, "onMove: from =$fromPosition,to=$targetPosition")
                    mAdapter.onItemMoved(fromPos, toPos, fromHolder, targetHolder)
                }
            })
        }
        dragAnimatorManager?.getItemTouchHelper()?.attachToRecyclerView(binding.recyclerView)
        mAdapter = TrainActionSyncAdapter(this, dragAnimatorManager?.getItemTouchHelper())
        // onDataChanged keeps the drag manager's item count equal to the adapter's list size, and
        // onAddAction lets the adapter open the add dialog.
        mAdapter.setDataChangeCallback(object : IDataChangeCallback {
            override fun onDataChanged() {
                dragAnimatorManager?.setItemCount(mAdapter.getDataList().size)
            }

            override fun onAddAction() {
                showAddActionDialog()
            }
        })
        val defaultItemAnimator = ListItemAnimator()
        binding.recyclerView.itemAnimator = defaultItemAnimator
        binding.recyclerView.adapter = mAdapter
    }

    /**
     * Starts in view mode with an Edit text button; tapping it enters edit mode only when a
     * network connection exists, and the listener returns true to mark the click handled.
     */
    private fun initTitleBar() {
        healthTitle.apply {
            setEditMode(false)
            setTitle(R.string.strength_train_action)
            addTextButtonRes(R.string.common_edit)
            setMenuItemClickListener {
                if (checkNetwork()){
                    applyEditMode(true)
                }
                true
            }
        }
    }

    private fun initView() {
        initTitleBar()
        initRecyclerView()
        applyContentPadding()
        // Runs after every layout pass and compares the window's visible frame height with a
        // baseline to infer whether the soft keyboard is open.
        globalLayoutListener = OnGlobalLayoutListener {
            val r = Rect()
            binding.root.getWindowVisibleDisplayFrame(r)
            val visibleHeight = r.height()
            // An unchanged height means nothing moved, so repeated layout passes end here.
            if (lastVisibleHeight == visibleHeight) return@OnGlobalLayoutListener
            // The first height seen becomes the baseline, and nothing else happens on that pass.
            if (initialHeight < 0) {
                initialHeight = visibleHeight
                return@OnGlobalLayoutListener
            }
            // A positive value means the visible area shrank; for example, a baseline of 2000 and
            // a visible height of 1200 give 800, read as keyboard open. Zero or less is read as
            // closed.
            val heightDiff = initialHeight - visibleHeight
            // Only a change from expanded to collapsed tells the adapter to close its input.
            if (heightDiff <= 0 && mInputHasExpanded) {
                // 键盘收起
                mAdapter.dismissInput()
            }
            LogUtils.d(
                TAG,
                "OnGlobalLayoutListener visibleHeight=$visibleHeight,heightDiff = $heightDiff,mInputHasExpanded=$mInputHasExpanded"
            )
            mInputHasExpanded = heightDiff > 0 //输入法是否展开
            // The root is resized on every height change, using the new difference.
            updateForInput(mInputHasExpanded, heightDiff)
            lastVisibleHeight = visibleHeight
        }
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    fun invalidateDecorations(){
        binding.recyclerView.invalidateItemDecorations()
    }

    /**
     * Posted so sizes are read after the current layout. With the keyboard open, the root gets the
     * root view's height minus heightDiff (for example 2400 − 800 = 1600); otherwise it gets the
     * full root view height.
     */
    fun updateForInput(
        inPutExpanded: Boolean,
        heightDiff: Int = 0
    ) {
        binding.root.post {
            val params = binding.root.layoutParams
            val rootHeight = binding.root.rootView.height
            params.height = if (inPutExpanded) rootHeight - heightDiff else rootHeight
            binding.root.requestLayout()
        }
    }

    /**
     * The flag is inverted: true disables the title bar's right button, and false enables it.
     */
    fun updateRightButtonEnabled(invalid:Boolean){
        healthTitle.setRightButtonEnable(!invalid)
    }

    override fun shieldDisplaySize(): Boolean = true

    override fun isCardStyle(): Boolean = true

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyContentPadding()
    }

    /**
     * Ignored while loading. Entering edit mode passes true, which disables the right button;
     * leaving passes false, which enables it again. The button listeners are set again on each
     * entry.
     */
    private fun applyEditMode(enable: Boolean) {
        if (binding.loadingView.isLoading()) return
        healthTitle.switchEditMode(enable, true)
        updateRightButtonEnabled(enable)
        if (enable) {
            healthTitle.setCenterTitleText(getString(R.string.train_action_edit))
            healthTitle.setLeftButtonText(R.string.common_cancel)
            healthTitle.setRightButtonText(R.string.common_complete)
            healthTitle.setRightButtonClickListener {
                // Complete requires a network. The adapter confirms its edit before its list is
                // saved, and then edit mode ends.
                if (checkNetwork()) {
                    mAdapter.confirmEdit()
                    saveData()
                    applyEditMode(false)
                }
            }
            healthTitle.setLeftButtonClickListener {
                // With changes pending, the user must confirm abandoning them; otherwise the
                // adapter's data is restored and edit mode ends at once.
                if (mAdapter.hasChanges()) {
                    showAbandonDialog()
                } else {
                    mAdapter.restoreData()
                    applyEditMode(false)
                }
            }
            // The adapter switches into edit mode only after the title bar has been configured.
            mAdapter.enterEditMode()
        } else {
            // Leaving edit mode restores the normal title and the Edit button text.
            healthTitle.setTitle(R.string.strength_train_action)
            healthTitle.setRightButtonText(R.string.common_edit)
        }
    }

    override fun onResume() {
        super.onResume()
        // On return, the root is reset to the keyboard-closed height, except while loading.
        if (!binding.loadingView.isLoading()) {
            updateForInput(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in initView and clears dataSync's listeners.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        dataSync.clearListener()
    }

    fun getViewModel(): TrainActionViewModel {
        return mViewModel
    }

    /**
     * Converts the adapter's current list with buildSaveList and saves it through the view model;
     * startSync runs only after saveActions returns within the same coroutine.
     */
    fun saveData() {
        lifecycleScope.launch {
            dataSaved = true
            mViewModel.saveActions(TrainActionSyncAdapter.buildSaveList(mAdapter.getDataList()))
            dataSync.startSync(false)
        }
    }

    /**
     * Same sequence as saveData, but for a single new action: the view model records it, then the
     * sync starts.
     */
    fun addAction(data: TrainActionBean) {
        lifecycleScope.launch {
            mViewModel.addAction(data)
            dataSync.startSync(false)
        }
    }

    /**
     * Shows a toast and returns false when offline; every caller here aborts on false.
     */
    fun checkNetwork(): Boolean {
        if (!NetUtils.isNetConnected()) {
            showToast(getString(R.string.network_not_connect))
            return false
        } else {
            return true
        }
    }

    /**
     * Through this method, exactly one of the loading view and the list is visible.
     */
    fun showLoading(isShowLoading: Boolean) {
        if (isShowLoading) {
            binding.loadingView.startLoading() // 开始加载
            binding.recyclerView.visibility = View.GONE

        } else {
            binding.loadingView.stopLoading()
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * 新增动作
     */
    fun showAddActionDialog() {
        // Rapid repeat taps return silently, and offline returns after a toast. At 50 or more
        // actions, a limit toast appears instead of the dialog.
        if (ClickUtils.isFastClick() || !checkNetwork()) return
        if (mAdapter.getDataList().size >= 50) {
            showToast(getString(R.string.train_reach_up_limit))
            return
        }
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.layout_add_action_dialog, null)
        val confirmButton = contentView.findViewById<HealthButton>(R.id.btn_confirm)
        val editLayout = contentView.findViewById<AddActionEditLayout>(R.id.editLayout)
        // The existing names go to the edit layout, which reports through enableCheckChanged
        // whether the current input may be confirmed.
        val checkDataList = mAdapter.getDataList().map { it.actionName }.toList()
        editLayout.setCheckDataList(checkDataList)
        editLayout.setOnEditListener( object :AddActionEditLayout.OnEditListener{
            override fun first() {
            }

            override fun enableCheckChanged(isEnable:Boolean){
                confirmButton.isEnabled = isEnable
            }

        })

        // Confirm starts disabled until the edit layout first reports valid input.
        confirmButton.isEnabled = false
        confirmButton.setOnClickListener {
            if (!checkNetwork()) return@setOnClickListener
            val inPutStr = editLayout.getCurrentInputStr()
            val trainActionBean = TrainActionBean()
            trainActionBean.apply {
                // The new id is the list size before adding; for example, 3 existing items give id
                // 3.
                id = mAdapter.getDataList().size
                actionName = inPutStr
                isDelete = 0
            }
            // The item is added locally and the drag count updated before the view model call, so
            // the list shows it immediately.
            mAdapter.addItem(trainActionBean)
            dragAnimatorManager?.setItemCount(mAdapter.getDataList().size)
            addAction(trainActionBean)
            dialog?.dismiss()
        }
        // Confirm lives in the custom content view; the dialog itself supplies only Cancel, which
        // has focus by default.
        dialog = DialogManager.getVivoDialog(
            DialogManager.DialogParameters(this)
                .setTitle(R.string.train_add_action)
                .setView(contentView)
                .setNegativeButton(R.string.common_cancel)
                .setFocusButton(DialogInterface.BUTTON_NEGATIVE)
                .setCancelable(true),
        )

        // Hides the soft keyboard however the dialog closes: by confirm, by cancel, or by being
        // cancelled.
        dialog?.setOnDismissListener {
            editLayout.hideSoftInput()
        }
        dialog?.show()

    }

    // 显示放弃提示对话框
    private fun showAbandonDialog() {
        // Only the positive give-up button acts: it restores the adapter's data, ends edit mode
        // and resyncs the drag count. Cancel leaves editing as it was.
        DialogManager.getVivoDialog(
            DialogManager.DialogParameters(this)
                .setMessage(getString(R.string.train_abandon_eid_tip))
                .setPositiveButton(R.string.common_tip_giveup)
                .setNegativeButton(R.string.common_cancel)
                .setCancelable(true)
                .setOnButtonClickListener { _, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        mAdapter.restoreData()
                        applyEditMode(false)
                        dragAnimatorManager?.setItemCount(mAdapter.getDataList().size)
                    }
                },
        ).show()
    }

    /**
     * Back during editing behaves like the Cancel button; otherwise it closes the activity
     * normally.
     */
    override fun onBackPressed() {
        //编辑中的返回
        if (healthTitle.isEditing()) {
            if (mAdapter.hasChanges()) {
                showAbandonDialog()
            } else {
                mAdapter.restoreData()
                applyEditMode(false)
            }
        } else {
            super.onBackPressed()
        }
    }
}
