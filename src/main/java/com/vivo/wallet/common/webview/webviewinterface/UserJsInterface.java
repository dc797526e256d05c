/*
 * Bridges account and user-info requests between page script and the system account layer.
 * registerHandler binds five named handlers. Two of them read account info, and one posts a
 * risk-grade change on the EventBus. The other two store the page's callback name in the activity
 * under "updateUserInfo" or "login", so that a later native event can answer it. Account info is
 * sent as one-line Base64 of a small JSON object, after packageUrlWithCookie runs for the current
 * page URL. Login runs in order: register an account-change listener, start login, store the
 * callback; notifyAccountChanged then answers "login" and unregisters the listener.
 */
package com.vivo.wallet.common.webview.webviewinterface;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.wallet.common.event.UserInfoTriggerEvent;
import com.vivo.wallet.common.model.UserInfoData;
import com.vivo.wallet.common.service.UserInfoService;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.webjs.systemaccount.SystemAccountCookieHelpers;
import com.vivo.wallet.common.webjs.systemaccount.SystemAccountInfo;
import com.vivo.wallet.common.webjs.systemaccount.SystemAccountManager;
import com.vivo.wallet.common.webview.activity.UiBaseWebActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserJsInterface extends BaseInterface {
    private static final String TAG = "UserJsInterface";
    /**
     * This is the same object as the context passed to super, kept with its UiBaseWebActivity type
     * for the callback map methods addCallJsMap and excuteCallJs.
     */
    private UiBaseWebActivity mUiBaseWebActivity;

    public UserJsInterface(final UiBaseWebActivity context, CommonWebView webView) {
        super(context, webView);
        mUiBaseWebActivity = context;
    }

    @Override
    protected void registerHandler() {
        if (mWebView == null) {
            return;
        }

        //获取个人登录信息，通过 callJs 返回
        mWebView.addJavaHandler("getAccountInfo", new CallBack() {
            public void onCallBack(String data, String callBack) {
                // true selects the older reply path, callJs with the raw callback name;
                // getAccountInfoNew passes false to use excuteJsCallBack instead.
                getAccountInfo(callBack, true);
            }
        });

        /**
         * 获取个人登录信息，通过 JS 回调结果返回
         */
        mWebView.addJavaHandler("getAccountInfoNew", new CallBack() {
            public void onCallBack(String data, String callBack) {
                getAccountInfo(callBack, false);
            }
        });

        // 更新账户风险等级
        mWebView.addJavaHandler("updateRiskGrade", new CallBack() {
            public void onCallBack(String data, String callBack) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "updateRiskGradedata null");
                    return;
                }

                try {
                    JSONObject jsonObj = new JSONObject(data);

                    // A missing riskGrade becomes an empty string through optString and is still
                    // posted.
                    String riskGrade = jsonObj.optString("riskGrade");
                    UserInfoTriggerEvent event = new UserInfoTriggerEvent(UserInfoTriggerEvent.Source.UPDATE_RISK_GRADE);
                    event.setRiskGrade(riskGrade);
                    EventBus.getDefault().post(event);
                } catch (JSONException e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        // 更新个人信息
        mWebView.addJavaHandler("updateUserInfo", new CallBack() {
            public void onCallBack(String data, String callBack) {
                if (mUiBaseWebActivity != null) {
                    // Only records the callback; the reply is sent later by userInfoUpdateCallback
                    // under the same key.
                    mUiBaseWebActivity.addCallJsMap("updateUserInfo", callBack);
                }
            }
        });

        // 启动系统登录流程
        mWebView.addJavaHandler("login", new CallBack() {
            public void onCallBack(String data, String callBack) {
                String fromDetail = null;
                // Unparseable data leaves fromDetail null, and login still runs with the default
                // source.
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    fromDetail = jsonObj.optString("fromDetail");
                } catch (JSONException e) {
                    WLog.e(TAG, e.getMessage());
                }
                login(callBack, fromDetail);
            }
        });
    }

    private void getAccountInfo(final String callback, final boolean isOld) {
        if (mWebView == null) {
            WLog.e(TAG, "mWebView null");
            return;
        }

        // The reply is sent only from onUpdated, so the page gets no answer unless the manager
        // invokes this listener.
        SystemAccountManager.getInstance(mContext)
                .updateAccountInfo(mContext, new SystemAccountManager.OnInfoUpdateListener() {
                    @Override
                    public void onUpdated(SystemAccountInfo info) {
                        final String accountJson = getAccountJsonBase64(info);
                        SystemAccountCookieHelpers
                                .packageUrlWithCookie(mContext, mWebView.getUrl(), "com.vivo.wallet.common");
                        if (isOld) {
                            mWebView.callJs(callback, null, accountJson);
                        } else {
                            excuteJsCallBack(callback, true, accountJson);
                        }
                    }
                });
    }

    /**
     * 启动系统登录，账户变化后回调 JS
     *
     * @param callback JS 回调名
     * @param fromDetail 登录来源，为空时使用 wallet_recharge
     */
    public void login(final String callback, String fromDetail) {
        final SystemAccountManager mgr = SystemAccountManager.getInstance(mContext);
        // The listener ignores the logined flag: notifyAccountChanged reports result true whether
        // the account logged in or out.
        mgr.registerAccountChangeListener(new SystemAccountManager.OnAccountChangeListener() {
            @Override
            public void onAccountChange(boolean logined) {
                notifyAccountChanged();
            }
        });

        // For example, {"fromDetail":""} or a missing field gives "wallet_recharge".
        if (TextUtils.isEmpty(fromDetail)) {
            fromDetail = "wallet_recharge";
        }
        mgr.login(mContext, fromDetail);
        if (mUiBaseWebActivity != null) {
            mUiBaseWebActivity.addCallJsMap("login", callback);
        }
    }

    /**
     * 等待账户回调后执行
     */
    public void notifyAccountChanged() {
        if (mWebView == null) {
            return;
        }

        SystemAccountCookieHelpers.packageUrlWithCookie(mContext, mWebView.getUrl(), "com.vivo.wallet.common");
        SystemAccountManager mgr = SystemAccountManager.getInstance(mContext);
        String accountJson = getAccountJsonBase64(mgr.getAccountInfo());

        if (mUiBaseWebActivity != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("result", true);
                json.put("data", accountJson);
                mUiBaseWebActivity.excuteCallJs("login", json.toString());
            } catch (Exception e) {
                WLog.e(TAG, e.getMessage());
            }
        }

        // Undoes the registration made in login once the page has been answered.
        mgr.unregisterAccountChangeListener();
    }

    private String getAccountJsonBase64(SystemAccountInfo info) {
        boolean isLogin = SystemAccountManager.getInstance(mContext).isLogin();
        JSONObject tmpJsonObj = new JSONObject();
        try {
            tmpJsonObj.put("isLogin", isLogin);
            // With no info the object holds only isLogin, e.g. {"isLogin":false}; isLogin comes
            // from the manager, not from info.
            if (info != null) {
                tmpJsonObj.put("accountInfo", info.toJsonObject());
            }
        } catch (JSONException e) {
            WLog.w(TAG, "get account info err." + e);
        }
        // Base64.DEFAULT breaks its output into lines with "\n", including a trailing one, and the
        // replaceAll removes them so the result passes as one JS string argument. For example,
        // {"isLogin":false} encodes to a line ending in "\n", which is stripped.
        String base64Str = Base64.encodeToString(tmpJsonObj.toString().getBytes(), Base64.DEFAULT);
        base64Str = base64Str.replaceAll("\n", "");
        return base64Str;
    }

    public void userInfoUpdateCallback(final String updateType) {
        // The service is looked up through ARouter by path on each call; if it or its data is
        // missing, riskGrade is sent as null.
        UserInfoService service = (UserInfoService)ARouter.getInstance().build("/personcenter/userinformation_service")
                .navigation();
        UserInfoData infoData = null;
        if (service != null) {
            infoData = service.getUserInforData();
        }

        String riskGrade = null;
        if (infoData != null) {
            riskGrade = infoData.getmRiskAppraisal();
        }
        Map<String, Object> result = new HashMap<>();
        result.put("updateType", updateType);
        result.put("riskGrade", riskGrade);

        if (mUiBaseWebActivity != null) {
            // Answers the callback stored by the updateUserInfo handler, with a result map holding
            // updateType and riskGrade.
            mUiBaseWebActivity.excuteCallJs("updateUserInfo", true, null, result);
        }
    }
}
