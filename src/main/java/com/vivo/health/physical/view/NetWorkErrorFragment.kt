package com.vivo.health.physical.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.business.commonview.NetWorkErrorView

/**
 * The page a physical data screen shows when all of its requests failed for the network.
 */
class NetWorkErrorFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        NetWorkErrorView(inflater.context)

    companion object {
        @JvmStatic
        fun newInstance(): NetWorkErrorFragment = NetWorkErrorFragment()
    }
}
