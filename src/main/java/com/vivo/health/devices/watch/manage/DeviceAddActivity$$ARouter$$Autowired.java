/*
 * Fills DeviceAddActivity's pageFrom from the launching Intent's "PAGE_FROM" int extra, keeping
 * the field's current value as the default when the extra is missing, and fetches ARouter's
 * SerializationService first.
 */
package com.vivo.health.devices.watch.manage;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceAddActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceAddActivity substitute = (DeviceAddActivity)target;
    substitute.pageFrom = substitute.getIntent().getIntExtra("PAGE_FROM", substitute.pageFrom);
  }
}
