/*
 * Registers named handlers on a CommonWebView so page script can ask for native work, and each
 * handler answers by calling the script function name passed with the request. initJSHander
 * installs all handlers once, after checking that a web view exists. The location handler does its
 * lookup on an RxJava computation thread and replies on the main thread; mLocationDisposables
 * tracks these jobs and uninitResources cancels them. The faceVerify and updateUserInfo handlers
 * only store a callback name, and the host later answers through returnFaceVerifyResult or
 * returnUserInfoUpdateResult. The HTTP handler adds extra request parameters only for accepted
 * hosts.
 */
package com.vivo.wallet.common.webjs.jsinterface;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.BottomDialog;
import com.vivo.wallet.common.component.CommonWaitingDialog;
import com.vivo.wallet.common.model.UserInfoData;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.network.builder.GetBuilder;
import com.vivo.wallet.common.network.builder.PostFormBuilder;
import com.vivo.wallet.common.network.callback.StringCallback;
import com.vivo.wallet.common.network.utils.RequestParamsUtil;
import com.vivo.wallet.common.service.UserInfoService;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.BaseConstants;
import com.vivo.wallet.common.utils.CommonUtils;
import com.vivo.wallet.common.utils.DialogManager;
import com.vivo.wallet.common.utils.NetworkUnit;
import com.vivo.wallet.common.utils.Utils;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.webjs.PayWebActivity;
import com.vivo.wallet.common.webjs.utils.JsonParser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonJs extends BaseJS {
    private static final String TAG = "CommonJs";
    private static final String H5_REPLACE_LOAD = "replaceLoad";
    private static final String H5_GET_LOCATION_INFO = "getLocationInfo";
    private static final String H5_API_GETPRIVACYINFO = "getPrivacyInfo";
    /**
     * Number of trailing card characters left unmasked; the masking call is given the range 0 to
     * length minus this value.
     */
    public static final int ONLY_SHOW_FOUR = 4;

    private static final String H5_HTTP_REQUEST = "httpRequest";
    private static final String H5_FACE_VERIFY = "faceVerify";
    private static final String H5_UPDATE_USER_INFO = "updateUserInfo";
    private static final String H5_SHOW_COMMON_DIALOG = "showCommonDialog";

    /**
     * Request type codes read from the page's "type" field: only an exact "2" selects GET, and any
     * other value, including an empty or missing one, sends a form POST.
     */
    public static final String POST = "1";
    public static final String GET = "2";

    /**
     * Sent back to the page by the replaceLoad handler, and only while the network is connected.
     */
    private String mOriginUrl;

    /**
     * Collects every location subscription so uninitResources can cancel lookups that are still
     * pending when the page goes away.
     */
    private final CompositeDisposable mLocationDisposables = new CompositeDisposable();
    /**
     * Callback name saved by the latest faceVerify call; each new call overwrites it, and
     * returnFaceVerifyResult replies only once it is set.
     */
    private String mFaceVerifyCallBack;
    /**
     * Callback name saved by the latest updateUserInfo call, read later by
     * returnUserInfoUpdateResult; it is never cleared, so later results go to the same function.
     */
    private String mUpdateCallBack;
    /**
     * Created lazily by showLoadingDialog and reused on later calls, so at most one loading dialog
     * exists per instance.
     */
    private CommonWaitingDialog mLoadingDialog;

    public CommonJs(Context context, CommonWebView webview, String url, String orginUrl) {
        super(context, webview, url);
        this.mOriginUrl = orginUrl;
    }

    @Override
    protected void initJSHander() {
        // Every handler calls into mWebView, so none is registered when it is null.
        if(mWebView == null) {
            WLog.e(TAG, "NumberJS init fail: webview is null");
            return;
        }
        // 网络可用时将原始地址回传给页面，否则只记录日志
        mWebView.addJavaHandler(H5_REPLACE_LOAD, new CallBack() {
            @Override
            public void onCallBack(String data, String funName) {
                if (NetworkUnit.isNetConnected(mContext)) {
                    WLog.i(TAG, "network is usable");
                    // The request data is ignored; the only argument returned is the stored
                    // original URL.
                    mWebView.callJs(funName, null, mOriginUrl);
                } else {
                    WLog.i(TAG, "network is unusable");
                }
            }
        });

        mWebView.addJavaHandler(H5_GET_LOCATION_INFO, new CallBack() {
            @Override
            public void onCallBack(String data, final String funName) {
                // Each request adds a new one-shot subscription; the observable emits a single
                // value and never completes.
                mLocationDisposables.add(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        WLog.i(TAG,"ObservableOnSubscribe subscribe thread info threadName:"+Thread.currentThread().getName()+" Thread id:"+Thread.currentThread().getId());
                        //做耗时操作
                        String address = "";
                        // Both the fine and the coarse location permission must be granted; if
                        // either is missing, the reply is an empty string.
                        if ((ActivityCompat.checkSelfPermission(mContext.getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                                (ActivityCompat.checkSelfPermission(mContext.getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                            String[] longitudeAndLatitude = AppUtils.getInstance().getLngAndLat();
                            // The position is used only when exactly two elements come back, and
                            // it is passed to convertAddress in reversed order, element 1 first
                            // and then element 0.
                            if (longitudeAndLatitude != null && longitudeAndLatitude.length == 2) {
                                Address addressObject = AppUtils.getInstance().convertAddress(longitudeAndLatitude[1], longitudeAndLatitude[0]);
                                if (addressObject != null) {
                                    // The resolved Address object is serialized with Gson; a null
                                    // address leaves the reply as an empty string.
                                    address = new Gson().toJson(addressObject);
                                }
                            }
                        }
                        // The page gets a reply only on this path; if anything above throws, the
                        // error consumer just logs it and the page's callback is never called.
                        emitter.onNext(address);
                    }
                })
                        .subscribeOn(Schedulers.computation())//指定 subscribe() 发生在计算线程，即上游耗时操作运行在计算线程
                        .observeOn(AndroidSchedulers.mainThread())//指定 Subscriber 的回调发生在主线程
                        .subscribe(new Consumer<String>() {
                            //下游接收消息后的处理
                            @Override
                            public void accept(String s) throws Exception {
                                //更新UI
                                WLog.i(TAG,"Consumer accept thread info threadName:"+Thread.currentThread().getName()+" Thread id:"+Thread.currentThread().getId());
                                // Runs on the main thread because of observeOn, so callJs is
                                // called from the UI thread.
                                mWebView.callJs(funName, null, s);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                //对throwable进行异常处理
                                WLog.e(TAG,"Consumer accept throwable:"+throwable.getMessage());
                            }
                        }));
            }
        });

        /**
         * 获取脱敏后的姓名和卡号
         *
         */
        mWebView.addJavaHandler(H5_API_GETPRIVACYINFO, new CallBack() {
            @Override
            public void onCallBack(String data, String funName) {
                // Empty data means no reply at all, so the page's callback is never called.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                try {
                    JSONObject jsObject = new JSONObject(data);
                    String name = jsObject.optString("name");
                    String cardNo = jsObject.optString("cardNo");
                    String convertName = CommonUtils.getPrivacyName(name);
                    String convertCardNo = "";
                    // An empty or missing cardNo gives an empty privacyCardNo. For a 16-character
                    // number the masking range is 0 to 12, leaving the last four visible. A
                    // shorter number such as "123" gets a fixed run of fifteen asterisks in front
                    // instead.
                    if (!TextUtils.isEmpty(cardNo)) {
                        if (cardNo.length() >= ONLY_SHOW_FOUR) {
                            convertCardNo = CommonUtils.replaceCharWithStart(cardNo, 0, cardNo.length() - ONLY_SHOW_FOUR);
                        } else {
                            convertCardNo = "***************" + cardNo;
                        }
                    }

                    // The reply is a JSON object with the keys privacyName and privacyCardNo.
                    JSONObject returnObj = new JSONObject();
                    returnObj.put("privacyName", convertName);
                    returnObj.put("privacyCardNo", convertCardNo);
                    mWebView.callJs(funName, null, returnObj.toString());
                } catch (JSONException e) {
                    // Malformed JSON is only logged and the page receives no reply.
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        /**
         * 带风控参数的网络请求
         */
        mWebView.addJavaHandler(H5_HTTP_REQUEST, new CallBack() {
            @Override
            public void onCallBack(String data, final String funName) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                String url = "";
                String params = "";
                String type = "";
                boolean isNeedSecurityParams = false;
                boolean isNeedRiskManageParams = false;
                // A parse failure is only logged: url, params and type keep their empty defaults,
                // and the request below still runs with them.
                try {
                    JSONObject jsObjec = new JSONObject(data);
                    url = jsObjec.optString("url");
                    params = jsObjec.optString("params");
                    type = jsObjec.optString("type");
                    isNeedSecurityParams = jsObjec.optBoolean("isNeedSecurityParams");
                    isNeedRiskManageParams = jsObjec.optBoolean("isNeedRiskManageParams");
                } catch (JSONException e) {
                    Logger.e(TAG, "Exception:"+e.getMessage());
                }
                // params arrives as a JSON string and is turned into a string map; a null result
                // is replaced with an empty map further down.
                Map<String,String> map = JsonParser.jsonToStringMap(params);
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
                        // On failure the exception message, not a numeric status, goes into
                        // httpResponseCode. After the callback the web view is sent to the bundled
                        // offline asset page.
                        hideLoadingDialog();
                        JSONObject errObj = new JSONObject();
                        try {
                            errObj.put("httpResponseCode", e.getMessage());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        mWebView.callJs(funName, null, errObj.toString());
                        mWebView.loadUrl("file:///android_asset/offline.html");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A body that parses as a JSON object is returned with
                            // httpResponseCode 200 added. Any other body is passed through raw,
                            // without a status field.
                            JSONObject res = new JSONObject(response);
                            res.put("httpResponseCode", 200);
                            mWebView.callJs(funName, null, res.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mWebView.callJs(funName, null, response);
                        }
                    }
                };

                // Requests are tagged with the hosting PayWebActivity's request tag when the
                // context is one, and with TAG otherwise.
                String networkTag = TAG;
                if(mContext instanceof PayWebActivity) {
                    networkTag = ((PayWebActivity)mContext).getRequestTag();
                }
                WLog.d(TAG, "networkTag:"+networkTag);

                if(null==map) {
                    map = new HashMap<>();
                }

                // 安全及风控参数只发往公司域名（测试渠道放行所有域名时除外）
                boolean isTrustedHost = Utils.isVivoUrl(Uri.parse(url)) || BaseConstants.isAllowAllUrl();
                // Extra parameters are added only when both the page's flag and the host check
                // hold. putAll overwrites any page-supplied keys with the same names.
                if(isNeedSecurityParams && isTrustedHost) {
                    Map<String,String> securityParams = RequestParamsUtil.getLoanParams();
                    map.putAll(securityParams);
                }

                // The risk flag merges two separate parameter maps, one after the other, so keys
                // in the second map win on a clash.
                if(isNeedRiskManageParams && isTrustedHost) {
                    Map<String,String> riskParams = RequestParamsUtil.getSecurityParams();
                    map.putAll(riskParams);

                    Map<String,String> securityScanParams = RequestParamsUtil.getSecurityScanParams();
                    map.putAll(securityScanParams);
                }

                // The same tagged builder pattern and callback serve both methods; only the
                // builder type differs.
                if(GET.equals(type)) {
                    GetBuilder builder = OkHttpUtils.get().url(url).tag(networkTag);
                    builder.params(map).build().execute(callback);
                } else {
                    PostFormBuilder builder = OkHttpUtils.post().url(url).tag(networkTag);
                    builder.params(map).build().execute(callback);
                }
            }
        });

        /**
         * 人脸识别校验
         */
        mWebView.addJavaHandler(H5_FACE_VERIFY, new CallBack() {
            @Override
            public void onCallBack(String data, String funName) {
                // Empty data returns before the callback name is stored, so an earlier name stays
                // in effect.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                // The name is stored before parsing, so a later returnFaceVerifyResult still
                // targets this function even if the steps below fail.
                mFaceVerifyCallBack = funName;
                String faceFlowNo = "";
                String merchant = "";
                String faceTimes = "";
                String source = "";
                try {
                    JSONObject jsObject = new JSONObject(data);
                    faceFlowNo = jsObject.optString("faceFlowNo");
                    merchant = jsObject.optString("merchant");
                    faceTimes = jsObject.optString("faceTimes");
                    source = jsObject.optString("source");
                    // A non-numeric or missing faceTimes throws NumberFormatException, which the
                    // generic catch below logs; no verification is started.
                    int times = Integer.parseInt(faceTimes);
                    DialogManager manager = new DialogManager(mContext);
                    manager.needFaceVerify(faceFlowNo, merchant, times, source, String.valueOf(90));
                } catch (JSONException e) {
                    WLog.e(TAG, e.getMessage());
                } catch (Exception ex) {
                    WLog.e(TAG, ex.getMessage());
                }
            }
        });

        /**
         * 记录更新用户信息的回调
         */
        mWebView.addJavaHandler(H5_UPDATE_USER_INFO, new CallBack() {
            @Override
            public void onCallBack(String data, String funName) {
                // The data is ignored; the reply comes later from returnUserInfoUpdateResult.
                mUpdateCallBack = funName;
            }
        });

        /**
         * 弹窗提示用户
         */
        mWebView.addJavaHandler(H5_SHOW_COMMON_DIALOG, new CallBack() {
            @Override
            public void onCallBack(String data, final String funName) {
                String title = "";
                String content = "";
                try {
                    JSONObject jsObject = new JSONObject(data);
                    // Missing title or content default to empty strings.
                    title = jsObject.optString("title", "");
                    content = jsObject.optString("content", "");

                    // A missing isSingle reads as false, which gives the two-button layout.
                    boolean isSingle = jsObject.optBoolean("isSingle");
                    final BottomDialog dialog = new BottomDialog(mContext);
                    dialog.setLeadState(2).setMessageLabel(content).setTitleLabel(title);
                    if(isSingle) {
                        String buttonText = jsObject.optString("singleText");
                        // An empty or missing singleText falls back to the localized OK string.
                        buttonText = TextUtils.isEmpty(buttonText)?mContext.getResources().getString(R.string.common_ok):buttonText;

                        dialog.setSingleButton(buttonText, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The single button always reports true, then closes the dialog.
                                returnDialogResult(funName, true);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        String negative = jsObject.optString("leftText");
                        String positive = jsObject.optString("rightText");
                        // Empty leftText and rightText fall back to the localized cancel and OK
                        // strings.
                        negative = TextUtils.isEmpty(negative)?mContext.getResources().getString(R.string.common_cancel):negative;
                        positive = TextUtils.isEmpty(positive)?mContext.getResources().getString(R.string.common_ok):positive;

                        dialog.setPositiveButton(positive, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                returnDialogResult(funName, true);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(negative, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only the left (negative) button reports false; either button
                                // dismisses the dialog after replying.
                                returnDialogResult(funName, false);
                                dialog.dismiss();
                            }
                        });
                    }
                    // The dialog is built after all labels and buttons are set, then shown.
                    dialog.buildDialog();
                    dialog.show();
                } catch (JSONException e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Sends {"result": true|false} to the given function; does nothing without a web view or a
     * function name.
     */
    public void returnDialogResult(String function, boolean result) {
        if(mWebView==null || TextUtils.isEmpty(function)) {
            return;
        }

        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("result", result);
        } catch (JSONException e) {
            WLog.e(TAG, e.getMessage());
        }

        mWebView.callJs(function, null, resultObj.toString());
    }

    /**
     * Replies with {"faceFlowNo": ...} to the name saved by the faceVerify handler. The payload is
     * always built, but it is sent only when that name is set.
     */
    public void returnFaceVerifyResult(String faceFlowNo) {
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("faceFlowNo", faceFlowNo);
        } catch (JSONException e) {
            WLog.e(TAG, e.getMessage());
        }
        if(mWebView!=null && !TextUtils.isEmpty(mFaceVerifyCallBack)) {
            mWebView.callJs(mFaceVerifyCallBack, null, resultObj.toString());
        }
    }

    public void returnUserInfoUpdateResult(String type) {
        // The user info service is looked up through an ARouter route. If it is missing, or has no
        // data, riskGrade is null.
        UserInfoService userInfoService = (UserInfoService) ARouter.getInstance().build("/personcenter/userinformation_service").navigation();
        UserInfoData userInfoData = null;
        if (userInfoService!=null) {
            userInfoData = userInfoService.getUserInforData();
        }
        //风险评级
        String riskGrade = userInfoData!=null? userInfoData.getmRiskAppraisal():null;

        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("updateType", type);
            // Putting a null value with org.json removes the key, so without a risk grade the
            // reply carries only updateType.
            resultObj.put("riskGrade", riskGrade);
        } catch (JSONException e) {
            WLog.e(TAG, e.getMessage());
        }
        if(mWebView!=null && !TextUtils.isEmpty(mUpdateCallBack)) {
            mWebView.callJs(mUpdateCallBack, null, resultObj.toString());
        }
    }

    /**
     * Same as the titled overload with no title, so any title set earlier is kept.
     */
    public CommonWaitingDialog showLoadingDialog() {
        return showLoadingDialog(null);
    }

    public CommonWaitingDialog showLoadingDialog(String title) {
        try {
            // A dialog that is already showing is dismissed and then shown again, so repeated
            // calls reuse one instance instead of stacking dialogs.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            if (mLoadingDialog == null) {
                mLoadingDialog = CommonWaitingDialog.create(mContext);
            }

            // The title is changed only when a non-empty one is given; otherwise the previous text
            // stays.
            if(!TextUtils.isEmpty(title)) {
                mLoadingDialog.getTitle().setText(title);
            }
            mLoadingDialog.show();
        } catch (Exception e) {
            // Any failure is only logged, and the field is returned as is, which can be null if
            // creation failed.
            WLog.e(TAG, e.getMessage());
        }
        return mLoadingDialog;
    }

    /**
     * Does nothing when the dialog was never created or is already hidden; exceptions from dismiss
     * are logged.
     */
    public void hideLoadingDialog() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            WLog.e(TAG,e.getMessage());
        }
    }

    /**
     * clear disposes pending location lookups but leaves the container usable, so the location
     * handler can still add new subscriptions afterwards.
     */
    public void uninitResources() {
        mLocationDisposables.clear();
    }
}
