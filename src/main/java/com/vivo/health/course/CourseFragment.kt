/*
 * Loads the list of courses from the server and shows them in a RecyclerView, with a LoadingView
 * covering the states in between. initData triggers the first load, and the LoadingView's retry
 * listener triggers later ones. Only the newest request is kept in request; it is disposed when a
 * new load starts or the view is destroyed. Each row opens the course detail page through ARouter.
 */
package com.vivo.health.course

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.base.fragment.BaseFragment
import com.vivo.framework.network.NetworkManager
import com.vivo.framework.recycleview.VHRecyclerView
import com.vivo.framework.utils.ImageLoaderUtil
import com.vivo.framework.utils.NetUtils
import com.vivo.framework.widgets.LoadingView
import com.vivo.health.course.network.CourseApiService
import com.vivo.health.course.network.model.CourseDetail
import com.vivo.health.course.utils.CourseUtils
import com.vivo.health.utils.log.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt

/**
 * The course tab of the exercise page: the courses offered, each opening its detail page.
 */
@Route(path = "/course/fragment/home")
class CourseFragment : BaseFragment() {

    @JvmField
    var mRecyclerView: VHRecyclerView? = null

    @JvmField
    var mLoadingView: LoadingView? = null

    private var unbinder: Unbinder? = null
    private var request: Disposable? = null
    private val adapter = CourseAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_course_home_after

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)
        mRecyclerView?.setLayoutManager(LinearLayoutManager(view.context))
        mRecyclerView?.setAdapter(adapter)
        // Tapping retry on the loading view runs the same load again, including the network check.
        mLoadingView?.setOnLoadingListener { loadCourses() }
    }

    override fun initData() {
        loadCourses()
    }

    private fun loadCourses() {
        // Offline, no request is sent and the previous request, if any, is left running.
        if (!NetUtils.isNetConnected()) {
            mLoadingView?.showNetworkError()
            return
        }
        mLoadingView?.showLoading()
        // Disposing the earlier request first means only the latest response can reach the views.
        request?.dispose()
        request = NetworkManager.getApiService(CourseApiService::class.java)
            .queryCourseList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val courses = response.data
                // A failed response and a missing list both count as errors. An empty list shows
                // the no-content state, and only a non-empty list hides the loading view.
                if (!response.isSuccess || courses == null) {
                    mLoadingView?.showError()
                } else if (courses.isEmpty()) {
                    mLoadingView?.showNoContent()
                } else {
                    adapter.courses = courses
                    mLoadingView?.visibility = View.GONE
                }
            }, { error ->
                LogUtils.e(TAG, "loadCourses failed", error)
                mLoadingView?.showError()
            })
    }

    /**
     * The request is disposed before unbinding, so its callback cannot touch views after they are
     * released.
     */
    override fun onDestroyView() {
        request?.dispose()
        unbinder?.unbind()
        unbinder = null
        super.onDestroyView()
    }

    private class CourseAdapter : RecyclerView.Adapter<CourseAdapter.ViewHolder>() {
        /**
         * Each new list replaces the old one whole and rebinds every row.
         */
        var courses: List<CourseDetail> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_after, parent, false))

        override fun getItemCount(): Int = courses.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val course = courses[position]
            val context = holder.itemView.context
            holder.name.text = course.courseName
            // Duration is in seconds and is shown in minutes. For example, 1830 seconds gives
            // 30.5, which roundToInt turns into 31; a calorie value of 120.4 shows as 120.
            holder.info.text = context.getString(
                R.string.course_item_info_after,
                CourseUtils.generateCourseLevelStr(course.courseLevel),
                (course.duration / 60f).roundToInt(),
                course.calorie.roundToInt()
            )
            ImageLoaderUtil.getInstance().loadImage(context, course.courseImage, R.drawable.bg_course_cover_after, holder.cover)
            // The listener captures this row's course, so a recycled holder gets a fresh listener
            // on each bind.
            holder.itemView.setOnClickListener {
                ARouter.getInstance().build("/course/courseDetail")
                    .withString("course_id", course.courseId)
                    .navigation()
            }
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val cover: ImageView = itemView.findViewById(R.id.ivCourseCover)
            val name: TextView = itemView.findViewById(R.id.tvCourseName)
            val info: TextView = itemView.findViewById(R.id.tvCourseInfo)
        }
    }
}
