/*
 * Tests the two-step identity check. sendCode trades the starting randomNum "v1" with code type
 * 106 for "v2". verifyCode then accepts only "v2" with code 112233 and replies with code 10232
 * rather than 0. The tests check the masked account in the tip, the success result, a non-JSON
 * reply and an empty code refused locally.
 */
package com.evmerel.account.base.passport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evmerel.account.base.AccountServer;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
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
public class IdentifyVerifyActivityTest {

    private AccountServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = AccountServer.get();
        mApp = RuntimeEnvironment.getApplication();
        BBKAccountManager.getInstance().init(mApp);
        // Any other randomNum or code type gets "Expired".
        mServer.answer("/usrprd/v5/security/sendCode", p -> "v1".equals(p.get("randomNum")) && "106".equals(p.get("codeType"))
                ? "{\"code\":0,\"msg\":\"Code sent\",\"data\":{\"randomNum\":\"v2\"}}"
                : "{\"code\":10104,\"msg\":\"Expired\"}");
        // Success here uses code 10232 with the account data; a wrong pair gets 10006.
        mServer.answer("/usrprd/v5/security/verifyCode", p -> "v2".equals(p.get("randomNum")) && "112233".equals(p.get("verifyCode"))
                ? "{\"code\":10232,\"msg\":\"Verified\",\"data\":{\"openid\":\"o5\",\"vivotoken\":\"t5\"}}"
                : "{\"code\":10006,\"msg\":\"Wrong code\"}");
    }

    /**
     * The account extra is already masked, and PARAM_PHONE_OR_EMAIL is true.
     */
    private IdentifyVerifyActivity open() {
        Intent intent = new Intent(mApp, IdentifyVerifyActivity.class).putExtra("account", "138****0000")
                .putExtra("randomNum", "v1").putExtra(IdentifyVerifyActivity.PARAM_CODE_TYPE, "106")
                .putExtra(IdentifyVerifyActivity.PARAM_PHONE_OR_EMAIL, true);
        return Robolectric.buildActivity(IdentifyVerifyActivity.class, intent).setup().get();
    }

    @Test
    public void verifiedIdentityHandsTheAccountBackWithTheServerCode() throws Exception {
        IdentifyVerifyActivity activity = open();
        // The tip is expected to be the label string formatted with the masked account.
        assertEquals(mApp.getString(R.string.accountsdk_verify_identify_num_label_tip, "138****0000"),
                ((TextView) activity.findViewById(R.id.verify_identify_tip)).getText().toString());
        activity.findViewById(R.id.get_verify_code).performClick();
        // Waiting for "Code sent" lets the screen take "v2" before commit. If verify still sent
        // "v1", it would get "Wrong code".
        AccountServer.await(() -> "Code sent".equals(ShadowToast.getTextOfLatestToast()));
        ((CustomEditView) activity.findViewById(R.id.phone_num_verify_input)).setText("112233");
        activity.findViewById(R.id.commit_verify_btn).performClick();

        AccountServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The server's 10232 is expected to pass through unchanged as the result code.
        assertEquals(10232, result.getIntExtra(IdentifyVerifyActivity.PARAM_RESULT_CODE, -1));
        assertEquals("o5", ((AccountInfoEx) result.getSerializableExtra(IdentifyVerifyActivity.PARAM_VERIFY_RESULT)).getOpenid());
    }

    @Test
    public void codeReplyThatIsNotJsonShowsTheNetworkError() throws Exception {
        // answer replaces the map entry, so this handler overrides the one from setUp. The reply
        // still arrives as a gzip 200, but it is not JSON.
        mServer.answer("/usrprd/v5/security/sendCode", p -> "Service busy");
        IdentifyVerifyActivity activity = open();
        activity.findViewById(R.id.get_verify_code).performClick();

        String tip = mApp.getString(R.string.accountsdk_account_vsb_network_error_tips);
        AccountServer.await(() -> tip.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyCodeIsRefusedBeforeAnyRequest() {
        IdentifyVerifyActivity activity = open();
        // Clicking commit with no code shows the input toast, and no path is recorded.
        activity.findViewById(R.id.commit_verify_btn).performClick();

        assertEquals(mApp.getString(R.string.accountsdk_register_account_verify_input), ShadowToast.getTextOfLatestToast());
        assertTrue(mServer.paths().isEmpty());
    }
}
