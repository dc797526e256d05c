/*
 * A RecyclerView adapter for the home card editor that shows one flat list with up to three
 * sections. Position 0 is the shown-cards header, followed by the selected cards. An optional
 * header and the unselected highlight cards come next, then an optional header and the unselected
 * normal cards. Header positions, itemCount and getItemAt are all derived from the sizes of the
 * card lists, so every change to those lists is followed by a notify call. The add/remove button
 * moves a card between lists. Dragging starts only from a card's handle and reorders only the
 * selected cards, limited by onChildDraw and canDropOver. Callers use bindToRecyclerView, then
 * read the results through the get*Cards methods.
 */
package com.vivo.health.main.home.editor

import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.vivo.framework.utils.DensityUtils
import com.vivo.framework.utils.LogUtils
import com.vivo.health.main.R

/**
 * Swaps in place; both indices must be valid, and onMove checks that before calling.
 */
internal fun <T> swapItems(list: MutableList<T>, index1: Int, index2: Int) {
    val temp = list[index1]
    list[index1] = list[index2]
    list[index2] = temp
}

/**
 * 根据卡片类型返回标题资源id，未知类型返回-1
 */
fun getCardTitleResId(cardType: String?): Int {
    // Nine known types map to title strings; null or unknown types give -1, which onBindViewHolder
    // shows as an empty title.
    when (cardType) {
        "distance" -> return R.string.health_distance
        "calorie" -> return R.string.consumption_count
        "exercise" -> return R.string.sport_record
        "medium_high" -> return R.string.high_strength_sport
        "sleep" -> return R.string.sleep_type_sleep
        "rate" -> return R.string.heart_speed
        "pressure" -> return R.string.pressure
        "saO2" -> return R.string.oxygen_blood
        "skin" -> return R.string.skin
    }
    return -1
}

