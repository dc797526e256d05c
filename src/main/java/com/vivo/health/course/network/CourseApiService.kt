package com.vivo.health.course.network

import com.vivo.framework.bean.sport.FitnessDetailInfo
import com.vivo.framework.bean.sport.SeriesCourseInfo
import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.health.course.network.model.CourseDetail
import com.vivo.health.course.network.model.CourseRecord
import com.vivo.health.course.network.model.CourseReport
import com.vivo.health.course.network.model.CourseReportResult
import com.vivo.health.course.network.model.SeriesTrainedCourseReport
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit service of the courses and fitness series.
 */
interface CourseApiService {

    /** The courses offered, for the course tab. */
    @GET("/course/list")
    fun queryCourseList(): Observable<BaseResponseEntity<List<CourseDetail>>>

    /** The fitness courses the user has trained or kept. */
    @GET("/fitness/user/list")
    fun queryMyFitnessList(): Observable<BaseResponseEntity<List<SeriesCourseInfo>>>

    /** A course with its actions and resource packs; weight (kg) sets its calories. */
    @GET("/course/detail")
    fun queryCourseDetail(
        @Query("courseId") courseId: String,
        @Query("weight") weight: Int
    ): Single<BaseResponseEntity<CourseDetail>>

    /** A trained course as the server keeps it, by the record's server id. */
    @GET("/course/record/detail")
    fun queryCourseRecord(@Query("eId") eId: String): Single<BaseResponseEntity<CourseRecord>>

    /** Reports one trained course; the answer carries the record's server id and calories. */
    @POST("/course/record/report")
    fun reportCourseRecord(@Body report: CourseReport): Single<BaseResponseEntity<CourseReportResult>>

    /** Reports trained courses in a batch; the answer lists their server ids. */
    @POST("/course/record/batch/report")
    fun uploadCourseReports(@Body reports: List<CourseReport>): Observable<BaseResponseEntity<List<String>>>

    /** The feeling the user gave a trained course. */
    @FormUrlEncoded
    @POST("/course/record/feelings")
    fun reportCourseFeelings(
        @Field("eId") eId: String,
        @Field("feelings") feelings: String
    ): Single<BaseResponseEntity<Any>>

    /** A fitness series with the user's progress in it. */
    @GET("/fitness/series/detail")
    fun getFitnessSeriesDetail(@Query("id") id: String): Observable<BaseResponseEntity<FitnessDetailInfo>>

    /** A fitness course as played. */
    @GET("/fitness/detail")
    fun getFitnessDetail(@Query("id") id: String): Observable<BaseResponseEntity<FitnessDetailInfo>>

    /** The courses of the fitness series. */
    @GET("/fitness/series/list")
    fun getFitnessSeriesList(): Observable<BaseResponseEntity<List<SeriesCourseInfo>>>

    /** Reports the course of a series the user has just trained. */
    @POST("/fitness/series/trained")
    fun reportSeriesTrainedCourse(@Body report: SeriesTrainedCourseReport): Observable<BaseResponseEntity<String>>
}
