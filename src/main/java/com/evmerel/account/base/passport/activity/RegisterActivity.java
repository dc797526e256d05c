/*
 * Web-based registration screen: it loads the registration page with the country, the language and
 * fixed app parameters, and exposes an "accountRegister" JavaScript handler to it. When the page
 * reports success, the activity reads the openid and token cookies set for the account domain and
 * returns them to its caller as RESULT_OK extras; any other outcome just finishes it.
 */
package com.evmerel.account.base.passport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.listener.UrlHelpers;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.Device;
import com.evmerel.account.base.utils.JsonParser;
import com.evmerel.account.base.utils.Utils;
import com.vivo.bbkaccountlib.R;
import com.vivo.ic.webview.CallBack;
import com.vivo.utils.VALog;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterActivity extends BaseWebActivity {
    private static final String TAG = "RegisterActivity";


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        VALog.i(TAG, "onActivityCreate");
        setContentView(R.layout.accountsdk_account_register_activity);
        init();

    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        setTextRightToBack(R.string.accountsdk_register_title);
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();
        // The page calls this handler by name; the data string is JSON and is passed straight to
        // doAccountRegister.
        addJavaHandler("accountRegister", new CallBack() {

            @Override
            public void onCallBack(String data, String info) {
                doAccountRegister(data);
            }
        });
    }

    @Override
    public String getLoadUrl() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("country", AccountSystemProperties.getInstance().getCountryCode());
        params.put("pageType", "app");
        params.put("deviceType", "app");
        params.put("lang", Utils.getLanguage());
        params.put("from", "com.evmerel.account");
        // UrlHelpers adds and encodes the parameters onto the fixed registration page URL.
        String url = UrlHelpers.addParamsAndEncoded(RequestUrlConstants.ACCOUNT_REGISTER_H5_URL, params);
        VALog.i(TAG, "URL is " + url);
        return url;
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }

    private void doAccountRegister(String data) {
        VALog.i(TAG, "-----doAccountRegister()-----");
        VALog.i(TAG, data);
        try {
            JSONObject json = new JSONObject(data);
            int code = JsonParser.getInt(json, "code");
            // Only code 0 counts as success; any other code falls through to the final finish with
            // no result set, so the caller gets RESULT_CANCELED.
            if (code == 0) {
                VALog.i(TAG, "Cookie present:" + (CookieManager.getInstance().getCookie(".vivo.com.cn") != null));
                String baseUrl = ".vivo.com.cn";
                // Device.isOverSea() picks the cookie domain: the overseas domain when it returns
                // true, the default domain otherwise.
                if (Device.isOverSea()) {
                    baseUrl = ".vivo.com";
                }
                String cookie = CookieManager.getInstance().getCookie(baseUrl);
                // Cookies are "name=value" pairs separated by "; ". Each pair is split at its
                // first "=" only, so a value may itself contain "=".
                String[] temp = cookie.split("; ");
                String openid = "";
                String vivotoken = "";
                for (String s : temp) {
                    String[] temp1 = s.split("=", 2);
                    // Entries without "=" split into one part and are skipped. Only the two
                    // account cookie names are kept, and a later duplicate overwrites an earlier
                    // one.
                    if (temp1.length == 2) {
                        if ("vivo_account_cookie_iqoo_openid".equals(temp1[0])) {
                            openid = temp1[1];
                        } else if ("vivo_account_cookie_iqoo_vivotoken".equals(temp1[0])) {
                            vivotoken = temp1[1];

                        }
                    }
                }

                // Both values are required; if either is empty the activity finishes without a
                // result.
                if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(vivotoken)) {
                    finish();
                    return;
                }
                Intent resIntent = new Intent();
                resIntent.putExtra("openid", openid);
                resIntent.putExtra("vivotoken", vivotoken);
                setResult(RESULT_OK, resIntent);
                finish();
            }
        } catch (Exception e) {
            // Malformed JSON and any other exception in the block are logged, and the activity
            // still finishes below.
            VALog.e(TAG, "", e);
        }
        // Reached on every path that did not return early, so the screen closes once the handler
        // fires.
        finish();
    }
}
