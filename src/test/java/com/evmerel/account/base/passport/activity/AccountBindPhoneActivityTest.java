/*
 * Drives the phone-binding screen through its widgets: the number and code fields are filled, the
 * get-code and commit buttons clicked, and AccountServer's handlers decide the outcome. sendCode
 * accepts only area code 86 and returns a randomNum built from the account. verifyCode accepts
 * only that randomNum with code 135790 and returns the bound account. The tests cover a forced
 * bind that returns the account, an optional bind that updates the signed-in phone, and local
 * input checks.
 */
package com.evmerel.account.base.passport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.base.AccountManagerProxy;
import com.evmerel.account.base.AccountServer;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.data.AccountPassportOperator;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.vivo.bbkaccountlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountBindPhoneActivityTest {

    private AccountServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = AccountServer.get();
        mApp = RuntimeEnvironment.getApplication();
        BBKAccountManager.getInstance().init(mApp);
        BBKAccountManager.getInstance().removeAccount();
        // The randomNum echoes the number, so typing 13700000000 yields "b-13700000000", the only
        // value verifyCode accepts. This ties the verify step to the number used in the send step.
        mServer.answer("/usrprd/v5/security/bind/sendCode", p -> "86".equals(p.get("areaCode"))
                ? "{\"code\":0,\"msg\":\"Code sent\",\"data\":{\"randomNum\":\"b-" + p.get("account") + "\"}}"
                : "{\"code\":10004,\"msg\":\"Region not served\"}");
        mServer.answer("/usrprd/v5/security/bind/verifyCode", p -> "b-13700000000".equals(p.get("randomNum"))
                && "135790".equals(p.get("verifyCode"))
                ? "{\"code\":0,\"msg\":\"Bound\",\"data\":{\"openid\":\"o3\",\"vivotoken\":\"t3\","
                        + "\"account\":\"13700000000\",\"encryptAccount\":\"137****0000\"}}"
                : "{\"code\":10005,\"msg\":\"Wrong code\"}");
    }

    /**
     * Every screen starts from randomNum "r3" and openid "o3"; force goes in as the "forcebind"
     * extra.
     */
    private AccountBindPhoneActivity open(boolean force) {
        Intent intent = new Intent(mApp, AccountBindPhoneActivity.class)
                .putExtra("randomNum", "r3").putExtra("openid", "o3").putExtra("forcebind", force);
        return Robolectric.buildActivity(AccountBindPhoneActivity.class, intent).setup().get();
    }

    /**
     * The code is typed only after the "Code sent" toast, so the commit click runs once the send
     * reply has been handled. Verify is then expected to use the randomNum from that reply.
     */
    private static void bind(AccountBindPhoneActivity activity, String code) throws Exception {
        ((CustomEditView) activity.findViewById(R.id.bind_phone_number_input)).setText("13700000000");
        activity.findViewById(R.id.bind_get_verify_code_btn).performClick();
        AccountServer.await(() -> "Code sent".equals(ShadowToast.getTextOfLatestToast()));
        ((CustomEditView) activity.findViewById(R.id.bind_verify_code_input)).setText(code);
        activity.findViewById(R.id.bind_commit_verify_code_btn).performClick();
    }

    @Test
    public void forcedBindHandsTheBoundAccountBack() throws Exception {
        AccountBindPhoneActivity activity = open(true);
        bind(activity, "135790");

        // On success the result intent is expected to carry code 0 and an AccountInfoEx whose
        // openid is "o3".
        AccountServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(0, result.getIntExtra(AccountBindPhoneActivity.PARAM_RESULT_CODE, -1));
        assertEquals("o3", ((AccountInfoEx) result.getSerializableExtra(AccountBindPhoneActivity.PARAM_BIND_RESULT)).getOpenid());
    }

    @Test
    public void optionalBindStoresTheNewNumberOnTheSignedInAccount() throws Exception {
        // Signs in first so there is a stored account for the optional bind to update.
        new AccountPassportOperator(mApp).addAccounts("o3", "t3", new Bundle());
        AccountBindPhoneActivity activity = open(false);
        bind(activity, "135790");

        AccountServer.await(activity::isFinishing);
        // The plain getter is expected to return the full number, and the true variant the masked
        // encryptAccount from the reply.
        assertEquals("13700000000", AccountManagerProxy.getInstance().getPhonenum());
        assertEquals("137****0000", AccountManagerProxy.getInstance().getPhonenum(true));
    }

    @Test
    public void emptyOrMalformedCodeIsRefusedAndAWrongOneKeepsTheScreen() throws Exception {
        AccountBindPhoneActivity activity = open(true);
        ((CustomEditView) activity.findViewById(R.id.bind_phone_number_input)).setText("13700000000");
        // With the number typed but no code, the empty-code toast appears; "12ab" gets the format
        // toast. The empty paths list shows neither check reached the server.
        activity.findViewById(R.id.bind_commit_verify_code_btn).performClick();
        assertEquals(mApp.getString(R.string.accountsdk_account_vsb_verify_code_empty_toast),
                ShadowToast.getTextOfLatestToast());
        ((CustomEditView) activity.findViewById(R.id.bind_verify_code_input)).setText("12ab");
        activity.findViewById(R.id.bind_commit_verify_code_btn).performClick();
        assertEquals(mApp.getString(R.string.accountsdk_account_vsb_verify_code_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(mServer.paths().isEmpty());

        // The send step succeeds again, but verify answers 10005, and the screen must stay open.
        bind(activity, "000000");
        AccountServer.await(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
