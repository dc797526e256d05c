/*
 * Holds one shared view builder for each system-UI place: notification row, lock screen, newer
 * lock screen and status-bar capsule. All four are built once in the private constructor, so every
 * caller of getInstance gets the same builder objects.
 */
package com.norsabex.flightsdk.business.systemui;

import com.norsabex.flightsdk.business.systemui.capsule.StatusbarCapsuleBuilder;
import com.norsabex.flightsdk.business.systemui.keyguard.KeyguardViewBuilder;
import com.norsabex.flightsdk.business.systemui.keyguard.Os2KeyguardViewBuilder;
import com.norsabex.flightsdk.business.systemui.notification.NotificationRowBuilder;

/**
 * 系统界面各位置视图构建器的提供者
 */
public class SysUIViewBuilderProvider {
  /**
   * Volatile, so a thread that skips the lock in getInstance sees the provider only after its
   * constructor has finished.
   */
  public volatile static SysUIViewBuilderProvider sInstance;
  private SysUIViewBuilder notificationRowBuilder;
  private SysUIViewBuilder keyguardViewBuilder;
  private SysUIViewBuilder capsuleBuilder;
  private SysUIViewBuilder os2KeyguardViewBuilder;

  private SysUIViewBuilderProvider() {
    notificationRowBuilder = new NotificationRowBuilder();
    keyguardViewBuilder = new KeyguardViewBuilder();
    capsuleBuilder = new StatusbarCapsuleBuilder();
    os2KeyguardViewBuilder = new Os2KeyguardViewBuilder();
  }

  public static SysUIViewBuilderProvider getInstance() {
    if (sInstance == null) {
      synchronized (SysUIViewBuilderProvider.class) {
        // Checked again under the lock: two threads can both pass the first test, and only the
        // first to enter builds the provider.
        if (sInstance == null) {
          sInstance = new SysUIViewBuilderProvider();
        }
      }
    }
    return sInstance;
  }

  public SysUIViewBuilder getCapsuleViewBuilder() {
    return capsuleBuilder;
  }

  public SysUIViewBuilder getKeyguardViewBuilder() {
    return keyguardViewBuilder;
  }

  public SysUIViewBuilder getNotificationViewBuilder() {
    return notificationRowBuilder;
  }
    public SysUIViewBuilder getOs2KeyguardViewBuilder() {
      return os2KeyguardViewBuilder;
    }
}
