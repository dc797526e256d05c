/*
 * Lets the user pick a country or a phone area code on a web page and hands the choice back to the
 * activity that launched it. The caller passes a type through startActivityForResult, and
 * onActivityCreate stores it in mChoseType. onCreateEnd and getLoadUrl both branch on that type to
 * choose the title, the page address and the name of the Java handler the page calls back through.
 * That handler parses the page's JSON into RegionModeH5, and on code 200 it sets RESULT_OK with
 * the chosen values and finishes.
 */
package com.evmerel.account.base.passport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.listener.UrlHelpers;
import com.evmerel.account.base.passport.bean.RegionModeH5;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.Utils;
import com.google.gson.Gson;
import com.vivo.bbkaccountlib.R;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;

/**
 * description：选择地区和手机区号
 */

public class ChoseRegionActivity extends BaseWebActivity {
    public static final String KEY_CHOSE_TYPE = "choseType";
    public static final int CHOSE_REGION_PHONE_CODE = 1;// 国别电话区号
    public static final int CHOSE_REGION_CODE = 2;// 国别
    public static final int H5_RESPONSE_SUCCESS_CODE = 200;

    private int mChoseType;

    Gson mGson;

    /**
     * The caller gets the result in its own onActivityResult under requestCode; choseType should
     * be CHOSE_REGION_PHONE_CODE or CHOSE_REGION_CODE.
     */
    public static void startActivityForResult(PermissionCheckActivity activity, int choseType, int requestCode) {
        Intent intent = new Intent(activity, ChoseRegionActivity.class);
        intent.putExtra(KEY_CHOSE_TYPE, choseType);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // When the extra is missing the default of 1 applies, so the phone-code picker is shown.
        mChoseType = getIntent().getIntExtra(KEY_CHOSE_TYPE, 1);
    }


    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        // Any type other than CHOSE_REGION_CODE gets the phone-code title, which matches the else
        // branch in getLoadUrl, but only types 1 and 2 register a handler below.
        if (mChoseType == CHOSE_REGION_CODE) {
            setTextRightToBack(R.string.accountsdk_chose_region_name);
        } else {
            setTextRightToBack(R.string.accountsdk_chose_region_phone);
        }
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();

        // The handlers below parse with this instance, so it is created before either one is
        // registered.
        mGson = new Gson();
        if (mChoseType == CHOSE_REGION_CODE) {
            addJavaHandler("selectCountry", new CallBack() {
                @Override
                public void onCallBack(String serverData, String callBackData) {
                    RegionModeH5 regionModeH5 = mGson.fromJson(serverData, RegionModeH5.class);
                    // A response with any other code leaves the page open and sets no result.
                    if (regionModeH5.getCode() == H5_RESPONSE_SUCCESS_CODE) {
                        Intent intent = new Intent();
                        intent.putExtra("regionCode", regionModeH5.getRegionCode());
                        intent.putExtra("regionName", regionModeH5.getRegionName());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        } else if (mChoseType == CHOSE_REGION_PHONE_CODE) {
            addJavaHandler("selectPhoneCode", new CallBack() {
                @Override
                public void onCallBack(String serverData, String callBackData) {
                    RegionModeH5 regionModeH5 = mGson.fromJson(serverData, RegionModeH5.class);
                    if (regionModeH5.getCode() == H5_RESPONSE_SUCCESS_CODE) {
                        Intent intent = new Intent();
                        // Gives the code a leading plus: " 86 " becomes "+86", "+852" stays as it
                        // is, and an empty value stays empty.
                        String phoneCode = regionModeH5.getRegionPhoneCode().trim();
                        if (!TextUtils.isEmpty(phoneCode) && !phoneCode.startsWith("+")) {
                            phoneCode = "+" + phoneCode;
                        }
                        intent.putExtra("regionPhoneCode", phoneCode);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }


    @Override
    public String getLoadUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", AccountSystemProperties.getInstance().getCountryCode());
        params.put("deviceType", "app");
        params.put("lang", Utils.getLanguage());
        params.put("verCode", "3.0.0.0");
        params.put("from", "com.evmerel.account");
        // Both pickers send the same query values; only the base address changes with mChoseType.
        params.put("backAndroid", String.valueOf(1));
        String url = "";
        if (mChoseType == CHOSE_REGION_CODE) {
            url = UrlHelpers.addParamsAndEncoded(RequestUrlConstants.ACCOUNT_CHOOSE_COUNTRY, params);
        } else {
            url = UrlHelpers.addParamsAndEncoded(RequestUrlConstants.ACCOUNT_CHOOSE_PHONE, params);
        }
        return url;
    }


    /**
     * 点击关闭按钮
     */
    @Override
    protected void onLeftButtonClick() {
        // Closing sets no result, so the caller receives the default cancelled result.
        finish();
    }
}
