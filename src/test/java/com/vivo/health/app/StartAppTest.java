package com.vivo.health.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.framework.CommonInit;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.health.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The program's start: the Application the manifest names, the launcher screen, the privacy
 * consent, the sign-in (against a local stand-in of the account server) and the home screen.
 * Run alone it is the start command of the README, printing the home screen's views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class StartAppTest {

    @Test
    public void theLauncherLeadsThroughConsentAndSignInToTheHomeScreen() throws Exception {
        // No thread of the start dies (the uploads run on background threads, from the consent on).
        List<Throwable> died = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        MainActivity main = AppStart.run();
        assertTrue(RuntimeEnvironment.getApplication() instanceof VivoHealthApplication);
        assertTrue(main.getWindow().getDecorView().isShown() || main.findViewById(android.R.id.content) != null);

        // The watch's stand-in, the offline client, connected while the home screen is up.
        assertTrue(DeviceModuleService.getInstance().getClient() != null && OnlineDeviceManager.connected);
        // Each module's lifecycle ran: the watch sport lifecycle registered the watch's sport upload.
        assertTrue(com.vivo.framework.upload.UploadDataHelper.getInstance().getTask("SPORT_DATA_WATCH")
                instanceof com.vivo.health.v2.result.upload.SportWatchInfoUploadTask);

        // The start opened the signed-in user's database itself (through the SQLCipher stand-in).
        assertNotNull(CommonInit.INSTANCE.getDaoSession().getAlarmBeanDao().loadAll());
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("cc_health_o1.db").exists());
        assertTrue(died.toString(), died.isEmpty());

        StringBuilder tree = new StringBuilder("Home screen (" + main.getClass().getName() + "):\n");
        describe(main.getWindow().getDecorView(), 0, tree);
        System.out.println(tree);
    }

    /** The visible views, one a line, indented by depth, with their ids and texts. */
    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
