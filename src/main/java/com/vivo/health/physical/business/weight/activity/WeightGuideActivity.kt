/*
 * Lets the user pick a height and saves it to the account. setupPicker looks up the account
 * service through ARouter and seeds the picker with the stored height, or 170 when none is stored.
 * The picker listener keeps the height field in step with the selection, and the confirm button
 * hands that value to saveHeight. saveHeight needs a network connection and an account. It writes
 * the height into the account object, sends an update payload, sets FIRST_OPEN_WEIGHT to false,
 * opens the weight page and closes this screen.
 */
package com.vivo.health.physical.business.weight.activity

import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.framework.utils.NetUtils
import com.vivo.framework.utils.SPUtil
import com.vivo.health.lib.router.account.AccountInfo
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.account.UpdateAccountInfo
import com.vivo.health.physical.R
import com.vivo.health.physical.databinding.ActivityWeightGuideBinding
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import utils.DisplayUtils

@Route(path = "/physical/weight/guide")
class WeightGuideActivity : BaseBlurActivity() {

    private val binding: ActivityWeightGuideBinding by viewBinding(ActivityWeightGuideBinding::inflate)

    private var accountService: IAccountService? = null

    private var accountInfo: AccountInfo? = null

    /**
     * This is kept as a string because the picker both reports and positions its selection as
     * text.
     */
    private var height = "170"

    override fun init() {
        super.init()
        setupPicker()
    }

    private fun setupPicker() {
        accountService = ARouter.getInstance().navigation(IAccountService::class.java)
        accountInfo = accountService?.accountInfo
        // A stored height of 0 counts as unset, so the "170" default stays.
        if (accountInfo != null && accountInfo?.height != 0) {
            height = accountInfo?.height.toString()
        }
        LogUtils.d(TAG, "currentHeight:$height")
        with(binding) {
            heightPicker.setNumberRange(50, 250, 5)
            heightPicker.setScrollItemTextColor(ContextCompat.getColor(this@WeightGuideActivity, R.color.color_DEDEDE))
            heightPicker.setScrollItemTextSize(36f)
            heightPicker.setPickerTextSize(18f)
            heightPicker.setPickText(ResourceUtils.getString(R.string.user_height))
            // This must run after setNumberRange, because the position is looked up within that
            // range.
            heightPicker.setScrollItemPositionByRange(height)
            heightPicker.setOnSelectChangedListener { _, newVal ->
                height = newVal
            }
            btnConfirm.setOnClickListener {
                saveHeight(height.toInt())
            }
        }
    }

    private fun saveHeight(height: Int) {
        if (!NetUtils.isNetConnected()) {
            showToast(getString(R.string.network_not_connect))
            return
        }
        // The account is read again here instead of reusing the copy taken in setupPicker.
        accountInfo = accountService?.accountInfo
        if (accountInfo == null) {
            showToast("Server exception")
            return
        }
        // The height is set on the account object itself, which is then sent together with the
        // UpdateAccountInfo payload.
        accountInfo?.setHeight(height)
        if (accountService?.accountInfo != null) {
            val info = UpdateAccountInfo()
            info.create()
            info.data.height = height
            accountService?.updateAccount(accountInfo, info, false)
            // The flag changes only after an update call is issued, so going offline or lacking an
            // account leaves it unchanged.
            SPUtil.put("FIRST_OPEN_WEIGHT", false)
            ARouter.getInstance().build("/physical/weight").navigation()
            // Closing this screen means Back from the weight page does not lead here again.
            finish()
        }
    }
}
