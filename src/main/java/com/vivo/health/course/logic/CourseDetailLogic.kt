/*
 * Fetches one course's detail and reports the outcome as an integer Message code through
 * BaseLogic's sendMessage and sendEmptyMessage, attaching the CourseDetail object only to the
 * success message. The request is narrowed to a single result, and its subscription is passed to
 * addDisposable. After that, either onSuccess or onError picks the code, so each call sends
 * exactly one message.
 */
package com.vivo.health.course.logic

import android.content.Context
import android.os.Handler
import android.os.Message

import com.vivo.framework.base.logic.BaseLogic
import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.ToastUtil
import com.vivo.health.course.R
import com.vivo.health.course.network.queryCourseDetailApi
import com.vivo.health.course.network.model.CourseDetail

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * 课程详情页logic
 */
class CourseDetailLogic(context: Context, handler: Handler) : BaseLogic(context, handler) {

    /***
     * 获取课程详情
     * 成功发送消息1，失败发送2，token过期发送3
     * @param courseId 课程id
     */
    fun loadCourseDetail(courseId: String, weight: Int) {
        // singleOrError allows only one result: a stream that ends with no item, or emits more
        // than one, goes to onError instead of onSuccess.
        queryCourseDetailApi(courseId, weight)
            .singleOrError()
            .subscribe(object : SingleObserver<BaseResponseEntity<CourseDetail>> {
                override fun onSuccess(response: BaseResponseEntity<CourseDetail>) {
                    // Code 0 with non-null data is the only success path, so message 1 never
                    // carries a null obj.
                    if (response.code == 0) {
                        val courseDetail = response.data
                        if (courseDetail != null) {
                            // Message.obtain takes a pooled Message instead of allocating a new
                            // one.
                            val msg = Message.obtain()
                            msg.what = 1
                            msg.obj = courseDetail
                            sendMessage(msg)
                        } else {
                            sendEmptyMessage(2)
                        }
                    } else {
                        sendEmptyMessage(2)
                    }
                }

                override fun onError(e: Throwable) {
                    LogUtils.e("CourseDetailLogic", "onError: " + e.message)
                    // The toast is shown for every error, including token expiry.
                    ToastUtil.showToast(R.string.network_error)
                    val errorMsg = e.message
                    // Expiry is detected only by the substring "token expire" in the exception
                    // message, so a null message or any other text leads to 2.
                    if(errorMsg != null && errorMsg.contains("token expire")){
                        sendEmptyMessage(3)
                    } else{
                        sendEmptyMessage(2)}
                }

                override fun onSubscribe(disposable: Disposable) {
                    // The subscription goes to addDisposable as soon as it starts, before any
                    // result arrives.
                    addDisposable(disposable)
                }
            })
    }
}
