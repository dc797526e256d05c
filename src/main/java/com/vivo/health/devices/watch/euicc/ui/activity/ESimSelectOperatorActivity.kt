/*
 * Lets the user pick one of three carriers for watch eSIM setup. Each carrier row builds a new
 * operator object and passes it to showPermissionDialog, which formats the rationale text and
 * requests phone permissions. Only after a grant is the choice tracked and the business-selection
 * screen opened, with that operator as operator_info. The remaining overrides configure the
 * blurred, card-style, scrollable base activity.
 */
package com.vivo.health.devices.watch.euicc.ui.activity

import android.Manifest
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.framework.permission.PermissionsHelper
import com.vivo.framework.permission.entity.PermissionsResult
import com.vivo.health.devices.R
import com.vivo.health.devices.databinding.ActivityEsimSelectOperatorBinding
import com.vivo.health.devices.watch.euicc.bean.operator.BaseOperator
import com.vivo.health.devices.watch.euicc.bean.operator.OperatorCMCC
import com.vivo.health.devices.watch.euicc.bean.operator.OperatorCTCC
import com.vivo.health.devices.watch.euicc.bean.operator.OperatorCUCC
import com.vivo.health.devices.watch.euicc.util.ESimTrackerUtil
import com.vivo.health.widget.HealthTextView
import com.vivo.springkit.nestedScroll.NestedScrollLayout

@Route(path = "/device/esim/selectOperator")
class ESimSelectOperatorActivity : BaseBlurActivity() {
    /**
     * Both lookups use base-layout ids. findViewById returns null if the inflated layout lacks
     * them, which the nullable return types allow.
     */
    override fun getNestedScrollLayout(): NestedScrollLayout? {
        return findViewById(R.id.base_nestedscrolllayout)
    }

    override fun getScrollContainer(): View? {
        return findViewById(R.id.base_scrollView)
    }

    override fun isNeedScrollFeature(): Boolean {
        return true
    }

    /**
     * The binding is read lazily through this delegate, so getPaddingContainer and init depend on
     * the delegate being able to inflate when the base class calls them.
     */
    private val bindingDelegate = viewBinding(ActivityEsimSelectOperatorBinding::inflate)
    private val binding by bindingDelegate

    override fun getTitleRes(): Int {
        return R.string.esim_title_select_operator
    }

    override fun isCardStyle(): Boolean {
        return true
    }

    override fun getPaddingContainer(): View {
        return binding.parentLayout
    }

    /**
     * Fills the app name into both the title and the content format strings, then requests
     * CALL_PHONE and READ_PHONE_STATE with the content text as the rationale.
     */
    private fun showPermissionDialog(operatorInfo: BaseOperator) {
        // Inflated with no parent only to reach the two text views and their resources. Only the
        // formatted content text is handed on, as the permission rationale.
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.item_esim_permission_comtent, null)
        val esimTitle = contentView.findViewById<HealthTextView>(R.id.htvEsimPermissionTitle)
        esimTitle.text = String.format(
            esimTitle.resources.getString(R.string.esim_permission_title),
            esimTitle.resources.getString(R.string.app_name_colon_proxy)
        )
        val esimContent = contentView.findViewById<HealthTextView>(R.id.htvEsimPermissionContent)
        esimContent.text = String.format(
            esimContent.resources.getString(R.string.esim_permission_content),
            esimContent.resources.getString(R.string.app_name_colon_proxy)
        )
        // A denial does nothing and leaves the user on this screen. The tracker records the choice
        // only after a grant, just before routing.
        PermissionsHelper.request(
            this, esimContent.text.toString(),
            { permissionsResult: PermissionsResult ->
                if (permissionsResult.granted) {
                    ESimTrackerUtil.getInstance().trackSelectOperator(operatorInfo)
                    ARouter.getInstance()
                        .build("/device/esim/selectBusiness")
                        .withObject("operator_info", operatorInfo)
                        .navigation()
                }
            },
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE
        )
    }

    override fun init() {
        super.init()

        // Each tap builds a fresh operator instance, so no operator state carries over between
        // taps.
        binding.cmccLayout.setOnClickListener {
            showPermissionDialog(OperatorCMCC())
        }
        binding.cuccLayout.setOnClickListener {
            showPermissionDialog(OperatorCUCC())
        }
        binding.ctccLayout.setOnClickListener {
            showPermissionDialog(OperatorCTCC())
        }
    }

    override fun initWindowFeature() {
        super.initWindowFeature()
        // Injects any @Autowired route extras into this activity after the base window setup.
        ARouter.getInstance().inject(this)
    }
}
