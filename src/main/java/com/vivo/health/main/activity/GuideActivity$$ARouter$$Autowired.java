/*
 * Injects GuideActivity's routed argument. inject casts the target to GuideActivity and copies the
 * DeepLinkParam parcelable extra into deepLinkParam, leaving it null when the extra is absent. It
 * also looks up ARouter's SerializationService.
 */
package com.vivo.health.main.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.dl.DLParam;

public class GuideActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GuideActivity substitute = (GuideActivity)target;
    substitute.deepLinkParam = substitute.getIntent().getParcelableExtra("DeepLinkParam");
  }
}
