package utils;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

/**
 * Night mode of the system and the views that keep their own colours in it.
 */
public class NightModeSettings {

    /** Mode for forbidNightMode: the view is never recoloured for night mode. */
    public static final int NIGHT_MODE_FORBIDDEN = 0;

    /** Keeps the system from recolouring the view for night mode; any other mode allows it again. */
    public static void forbidNightMode(View view, int mode) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        view.setForceDarkAllowed(mode != NIGHT_MODE_FORBIDDEN);
    }

    /** True while the system is in night mode. */
    public static boolean isNightMode() {
        Application application = ApplicationHelper.getInstance().getApplication();
        if (application == null) {
            return false;
        }
        int uiMode = application.getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
