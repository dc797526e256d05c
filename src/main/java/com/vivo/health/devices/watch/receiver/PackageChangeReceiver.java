/*
 * Handles package broadcasts and acts only on PACKAGE_DATA_CLEARED. When the cleared package
 * matches one hard-coded name, it builds a one-element array holding MyScheduleModule's empty Jovi
 * entry. It then pushes that array with pushMySchedule. Every other action or package is ignored.
 */
package com.vivo.health.devices.watch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.health.devices.watch.myschedule.MyScheduleModule;
import com.vivo.health.devices.watch.myschedule.struct.JoviStruct;

import java.util.ArrayList;
import java.util.List;

public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // For package broadcasts the data URI is "package:<name>", so the scheme-specific part of
        // "package:com.example.app" is "com.example.app". A missing action, URI or name ends
        // processing.
        if (TextUtils.isEmpty(action) || intent.getData() == null || intent.getData().getSchemeSpecificPart() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Only the data-cleared action has a case. Everything else reaches default and does
        // nothing.
        switch (action) {
            case "android.intent.action.PACKAGE_DATA_CLEARED":
                // 应用数据被清除
                Log.d("PackageChangeReceiver", "onReceive: 系统应用数据清除包名=" + packageName);
                if ("com.vivo.assistant".equals(packageName)) {
                    // A list holding one empty entry becomes a JoviStruct array of length 1 for
                    // pushMySchedule.
                    List<JoviStruct> joviList = new ArrayList<>();
                    joviList.add(MyScheduleModule.getInstance().createEmptyJovi());
                    MyScheduleModule.getInstance().pushMySchedule(joviList.toArray(new JoviStruct[joviList.size()]));
                }
                break;

            default:
                break;
        }


    }
}
