/*
 * Tests the password login screen against one manual-login handler. type fills the account and
 * password and clicks login. The handler first asks for a picture check for "13900000000" when no
 * ticket is sent. It then accepts PHONE with area code 86 and the MD5 of PASSWORD, and refuses
 * anything else with 10001. The tests cover the stored account after success, local input checks,
 * the refusal message and the check popup.
 */
package com.evmerel.account.base.passport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evmerel.account.base.AccountServer;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.evmerel.account.base.utils.MD5;
import com.vivo.bbkaccountlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The handler compares pwd with MD5.encode32(PASSWORD), so the screen is expected to send the
     * hash, not the plain text.
     */
    private static final String PHONE = "13800000000";
    private static final String PASSWORD = "abc12345";

    private AccountServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = AccountServer.get();
        mApp = RuntimeEnvironment.getApplication();
        BBKAccountManager.getInstance().init(mApp);
        BBKAccountManager.getInstance().removeAccount();
        // Routes requests to login below, so the answer rules live in one method.
        mServer.answer("/usrlg/v5/login/manual", this::login);
    }

    /** Signs in the one known account; a picture check comes first for "13900000000". */
    private String login(Map<String, String> p) {
        // Checked before credentials, so this account without a ticket always gets code 10110 with
        // randomNum "r9" and a verifyUrl, whatever its password.
        if ("13900000000".equals(p.get("account")) && !p.containsKey("ticket")) {
            return "{\"code\":10110,\"msg\":\"check\",\"data\":{\"randomNum\":\"r9\",\"verifyUrl\":\"http://127.0.0.1/check\"}}";
        }
        // All three must match; for example, "wrong123" hashes differently and falls through to
        // 10001.
        if (PHONE.equals(p.get("account")) && "86".equals(p.get("areaCode"))
                && MD5.encode32(PASSWORD).equals(p.get("pwd"))) {
            return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"openid\":\"o1\",\"vivotoken\":\"t1\",\"name\":\"Ann\","
                    + "\"phonenum\":\"" + PHONE + "\"}}";
        }
        return "{\"code\":10001,\"msg\":\"Wrong account or password\"}";
    }

    private static void type(LoginActivity activity, String account, String password) {
        ((CustomEditView) activity.findViewById(R.id.account_num_input)).setText(account);
        ((CustomEditView) activity.findViewById(R.id.account_password_input)).setText(password);
        activity.findViewById(R.id.account_login).performClick();
    }

    @Test
    public void signInWithPasswordStoresTheAccountAndCloses() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, PHONE, PASSWORD);

        AccountServer.await(activity::isFinishing);
        // After the screen finishes, the manager is expected to report openid "o1", token "t1" and
        // the reply's phone.
        assertTrue(BBKAccountManager.getInstance().isLogin());
        assertEquals("o1", BBKAccountManager.getInstance().getOpenid());
        assertEquals("t1", BBKAccountManager.getInstance().getvivoToken());
        assertEquals(PHONE, BBKAccountManager.getInstance().getPhonenum());
    }

    @Test
    public void emptyOrMalformedInputIsRefusedBeforeAnyRequest() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The empty password is refused first, then the phone "12a4"; each shows its own toast, no
        // path is recorded and the screen stays.
        type(activity, PHONE, "");
        assertEquals(mApp.getString(R.string.accountsdk_account_loginempty_wrong), ShadowToast.getTextOfLatestToast());
        type(activity, "12a4", PASSWORD);
        assertEquals(mApp.getString(R.string.accountsdk_msg_login_phone_error), ShadowToast.getTextOfLatestToast());
        assertTrue(mServer.paths().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedSignInShowsTheServerMessageAndStays() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, PHONE, "wrong123");

        // The server's msg is expected as a toast, with the screen open and nobody signed in.
        AccountServer.await(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(BBKAccountManager.getInstance().isLogin());
    }

    @Test
    public void pictureCheckOpensTheCheckPopupWithTheServersPage() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, "13900000000", PASSWORD);

        // peek leaves the intent queued so the loop can poll; getNextStartedActivity then takes
        // it. The verifyUrl is expected as the "jsurl" extra.
        AccountServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyPopupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/check", next.getStringExtra("jsurl"));
    }
}
