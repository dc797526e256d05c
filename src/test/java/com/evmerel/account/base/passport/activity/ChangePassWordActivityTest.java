/*
 * Tests the change-password screen opened from the simple-password login path against a resetPwd
 * handler that accepts only randomNum "r4". commit fills the new and confirm fields and clicks the
 * button. A success returns the typed password with code 0. An empty or different confirmation is
 * caught locally, with no request. A stale randomNum gets the server's "Expired" message and
 * closes with RESULT_CANCELED.
 */
package com.evmerel.account.base.passport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
public class ChangePassWordActivityTest {

    private AccountServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = AccountServer.get();
        mApp = RuntimeEnvironment.getApplication();
        BBKAccountManager.getInstance().init(mApp);
        // The handler ignores the password, so the outcome depends only on the randomNum passed to
        // open.
        mServer.answer("/usrprd/v5/security/simplePwd/resetPwd", p -> "r4".equals(p.get("randomNum"))
                ? "{\"code\":0,\"msg\":\"Changed\",\"data\":{\"openid\":\"o4\",\"vivotoken\":\"t4\"}}"
                : "{\"code\":10104,\"msg\":\"Expired\"}");
    }

    /**
     * The CHANGE_PWD_FROM extra selects the simple-password-login origin.
     */
    private ChangePassWordActivity open(String randomNum) {
        Intent intent = new Intent(mApp, ChangePassWordActivity.class).putExtra("randomNum", randomNum)
                .putExtra(ChangePassWordActivity.CHANGE_PWD_FROM, ChangePassWordActivity.CHANGE_PWD_FROM_LOGIN_SIMPLE_PWD);
        return Robolectric.buildActivity(ChangePassWordActivity.class, intent).setup().get();
    }

    private static void commit(ChangePassWordActivity activity, String password, String confirm) {
        ((CustomEditView) activity.findViewById(R.id.new_password_input)).setText(password);
        ((CustomEditView) activity.findViewById(R.id.confirm_password_input)).setText(confirm);
        activity.findViewById(R.id.commit_pwd_btn).performClick();
    }

    @Test
    public void newPasswordIsSetAndHandedBack() throws Exception {
        ChangePassWordActivity activity = open("r4");
        commit(activity, "newpass9", "newpass9");

        AccountServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result is expected to hold the password as typed, "newpass9", plus code 0.
        assertEquals("newpass9", result.getStringExtra(ChangePassWordActivity.CHANGE_PWD_RESULT_PWD));
        assertEquals(0, result.getIntExtra(ChangePassWordActivity.CHANGE_PWD_RESULT_CODE, -1));
    }

    @Test
    public void emptyOrDifferentConfirmationIsRefusedBeforeAnyRequest() {
        ChangePassWordActivity activity = open("r4");

        // Checked in order: an empty confirmation, then "newpass8" against "newpass9". Each gets
        // its own toast, no path is recorded and the screen stays.
        commit(activity, "newpass9", "");
        assertEquals(mApp.getString(R.string.accountsdk_confim_pwd_is_null), ShadowToast.getTextOfLatestToast());
        commit(activity, "newpass9", "newpass8");
        assertEquals(mApp.getString(R.string.accountsdk_pwd_is_not_same), ShadowToast.getTextOfLatestToast());
        assertTrue(mServer.paths().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void expiredRequestClosesWithoutAResult() throws Exception {
        ChangePassWordActivity activity = open("stale");
        commit(activity, "newpass9", "newpass9");

        // Even on failure the screen is expected to finish, after showing the server's message,
        // with a cancelled result.
        AccountServer.await(activity::isFinishing);
        assertEquals("Expired", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
