/*
 * Runs the heart rate screen as a fragment stack built on BasePhysicalActivity. onCreate sets the
 * title and pushes HeartContentFragment as the root under fragmentTagRoot. A
 * HeartDetailDescriptionFragment is pushed whenever HeartViewModel.countData emits. The activity
 * finishes once the back stack becomes empty. As a result, popping the last fragment, through
 * system back or the back icon, closes the screen.
 */
package com.vivo.health.physical.business.heart.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.vivo.health.physical.R
import com.vivo.health.physical.business.commonview.BasePhysicalActivity
import com.vivo.health.physical.business.heart.fragment.HeartContentFragment
import com.vivo.health.physical.business.heart.fragment.HeartDetailDescriptionFragment
import com.vivo.health.physical.business.heart.viewmodel.HeartViewModel

/**
 * 心率数据总页面
 */
@Route(path = "/physical/heart")
class HeartDataActivity : BasePhysicalActivity() {
    /**
     * These names are set during construction, before onCreate reads fragmentTagRoot as the tag of
     * the root fragment.
     */
    init {
        fragmentTagRoot = "HeartDataActivity.fragmentTagRoot"
        fragmentBackStackName = "HeartDataActivity.fragmentBackStackName"
    }

    /**
     * The view model is resolved on first use. If an IllegalArgumentException is thrown, the value
     * stays null and the countData observer below is never registered.
     */
    private val viewModel by lazy {
        try {
            ViewModelProviders.of(this@HeartDataActivity).get(HeartViewModel::class.java)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().init()
        setContentView(R.layout.activity_exercise_data)
        findViewById<AppCompatTextView>(R.id.tvTitle)
                .setText(R.string.heart_speed)
        // This listener fires on every back stack change. Zero entries means the root fragment was
        // popped, so the activity closes instead of leaving an empty container.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                finish()
            }
        }

        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { popBackStack2() }
        // After recreation the fragment manager has restored the fragment, so it is looked up by
        // tag; a new instance is created if it is absent.
        val fragment = if (savedInstanceState == null) {
            HeartDetailDescriptionFragment.newInstance()
        } else {
            supportFragmentManager.findFragmentByTag(HeartDetailDescriptionFragment::class.java.simpleName) as? HeartDetailDescriptionFragment
                    ?: HeartDetailDescriptionFragment.newInstance()
        }
        // Every countData emission pushes the same description fragment instance under its
        // class-name tag. Delivery is tied to this activity's lifecycle.
        viewModel?.countData?.observe(this, Observer {
            pushFragment(fragment, HeartDetailDescriptionFragment::class.java.simpleName)
        })
        val heartContentFragment = if (savedInstanceState == null) {
            HeartContentFragment.newInstance()
        } else {
            // The hard cast throws if no fragment is found under fragmentTagRoot after recreation,
            // unlike the nullable lookup used for the description fragment.
            supportFragmentManager.findFragmentByTag(fragmentTagRoot) as HeartContentFragment
        }
        // The root fragment is pushed on every onCreate, including after recreation.
        pushFragment(heartContentFragment, fragmentTagRoot)
    }

    companion object {

    }
}