class HomeCardAdapter(
    private val context: Context, sourceCards: List<HomeCard>) :
    RecyclerView.Adapter<ViewHolder>() {

    //记录第一个已显示卡片栏目标题的index
    private val shownTitlePosition = 0
    //记录第一个非高亮卡片栏目标题的index
    private val normalTitlePosition
        get() = when {
            // Example: 3 selected, 2 highlight, 4 normal gives highlight header 4 and normal
            // header 3+2+2=7, with normal cards at 8..11.
            unselectedNormalCards.size <= 0 -> -1
            // With no highlight section, the normal header follows the last selected card
            // directly.
            unselectedHighlightCards.size <= 0 -> selectedCards.size + 1
            else -> selectedCards.size + unselectedHighlightCards.size + 2
        }
    //记录第一个高亮卡片栏目标题的index
    private val highlightTitlePosition
        get() = if(unselectedHighlightCards.size <= 0) {
            -1
        } else {
            // The highlight header comes right after the last selected card, at
            // selectedCards.size+1.
            selectedCards.size + 1
        }

    /**
     * 存放已显示卡片
     */
    private val selectedCards = mutableListOf<HomeCardWithRes>()
    /**
     * Its membership is fixed at init, but it shares the HomeCard objects with selectedCards, so
     * later isShown toggles are visible through it.
     */
    private val initialSelectedCards = mutableListOf<HomeCardWithRes>() // 进入编辑页时已经显示的卡片
    /**
     * 存放未显示卡片，其中包含了所有非高亮和高亮的卡片
     */
    private val unselectedCards = mutableListOf<HomeCardWithRes>()
    /**
     * unselectedCards is the union of these two lists; every add or remove must update both the
     * union and the matching sub-list.
     */
    private val unselectedHighlightCards = mutableListOf<HomeCardWithRes>()
    private val unselectedNormalCards = mutableListOf<HomeCardWithRes>()

    /**
     * Unwraps the cards in the current selected order, so drag reorders are included.
     */
    fun getSelectedCards(): List<HomeCard> {
        val list = ArrayList<HomeCard>(selectedCards.size)
        for (card in selectedCards) {
            list.add(card.card)
        }
        return list
    }

    /**
     * The order is insertion order: init order first, then removed cards appended. This differs
     * from the displayed order, where highlight cards come before normal ones.
     */
    fun getUnselectedCards(): List<HomeCard> {
        val list = ArrayList<HomeCard>(unselectedCards.size)
        for (card in unselectedCards) {
            list.add(card.card)
        }
        return list
    }

    // 进入编辑页时已经显示的卡片
    fun getInitialSelectedCards(): List<HomeCard> {
        val list = ArrayList<HomeCard>(initialSelectedCards.size)
        for (card in initialSelectedCards) {
            list.add(card.card)
        }
        return list
    }

    /**
     * Splits the source cards by isShown and keeps their source order within each list. Hidden
     * cards are further split by EditorUtils.isHighlightCard.
     */
    init {
        for (card in sourceCards) {
            if (card.isShown) {
                selectedCards.add(HomeCardWithRes(getCardTitleResId(card.type), card))
                initialSelectedCards.add(HomeCardWithRes(getCardTitleResId(card.type), card))
            } else {
                val pair = HomeCardWithRes(getCardTitleResId(card.type), card)
                unselectedCards.add(pair)
                if (EditorUtils.isHighlightCard(card)) {
                    unselectedHighlightCards.add(pair)
                } else {
                    unselectedNormalCards.add(pair)
                }
            }
        }
    }

    private fun getTopLimit(): Int {
        // A fixed top boundary in pixels for the drag clamp in onChildDraw.
        return DensityUtils.dp2px(66)
    }

    private fun getBottomLimit(): Int {
        // The bottom boundary grows by 52dp per selected card, so the drag range covers the
        // selected section.
        return DensityUtils.dp2px(66) + DensityUtils.dp2px(52) * selectedCards.size //加上已显示卡片标题的高度改为该判断
    }

    /**
     * Set by the handle's touch listener and read in onMove for the drag report.
     */
    protected var dragCardType: String? = null

    private val itemTouchHelper: ItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            //判断是否允许拖拽
            override fun isLongPressDragEnabled(): Boolean {
                // Long-press drag is off; drags start only through startDrag in the handle's touch
                // listener.
                return false
            }

            //判断是否允许滑动
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Vertical drag only; with no swipe flags, onSwiped is never triggered.
                val dragFlags: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                val swipeFlags: Int = 0
                return makeMovementFlags(dragFlags, swipeFlags)
            }

            /**
             * 实现上下拖动
             */
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                var currentPosition = viewHolder.adapterPosition
                var targetPosition = target.adapterPosition
                // Subtracting 1 skips the header at position 0, turning adapter positions into
                // selectedCards indices; for example, position 2 becomes index 1.
                currentPosition -= 1
                targetPosition -= 1
                LogUtils.d("currentPosition is $currentPosition,targetPosition is $targetPosition")
                LogUtils.d("before, list is $selectedCards")
                // The data swaps only when both indices fall inside the selected list, but
                // notifyItemMoved below runs either way.
                if (currentPosition in selectedCards.indices && targetPosition in selectedCards.indices) {
                    swapItems(selectedCards, currentPosition, targetPosition)
                }
                LogUtils.d("after, list is $selectedCards")

                // Uses the raw adapter positions; returning true tells ItemTouchHelper the move
                // was applied.
                notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                //上报拖动item
                dragCardType?.let {
                    // The reported position is the selectedCards index, not the adapter position.
                    HomeCardEventReport.reportCardEvent(3,it,targetPosition)
                }
                return true
            }
            /**
             * 滑动后发生的操作，当前未实现
             */
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}


            //限制拖动范围在已显示卡片内
            override fun onChildDraw(
                c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean,
            ) {

                var dyTmp = dY
                val childTop: Float = dyTmp + (viewHolder.itemView as View).top
                val childBottom: Float = childTop + viewHolder.itemView.height

                // Clamps the drawn offset rather than the move. For example, on a 3x density
                // screen the top limit is 198px; with itemView.top=300 and dY=-280, childTop=20,
                // so dY becomes 198-300=-102.
                if (childTop <= getTopLimit()) {
                    dyTmp = (getTopLimit() - viewHolder.itemView.top).toFloat()
                } else if (childBottom >= getBottomLimit()) {
                    dyTmp = (getBottomLimit() - viewHolder.itemView.bottom).toFloat()
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dyTmp, actionState, isCurrentlyActive)
            }

            override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // A drop is allowed only between two shown cards; headers give null and unselected
                // cards have isShown false, so both are rejected.
                val itemU: HomeCardWithRes? = getItemAt(current.adapterPosition)
                if (itemU?.card?.isShown != true) {
                    return false
                }
                val itemD: HomeCardWithRes? = getItemAt(target.adapterPosition)
                if (itemD?.card?.isShown != true) {
                    return false
                }
                return super.canDropOver(recyclerView, current, target)
            }
        }
    )

    fun bindToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = this
        itemTouchHelper.attachToRecyclerView(recyclerView)
        // A full refresh after attaching ensures the list is drawn with the current sections.
        notifyDataSetChanged()
    }

    private fun getItemAt(position: Int): HomeCardWithRes? {
        return when {
            // Header rows carry no card. Missing sections have header position -1, which never
            // matches a real position.
            position == shownTitlePosition || position == highlightTitlePosition ||
                    position == normalTitlePosition -> {
                null
            }
            // Positions 1..selectedCards.size map to selectedCards[position-1].
            position <= selectedCards.size -> {
                selectedCards[position - 1]
            }
            position > selectedCards.size && position < itemCount -> {
                // When only one unselected group exists, its header sits at selectedCards.size+1,
                // so the offset is 2.
                if (unselectedHighlightCards.size <= 0 && unselectedNormalCards.size > 0) {
                    unselectedNormalCards[position - selectedCards.size - 2]
                } else if(unselectedHighlightCards.size > 0 && unselectedNormalCards.size <= 0 ) {
                    unselectedHighlightCards[position - selectedCards.size - 2]
                }
                else if(normalTitlePosition in 1 until position){
                    unselectedNormalCards[position - selectedCards.size - unselectedHighlightCards.size - 3]
                } else {
                    unselectedHighlightCards[position - selectedCards.size - 2]
                }
            }
            else -> {
                // Positions outside 0 until itemCount give null.
                null
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(
                when (viewType) {
                    1 -> //展示中栏目标题
                        R.layout.view_item_card_edit_title_shown

                    4 -> //高亮卡片栏目标题
                        R.layout.view_item_card_edit_title_not_shown_normal

                    5 -> //非高亮卡片栏目标题
                        R.layout.view_item_card_edit_title_not_shown_vivo_watch

                    else -> //卡片item
                        R.layout.view_item_card_info
                }
                , parent, false
            )
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Header rows return here, so only card rows get bound; header layouts keep their inflated
        // content.
        val pair = getItemAt(position) ?: return
        val card = pair.card
        val itemMoveIV = holder.findView(R.id.itemMoveIV)
        val itemNameTV = holder.findView(R.id.itemNameTV) as TextView
        val itemOperationIV = holder.findView(R.id.itemOperationIV) as ImageView
        // Shown cards get the delete icon and a visible drag handle. Unselected cards get the add
        // icon and a hidden handle, so they cannot be dragged.
        if (pair.card.isShown) {
            itemOperationIV.setImageResource(R.drawable.ic_home_card_edit_delete)
            itemMoveIV.visibility = View.VISIBLE
        } else {
            itemOperationIV.setImageResource(R.drawable.ic_home_card_edit_add)
            itemMoveIV.visibility = View.GONE
        }
        itemOperationIV.setOnClickListener {
            // Toggles isShown on the shared HomeCard. An added card goes to the end of
            // selectedCards; a removed card goes to the end of its group.
            pair.card.isShown = !pair.card.isShown
            if (pair.card.isShown) {
                selectedCards.add(pair)
                unselectedCards.remove(pair)
                if (EditorUtils.isHighlightCard(pair.card)) {
                    unselectedHighlightCards.remove(pair)
                } else{
                    unselectedNormalCards.remove(pair)
                }
                // Every section boundary shifts after a move, so the whole list is refreshed.
                notifyDataSetChanged()
                //上报添加卡片
                HomeCardEventReport.reportCardEvent(1,card.type,selectedCards.size-1)
            } else {
                selectedCards.remove(pair)
                unselectedCards.add(pair)
                if (EditorUtils.isHighlightCard(pair.card)) {
                    unselectedHighlightCards.add(pair)
                } else{
                    unselectedNormalCards.add(pair)
                }
                notifyDataSetChanged()
                //上报删除卡片
                HomeCardEventReport.reportCardEvent(2,card.type,selectedCards.size+unselectedCards.size-1)
            }
        }
        val resId = pair.resId
        // A missing or -1 resource id shows an empty title rather than calling setText with an
        // invalid id.
        if (null != resId && resId != -1) {
            itemNameTV.setText(resId)
        } else {
            itemNameTV.text = ""
        }
        // Any touch event on the handle records the card type and starts the drag; returning true
        // consumes the event.
        itemMoveIV.setOnTouchListener { _, _ ->
            dragCardType = card.type
            itemTouchHelper.startDrag(holder)
            true
        }
    }

    override fun getItemCount(): Int {
        // Each non-empty unselected group adds one header row; for example, 3 selected, 2
        // highlight and 4 normal cards give 3+1+3+5=12 rows.
        return selectedCards.size +1 /*已显示卡片的标题栏目*/ + (if(unselectedHighlightCards.size <= 0 ) 0 else unselectedHighlightCards.size+1)/*高亮卡片及其标题栏目*/  + (if(unselectedNormalCards.size <= 0 ) 0 else unselectedNormalCards.size+1)/*非高亮卡片及其标题栏目*/
    }

    override fun getItemViewType(position: Int): Int {
        // Headers are checked in order; a missing section's -1 matches no position, so every other
        // position is a card row of type 3.
        return when {
            position == shownTitlePosition -> {
                1 //展示中栏目标题
            }
            position == highlightTitlePosition -> {
                4 //高亮卡片栏目标题
            }
            position == normalTitlePosition -> {
                5 //非高亮卡片栏目标题
            }
            else -> {
                3 //卡片item
            }
        }
    }
}
