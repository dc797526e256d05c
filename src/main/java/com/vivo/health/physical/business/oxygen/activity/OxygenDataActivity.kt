/*
 * Hosts the blood-oxygen detail screen: onCreate sets a transparent status bar and the shared
 * exercise-data layout, then hands one OxygenContentFragment to pushFragment under
 * fragmentTagRoot. The activity finishes as soon as the fragment back stack becomes empty. The
 * back arrow calls popBackStack2. Status values from the view model's requestStatus are passed to
 * updateStatus while the activity is active.
 */
package com.vivo.health.physical.business.oxygen.activity

import android.os.Bundle
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.vivo.health.physical.R
import com.vivo.health.physical.business.commonview.BasePhysicalActivity
import com.vivo.health.physical.business.oxygen.fragment.OxygenContentFragment
import com.vivo.health.physical.business.oxygen.viewmodel.OxygenViewModel
import kotlinx.android.synthetic.main.activity_exercise_data.*

/**
 * 血氧数据详情页面
 */
@Route(path = "/physical/oxygen")
class OxygenDataActivity : BasePhysicalActivity() {
    // The tag and back-stack name are set in the initializer, so they are already in place when
    // onCreate reads fragmentTagRoot.
    init {
        fragmentTagRoot = "OxygenDataActivity.fragmentTagRoot"
        fragmentBackStackName = "OxygenDataActivity.fragmentBackStackName"
    }

    // Created on first access. An IllegalArgumentException from the provider yields null, so every
    // use goes through ?. and is skipped in that case.
    private val viewModel by lazy {
        try {
            ViewModelProviders.of(this).get(OxygenViewModel::class.java)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .init()
        setContentView(R.layout.activity_exercise_data)
        tvTitle.setText(R.string.oxygen_blood)

        // 保证Fragment在堆栈全部出栈之后,activity同步销毁,否则页面无法返回！
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                finish()
            }
        }

        // 加载页面数据
        viewModel?.requestStatus?.observe(this, Observer {
            it?.let { updateStatus(it) }
        })

        ivBack.setOnClickListener {
            popBackStack2()
        }
        // On a fresh start a new fragment is built. After recreation the restored fragment is
        // looked up by fragmentTagRoot, and the non-null cast needs that tag to be found.
        val fragment = if (savedInstanceState == null) OxygenContentFragment.newInstance() else {
            supportFragmentManager.findFragmentByTag(fragmentTagRoot) as OxygenContentFragment
        }
        pushFragment(fragment, fragmentTagRoot)
    }

    companion object
}
