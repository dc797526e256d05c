/*
 * Eager singleton that, on Android 8.0 and later, creates a notification channel the first time
 * its id is asked for and returns that id for use when posting. Every created channel has low
 * importance and shows full content on the lock screen. A concurrent map records, per id, whether
 * the system accepted the channel, so later calls skip creation and a failed one is tried again.
 * Below Android 8.0 nothing is created, and the id is still returned.
 */
package com.vivo.framework.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr;

import java.util.concurrent.ConcurrentHashMap;

/**
 *创建NotificationChannel
 */
public class NotificationChannelManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final NotificationChannelManager instance = new NotificationChannelManager();

    /**
     * A false entry means creation failed, so isChannelCreated reports false and the next ensure
     * call tries again. The map lives only as long as the process, so channels are registered
     * again after a restart; registering an existing id again does not add a second channel.
     */
    private ConcurrentHashMap<String, Boolean> channelStates = new ConcurrentHashMap<>();// 记录所有已经创建的channel id

    private NotificationChannelManager() {
    }

    public static NotificationChannelManager getInstance(){
        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Nullable
    private NotificationChannel buildChannel(String channelId, String channelName, int importance) {
        // An empty id or name yields null, which createSystemChannel turns into a false result.
        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(channelName)) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            return channel;
        }

        return null;
    }
    // 只有android 8.0或以上才支持channel
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean createSystemChannel(NotificationChannel channel) {
        if (channel == null) {
            return false;
        }

        // Uses the application context, so the call does not depend on an activity.
        NotificationManager notificationManager = (NotificationManager) BusinessAppLifecycleMgr.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return false;
        }
        notificationManager.createNotificationChannel(channel);

        return true;
    }

    /**
     * A null, empty or unknown id counts as not created.
     */
    public boolean isChannelCreated(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }

        Boolean state = channelStates.get(channelId);

        return state != null && state;
    }

    /**
     * 获取运动的channelId
     */
    public String ensureSportingChannel() {
        // The check and the later put are not atomic, so two threads can both register the
        // channel; the same id is simply registered twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isChannelCreated(ChannelConfig.SPORTING.channelId)) {
            NotificationChannel channel = buildChannel(ChannelConfig.SPORTING.channelId, ChannelConfig.SPORTING.channelName, NotificationManager.IMPORTANCE_LOW);
            if(channel != null) {
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//锁屏时显示完整内容
            }
            // Records whether registration succeeded, so a false result lets a later call try
            // again.
            channelStates.put(ChannelConfig.SPORTING.channelId, createSystemChannel(channel));
            // Both branches return the same id, so callers get it even when creation failed or the
            // OS has no channels.
            return ChannelConfig.SPORTING.channelId;
        }

        return ChannelConfig.SPORTING.channelId;
    }


    /**
     * Same steps as ensureSportingChannel for any configured channel. It too always uses low
     * importance and public lock-screen visibility.
     */
    public String ensureChannel(ChannelConfig channelConfig) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isChannelCreated(channelConfig.channelId)) {
            NotificationChannel channel = buildChannel(channelConfig.channelId, channelConfig.channelName, NotificationManager.IMPORTANCE_LOW);
            if(channel != null) {
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//锁屏时显示完整内容
            }
            channelStates.put(channelConfig.channelId, createSystemChannel(channel));
            return channelConfig.channelId;
        }

        return channelConfig.channelId;
    }
    /**
     * 获取watch_gps的channelId
     */
    public String ensureWatchGpsChannel() {
        // Delegates to ensureChannel, so the WATCH_GPS channel is created at most once per process
        // unless creation fails.
        return ensureChannel(ChannelConfig.WATCH_GPS);
    }

    /**
     * Each constant pairs the channel id passed to the system with the user-visible channel name.
     */
    enum ChannelConfig {
        SPORTING("sporting", "运动"),WATCH_GPS("watch_gps","负责手表定位");

        ChannelConfig(String id, String name) {
            this.channelId = id;
            this.channelName = name;
        }

        public final String channelId;
        public final String channelName;
    }
}
