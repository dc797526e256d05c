/*
 * Exposes the pace-range screen's UI adapter under a router path; init, initView,
 * onNightModeChanged and release all have empty bodies, so calling them leaves the layout
 * unchanged.
 */
package com.vivo.health.uiadapter

import android.content.Context
import androidx.annotation.Keep
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.health.sport.databinding.LayoutPaceRangeBinding
import com.vivo.health.sport.router.provider.IPaceRangeUIAdapterProvider

@Keep
@Route(path = "/sport/adapter/ui/paceRangeActivity")
class PaceRangeUIAdapter : IPaceRangeUIAdapterProvider {

    override fun init(context: Context) {
    }

    override fun initView(viewBinding: LayoutPaceRangeBinding) {

    }

    override fun onNightModeChanged(viewBinding: ViewBinding) {

    }

    override fun release() {

    }

}
