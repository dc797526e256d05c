/*
 * Screen shown after an avatar is made: it reads the avatar's details from intent extras, displays
 * the avatar, and on the finish button either saves and uploads it for the user or shares it with
 * another user. The result arrives through the view model's UI flow, which is collected from init
 * onward. Any emitted model closes this screen and opens the show-avatar route with the same
 * extras.
 */
package com.vivo.health.care.activity

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.ToastThrottleUtil
import com.vivo.framework.widgets.CircleImageView
import com.vivo.health.care.R
import com.vivo.health.care.utils.AvatarResUtils
import com.vivo.health.care.utils.CareWidgetAvatarImageUtil
import com.vivo.health.care.utils.HealthCareMMKVUtils
import com.vivo.health.care.utils.HealthCareProviderHelper
import com.vivo.health.care.viewmodel.HealthCareViewModel
import com.vivo.health.devices.utils.lifecycleScope
import com.vivo.health.devices.utils.repeatOnLifecycle
import com.vivo.health.widget.HealthButton
import com.vivo.health.widget.bean.care.AvatarDataBean
import kotlinx.coroutines.launch

/**
 * Other screens reach this activity through ARouter with this path.
 */
@Route(path = "/care/activity/healthCareCreateAvatarSuccessActivity")
class HealthCareCreateAvatarSuccessActivity : CareBaseActivity() {

    /**
     * These defaults stand when an extra is missing or reading it throws; backColor and sharedType
     * are only forwarded, except that backColor also styles and accompanies the avatar.
     */
    private var isSelf = true
    private var openId: String? = ""
    private var avatar: String? = ""
    private var avatarId: String? = ""
    private var backColor = "1"
    private var sharedType = 2
    private val viewModel: HealthCareViewModel by lazy {
        ViewModelProviders.of(this)[HealthCareViewModel::class.java]
    }

    /**
     * Each extra is read inside its own try so that one failing read falls back to its default
     * without skipping the rest.
     */
    override fun init() {
        super.init()

        isSelf = try {
            intent.getBooleanExtra("isSelf", true)
        } catch (e: Exception) {
            LogUtils.e(TAG, "getStringExtra Error")
            true
        }
        // getStringExtra returns null for an absent key, so openId, avatar and avatarId can end up
        // null here, while uploadAvatar asserts them non-null.
        openId = try {
            intent.getStringExtra("openId")
        } catch (e: Exception) {
            LogUtils.e(TAG, "getStringExtra Error")
            null
        }
        avatar = try {
            intent.getStringExtra("avatar")
        } catch (e: Exception) {
            LogUtils.e(TAG, "getStringExtra Error")
            null
        }
        avatarId = try {
            intent.getStringExtra("avatarId")
        } catch (e: Exception) {
            LogUtils.e(TAG, "getStringExtra Error")
            null
        }
        backColor = try {
            intent.getStringExtra("bgColor") ?: "1"
        } catch (e: Exception) {
            LogUtils.e(TAG, "getStringExtra Error")
            "1"
        }
        sharedType = try {
            intent.getIntExtra("sharedType", 2)
        } catch (e: Exception) {
            LogUtils.e(TAG, "getIntExtra Error")
            2
        }
        NightModeSettings.forbidNightMode(this.findViewById<CircleImageView>(R.id.avatar_view), 0)
        findViewById<CircleImageView>(R.id.avatar_view).background = AvatarResUtils.getBackgroundDrawable(this, backColor)
        // The image comes from the path resolved from avatarId when there is one, otherwise from
        // the raw avatar string.
        CareWidgetAvatarImageUtil.loadAvatar(baseContext, findViewById<CircleImageView>(R.id.avatar_view),
            AvatarResUtils.getAvatarPath(avatarId) ?: avatar, R.drawable.default_create_avatar, AvatarResUtils.getAvatarRes(avatarId))
        findViewById<HealthButton>(R.id.create_over).setOnClickListener { onCreateOverClick() }

        // Collection starts in init, before any click, so the reply to an upload or create call is
        // always observed; it is restarted whenever the lifecycle comes back to CREATED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.uiFlow().collect {
                        handleUiModel(it)
                    }
                }
            }
        }
    }
    /**
     * Every model, whatever its status, ends in finish and navigation; status 2 only adds a
     * throttled toast first.
     */
    private fun handleUiModel(model: HealthCareViewModel.UIModel<AvatarDataBean.CreateAvatarDataBean>) {
        // Status 2 is shown as a missing network connection
        when (model.mStatus) {
            2 -> {
                ToastThrottleUtil.showThrottleFirst(getString(R.string.network_not_connect))
            }
        }
        finish()
        ARouter.getInstance().build("/care/activity/healthCareShowAvatarActivity")
            .withInt("sharedType", sharedType)
            .withBoolean("isSelf", isSelf)
            .withString("avatar", avatar)
            .withString("openId", openId)
            .withString("avatarId", avatarId)
            .withString("bgColor", backColor)
            .withBoolean("isFromCreate", false)
            .navigation()
    }

    /**
     * For the user, the avatar is cached in MMKV and the widget refreshed before the upload; for
     * someone else it is shared through the provider and then created on the server.
     */
    private fun uploadAvatar() {
        LogUtils.d(TAG, "uploadAvatar: $isSelf")
        if (isSelf) {
            HealthCareMMKVUtils.saveAvatarInfo(openId!!, avatar!!, avatarId!!,backColor)
            CareWidgetAvatarImageUtil.refreshAvatar(
                avatar!!
            )
            viewModel.uploadAvatarData(avatar!!, avatarId!!, backColor)
        } else {
            HealthCareProviderHelper.shareAvatar(this, openId!!, avatar!!, backColor, avatarId!!)
            val avatarData = AvatarDataBean.CreateAvatarDataBean()
            avatarData.shareUserOpenId = openId!!
            avatarData.virtualAvatar = avatar!!
            avatarData.avatarId = avatarId!!
            // The share type sent here is fixed at 2, so with sharedType 5 the created data
            // carries 2 while navigation still forwards 5.
            avatarData.shareType = 2
            avatarData.backColor = backColor
            viewModel.createAvatar(avatarData)
        }
    }

    override fun shieldDisplaySize(): Boolean {
        return true
    }

    override fun getForceFontSize(): Int {
        return 3
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_care_create_avatar_success
    }

    override fun isNeedForceResize(): Boolean {
        return true
    }

    /**
     * Each tap starts a new upload, since nothing here blocks repeat clicks before the screen
     * finishes.
     */
    private fun onCreateOverClick() {
        uploadAvatar()
    }

}
