/*
 * Shows every weight record in a list and lets the user enter an edit mode, pick records and
 * delete them after a confirmation dialog. Init builds the title bar, list, empty view and delete
 * panel, wires listeners, then observes the view model's LiveData, whose emissions switch the page
 * between the list and the empty state. The adapter reports selection changes through a listener,
 * and those callbacks keep the delete panel, the select-all flag and the centred count title in
 * step. The isEditModel, isSelectAll and hasDeleted flags are shared across these methods, and
 * back press reads two of them to decide between leaving edit mode and finishing.
 */
package com.vivo.health.physical.business.weight.activity

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.framework.bean.health.WeightBean
import com.vivo.framework.utils.FoldScreenUtils
import com.vivo.framework.utils.ICUFormatUtils
import com.vivo.framework.utils.NightModeSettings
import com.vivo.frameworksupport.common.DimensionUtil
import com.vivo.health.physical.R
import com.vivo.health.physical.business.weight.adapter.WeightListAdapter
import com.vivo.health.physical.business.weight.model.WeightViewModel
import com.vivo.health.physical.databinding.ActivityWeightRecordBinding
import com.vivo.health.utils.ResourceUtils
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import manager.DialogManager

@Route(path = "/physical/weight/record")
/**
 * 体重记录页面
 *
 * 展示用户全部体重记录，支持长按进入编辑模式，批量删除选中的记录。
 * 沉浸式页面，自动适配折叠屏和夜间模式。
 */
class WeightRecordActivity : BaseBlurActivity() {

	// ViewModel 负责加载和删除体重数据
	private val viewModel by lazy { ViewModelProviders.of(this).get(WeightViewModel::class.java) }

	// 使用 ViewBinding 绑定布局
	private val binding by viewBinding(ActivityWeightRecordBinding::inflate)

	// RecyclerView 适配器
	private val adapter by lazy { WeightListAdapter(this) }

	// 当前是否处于编辑模式
	private var isEditModel = false

	// 是否有记录被删除，用于页面返回时通知调用方刷新
	private var hasDeleted = false

	// 当前是否已全选
	private var isSelectAll = false

	// 当前显示的删除确认弹窗
	private var mCurrentDialog: Dialog? = null

	override fun isCardStyle(): Boolean {
		return true
	}

	override fun shieldDisplaySize(): Boolean {
		return true
	}

	override fun getNestedScrollLayout(): NestedScrollLayout? {
		return binding.settingNsl
	}

	override fun getPaddingContainer(): View? {
		return binding.rvWeight
	}

	/**
	 * loadData runs last, so the adapter, the title menu and the selection listener are already in
	 * place when the first list arrives.
	 */
	override fun init() {
		super.init()
		initViews()
		setupListeners()
		loadData()
	}

	/**
	 * 初始化各视图组件
	 */
	private fun initViews() {
		setupTitle()
		setupRecyclerView()
		setupEmptyView()
		updateWidth()
	}

	/**
	 * 设置标题栏：关闭编辑模式、设置标题和左侧按钮文字，并禁用右侧菜单按钮
	 */
	private fun setupTitle() {
		healthTitle.apply {
			setEditMode(false)
			setTitle(R.string.physical_all_data)
			setLeftButtonText(R.string.add_weight)
			// showRightMenu returns the menu item id, which is used to disable the item until a
			// non-empty list arrives and updateRightButtonEnabled turns it on.
			val rightButtonId: Int = this.showRightMenu(true)
			setPopupViewDrawable(3878)
			this.setMenuItemEnabled(rightButtonId, false)
		}
	}

