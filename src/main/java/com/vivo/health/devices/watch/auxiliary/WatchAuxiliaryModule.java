package com.vivo.health.devices.watch.auxiliary;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Accessibility of the watch (business 43): the watch follows the phone's screen reader. The
 * answer's code is 1 while touch exploration (the screen reader) is on, 0 otherwise.
 */
public class WatchAuxiliaryModule extends AnswerDeviceModule {

    private static final WatchAuxiliaryModule INSTANCE = new WatchAuxiliaryModule();

    public static WatchAuxiliaryModule getInstance() {
        return INSTANCE;
    }

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        AccessibilityManager manager = (AccessibilityManager) CommonInit.INSTANCE.getApplication()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isTouchExplorationEnabled() ? 1 : 0;
    }
}
