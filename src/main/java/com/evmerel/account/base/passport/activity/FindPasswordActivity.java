/*
 * Shows the password-recovery web page and reports a successful recovery back as RESULT_OK. During
 * onActivityCreate the caller's pageFrom value is kept in mPageFrom, and getLoadUrl sends it as
 * the page_from query value. The page's data reaches operationBeforeFinishByH5, which sets
 * RESULT_OK only when the "res" flag is true. The close button sets RESULT_CANCELED.
 */
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.listener.UrlHelpers;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.JsonParser;
import com.evmerel.account.base.utils.Utils;
import com.vivo.bbkaccountlib.R;
import com.vivo.utils.VALog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 找回密码的webview页面
 */

public class FindPasswordActivity extends BaseWebActivity {
    private static final String TAG = "FindPwdWebActivity";
    private static final String FROM_OTHER = "0";// 从其他页面进入此页面
    public static final String FROM_LOGIN = "1";// 从帐号登录页面
    public static final String FROM_PWD_DIALOG = "2";// 从在账号被锁弹窗页面
    private String mPageFrom = FROM_OTHER; //页面来源

    /**
     * 传递参数 pageFrom，表示页面来源
     */
    public static void jumpToFindPwdWebActivity(Activity activity, String pageFrom) {
        Intent intent = new Intent(activity, FindPasswordActivity.class);
        intent.putExtra("pageFrom", pageFrom);
        activity.startActivity(intent);
    }


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // When the "findphone" extra is true, the window is flagged so it can show over the lock
        // screen.
        if (getIntent().getBooleanExtra("findphone", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // Overwrites the FROM_OTHER default with whatever the caller passed, keeping the default
        // when "pageFrom" is absent.
        String pageFrom = getIntent().getStringExtra("pageFrom");
        if (pageFrom != null) {
            mPageFrom = pageFrom;
        }

    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        setTextRightToBack(R.string.accountsdk_account_findpassword);
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();

    }


    @Override
    public String getLoadUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", AccountSystemProperties.getInstance().getCountryCode());
        params.put("deviceType", "app");
        params.put("lang", Utils.getLanguage());
        params.put("verCode", "3.0.0.0");
        params.put("from", "com.evmerel.account");
        // Sends "0", "1" or "2" so the page knows the entry point, or any other string the caller
        // passed.
        params.put("page_from", mPageFrom);
        // The route sits in the URL fragment after "#", and UrlHelpers adds the query values to
        // this full string.
        String url = RequestUrlConstants.USRSYS_DOMAIN + "/#/retrievePassword";
        url = UrlHelpers.addParamsAndEncoded(url, params);
        VALog.d(TAG, "getLoadUrl() , url=" + url);
        return url;
    }


    /**
     * 点击关闭按钮
     */
    @Override
    protected void onLeftButtonClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void operationBeforeFinishByH5(String serverData, String callBackData) {
        super.operationBeforeFinishByH5(serverData, callBackData);
        VALog.i(TAG, "------------operationBeforeFinishByH5()---------------");
        // Data that fails to parse is logged and leaves the result unchanged.
        try {
            JSONObject json = new JSONObject(serverData);
            String resType = JsonParser.getString(json, "type");
            boolean result = JsonParser.getBoolean(json, "res");
            VALog.i(TAG, "type=" + resType + ",result=" + result);
            // A false "res" sets nothing here, so the result stays whatever was set before.
            if (result) {
                setResult(RESULT_OK);
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }


}
