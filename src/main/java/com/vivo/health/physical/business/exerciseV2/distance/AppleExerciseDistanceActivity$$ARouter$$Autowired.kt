/*
 * Copies launch extras into an AppleExerciseDistanceActivity's routed fields. inject first
 * resolves ARouter's SerializationService, then throws IllegalStateException for any other target
 * type, and finally reads "type", "page_from", "timestamp" and "from" from the intent extras.
 */
package com.vivo.health.physical.business.exerciseV2.distance

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AppleExerciseDistanceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val t: AppleExerciseDistanceActivity? = target as? AppleExerciseDistanceActivity
        if (t == null) {
            throw IllegalStateException("The target that needs to be injected must be AppleExerciseDistanceActivity, please check your code!")
        }
        // Each field's current value is the fallback, so a missing key, intent or extras bundle
        // leaves it unchanged. "from" is replaced only when the key exists and holds a non-null
        // string.
        t.exerciseType = t.intent?.extras?.getInt("type", t.exerciseType) ?: t.exerciseType
        t.pageFrom = t.intent?.extras?.getInt("page_from", t.pageFrom) ?: t.pageFrom
        t.timestamp = t.intent?.extras?.getLong("timestamp", t.timestamp) ?: t.timestamp
        t.from = t.intent?.extras?.run { if (containsKey("from")) getString("from") else null }
            ?: t.from
    }
}
