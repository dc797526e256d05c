/*
 * Listens for system notifications and forwards them to the watch through NotifyLogic on a worker
 * thread. onNotificationPosted filters each post by the message_notify switch, own package, custom
 * layouts, repeated ongoing keys, per-app enablement, connection state and titles, trims text to
 * 150 characters and queues a msgNew bundle. The worker rebuilds it as a NotifyMessageBean, sends
 * and caches it. Removals become an immediate delete while connected, or are recorded and replayed
 * by onWatchConnected. A call end from InCallModule arms inCallPending, so the next phone-package
 * post within 3 seconds carries the stored call text.
 */
package com.vivo.health.devices.watch.notify;

import android.app.Notification;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.NotifyMessageBean;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.devices.watch.incall.InCallMessageLister;
import com.vivo.health.devices.watch.incall.InCallModule;
import com.vivo.health.devices.watch.notify.ble.model.DeleteAllMessageRequest;
import com.vivo.health.devices.watch.notify.ble.model.DeleteMessageRequest;
import com.vivo.health.devices.watch.notify.ble.model.NewNotifyRequest;

import java.util.ArrayList;
import java.util.List;

public class NotificationService extends NotificationListenerService implements InCallMessageLister,NotifyWatchStateLister {

    private final String tag = "NotificationService";
    /**
     * Serializes the posted and removed callbacks with each other; the worker thread does not take
     * it.
     */
    private byte[] lock = new byte[0];
    private List<NotifyMessageBean> unsentMessages = new ArrayList<>(30);
    private List<Integer> deletedIds = new ArrayList<Integer>(30);//记录手表ondisconnected后手机端删除掉的id
    /**
     * Every notification sent by msgNew is appended here; msgDeleteById removes entries by id, and
     * onWatchConnected checks whether it is empty.
     */
    private List<NotifyMessageBean> cachedMessages = new ArrayList<>(100);
    private Handler mainHandler;
    private Handler workHandler;
    private NotifyModule notifyModule;
    NotifyLogic logic;
    private HandlerThread handlerThread;

    private boolean needDelete = false;
    private boolean needSendMessage = false;
    /**
     * 0 means connected and -2 not; set to 0 in onCreate when OnlineDeviceManager reports a
     * connection and in onWatchConnected, and back to -2 in onWatchDisconnected.
     */
    private int connectState = -2;

    public NotificationService() {
    }

