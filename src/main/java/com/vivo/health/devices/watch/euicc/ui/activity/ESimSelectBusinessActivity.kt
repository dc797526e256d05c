/*
 * Shows the activation channels for an eSIM operator that arrives through routing, and tracks
 * network connectivity while the screen is open. ARouter injects the operator in
 * initWindowFeature, prepareLogic creates the view model, and init then sets up the cards, click
 * listeners, network receiver and event observers; init reads viewModel, which only prepareLogic
 * assigns, so that call has to come first. Card clicks pass the operator, a channel item and a
 * flag to the view model, which answers through denial and toast events. Network broadcasts and
 * the loading retry both go to onNetworkChanged, which uses isNetAvailable to switch the
 * no-network state on and off.
 */
package com.vivo.health.devices.watch.euicc.ui.activity

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.view.View
import android.arch.lifecycle.ViewModelProviders
import com.vivo.health.devices.utils.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.framework.romwrapper.RomAdapter
import com.vivo.framework.utils.NetUtils
import com.vivo.framework.utils.VivoHealthFavor
import com.vivo.health.devices.R
import com.vivo.health.devices.databinding.ActivityEsimSelectBusinessBinding
import com.vivo.health.devices.watch.esim.es.GetCmccSimInfosUsecase
import com.vivo.health.devices.watch.esim.es.SimInfoRepository
import com.vivo.health.devices.watch.esim.java.model.ESimOperatorType
import com.vivo.health.devices.watch.euicc.bean.ChannelItem
import com.vivo.health.devices.watch.euicc.bean.operator.BaseOperator
import com.vivo.health.devices.watch.euicc.util.ESimDialogUtils
import com.vivo.health.utils.SystemUtils
import com.vivo.health.utils.net.NetworkReceiver
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import kotlinx.coroutines.launch

@Route(path = "/device/esim/selectBusiness")
class ESimSelectBusinessActivity : BaseBlurActivity(), NetworkReceiver.NetworkChangeListener {

    companion object {
        // When set, the CMCC SIM card check is skipped and the online activation card stays enabled
        private val enabled = true

        /**
         * Returns the enabled constant, which is always true here.
         */
        fun isFeatureEnabled() = enabled
    }

    @JvmField
    @Autowired(name = "operator_info")
    var operator: BaseOperator? = null

    private lateinit var viewModel: ESimSelectBusinessViewModel

    private val binding by viewBinding(ActivityEsimSelectBusinessBinding::inflate)

    private val networkReceiver = NetworkReceiver()
    /**
     * Starts true, so an "available" callback with no prior loss changes nothing; only a switch
     * from unavailable back to available restores the views.
     */
    private var isNetAvailable = true

    override fun init() {
        super.init()
        initViewByOperator()
        bindClickListeners()
        registerNetworkReceiver()

        // getContentIfNotHandled delivers each event once; a null or already handled event returns
        // before the dialog is shown.
        viewModel.denyEvent.observe(this) { event ->
            event?.getContentIfNotHandled() ?: return@observe
            ESimDialogUtils.showKnowItDialog(this, 0)
        }

        viewModel.toastEvent.observe(this) { event ->
            event?.getContentIfNotHandled()?.let {
                showToast(it)
            }
        }

        // On retry the current state is checked again, with a NetUtils state of 0 treated as no
        // network.
        binding.eesView.setOnLoadingListener {
            onNetworkChanged(NetUtils.getNetworkState() != 0)
        }
    }

