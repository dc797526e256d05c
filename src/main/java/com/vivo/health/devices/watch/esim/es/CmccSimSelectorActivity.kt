/*
 * Lets the user choose one of the SIMs reported by CmccSimsViewModel and start eSIM provisioning
 * for it, then shows the result. The activity collects the view model's uiState, and each state is
 * routed through updateUi2. A SIM list rebuilds the selectable rows, an error becomes a dialog
 * plus inline text, FetchingH5Url shows a waiting dialog, and H5Url opens CmccEsActivity. Each
 * row's radio button carries its SimInfo as its tag, so selectedSim reads the choice straight from
 * the views. The dialog field is shared: the error and H5 paths dismiss whatever it currently
 * holds.
 */
package com.vivo.health.devices.watch.esim.es

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vivo.health.devices.utils.viewModels
import android.arch.lifecycle.Lifecycle
import com.vivo.health.devices.utils.lifecycleScope
import com.vivo.health.devices.utils.repeatOnLifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.dialog.VDialogBuilder
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.health.devices.R
import com.vivo.health.devices.databinding.ActivityEsimCmccSimSelectorBinding
import com.vivo.health.devices.watch.esim.es.CmccSimsUiState.Error
import com.vivo.health.devices.watch.esim.es.CmccSimsUiState.FetchingH5Url
import com.vivo.health.devices.watch.esim.es.CmccSimsUiState.H5Url
import com.vivo.health.devices.watch.esim.es.CmccSimsUiState.SinInfos
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.widget.HealthListContent
import com.vivo.health.widget.HealthRadioButton
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import kotlinx.coroutines.launch
import manager.DialogManager

@Route(path = "/device/esim/cmccSelector")
class CmccSimSelectorActivity : BaseBlurActivity() {
    /**
     * The view model is the only source of UI state. provision() requests go to it, and their
     * outcome comes back through uiState.
     */
    private val viewModel: CmccSimsViewModel by viewModels()
    /**
     * Holds the dialog currently shown. The error path and openH5Page dismiss it before moving on.
     */
    private var dialog: Dialog? = null
    private var pendingDialog: Dialog? = null

    private val binding by viewBinding(ActivityEsimCmccSimSelectorBinding::inflate)

    /**
     * radioButtons and simContents are parallel lists with one entry per SIM at the same index.
     * Both are rebuilt together in updateSimList.
     */
    private val radioButtons = arrayListOf<HealthRadioButton>()
    private val simContents = arrayListOf<HealthListContent>()
    /**
     * Throws NoSuchElementException if no button is checked. This relies on updateSimList
     * auto-selecting the first row whenever the list is non-empty.
     */
    private val selectedSim: SimInfo
        get() = radioButtons.first { it.isChecked }.tag as SimInfo

    override fun getTitleRes(): Int {
        return R.string.provision_esim
    }

    override fun isNeedScrollFeature(): Boolean {
        return true
    }

    override fun init() {
        super.init()

        // The button is enabled only when at least one SIM row exists, so a row is always checked
        // when this handler runs.
        binding.btnNext.setOnClickListener { onSubmitClick(it) }
    }

    private fun onSubmitClick(view: View) {
        viewModel.provision(selectedSim)
    }

