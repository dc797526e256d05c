/*
 * Bridges a web page to native features: registerHandler binds named handlers on the
 * CommonWebView, each of which parses a JSON string from the page, does its work and answers
 * either at once through excuteJsCallBack or webView.callJs, or later through the hosting
 * BaseWebActivity, which keeps the callback id under the handler's name until an excuteCallJs with
 * that same name replies. Contact-name and phone-number lookups run on AsyncTasks that hold this
 * object only weakly. Location lookup runs on an RxJava chain whose subscriptions are collected in
 * mLocationDisposables. Contact picking first requests READ_CONTACTS with request code 5, and
 * PermissionManager reports the grant back to grantOnePermission, which opens the picker;
 * queryContact later turns the pick into the reply. uninitResources should be called at teardown
 * so that pending location work is disposed.
 */
package com.vivo.wallet.common.webview.webviewinterface;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.unionsdk.Wave;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.network.callback.StringCallback;
import com.vivo.wallet.common.network.utils.RequestParamsUtil;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.BaseConstants;
import com.vivo.wallet.common.utils.CommonUtils;
import com.vivo.wallet.common.utils.PermissionManager;
import com.vivo.wallet.common.utils.PreferenceManager;
import com.vivo.wallet.common.utils.Utils;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.webjs.NumberManager;
import com.vivo.wallet.common.webjs.utils.JsonParser;
import com.vivo.wallet.common.webview.activity.BaseWebActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both permission interfaces so that the PermissionManager created in the constructor,
 * which is handed this object as its check callback, can report grant outcomes back here.
 */
public class ToolsJsInterface extends BaseInterface implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionManager.CheckPermissionCallBack {
    private static final String TAG = "ToolsJsInterface";

    /**
     * Value of the page's "type" field that selects GET; any other value, including a missing
     * field that reads as "", sends the request as POST.
     */
    private static final String HTTP_GET = "2";
    /**
     * Count of trailing card characters kept out of the masked range, and also the shortest card
     * number that gets range-based masking instead of the fixed prefix.
     */
    private static final int CARD_SHOW_MIN_LENGTH = 4;
    private PermissionManager mPermissionManager;
    private NumberManager mBookAddressManager;
    private BaseWebActivity mBaseWebActivity;

    /**
     * Latest contact-name query, kept so that a new getContactInfo request can cancel the one
     * still running.
     */
    private AsyncTask<String, Void, String> mQueryNameTask;
    /**
     * Latest SIM-number query, kept for the same cancel-before-restart rule in getPhoneNum.
     */
    private AsyncTask<Void, Void, Map<Integer, String>> mQuerySIM2Task;
    /**
     * Holds every pending location subscription until uninitResources clears them.
     */
    private final CompositeDisposable mLocationDisposables = new CompositeDisposable();


    public ToolsJsInterface(BaseWebActivity context, CommonWebView webview) {
        super(context, webview);
        mBaseWebActivity = context;
        mBookAddressManager = new NumberManager(context);
        mPermissionManager = new PermissionManager(context);
        // Without this registration, a READ_CONTACTS grant for request code 5 would never reach
        // grantOnePermission, and pickContact would never run.
        mPermissionManager.setCheckPermissionCallBack(this);
    }

