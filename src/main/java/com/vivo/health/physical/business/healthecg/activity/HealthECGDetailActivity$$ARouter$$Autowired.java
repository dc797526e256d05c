/*
 * Fills HealthECGDetailActivity's ecgRecord field by taking the "ECG_BEAN" string extra from the
 * activity's intent and parsing it into an EcgRecordBean. ARouter supplies the
 * SerializationService that does the parsing.
 */
package com.vivo.health.physical.business.healthecg.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HealthECGDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HealthECGDetailActivity substitute = (HealthECGDetailActivity)target;
    // Without a SerializationService the field is left unset and only an error is logged, so the
    // activity must handle a null ecgRecord.
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic target type, so parseObject knows to
      // build an EcgRecordBean.
      substitute.ecgRecord = (com.vivo.framework.bean.ecg.EcgRecordBean)serializationService.parseObject(substitute.getIntent().getStringExtra("ECG_BEAN"), new com.alibaba.android.arouter.facade.model.TypeWrapper<com.vivo.framework.bean.ecg.EcgRecordBean>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mEcgRecordBean' in class 'HealthECGDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
