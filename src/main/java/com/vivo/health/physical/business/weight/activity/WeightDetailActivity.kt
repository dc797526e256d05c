/*
 * Shows one weight record, passed in the launching intent, as three read-only rows: weight, body
 * fat and date. After the base class's init, initView reads the record and writes each value into
 * a row title. The binding's llContainer is returned as the view the base class pads.
 */
package com.vivo.health.physical.business.weight.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.framework.bean.health.WeightBean
import com.vivo.framework.utils.scale
import com.vivo.health.physical.R
import com.vivo.health.physical.business.getDynamicDateString
import com.vivo.health.physical.databinding.ActivityWeightDetailBinding
import com.vivo.health.utils.ResourceUtils

@Route(path = "/physical/weight/record/detail")
class WeightDetailActivity : BaseBlurActivity() {

    private val binding: ActivityWeightDetailBinding by viewBinding(ActivityWeightDetailBinding::inflate)

    companion object {}

    override fun shieldDisplaySize(): Boolean {
        return true
    }

    override fun isCardStyle(): Boolean {
        return true
    }

    override fun getPaddingContainer(): View? {
        return binding.llContainer
    }

    override fun init() {
        // The base setup runs first, so the title bar and binding exist before initView fills
        // them.
        super.init()
        initView()
    }

    private fun initView() {
        // Without a WeightBean under the "weight" extra, the method returns early and leaves the
        // layout unchanged, including the page title.
        val weightBean = intent.getParcelableExtra<WeightBean?>("weight") ?: return
        val userWeightStr = ResourceUtils.getString(R.string.user_weight)
        val bodyFatPercentageStr = ResourceUtils.getString(R.string.body_fat_percentage)
        val dateFormatStr = ResourceUtils.getString(R.string.date_format_yyyy_M_d_HH_mm)
        healthTitle.setTitle(R.string.weight_data_detail)
        with(binding) {
            lcWeight.setTitle(weightBean.weight.scale(1).toString() + userWeightStr)
            // A body fat of exactly 0 is shown as "--" instead of "0.0%"; any other value is shown
            // as scale(1) returns it, followed by a percent sign.
            if (weightBean.bodyFat == 0f) {
                lcBodyFat.setTitle("--")
            } else {
                lcBodyFat.setTitle(weightBean.bodyFat.scale(1).toString() + "%")
            }
            // A null createTime leaves the date row with an empty title instead of a formatted
            // date.
            lcDate.setTitle(weightBean.createTime?.toLong()?.getDynamicDateString(this@WeightDetailActivity) ?: "")
        }
    }
}
