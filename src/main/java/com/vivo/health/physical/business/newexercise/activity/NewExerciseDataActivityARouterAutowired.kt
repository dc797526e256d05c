/*
 * Sets pageType from the "type" intent extra when NewExerciseDataActivity calls ARouter.inject.
 */
package com.vivo.health.physical.business.newexercise.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Copies the @Autowired intent extras into the activity.
class `NewExerciseDataActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  /**
   * The target must be a NewExerciseDataActivity or the cast throws; a missing extra keeps the
   * current pageType, which is -1 by default.
   */
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as NewExerciseDataActivity
    substitute.pageType = substitute.intent.getIntExtra("type", substitute.pageType)
  }
}
