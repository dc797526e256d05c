/*
 * Shows the registration user agreement in a web view, titled with the agreement string. The
 * optional region code comes from an intent extra and is appended, with the current language, to
 * the agreement URL built in getLoadUrl.
 */
package com.evmerel.account.base.passport.activity;

import android.net.Uri;
import android.os.Bundle;

import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.utils.Utils;
import com.vivo.bbkaccountlib.R;

/**
 * 注册协议
 */
public class UserAgreementActivity extends BaseWebActivity {

    /**
     * The same key names both the intent extra and the URL query parameter, so callers must put
     * the region code under this constant.
     */
    public static final String KEY_REGION_CODE = "regionCode";

    private String mRegionCode;



    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Null when the caller omits the extra; getLoadUrl then leaves out the region parameter.
        mRegionCode = getIntent().getStringExtra(KEY_REGION_CODE);
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        setMiddleText(R.string.accountsdk_account_agreement_title);
    }

    @Override
    public String getLoadUrl() {
        // The region code, when known, and the current language are added to the agreement URL as query
        // parameters.
        Uri uri = Uri.parse(RequestUrlConstants.ACCOUNT_USER_AGREEMENT);
        Uri.Builder builder = uri.buildUpon();
        if (mRegionCode != null) {
            builder.appendQueryParameter(KEY_REGION_CODE, mRegionCode);
        }
        builder.appendQueryParameter("locale", Utils.getLanguage());
        return builder.build().toString();
    }

}
