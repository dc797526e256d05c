/*
 * Fills CourseDetailActivity fields from the Intent that launched it for ARouter: inject casts the
 * target to the activity, reads the Intent extras, and sets courseId from the "course_id" string.
 */
package com.vivo.health.course.ui

import android.os.Bundle
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CourseDetailActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService : SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as com.vivo.health.course.ui.CourseDetailActivity
        val bundle:Bundle? = substitute.intent.extras
        // If there are no extras or no "course_id" key, courseId keeps the value it already had.
        substitute.courseId = bundle?.getString("course_id", substitute.courseId) ?: substitute.courseId
    }
}
