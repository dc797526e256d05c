/*
 * Calls a listener at wall-clock-aligned intervals, using a repeating wake-up alarm that sends a
 * broadcast limited to this package. startTimeTick stores the listener, registers the receiver
 * once per instance, computes the next multiple of the interval, replaces any earlier alarm and
 * schedules the repeat. The receiver passes each matching broadcast to whichever listener was
 * stored last.
 */
package com.vivo.framework.location.timetick;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.framework.utils.LogUtils;

import java.util.Calendar;

/**
 * Periodic tick driven by a repeating AlarmManager broadcast.
 */
public class TimeTick {

    private ITimeTickListener listener;
    AlarmManager alarmManager = null;
    PendingIntent alarmIntent;
    private Context context;
    private boolean registered = false;

    public TimeTick(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void startTimeTick(ITimeTickListener l, int minute) {
        LogUtils.d("TimeTick", "startTimeTick,min:"+minute);
        // The lock is the class object, so calls on different TimeTick instances also run one at a
        // time.
        synchronized (TimeTick.class) {
            listener = l;
            registerReceiver(context);

            //设置开始时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int cMinute = calendar.get(Calendar.MINUTE);

            calendar.set(Calendar.MINUTE, cMinute);

            calendar.set(Calendar.SECOND, 0);

            // Moves forward to the next whole multiple of the interval: with minute 15 at
            // 10:07:42, seconds are set to 0 and 15 - 7 % 15 = 8 is added, giving 10:15. At
            // exactly 10:15 it adds 15, giving 10:30. A minute of 0 throws ArithmeticException.
            calendar.add(Calendar.MINUTE, minute - cMinute % minute);

            //要执行的方法
            if (alarmIntent != null) {
                alarmIntent.cancel();
            }

            Intent alarmTask = new Intent("broadcast.time.tick");
            // Restricting the broadcast to this app's package means only its own receivers get the
            // tick.
            alarmTask.setPackage(context.getPackageName());
            alarmIntent = PendingIntent.getBroadcast(context, 0, alarmTask, PendingIntent.FLAG_UPDATE_CURRENT);

            //设置定时循环启动
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), minute * 60 * 1000, alarmIntent);
        }
    }

    private void registerReceiver(Context context) {
        // The flag keeps repeated startTimeTick calls from registering the same receiver twice.
        if(!registered) {
            context.registerReceiver(receiver, new IntentFilter("broadcast.time.tick"));
            registered = true;
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again because onReceive is only a callback and the intent may
            // be null.
            if (intent != null && TextUtils.equals(intent.getAction(), "broadcast.time.tick")) {
                LogUtils.d("TimeTick", "onReceive,time tick");
                if (listener != null) {
                    listener.onTimeTick();
                }
            }
        }
    };
}
