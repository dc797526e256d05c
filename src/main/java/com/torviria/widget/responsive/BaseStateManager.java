package com.torviria.widget.responsive;

import android.content.res.Configuration;

import java.lang.ref.WeakReference;

/** Keeps one responsive client up to date with its activity's responsive state. */
public class BaseStateManager {
    private WeakReference<IResponsive> client = new WeakReference<>(null);

    /** Binds the client and gives it the current state. */
    public void b(IResponsive responsive) {
        client = new WeakReference<>(responsive);
        if (responsive != null) {
            responsive.c(ResponsiveCalculate.getResponsiveState(responsive.getResponsiveSubject()));
        }
    }

    /** Passes a configuration change with the recomputed state to the bound client. */
    public void a(Configuration config) {
        IResponsive responsive = client.get();
        if (responsive != null) {
            responsive.b(config, ResponsiveCalculate.getResponsiveState(responsive.getResponsiveSubject()), true);
        }
    }
}
