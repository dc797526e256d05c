/*
 * Builds, but does not show, confirmation-dialog parameters for switching from the current device
 * to a target one; the caller displays the returned DialogParameters. Each variant puts the
 * current device name in the title, fills a template message, and adds a continue button and a
 * cancel button.
 */
package com.vivo.health.devices.watch.bind.scandevice;

import android.content.Context;

import com.vivo.health.devices.R;
import com.vivo.health.utils.ResourceUtils;

import manager.DialogManager;

public class BindDialogHelper {
    public static DialogManager.DialogParameters showConnectNewDevice(Context context, String currentDevice, String targetDevice) {
        // Formats through ResourceUtils.getString with the name as its argument, whereas the other
        // two variants apply String.format to the context string.
        return new DialogManager.DialogParameters(context).setTitle(ResourceUtils.getString(R.string.device_manage_disconnect_current_temp_6_0, currentDevice)).setMessage(ResourceUtils.getString(R.string.device_manage_unbind_connect_template_6_0, targetDevice)).setPositiveButton(R.string.continue_connect).setNegativeButton(R.string.common_cancel);
    }

    public static DialogManager.DialogParameters showUnbindAndBindDevice(Context context, String currentDevice, String targetDevice) {
        String format = String.format(context.getString(R.string.device_manage_unbind_connect_template), targetDevice);
        return new DialogManager.DialogParameters(context).setTitle(String.format(context.getString(R.string.device_manage_disconnect_current_temp_6_0), currentDevice)).setMessage(format).setPositiveButton(R.string.continue_connect).setNegativeButton(R.string.common_cancel);
    }

    public static DialogManager.DialogParameters showUnbindAndDisConnectAndBindDevice(Context context, String currentDevice, String targetDevice, String boundDevice) {
        // The template takes the bound device first and the target second, so bound "A" and target
        // "B" fill its two placeholders in that order.
        String format = String.format(context.getString(R.string.device_manage_unbind_disconnect_connect_template), boundDevice, targetDevice);
        return new DialogManager.DialogParameters(context).setTitle(String.format(context.getString(R.string.device_manage_disconnect_current_temp_6_0), currentDevice)).setMessage(format).setPositiveButton(R.string.continue_connect).setNegativeButton(R.string.common_cancel);
    }
}
