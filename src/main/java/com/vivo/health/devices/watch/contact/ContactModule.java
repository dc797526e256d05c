package com.vivo.health.devices.watch.contact;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Contacts of the watch (business 27): before syncing contacts the watch asks whether the phone
 * may read them; code 0 when the app holds the contacts permission, 1 when not.
 */
public class ContactModule extends AnswerDeviceModule {

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        boolean granted = ContextCompat.checkSelfPermission(CommonInit.INSTANCE.getApplication(),
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        return granted ? CODE_OK : CODE_FAIL;
    }
}