    /**
     * Creates the worker thread and its handler; every callback posts to workHandler, so this must
     * run before any notification or call event arrives, which is why onCreate calls it before
     * registering the module and the in-call listener.
     */
    public void startWorker() {
        handlerThread=new HandlerThread("send_notify_message_poi");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper()){

            @Override
            public void handleMessage(Message msg) {
                LogUtils.i(tag, "msg:" + msg);
                // The switch is read again on the worker, so messages queued before it was turned
                // off are dropped; this applies to every kind, msgResetFlag included.
                boolean isFuncEnabled = SPUtil.get("message_notify", Boolean.valueOf(true)).booleanValue();
                if(!isFuncEnabled) {
                    return;
                }

                switch (msg.what) {
                    case msgNew:
                        NotifyMessageBean notifyMessageBean = new NotifyMessageBean();
                        // The bundle keys and types here must match those written in
                        // onNotificationPosted; a missing key reads as 0 or null.
                        notifyMessageBean.setAppType(msg.getData().getShort("apptype"));
                        notifyMessageBean.setTitle(msg.getData().getString("title"));
                        notifyMessageBean.setContent(msg.getData().getString("content"));
                        notifyMessageBean.setId(msg.getData().getInt("id"));
                        notifyMessageBean.setTimestamp(msg.getData().getLong("timestamp"));
                        NewNotifyRequest notifyRequest = new NewNotifyRequest();
                        notifyRequest.setMessage(notifyMessageBean);
                        LogUtils.i(tag, "notifyMessageBean : " + notifyMessageBean.toString());
                        logic.sendNewNotify(notifyRequest);
                        // Cached after sending so that a removal while disconnected can find the
                        // bean by id.
                        cachedMessages.add(notifyMessageBean);
                        break;
                    case msgDelete:
                        DeleteMessageRequest deleteNotify = new DeleteMessageRequest();
                        deleteNotify.setMessageId(msg.getData().getInt("id"));
                        logic.deleteMessage(deleteNotify);
                        break;
                    case msgDeleteAll:
                        DeleteAllMessageRequest deleteAllMessageRequest = new DeleteAllMessageRequest();
                        logic.deleteAllMessages(deleteAllMessageRequest);
                        break;
                    case msgDeleteById:
                        int id = msg.getData().getInt("id");
                        // Set even when the id is in neither list, so the next connect still runs
                        // the replay logic.
                        needDelete = true;
                        // Only one list is searched: when unsentMessages has entries,
                        // cachedMessages is not looked at. Example: with unsentMessages empty and
                        // id 7 cached, the bean is removed and 7 is added to deletedIds.
                        if(unsentMessages != null && unsentMessages.size() > 0){
                            for(int i = 0;i < unsentMessages.size();i++){
                                if(unsentMessages.get(i).getId() == id){
                                    unsentMessages.remove(i);
                                    break;
                                }
                            }
                        }else if(cachedMessages != null && cachedMessages.size() > 0){
                            for(int i = 0;i < cachedMessages.size();i++){
                                if(cachedMessages.get(i).getId() == id){
                                    deletedIds.add(id);
                                    cachedMessages.remove(i);
                                    break;
                                }
                            }
                        }
                        break;
                    case msgResetFlag:
                        // Clears the call-end window armed by onInCallEnded 3000 ms earlier.
                        inCallPending = false;
                        break;
                }
            }
        };
    }


    private final int msgNew = 1;
    private final int msgCodeTwo = 2;
    private final int msgDelete = 3;
    private final int msgDeleteAll = 4;
    private final int msgCodeFive = 5;
    private final int msgDeleteById = 6;
    private final int msgResetFlag = 7;

    /**
     * Only the last ongoing key is remembered: keys A, A drop the second post, but A, B, A let all
     * three through.
     */
    private String lastOngoingKey = "";
    /**
     * Static and public, so it is shared by all instances; set by onInCallEnded and cleared by the
     * next phone-package post or by msgResetFlag.
     */
    public static boolean inCallPending = false;
    private String pendingTitle = "";
    private String pendingContent = "";


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if(sbn == null){
            return;
        }
        if(!SPUtil.get("message_notify", Boolean.valueOf(true)).booleanValue()) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        String notificationPkg = sbn.getPackageName();
        LogUtils.i(tag, "onNotificationPosted:" + sbn + ";" + "notificationPkg:" + notificationPkg);
        synchronized (lock) {
            //应用端的通知不处理，直接剔除
            if("com.vivo.health".equals(notificationPkg)) return;
            //自定义通知类型不处理
            if (NotifyUtils.getInstance(getApplicationContext()).hasRebuiltRemoteViews(sbn.getNotification())) {
                LogUtils.i(tag, "notify type is custom");
                return;
            }
            String title;
            String text;
            if(sbn.isOngoing()) {
                if (!TextUtils.isEmpty(lastOngoingKey) && lastOngoingKey.equals(sbn.getKey())) {
                    LogUtils.i(tag, "sbn.isOngoing");
                    return;
                }
                // Recorded before the later filters, so an ongoing post dropped below still blocks
                // its next repeat.
                lastOngoingKey = sbn.getKey();
            }
            // This branch skips the per-app and connection checks and sends the stored call text
            // with apptype 41 and the notification's id; the trimmed content is stored back in
            // pendingContent.
            if("com.android.phone".equals(notificationPkg) && inCallPending) {
                inCallPending = false;
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putShort("apptype", (short) 41);
                bundle.putString("title", pendingTitle);
                if(!TextUtils.isEmpty(pendingContent) && pendingContent.length() > 150) {
                    pendingContent = pendingContent.substring(0,150);
                }
                bundle.putString("content", pendingContent);
                bundle.putInt("id", sbn.getId());
                bundle.putLong("timestamp", System.currentTimeMillis());
                msg.setData(bundle);
                msg.what = msgNew;
                workHandler.sendMessage(msg);
                return;
            }
            if(!TextUtils.isEmpty(notificationPkg) && NotifyUtils.getInstance(getApplicationContext()).isAppNotifyEnabled(notificationPkg)) {
                // Posts arriving while not connected are dropped here, not queued.
                if (connectState == 0) {
                    title = extras.getCharSequence(Notification.EXTRA_TITLE) == null ? null : extras.getCharSequence(Notification.EXTRA_TITLE).toString();
                    text = extras.getCharSequence(Notification.EXTRA_TEXT) == null ? null : extras.getCharSequence(Notification.EXTRA_TEXT).toString();
                    // Posts missing a title or text, and two fixed titles, are not forwarded.
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text) || "“微信”正在运行".equals(title) || "登录过期，请重新登录。".equals(title)) {
                        return;
                    }
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    int appType = NotifyUtils.getInstance(getApplicationContext()).getAppType(notificationPkg,getApplicationContext());
                    bundle.putShort("apptype", (short) appType);
                    bundle.putString("title", title);
                    // text is non-empty here; a 200-character text keeps its first 150 chars via
                    // substring(0, 150).
                    if(text.length() > 150) text = text.substring(0,150);
                    bundle.putString("content", text);
                    bundle.putInt("id", sbn.getId());
                    bundle.putLong("timestamp", System.currentTimeMillis());
                    msg.setData(bundle);
                    msg.what = msgNew;
                    workHandler.sendMessage(msg);
                }
            }
        }

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        LogUtils.i(tag, "onNotificationRemoved:" + sbn);
        synchronized (lock) {
            if (null != sbn) {
                String notificationPkg = sbn.getPackageName();
                // Removals pass for enabled apps and for the phone package, matching the in-call
                // branch of onNotificationPosted; this app's own package is then excluded.
                if((!TextUtils.isEmpty(notificationPkg) && NotifyUtils.getInstance(getApplicationContext()).isAppNotifyEnabled(notificationPkg))
                        || "com.android.phone".equals(notificationPkg)) {
                    if("com.vivo.health".equals(notificationPkg)) return;
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", sbn.getId());

                    msg.setData(bundle);
                    // Connected: the watch deletes the message now. Otherwise msgDeleteById
                    // updates the local lists and sets needDelete for onWatchConnected.
                    if (connectState == 0) {
                        msg.what = msgDelete;
                        workHandler.sendMessage(msg);
                    }else{
                        msg.what = msgDeleteById;
                        workHandler.sendMessage(msg);
                    }
                }
            }
        }
    }

    @Override
    public void onListenerConnected() {
        LogUtils.i(tag, "onListenerConnected: ");
    }

    @Override
    public void onCreate() {
        LogUtils.i(tag, "onCreate: ");
        super.onCreate();

        // logic is created before the worker starts, since the worker's handler calls it; instance
        // is set after setup so isServiceRunning reports true only once the worker exists.
        logic = new NotifyLogic(this, mainHandler);
        startWorker();
        initNotifyModule();
        instance = this;
        if(OnlineDeviceManager.isConnected()) {
            connectState = 0;
        }
        InCallModule.setInCallMessageLister(this);
    }


    private void initNotifyModule() {
        notifyModule = new NotifyModule(this);
        DeviceModuleService.getInstance().registerDeviceModule(notifyModule, 4);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quits the worker's looper; messages still queued are not processed after this.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        instance = null;
        LogUtils.d(tag, "onDestroy: ");
    }

    /**
     * volatile so isServiceRunning on any thread sees the value set in onCreate and cleared in
     * onDestroy.
     */
    private static volatile NotificationService instance;
    public static boolean isServiceRunning() {
        return instance != null;
    }

    @Override
    public void onWatchConnected() {
        LogUtils.i(tag, "onConnect : isNeedDelete:" + needDelete + "; isNeedSendMessage ： " + needSendMessage + ";" + deletedIds.size());
        connectState = 0;
        // A non-empty cache with recorded ids clears the flag and queues a delete for each recorded
        // id. An empty cache queues a delete-all. needDelete stays set when the cache is non-empty
        // but deletedIds is empty.
        if(needDelete && cachedMessages.size() != 0 && deletedIds.size() > 0){
            needDelete = false;
            // Example: deletedIds [3, 5] queues two msgDelete messages, for ids 3 then 5, behind
            // any msgNew already on the worker.
            for (Integer deletedId : deletedIds) {
                Message deleteMsg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("id", deletedId);
                deleteMsg.setData(bundle);
                deleteMsg.what = msgDelete;
                workHandler.sendMessage(deleteMsg);
            }
            deletedIds.clear();
        }else if(needDelete && cachedMessages.size() == 0){
            needDelete = false;
            //手机通知发送至手表端未缓存，删除手表端所有消息
            Message deleteAllMsg = new Message();
            deleteAllMsg.what = msgDeleteAll;
            workHandler.sendMessage(deleteAllMsg);
            deletedIds.clear();
        }

    }

    @Override
    public void onWatchDisconnected() {
        LogUtils.i(tag, "onDisConnect");
        // From now on posts are dropped and removals go to msgDeleteById.
        connectState = -2;
    }

    @Override
    public void onInCallEnded(String title, String content) {
        inCallPending = true;
        pendingTitle = title;
        pendingContent = content;
        // Gives the phone-package post 3000 ms to arrive before msgResetFlag clears the flag on
        // the worker.
        workHandler.sendEmptyMessageDelayed(msgResetFlag, 3000L);
    }
}
