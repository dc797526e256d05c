package com.vivo.health.physical.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.business.commonview.EmptyErrorView

/**
 * The page a physical data screen shows when none of its requests found data.
 */
class EmptyContentFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EmptyErrorView(inflater.context)

    companion object {
        @JvmStatic
        fun newInstance(): EmptyContentFragment = EmptyContentFragment()
    }
}
