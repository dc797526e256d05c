/*
 * Lets framework code start or stop the NFC module's device listener without a compile-time link
 * to that module. register and unregister each look up the provider through ARouter at
 * "/nfc/device_module/notify" and then call addDeviceListener or removeDeviceListener on it. Both
 * catch every exception, including one from a failed lookup, and only log its message, so callers
 * get no sign that nothing happened.
 */
package com.vivo.framework.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.utils.log.LogUtils;

public interface INfcDeviceModuleService extends IProvider {
    void addDeviceListener();
    void removeDeviceListener();

    public static void register(){
        try {
            LogUtils.d("INfcDeviceModuleService","register called");
            // The provider is resolved again on each call; if the lookup yields null, the next
            // line throws a NullPointerException, which the catch absorbs.
            INfcDeviceModuleService service = (INfcDeviceModuleService)ARouter.getInstance().build("/nfc/device_module/notify").navigation();
            service.addDeviceListener();
        } catch (Exception ex) {
            LogUtils.d("INfcDeviceModuleService","register exception:"+ex.getMessage());
        }
    }

    public static void unregister(){
        try {
            LogUtils.d("INfcDeviceModuleService","unregister called");
            INfcDeviceModuleService service = (INfcDeviceModuleService)ARouter.getInstance().build("/nfc/device_module/notify").navigation();
            service.removeDeviceListener();
        } catch (Exception ex) {
            LogUtils.d("INfcDeviceModuleService","unregister exception:"+ex.getMessage());
        }
    }

}
