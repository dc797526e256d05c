/*
 * Fills HealthECGAiAnalyzeActivity's ecgRecordBean and ecgDetailModel when ARouter.inject is
 * called on it. Each field is parsed from a string extra, ECG_BEAN or ECG_BEAN_AIANALYLZE, by the
 * app's SerializationService, which is looked up anew on each inject.
 */
package com.vivo.health.physical.business.healthecg.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.bean.ecg.EcgRecordBean;
import com.vivo.health.physical.business.healthecg.bean.ECGDetailModel;

public class HealthECGAiAnalyzeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HealthECGAiAnalyzeActivity substitute = (HealthECGAiAnalyzeActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic type at runtime so that parseObject
      // knows the target class; a missing extra passes null to the parser.
      substitute.ecgRecordBean = serializationService.parseObject(substitute.getIntent().getStringExtra("ECG_BEAN"), new TypeWrapper<EcgRecordBean>(){}.getType());
    } else {
      // Without a SerializationService both fields keep their current values, normally null, and
      // only an error is logged.
      Log.e("ARouter::", "You want automatic inject the field 'mEcgRecordBean' in class 'HealthECGAiAnalyzeActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.ecgDetailModel = serializationService.parseObject(substitute.getIntent().getStringExtra("ECG_BEAN_AIANALYLZE"), new TypeWrapper<ECGDetailModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mECGDetailModel' in class 'HealthECGAiAnalyzeActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
