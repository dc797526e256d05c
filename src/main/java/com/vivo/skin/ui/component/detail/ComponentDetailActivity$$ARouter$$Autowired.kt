/*
 * ARouter injector that copies the "id" intent extra into ComponentDetailActivity.ingredientId
 * when inject is called with that activity.
 */
package com.vivo.skin.ui.component.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ComponentDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        // Looks up the serialization service through ARouter before any target check.
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )

        // Any other target type fails fast instead of being silently skipped.
        val activity = target as? ComponentDetailActivity
            ?: throw IllegalStateException("The target that needs to be injected must be ComponentDetailActivity, please check your code!")

        val extras = activity.intent?.extras
        if (extras != null) {
            // If "id" is absent, the current field value (0 by default) is kept.
            activity.ingredientId = extras.getInt("id", activity.ingredientId)
        }
    }
}
