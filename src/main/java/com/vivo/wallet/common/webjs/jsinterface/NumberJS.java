/*
 * Connects a web page in a CommonWebView to native phone-number, contact and app-version lookups,
 * and replies to the page as JSON through mWebView.callJs. initJSHander registers four named
 * handlers; three of them store the page's callback name in a field, start the work, and reply
 * later from an AsyncTask or a contact-pick result. Picking a contact is a chain: the handler asks
 * for READ_CONTACTS with request code 5, grantOnePermission then calls pickContact, and the host
 * must pass the pick result to queryContact. Each new request overwrites the stored callback name,
 * so only the latest page callback receives a reply.
 */
package com.vivo.wallet.common.webjs.jsinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.utils.PermissionManager;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.webjs.NumberManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部调用的封装API类
 * getPhonenum          获取手机号
 * getContactInfo       获取联系人信息
 * pickContact          选择联系人
 *
 */
public class NumberJS extends BaseJS implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionManager.CheckPermissionCallBack {

    private static final String TAG = "NumberJS";

    /**
     * Handler names the page calls by; they must match the names the web page uses exactly.
     */
    private static final String H5_API_GETPHONENUM  = "getPhonenum";
    private static final String H5_API_GETCONTACT   = "getContactInfo";
    private static final String H5_API_PICKCONTACT  = "pickContact";
    private static final String H5_API_GETVERSION   = "getVersion";


    /**
     * Keys of the JSON objects sent back to the page.
     */
    private static final String CB_DATA_NAME        = "name";
    private static final String CB_DATA_ISCONTACT   = "isInContacts";
    private static final String CB_DATA_SIM1_NUM    = "phonenumSim1";
    private static final String CB_DATA_SIM2_NUM    = "phonenumSim2";
    private static final String CB_DATA_ACCOUNTNUM  = "phonenumAccount";
    private static final String CB_DATA_INSTALL     = "install";
    private static final String CB_DATA_VERSION_CODE = "version";
    private static final String CB_DATA_PACKAGE_NAME = "packageName";

    /**
     * Sentinel version code meaning "not installed or unknown"; real version codes are compared
     * against it, never returned to the page.
     */
    private static final int NO_INSTALL_CODE = -1;

    /**
     * Reply for getVersion whenever no version code is found or building the JSON fails.
     */
    private static final String DEFAULT_VERSION_RETURN = "{\"install\":false}";

    /**
     * Callback names saved per API so the asynchronous reply knows which page function to call; an
     * empty name suppresses the reply.
     */
    private String mGetContactCB;
    private String mGetPhonenumCB;
    private String mPickContactCB;

    /**
     * Kept so a new request can cancel a still-running lookup of the same kind before starting
     * another.
     */
    private AsyncTask<String, Void, String> mQueryNameTask;
    private AsyncTask<Void, Void, Map<Integer, String>> mQuerySIM2Task;

    private PermissionManager mPermissionManager;

    public NumberJS(Context context) {
        super(context);
        // Registering this object means permission outcomes come back into grantOnePermission and
        // the other callback methods below.
        mPermissionManager = new PermissionManager(context);
        mPermissionManager.setCheckPermissionCallBack(this);
    }

    public NumberJS(Context context, CommonWebView webView, String webviewUrl) {
        super(context, webView, webviewUrl);
        mPermissionManager = new PermissionManager(context);
        mPermissionManager.setCheckPermissionCallBack(this);
    }


    @Override
    protected void initJSHander() {
        // Without a web view no handler is registered, so page calls to these APIs get no reply.
        if (mWebView == null) {
            VLog.e(TAG, "NumberJS init fail: webview is null");
            return;
        }
        mWebView.addJavaHandler(H5_API_GETCONTACT, new CallBack() {
            @Override
            public void onCallBack(String url, String callback) {
                mGetContactCB = callback;
                getContactInfo(url);
            }
        });
        mWebView.addJavaHandler(H5_API_PICKCONTACT, new CallBack() {

            @Override
            public void onCallBack(String url, String callback) {
                mPickContactCB = callback;
                // request code 5: pick contact
                mPermissionManager.requestPermission("android.permission.READ_CONTACTS",
                                                     5);
            }
        });
        mWebView.addJavaHandler(H5_API_GETPHONENUM, new CallBack() {
            @Override
            public void onCallBack(String url, String callback) {
                mGetPhonenumCB = callback;
                getPhonenum();
            }
        });
        mWebView.addJavaHandler(H5_API_GETVERSION, new CallBack() {
            @Override
            public void onCallBack(String url, String callback) {
                // getVersion replies at once on the calling thread, so its callback is passed
                // straight to callJs instead of being stored.
                String packageName = parsePackage(url);
                String json = getVersionJson(packageName);
                mWebView.callJs(callback, null, json);
            }
        });
    }

