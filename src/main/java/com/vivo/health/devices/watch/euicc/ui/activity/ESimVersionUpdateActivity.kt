/*
 * Offers a manual app update check during eSIM provisioning; ESimSelectBusinessViewModel routes
 * here when its own upgrade check returns stat 210. Each tap of the check button initialises
 * UpgradeHelper and runs a new check. The callback then maps the result stat to a download or a
 * toast.
 */
package com.vivo.health.devices.watch.euicc.ui.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.CommonInit
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.framework.upgrade.UpgradeHelper
import com.vivo.health.devices.R
import com.vivo.health.devices.databinding.ActivityEsimVersionUpdateBinding
import com.vivo.springkit.nestedScroll.NestedScrollLayout

@Route(path = "/device/esim/versionUpdate")
class ESimVersionUpdateActivity : BaseBlurActivity() {
    override fun getNestedScrollLayout(): NestedScrollLayout? {
        return findViewById(R.id.base_nestedscrolllayout)
    }

    override fun getScrollContainer(): View? {
        return findViewById(R.id.base_scrollView)
    }

    override fun isNeedScrollFeature(): Boolean {
        return true
    }

    private val bindingDelegate = viewBinding(ActivityEsimVersionUpdateBinding::inflate)
    private val binding by bindingDelegate

    override fun getPaddingContainer(): View {
        return binding.parentLayout
    }

    override fun isCardStyle(): Boolean {
        return true
    }

    override fun getTitleRes(): Int {
        return R.string.provision_esim
    }

    override fun init() {
        super.init()
        binding.btnCheckUpdate.setOnClickListener {
            // 检查升级
            UpgradeHelper.init(CommonInit.application)
            // A null result, or any stat outside the listed ones, ends silently with no toast. The
            // button is never disabled, so each further tap starts another check.
            UpgradeHelper.checkUpgrade(true) { upgradeInfo ->
                if (upgradeInfo != null) {
                    when (upgradeInfo.stat) {
                        210 -> {
                            //下载并安装新版本
                            UpgradeHelper.downloadAndInstallApk(upgradeInfo.appUpdateInfo)
                        }

                        200 -> {
                            //最新版本
                            showToast(R.string.toast_latest_version)
                        }

                        400 -> {
                            //正在下载
                            showToast(R.string.main_app_upgrade_downloading)
                        }

                        300,
                        301,
                        302,
                        303 -> {
                            //其他错误
                            showToast(R.string.toast_checking_failed)
                        }
                    }
                }
            }
        }
    }

    override fun initWindowFeature() {
        super.initWindowFeature()
        // Injects any @Autowired route extras after the base window setup.
        ARouter.getInstance().inject(this)
    }
}
