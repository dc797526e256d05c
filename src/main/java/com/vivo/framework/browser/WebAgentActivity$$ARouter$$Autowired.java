/*
 * Copies the "url" and "title" string extras from the activity's intent into its fields. This runs
 * when the activity calls ARouter.getInstance().inject(this).
 */
package com.vivo.framework.browser;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/*&&Java Code Create By ARouter*/
public class WebAgentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebAgentActivity substitute = (WebAgentActivity)target;
    // getStringExtra returns null for an absent extra, so a missing url or title leaves that field
    // null.
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
