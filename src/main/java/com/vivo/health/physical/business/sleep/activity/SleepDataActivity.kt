/*
 * Hosts the sleep screen as a fragment stack. It pushes a content fragment as the root and pushes
 * a description fragment whenever the view model's record count emits. It switches to an empty or
 * error page according to the request status. The activity closes itself once the back stack is
 * emptied.
 */
package com.vivo.health.physical.business.sleep.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.vivo.health.physical.R
import com.vivo.health.physical.business.commonview.BasePhysicalActivity
import com.vivo.health.physical.business.sleep.fragment.SleepContentFragment
import com.vivo.health.physical.business.sleep.fragment.SleepDetailDescriptionFragment
import com.vivo.health.physical.business.sleep.model.SleepRequestStatusModel
import com.vivo.health.physical.business.sleep.viewmodel.SleepViewModel
import com.vivo.health.physical.model.EmptyStatus
import com.vivo.health.physical.model.FailedStatus

@Route(path = "/physical/sleep")
class SleepDataActivity : BasePhysicalActivity() {

    /**
     * Resolves to null if the provider throws IllegalArgumentException, so every use below goes
     * through a safe call and does nothing without a view model.
     */
    private val viewModel by lazy {
        try {
            ViewModelProviders.of(this).get(SleepViewModel::class.java)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Runs at construction, so both values are set before onCreate, where the root fragment is
     * pushed and looked up under fragmentTagRoot.
     */
    init {
        fragmentTagRoot = "SleepDataActivity.fragmentTagRoot"
        fragmentBackStackName = "SleepDataActivity.fragmentBackStackName"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置状态栏颜色
        ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().init()

        setContentView(R.layout.activity_sleep_data)

        // An empty back stack leaves nothing to show, so reaching a count of zero closes the
        // activity instead of leaving a blank container.
        supportFragmentManager.addOnBackStackChangedListener {
            val step = supportFragmentManager.backStackEntryCount
            if (step == 0) {
                finish()
            }
        }

        // 监听title点击事件
        findViewById<AppCompatImageView>(R.id.ivBack).run {
            setOnClickListener {
                popBackStack2()
            }
        }

        // After recreation the fragment manager has already restored fragments, so reuse them by
        // tag, or create a new one if nothing is registered under that tag.
        val detailDescriptionFragment = if (savedInstanceState == null) {
            SleepDetailDescriptionFragment.getInstance()
        } else {
            supportFragmentManager.findFragmentByTag(SleepDetailDescriptionFragment::class.java.simpleName) as? SleepDetailDescriptionFragment
                ?: SleepDetailDescriptionFragment.getInstance()
        }

        // The emitted value is ignored: any emission, including the null that the adapter's detail
        // click posts, pushes the description fragment.
        viewModel?.recordCount?.observe(this, Observer {
            pushFragment(detailDescriptionFragment, SleepDetailDescriptionFragment::class.java.simpleName)
        })

        // 监听网络请求状态
        viewModel?.requestStatus?.observe(this, Observer {
            it?.run {
                handleRequestStatus(this)
            }
        })
        // Same reuse rule as the description fragment, keyed by fragmentTagRoot.
        val sleepContentFragment = if (savedInstanceState == null) {
            SleepContentFragment.create()
        } else {
            supportFragmentManager.findFragmentByTag(fragmentTagRoot) as SleepContentFragment
        }

        pushFragment(sleepContentFragment, fragmentTagRoot)
    }

    /**
     * A special page appears only when both requests agree: both Empty gives the empty page, and
     * both Failed gives the network error page. A mix, such as detail Empty with record Failed,
     * leaves the current content in place.
     */
    private fun handleRequestStatus(sleepRequestStatusModel: SleepRequestStatusModel) {
        if (sleepRequestStatusModel.detailDataStatus == EmptyStatus && sleepRequestStatusModel.recordDataStatus == EmptyStatus) {
            showEmptyPage()
        }

        if (sleepRequestStatusModel.detailDataStatus == FailedStatus && sleepRequestStatusModel.recordDataStatus == FailedStatus) {
            showNetWorkErrorPage()
        }
    }

    companion object
}
