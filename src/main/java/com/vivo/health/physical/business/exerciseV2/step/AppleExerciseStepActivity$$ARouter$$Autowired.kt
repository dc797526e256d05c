/*
 * Copies the launch intent extras "type", "page_from", "timestamp" and "from" into the matching
 * AppleExerciseStepActivity fields; inject throws IllegalStateException when handed any other
 * object.
 */
package com.vivo.health.physical.business.exerciseV2.step

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `AppleExerciseStepActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  public override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: AppleExerciseStepActivity = target as? AppleExerciseStepActivity ?: throw IllegalStateException("The target that needs to be injected must be AppleExerciseStepActivity, please check your code!")
    // Each field keeps its current value when the intent, its extras or the key is missing,
    // because both the getter default and the elvis fallback reuse that value.
    substitute.type = substitute.getIntent()?.extras?.getInt("type", substitute.type) ?: substitute.type
    substitute.pageFrom = substitute.getIntent()?.extras?.getInt("page_from", substitute.pageFrom) ?: substitute.pageFrom
    substitute.timestamp = substitute.getIntent()?.extras?.getLong("timestamp", substitute.timestamp) ?: substitute.timestamp
    substitute.from = substitute.getIntent()?.extras?.getString("from") ?: substitute.from
  }
}
