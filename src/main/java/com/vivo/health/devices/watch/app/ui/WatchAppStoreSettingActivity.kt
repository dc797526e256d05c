/*
 * Settings screen holding one auto-install switch. In onCreate it gets the view model, registers
 * itself as the switch listener and starts collecting uiState, so each State emission sets the
 * switch. A user toggle is forwarded to the view model through onCheckedChanged. If
 * WAppBusinessMgr reports the feature unsupported, the screen finishes straight after setup. The
 * remaining overrides give the base blur activity its scroll container, nested scroll layout,
 * padding container, title, card style and blur anchor.
 */
package com.vivo.health.devices.watch.app.ui

import android.os.Bundle
import android.view.View
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.torviria.widget.components.switches.VMoveBoolButton
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.health.devices.R
import com.vivo.health.devices.utils.lifecycleScope
import com.vivo.health.devices.utils.repeatOnLifecycle
import com.vivo.health.devices.databinding.ActivityWatchAppStoreSettingBinding
import com.vivo.health.devices.watch.app.manager.WAppBusinessMgr
import com.vivo.health.devices.watch.app.viewmodel.WatchAppSettingUiState
import com.vivo.health.devices.watch.app.viewmodel.WatchAppStoreSettingViewModel
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import kotlinx.coroutines.launch

@Route(path = "/devices/watch/app/storesetting")
class WatchAppStoreSettingActivity: BaseBlurActivity(), VMoveBoolButton.OnCheckedChangeListener  {
    private val binding by viewBinding(ActivityWatchAppStoreSettingBinding::inflate)
    lateinit var viewModel: WatchAppStoreSettingViewModel

    override fun getScrollContainer(): View? {
        return binding.scrollContainer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders keeps the same view model instance across configuration changes of
        // this activity.
        viewModel = ViewModelProviders.of(this).get(WatchAppStoreSettingViewModel::class.java)
        binding.autoInstallSwitch.setSwitcherStateUpdatedListener(this)
        lifecycleScope.launch {
            // Collection runs while the lifecycle is at least CREATED, stops on destroy, and
            // restarts if the state comes back to CREATED.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiState.collect{uiState ->
                    updateUiState(uiState)
                }
            }
        }
        // This check runs after collection has started, so finish() ends a screen that is already
        // observing.
        if (!WAppBusinessMgr.isAppStoreSettingSupported()){
           finish()
        }

    }

    private fun updateUiState(uiState: WatchAppSettingUiState) {
        // Ui states other than State leave the switch unchanged.
        if (uiState is WatchAppSettingUiState.State){
            binding.autoInstallSwitch.setChecked(uiState.autoInstall)
        }
    }

    override fun getNestedScrollLayout(): NestedScrollLayout? {
        return binding.root
    }

    override fun getPaddingContainer(): View? {
        return binding.contentContainer
    }

    override fun getTitleRes(): Int {
        return R.string.common_setting
    }

    override fun isCardStyle(): Boolean {
        return true
    }

    /**
     * The blur effect is anchored to the healthTitle view provided by the base activity.
     */
    override fun getBlurBottomView(): View? {
        return healthTitle
    }

    override fun onCheckedChanged(button: VMoveBoolButton?, state: Boolean) {
        when(button){
            // The match is on the inner switcherBtn of the switch view, so events from any other
            // button are ignored.
            binding.autoInstallSwitch.switcherBtn -> {
                viewModel.setAutoInstall(state)
            }
        }
    }
}
