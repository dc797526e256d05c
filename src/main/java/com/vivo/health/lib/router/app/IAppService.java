/*
 * Router-discoverable service with a single callback invoked when the app starts.
 */
package com.vivo.health.lib.router.app;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAppService extends IProvider {

    void onAppStart();

}
