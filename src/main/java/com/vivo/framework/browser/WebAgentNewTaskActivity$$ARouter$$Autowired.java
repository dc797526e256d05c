/*
 * Copies launch-intent extras into the activity's url, pageTitle, isNoTitle and flipType fields.
 * Each lookup passes the field's current value as the default, so an absent extra leaves the field
 * unchanged. The target object is cast to the activity, so inject must receive that activity.
 */
package com.vivo.framework.browser;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebAgentNewTaskActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object obj) {
        this.serializationService = (SerializationService) ARouter.getInstance().navigation(SerializationService.class);
        WebAgentNewTaskActivity webAgentNewTaskActivity = (WebAgentNewTaskActivity) obj;
        // getExtras() is null when the intent carries no extras; the field then keeps its current
        // value, e.g. url stays null.
        webAgentNewTaskActivity.url = webAgentNewTaskActivity.getIntent().getExtras() == null ? webAgentNewTaskActivity.url : webAgentNewTaskActivity.getIntent().getExtras().getString("url", webAgentNewTaskActivity.url);
        webAgentNewTaskActivity.pageTitle = webAgentNewTaskActivity.getIntent().getExtras() == null ? webAgentNewTaskActivity.pageTitle : webAgentNewTaskActivity.getIntent().getExtras().getString("title", webAgentNewTaskActivity.pageTitle);
        // getBooleanExtra copes with a missing Bundle on its own, so no null check is needed. The
        // current Boolean is unboxed as the default, so isNoTitle must be non-null here.
        webAgentNewTaskActivity.isNoTitle = Boolean.valueOf(webAgentNewTaskActivity.getIntent().getBooleanExtra("isNoTitle", webAgentNewTaskActivity.isNoTitle.booleanValue()));
        webAgentNewTaskActivity.flipType = webAgentNewTaskActivity.getIntent().getExtras() == null ? webAgentNewTaskActivity.flipType : webAgentNewTaskActivity.getIntent().getExtras().getString("flipType", webAgentNewTaskActivity.flipType);
    }
}
