package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/** Something laid out from the responsive state of its activity. */
public interface IResponsive {
    /** The configuration changed; state is the new responsive state. */
    void b(Configuration config, ResponsiveState state, boolean refresh);

    /** First binding to the current state. */
    void c(ResponsiveState state);

    Context getResponsiveContext();

    Activity getResponsiveSubject();

    ResponsiveState getResponsiveState();

    BaseStateManager getBaseStateManager();
}
