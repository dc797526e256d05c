/*
 * Shows the user's fitness course list, fetched from the course API, with a loading view that
 * covers the list while loading and shows no network, errors or an empty list. initData starts the
 * first load, and the loading view's retry listener calls the same loadFitness. Each load disposes
 * the previous request, so only the latest response updates the screen. A successful non-empty
 * list goes into FitnessAdapter, whose setter redraws every row, and tapping a row routes to the
 * fitness detail page with that course's id. onDestroyView disposes the pending request before
 * unbinding.
 */
package com.vivo.health.course.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.base.fragment.BaseFragment
import com.vivo.framework.bean.sport.SeriesCourseInfo
import com.vivo.framework.network.NetworkManager
import com.vivo.framework.utils.ImageLoaderUtil
import com.vivo.framework.utils.NetUtils
import com.vivo.framework.widgets.LoadingView
import com.vivo.health.course.R
import com.vivo.health.course.network.CourseApiService
import com.vivo.health.utils.log.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The user's fitness courses (trained or kept), each opening its fitness page.
 */
class MyFitnessFragment : BaseFragment() {

    @JvmField
    var mRvFitness: RecyclerView? = null

    @JvmField
    var mLoadingView: LoadingView? = null

    private var unbinder: Unbinder? = null
    /**
     * The in-flight subscription, or null before the first load; kept so a new load or
     * onDestroyView can cancel it.
     */
    private var request: Disposable? = null
    /**
     * A val on the fragment rather than on the view, so the same adapter and its items are
     * attached again each time onViewCreated runs.
     */
    private val adapter = FitnessAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_my_fitness_after

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)
        mRvFitness?.layoutManager = LinearLayoutManager(view.context)
        mRvFitness?.adapter = adapter
        // Retrying from the loading view runs the whole load again, including the network check.
        mLoadingView?.setOnLoadingListener { loadFitness() }
    }

    override fun initData() {
        loadFitness()
    }

    private fun loadFitness() {
        // When offline, no request is sent and the loading spinner is never shown.
        if (!NetUtils.isNetConnected()) {
            mLoadingView?.showNetworkError()
            return
        }
        mLoadingView?.showLoading()
        // Cancels an earlier request still running, so a slow earlier response cannot overwrite a
        // newer one.
        request?.dispose()
        request = NetworkManager.getApiService(CourseApiService::class.java)
            .queryMyFitnessList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val list = response.data
                // A failed response and null data both show the generic error; only a successful
                // empty list shows the no-content state.
                if (!response.isSuccess || list == null) {
                    mLoadingView?.showError()
                } else if (list.isEmpty()) {
                    mLoadingView?.showNoContent()
                } else {
                    adapter.items = list
                    // Hiding the loading view uncovers the filled list.
                    mLoadingView?.visibility = View.GONE
                }
            }, { error ->
                LogUtils.e(TAG, "loadFitness failed", error)
                // Network and parsing errors are logged, then shown the same way as a failed
                // response.
                mLoadingView?.showError()
            })
    }

    override fun onDestroyView() {
        // Disposing first stops a late response from calling the loading view after the view is
        // gone.
        request?.dispose()
        unbinder?.unbind()
        unbinder = null
        super.onDestroyView()
    }

    private class FitnessAdapter : RecyclerView.Adapter<FitnessAdapter.ViewHolder>() {
        var items: List<SeriesCourseInfo> = emptyList()
            set(value) {
                field = value
                // Each assignment replaces the whole list and rebinds every row, with no diffing.
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_after, parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val context = holder.itemView.context
            holder.name.text = item.courseName
            holder.info.text = item.difficulty
            ImageLoaderUtil.getInstance().loadImage(context, item.cover, R.drawable.bg_course_cover_after, holder.cover)
            // The listener is replaced on every bind, so a recycled row opens the course it now
            // shows. A null id is passed on as a null extra.
            holder.itemView.setOnClickListener {
                ARouter.getInstance().build("/course/fitnessDetail")
                    .withString("KEY_FITNESS_ID", item.id?.toString())
                    .navigation()
            }
        }

        /**
         * Views are looked up once per holder, not on every bind.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val cover: ImageView = itemView.findViewById(R.id.ivCourseCover)
            val name: TextView = itemView.findViewById(R.id.tvCourseName)
            val info: TextView = itemView.findViewById(R.id.tvCourseInfo)
        }
    }
}
