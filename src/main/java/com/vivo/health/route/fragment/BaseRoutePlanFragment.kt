package com.vivo.health.route.fragment

import android.os.Bundle
import android.view.View
import android.arch.lifecycle.ViewModelProviders
import com.vivo.framework.base.fragment.BaseFragment
import com.vivo.health.route.viewmodel.BaseRoutePlanDetailViewModel
import com.vivo.health.sport.R

/**
 * Base of the fragments of a route plan detail page. They share the page's
 * [BaseRoutePlanDetailViewModel] (null while the fragment has no activity); [initViews] runs once
 * the view is made, [initData] once the activity is there.
 */
abstract class BaseRoutePlanFragment : BaseFragment() {

    val detailViewModel: BaseRoutePlanDetailViewModel?
        get() = activity?.let { ViewModelProviders.of(it).get(BaseRoutePlanDetailViewModel::class.java) }

    override fun getLayoutId(): Int = R.layout.fragment_route_plan_map

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    open fun initViews(rootView: View) {
    }
}
