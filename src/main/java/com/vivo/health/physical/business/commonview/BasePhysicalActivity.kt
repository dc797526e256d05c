package com.vivo.health.physical.business.commonview

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.vivo.health.physical.R
import com.vivo.health.physical.model.EmptyStatus
import com.vivo.health.physical.model.FailedStatus
import com.vivo.health.physical.model.RequestStatusModel
import com.vivo.health.physical.view.EmptyContentFragment
import com.vivo.health.physical.view.NetWorkErrorFragment

/**
 * Base activity that hosts its pages as fragments in R.id.content, and switches to an empty or
 * network-error page when every data request ends that way.
 */
open class BasePhysicalActivity : AppCompatActivity() {

    protected lateinit var fragmentTagRoot: String
    /**
     * Must be assigned before pushFragment runs, or reading this lateinit property throws.
     */
    protected lateinit var fragmentBackStackName: String

    fun updateStatus(requestStatusModel: RequestStatusModel) {
        // The empty page is shown only when all four statuses are empty. A mix of results leaves
        // the current content in place.
        if ((requestStatusModel.recordDataStatus == EmptyStatus
                && requestStatusModel.dayDataStatus == EmptyStatus
                && requestStatusModel.weekDataStatus == EmptyStatus
                && requestStatusModel.monthDataStatus == EmptyStatus )) {
            // 展示无内容页面
            showEmptyPage()
        }
        // The error page needs all four requests to have failed. A single success keeps the data
        // screen.
        if (requestStatusModel.recordDataStatus == FailedStatus
                && requestStatusModel.dayDataStatus == FailedStatus
                && requestStatusModel.weekDataStatus == FailedStatus
                && requestStatusModel.monthDataStatus == FailedStatus) {
            // 展示网络错误页面
            showNetWorkErrorPage()
        }
    }

    protected fun showNetWorkErrorPage() {
        replaceFragment(NetWorkErrorFragment.newInstance())
    }

    protected fun showEmptyPage() {
        replaceFragment(EmptyContentFragment.newInstance())
    }

    fun pushFragment(fragment: Fragment, tag: String? = null) {
        // Adding a fragment that is already added throws, so a repeated push is ignored.
        if (fragment.isAdded) return

        // 压入栈
        supportFragmentManager
                .beginTransaction()
                .add(R.id.content, fragment, tag)
                .addToBackStack(fragmentBackStackName)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit()
    }

    /**
     * Nothing is added to the back stack, so Back does not return to the replaced content.
     */
    protected fun replaceFragment(fragment: Fragment, tag: String? = null) {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.content, fragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit()
    }

    fun popBackStack2() {
        supportFragmentManager.popBackStack()
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null reads the same as a miss, so ids not found are searched again on every
        // call.
        var v: View? = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }
}