	/**
	 * 设置 RecyclerView 适配器和布局管理器
	 *
	 * 禁用 Item 变化动画，避免选中状态变更时的闪烁。
	 */
	private fun setupRecyclerView() {
		(binding.rvWeight.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
		binding.rvWeight.apply {
			layoutManager = LinearLayoutManager(this@WeightRecordActivity)
			// The qualified reference is needed because inside apply a bare adapter would name the
			// RecyclerView's own property, not the activity's lazy adapter.
			adapter = this@WeightRecordActivity.adapter
		}
	}

	/**
	 * 设置空视图样式
	 */
	private fun setupEmptyView() {
		binding.loadingView.apply {
			setupNoDataStyle()
			setNoDataText(ResourceUtils.getString(R.string.common_loading_no_data))
		}
	}

	/**
	 * 根据设备宽度调整删除面板宽度
	 *
	 * 折叠屏展开态使用全宽，普通设备固定宽度 360dp。
	 */
	private fun updateWidth() {
		val contentParams = binding.layoutDelete.layoutParams
		if (FoldScreenUtils.isFoldState(this)) {
			contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT
		} else {
			// The 360dp width is converted to pixels for the current screen density.
			contentParams.width = DimensionUtil.dip2px(this, 360f)
		}

		updateCardBackground()

		// The params are assigned back so the view picks up the new width; changing the field
		// alone does not request a layout.
		binding.layoutDelete.layoutParams = contentParams
	}

	/**
	 * 根据深色模式设置删除面板背景
	 */
	private fun updateCardBackground() {
		if (NightModeSettings.isNightMode()) {
			binding.lyBtmDelete.setBackgroundResource(R.drawable.bg_edit_card_delete)
		} else {
			// Resource id 0 clears the background, so the panel has no card background in day
			// mode.
			binding.lyBtmDelete.setBackgroundResource(0)
		}
	}

	/**
	 * 设置各项事件监听器
	 */
	private fun setupListeners() {
		setupMenu()
		setupDeleteButton()
		setupSelectionListener()
		setupItemLongClick()
	}

	/**
	 * 设置条目长按事件：进入编辑模式并选中当前条目
	 */
	private fun setupItemLongClick() {
		// The long press only acts outside edit mode: edit mode is entered first so the adapter is
		// in selection mode, and then the pressed row is toggled on. In edit mode a long press
		// does nothing here.
		adapter.setOnItemLongClickListener { position ->
			if (!isEditModel) {
				setEditMode(true)
				adapter.toggleItem(position)
			}
		}
	}

	/**
	 * 设置选中状态变化回调
	 *
	 * 全选状态变化时更新 UI 和"全选/取消全选"按钮文字，
	 * 有选中项时启用删除按钮，否则禁用。
	 */
	private fun setupSelectionListener() {
		adapter.setSelectionListener(object : WeightListAdapter.OnSelectionChangeListener {
			override fun onHasSelectionChanged(hasSelection: Boolean) {
				updateDeleteState(hasSelection)
			}

			override fun onAllSelectionChanged(isSelectAll: Boolean) {
				updateSelectAllState(isSelectAll)
			}
		})
	}

	/**
	 * 设置删除按钮点击事件
	 */
	private fun setupDeleteButton() {
		/**
		 * 删除按钮点击监听。
		 *
		 * @param v 被点击的视图。
		 */
		binding.layoutDelete.setOnClickListener { v: View? ->
			showDeleteDialog()
		}
	}

	/**
	 * 设置菜单项点击事件：点击进入编辑模式
	 */
	private fun setupMenu() {
		/**
		 * 菜单项点击监听。
		 *
		 * @param item 被点击的菜单项。
		 * @return 始终返回 true，表示已处理。
		 */
		healthTitle.setMenuItemClickListener { item: MenuItem? ->
			setEditMode(true)
			// Returning true marks the menu click as consumed.
			true
		}
	}

	/**
	 * 加载体重数据
	 *
	 * 通过 ViewModel 观察数据变化，数据为空时展示空状态。
	 */
	private fun loadData() {
		binding.loadingView.visibility = View.VISIBLE
		viewModel.apply {
			// Each emission is routed by content: a null or empty list shows the empty state,
			// anything else fills the adapter.
			getWeightLiveData().observe(this@WeightRecordActivity, Observer { data: List<WeightBean>? ->
				if (data == null || data.isEmpty()) {
					showEmptyState()
				} else {
					showWeightData(data)
				}
			})
			// The load is requested only after the observer is registered.
			loadData(0, 0)
		}
	}

	/**
	 * 展示体重数据列表
	 */
	private fun showWeightData(data: List<WeightBean>) {
		// The loading animation is hidden before the list, its container and the header text are
		// made visible.
		binding.loadingView.hideLoading() // 先隐藏 loading 图片
		binding.tv.visibility = View.VISIBLE
		binding.loadingView.visibility =  View.GONE
		binding.settingNsl.visibility = View.VISIBLE
		binding.rvWeight.visibility = View.VISIBLE
		adapter.setData(data)
		updateRightButtonEnabled(data.isNotEmpty())
	}

	/**
	 * 展示删除确认弹窗
	 *
	 * 单条删除显示单数文案，多条显示复数文案，全选时显示"全部删除"文案。
	 */
	private fun showDeleteDialog() {
		// The message is chosen in order: the select-all flag wins even if only one record exists,
		// then a single selection gets the singular text, otherwise the plural form is used; for
		// example 3 of 5 selected gives the plural text with a locale-formatted 3.
		val selectedItems = adapter.getSelectedBeans()
		val selectedCount = selectedItems.size
		var message: String
		if (isSelectAll) {
			message = getString(R.string.delete_select_all_weight_hint)
		} else if (selectedCount == 1) {
			message = getString(R.string.delete_weight_hint)
		} else {
			message = resources.getQuantityString(
				R.plurals.delete_select_weight_hint,
				selectedCount,
				ICUFormatUtils.getFormatNumber(selectedCount)
			)
		}
		// 点击确认按钮时执行删除
		val dialog = DialogManager.getVivoDialog(
			DialogManager.DialogParameters(this)
				.setMessage(message)
				.setPositiveButton(R.string.common_del)
				.setNegativeButton(R.string.common_cancel)
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.setOnButtonClickListener { di, which -> if (which == DialogInterface.BUTTON_POSITIVE) deleteSelected() })
		// Only the positive button calls deleteSelected; cancel, back or an outside touch just
		// closes the dialog.
		dialog.show()
		mCurrentDialog = dialog
	}

	/**
	 * 执行删除操作
	 *
	 * 将选中记录标记为已删除后提交给 ViewModel，并退出编辑模式，返回时通知调用方刷新。
	 */
	private fun deleteSelected() {
		// Each selected bean gets isDelete set to 1 before the list is handed to the view model.
		// hasDeleted makes back press return RESULT_OK, and leaving edit mode turns off the
		// adapter's selection mode.
		val selectedItems: MutableList<WeightBean> = adapter.getSelectedBeans().toMutableList()
		for (bean in selectedItems) {
			bean.isDelete = 1
		}
		viewModel.deleteWeightData(selectedItems)
		hasDeleted = true
		setEditMode(false)
	}

	/**
	 * 展示空状态
	 */
	private fun showEmptyState() {
		// The empty state also hides the delete panel and header text, leaves edit mode if it was
		// active and disables the right menu, so editing cannot start on an empty list.
		binding.loadingView.visibility = View.VISIBLE
		binding.settingNsl.visibility = View.GONE
		binding.rvWeight.visibility = View.GONE
		binding.layoutDelete.visibility = View.GONE
		binding.tv.visibility = View.GONE
		binding.loadingView.showNoData()
		if (isEditModel) {
			setEditMode(false)
		}
		updateRightButtonEnabled(false)
	}

	/**
	 * 设置编辑模式与普通模式的切换
	 *
	 * 编辑模式下展示删除按钮、取消/全选按钮；普通模式下恢复默认标题。
	 */
	private fun setEditMode(isEdit: Boolean) {
		// The flag is stored first because the long-press and back handlers read it. In edit mode
		// the right menu is hidden, the left button becomes select-all and the right button
		// cancels; normal mode restores the menu, title and header text.
		isEditModel = isEdit
		adapter.setSelectionMode(isEdit)
		healthTitle.switchEditMode(isEdit,true)
		if (isEdit) {
			healthTitle.showRightMenu(false)
			binding.tv.text = ResourceUtils.getString(R.string.weight_edit_hint)
			healthTitle.setCenterTitleText(ResourceUtils.getString(R.string.select_item_title))
			healthTitle.setLeftButtonText(R.string.common_all)
			healthTitle.setRightButtonText(R.string.common_cancel)
			healthTitle.setRightButtonClickListener(View.OnClickListener { v: View? ->
				setEditMode(false)
			})
			healthTitle.setLeftButtonClickListener(View.OnClickListener { v: View? ->
				toggleSelectAll()
			})
		} else {
			binding.tv.text = ResourceUtils.getString(R.string.weight_and_bfr)
			healthTitle.showRightMenu(true)
			healthTitle.setTitle(R.string.physical_all_data)
		}
		// The delete panel is shown only while editing.
		binding.layoutDelete.visibility = if (isEdit) View.VISIBLE else View.GONE
	}

	/**
	 * 切换全选状态
	 *
	 * 已全选时取消全部选择，否则全部选中，同步更新"全选/取消全选"按钮文字。
	 */
	private fun toggleSelectAll() {
		// The current state comes from isSelectAll, which the adapter's all-selection callback
		// keeps up to date; if it is false, everything is selected and the button switches to the
		// unselect text, and the reverse when it is true.
		val isAllCurrentlySelected = isSelectAll
		adapter.selectAll(!isAllCurrentlySelected)
		healthTitle.setLeftButtonText(if (!isAllCurrentlySelected) R.string.common_all_un else R.string.common_all)
	}

	/**
	 * 更新右侧菜单按钮启用状态
	 *
	 * 无数据时禁用右侧按钮，避免误操作。
	 */
	private fun updateRightButtonEnabled(isEnable: Boolean) {
		// showRightMenu(true) is called to get the item id and also makes the menu visible.
		val rightButtonId: Int = healthTitle.showRightMenu(true)
		healthTitle.setMenuItemEnabled(rightButtonId, isEnable)
	}

	/**
	 * 更新删除按钮状态，有选中项时启用，否则禁用并更换图标颜色
	 */
	private fun updateDeleteState(hasSelection: Boolean) {
		binding.tvDelete.isEnabled = hasSelection
		binding.ivDelete.isEnabled = hasSelection
		binding.layoutDelete.isEnabled = hasSelection
		// The icon tint follows the enabled state just set, using light colours in night mode and
		// dark colours in day mode.
		val drawable: Drawable = binding.ivDelete.drawable
		if (NightModeSettings.isNightMode()) {
			drawable.setTint(
				if (binding.ivDelete.isEnabled()) getColor(R.color.color_E6FFFFFF)
				else getColor(R.color.color_62)
			)
		} else {
			drawable.setTint(
				if (binding.ivDelete.isEnabled()) getColor(R.color.color_333333)
				else getColor(R.color.color_FFC2C2C2)
			)
		}
		// The centred title is refreshed on every selection change so the count stays current.
		updateSelectedTitle()
	}

	/**
	 * 更新"全选/取消全选"按钮状态，根据全选标志更新全局变量
	 */
	private fun updateSelectAllState(isSelectAll: Boolean) {
		// The stored flag is read later by toggleSelectAll and by showDeleteDialog to pick the
		// select-all message.
		this.isSelectAll = isSelectAll
		healthTitle.setLeftButtonText(if (isSelectAll) R.string.common_all_un else R.string.common_all)
		updateSelectedTitle()
	}

	/**
	 * 更新标题为已选数量文本
	 */
	private fun updateSelectedTitle() {
		val count = adapter.getSelectedBeans().size
		// A count of 0 shows the plain selection prompt; a count of 2 shows the plural title with
		// a locale-formatted 2.
		val title = if (count == 0) ResourceUtils.getString(R.string.select_item_title) else ResourceUtils.getQuantityString(R.plurals.has_selected_title, count, ICUFormatUtils.getFormatNumber(count))
		healthTitle.setCenterTitleText(title)
	}

	/**
	 * A fold change or night-mode switch can arrive without the activity being recreated, so the
	 * panel width and background are computed again here.
	 */
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		updateCardBackground()
		updateWidth()
	}

	/**
	 * 重写返回事件：编辑模式下先退出编辑模式而非直接返回，
	 * 有删除操作时设置结果码通知调用方刷新
	 */
	@Deprecated("Deprecated in Java")
	override fun onBackPressed() {
		// In edit mode, back only leaves edit mode; otherwise RESULT_OK is set if any delete ran
		// before the page finishes.
		if (isEditModel) {
			setEditMode(false)
		}else{
			if (hasDeleted) {
				setResult(RESULT_OK)
			}
			super.onBackPressed()
		}


	}
}
