/*
 * Drives the SMS sign-in screen through its views against a scripted account server. setUp
 * installs handlers for the two SMS endpoints, requestCode types a phone and asks for a code, and
 * signIn types the code and presses sign in. The p1 handler hands out a request number and records
 * the code that p2 later checks, so each test that signs in must request a code first. p2 answers
 * with a wrong-code error, a new-number reply carrying the request number, or a signed-in account
 * for KNOWN_PHONE, and each test checks the toast, next screen or stored account that follows.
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
import com.vivo.bbkaccountlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class LoginMsgVerifyActivityTest {

    /**
     * Only this number gets an account back from p2; any other phone with a correct code is
     * answered as a new number.
     */
    private static final String KNOWN_PHONE = "13800000000";

    private AccountServer mServer;
    private Application mApp;
    /** Code sent to each phone (its last six digits), keyed by the random number of its request. */
    private final Map<String, String> mSentCodes = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        mServer = AccountServer.get();
        mApp = RuntimeEnvironment.getApplication();
        BBKAccountManager.getInstance().init(mApp);
        // Clears any account left by an earlier test, so the openid and isLogin checks start from
        // signed out.
        BBKAccountManager.getInstance().removeAccount();
        mServer.answer("/usrprd/v5/smsLogin/p1", p -> {
            // The request number is built from the phone, so 13912345678 gives r-13912345678,
            // which the new-number test expects back as an extra.
            String randomNum = "r-" + p.get("phoneNum");
            // substring(5, 11) keeps characters 5 to 10, the last six of an eleven-digit number:
            // 13800000000 gives 000000 and 13912345678 gives 345678. A phone shorter than eleven
            // characters makes substring throw.
            mSentCodes.put(randomNum, p.get("phoneNum").substring(5, 11));
            return "{\"code\":0,\"msg\":\"Code sent\",\"data\":{\"randomNum\":\"" + randomNum + "\"}}";
        });
        mServer.answer("/usrprd/v5/smsLogin/p2", p -> {
            // An unknown request number gives null, which is answered the same as a wrong code.
            String code = mSentCodes.get(p.get("randomNum"));
            if (code == null || !code.equals(p.get("verifyCode"))) {
                return "{\"code\":10002,\"msg\":\"Wrong code\"}";
            }
            // The phone is checked only after the code, so a wrong code is reported as such even
            // for a new number.
            if (!KNOWN_PHONE.equals(p.get("phoneNum"))) {
                return "{\"code\":10109,\"msg\":\"new\",\"data\":{\"randomNum\":\"" + p.get("randomNum") + "\"}}";
            }
            return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"openid\":\"o2\",\"vivotoken\":\"t2\",\"phonenum\":\""
                    + KNOWN_PHONE + "\"}}";
        });
    }

    private static void requestCode(LoginMsgVerifyActivity activity, String phone) {
        ((CustomEditView) activity.findViewById(R.id.cet_login_account_input)).setText(phone);
        activity.findViewById(R.id.tv_get_verification_code).performClick();
    }

    private static void signIn(LoginMsgVerifyActivity activity, String code) {
        ((CustomEditView) activity.findViewById(R.id.cet_login_verify_input)).setText(code);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void signInWithSmsCodeStoresTheAccountAndCloses() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are filled in.
        LoginMsgVerifyActivity activity = Robolectric.buildActivity(LoginMsgVerifyActivity.class).setup().get();
        requestCode(activity, KNOWN_PHONE);
        // Sign-in needs the request number from p1, so the test waits for p1's message to show as
        // a toast before entering the code.
        AccountServer.await(() -> "Code sent".equals(ShadowToast.getTextOfLatestToast()));

        signIn(activity, "000000");
        // Finishing marks that sign-in completed; the stored openid is only checked after that.
        AccountServer.await(activity::isFinishing);
        assertEquals("o2", BBKAccountManager.getInstance().getOpenid());
    }

    @Test
    public void unknownNumberGoesOnToSetAPassword() throws Exception {
        LoginMsgVerifyActivity activity = Robolectric.buildActivity(LoginMsgVerifyActivity.class).setup().get();
        requestCode(activity, "13912345678");
        AccountServer.await(() -> "Code sent".equals(ShadowToast.getTextOfLatestToast()));

        signIn(activity, "345678");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        AccountServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPwdMsgRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r-13912345678", next.getStringExtra("randomNum"));
        assertEquals("13912345678", next.getStringExtra("account"));
        assertEquals("345678", next.getStringExtra("code"));
    }

    @Test
    public void badPhoneOrEmptyCodeIsRefusedBeforeAnyRequest() {
        LoginMsgVerifyActivity activity = Robolectric.buildActivity(LoginMsgVerifyActivity.class).setup().get();

        // An empty phone is refused with the phone hint toast before any p1 call.
        requestCode(activity, "");
        assertEquals(mApp.getString(R.string.accountsdk_msg_login_phone_hint), ShadowToast.getTextOfLatestToast());
        ((CustomEditView) activity.findViewById(R.id.cet_login_account_input)).setText(KNOWN_PHONE);
        signIn(activity, "");
        assertEquals(mApp.getString(R.string.accountsdk_register_account_verify_input),
                ShadowToast.getTextOfLatestToast());
        assertTrue(mServer.paths().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheServerMessageAndStays() throws Exception {
        LoginMsgVerifyActivity activity = Robolectric.buildActivity(LoginMsgVerifyActivity.class).setup().get();
        requestCode(activity, KNOWN_PHONE);
        AccountServer.await(() -> "Code sent".equals(ShadowToast.getTextOfLatestToast()));

        // 999999 differs from 000000, the code p1 recorded for KNOWN_PHONE, so p2 returns 10002
        // and its message must become the toast.
        signIn(activity, "999999");
        AccountServer.await(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(BBKAccountManager.getInstance().isLogin());
    }
}
