/*
 * Fills HealthECGInterpretActivity's two routed fields from the Intent that launched it, and is
 * reached through ARouter's inject call in that activity's onCreate. Each field's string extra is
 * turned into the field's type by the registered SerializationService. When no service is
 * registered, both fields keep their current values and one error is logged per field.
 */
package com.vivo.health.physical.business.healthecg.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.bean.ecg.EcgRecordBean;
import com.vivo.health.physical.business.healthecg.bean.ECGDetailModel;

public class HealthECGInterpretActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on each inject call and is not reused across activities.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HealthECGInterpretActivity substitute = (HealthECGInterpretActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass hands parseObject the field's full Type, so the extra
      // is parsed as an ECGDetailModel.
      substitute.ecgDetailModel = serializationService.parseObject(substitute.getIntent().getStringExtra("ECG_BEAN_AIANALYLZE"), new TypeWrapper<ECGDetailModel>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'ecgDetailModel' in class 'HealthECGInterpretActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.ecgRecordBean = serializationService.parseObject(substitute.getIntent().getStringExtra("ECG_BEAN"), new TypeWrapper<EcgRecordBean>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'ecgRecordBean' in class 'HealthECGInterpretActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
