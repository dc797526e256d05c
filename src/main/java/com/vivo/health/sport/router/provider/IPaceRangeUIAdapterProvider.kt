/*
 * An ARouter provider whose setup step receives the inflated LayoutPaceRangeBinding, while the
 * night mode hook accepts any ViewBinding and release takes no argument.
 */
package com.vivo.health.sport.router.provider

import android.content.Context
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.template.IProvider
import com.vivo.health.sport.databinding.LayoutPaceRangeBinding

/**
 * Adapts the pace range page's views to the device.
 */
interface IPaceRangeUIAdapterProvider : IProvider {
    override fun init(context: Context)

    fun initView(viewBinding: LayoutPaceRangeBinding)

    fun onNightModeChanged(viewBinding: ViewBinding)

    fun release()
}
