/*
 * Web screen that verifies identity with a simple password before a password change. Callers start
 * it through startActivityForResult with a random number and a page-from tag, which are read in
 * onActivityCreate and placed in the page URL. The page reports back through the "simplePwdVerify"
 * JavaScript handler. On success the activity opens ChangePassWordActivity and later relays that
 * screen's result to its own caller; other outcomes finish it.
 */
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.listener.UrlHelpers;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.JsonParser;
import com.evmerel.account.base.utils.Utils;
import com.vivo.bbkaccountlib.R;
import com.vivo.ic.webview.CallBack;
import com.vivo.utils.VALog;

import java.util.HashMap;

import org.json.JSONObject;

public class SimplePwdVerifyWebActivity extends BaseWebActivity {
    private static final String TAG = "SimplePwdVerifyWebActivity";
    private String mRandomNum = "";
    private String mPageFrom;

    private static final String PAGE_FROM = "page_from";
    private static final int REQUEST_CHANGE_PASSWORD = 1;


    /**
     * Use this rather than a bare Intent, so that both extras are set under the keys
     * getDataFromIntent reads.
     */
    public static void startActivityForResult(Activity activity, String randomNum, int requestCode, String pageFrom) {
        Intent i = new Intent(activity, SimplePwdVerifyWebActivity.class);
        i.putExtra("randomNum", randomNum);
        i.putExtra(PAGE_FROM, pageFrom);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        VALog.i(TAG, "onActivityCreate()  enter .............");
        super.onActivityCreate(savedInstanceState);
        getDataFromIntent();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        // Without an intent the defaults stay in place: mRandomNum empty and mPageFrom null.
        if (intent == null) {
            return;
        }
        mRandomNum = intent.getStringExtra("randomNum");
        mPageFrom = intent.getStringExtra(PAGE_FROM);
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        setTextRightToBack(R.string.accountsdk_verify_identify_num_label);
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();
        addJavaHandler("simplePwdVerify", new CallBack() {
            @Override
            public void onCallBack(String s, String s1) {
                VALog.d(TAG, "simplePwdVerify(), json:" + s);
                // An empty payload is ignored and leaves the screen open.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = JsonParser.getInt(jsonObject, "code");
                    String msg = JsonParser.getString(jsonObject, "msg");
                    // The random number comes from the nested data object and is handed to
                    // ChangePassWordActivity on success.
                    String randomNumData = JsonParser.getString(JsonParser.getJsonObject(jsonObject, "data"), "randomNum");
                    // Any server message is shown as a toast before the code is acted on, whatever
                    // the code is.
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(SimplePwdVerifyWebActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                    if (code == 0) {
                        // On success this screen stays open and waits in onActivityResult for the
                        // change-password result.
                        ChangePassWordActivity.startActivityForResult(SimplePwdVerifyWebActivity.this, randomNumData, REQUEST_CHANGE_PASSWORD,
                                "2");
                    } else if (code == 20002) {
                        // Code 20002 goes to the caller as the raw result code, so it can tell
                        // this case apart from a plain cancel.
                        setResult(20002);
                        finish();
                    } else {
                        // Any other code finishes with the default result, RESULT_CANCELED.
                        finish();
                    }
                } catch (Exception e) {
                    // A parse error is only printed, and the screen stays open.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getLoadUrl() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("country", AccountSystemProperties.getInstance().getCountryCode());
        params.put("deviceType", "app");
        params.put("lang", Utils.getLanguage());
        params.put("verCode", "3.0.0.0");
        params.put("from", "com.evmerel.account");
        params.put(PAGE_FROM, mPageFrom);
        params.put("randomNum", mRandomNum);
        params.put("authRandomNum", null);
        // The page route is appended to the user-system domain, and UrlHelpers adds and encodes
        // the parameters.
        String url = UrlHelpers.addParamsAndEncoded(RequestUrlConstants.USRSYS_DOMAIN + "/#/simplePasswordWay", params);
        VALog.d(TAG, "getLoadUrl() , url=" + url);
        return url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the change-password request is handled. RESULT_OK passes its data back unchanged,
        // anything else becomes RESULT_CANCELED with no data, and this screen finishes either way.
        if (REQUEST_CHANGE_PASSWORD == requestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                setResult(RESULT_CANCELED, null);
                finish();
            }
        }
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }
}
