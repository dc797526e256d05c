/*
 * Copies CancelSettingActivity's routed argument: when ARouter calls inject with the activity,
 * operationScene is read from the activity's intent.
 */
package com.vivo.health.devices.watch.pwd;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CancelSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CancelSettingActivity substitute = (CancelSettingActivity)target;
    // When the intent has no such extra, the field's current value is kept as the default.
    substitute.operationScene = substitute.getIntent().getIntExtra("operationScene", substitute.operationScene);
  }
}
