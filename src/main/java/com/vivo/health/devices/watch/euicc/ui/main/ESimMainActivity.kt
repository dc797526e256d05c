/*
 * Main eSIM screen of the watch. `onCreate` adds three operator rows and wires three question
 * buttons. It also registers a profile-change listener with the `EsimBleModule` singleton, then
 * loads the profile list. Each load, whether first or triggered by the listener, shows a loading
 * text and calls `EsimBusinessKt.bleProfileQueryList`. The result is then shown on the UI thread,
 * either as profile rows or as a state message. The listener is cleared in `onDestroy`, so the
 * singleton no longer calls back into a finished screen.
 */
package com.vivo.health.devices.watch.euicc.ui.main

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.base.activity.BaseActivity
import com.vivo.framework.devices.DeviceModuleService
import com.vivo.health.config.configCenter.AppConfigCenterManager
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.euicc.bean.ProfileBean
import com.vivo.health.devices.watch.euicc.bean.ProfileQueryListBean
import com.vivo.health.devices.watch.euicc.bean.operator.BaseOperator
import com.vivo.health.devices.watch.euicc.bean.operator.OperatorCMCC
import com.vivo.health.devices.watch.euicc.bean.operator.OperatorCTCC
import com.vivo.health.devices.watch.euicc.bean.operator.OperatorCUCC
import com.vivo.health.devices.watch.euicc.ble.module.EsimBleModule
import com.vivo.health.devices.watch.euicc.ble.request.BleProfileQueryListReq
import com.vivo.health.devices.watch.euicc.ble.response.BleProfileQueryListResp
import com.vivo.health.devices.watch.euicc.business.EsimBusinessKt
import com.vivo.health.devices.watch.euicc.ui.activity.ESimFAQActivity
import com.vivo.health.devices.watch.euicc.util.ESimTrackerUtil
import com.vivo.health.lib.ble.api.ErrorCode
import com.vivo.health.lib.ble.api.IMessageCallback
import com.vivo.health.lib.ble.api.message.Response
import com.vivo.health.utils.log.LogUtils

/**
 * The eSIM of the watch: the profiles the watch holds (refreshed when the watch reports a change),
 * the operators whose eSIM can be opened, and the common questions.
 */
class ESimMainActivity : BaseActivity() {

    /**
     * Holds one inflated row per profile. It is emptied and refilled on every `showProfiles` call.
     */
    private lateinit var profilesContainer: LinearLayout
    /**
     * Shared status line for the loading, unavailable and empty states. It is hidden only when at
     * least one profile row is shown.
     */
    private lateinit var tvProfileState: TextView

    override fun getLayoutId(): Int = R.layout.activity_esim_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These views are looked up before the first `loadProfiles` call, because that method
        // reads the lateinit fields.
        profilesContainer = findViewById(R.id.esimProfilesContainer)
        tvProfileState = findViewById(R.id.tvEsimProfileState)
        addOperators(findViewById(R.id.esimOperatorsContainer))
        findViewById<View>(R.id.btn_fqa).setOnClickListener { openFaq(ESimFAQActivity.getFaqType()) }
        findViewById<View>(R.id.btn_start_service).setOnClickListener { openFaq(ESimFAQActivity.getServiceActivation()) }
        findViewById<View>(R.id.btn_power_saving).setOnClickListener { openFaq(ESimFAQActivity.getPowerSaving()) }
        // The reload is posted to the UI thread because `loadProfiles` touches views, and the
        // thread the module calls back on is not fixed here.
        EsimBleModule.getInstance().setProfileChangeListener { runOnUiThread { loadProfiles() } }
        loadProfiles()
    }

    override fun onDestroy() {
        // Clearing the listener stops the singleton module from holding this activity and
        // reloading into destroyed views.
        EsimBleModule.getInstance().setProfileChangeListener(null)
        super.onDestroy()
    }

    private fun addOperators(container: LinearLayout) {
        // Operator rows are added in this fixed order, one row per operator.
        listOf<BaseOperator>(OperatorCMCC(), OperatorCUCC(), OperatorCTCC()).forEach { operator ->
            val row = layoutInflater.inflate(R.layout.item_esim_main_row, container, false) as TextView
            row.text = operator.operatorName
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(operator.operatorLogo, 0, 0, 0)
            row.setOnClickListener {
                ESimTrackerUtil.getInstance().reportOperatorClick(operator)
                // The clicked operator object itself travels under `operator_info`.
                // `withSerializable` requires `BaseOperator` to be `Serializable`.
                ARouter.getInstance().build("/device/esim/selectBusiness")
                    .withSerializable("operator_info", operator)
                    .navigation()
            }
            container.addView(row)
        }
    }

    private fun openFaq(type: Int) {
        ESimTrackerUtil.getInstance().reportFaqClick()
        // The type selects the page `ESimFAQActivity` loads. The click is reported before
        // navigating, the same way for all three buttons.
        ARouter.getInstance().build("/device/esim/question").withInt(ESimFAQActivity.EXTRA_TYPE, type).navigation()
    }

    private fun loadProfiles() {
        // Made visible again here because a previous successful load hides it.
        tvProfileState.visibility = View.VISIBLE
        tvProfileState.setText(R.string.esim_profiles_loading)
        EsimBusinessKt.bleProfileQueryList(
            DeviceModuleService.getInstance(),
            AppConfigCenterManager.getInstance().getAppConfig(),
            BleProfileQueryListReq(),
            object : IMessageCallback {
                // Any BLE error leads to the unavailable state, the same as a response that
                // carries no data.
                override fun onError(errorCode: ErrorCode?) {
                    LogUtils.w(LOG_TAG, "profile query error:$errorCode")
                    runOnUiThread { showProfiles(null) }
                }

                override fun onResponse(response: Response) {
                    // A response of another class, or one without JSON, gives null here and so the
                    // unavailable state. An empty list gives the empty state instead.
                    val data = (response as? BleProfileQueryListResp)?.data as? ProfileQueryListBean
                    runOnUiThread { showProfiles(data?.profileList) }
                }
            })
    }

    private fun showProfiles(profiles: List<ProfileBean>?) {
        // Old rows are removed first, so a failed reload also clears the profiles shown before.
        profilesContainer.removeAllViews()
        if (profiles == null) {
            tvProfileState.setText(R.string.esim_profiles_unavailable)
            return
        }
        if (profiles.isEmpty()) {
            tvProfileState.setText(R.string.esim_profiles_empty)
            return
        }
        tvProfileState.visibility = View.GONE
        profiles.forEach { profile ->
            val row = layoutInflater.inflate(R.layout.item_esim_main_row, profilesContainer, false) as TextView
            // Falls back to the provider name and then to an empty string when `profileName` is
            // null.
            val name = profile.profileName ?: profile.serviceProviderName ?: ""
            // Only an `activationState` of "2" counts as activated. Any other value, null
            // included, shows as not activated.
            val state = getString(if ("2" == profile.activationState) R.string.esim_profile_activated else R.string.esim_profile_not_activated)
            // The format string takes name, number and state in that order. A null phone number
            // shows as empty.
            row.text = getString(R.string.esim_profile_row, name, profile.phoneNumber ?: "", state)
            profilesContainer.addView(row)
        }
    }

    companion object {
        private const val LOG_TAG = "ESimMainActivity"
    }
}