    @Override
    protected void registerHandler() {
        // With no web view there is nowhere to register, so none of the page-facing handlers
        // exist.
        if (mWebView == null) return;
        mWebView.addJavaHandler("getPrivacyInfo", new CallBack() {
            @Override
            public void onCallBack(String data, String callBack) {
                // An empty payload ends the call without any reply, so the page's callback is
                // never invoked.
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "getPrivacyInfodata null");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(data);
                    String name = obj.optString("name");
                    String cardNo = obj.optString("cardNo");
                    String privacyName = CommonUtils.getPrivacyName(name);
                    String privacyCardNo = "";
                    // For a 16-character card such as "1234567890123456" the range passed is 0 to
                    // 12, leaving the last four characters outside it. A 3-character "123" instead
                    // becomes fifteen asterisks followed by "123". An empty cardNo leaves
                    // privacyCardNo as "".
                    if (!TextUtils.isEmpty(cardNo)) {
                        if (cardNo.length() >= CARD_SHOW_MIN_LENGTH) {
                            privacyCardNo = CommonUtils.replaceCharWithStart(cardNo, 0, cardNo.length() - CARD_SHOW_MIN_LENGTH);
                        } else {
                            privacyCardNo = "***************" + cardNo;
                        }
                    }
                    JSONObject loanObj = new JSONObject();
                    loanObj.put("privacyName", privacyName);
                    loanObj.put("privacyCardNo", privacyCardNo);
                    excuteJsCallBack(callBack, loanObj.toString());
                } catch (JSONException e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("getVersion", new CallBack() {
            @Override
            public void onCallBack(String data, String callBack) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "getVersiondata null");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(data);
                    String packageName = obj.optString("packageName");
                    // Yields {"install":false} when the package name is empty or not installed,
                    // and {"install":true,"version":N} otherwise.
                    String jsonResult = getVersionJson(packageName);
                    excuteJsCallBack(callBack, jsonResult);
                } catch (Exception e) {
                    WLog.e(TAG, "parse packageName fail", e);
                }
            }
        });

