/*
 * Copies three routed intent extras into an AppleExerciseStandActivity before it uses them: "type"
 * into tabType, "page_from" into pageFrom and "timestamp" into startTimestamp. A target of any
 * other type, or null, ends in an IllegalStateException.
 */
package com.vivo.health.physical.business.exerciseV2.stand

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AppleExerciseStandActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: AppleExerciseStandActivity? = if (target is AppleExerciseStandActivity) {
            target
        } else {
            null
        }
        if (substitute == null) {
            throw IllegalStateException(
                "The target that needs to be injected must be " +
                        "AppleExerciseStandActivity, please check your code!"
            )
        }
        substitute?.let {
            // Each field is passed as the getInt/getLong default and again after the elvis, so a
            // missing intent, missing extras or missing key leaves the field's current value.
            it.tabType = it.getIntent()?.getExtras()?.getInt("type", it.tabType) ?: it.tabType
            it.pageFrom = it.getIntent()?.getExtras()?.getInt("page_from", it.pageFrom) ?: it.pageFrom
            it.startTimestamp = it.getIntent()?.getExtras()?.getLong("timestamp", it.startTimestamp) ?: it.startTimestamp
        }
    }
}
