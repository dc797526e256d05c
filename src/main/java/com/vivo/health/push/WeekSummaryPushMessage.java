/*
 * On Sundays, asks the server whether the signed-in user has a record for the push date and, when
 * it answers true, posts a week-summary notification. A null answer, a null response or a failed
 * request sends a rank-list push instead, and a false answer sends nothing. Posting the
 * notification also saves a PushNoticeBean, arms an alarm that has SportReceiver cancel
 * notification 1001 at noon the next day, and creates a week-report tip. The context from
 * PushMessage is the only state the methods share.
 */
package com.vivo.health.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.notification.NotificationChannelManager;
import com.vivo.framework.notification.NotificationHelper;
import com.vivo.framework.track.TrackerHelper;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.network.NetworkApiService;
import com.vivo.health.receiver.SportReceiver;
import com.vivo.health.sport.R;
import com.vivo.health.tips.TipHelper;
import com.vivo.health.weeklysport.SportWeekSummaryActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WeekSummaryPushMessage extends PushMessage {

    /**
     * Android vibration timing in milliseconds, alternating off and on: start at once, vibrate
     * 100, pause 200, vibrate 300.
     */
    private final static long[] vibratePattern = new long[]{0, 100, 200, 300};

    public WeekSummaryPushMessage(Context context) {
        super(context);
    }

    /**
     * Posts the summary notification, then records it and schedules its removal; it is reached
     * only from the true branch in sendMessage.
     */
    private void notifyWeekSummary() {
        LogUtils.d("WeekSummaryPushMessage", "notifyWeekSummary");
        TrackerHelper.sendNotificationShow(new TrackerHelper.ParamBuilder()
                .withType("3").build());
        String title = getContext().getString(R.string.week_summary_reminder_1);
        Intent intent = new Intent(getContext(), SportWeekSummaryActivity.class);
        intent.putExtra("notification", "date_push_week_summary");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), NotificationChannelManager.getInstance().ensureSportingChannel())
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setContentTitle(title)
                .setGroup(NotificationHelper.sportingChannelId)
                .setGroupSummary(true)
                .setWhen(System.currentTimeMillis())
                .setContentText(getContext().getString(R.string.week_summary_reminder_content_1))
                .setVibrate(vibratePattern)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The extras bundle carrying the summary icon is set only on API 26 and above; older
        // devices get the notification without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bundle extras = new Bundle();
            extras.putInt("vivo.summaryIconRes", R.mipmap.ic_launcher);
            builder.setExtras(extras);
        }
        // Id 1001 must match the notify_id extra in scheduleCancelAlarm so the alarm removes this
        // notification; posting again with the same id replaces the earlier one.
        NotificationHelper.notify(1001, builder.build());
        // Type 1 and the current time are stored through saveNoticeBean only after the
        // notification has been posted.
        PushNoticeBean noticeBean = new PushNoticeBean();
        noticeBean.type = 1L;
        noticeBean.time = System.currentTimeMillis();
        saveNoticeBean(getContext(), noticeBean);
        scheduleCancelAlarm();
        // A RemoteException from the tip call is only logged, so the notification, the saved bean
        // and the alarm already set stay in place.
        try {
            TipHelper.createWeekReportTip(title);
        } catch (RemoteException e) {
            LogUtils.d("WeekSummaryPushMessage", "notifyWeekSummary TipHelper RemoteException");
            e.printStackTrace();
        }
    }


    @Override
    protected boolean shouldPush(long time) {
        // The weekday comes from the device clock at call time, not from the time argument; any
        // day other than Sunday stops here before the superclass check runs.
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            return false;
        }
        return super.shouldPush(time);
    }

    public void sendMessage(long pushTime) {
        LogUtils.d("WeekSummaryPushMessage", "sendMessage pushTime = " + pushTime);
        if (!shouldPush(pushTime)) {
            LogUtils.d("WeekSummaryPushMessage", "not in push time");
            return;
        }
        // The push time is reduced to a yyyy-MM-dd string in the default time zone, and that day
        // is what hasRecord checks; a push time on a Sunday gives that Sunday's date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(pushTime);
        String sundayDate = simpleDateFormat.format(calendar.getTime());
        LogUtils.d("WeekSummaryPushMessage", "sundayDate: " + sundayDate);
        // Open id and token are read once per call and passed to the request; the account service
        // is used without a null check.
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        String openId = accountService.getOpenId();
        String token = accountService.getToken();
        NetworkApiService networkApiService = NetworkManager.getApiService(NetworkApiService.class);
        networkApiService.hasRecord(openId, token, sundayDate)
                .compose(RxTransformerHelper.observableIO2Main())
                .subscribe(new Observer<BaseResponseEntity<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseEntity<Boolean> booleanBaseResponseEntity) {
                        LogUtils.d("WeekSummaryPushMessage", "onNext");
                        // Only a true data value notifies; false ends the flow quietly, while null
                        // data or a null entity falls back to the rank-list push, stamped with the
                        // current time rather than pushTime.
                        if (booleanBaseResponseEntity != null) {
                            Boolean res = booleanBaseResponseEntity.getData();
                            if (res != null) {
                                if (res) {
                                    notifyWeekSummary();
                                }
                            } else {
                                RankListPushMessage rankListPushMessage = new RankListPushMessage(getContext());
                                rankListPushMessage.sendRankPush(System.currentTimeMillis());
                            }
                        } else {
                            LogUtils.d("WeekSummaryPushMessage", "onNext booleanBaseResponseEntity is null");
                            RankListPushMessage rankListPushMessage = new RankListPushMessage(getContext());
                            rankListPushMessage.sendRankPush(System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request takes the same fallback as a null answer.
                        LogUtils.d("WeekSummaryPushMessage", "onError "+e.getMessage());
                        RankListPushMessage rankListPushMessage = new RankListPushMessage(getContext());
                        rankListPushMessage.sendRankPush(System.currentTimeMillis());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Targets noon of the next calendar day: a call on Sunday at 21:15 sets the alarm for Monday
     * 12:00:00, with milliseconds left as they were.
     */
    private void scheduleCancelAlarm() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Intent intent = new Intent(getContext(), SportReceiver.class);
        intent.setAction("com.vivo.health.sport.CANCEL_NOTIF");
        // Package and component make the broadcast explicit, so only SportReceiver receives the
        // cancel action.
        intent.setPackage(getContext().getPackageName());
        intent.setComponent(new ComponentName(getContext(), SportReceiver.class));
        intent.putExtra("notify_id", 1001);
        // FLAG_CANCEL_CURRENT and the cancel call before set mean a later week summary replaces,
        // rather than adds to, any pending cancel alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

}
