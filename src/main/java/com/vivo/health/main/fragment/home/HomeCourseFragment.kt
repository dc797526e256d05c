package com.vivo.health.main.fragment.home

import android.os.Bundle
import android.view.View
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.base.fragment.BaseFragment
import com.vivo.health.main.R
import com.vivo.health.utils.log.LogUtils

/**
 * The courses tab of the exercise page. The course list belongs to the course module, which the
 * main module reaches only through the router: the fragment registered under
 * [COURSE_FRAGMENT_PATH] is placed in this page's container.
 */
class HomeCourseFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_home_course

    override fun initData() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.course_container) != null) return
        val course = ARouter.getInstance().build(COURSE_FRAGMENT_PATH).navigation() as? Fragment
        if (course == null) {
            LogUtils.w(TAG, "no course page under $COURSE_FRAGMENT_PATH")
            return
        }
        childFragmentManager.beginTransaction().replace(R.id.course_container, course).commit()
    }

    companion object {
        const val COURSE_FRAGMENT_PATH = "/course/fragment/home"

        fun newInstance(): HomeCourseFragment = HomeCourseFragment()
    }
}