        mWebView.addJavaHandler("getContactInfo", new CallBack() {
            @Override
            public void onCallBack(String data, String callBack) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "getContactInfodata null");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(data);
                    String number = obj.optString("phonenum");
                    // A missing or empty "phonenum" returns without storing the callback or
                    // replying.
                    if (TextUtils.isEmpty(number)) {
                        return;
                    }
                    if (mBaseWebActivity != null) {
                        // The key must match the "getContactInfo" name that AsyncTaskQueryName
                        // uses in excuteCallJs, because the reply is routed by that name rather
                        // than by this callback id.
                        mBaseWebActivity.addCallJsMap("getContactInfo", callBack);
                        getContactInfo(number);
                    }
                } catch (Exception e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("pickContact", new CallBack() {
            @Override
            public void onCallBack(String data, String callBack) {
                if (mBaseWebActivity != null) {
                    // The callback id is stored before the permission request. Because
                    // denySomePermission is empty, a refusal sends nothing back, and the only
                    // reply comes from queryContact after a pick.
                    mBaseWebActivity.addCallJsMap("pickContact", callBack);
                }
                // request code 5: pick a contact once the permission is granted
                mPermissionManager.requestPermission(Manifest.permission.READ_CONTACTS, 5);
            }
        });

        mWebView.addJavaHandler("getPhonenum", new CallBack() {
            @Override
            public void onCallBack(String data, String callBack) {
                if (mBaseWebActivity != null) {
                    mBaseWebActivity.addCallJsMap("getPhonenum", callBack);
                }
                // AsyncTaskQueryContact answers later under the "getPhonenum" key stored above.
                getPhoneNum();
            }
        });

        mWebView.addJavaHandler("httpRequest", new CallBack() {
            @Override
            public void onCallBack(String data, final String callBack) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "httpRequestdata null");
                    return;
                }
                JSONObject obj;
                String url = "";
                String params = "";
                String method = "";
                boolean isNeedSecurityParams = false;
                boolean isNeedRiskManageParams = false;
                // A parse failure leaves url, params and method at "" and both flags false, so the
                // request below still runs, as a POST to an empty URL with no extra parameters.
                try {
                    obj = new JSONObject(data);
                    url = obj.optString("url");
                    params = obj.optString("params");
                    method = obj.optString("type");
                    isNeedSecurityParams = obj.optBoolean("isNeedSecurityParams");
                    isNeedRiskManageParams = obj.optBoolean("isNeedRiskManageParams");
                } catch (JSONException e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                }
                // When the parser yields null, the map is replaced by an empty one further down
                // before any parameters are merged into it.
                Map<String, String> paramMap = JsonParser.jsonToStringMap(params);
                StringCallback callback = new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the failure path hides the loading dialog. The exception message, a
                        // string rather than a numeric status, is sent under "httpResponseCode".
                        if (mContext != null) {
                            mContext.hideLoadingDialog();
                        }
                        JSONObject resultObj = new JSONObject();
                        try {
                            resultObj.put("httpResponseCode", e.getMessage());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        excuteJsCallBack(callBack, resultObj.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A body that parses as a JSON object gains "httpResponseCode":200, so
                        // {"code":0} reaches the page with both fields. A body that is not a JSON
                        // object is passed through unchanged and has no code field.
                        try {
                            JSONObject json = new JSONObject(response);
                            json.put("httpResponseCode", 200);
                            excuteJsCallBack(callBack, json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            excuteJsCallBack(callBack, response);
                        }
                    }
                };
                String tag = TAG;
                // Requests carry the hosting activity's request tag when there is one, otherwise
                // the class TAG.
                if (mContext instanceof BaseWebActivity) {
                    tag = ((BaseWebActivity) mContext).getRequestTag();
                }
                if (paramMap == null) {
                    paramMap = new HashMap<>();
                }

                // 安全及风控参数只发往公司域名（测试渠道放行所有域名时除外）
                boolean isTrustedHost = Utils.isVivoUrl(Uri.parse(url)) || BaseConstants.isAllowAllUrl();
                // The host check gates both optional parameter groups. putAll lets these native
                // values replace any page-supplied parameter of the same name.
                if (isNeedSecurityParams && isTrustedHost) {
                    Map<String, String> loanMap = RequestParamsUtil.getLoanParams();
                    paramMap.putAll(loanMap);
                }
                // The risk flag adds two maps. The scan map is merged last, so its keys win over
                // equal keys from the security map.
                if (isNeedRiskManageParams && isTrustedHost) {
                    Map<String, String> securityMap = RequestParamsUtil.getSecurityParams();
                    paramMap.putAll(securityMap);
                    Map<String, String> scanMap = RequestParamsUtil.getSecurityScanParams();
                    paramMap.putAll(scanMap);
                }

                if (HTTP_GET.equals(method)) {
                    OkHttpUtils.get().url(url)
                            .tag(tag)
                            .params(paramMap)
                            .build()
                            .execute(callback);
                } else {
                    OkHttpUtils.post().url(url)
                            .tag(tag)
                            .params(paramMap)
                            .build()
                            .execute(callback);
                }
            }
        });

        mWebView.addJavaHandler("signKey", new CallBack() {
            @Override
            public void onCallBack(String data, final String callBack) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "signKeydata null");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(data);
                    ArrayList<String> list = new ArrayList<>();
                    try {
                        // An absent or empty "list" still reaches Wave.getM2 as an empty list, and
                        // the result is always returned with success true.
                        JSONArray jsonArray = obj.optJSONArray("list");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String value = jsonArray.getString(i);
                                list.add(value);
                            }
                        }
                        WLog.e(TAG, Wave.getM2(list));
                        excuteJsCallBack(callBack, true, Wave.getM2(list));
                    } catch (JSONException e) {
                        Logger.e(TAG, "Exception:" + e.getMessage());
                    }
                } catch (Exception e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("setDataStorage", new CallBack() {
            @Override
            public void onCallBack(String data, final String callBack) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "setDataStoragedata null");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(data);
                    boolean isApp = obj.optBoolean("isAppData");
                    String key = obj.optString("key");
                    String value = obj.optString("value");
                    // Both key and value must be non-empty, so this handler cannot store an empty
                    // string. No reply is sent either way. "isAppData" is passed through unchanged
                    // to choose the store.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        PreferenceManager.getInstance().putString(key, value, isApp);
                    }
                } catch (Exception e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("getDataStorage", new CallBack() {
            @Override
            public void onCallBack(String data, final String callBack) {
                // Every path replies. An empty payload or bad JSON gives false with no data. A key
                // with nothing stored gives success with "" as the value, e.g.
                // {"key":"k","value":""}.
                if (TextUtils.isEmpty(data)) {
                    excuteJsCallBack(callBack, false, null);
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(data);
                    boolean isApp = obj.optBoolean("isAppData");
                    String key = obj.optString("key");
                    String value = "";
                    if (!TextUtils.isEmpty(key)) {
                        value = PreferenceManager.getInstance().getString(key, "", isApp);
                    }
                    JSONObject json = new JSONObject();
                    json.put("key", key);
                    json.put("value", value);
                    excuteJsCallBack(callBack, true, json.toString());
                } catch (Exception e) {
                    excuteJsCallBack(callBack, false, null);
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("removeDataStorage", new CallBack() {
            @Override
            public void onCallBack(String data, final String callBack) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "removeDataStoragedata null");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(data);
                    boolean isApp = obj.optBoolean("isAppData");
                    String key = obj.optString("key");
                    // Removal needs a non-empty key and sends no reply.
                    if (!TextUtils.isEmpty(key)) {
                        PreferenceManager.getInstance().remove(key, isApp);
                    }
                } catch (Exception e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("registerJsMethod", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "registerJsMethoddata null");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(data);
                    String callName = obj.optString("methodName");
                    // The method name is stored as both key and value. An absent "methodName" is
                    // stored as "", because nothing checks it.
                    if (mBaseWebActivity != null) {
                        mBaseWebActivity.addRequestJsMap(callName, callName);
                    }
                } catch (Exception e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("unRegisterJsMethod", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "unRegisterJsMethoddata null");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(data);
                    String callName = obj.optString("methodName");
                    if (mBaseWebActivity != null) {
                        mBaseWebActivity.removeRequestJsMap(callName);
                    }
                } catch (Exception e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("isPackageInstall", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "isPackageInstalldata null");
                    excuteJsCallBack(callbackId, false, null);
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(data);
                    // getString throws when "packageName" is absent, and the outer catch turns
                    // that into a false reply.
                    String packageName = obj.getString("packageName");
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // An unknown package leaves packageInfo null and replies false. An installed
                    // one replies with its versionCode and versionName.
                    if (packageInfo != null) {
                        JSONObject veriosn = new JSONObject();
                        veriosn.put("versionCode", packageInfo.versionCode);
                        veriosn.put("versionName", packageInfo.versionName);
                        excuteJsCallBack(callbackId, true, veriosn.toString());
                    } else {
                        excuteJsCallBack(callbackId, false, null);
                    }
                } catch (Exception e) {
                    excuteJsCallBack(callbackId, false, null);
                }
            }
        });

        mWebView.addJavaHandler("getLocationInfo", new CallBack() {
            @Override
            public void onCallBack(String data, final String callBack) {
                // The lookup runs on the computation scheduler and the result is delivered on the
                // main thread, where the WebView must be used. The disposable is kept so that
                // uninitResources can stop delivery after teardown.
                mLocationDisposables.add(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        WLog.i(TAG, "ObservableOnSubscribe subscribe thread info threadName:" + Thread.currentThread().getName() + " Thread id:" + Thread.currentThread().getId());
                        String data = "";
                        // Both fine and coarse location must be granted; otherwise the page
                        // receives "".
                        if (ActivityCompat.checkSelfPermission(mContext.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(mContext.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            String[] lngAndLat = AppUtils.getInstance().getLngAndLat();
                            // Only a two-element array is used, and its elements go to
                            // convertAddress in reverse order, index 1 first. The resulting
                            // Address is sent as Gson JSON.
                            if (lngAndLat != null && lngAndLat.length == 2) {
                                Address address = AppUtils.getInstance().convertAddress(lngAndLat[1], lngAndLat[0]);
                                if (address != null) {
                                    Gson gson = new Gson();
                                    data = gson.toJson(address);
                                }
                            }
                        }
                        // One value per call reaches the page. A thrown error goes instead to the
                        // throwable consumer, which only logs, so the page then gets no reply.
                        emitter.onNext(data);
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        WLog.i(TAG, "Consumer accept thread info threadName:" + Thread.currentThread().getName() + " Thread id:" + Thread.currentThread().getId());
                        mWebView.callJs(callBack, null, data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        WLog.e(TAG, "Consumer accept throwable:" + throwable.getMessage());
                    }
                }));
            }
        });

        mWebView.addJavaHandler("getAppCanUnInstall", new CallBack() {
            @Override
            public void onCallBack(String data, final String callBack) {
                // This handler always replies success. An empty or unparseable payload leaves the
                // package name as "", and that is what isAppCanUninstall receives.
                JSONObject json = new JSONObject();
                String packageName = "";
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        packageName = obj.optString("packageName");

                    } catch (JSONException e) {
                        WLog.e(TAG, e.getMessage());
                    }
                }
                boolean isCanUnInstall = AppUtils.getInstance().isAppCanUninstall(packageName);
                try {
                    json.put("canUnInstall", isCanUnInstall);
                } catch (JSONException e) {
                    WLog.e(TAG, e.getMessage());
                }
                excuteJsCallBack(callBack, true, json.toString());
            }
        });
    }

    private void getPhoneNum() {
        // A cancelled AsyncTask skips onPostExecute, so only the newest query answers the page.
        // Calling cancel on a task that has already finished has no effect.
        if (mQuerySIM2Task != null && !mQuerySIM2Task.isCancelled()) {
            mQuerySIM2Task.cancel(true);
        }
        mQuerySIM2Task = new AsyncTaskQueryContact(this);
        mQuerySIM2Task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void getContactInfo(String phonenum) {
        // getContactInfo checks for an empty number before reaching here, so this check matters
        // only for other callers.
        if (TextUtils.isEmpty(phonenum)) {
            WLog.e(TAG, "getContactInfo fail, number is null");
            return;
        }
        if (mQueryNameTask != null && !mQueryNameTask.isCancelled()) {
            mQueryNameTask.cancel(true);
        }
        mQueryNameTask = new AsyncTaskQueryName(this, phonenum);
        mQueryNameTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, phonenum);
    }

    private String getVersionJson(String packageName) {
        // A code of -1 means "not installed or no name". An empty string is returned only if
        // building the JSON throws.
        int verCode = -1;
        if (!TextUtils.isEmpty(packageName)) {
            verCode = getAppVersionCode(mContext, packageName);
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject();
            if (verCode != -1) {
                obj.put("install", true);
                obj.put("version", verCode);
                return obj.toString();
            } else {
                obj.put("install", false);
                return obj.toString();
            }
        } catch (JSONException e) {
            WLog.e(TAG, "parse packageName fail", e);
        }
        return "";
    }

    private static int getAppVersionCode(Context context, String packageName) {
        // Returns -1 when the context or package manager is null or the package is not found,
        // which getVersionJson reads as not installed.
        int versionCode = -1;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    if (packageInfo != null) {
                        versionCode = packageInfo.versionCode;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                }
            }
        }
        return versionCode;
    }

    /**
     * Reached from grantOnePermission once READ_CONTACTS is granted for request code 5.
     */
    public void pickContact() {
        mBookAddressManager.pickContact(mContext);
    }

    public void queryContact(int requestCode, Intent data) {
        // Takes the request code and Intent from a contact-pick result. The number is trimmed and
        // its hyphens removed, so " 555-0100 " becomes "5550100". A null or empty number is passed
        // on unchanged, and the reply goes out under the "pickContact" key stored by that handler.
        mBookAddressManager.queryContact(requestCode, data, new NumberManager.OnPickCallback() {
            @Override
            public void onPick(String name, String phonenum) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("phonenum", !TextUtils.isEmpty(phonenum) ? phonenum.trim().replace("-", "") : phonenum);
                map.put("name", name);
                if (mBaseWebActivity != null) {
                    mBaseWebActivity.excuteCallJs("pickContact", true, null, map);
                }
            }
        });
    }

    /**
     * Static with a weak reference, so a running query does not keep the interface or its activity
     * alive. Each access re-checks get(), because the referent can be collected between calls.
     */
    static class AsyncTaskQueryName extends AsyncTask<String, Void, String> {

        private WeakReference<ToolsJsInterface> mToolsJsInterfaceWeakReference;
        private String mQueryPhoneNumber;

        public AsyncTaskQueryName(ToolsJsInterface toolsJsInterface, String queryPhoneNumber) {
            mToolsJsInterfaceWeakReference = new WeakReference<ToolsJsInterface>(toolsJsInterface);
            mQueryPhoneNumber = queryPhoneNumber;
        }

        @Override
        protected String doInBackground(String... params) {
            if (mToolsJsInterfaceWeakReference != null && mToolsJsInterfaceWeakReference.get() != null && mToolsJsInterfaceWeakReference.get().mBookAddressManager != null) {
                return mToolsJsInterfaceWeakReference.get().mBookAddressManager.queryContactName(mQueryPhoneNumber);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String name) {
            super.onPostExecute(name);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("phonenum", mQueryPhoneNumber);
            map.put("name", name);
            // "isInContacts" is sent as the string "true" or "false", derived only from whether a
            // name was found; a null name gives "false".
            map.put("isInContacts", String.valueOf(!TextUtils.isEmpty(name)));
            if (mToolsJsInterfaceWeakReference != null && mToolsJsInterfaceWeakReference.get() != null && mToolsJsInterfaceWeakReference.get().mBaseWebActivity != null) {
                mToolsJsInterfaceWeakReference.get().mBaseWebActivity.excuteCallJs("getContactInfo", true, null, map);
            }
        }
    }

    /**
     * Gathers the SIM and account numbers off the main thread and replies under the "getPhonenum"
     * key, with the same weak-reference rules as AsyncTaskQueryName.
     */
    static class AsyncTaskQueryContact extends AsyncTask<Void, Void, Map<Integer, String>> {

        private WeakReference<ToolsJsInterface> mToolsJsInterfaceWeakReference;

        public AsyncTaskQueryContact(ToolsJsInterface toolsJsInterface) {
            mToolsJsInterfaceWeakReference = new WeakReference<ToolsJsInterface>(toolsJsInterface);
        }

        @Override
        protected Map<Integer, String> doInBackground(Void... unused) {
            if (mToolsJsInterfaceWeakReference != null && mToolsJsInterfaceWeakReference.get() != null && mToolsJsInterfaceWeakReference.get().mBookAddressManager != null) {
                return mToolsJsInterfaceWeakReference.get().mBookAddressManager.getSIM2Number();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Map<Integer, String> numbers) {
            // A null result, which happens when the interface was already gone, ends the task
            // without replying.
            if (numbers == null) return;
            Map<String, Object> map = new HashMap<String, Object>();
            String sim1Number = numbers.get(0);
            String sim2Number = numbers.get(1);
            // The entries under keys 0 and 1 fill the SIM1 and SIM2 fields. Only when both are
            // empty and the manager is still reachable is getSIMNumber used for SIM1. If either
            // number is present, or the manager is gone, both numbers are sent as they are.
            if (!TextUtils.isEmpty(sim1Number) || !TextUtils.isEmpty(sim2Number) || mToolsJsInterfaceWeakReference == null || mToolsJsInterfaceWeakReference.get() == null || mToolsJsInterfaceWeakReference.get().mBookAddressManager == null) {
                map.put("phonenumSim1", sim1Number);
            } else {
                sim1Number = mToolsJsInterfaceWeakReference.get().mBookAddressManager.getSIMNumber();
                map.put("phonenumSim1", sim1Number);
            }
            map.put("phonenumSim2", sim2Number);
            // The account number is added only while the manager is still reachable.
            if (mToolsJsInterfaceWeakReference != null && mToolsJsInterfaceWeakReference.get() != null && mToolsJsInterfaceWeakReference.get().mBookAddressManager != null) {
                String accountNumber = mToolsJsInterfaceWeakReference.get().mBookAddressManager.getAccoutNumber();
                map.put("phonenumAccount", accountNumber);
            }

            if (mToolsJsInterfaceWeakReference != null && mToolsJsInterfaceWeakReference.get() != null && mToolsJsInterfaceWeakReference.get().mBaseWebActivity != null) {
                mToolsJsInterfaceWeakReference.get().mBaseWebActivity.excuteCallJs("getPhonenum", true, null, map);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permissions array passed in is ignored. READ_CONTACTS is checked again, and that
        // list, together with the grant results, drives PermissionManager's callbacks into this
        // object.
        java.util.ArrayList<String> requestPermissions = mPermissionManager.checkPermissions(new String[]{Manifest.permission.READ_CONTACTS});
        mPermissionManager.checkPermissionResult(requestCode, requestPermissions, grantResults);
    }

    @Override
    public void denySomePermission(ArrayList<String> denyPermissions) {
    }

    @Override
    public void grantAllPermissions() {
    }

    @Override
    public void grantOnePermission(int requestCode) {
        // Only request code 5 is handled; any other code is ignored.
        switch (requestCode) {
            // request code used by the pickContact handler
            case 5:
                pickContact();
        }
    }

    @Override
    public void onCancel() {

    }

    public void uninitResources() {
        // clear disposes each pending location chain, so no callJs reaches a web view that has
        // been torn down, and the container can still accept new subscriptions afterwards.
        mLocationDisposables.clear();
    }
}