    /**
     * The listener is added before registering, so the first broadcast already reaches
     * onNetworkChanged; with the favor flag on, the platform registerReceiver is used instead of
     * RomAdapter.
     */
    private fun registerNetworkReceiver() {
        networkReceiver.addListener(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        if (VivoHealthFavor.isFavorEnabled()) {
            registerReceiver(networkReceiver, intentFilter)
        } else {
            RomAdapter.registerReceiver(this, networkReceiver, intentFilter)
        }
    }

    override fun prepareLogic() {
        super.prepareLogic()
        // ViewModelProviders scopes the view model to this activity.
        viewModel = ViewModelProviders.of(this).get(ESimSelectBusinessViewModel::class.java)
        viewModel.setToastCallback(object : ShowToastCb {
            override fun onShowToast(strRes: Int) {
                showToast(strRes)
            }
        })
    }

    override fun initWindowFeature() {
        super.initWindowFeature()
        // Must run before getTitleStr and initViewByOperator read operator.
        ARouter.getInstance().inject(this)
    }

    override fun getTitleStr(): String = operator?.operatorName ?: ""

    override fun isCardStyle(): Boolean = true

    override fun getPaddingContainer(): View = binding.parentLayout

    override fun getScrollContainer(): View? = findViewById(R.id.base_scrollView)

    override fun isNeedScrollFeature(): Boolean = true

    override fun getNestedScrollLayout(): NestedScrollLayout? = findViewById(R.id.base_nestedscrolllayout)

    private fun bindClickListeners() {
        with(binding) {
            // The top cards pass true and the bottom ones false; the online and mini cards use
            // ChannelItem(1), the CTCC special cards ChannelItem(0).
            cardViewEsim.setOnClickListener {
                viewModel.onItemClick(
                    operator, ChannelItem(1), true
                )
            }

            cardViewMini.setOnClickListener {
                viewModel.onItemClick(
                    operator, ChannelItem(1), false
                )
            }

            cardViewCtccSpecialTop.setOnClickListener {
                viewModel.onItemClick(
                    operator, ChannelItem(0), true
                )
            }

            cardViewCtccSpecialBottom.setOnClickListener {
                viewModel.onItemClick(
                    operator, ChannelItem(0), false
                )
            }
        }
    }

    /**
     * For example, losing the network shows the no-network view and hides vProcessBack; the next
     * true restores both once, and further true calls do nothing.
     */
    override fun onNetworkChanged(isAvailable: Boolean) {
        if (!isAvailable) {
            binding.eesView.showNoNetwork()
            binding.vProcessBack.visibility = View.GONE
            isNetAvailable = false
        } else  {
            if (!isNetAvailable){
                isNetAvailable = true
                binding.eesView.hideNoNetwork()
                binding.vProcessBack.visibility =View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        networkReceiver.removeListener(this)
        unregisterReceiver(networkReceiver)
    }

    /**
     * CUCC keeps the mini card visible; every other operator hides it and restyles the online
     * card. CTCC hides the bottom special card and restyles the top one.
     */
    private fun initViewByOperator() {
        val operator = operator ?: return

        if (operator.operatorType == ESimOperatorType.CUCC) {
            binding.cardViewMini.visibility = View.VISIBLE
        } else {
            binding.cardViewEsim.setCardStyle(1)
            binding.cardViewMini.visibility = View.GONE
        }

        if (operator.operatorType == ESimOperatorType.CTCC) {
            binding.cardViewCtccSpecialTop.setCardStyle(1)
            binding.cardViewCtccSpecialBottom.visibility = View.GONE
        } else {
            binding.cardViewCtccSpecialBottom.visibility = View.VISIBLE
        }

        // CMCC gets the online activation and CMCC app titles, CUCC gets the CUCC app title twice,
        // and any other type gets the CTCC app title twice; for CTCC the online card and top
        // special card both read as CTCC app activation.
        val (onLineActiveTitle, miniBizTitle) = when (operator.operatorType) {
            ESimOperatorType.CMCC ->
                getString(R.string.esim_btn_online_activation) to getString(R.string.esim_btn_cmcc_app_activation)

            ESimOperatorType.CUCC ->
                getString(R.string.esim_btn_cucc_app_activation) to getString(R.string.esim_btn_cucc_app_activation)

            else ->
                getString(R.string.esim_btn_ctcc_app_activation) to getString(R.string.esim_btn_ctcc_app_activation)
        }

        binding.cardViewEsim.setTitle(onLineActiveTitle)
        binding.cardViewCtccSpecialTop.setTitle(miniBizTitle)

        // With the flag off, the online card is gated only for CMCC on vivo phones above API 33;
        // all other cases enable it with no subtitle.
        if (!enabled) {
            val hasSupport = SystemUtils.isVivoPhone()
                    && Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU
                    && operator.operatorType == ESimOperatorType.CMCC

            if (hasSupport) {
                // The SIM query runs in a coroutine, so the card keeps its previous state until
                // the result arrives.
                lifecycleScope.launch {
                    val cmccCards = GetCmccSimInfosUsecase(SimInfoRepository()).getCmccSimInfos()
                    // No CMCC SIM means the online card is disabled and the subtitle explains why.
                    if (cmccCards.isEmpty()) {
                        binding.cardViewEsim.isEnabled = false
                        binding.cardViewEsim.subtitleView.setText(R.string.esim_no_cmcc_sim_card)
                        binding.cardViewEsim.subtitleView.visibility = View.VISIBLE
                    } else {
                        binding.cardViewEsim.isEnabled = true
                        binding.cardViewEsim.subtitleView.visibility = View.GONE
                    }
                }
            } else {
                binding.cardViewEsim.isEnabled = true
                binding.cardViewEsim.subtitleView.visibility = View.GONE
            }
        } else {
            // With the flag set, the online card is always enabled and its subtitle hidden,
            // whatever the operator.
            binding.cardViewEsim.isEnabled = true
            binding.cardViewEsim.subtitleView.visibility = View.GONE
        }
    }
}
