/*
 * Binds SeriesCourseInfo items into rows of a series course list. Each row shows the cover, a
 * two-digit position, the name, and a line of difficulty, minutes and calories. Minutes and
 * calories depend on the signed-in account, whose info is read once when the binder is built. A
 * click reports the row's adapter position to an optional listener that the caller sets.
 */
package com.vivo.health.course.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.torviria.widget.vclickdrawable.VListItemSelectorDrawable
import com.vivo.framework.bean.sport.SeriesCourseInfo
import com.vivo.framework.recycleview.multitype.ItemViewBinder
import com.vivo.framework.utils.ImageLoaderUtil
import com.vivo.health.course.R
import com.vivo.health.course.databinding.AdapterSeriesCourseBinding
import com.vivo.health.course.ui.record.decimalPlacesStr
import com.vivo.health.lib.router.account.AccountInfo
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.utils.ResourceUtils

class SeriesCourseAdapter(context: Context) : ItemViewBinder<SeriesCourseInfo, SeriesCourseAdapter.ViewHolder>() {

    private var accountService =
        ARouter.getInstance().navigation(IAccountService::class.java) as IAccountService
    /**
     * Read once at construction, so account changes made later are not reflected in rows bound by
     * this instance.
     */
    private var accountInfo: AccountInfo? = accountService.accountInfo

    /**
     * Pads one-digit numbers only: 3 becomes "03", while 12 stays "12".
     */
    private fun padIndex(originIndex: Int): String {
        return if (originIndex.toString().length == 1) {
            "0$originIndex"
        } else {
            "$originIndex"
        }
    }

    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }


    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, item: SeriesCourseInfo) {
        with(holder.itemView) {
            ImageLoaderUtil.getInstance().loadRoundedImage(
                this.context,
                item.cover,
                R.color.color_place_src,
                holder.binding.ivCoursePic,
                8
            )
            // indexOf returns the first equal item, so equal items show the same number, and an
            // item not found gives 0, shown as "00".
            holder.binding.tvCourseNum.text = padIndex(adapter.items.indexOf(item) + 1)
            holder.binding.tvCourseName.text = item.courseName
            // Gender 0 or 1 uses totalTime1, any other gender uses totalTime0, and no account uses
            // totalTime1; dividing by 60 turns 1500 into 25.
            val time = if (accountInfo != null) {
                if (accountInfo!!.gender == 0 || accountInfo!!.gender == 1) {
                    item.totalTime1 / 60
                } else {
                    item.totalTime0 / 60
                }
            } else {
                item.totalTime1 / 60
            }
            // Uses the account weight unless it is 0, then the account's default weight; with no
            // account, 60.
            val weight =
                if (accountInfo != null) if (accountInfo!!.weight != 0) accountInfo!!.weight else accountInfo!!.defaultWeight else 60
            // Calories are calorie times weight, so 0.1 × 60 gives 6; calorie!! throws when
            // calorie is null.
            holder.binding.tvCourseInfo.text = "${item.difficulty} · ${time.decimalPlacesStr(0)}${ResourceUtils.getString(R.string.health_minute_unit)} · ${(item.calorie!! * weight).decimalPlacesStr(0)}${ResourceUtils.getString(R.string.unit_kilo)}"
            if (TextUtils.isEmpty(item.seriesCourseState)) {
                holder.binding.tvCourseState.visibility = View.GONE
            } else {
                holder.binding.tvCourseState.visibility = View.VISIBLE
                holder.binding.tvCourseState.text = item.seriesCourseState
            }
            // The position is read at click time, and -1 is skipped because it means the holder no
            // longer maps to a row.
            setOnClickListener {
                holder.adapterPosition.let { id ->
                    if (id != -1) {
                        onItemClickListener?.onItemClick(id)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): ViewHolder {
        val binding = AdapterSeriesCourseBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * Each holder makes its root clickable and gives it a selector drawable background once, when
     * it is created.
     */
    inner class ViewHolder(val binding: AdapterSeriesCourseBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            with(binding.root) {
                isClickable = true
                background = VListItemSelectorDrawable(this.context)
            }
        }
    }
}
