package com.vivo.health.sport.router.provider

import android.content.Context
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Adapts the sport pages' views to the device (screen shape, flavour). A page hands in its binding
 * after inflating it and again when it is released; pages not known to the adapter stay as they
 * are.
 */
interface IEasyUIAdapterProvider : IProvider {
    override fun init(context: Context)

    fun adapterInitView(viewBinding: ViewBinding)

    fun release(viewBinding: ViewBinding)

    /** Called when night mode changes while the page is shown; nothing to do by default. */
    fun onNightModeChanged(binding: ViewBinding) {
    }
}
