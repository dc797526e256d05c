/*
 * Fills the activity's ecgRecordBean from its launch intent. It looks up a SerializationService
 * through ARouter and parses the "ECG_BEAN" string extra into an EcgRecordBean. Without that
 * service, the field is left as it was and an error is logged.
 */
package com.vivo.health.physical.business.healthecg.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.bean.ecg.EcgRecordBean;

public class HealthECGPDFActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call and is kept in this field.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HealthECGPDFActivity substitute = (HealthECGPDFActivity)target;
    if (serializationService != null) {
      // The TypeWrapper subclass captures the generic EcgRecordBean type, so the parser knows what
      // to build from the JSON-like string extra.
      substitute.ecgRecordBean = serializationService.parseObject(substitute.getIntent().getStringExtra("ECG_BEAN"), new TypeWrapper<EcgRecordBean>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'ecgRecordBean' in class 'HealthECGPDFActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
