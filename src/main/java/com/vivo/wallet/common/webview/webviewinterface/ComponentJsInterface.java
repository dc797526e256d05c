/*
 * Registers the handlers through which an H5 page opens native screens and flows from the hosting
 * BaseWebActivity: activities by component, by intent action or URI, or by ARouter path, plus face
 * verification, a pay-way picker, the cashier desk, the home screen and a desktop shortcut.
 * Handlers that hand work to another screen first pass their JS callback name to the activity
 * through addCallJsMap, keyed by a request code, a fixed number or a string; these reply directly
 * only on failure. createDeskIcon and getDeskIconStatus answer at once through excuteJsCallBack,
 * while toHome never replies.
 */
package com.vivo.wallet.common.webview.webviewinterface;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.wallet.common.cashier.Cashier;
import com.vivo.wallet.common.model.CashierDeskParams;
import com.vivo.wallet.common.model.QueryPayTypeResponse;
import com.vivo.wallet.common.network.callback.GenericsCallback;
import com.vivo.wallet.common.utils.DesktopIconUtils;
import com.vivo.wallet.common.utils.DialogManager;
import com.vivo.wallet.common.utils.JumpUtils;
import com.vivo.wallet.common.utils.Utils;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.webjs.utils.JsonParser;
import com.vivo.wallet.common.webview.activity.BaseWebActivity;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentJsInterface extends BaseInterface {

    private static final String TAG = "ComponentJsInterface";
    /**
     * requestType values the page sends to openActivityForResult; any other value, including a
     * missing one read as 0, is answered with failure.
     */
    private static final int OPEN_EXPLICIT = 1;
    private static final int OPEN_IMPLICIT = 2;
    private static final int OPEN_WITH_AROUTER = 3;
    /**
     * Same object as mContext, typed as BaseWebActivity; assigned after super() has registered the
     * handlers, which read it only when called.
     */
    private BaseWebActivity mBaseWebActivity;

    public ComponentJsInterface(BaseWebActivity context, CommonWebView webView) {
        super(context, webView);
        mBaseWebActivity = context;
    }

    @Override
    protected void registerHandler() {
        if (mWebView == null) {
            return;
        }

        // Opens another screen by one of three methods chosen by requestType, then leaves the
        // reply to the activity except on failure.
        mWebView.addJavaHandler("openActivityForResult",
                new CallBack() {
                    @Override
                    public void onCallBack(String data, final String callBack) {
                        // Both the activity and a payload are required; an empty payload returns
                        // without any reply.
                        if (mBaseWebActivity == null || TextUtils.isEmpty(data)) {
                            WLog.e(TAG, "openActivityForResultdata null");
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(data);
                            // A missing requestCode reads as -1; any negative code later means a
                            // plain start with no result expected, while zero or above asks for a
                            // result under that code.
                            int requestCode = json.optInt("requestCode", -1);
                            int requestType = json.optInt("requestType");
                            String paramsToJson = json.optString("params");

                            Intent intent = new Intent();
                            // Example: {"requestType":2,"action":"a.b.C","requestCode":5} sets
                            // only the action, then calls startActivityForResult with code 5 if
                            // some activity resolves it.
                            if (requestType == OPEN_EXPLICIT) {
                                String className = json.optString("className");
                                String packageName = json.optString("packageName");
                                if (TextUtils.isEmpty(className) || TextUtils.isEmpty(packageName)) {
                                    excuteJsCallBack(callBack, false, null);
                                    return;
                                }
                                // The class name is appended directly to the package name, so
                                // packageName "com.example" with className ".ui.Main" targets
                                // com.example.ui.Main.
                                intent.setComponent(new ComponentName(packageName,
                                        packageName + className));
                            } else if (requestType == OPEN_IMPLICIT) {
                                String action = json.optString("action");
                                String uri = json.optString("linkUri");
                                // Either action or linkUri suffices; when both are given the
                                // intent carries both.
                                if (TextUtils.isEmpty(action) && TextUtils.isEmpty(uri)) {
                                    excuteJsCallBack(callBack, false, null);
                                    return;
                                }
                                if (!TextUtils.isEmpty(action)) {
                                    intent.setAction(action);
                                }
                                if (!TextUtils.isEmpty(uri)) {
                                    intent.setData(Uri.parse(uri));
                                }
                            } else if (requestType != OPEN_WITH_AROUTER) {
                                excuteJsCallBack(callBack, false, null);
                                return;
                            }

                            if (requestType == OPEN_WITH_AROUTER) {
                                String path = json.optString("path");
                                // An empty path answers failure before any callback is handed
                                // over.
                                if (TextUtils.isEmpty(path)) {
                                    excuteJsCallBack(callBack, false, null);
                                    return;
                                }
                                // The callback is handed over before navigating, keyed by
                                // requestCode even when it is -1; only onLost answers the page
                                // here, while onFound, onArrival and onInterrupt do nothing.
                                mBaseWebActivity.addCallJsMap(requestCode, callBack);
                                if (requestCode < 0) {
                                    // A negative requestCode uses navigation without a request
                                    // code; params become the route's extras through
                                    // getBundleFromStr even when empty.
                                    ARouter.getInstance().build(path)
                                            .with(JsonParser.getBundleFromStr(paramsToJson))
                                            .navigation(mBaseWebActivity, new NavigationCallback() {
                                                @Override
                                                public void onFound(Postcard postcard) {

                                                }

                                                @Override
                                                public void onLost(Postcard postcard) {
                                                    excuteJsCallBack(callBack, false, null);
                                                }

                                                @Override
                                                public void onArrival(Postcard postcard) {

                                                }

                                                @Override
                                                public void onInterrupt(Postcard postcard) {

                                                }
                                            });
                                } else {
                                    // For result-bearing navigation this one route is redirected
                                    // to a different path before building; the plain navigation
                                    // above is not redirected.
                                    if ("/bankcard/pwdinput_activity".equals(path)) {
                                        path = "/nfcbankcard/common/pwdinput_activity";
                                    }
                                    ARouter.getInstance().build(path)
                                            .with(JsonParser.getBundleFromStr(paramsToJson))
                                            .navigation(mBaseWebActivity, requestCode, new NavigationCallback() {
                                                @Override
                                                public void onFound(Postcard postcard) {

                                                }

                                                @Override
                                                public void onLost(Postcard postcard) {
                                                    excuteJsCallBack(callBack, false, null);
                                                }

                                                @Override
                                                public void onArrival(Postcard postcard) {

                                                }

                                                @Override
                                                public void onInterrupt(Postcard postcard) {

                                                }
                                            });
                                }

                            } else {
                                // Extras are added only for a non-empty params string, unlike the
                                // ARouter branch.
                                if (!TextUtils.isEmpty(paramsToJson)) {
                                    intent.putExtras(JsonParser.getBundleFromStr(paramsToJson));
                                }
                                // resolveActivity with MATCH_DEFAULT_ONLY confirms some activity
                                // can take the intent, since starting an unresolvable intent would
                                // throw ActivityNotFoundException; the callback is handed to the
                                // activity only when a target exists, otherwise the page gets
                                // failure.
                                if (mBaseWebActivity.getPackageManager()
                                        .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                    mBaseWebActivity.addCallJsMap(requestCode, callBack);
                                    // A negative requestCode starts the activity without a result;
                                    // the callback was still handed over under that code.
                                    if (requestCode < 0) {
                                        mBaseWebActivity.startActivity(intent);
                                    } else {
                                        mBaseWebActivity.startActivityForResult(intent, requestCode);
                                    }
                                } else {
                                    excuteJsCallBack(callBack, false, null);
                                }
                            }

                        } catch (JSONException e) {
                            // A malformed payload answers failure before logging.
                            excuteJsCallBack(callBack, false, null);
                            WLog.d(TAG, e.getMessage());
                        }
                    }
                });

        mWebView.addJavaHandler("faceVerify",
                new CallBack() {
                    @Override
                    public void onCallBack(String data, String callBack) {
                        if (TextUtils.isEmpty(data)) {
                            WLog.e(TAG, "faceVerifydata null");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // The other fields are read as strings, defaulting to empty, and
                            // passed to needFaceVerify as read.
                            String flowNo = jsonObject.optString("faceFlowNo");
                            String merchant = jsonObject.optString("merchant");
                            String faceTimes = jsonObject.optString("faceTimes");
                            String source = jsonObject.optString("source");
                            String businessType = jsonObject.optString("businessType");
                            // faceTimes must be an integer string; a missing key gives "" and
                            // fails parsing, so the page gets failure instead of a verification
                            // flow.
                            int faceSum = Integer.parseInt(faceTimes);
                            if (mBaseWebActivity != null) {
                                // The callback goes under the fixed code 100 and is skipped when
                                // the activity is null, while the dialog still opens from
                                // mContext.
                                mBaseWebActivity.addCallJsMap(100, callBack);
                            }
                            DialogManager helptools = new DialogManager(mContext);
                            helptools.needFaceVerify(flowNo, merchant, faceSum, source, businessType);
                        } catch (JSONException | NumberFormatException e) {
                            excuteJsCallBack(callBack, false, null);
                            WLog.e(TAG, e.getMessage());
                        }
                    }
                });

        // Shows the pay-way picker either from a response supplied by the page or after querying
        // requestUrl.
        mWebView.addJavaHandler("getBankCardList",
                new CallBack() {
                    @Override
                    public void onCallBack(String data, String callBack) {
                        // Unlike most handlers, missing data or a missing activity answers failure
                        // instead of returning silently.
                        if (TextUtils.isEmpty(data) || mBaseWebActivity == null) {
                            excuteJsCallBack(callBack, false, null);
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(data);
                            final String requestUrl = json.optString("requestUrl");
                            final String cardId = json.optString("cardId");
                            final String title = json.optString("title");
                            // source reads as 0 and isFinish as false when absent.
                            final int source = json.optInt("source");
                            final boolean isFinish = json.optBoolean("isFinish");
                            String paramsToJson = json.optString("params");
                            String jsonParams = json.optString("response");

                            Map<String, String> params = JsonParser.jsonToStringMap(paramsToJson);

                            // A page that already holds a pay-type response skips the network: if
                            // it parses to a non-null object the picker opens at once. JSON that
                            // Gson rejects throws into the catch below and answers failure rather
                            // than falling back to requestUrl.
                            if (!TextUtils.isEmpty(jsonParams)) {
                                Gson gson = new Gson();
                                QueryPayTypeResponse result = gson.fromJson(jsonParams, QueryPayTypeResponse.class);
                                if (result != null) {
                                    // Stored under the string key getBankCardList instead of a
                                    // request code, both here and in onResponse.
                                    mBaseWebActivity.addCallJsMap("getBankCardList", callBack);
                                    JumpUtils.toPayWayDialogFragment(mBaseWebActivity,
                                            requestUrl, title, source, params,
                                            result, mBaseWebActivity, isFinish, cardId);
                                    return;
                                }
                            }

                            // Without an inline response the request URL is required; for example
                            // {"title":"x"} alone answers failure.
                            if (TextUtils.isEmpty(requestUrl)) {
                                excuteJsCallBack(callBack, false, null);
                                return;
                            }
                            // The query is tagged with the activity's request tag; the callback is
                            // handed over only once a response arrives, and a network error
                            // answers failure.
                            JumpUtils.queryPayType(mBaseWebActivity.getRequestTag(), requestUrl, params,
                                    new GenericsCallback<QueryPayTypeResponse>() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            excuteJsCallBack(callBack, false, null);
                                        }

                                        @Override
                                        public void onResponse(QueryPayTypeResponse response, int id) {
                                            // On success the picker opens with the fetched
                                            // response and the same page-supplied fields as the
                                            // inline path.
                                            mBaseWebActivity.addCallJsMap("getBankCardList", callBack);
                                            JumpUtils.toPayWayDialogFragment(mBaseWebActivity,
                                                    requestUrl, title, source, params,
                                                    response, mBaseWebActivity, isFinish, cardId);
                                        }
                                    });

                        } catch (Exception e) {
                            excuteJsCallBack(callBack, false, null);
                            WLog.e(TAG, e.getMessage());
                        }
                    }
                });

        // Opens the cashier desk from a single JSON object of parameters.
        mWebView.addJavaHandler("openCashierDesk",
                new CallBack() {
                    @Override
                    public void onCallBack(String data, String callBack) {
                        if (TextUtils.isEmpty(data) || mBaseWebActivity == null) {
                            excuteJsCallBack(callBack, false, null);
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            // The whole payload maps onto CashierDeskParams; only a Gson syntax
                            // error is caught, and its five parameter groups are passed to the
                            // builder as parsed.
                            CashierDeskParams cashierDeskParams = gson.fromJson(data, CashierDeskParams.class);
                            if (cashierDeskParams == null || mBaseWebActivity == null) {
                                excuteJsCallBack(callBack, false, null);
                                return;
                            }
                            // Registered under the fixed code 8000 before the cashier screen
                            // starts.
                            mBaseWebActivity.addCallJsMap(8000, callBack);
                            new Cashier.Builder(mBaseWebActivity)
                                    .setCashierParams(cashierDeskParams.getmCashierParams())
                                    .setTransParams(cashierDeskParams.getmTransParams())
                                    .setPayWayParams(cashierDeskParams.getmPayWayParams())
                                    .setSmsParams(cashierDeskParams.getmSmsParams())
                                    .setCashierRequestKeyParams(cashierDeskParams.getCashierRequestKeyParams())
                                    .build()
                                    .toCashierActivity();
                        } catch (JsonSyntaxException e) {
                            excuteJsCallBack(callBack, false, null);
                            WLog.e(TAG, e.getMessage());
                        }
                    }
                });

        mWebView.addJavaHandler("toHome",
                new CallBack() {
                    @Override
                    public void onCallBack(String data, String callBack) {
                        // Ignores data and never replies.
                        Utils.toHomeActivity(mBaseWebActivity);
                    }
                });

        mWebView.addJavaHandler("createDeskIcon",
                new CallBack() {
                    @Override
                    public void onCallBack(String data, String callBack) {
                        if (TextUtils.isEmpty(data)) {
                            // Empty data returns with no reply, even though only the optional
                            // source field is read from it.
                            return;
                        }
                        DesktopIconUtils desktopIconUtils = new DesktopIconUtils(mBaseWebActivity);
                        // When the check that getDeskIconStatus reports as hasDeskTopIcon is true,
                        // the page gets success without another shortcut being added.
                        if (desktopIconUtils.checkDesktopIconOnly()) {
                            excuteJsCallBack(callBack, true, null);
                            return;
                        }

                        try {
                            JSONObject res = new JSONObject(data);
                            // source defaults to an empty string and is passed to addDesktopIcon;
                            // the reply is success with no data once that call returns.
                            String sourceName = res.optString("source", "");
                            desktopIconUtils.addDesktopIcon(sourceName);
                            excuteJsCallBack(callBack, true, null);
                        } catch (JSONException e) {
                            excuteJsCallBack(callBack, false, null);
                        }
                    }
                });

        mWebView.addJavaHandler("getDeskIconStatus",
                new CallBack() {
                    @Override
                    public void onCallBack(String data, String callBack) {
                        WLog.d(TAG, "H5_CALL_NATIVE_GET_DESK_ICON_STATUS");
                        // Ignores data; a fresh DesktopIconUtils is built on each request and the
                        // reply is {"hasDeskTopIcon": true or false}.
                        DesktopIconUtils desktopIconUtils = new DesktopIconUtils(mBaseWebActivity);
                        try {
                            JSONObject res = new JSONObject();
                            res.put("hasDeskTopIcon", desktopIconUtils.checkDesktopIconOnly());
                            WLog.d(TAG, res.toString());
                            excuteJsCallBack(callBack, true, res.toString());
                        } catch (JSONException e) {
                            excuteJsCallBack(callBack, false, null);
                        }
                    }
                });

    }
}
