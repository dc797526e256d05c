/*
 * Supplies one shared set of display-rule builders, one per system UI surface, through a lazily
 * created process-wide instance. Callers fetch the builder for a surface and ask it whether a bean
 * should be shown. The builders are created once with the instance and reused on every call.
 */
package com.vivo.railwaysdk.business.systemui;

import com.vivo.railwaysdk.business.systemui.capsule.StatusBarCapsuleBuilder;
import com.vivo.railwaysdk.business.systemui.keyguard.KeyguardViewBuilder;
import com.vivo.railwaysdk.business.systemui.keyguard.Os2KeyguardViewBuilder;
import com.vivo.railwaysdk.business.systemui.notification.NotificationRowBuilder;

public class SysUIViewBuilderProvider {

    public static volatile SysUIViewBuilderProvider instance;

    /**
     * The volatile field and the second null check inside the lock keep concurrent first callers
     * from creating two instances.
     */
    public static SysUIViewBuilderProvider getInstance() {
        if (instance == null) {
            synchronized (SysUIViewBuilderProvider.class) {
                if (instance == null) {
                    instance = new SysUIViewBuilderProvider();
                }
            }
        }
        return instance;
    }

    public NotificationRowBuilder notificationRowBuilder = new NotificationRowBuilder();
    public KeyguardViewBuilder keyguardViewBuilder = new KeyguardViewBuilder();
    public StatusBarCapsuleBuilder statusBarCapsuleBuilder = new StatusBarCapsuleBuilder();
    /**
     * Declared as the keyguard type, so it inherits the parent's shouldDisplay rules.
     */
    public KeyguardViewBuilder os2KeyguardViewBuilder = new Os2KeyguardViewBuilder();

    public SysUIViewBuilder getStatusBarCapsuleBuilder() {
        return statusBarCapsuleBuilder;
    }

    public SysUIViewBuilder getKeyguardViewBuilder() {
        return keyguardViewBuilder;
    }

    public SysUIViewBuilder getNotificationRowBuilder() {
        return notificationRowBuilder;
    }

}