    /**
     * Example: packageName "" or an app that is not installed gives {"install":false}; an
     * installed app with versionCode 42 gives {"install":true,"version":42}.
     */
    private String getVersionJson(String packageName) {
        int version = NO_INSTALL_CODE;
        String json = DEFAULT_VERSION_RETURN;
        if (!TextUtils.isEmpty(packageName)) {
            version = getAppVersionCode(mContext, packageName);
        }
        if (version != NO_INSTALL_CODE) {
            try {
                JSONObject object = new JSONObject();
                object.put(CB_DATA_INSTALL, true);
                object.put(CB_DATA_VERSION_CODE, version);
                json = object.toString();
            } catch (JSONException e) {
                VLog.e(TAG, "parse packageName fail", e);
            }
        }

        return json;
    }

    /**
     * Returns -1 when the context or PackageManager is null or the package is not found, so
     * callers need only one check.
     */
    public static int getAppVersionCode(Context ctx, String packageName) {
        if (ctx == null)
            return NO_INSTALL_CODE;

        PackageManager pm = ctx.getPackageManager();
        if (pm == null)
            return NO_INSTALL_CODE;

        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            if (pi != null) {
                return pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("NumberJS", "Exception:" + e.getMessage());
        }

        return NO_INSTALL_CODE;
    }

    /**
     * The url argument is read as JSON text such as {"packageName":"x"}; invalid JSON or a missing
     * key yields null, which getVersionJson treats as not installed.
     */
    private String parsePackage(String url) {
        String packageName = null;
        try {
            JSONObject object = new JSONObject(url);
            packageName = object.getString(CB_DATA_PACKAGE_NAME);
        } catch (Exception e) {
            WLog.e(TAG, "parse packageName fail", e);
        }

        return packageName;
    }

    /**
     * The host must call this with the contact-pick result; the picked number is normalised and
     * sent to the page only if a pickContact callback is stored.
     */
    public void queryContact(int requestCode, Intent data) {
        mNumberManager.queryContact(requestCode, data, new NumberManager.OnPickCallback() {
            @Override
            public void onPick(String name, String number) {
                Map<String, String> numberInfoMap = new HashMap<String, String>();

                if (!TextUtils.isEmpty(number)) {
                    // Trims first, then removes hyphens: " 138-0000-1111 " becomes "13800001111",
                    // while inner spaces are kept.
                    number = number.trim().replace("-", "");
                }
                numberInfoMap.put("phonenum", number);
                numberInfoMap.put(CB_DATA_NAME, name);
                if (mWebView != null && !TextUtils.isEmpty(mPickContactCB)) {
                    mWebView.callJs(mPickContactCB, null,
                                    new JSONObject(numberInfoMap).toString());
                }
            }
        });
    }

    /**
     * Same normalisation as queryContact, but the result goes to selectCallback rather than the
     * page; selectCallback must not be null.
     */
    public void queryContactForApp(int requestCode, Intent data, final OnSelectCallback selectCallback) {
        mNumberManager.queryContact(requestCode, data, new NumberManager.OnPickCallback() {
            @Override
            public void onPick(String name, String number) {
                if (!TextUtils.isEmpty(number)) {
                    number = number.trim().replace("-", "");
                }
                selectCallback.onSelect(name, number);
            }
        });
    }

    public interface OnSelectCallback {
        void onSelect(String name, String number);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permissions array passed in is not used; the not-granted list is always rebuilt for
        // READ_CONTACTS alone.
        String[] permissionArray = {"android.permission.READ_CONTACTS"};
        java.util.ArrayList<String> notGranted = mPermissionManager.checkPermissions(permissionArray);
        mPermissionManager.checkPermissionResult(requestCode, notGranted, grantResults);
    }

    @Override
    public void grantAllPermissions() {
    }

