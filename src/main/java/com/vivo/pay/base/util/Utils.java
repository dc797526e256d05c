/*
 * Shows a bottom-anchored prompt to reconnect the watch when the connection drops, and holds the
 * DeviceInfoBean that the prompt's button passes to the watch page.
 * registeredWatchDisconnectDialog adds a listener named bus_mifare_common_listener whose
 * disconnect callback runs checkAndShowWatchDisconnectDialog. That check removes the same listener
 * when there is no top activity, and otherwise posts the dialog onto the top BaseActivity's UI
 * thread. checkAndPackString is a separate MessagePack helper.
 */
package com.vivo.pay.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.pay.base.BaseActivity;
import com.vivo.pay.base.ViewManager;
import com.vivo.pay.base.blebiz.NfcDeviceModule;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.R;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;

public class Utils {
    /**
     * Stays null until setsDeviceInfoBean runs, in which case the watch page receives null.
     */
    private static DeviceInfoBean deviceInfoBean;

    public static void setsDeviceInfoBean(DeviceInfoBean deviceInfoBean) {
        Utils.deviceInfoBean = deviceInfoBean;
    }

    public static DeviceInfoBean getmDeviceInfoBean() {
        return deviceInfoBean;
    }

    public static Dialog setDialogOnBottom(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Point size = new Point();
        d.getSize(size);
        // With gravity BOTTOM, y lifts the dialog up from the bottom edge; a 2400-pixel tall
        // display gives y = 168.
        lp.y = (int) (size.y * 0.07);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * 显示手表未连接的弹窗
     *
     * @return 是否弹窗显示
     */
    public static boolean checkAndShowWatchDisconnectDialog() {
        // 119: watch connected
        if (NfcDeviceModule.getInstance().getDeviceState() == 119) {
            return false;
        }
        Activity currentActivity = Utils.getCurrentActivity();
        // With no top activity, the listener is removed, so later disconnects do nothing until
        // registeredWatchDisconnectDialog runs again.
        if (currentActivity == null) {
            NfcDeviceModule.getInstance().removeListener("bus_mifare_common_listener");
            return false;
        }
        if (currentActivity instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) currentActivity;
            Logger.d("checkAndShowWatchDisconnectDialog", ": currentActivity = " + currentActivity.getClass().getName());
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Dialog dialog = setDialogOnBottom(DialogManager.getSimpleDialog(activity, "",
                            ResourcesUtils.getString(R.string.connect_watch_content),
                            ResourcesUtils.getString(R.string.deletecard_cancle),
                            ResourcesUtils.getString(R.string.connect_wacth_btn),
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/devices/watch")
                                .withSerializable(DeviceInfoBean.DEVICE_INFO_KEY, Utils.getmDeviceInfoBean()).navigation();
                        }
                    }, null));
                    // The activity may start finishing before this runs, so the dialog is attached
                    // and shown only if it is still alive.
                    if (!activity.isFinishing()) {
                        activity.addDialog(dialog);
                        dialog.show();
                    }
                }
            });
            // True means the dialog was posted, not that it was shown.
            return true;
        }
        return false;
    }

    /**
     * 获取当前的activity
     *
     * @return currentActivity
     */
    public static Activity getCurrentActivity(){
        return ViewManager.getInstance().getTopActivity();
    }

    public static void registeredWatchDisconnectDialog() {
        NfcDeviceModule.getInstance().addListener(new NfcDeviceModule.BleStatusListener() {
            @Override
            public void onConnected() {
            }
            @Override
            public void onDisconnected() {
                checkAndShowWatchDisconnectDialog();
            }
        }, "bus_mifare_common_listener");
    }

    /**
     * Ignores a null packer and packs a null message as an empty string, so the packed value count
     * stays the same; IOException propagates.
     */
    public static void checkAndPackString(MessageBufferPacker packer,String message) throws IOException {
        if (packer==null) return;
        if (message==null) packer.packString("");
        else packer.packString(message);
    }
}
