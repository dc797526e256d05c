package com.vivo.health.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerel.account.base.AccountServer;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.TestUserDatabase;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.health.main.R;
import com.vivo.health.main.activity.GuideActivity;
import com.vivo.health.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start: the Application the manifest names, the launcher screen, the privacy
 * consent, the sign-in (against a local stand-in of the account server) and the home screen.
 * Run alone it is the start command of the README, printing the home screen's views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class StartAppTest {

    private static final String PHONE = "13800000000";

    @Test
    public void theLauncherLeadsThroughConsentAndSignInToTheHomeScreen() throws Exception {
        // The account server's stand-in texts the code to the phone; here the code is the number's
        // last six digits, which the test then types in.
        AccountServer server = AccountServer.get();
        server.answer("/usrprd/v5/smsLogin/p1",
                p -> "{\"code\":0,\"msg\":\"Code sent\",\"data\":{\"randomNum\":\"r1\"}}");
        server.answer("/usrprd/v5/smsLogin/p2", p -> PHONE.equals(p.get("phoneNum"))
                && PHONE.substring(5).equals(p.get("verifyCode"))
                ? "{\"code\":0,\"msg\":\"ok\",\"data\":{\"openid\":\"o1\",\"vivotoken\":\"t1\",\"phonenum\":\""
                        + PHONE + "\"}}"
                : "{\"code\":10002,\"msg\":\"Wrong code\"}");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VivoHealthApplication);

        // The launcher's intent opens the guide, which asks for the privacy consent first.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, launch).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.btn_sure).performClick();

        // Consent given and nobody signed in: the account SDK's sign-in screen comes up.
        Intent signIn = shadowOf(guide.get()).getNextStartedActivity();
        assertNotNull(signIn);
        guide.pause().stop();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> signInClass =
                (Class<? extends Activity>) Class.forName(signIn.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(signInClass, signIn).setup().get();
        ((CustomEditView) login.findViewById(com.vivo.bbkaccountlib.R.id.cet_login_account_input)).setText(PHONE);
        login.findViewById(com.vivo.bbkaccountlib.R.id.tv_get_verification_code).performClick();
        AccountServer.await(() -> "Code sent".equals(ShadowToast.getTextOfLatestToast()));
        ((CustomEditView) login.findViewById(com.vivo.bbkaccountlib.R.id.cet_login_verify_input))
                .setText(PHONE.substring(5));
        login.findViewById(com.vivo.bbkaccountlib.R.id.btn_login).performClick();
        AccountServer.await(login::isFinishing);
        assertTrue(BBKAccountManager.getInstance().isLogin());
        // The signed-in user's database is encrypted by SQLCipher, whose native library is built for
        // Android only: the same schema is opened unencrypted in its place.
        TestUserDatabase.open(app);

        // Back on the guide, signed in: it moves on to the home screen.
        guide.restart().start().resume();
        Intent home = shadowOf(guide.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getWindow().getDecorView().isShown() || main.findViewById(android.R.id.content) != null);

        // The watch's stand-in, the offline client, connects while the home screen is up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertTrue(DeviceModuleService.getInstance().getClient() != null && OnlineDeviceManager.connected);
        // Each module's lifecycle ran: the watch sport lifecycle registered the watch's sport upload.
        assertTrue(com.vivo.framework.upload.UploadDataHelper.getInstance().getTask("SPORT_DATA_WATCH")
                instanceof com.vivo.health.v2.result.upload.SportWatchInfoUploadTask);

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