    @Override
    public void grantOnePermission(int requestCode) {
        // Only request code 5 leads to an action; other granted codes are ignored.
        if (requestCode == 5) {
            pickContact();
        }
    }

    /**
     * Denial and cancel do nothing here, so the page gets no pickContact reply in those cases.
     */
    @Override
    public void denySomePermission(ArrayList<String> arrayList) {
    }

    @Override
    public void onCancel() {
    }

    private void getContactInfo(String url) {
        final String number = parseNum(url);
        // An empty or unparsable number ends the request without calling the page back.
        if (TextUtils.isEmpty(number)) {
            VLog.e(TAG, "getContactInfo fail, number is null");
            return;
        }

        // A task that is neither null nor cancelled goes to the else branch even if it has
        // finished; cancelling it sets the field to null, so the recursive call always takes this
        // branch and starts a fresh task.
        if (mQueryNameTask == null || mQueryNameTask.isCancelled()) {
            mQueryNameTask = new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    // Runs off the main thread; the result is passed to onPostExecute on the main
                    // thread.
                    return mNumberManager.queryContactName(number);
                }

                @Override
                protected void onPostExecute(String name) {
                    super.onPostExecute(name);

                    Map<String, String> numberInfoMap = new HashMap<String, String>();
                    numberInfoMap.put("phonenum", number);
                    numberInfoMap.put(CB_DATA_NAME, name);
                    // isInContacts is the string "true" when a name was found, e.g. a number with
                    // name "Ann" gives "true" and a null name gives "false".
                    numberInfoMap.put(CB_DATA_ISCONTACT, String.valueOf(!TextUtils.isEmpty(name)));
                    if (mWebView != null && !TextUtils.isEmpty(mGetContactCB)) {
                        mWebView.callJs(mGetContactCB, null, new JSONObject(numberInfoMap).toString());
                    }
                }
            };

            // The thread-pool executor lets this lookup run in parallel with other AsyncTasks
            // instead of waiting on the serial default.
            mQueryNameTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{number});
        } else {
            // A cancelled AsyncTask skips onPostExecute, so a superseded lookup never replies to
            // the page.
            mQueryNameTask.cancel(true);
            mQueryNameTask = null;
            getContactInfo(url);
        }
    }

    private void getPhonenum() {
        // Same cancel-and-restart pattern as getContactInfo, so only the newest request's task
        // reaches onPostExecute.
        if (mQuerySIM2Task == null || mQuerySIM2Task.isCancelled()) {
            mQuerySIM2Task = new AsyncTask<Void, Void, Map<Integer, String>>() {
                @Override
                protected Map<Integer, String> doInBackground(Void... params) {
                    return mNumberManager.getSIM2Number();
                }

                @Override
                protected void onPostExecute(Map<Integer, String> stringIntegerMap) {

                    Map<String, String> numberInfoMap = new HashMap<String, String>();
                    // The map uses key 0 for the first SIM slot and key 1 for the second.
                    String sim1 = stringIntegerMap.get(0);
                    String sim2 = stringIntegerMap.get(1);

                    // Only when both slots are empty is the single-SIM lookup used, and its result
                    // goes to phonenumSim1; these calls and getAccoutNumber run on the main
                    // thread.
                    if (TextUtils.isEmpty(sim1) && TextUtils.isEmpty(sim2)) {
                        sim1 = mNumberManager.getSIMNumber();
                    }
                    numberInfoMap.put(CB_DATA_SIM1_NUM, sim1);
                    numberInfoMap.put(CB_DATA_SIM2_NUM, sim2);
                    numberInfoMap.put(CB_DATA_ACCOUNTNUM, mNumberManager.getAccoutNumber());

                    if (mWebView != null && !TextUtils.isEmpty(mGetPhonenumCB)) {
                        mWebView.callJs(mGetPhonenumCB, null, new JSONObject(numberInfoMap).toString());
                    }
                }
            };

            mQuerySIM2Task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mQuerySIM2Task.cancel(true);
            mQuerySIM2Task = null;
            getPhonenum();
        }
    }

    public void pickContact() {
        // The picker needs an Activity context; otherwise the request is only logged and the page
        // gets no reply.
        if (mContext instanceof Activity) {
            mNumberManager.pickContact((Activity) mContext);
        } else {
            VLog.e(TAG, "pick contact context is not activity");
        }
    }
}
