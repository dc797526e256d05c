/*
 * Shows the eSIM opening guide as a card-style blurred screen, reachable through its router path.
 * It fills the guide text at start-up and answers the base activity's hooks for title, padding
 * container and scrolling views.
 */
package com.vivo.health.devices.watch.euicc.ui.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.health.devices.R
import com.vivo.health.devices.databinding.ActivityEsimOpenGuideBinding
import com.vivo.springkit.nestedScroll.NestedScrollLayout

@Route(path = "/device/esim/openGuide")
class ESimOpenGuideActivity : BaseBlurActivity() {

    val binding by viewBinding(ActivityEsimOpenGuideBinding::inflate)

    override fun getTitleRes(): Int {
        return R.string.provision_esim
    }

    override fun init() {
        // The guide string is a format template whose placeholder receives the app-name string, so
        // the shown path names the app.
        super.init()
        binding.pathContent.text =
            String.format(
                resources.getString(R.string.esim_open_guide_path_content),
                resources.getString(R.string.app_name_colon_proxy)
            )
    }

    override fun isCardStyle(): Boolean {
        return true
    }

    override fun getPaddingContainer(): View {
        return binding.root
    }

    override fun isNeedScrollFeature(): Boolean {
        return true
    }

    /**
     * Both scroll views are looked up by id rather than through the binding, and null comes back
     * if the current layout lacks that id.
     */
    override fun getScrollContainer(): View? {
        return findViewById(R.id.base_scrollView)
    }

    override fun getNestedScrollLayout(): NestedScrollLayout? {
        return findViewById(R.id.base_nestedscrolllayout)
    }
}
