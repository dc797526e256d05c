package com.vivo.health.devices.watch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.vivo.framework.bean.NotifyMessageBean;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.watch.notify.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * With the watch connected, a chat app whose notifications go to the watch (enabled by default)
 * posts a notification: the app's notification listener hears it as the phone delivers it, and
 * the watch's stand-in shows it, with the app's type, the title and the text. An incoming call
 * shows on the watch too, with the caller's number, until it stops ringing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class WatchNotificationFromStartTest {

    @Test
    public void aChatNotificationAndACallAreShownOnTheWatch() throws Exception {
        AppStart.run();
        Application app = RuntimeEnvironment.getApplication();
        List<NotifyMessageBean> shown = ((DevicesMockBleClient) DevicesApplicationLifecycleImpl.mockBleClient).notifications;
        // The phone binds the app's listener and hands it each notification posted.
        NotificationService listener = Robolectric.setupService(NotificationService.class);
        Notification notification = new Notification.Builder(app, "chat")
                .setContentTitle("Alice").setContentText("Lunch at noon?").build();
        listener.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 7, null,
                10100, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));

        AppStart.await(() -> {
            AppStart.idle(Duration.ofMillis(500));
            return !shown.isEmpty();
        });
        assertEquals(7, shown.get(0).getId());
        // the app's place in the list of apps the watch knows
        assertEquals(6, shown.get(0).getAppType());
        assertEquals("Alice", shown.get(0).getTitle());
        assertEquals("Lunch at noon?", shown.get(0).getContent());

        // A call rings (the app holds the phone permission it needs for that): the watch shows the
        // caller until the call stops.
        DevicesMockBleClient watch = (DevicesMockBleClient) DevicesApplicationLifecycleImpl.mockBleClient;
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000001");
        AppStart.awaitTicking(() -> watch.call != null);
        assertEquals("13900000001", watch.call.title);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "13900000001");
        AppStart.awaitTicking(() -> watch.call == null);
    }
}
