/*
 * Navigation and payment helpers: jumpTo opens a URI with query parameters appended, queryPayType
 * posts a payment-type query over HTTP, and the toPayWayDialogFragment overloads show a
 * PayWayDialogFragment. The five shorter toPayWayDialogFragment overloads all delegate to the
 * nine-argument version. When a value is not given, they pass an empty title, bind-card source 0
 * and a false finish flag.
 */
package com.vivo.wallet.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.fragment.PayWayDialogFragment;
import com.vivo.wallet.common.model.BaseRequestParams;
import com.vivo.wallet.common.model.QueryPayTypeResponse;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.network.callback.GenericsCallback;
import com.vivo.wallet.common.webjs.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class JumpUtils {
    public static final String TAG = "JumpUtils";

    /**
     * Delegates with null params, which the four-argument version replaces with an empty map.
     */
    public static void jumpTo(Activity activity, String uri, int requestCode) throws ActivityNotFoundException {
        jumpTo(activity, uri, null, requestCode);
    }

    public static void jumpTo(Activity activity, String uri, Map<String, String> params, int requestCode) throws ActivityNotFoundException {
        // A null map is swapped for an empty one, so appendParams always receives a map.
        if (null == params) {
            params = new HashMap<String, String>();
        }

        uri = UrlHelpers.appendParams(uri, params);

        VLog.d(TAG, "appended jumpUri = " + uri);
        // ACTION_VIEW lets whichever activity handles the URI open it. If no activity handles it,
        // startActivityForResult throws ActivityNotFoundException to the caller, as the signature
        // declares.
        Intent in = new Intent(Intent.ACTION_VIEW);
        in.setData(Uri.parse(uri));
        activity.startActivityForResult(in, requestCode);
        // Zero for both animation resources disables the transition. The call follows
        // startActivityForResult so that it applies to this launch.
        activity.overridePendingTransition(0, 0);
    }

    public static void queryPayType(String payQueryUrl, Map<String, String> params, GenericsCallback<QueryPayTypeResponse> callback) {
        // Delegates with a null request tag.
        queryPayType(null, payQueryUrl, params, callback);
    }

    public static void queryPayType(String requestId, String payQueryUrl, Map<String, String> params, GenericsCallback<QueryPayTypeResponse> callback) {
        // Sends params as a POST body to payQueryUrl, with requestId as the request tag. The
        // parsed QueryPayTypeResponse or the error goes to callback.
        OkHttpUtils.post()
                .url(payQueryUrl)
                .tag(requestId)
                .params(params)
                .build()
                .execute(callback);
    }

    public static PayWayDialogFragment toPayWayDialogFragment(FragmentActivity activity, String url, Map<String, String> params, QueryPayTypeResponse response, PayWayDialogFragment.OnSelectBankCardListener selectBankCardListener, String requestId) {
        // Delegates with an empty title, bind-card source 0 and a false finish flag.
        return toPayWayDialogFragment(activity, url, "", 0, params, response, selectBankCardListener, false, requestId);
    }

    public static PayWayDialogFragment toPayWayDialogFragment(FragmentActivity activity, String url, Map<String, String> params, QueryPayTypeResponse response, PayWayDialogFragment.OnSelectBankCardListener selectBankCardListener, boolean isFinish,
                                                              String requestId) {
        return toPayWayDialogFragment(activity, url, "", 0, params, response, selectBankCardListener, isFinish, requestId);
    }

    public static PayWayDialogFragment toPayWayDialogFragment(FragmentActivity activity, String url, String payWayTitle, Map<String, String> params, QueryPayTypeResponse response, PayWayDialogFragment.OnSelectBankCardListener selectBankCardListener, String requestId) {
        return toPayWayDialogFragment(activity, url, payWayTitle, 0, params, response, selectBankCardListener, false, requestId);
    }

    public static PayWayDialogFragment toPayWayDialogFragment(FragmentActivity activity, String url, int bindCardSource, Map<String, String> params, QueryPayTypeResponse response, PayWayDialogFragment.OnSelectBankCardListener selectBankCardListener, String requestId) {
        return toPayWayDialogFragment(activity, url, "", bindCardSource, params, response, selectBankCardListener, false, requestId);
    }

    public static PayWayDialogFragment toPayWayDialogFragment(FragmentActivity activity, String url, String payWayTitle, int bindCardSource, Map<String, String> params, QueryPayTypeResponse response, PayWayDialogFragment.OnSelectBankCardListener selectBankCardListener, String requestId) {
        return toPayWayDialogFragment(activity, url, payWayTitle, bindCardSource, params, response, selectBankCardListener, false, requestId);
    }

    /**
     * 展示支付方式选择弹框
     *
     * @param payWayTitle            支付方式弹框的title
     */
    public static PayWayDialogFragment toPayWayDialogFragment(FragmentActivity activity, String url,
                                                              String payWayTitle, int bindCardSource, Map<String, String> params,
                                                              QueryPayTypeResponse response, PayWayDialogFragment.OnSelectBankCardListener selectBankCardListener,
                                                              boolean isFinishCurrentActivity, String requestId) {
        // Every input except the listener travels in the arguments Bundle, and requestId is stored
        // under the paymentwaycode key. The listener is set directly on the instance instead. show
        // adds the dialog through the activity's support FragmentManager under the tag
        // PayWayDialogFragment, and the instance is returned to the caller.
        PayWayDialogFragment payDialog = new PayWayDialogFragment();
        Bundle bd = new Bundle();
        bd.putSerializable("com.vivo.health.ikey.paytyperesopnse", response);
        bd.putString("com.vivo.health.ikey.paymentwaycode", requestId);
        bd.putString("com.vivo.health.ikey.paywaytitle", payWayTitle);
        bd.putBoolean("com.vivo.health.ikey.shouldfinsihcurrentactivity", isFinishCurrentActivity);
        // url, params and bindCardSource are packed into a single Parcelable BaseRequestParams, so
        // the dialog reads them back from one key.
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        baseRequestParams.setUrl(url);
        baseRequestParams.setParams(params);
        baseRequestParams.setBindCardSource(bindCardSource);
        bd.putParcelable("com.vivo.health.ikey.PAYWAY_PARAMS_KEY", baseRequestParams);
        payDialog.setArguments(bd);
        payDialog.setSelectBankCardListener(selectBankCardListener);
        payDialog.show(activity.getSupportFragmentManager(), "PayWayDialogFragment");
        return payDialog;
    }
}
