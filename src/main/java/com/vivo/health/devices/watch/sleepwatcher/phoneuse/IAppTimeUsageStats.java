package com.vivo.health.devices.watch.sleepwatcher.phoneuse;

import android.content.Context;

import java.util.List;

/**
 * When the phone was in use between two times (milliseconds).
 */
public interface IAppTimeUsageStats {

    List<PhoneUseBean> getPhoneUseList(Context context, long startTime, long endTime);
}
