/*
 * Shows a page of fixed text that explains the heart figures. The layout is inflated without being
 * attached to container, and its description text view is filled from a string resource.
 */
package com.vivo.health.physical.business.heart.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vivo.health.physical.R

/**
 * The page the heart data screen opens from a chart's detail link: what the heart figures mean.
 */
class HeartDetailDescriptionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_detail_description_after, container, false)
        view.findViewById<TextView>(R.id.detail_description_text_after)
            .setText(R.string.heart_detail_description_after)
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(): HeartDetailDescriptionFragment = HeartDetailDescriptionFragment()
    }
}
