/*
 * Opens each web-based passport screen, checks the page address it loads from the account server,
 * and then acts as the page by feeding bridge addresses to the screen's WebViewClient. pageCalls
 * builds such an address from a handler name and URL-encoded JSON and requires the client to claim
 * it, so an address the screen does not intercept fails the test. Each test then checks what the
 * screen does with the data: finishing with a result, starting another screen, or staying open.
 */
package com.evmerel.account.base.passport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.evmerel.account.base.AccountServer;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.utils.Device;
import com.vivo.bbkaccountlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web screens of the passport: each loads its page from the account server and acts on what
 * the page sends through the bridge (vivobridge://handler?data=...).
 */
@RunWith(RobolectricTestRunner.class)
public class PassportWebActivitiesTest {

    private AccountServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = AccountServer.get();
        mApp = RuntimeEnvironment.getApplication();
        BBKAccountManager.getInstance().init(mApp);
    }

    /**
     * The web view is taken as the first child of the webview_layout container, so a layout that
     * puts another view first breaks every test here.
     */
    private static WebView webView(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.webview_layout)).getChildAt(0);
    }

    /** The page calls the Java handler with data, as a bridge address. */
    private static void pageCalls(Activity activity, String handler, String data) {
        WebView webView = webView(activity);
        // Uri.encode escapes the JSON's quotes and braces so it stays a single query value; the
        // callback name is fixed as cb.
        String url = "vivobridge://" + handler + "?data=" + Uri.encode(data) + "&callback=cb";
        // true from shouldOverrideUrlLoading means the screen handled the address itself instead
        // of letting the web view load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
    }

    @Test
    public void registrationHandsBackTheAccountTheServerSetInCookies() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String page = shadowOf(webView(activity)).getLastLoadedUrl();
        // The address is passed as the message so a failed prefix check shows what was actually
        // loaded.
        assertTrue(page, page.startsWith(mServer.baseUrl() + "/#/register?"));
        // The screen sets a cookie with the vvc_model key for the page address before loading it.
        assertTrue(CookieManager.getInstance().getCookie(page).contains("vvc_model="));

        // Cookies are set on the domain chosen by Device.isOverSea(), the same choice the screen
        // must make when it reads them back.
        String domain = Device.isOverSea() ? ".vivo.com" : ".vivo.com.cn";
        CookieManager.getInstance().setCookie(domain, "vivo_account_cookie_iqoo_openid=o6");
        CookieManager.getInstance().setCookie(domain, "vivo_account_cookie_iqoo_vivotoken=t6");
        // The page reports only code 0; the openid and token the result must carry come from the
        // cookies set just above.
        pageCalls(activity, "accountRegister", "{\"code\":0}");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("o6", shadowOf(activity).getResultIntent().getStringExtra("openid"));
        assertEquals("t6", shadowOf(activity).getResultIntent().getStringExtra("vivotoken"));
    }

    @Test
    public void registrationKeepsATokenWithPadding() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String domain = Device.isOverSea() ? ".vivo.com" : ".vivo.com.cn";
        CookieManager.getInstance().setCookie(domain, "vivo_account_cookie_iqoo_openid=o7");
        // The token dDc= ends in an equals sign, so the expected value shows the screen keeps
        // everything after the first equals sign of the cookie.
        CookieManager.getInstance().setCookie(domain, "vivo_account_cookie_iqoo_vivotoken=dDc=");
        pageCalls(activity, "accountRegister", "{\"code\":0}");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("dDc=", shadowOf(activity).getResultIntent().getStringExtra("vivotoken"));
    }

    @Test
    public void pickedCountryCodeComesBackWithAPlus() {
        Intent intent = new Intent(mApp, ChoseRegionActivity.class)
                .putExtra(ChoseRegionActivity.KEY_CHOSE_TYPE, ChoseRegionActivity.CHOSE_REGION_PHONE_CODE);
        ChoseRegionActivity activity = Robolectric.buildActivity(ChoseRegionActivity.class, intent).setup().get();
        assertTrue(shadowOf(webView(activity)).getLastLoadedUrl().startsWith(mServer.baseUrl() + "/#/chooseCountryPhoneCode?"));

        // Code 201 leaves the screen open; only code 200 below finishes it.
        pageCalls(activity, "selectPhoneCode", "{\"code\":201,\"regionPhoneCode\":\"33\"}");
        assertEquals(false, activity.isFinishing());
        pageCalls(activity, "selectPhoneCode", "{\"code\":200,\"regionPhoneCode\":\"44\"}");
        assertTrue(activity.isFinishing());
        // The page sends 44 and the screen adds the plus sign, giving +44.
        assertEquals("+44", shadowOf(activity).getResultIntent().getStringExtra("regionPhoneCode"));
    }

    @Test
    public void passwordFoundOnThePageReportsSuccess() {
        Intent intent = new Intent(mApp, FindPasswordActivity.class).putExtra("pageFrom", FindPasswordActivity.FROM_LOGIN);
        FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
        String page = shadowOf(webView(activity)).getLastLoadedUrl();
        // The pageFrom extra reaches the page address as page_from=1.
        assertTrue(page, page.startsWith(mServer.baseUrl() + "/#/retrievePassword?") && page.contains("page_from=1"));

        // A retrieve operation with res true makes the screen set RESULT_OK.
        pageCalls(activity, "operationBeforeFinish", "{\"type\":\"retrieve\",\"res\":true}");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void simplePasswordCheckOpensChangePasswordOrReturnsItsCode() {
        Intent intent = new Intent(mApp, SimplePwdVerifyWebActivity.class).putExtra("randomNum", "s1");
        SimplePwdVerifyWebActivity activity = Robolectric.buildActivity(SimplePwdVerifyWebActivity.class, intent).setup().get();
        assertTrue(shadowOf(webView(activity)).getLastLoadedUrl().contains("randomNum=s1"));

        // Code 0 starts the change-password screen with the data's randomNum, s2, in place of the
        // s1 this screen was opened with.
        pageCalls(activity, "simplePwdVerify", "{\"code\":0,\"msg\":\"\",\"data\":{\"randomNum\":\"s2\"}}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePassWordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s2", next.getStringExtra("randomNum"));

        // A nonzero code such as 20002 finishes the screen with that code as its result code.
        pageCalls(activity, "simplePwdVerify", "{\"code\":20002,\"msg\":\"Signed out\"}");
        assertTrue(activity.isFinishing());
        assertEquals(20002, shadowOf(activity).getResultCode());
    }

    @Test
    public void agreementPageIsAskedForTheRegionAndLanguage() {
        Intent intent = new Intent(mApp, UserAgreementActivity.class).putExtra(UserAgreementActivity.KEY_REGION_CODE, "CN");
        UserAgreementActivity activity = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();

        // Parsed as a Uri so the path and each query value are checked separately; locale must
        // match Utils.getLanguage() of the running device.
        Uri page = Uri.parse(shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals("/usrprd/v5/pro/regpro", page.getPath());
        assertEquals("CN", page.getQueryParameter("regionCode"));
        assertEquals(com.evmerel.account.base.utils.Utils.getLanguage(), page.getQueryParameter("locale"));
    }
}
