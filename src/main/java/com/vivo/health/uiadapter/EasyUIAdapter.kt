/*
 * Routes UI adaptation requests for a view binding to a handler looked up by the binding's class
 * name, passing along the application context captured in init. registerUiHandler runs from the
 * constructor to fill the map; with no entries, adapterInitView and release find no handler and do
 * nothing.
 */
package com.vivo.health.uiadapter

import android.content.Context
import androidx.annotation.Keep
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.health.sport.router.provider.IEasyUIAdapterProvider

/**
 * no effect ui change class
 */
@Route(path = "/sport/ui/adapter/easyUiAdapter")
@Keep
class EasyUIAdapter : IEasyUIAdapterProvider {

    private var applicationContext: Context? = null

    /**
     * Keyed by the fully qualified class name of the binding, so each binding type maps to at most
     * one handler.
     */
    private val uiAdapterMap: HashMap<String, UIAdapterHandler<ViewBinding>> = HashMap()

    init {
        registerUiHandler()
    }

    private fun registerUiHandler() {
    }

    override fun init(context: Context) {
        this.applicationContext = context.applicationContext
    }

    override fun adapterInitView(viewBinding: ViewBinding) {
        // The safe call skips bindings with no handler; the context passed is null if init has not
        // run yet.
        uiAdapterMap[viewBinding.javaClass.name]?.bindView(viewBinding, applicationContext)
    }

    override fun release(viewBinding: ViewBinding) {
        uiAdapterMap[viewBinding.javaClass.name]?.release()
    }

    override fun onNightModeChanged(binding: ViewBinding) {
        super.onNightModeChanged(binding)
    }

}
