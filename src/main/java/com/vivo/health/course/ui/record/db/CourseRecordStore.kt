package com.vivo.health.course.ui.record.db

import com.google.gson.Gson
import com.vivo.framework.bean.CourseActionBean
import com.vivo.framework.bean.sport.SportRecordByPhoneBean
import com.vivo.framework.sport.helper.CourseActionHelper
import com.vivo.framework.sport.helper.SportRecordDBHelper
import com.vivo.health.course.network.model.CourseRecord
import com.vivo.health.sport.compat.bean.SportType

/*
 * Keeps trained courses on the phone: the record as a sport record, its actions beside it.
 */

/**
 * Stores the record as a course sport record (duration in milliseconds); the bean comes back with
 * its database id, or null when it could not be stored.
 */
fun CourseRecord.saveToBean(): SportRecordByPhoneBean? {
    val bean = SportRecordByPhoneBean()
    bean.sportType = SportType.TYPE_COURSE.typeServer
    bean.courseId = courseId
    bean.courseName = courseName
    bean.screenshotUrl = courseImage
    bean.startTime = startTimestamp
    bean.endTime = endTimestamp
    bean.duration = duration * 1000L
    bean.totalCalorie = calorie
    bean.uploadedServerEId = eId
    bean.isSynced = !eId.isNullOrEmpty()
    val id = SportRecordDBHelper.insertSportRecord(bean)
    if (id < 0) {
        return null
    }
    bean.id = id
    return bean
}

@JvmName("saveRecordToBean")
fun saveToBean(record: CourseRecord): SportRecordByPhoneBean? = record.saveToBean()

/** Stores the actions of the record under the sport record with the id recordId. */
fun CourseRecord.saveToAction(recordId: Long) {
    CourseActionHelper.insertAction(CourseActionBean(null, recordId, Gson().toJson(actions.orEmpty())))
}

@JvmName("saveRecordToAction")
fun saveToAction(record: CourseRecord, recordId: Long) = record.saveToAction(recordId)
