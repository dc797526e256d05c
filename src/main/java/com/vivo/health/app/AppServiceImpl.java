package com.vivo.health.app;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.lib.router.app.IAppService;

/**
 * The app's service for the guide screen: once the user agrees to the privacy terms, onAppStart
 * starts what the Application holds back until then (its start tasks).
 */
@Route(path = "/app/service")
public class AppServiceImpl implements IAppService {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onAppStart() {
        if (context != null && context.getApplicationContext() instanceof VivoHealthApplication) {
            ((VivoHealthApplication) context.getApplicationContext()).startTasks();
        }
    }
}
