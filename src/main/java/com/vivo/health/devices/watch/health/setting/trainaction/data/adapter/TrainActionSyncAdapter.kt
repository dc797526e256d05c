/*
 * Shows the training actions as rows followed by one trailing add row, loading them from the
 * activity's view model when the adapter is created. The adapter works on fresh copies of the
 * loaded beans. enterEditMode snapshots a second copy into savedList, which hasChanges compares
 * against and restoreData reloads. Bound action holders are tracked so that typed text can be
 * pulled back into the beans and the current name list can be pushed to every field. Add, delete
 * and drag change dataList directly and notify RecyclerView of each exact change.
 */
package com.vivo.health.devices.watch.health.setting.trainaction.data.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.vivo.health.devices.utils.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.vivo.framework.bean.health.TrainActionBean
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.health.setting.trainaction.ui.EditActionEditLayout
import com.vivo.health.devices.watch.health.setting.trainaction.ui.TrainActionSyncActivity
import kotlinx.coroutines.launch

/**
 * The training actions of the screen, then a row to add one. In edit mode each name can be
 * edited, an action removed and the order changed by its handle; the list before editing is kept
 * to tell changes and to restore it.
 */
class TrainActionSyncAdapter(
    private val activity: TrainActionSyncActivity,
    private val itemTouchHelper: ItemTouchHelper?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Told the names of all actions, to check a new name against them. */
    interface OnItemContentChangeListener {
        fun onItemContentChanged(strList: MutableList<String>)
    }

    /**
     * The list in display order. Its size is also the position of the add row.
     */
    private val dataList = ArrayList<TrainActionBean>()
    /**
     * Snapshot taken by enterEditMode and restored by restoreData. It is empty before the first
     * edit mode.
     */
    private var savedList: List<TrainActionBean> = emptyList()
    private var editMode = false
    private var callback: IDataChangeCallback? = null
    /**
     * Added in onBindViewHolder and removed in onViewRecycled, so it holds only rows RecyclerView
     * currently shows.
     */
    private val boundHolders = HashSet<ActionHolder>()

    init {
        // Loads asynchronously in the activity's lifecycle scope. Until loading finishes, only the
        // add row is shown.
        activity.lifecycleScope.launch {
            setData(activity.getViewModel().loadActions())
        }
    }

    fun setDataChangeCallback(callback: IDataChangeCallback) {
        this.callback = callback
    }

    fun getDataList(): List<TrainActionBean> = dataList

    /**
     * Each bean is copied, so renames made later by takeName never reach the passed list, whether
     * that is the snapshot or the loaded actions.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setData(list: List<TrainActionBean>) {
        dataList.clear()
        dataList.addAll(list.map { copy(it) })
        notifyDataSetChanged()
        callback?.onDataChanged()
    }

    fun enterEditMode() {
        // The snapshot needs its own bean objects. Otherwise takeName renames would change both
        // lists, and hasChanges could never see a name change.
        savedList = dataList.map { copy(it) }
        editMode = true
        // itemCount includes the add row. Rebinding every row shows the delete and drag handles
        // and enables the fields.
        notifyItemRangeChanged(0, itemCount)
    }

    /** Takes the names being edited into the list and leaves edit mode. */
    fun confirmEdit() {
        // Must run while editMode is still true, because takeName ignores the field outside edit
        // mode.
        boundHolders.forEach { it.takeName() }
        editMode = false
        dismissInput()
        notifyItemRangeChanged(0, itemCount)
    }

    fun hasChanges(): Boolean {
        // Pulls text from the visible fields first, so a typed but unconfirmed name counts. This
        // also writes that text into dataList.
        boundHolders.forEach { it.takeName() }
        if (savedList.size != dataList.size) {
            return true
        }
        // Compares position by position, so a pure reorder also counts as a change. For example,
        // saved ids [1,2] against current [2,1] differ at index 0.
        return savedList.indices.any { savedList[it].id != dataList[it].id || savedList[it].actionName != dataList[it].actionName }
    }

    /**
     * editMode is cleared before setData rebinds the rows, so the fields come back disabled with
     * the snapshot's names. setData copies again, so the snapshot stays intact.
     */
    fun restoreData() {
        editMode = false
        dismissInput()
        setData(savedList)
    }

    /**
     * The bean is added as given, not copied. It goes before the add row, which moves to position
     * dataList.size.
     */
    fun addItem(action: TrainActionBean) {
        dataList.add(action)
        notifyItemInserted(dataList.size - 1)
        notifyNames()
        callback?.onDataChanged()
    }

    /**
     * Called for each step of a drag. Removing and then inserting shifts the rows in between:
     * moving 0 to 2 in [A,B,C] gives [B,C,A]. The holders are not used.
     */
    fun onItemMoved(from: Int, to: Int, fromHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder) {
        if (from == to) {
            return
        }
        val moved = dataList.removeAt(from)
        dataList.add(to, moved)
        notifyItemMoved(from, to)
    }

    fun dismissInput() {
        boundHolders.forEach { it.editLayout.hideInputMethod() }
    }

    /**
     * The position is read at click time from bindingAdapterPosition, which is NO_POSITION (-1)
     * while unknown. The range check skips that case.
     */
    private fun remove(position: Int) {
        if (position !in dataList.indices) {
            return
        }
        dataList.removeAt(position)
        notifyItemRemoved(position)
        notifyNames()
        callback?.onDataChanged()
    }

    /**
     * Sends every bound field the full name list after an add or remove. A null name is sent as
     * empty text.
     */
    private fun notifyNames() {
        val names = dataList.map { it.actionName ?: "" }.toMutableList()
        boundHolders.forEach { it.editLayout.onItemContentChanged(names) }
    }

    /**
     * Positions 0 to size-1 are actions, and the single extra position is the add row. With 3
     * actions, position 3 is the add row.
     */
    override fun getItemViewType(position: Int): Int = if (position < dataList.size) TYPE_ACTION else TYPE_ADD

    override fun getItemCount(): Int = dataList.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ACTION) {
            ActionHolder(inflater.inflate(R.layout.item_train_action_sync, parent, false))
        } else {
            AddHolder(inflater.inflate(R.layout.item_train_action_add, parent, false))
        }
    }

    /**
     * Listeners are set again on every bind, so a reused holder never keeps the previous row's
     * handlers.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ActionHolder) {
            val action = dataList[position]
            boundHolders.add(holder)
            holder.action = action
            holder.editLayout.setEditText(action.actionName ?: "")
            holder.editLayout.setEditEnable(editMode)
            holder.editLayout.onItemContentChanged(dataList.map { it.actionName ?: "" }.toMutableList())
            holder.delete.visibility = if (editMode) View.VISIBLE else View.GONE
            holder.drag.visibility = if (editMode) View.VISIBLE else View.GONE
            holder.delete.setOnClickListener { remove(holder.bindingAdapterPosition) }
            // Drag starts on the first touch-down of the handle rather than on a long press.
            // Returning false lets the touch continue to the view.
            holder.drag.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper?.startDrag(holder)
                }
                false
            }
        } else if (holder is AddHolder) {
            holder.itemView.setOnClickListener { callback?.onAddAction() }
        }
    }

    /**
     * Saves text typed into a row that scrolls away before the holder is reused, then unlinks the
     * holder.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ActionHolder) {
            holder.takeName()
            boundHolders.remove(holder)
            holder.action = null
        }
    }

    inner class ActionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val editLayout: EditActionEditLayout = view.findViewById(R.id.editLayout)
        val delete: ImageView = view.findViewById(R.id.ivDelete)
        val drag: ImageView = view.findViewById(R.id.ivDrag)
        var action: TrainActionBean? = null

        /** Copies the name in the field into the action while editing. */
        fun takeName() {
            // A blank field keeps the old name, so clearing a field never stores an empty name.
            val current = action ?: return
            if (editMode) {
                val text = editLayout.getCurrentInputStr()
                if (text.isNotBlank()) {
                    current.actionName = text.trim()
                }
            }
        }
    }

    class AddHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val TYPE_ACTION = 0
        private const val TYPE_ADD = 1

        /**
         * Makes a new bean with the same id, name and delete flag. The id is converted to Long for
         * the constructor.
         */
        private fun copy(action: TrainActionBean) = TrainActionBean(action.id.toLong(), action.actionName, action.isDelete)

        /**
         * The list to store: the actions in their order, numbered from 0, none deleted.
         */
        @JvmStatic
        fun buildSaveList(list: List<TrainActionBean>): List<TrainActionBean> =
            list.mapIndexed { index, action -> TrainActionBean(index.toLong(), action.actionName, 0) }
    }
}
