/*
 * Base activity for the account screens that handles runtime permissions, listens for login-state
 * changes and offers shared view helpers: toasts, a loading dialog and a no-network dialog.
 * onCreate builds a PermissionsHelper with this activity as its listener, may request the basic
 * permissions, and registers the activity with the account manager so that any login-state change
 * finishes it. onDestroy unregisters it and dismisses both dialogs. The two param builders turn
 * the caller package and detail strings into request parameters. Permission results from the
 * system go to the helper, and this class also implements onAllPermissionGranted as the helper's
 * listener.
 */
package com.evmerel.account.base.passport.activity;

import android.accounts.AccountAuthenticatorResponse;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.evmerel.account.base.passport.bean.AccountInfo;
import com.evmerel.account.base.passport.listener.UserLoginResultListener;
import com.evmerel.account.base.passport.manager.VivoAccountManager;
import com.evmerel.account.base.passport.mvp.IBaseView;
import com.evmerel.account.base.passport.widget.AccountAlertDialog;
import com.evmerel.account.base.passport.widget.AccountProgressDialog;
import com.evmerel.account.base.utils.BaseLib;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.PermissionsHelper;
import com.evmerel.account.base.utils.Utils;
import com.vivo.bbkaccountlib.R;
import com.vivo.utils.VALog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionCheckActivity extends Activity implements UserLoginResultListener,IBaseView,PermissionsHelper.PermissionListener {
    private final static String TAG = "PermissionCheckActivity";

    static final int REQUEST_CODE_SET_NEWTWORK = 100;
    static final int REQUEST_CODE_BOOT_GUIDE_SET_NEWTWORK = 101;

    /**
     * Sentinel for mLoginType while no login type has been set.
     */
    private static final int DEFAULT_TYPE = -100;
    /**
     * Empty by default; both param builders send an empty value as the literal string "null".
     */
    protected String mLoginPkgName = "";
    protected int mLoginType = DEFAULT_TYPE;
    protected String mLoginJumpPage = "2";
    protected AccountProgressDialog mProgressDialog;
    protected String mFromContext;
    protected AccountAuthenticatorResponse mResponse;
    protected PermissionsHelper mPermissionHelper;
    /**
     * Set only by checkPermission, so it stays false until that method runs and
     * isAllPermissionGranted reports false on any path that skips the check.
     */
    protected boolean mHasAllPermission;

    protected AccountAlertDialog mNetErrorDialog;

    protected String mAuthRandomNum;
    protected String mFromDetail = "";
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mPermissionHelper = new PermissionsHelper(this, this);
        // A request is made here only when both Utils checks return false; otherwise no permission
        // request is made at creation.
        if (!Utils.isAboveAndroidP() && !Utils.isPermissionDialogShowed(this)) {
            List<String> permissionList = checkPermission();
            mPermissionHelper.requestPermission(permissionList);
        }
        // Paired with the removal in onDestroy; while registered, onUserLogin finishes this
        // activity.
        VivoAccountManager.getInstance().addUserLoginStateListener(PermissionCheckActivity.this);
    }

    public void hideInputMode() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    // 运行时权限检测
    public List<String> checkPermission() {
        // A null list from the helper is treated as every permission in getPermission() being
        // held; any non-null list, even an empty one, marks some as missing and is what onCreate
        // passes to requestPermission.
        List<String> permissionList = PermissionsHelper.checkPermissions(getPermission());
        if (permissionList == null) {
            VALog.d(TAG, "all permisson ...");
            mHasAllPermission = true;
        } else {
            VALog.e(TAG, "some permisson disabled...");
            mHasAllPermission = false;
        }
        return permissionList;
    }

    /**
     * Subclasses can override this to change the permission set that checkPermission tests.
     */
    protected String[] getPermission() {
        return PermissionsHelper.ALL_BASIC_PERMISSIONS;
    }

    protected boolean isAllPermissionGranted() {
        VALog.i(TAG, "isAllPermissionGranted: " + mHasAllPermission);
        return mHasAllPermission ?true:false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to the helper created in onCreate, since the helper issued
        // the request.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAllPermissionGranted() {
        // Only logs here; subclasses override it to start work that needs the permissions.
        VALog.e(TAG, "onAllPermissionGranted...");
    }

    /**
     * 用户登录状态改变监听
     *
     * @param preStatus
     */
    @Override
    public void onUserLogin(int preStatus, AccountInfo info) {
        // Any login-state change closes this screen, whatever preStatus and info hold.
        finish();
    }

    @Override
    public void showToast(final String text, final int duration) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, duration).show();
        }
    }

    @Override
    public void showToast(final int textId, final int duration) {
        // The resource text is forwarded only when it is non-null and non-empty, so an empty
        // string resource shows no toast.
        if (getResources().getText(textId) != null && !TextUtils.isEmpty(getResources().getText(textId).toString())) {
            showToast(getResources().getText(textId).toString(), duration);
        }
    }

    @Override
    public void showLoadingDialog(String message) {
        showLoadingDialog(message, true);
    }

    @Override
    public void showLoadingDialog(String message, boolean outSideCancel) {
        // Any dialog already on screen is dismissed first. dismissLoadingDialog clears
        // mProgressDialog only when it was showing, so a hidden dialog object is reused and a
        // dismissed one is replaced by a new one.
        dismissLoadingDialog();
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new AccountProgressDialog(this);
        }
        // For example, the one-argument overload passes true, so the dialog can be cancelled;
        // passing false keeps it up until dismissLoadingDialog runs.
        mProgressDialog.setCancelable(outSideCancel);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        // Exceptions from dismiss are logged and swallowed so callers such as onDestroy carry on.
        try {
            if (null != mProgressDialog) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }

    @Override
    public void showNetErrorDialog() {
        if (isFinishing()) {
            return;
        }
        // A dialog that is already showing is left as is rather than stacked.
        if (null != mNetErrorDialog && mNetErrorDialog.isShowing()) {
            return;
        }

        // When a connection is present, a short toast replaces the settings dialog.
        if (NetUtil.isNetConnected(BaseLib.getContext())) {
            showToast(R.string.accountsdk_account_vsb_network_error_tips, Toast.LENGTH_SHORT);
            return;
        }
        mNetErrorDialog = new AccountAlertDialog(this);
        mNetErrorDialog.setTitle(getString(R.string.accountsdk_net_work_not_connect_title));
        mNetErrorDialog.setMessage(getString(R.string.accountsdk_account_net_work_not_connect_info));
        mNetErrorDialog.setPositiveButton(getString(R.string.accountsdk_set_network), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system wireless settings screen; the dialog is dismissed after the
                // launch.
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        mNetErrorDialog.setNegativeButton(getString(R.string.accountsdk_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 如果在Activity执行完onDestroy或者onSaveInstanceState之后调用show，会报IllegalStateException
        if (!isFinishing()) {
            mNetErrorDialog.show();
        }
    }
    @Override
    public void dismissNetErrorDialog(){
        if (null != mNetErrorDialog && mNetErrorDialog.isShowing()) {
            try {
                mNetErrorDialog.dismiss();
                mNetErrorDialog = null;
            } catch (Exception e) {
                VALog.e(TAG, "", e);
            }

        }
    }
    @Override
    public Map<String, String> appendFromDetailParams(Map<String, String> parameters) {
        // The caller's map is filled in place and returned; only a null argument gets a new
        // HashMap. Existing "from" and "detail" entries are overwritten. Example: mLoginPkgName ""
        // and mFromDetail "x" give from=null, detail=x.
        Map<String, String> params = parameters;
        if (params == null) {
            params = new HashMap<String, String>();
        }
        if (TextUtils.isEmpty(mLoginPkgName)) {
            params.put("from", "null");
        } else {
            params.put("from", mLoginPkgName);
        }
        if(TextUtils.isEmpty(mFromDetail)){
            params.put("detail", "null");
        }else{
            params.put("detail", mFromDetail);
        }
        return params;
    }
    /**
     * 获取基本私密参数【fromdetail、package】
     */
    @Override
    public HashMap<String, String> getBasicNonPierceParams() {
        // Always a fresh map, keyed fromdetail and package instead of detail and from, with empty
        // values sent as "null" in the same way.
        HashMap<String, String> params = new HashMap<String, String>();
        if(!TextUtils.isEmpty(mFromDetail)){
            params.put("fromdetail", mFromDetail);
        }else{
            params.put("fromdetail", "null");
        }
        if (!TextUtils.isEmpty(mLoginPkgName)) {
            params.put("package", mLoginPkgName);
        } else {
            params.put("package", "null");
        }
        return params;
    }
    @Override
    public String getAuthRandomNum(){
        // Nothing in this class assigns mAuthRandomNum, so this returns null unless a subclass
        // sets it.
        return mAuthRandomNum;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate, then closes both dialogs so they do not
        // outlive the window.
        VivoAccountManager.getInstance().removeUserLoginStateListener(PermissionCheckActivity.this);
        dismissLoadingDialog();
        dismissNetErrorDialog();
    }
}
