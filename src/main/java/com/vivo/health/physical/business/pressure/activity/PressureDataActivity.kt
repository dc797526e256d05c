/*
 * Hosts the stress data screen as a stack of fragments, with PressureContentFragment at the root.
 * PressureDetailDescriptionFragment is pushed on top whenever PressureViewModel's intLiveData
 * emits. The activity finishes itself once its back stack is empty, so popping the last fragment
 * closes the screen. After recreation, existing fragments are looked up by tag instead of being
 * created again.
 */
package com.vivo.health.physical.business.pressure.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.vivo.health.physical.R
import com.vivo.health.physical.business.commonview.BasePhysicalActivity
import com.vivo.health.physical.business.pressure.fragment.PressureContentFragment
import com.vivo.health.physical.business.pressure.fragment.PressureDetailDescriptionFragment
import com.vivo.health.physical.business.pressure.viewmodel.PressureViewModel

/**
 * @Description 压力数据页面
 */
@Route(path = "/physical/pressure")
class PressureDataActivity : BasePhysicalActivity() {

    companion object {
        private const val TAG = "PressureDataActivity"
    }

    /**
     * The root tag and back stack name are assigned in the initializer, so they already hold these
     * values when onCreate runs.
     */
    init {
        fragmentTagRoot = "${TAG}.fragmentTagRoot"
        fragmentBackStackName = "${TAG}.fragmentBackStackName"
    }

    /**
     * Returns null if the provider throws IllegalArgumentException; later uses go through ?., so
     * in that case the detail observer is simply never registered.
     */
    private val viewModel: PressureViewModel? by lazy {
        try {
            ViewModelProviders.of(this).get(PressureViewModel::class.java)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar
            .with(this)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .init()
        setContentView(R.layout.activity_exercise_data)
        findViewById<AppCompatTextView>(R.id.tvTitle).setText(R.string.pressure)
        supportFragmentManager.addOnBackStackChangedListener {
            // Zero entries means the root fragment was popped too, for example by the back arrow,
            // so the activity ends.
            if (supportFragmentManager.backStackEntryCount == 0) {
                finish()
            }
        }
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            popBackStack2()
        }
        val pressureDetailFragment = if (savedInstanceState == null) {
            PressureDetailDescriptionFragment.newInstance()
        } else {
            supportFragmentManager.findFragmentByTag(PressureDetailDescriptionFragment::class.java.simpleName) as? PressureDetailDescriptionFragment
                ?: PressureDetailDescriptionFragment.newInstance()
        }
        // Each emission pushes the same detail fragment instance under its class-name tag; the
        // emitted value itself is ignored.
        viewModel?.intLiveData?.observe(this, Observer {
            pushFragment(pressureDetailFragment, PressureDetailDescriptionFragment::class.java.simpleName)
        })
        val fragment = if (savedInstanceState == null) {
            PressureContentFragment.newInstance()
        } else {
            // On recreation, the root fragment is found under fragmentTagRoot, which is the tag it
            // is pushed with on the next line.
            supportFragmentManager.findFragmentByTag(fragmentTagRoot) as PressureContentFragment
        }
        pushFragment(fragment, fragmentTagRoot)
    }


}
