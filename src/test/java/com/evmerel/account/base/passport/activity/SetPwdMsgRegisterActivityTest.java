/*
 * Checks the screen that sets a password for a new number coming from SMS sign-in. open() starts
 * it with the extras the SMS screen passes on (account, code, request number and region code),
 * register() types a password and presses register, and setUp installs a p3 handler that signs in
 * only when the request number, the code and the MD5 of pass1234 all match. Local password rules
 * are checked before any request, and a refused request leaves the screen open with the server's
 * message.
 */
package com.evmerel.account.base.passport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
public class SetPwdMsgRegisterActivityTest {

    private AccountServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = AccountServer.get();
        mApp = RuntimeEnvironment.getApplication();
        BBKAccountManager.getInstance().init(mApp);
        // Starts signed out so the getOpenid and isLogin checks reflect only this test.
        BBKAccountManager.getInstance().removeAccount();
        // pwd is compared with MD5.encode32 of pass1234, so the screen must send the hashed
        // password, not the typed one; any mismatch gives 10003.
        mServer.answer("/usrprd/v5/smsLogin/p3", p -> "r7".equals(p.get("randomNum")) && "246810".equals(p.get("verifyCode"))
                && MD5.encode32("pass1234").equals(p.get("pwd"))
                ? "{\"code\":0,\"msg\":\"ok\",\"data\":{\"openid\":\"o7\",\"vivotoken\":\"t7\",\"phonenum\":\"" + p.get("phoneNum") + "\"}}"
                : "{\"code\":10003,\"msg\":\"Expired\"}");
    }

    private SetPwdMsgRegisterActivity open() {
        Intent intent = new Intent(mApp, SetPwdMsgRegisterActivity.class)
                .putExtra("account", "13712345678").putExtra("code", "246810")
                .putExtra("randomNum", "r7").putExtra("regionPhoneCode", "+86");
        return Robolectric.buildActivity(SetPwdMsgRegisterActivity.class, intent).setup().get();
    }

    private static void register(SetPwdMsgRegisterActivity activity, String password) {
        ((CustomEditView) activity.findViewById(R.id.cet_password)).setText(password);
        activity.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void registeringSignsTheNewAccountIn() throws Exception {
        SetPwdMsgRegisterActivity activity = open();
        register(activity, "pass1234");

        AccountServer.await(activity::isFinishing);
        assertEquals("o7", BBKAccountManager.getInstance().getOpenid());
        // The stored phone number is the account extra the screen was opened with.
        assertEquals("13712345678", BBKAccountManager.getInstance().getPhonenum());
    }

    @Test
    public void passwordRulesAreCheckedBeforeAnyRequest() {
        SetPwdMsgRegisterActivity activity = open();

        // Each bad password in turn must produce the toast for the rule it breaks: empty, three
        // characters too short, seventeen too long, and eight letters with no digit failing the
        // complexity rule.
        register(activity, "");
        assertEquals(mApp.getString(R.string.accountsdk_toast_input_password), ShadowToast.getTextOfLatestToast());
        register(activity, "ab1");
        assertEquals(mApp.getString(R.string.accountsdk_password_to_short), ShadowToast.getTextOfLatestToast());
        register(activity, "abcdefgh12345678x");
        assertEquals(mApp.getString(R.string.accountsdk_password_to_long), ShadowToast.getTextOfLatestToast());
        register(activity, "abcdefgh");
        assertEquals(mApp.getString(R.string.accountsdk_password_complex_condition), ShadowToast.getTextOfLatestToast());
        // None of these attempts reached the server.
        assertTrue(mServer.paths().isEmpty());
    }

    @Test
    public void refusedRegistrationShowsTheServerMessageAndStays() throws Exception {
        SetPwdMsgRegisterActivity activity = open();
        // other123 passes the local rules, but its MD5 differs from that of pass1234, so p3
        // answers 10003 Expired.
        register(activity, "other123");

        AccountServer.await(() -> "Expired".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(BBKAccountManager.getInstance().isLogin());
    }
}
