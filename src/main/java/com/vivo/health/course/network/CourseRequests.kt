/*
 * Wraps the CourseApiService calls, which are created through NetworkManager, so that each request
 * subscribes on the io scheduler. None of them add observeOn, so results arrive on an io thread
 * unless the caller switches threads.
 */
package com.vivo.health.course.network

import com.vivo.framework.network.NetworkManager
import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.health.course.network.model.CourseDetail
import com.vivo.health.course.network.model.CourseRecord
import com.vivo.health.course.network.model.CourseReport
import com.vivo.health.course.network.model.CourseReportResult
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/*
 * The course requests, each run on the io scheduler.
 */

private fun courseApi(): CourseApiService = NetworkManager.getApiService(CourseApiService::class.java)

/**
 * The service returns a Single here; toObservable converts it for callers that expect an
 * Observable, which emits one item and then completes.
 */
fun queryCourseDetailApi(courseId: String, weight: Int): Observable<BaseResponseEntity<CourseDetail>> =
    courseApi().queryCourseDetail(courseId, weight).toObservable().subscribeOn(Schedulers.io())

fun queryCourseRecord(eId: String): Single<BaseResponseEntity<CourseRecord>> =
    courseApi().queryCourseRecord(eId).subscribeOn(Schedulers.io())

fun reportCourseRecord(report: CourseReport): Single<BaseResponseEntity<CourseReportResult>> =
    courseApi().reportCourseRecord(report).subscribeOn(Schedulers.io())

fun reportCourseFeelings(eId: String, feelings: String): Single<BaseResponseEntity<Any>> =
    courseApi().reportCourseFeelings(eId, feelings).subscribeOn(Schedulers.io())
