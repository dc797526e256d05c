/*
 * Sends the daily sport ranking notification. sendRankPush checks the account's rank and notice
 * switches and the once-a-day rule from PushMessage. It then takes a region code, either cached by
 * AdCodeConvert or found by a SportLocationTask, and queryRankList fetches today's leaderboard for
 * that code. When the response has a positive ranking ratio, showRankNotification posts
 * notification 1002, which opens SportRankingActivity. It also saves a PushNoticeBean so no second
 * push goes out that day, sets a SportReceiver alarm to cancel the notification at 23:59:59, and
 * creates a day-report tip.
 */
package com.vivo.health.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.location.AdCodeConvert;
import com.vivo.framework.location.Adcode;
import com.vivo.framework.location.SportLocationTask;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.notification.NotificationChannelManager;
import com.vivo.framework.notification.NotificationHelper;
import com.vivo.framework.track.TrackerHelper;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.network.NetworkApiService;
import com.vivo.health.rank.RankListBean;
import com.vivo.health.rank.SportRankingActivity;
import com.vivo.health.receiver.SportReceiver;
import com.vivo.health.sport.R;
import com.vivo.health.tips.TipHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;

/**
 * 运动排名推送
 */
public class RankListPushMessage extends PushMessage {
    /**
     * The same context that is passed to super; the location and query callbacks use it.
     */
    private Context context2;
    private IAccountService accountService;
    private static final long[] ratioSteps = {0, 100, 200, 300};

    public RankListPushMessage(Context context) {
        super(context);
        this.context2 = context;
        // Resolved once through ARouter when the message is built; sendRankPush reads account info
        // from it on each call.
        accountService = ARouter.getInstance().navigation(IAccountService.class);
        rankRatioListener = new onGetRankRatioListener(){
        };
    }

    @Override
    protected boolean shouldPush(long pushTime) {
        return super.shouldPush(pushTime);
    }

    public void sendRankPush(long pushTime) {
        LogUtils.d("RankListPushMessage", "sendMessage pushTime = " + pushTime);
        // Without an account nothing is sent and no record is written, so a later call on the same
        // day can still push.
        AccountInfo accountInfo = accountService.getAccountInfo();
        if (accountInfo == null) {
            return;
        }
        // 是否参加排行, 是否运动提醒, 是否已提醒
        if (!accountInfo.isRankSwitch() || accountInfo.noticeSwitch == 0 ) {
            LogUtils.d("RankListPushMessage", "rank switch is close, not push day rank");
            return;
        } else if (!shouldPush(pushTime)) {
            LogUtils.d("RankListPushMessage", "not in push time");
            return;
        } else {
            // A cached region code is used directly. Otherwise a location lookup runs and queries
            // from its success callback, while a lookup error ends this run quietly.
            Adcode adcode = AdCodeConvert.getAdCode();
            if (adcode != null && !adcode.isEmpty()) {
                queryRankList(context2, adcode,false );
            } else {
                new SportLocationTask(new AdCodeConvert.AdCodeCallBack() {
                    @Override
                    public void onSuccess(Adcode adCode) {
                        LogUtils.d("RankListPushMessage", "getAdCodeSuccess");
                        queryRankList(context2, adCode,false);
                    }

                    @Override
                    public int onError(int errCode) {
                        LogUtils.d("RankListPushMessage", "get adcode fail errCode=" + errCode);
                        return 0;
                    }
                }).start();
            }
        }
    }

