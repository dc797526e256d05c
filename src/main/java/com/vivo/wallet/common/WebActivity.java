/*
 * Opens a web page inside a PayWebActivity shell by collecting launch parameters into a string map
 * and handing it to a CommonWebActivity delegate. onCreate reads the page URL and tracking values
 * from intent extras. A data URI whose host matches replaces the URL. The delegate is then
 * created, started and registered with PayWebActivityManager. mWebUrl links the two methods: it is
 * set during creation and read later when a UserInfoTriggerEvent arrives on the main thread, to
 * decide whether to close the page.
 */
package com.vivo.wallet.common;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.event.UserInfoTriggerEvent;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.webjs.CommonWebActivity;
import com.vivo.wallet.common.webjs.PayWebActivity;
import com.vivo.wallet.common.webjs.utils.PayWebActivityManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/nfccommon/web_activity")
public class WebActivity extends PayWebActivity {
    public static final String TAG = "WebActivity";
    /**
     * Set from the "web_url" extra, then overwritten by the deep-link query parameter when one
     * applies; userInfoUpdateResult reads its "type" query parameter.
     */
    private String mWebUrl;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        this.setNeedToMainActivity(false);
        String webUrl = null;
        String msgId = "";
        String sceneType = "";
        String cupsNo = "";
        String protoId = "";
        String businessType = "";
        String title = "";
        // If reading extras throws, values read before the failure are kept, later ones stay at
        // their defaults, and businessType is reset to "".
        try {
            title = getIntent().getStringExtra("title");
            mWebUrl = getIntent().getStringExtra("web_url");
            msgId = getIntent().getStringExtra("com.vivo.health.ikey.msgid");
            sceneType = getIntent().getStringExtra("com.vivo.health.ikey.sceneType");
            cupsNo = getIntent().getStringExtra("com.vivo.health.ikey.cupsNo");
            protoId = getIntent().getStringExtra("KEY_PROCTOCOL_ID");
            businessType = getIntent().getStringExtra("KEY_BUSINESS_TYPE");
        } catch (Exception e) {
            WLog.e(TAG, e.getMessage());
            businessType = "";
        }

        Map<String, String> map = new HashMap<>();
        map.put("forcePortrait", "true");
        map.put("pageSize", "0");
        map.put("title", title);
        map.put("protocolId", protoId);
        map.put("KEY_BUSINESS_TYPE", businessType);
        // For a data URI with a matching host, the web_url query parameter always replaces the
        // extra; if that parameter is absent, mWebUrl becomes null.
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            if (uri.getHost().contains("com.vivo.wallet")) {
                WLog.d(TAG, "webview webUrl is " + getIntent().getData().toString());
                webUrl = uri.getQueryParameter("web_url");
                mWebUrl = webUrl;
            }
        } else {
            WLog.d(TAG, "webview webUrl is null");
        }
        map.put("title", title);
        // h5_link carries the final URL, so a deep-link value wins over the "web_url" extra.
        map.put("h5_link", mWebUrl);
        map.put("com.vivo.health.ikey.msgid", msgId);
        map.put("com.vivo.health.ikey.sceneType", sceneType);
        map.put("com.vivo.health.ikey.cupsNo", cupsNo);
        map.put("clientPkg", "com.vivo.wallet.common");
        map.put("j_type", String.valueOf(2));
        Logger.d(TAG,
                "onCreate: title = " + title + ", mWebUrl" + mWebUrl + ", msgId = " + msgId + ", sceneType = " + sceneType
                + ", cupsNo = " + cupsNo + ", protocoId = " + protoId + ", businessType = " + businessType);
        // The delegate is built only after the map is complete and after super.onCreate, then
        // registered under its own client package name.
        mFakeActivity = new CommonWebActivity(this, map);
        mFakeActivity.onCreate();
        PayWebActivityManager.getInstance().add(mFakeActivity.getClientPkgName(), this);
    }

    /**
     * Closes the page only when both conditions hold: for example, an OPEN_ACCOUNT event with
     * mWebUrl containing type=insurance finishes it, while any other source or type leaves it
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userInfoUpdateResult(UserInfoTriggerEvent eEvent) {
        WLog.d(TAG, "userInfoUpdateResult");
        if (eEvent == null) {
            return;
        }
        Uri uri;
        try {
            // A null mWebUrl makes Uri.parse throw; the error is logged and the handler returns.
            uri = Uri.parse(mWebUrl);
        } catch (Exception e) {
            WLog.e(TAG, e.getMessage());
            return;
        }
        if (uri == null) {
            return;
        }
        String type = uri.getQueryParameter("type");
        if (UserInfoTriggerEvent.Source.OPEN_ACCOUNT != eEvent.getSource() || !"insurance".equals(type)) {
            return;
        }
        this.finish();
    }

    @Override
    public boolean isWebActivity() {
        return true;
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }
}