    override fun isCardStyle(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // Collection runs while the lifecycle is at least CREATED and is cancelled below that.
            // Every emitted state is handed to updateUi2 in order.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiState.collect {
                    updateUi2(it)
                }
            }
        }

        addAdviceItems()

        // Configures the empty-state view with an icon and two texts. updateSimList makes the same
        // I() call when a list arrives empty, and q() otherwise.
        VBlankView.Builder(binding.blankView)
            .setIcon(R.drawable.esim_no_cmcc_sim)
            .setText(getString(R.string.esim_es_no_cmcc_sims))
            .d(getString(R.string.esim_es_insert_cmcc_sim))
            .build()

        binding.blankView.I()
    }

    private fun addAdviceItems() {
        val adviceArray = resources.getStringArray(R.array.esim_es_advice_array)
        adviceArray.forEachIndexed { index, s ->
            val item =
                layoutInflater.inflate(R.layout.activity_esim_cmcc_sim_selector_advice_item, null) as ViewGroup
            val section = item.findViewById<TextView>(R.id.section)
            val text = item.findViewById<TextView>(R.id.text)
            // Numbering is 1-based, so the first advice string is shown as "1.".
            section.text = "${index + 1}."
            text.text = s
            binding.adviceContainer.addView(item)
        }
    }

    private fun updateUi2(it: CmccSimsUiState) {
        if (DEBUG_LOCAL) LogUtils.d(TAG, "updateUi() called with: it = $it")
        when (it) {
            is SinInfos -> {
                // Both flags must be true for mock data. The two fixed test SIMs are appended
                // after the real ones; their slotIndex values 3 and 4 are displayed as slots 4 and
                // 5.
                if (DEBUG_LOCAL && MOCK_DATA) {
                    val withTest = arrayListOf<SimInfo>()
                    withTest.addAll(it.simInfo)
                    withTest.add(
                        SimInfo(
                            "18988888888",
                            "imsi",
                            "imei",
                            "mcc",
                            "mnc",
                            3,
                            3
                        )
                    )
                    withTest.add(
                        SimInfo(
                            "18999999999",
                            "imsi",
                            "imei",
                            "mcc",
                            "mnc",
                            4,
                            4
                        )
                    )
                    updateSimList(SinInfos(withTest))
                } else {
                    updateSimList(it)
                }
            }

            is Error -> updateUiWithError2(
                it
            )

            is FetchingH5Url -> showJumpToOperatorDialog()
            is H5Url -> openH5Page(it)
        }
    }

    private fun updateUiWithError2(it: Error) {
        LogUtils.w(TAG, "updateUiWithError() called with: error = $it")
        // Most branches overwrite this default. GBA_ERROR.NO_ERROR only logs, so the "error:..."
        // text survives and is shown in the dialog.
        var toastMessage: String? = "error:$it"
        // Closes any waiting dialog, such as the FetchingH5Url one, before a possible error dialog
        // replaces it.
        dialog?.dismiss()
        when (it.error) {
            ProvisionError.NO_ERROR -> {
                LogUtils.w(TAG, "unexpected error:${it.error}")
                // With no message, no dialog appears and tvError is cleared.
                toastMessage = null
            }

            ProvisionError.ERROR_BL_UNLOCK -> {
                toastMessage = getString(R.string.esim_es_error_device_has_rooted, "ESIM0004")
            }

            ProvisionError.ERROR_VMS_NOT_SUPPORT -> {
                toastMessage = getString(R.string.esim_es_error_other, "ESIM0002")
            }

            ProvisionError.ERROR_DEVICE_NOT_CONNECTED -> {
                toastMessage = getString(R.string.esim_es_error_disconnected, "ESIM0001")
            }

            ProvisionError.ERROR_ROOT -> {
                toastMessage = getString(R.string.esim_es_error_device_has_rooted, "ESIM0003")
            }

            ProvisionError.ERROR_VMS_SERVICE -> {
                toastMessage = getString(R.string.esim_es_error_other, "ESIM0006")
            }

            ProvisionError.ERROR_GBA -> {
                // A ClassCastException is thrown if errorExtra is not a GbaResult.
                val gba = it.errorExtra as GbaResult
                when (gba.error) {
                    GBA_ERROR.NO_ERROR -> {
                        LogUtils.w(TAG, "unexpected error:${it.error}")
                    }

                    GBA_ERROR.CANCELED -> toastMessage =
                        getString(R.string.esim_es_error_other, "ESIM0005")

                    GBA_ERROR.ERROR_HTTP_EXCEPTION -> toastMessage =
                        getString(R.string.esim_es_error_other, "ESIM8001")

                    GBA_ERROR.ERROR_SERVER_ERROR -> {
                        // The server's businessCode picks the message text and is also passed as
                        // the format argument. For example, "1006" and "1007" share one message
                        // but each shows its own code.
                        val serverError = gba.extra as ServerError
                        when (serverError.businessCode) {
                            "1003" -> toastMessage =
                                getString(R.string.esim_es_error_server_1003, serverError.businessCode)

                            "1006", "1007" -> toastMessage =
                                getString(R.string.esim_es_error_server_1006, serverError.businessCode)

                            "2002" -> toastMessage =
                                getString(R.string.esim_es_error_server_2002, serverError.businessCode)

                            "2007" -> toastMessage =
                                getString(R.string.esim_es_error_server_2007, serverError.businessCode)

                            "2008" -> toastMessage =
                                getString(R.string.esim_es_error_server_2008, serverError.businessCode)

                            else -> toastMessage =
                                getString(R.string.esim_es_error_other, serverError.businessCode)
                        }
                    }

                    // These three GBA failures share the generic message with code ESIM9999.
                    GBA_ERROR.ERROR_INVALID_CIPHER_SUITE, GBA_ERROR.ERROR_ICC_AUTH, GBA_ERROR.ERROR_EXCEPTION -> toastMessage =
                        getString(R.string.esim_es_error_other, "ESIM9999")
                }
            }
        }

        if (toastMessage != null) {
            LogUtils.w(TAG, "toastMessage:$toastMessage")
            pendingDialog?.dismiss()
            // The dialog has a failure title, the message, and one acknowledge button whose
            // listener does nothing beyond closing.
            dialog =
                DialogManager.getVivoDialog(
                    VDialogBuilder(this, -1)
                        .J(R.string.esim_providison_fail)
                        .w(toastMessage)
                        .D(R.string.i_know) { _: DialogInterface?, _: Int -> })
            dialog!!.show()
        }
        // The inline error text mirrors the dialog message and is emptied when there is none.
        binding.tvError.text = toastMessage ?: ""
    }

    open fun openH5Page(it: H5Url) {
        // Dismisses the waiting dialog before launching the page with the received URL.
        dialog?.dismiss()
        CmccEsActivity.start(
            this,
            it.url,
            CmccEsActivity.ACTION_DEFAULT
        )
    }

    private fun showJumpToOperatorDialog() {
        // Stored in dialog so that the later H5Url or Error state can dismiss it.
        dialog = DialogManager.getVivoDialog(
            VDialogBuilder(this, -1)
                .D0(getString(R.string.esim_jump_2_operator))
        )
        dialog!!.show()
    }

    private fun updateSimList(it: SinInfos) {
        // Clears both lists and the container so that repeated list emissions do not duplicate
        // rows.
        radioButtons.clear()
        simContents.clear()
        binding.simContainer.removeAllViews()

        val size = it.simInfo.size
        it.simInfo.forEachIndexed { index, simInfo ->
            LogUtils.d(TAG, "index:$index it:$simInfo")
            val simItem =
                layoutInflater.inflate(R.layout.activity_esim_cmcc_sim_selector_sim_item, null) as HealthListContent
            simItem.subtitle = simInfo.phoneNumber
            // Slots are displayed 1-based: slotIndex 0 is shown as "1".
            simItem.title = getString(R.string.esim_slot, "${simInfo.slotIndex + 1}")
            val radioButton = HealthRadioButton(this)
            // Not clickable on its own, so selection happens only through the row's click
            // listener.
            radioButton.isClickable = false
            radioButton.tag = simInfo
            simItem.setCustomWidgetView(radioButton)
            simItem.setOnClickListener {
                // Here it is the clicked row, not the outer state. Only the tapped row's button is
                // checked and all others are unchecked, which keeps exactly one selected.
                simContents.forEach { i ->
                    (i.customWidget as HealthRadioButton).isChecked = i == it
                }
            }
            // card position: 1 single, 2 first, 3 last, 4 middle
            if (size == 1) {
                // With three SIMs, indices 0, 1 and 2 get styles 2, 4 and 3.
                simItem.setCardStyle(1)
            } else if (index == 0) {
                simItem.setCardStyle(2)
            } else if (index == size - 1) {
                simItem.setCardStyle(3)
            } else {
                simItem.setCardStyle(4)
            }
            radioButtons.add(radioButton)
            simContents.add(simItem)
            binding.simContainer.addView(simItem)
        }

        LogUtils.d(TAG, "size:$size")

        // With no SIMs the next button stays disabled, so selectedSim cannot be read on an empty
        // list.
        binding.btnNext.isEnabled = size != 0
        if (simContents.size > 0) {
            val listContent: HealthListContent = simContents[0]
            // Auto-selects the first SIM through its own click listener, so selectedSim always
            // finds a checked button.
            listContent.performClick()
        }

        if (size == 0) {
            binding.blankView.I()
        } else {
            binding.blankView.q()
        }

        // The list area is hidden when empty so only the empty-state view remains.
        binding.hllParentLayout.visibility = if (size == 0) View.GONE else View.VISIBLE
    }

    override fun getNestedScrollLayout(): NestedScrollLayout? {
        return findViewById(R.id.base_nestedscrolllayout)
    }

    override fun getScrollContainer(): View? {
        return findViewById(R.id.base_scrollView)
    }

    /**
     * Padding is applied to the parent layout that holds the SIM list.
     */
    override fun getPaddingContainer(): View {
        return binding.hllParentLayout
    }

    /**
     * DEBUG_LOCAL enables the debug log in updateUi2, and together with MOCK_DATA it enables the
     * mock SIMs. Because MOCK_DATA is false, the real list is passed through unchanged.
     */
    companion object {
        private const val DEFAULT_ZERO = 0
        fun getZeroValue() = DEFAULT_ZERO
        private const val DEBUG_LOCAL = true
        private const val MOCK_DATA = false
        private const val CASE_SAFETY_CHECK = "osEnvSafetyCheck"
        fun getRiskQueryKey() = CASE_SAFETY_CHECK
        private const val ERROR_CODE_INVALID_RSP_PARAM = "ESIM8003"
        private const val ERROR_CODE_UNEXPECTED_STATUS_CODE = "ESIM8002"
    }
}