    /**
     * isSelf only reaches the log; both callers pass false.
     */
    private void queryRankList(Context context, Adcode adcode, boolean isSelf) {
        LogUtils.d("RankListPushMessage", "queryRankList,checkExist:" + isSelf);

        if (context == null) {
            return;
        }
        // Without a region code no request is made, and nothing is recorded.
        if (adcode != null && !TextUtils.isEmpty(adcode.adCode)) {
            String currentDate = DateFormatUtils.formatMS2String(
                    System.currentTimeMillis(), "yyyy-MM-dd");
            IAccountService iAccountService = ARouter.getInstance().navigation(IAccountService.class);
            String openId = iAccountService.getOpenId();
            String token = iAccountService.getToken();
            // The request runs on an IO thread and its result is handled on the main thread
            // through observableIO2Main, so showRankNotification runs on the main thread.
            NetworkManager.getApiService(NetworkApiService.class)
                    .getDayLeaderBoard(openId, token, currentDate, adcode.adCode,0)
                    .compose(RxTransformerHelper.<BaseResponseEntity<RankListBean>>observableIO2Main())
                    .subscribe(new Observer<BaseResponseEntity<RankListBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BaseResponseEntity<RankListBean> entity) {
                            RankListBean bean = handleEntity(entity);
                            // A null body or a ratio of 0 or below shows nothing. Errors and
                            // completion are ignored, so a failed request saves no notice record
                            // and a later call the same day may still push.
                            if (bean != null && bean.getRankingRatio() > 0) {
                                showRankNotification(context, bean);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        public RankListBean handleEntity(BaseResponseEntity<RankListBean> entity) {
                            if (entity != null) {
                                return entity.getData();
                            }
                            return null;
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void showRankNotification(Context context, RankListBean bean) {
        LogUtils.d("RankListPushMessage", "notifyRankListSummary");
        // The ratio is cast to int before formatting; a ratio of 87 becomes the text 87%, and 100
        // becomes 100%, which the check below rejects.
        int curRank = (int) bean.getRankingRatio();
        String rankStr = Integer.toString(curRank) + "%";

        // 100% 或者 无效排名 不提醒
        if (TextUtils.equals("100%", rankStr) || curRank == -1) {
            LogUtils.d("RankListPushMessage", "has no sport rank");
            return;
        }

        // Tracking is sent only after the ratio checks pass, so it counts only notifications that
        // are actually posted.
        TrackerHelper.sendNotificationShow(new TrackerHelper.ParamBuilder().withType("4").build());
        String title = context.getString(R.string.sport_rank_notify, rankStr);

        Intent intent = new Intent(context, SportRankingActivity.class);
        intent.putExtra("notification", "date_push_rank_list_summary");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                NotificationChannelManager.getInstance().ensureSportingChannel())
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setGroup(NotificationHelper.SPORTING_GROUP_KEY)
                .setGroupSummary(true)
                .setWhen(System.currentTimeMillis())
                .setContentText(context.getString(R.string.sport_rank_notify_content))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // On API 26 and above, a launcher icon resource is added as a bundle extra on the builder.
        if (Build.VERSION.SDK_INT >= 26) {
            Bundle bundle = new Bundle();
            bundle.putInt("vivo.summaryIconRes", R.mipmap.ic_launcher);
            builder.setExtras(bundle);
        }
        Notification notification = builder.build();

        // The fixed id 1002 is also the notify_id that scheduleCancelNotification gives
        // SportReceiver, so the two must stay equal.
        NotificationHelper.notify(1002, notification);
        // Saving this record is what makes shouldPush return false for the rest of the day.
        PushNoticeBean noticeBean = new PushNoticeBean();
        noticeBean.time = System.currentTimeMillis();
        noticeBean.type = PushNoticeBean.TYPE_RANK;
        saveNoticeBean(context, noticeBean);
        scheduleCancelNotification();

        //运动日报 Tip
        try {
            // The tip is created after the notification and the record, so a RemoteException loses
            // only the tip.
            TipHelper.createDayReportTip(title);
        } catch (RemoteException e) {
            LogUtils.d("RankListPushMessage", "notifyRankListSummary TipHelper RemoteException");
            e.printStackTrace();
        }
    }

    /**
     * Builds 23:59:59 of the current day from the current clock; a trigger time already past makes
     * AlarmManager fire at once.
     */
    private void scheduleCancelNotification() {
        long nextTimeStamp = 0;
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, 23);
        date.set(Calendar.MINUTE, 59);
        date.set(Calendar.SECOND, 59);
        nextTimeStamp = date.getTimeInMillis();

        Intent intent = new Intent(getContext(), SportReceiver.class);
        intent.setAction("com.vivo.health.sport.CANCEL_NOTIF");
        intent.setPackage(getContext().getPackageName());
        intent.setComponent(new ComponentName(getContext(), SportReceiver.class));
        intent.putExtra("notify_id", 1002);
        // FLAG_CANCEL_CURRENT replaces any earlier cancel PendingIntent, and am.cancel clears its
        // alarm, so at most one cancel alarm stays pending.
        PendingIntent pi = PendingIntent.getBroadcast(getContext(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        am.set(AlarmManager.RTC_WAKEUP, nextTimeStamp, pi);
    }

    public interface onGetRankRatioListener {
    }

    private onGetRankRatioListener rankRatioListener = null;

}
