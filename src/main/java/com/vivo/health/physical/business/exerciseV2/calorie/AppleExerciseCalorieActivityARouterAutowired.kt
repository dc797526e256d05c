/*
 * Copies the "type", "page_from" and "timestamp" integer and long extras, and the "from" string
 * extra, from the activity's intent into AppleExerciseCalorieActivity. A field keeps its current
 * default when its key is missing.
 */
package com.vivo.health.physical.business.exerciseV2.calorie

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `AppleExerciseCalorieActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Any target that is not AppleExerciseCalorieActivity throws IllegalStateException.
    val substitute = target as? AppleExerciseCalorieActivity ?: throw IllegalStateException("The target that needs to be injected must be AppleExerciseCalorieActivity, please check your code!")
    substitute.intent?.extras?.run {
      val bundle = this
      substitute.entryType = bundle.getInt("type", substitute.entryType)
    }
    substitute.intent?.extras?.run {
      val bundle = this
      substitute.pageFrom = bundle.getInt("page_from", substitute.pageFrom)
    }
    substitute.intent?.extras?.run {
      val bundle = this
      substitute.launchTimestamp = bundle.getLong("timestamp", substitute.launchTimestamp)
    }
    substitute.intent?.extras?.run {
      val intentExtras = this
      // fromSource is overwritten only when the key exists and its value is non-null, so "1" stays
      // otherwise.
      if(intentExtras.containsKey("from")) {
        intentExtras.getString("from")?.let { substitute.fromSource = it }
      }
    }
  }
}
