/*
 * Routed screen that shows sport records for one sport type by hosting a fragment obtained from
 * another route. init applies the white immersive bar and title bar, reads SPORT_TYPE from the
 * intent extras, requests /main/sportRecordFilterFragment with that same type, and puts the
 * fragment into the container. The back button finishes the activity. Tracking reports a base map
 * with page "1" and no extra fields.
 */
package com.vivo.health.sportrecord

import android.support.v4.app.Fragment
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.base.activity.BaseActivity
import com.vivo.framework.track.ITrackRemain
import com.vivo.health.sport.R

@Route( path = "/sport/sportRecordActivity")
class SportRecordActivity : BaseActivity() ,ITrackRemain {

    private var sportType: Int = 0

    private lateinit var sportRecordFragment: Fragment

    override fun getLayoutId(): Int = R.layout.activity_sport_record

    override fun init() {
        super.init()
        initImmersionbar(R.color.white)

        setupTitleBar()

        // A missing SPORT_TYPE key falls back to 0, and that 0 is then forwarded to the fragment.
        sportType = intent.extras.getInt("SPORT_TYPE", 0)

        sportRecordFragment =
            ARouter.getInstance().build("/main/sportRecordFilterFragment")
                .withInt("SPORT_TYPE", sportType).navigation() as Fragment

        // replace removes any fragment already in the container before adding this one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.sportRecordContainer, sportRecordFragment)
            .commit()
    }

    private fun setupTitleBar() {
        newTitleBarBuilder()
            .setBackgroundColor(R.color.white)
            .setBackImgRes(R.drawable.lib_back)
            .setMiddleTitleRes(R.string.sport_record)
            .setBackClickListener(View.OnClickListener { finish() })
            .apply(true)
    }

    override fun onTrackGetBase(trackPageType: Int): MutableMap<String, String>? {
        return mutableMapOf("page" to "1")
    }

    override fun onTrackGetOthers(trackPageType: Int): MutableMap<String, String>? {
        return null
    }

    companion object {

    }
}
