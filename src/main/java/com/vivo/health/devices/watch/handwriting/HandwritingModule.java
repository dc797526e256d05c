package com.vivo.health.devices.watch.handwriting;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.lib.ble.api.message.Request;


/**
 * Handwriting input of the watch (business 29): the watch asks whether the phone offers an input
 * method to recognise its handwriting; code 0 when an input method is enabled, 1 when none.
 */
public class HandwritingModule extends AnswerDeviceModule {

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        InputMethodManager manager = (InputMethodManager) CommonInit.INSTANCE.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return manager != null && !manager.getEnabledInputMethodList().isEmpty() ? CODE_OK : CODE_FAIL;
    }
}
