/*
 * Static account helpers that look up IAccountService through ARouter on every call and fall back
 * to fixed values when it can't be resolved. The helpers also offer a bottom dialog that asks the
 * user to upgrade the account app through the app store. In that dialog, the upgrade button opens
 * the store page and then dismisses the dialog. Every dismissal, whether from upgrade, cancel or
 * back, finishes the host activity when isAutoFinish is set.
 */
package com.vivo.wallet.common.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.BottomDialog;
import com.vivo.wallet.common.utils.WLog;

public class VivoAccountUtils {
    public static final int VERIFYTYPE_PWD = 0;
    public static final int VERIFYTYPE_PWD_ACCOUNT_INVALID = 1;
    private static final String ACCOUNT_LOGON_TYPE = "2";
    private static final String TAG = "VivoAccountUtils";
    private static final int MIN_ACCOUNT_APP_VERSION = 26;
    private static int mAccountVersion = -1;

    /**
     * Unlike HealthAccountUtils.isLogin, a missing service counts as logged in, so
     * AccountInterceptor lets routes through in that case.
     */
    public static boolean isLogin(Context context) {
        IAccountService mService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        if (mService != null) {
            return mService.isLogin();
        }
        return true;
    }

    public static void accountLoginFromInterceptor(Activity activity) {

    }

    public static String getOpenid(Context context) {
        IAccountService mService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        if (mService != null) {
            return mService.getOpenId();
        }
        return "";
    }

    public static String getUserName(Context context) {
        return "";
    }

    public static String getvivoToken(Context context) {
        IAccountService mService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        if (mService != null) {
            return mService.getToken();
        }
        return "";
    }

    /**
     * Returns "" when either the service or its account info is null; getAccountInfo is queried
     * twice, once for the check and once for the value.
     */
    public static String getPhonenum(Context context) {
        IAccountService mService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        if (mService != null) {
            if (mService.getAccountInfo() != null) {
                return mService.getAccountInfo().getPhoneNumber();
            }
        }
        return "";
    }

    public static String getEmail(Context context) {
        return "";
    }

    /**
     * Builds a market-scheme details URI for the account package and targets the store app
     * package; if no activity resolves it, the thrown exception is caught and logged.
     */
    private static void toAccountAppStoreDetail(Activity activity) {
        try{
            Uri uri = new Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", "com.evmerel.account").build();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setPackage("com.evmerel.appstore");
            intent.setData(uri);
            activity.startActivity(intent);
        }catch (Exception e){
            WLog.e(TAG,"start com.evmerel.appstore error",e);
        }
    }

    /**
     * 版本升级弹窗提示
     *
     * @param activity
     * @param isAutoFinish
     */
    public static void showAccountLowerDialog(final Activity activity, final boolean isAutoFinish) {

        // A null activity shows nothing, since both the dialog and the listeners need it.
        if (activity == null) {
            return;
        }
        final BottomDialog commonDialog = new BottomDialog(activity);

        commonDialog.setTitleLabel(R.string.common_tip);
        commonDialog.setLeadState(2);
        commonDialog.setMessageLabel(R.string.common_system_account_verson_low_tip);
        commonDialog.setNegativeButton(R.string.common_cancel);
        // Dismissing after launching the store triggers the dismiss listener below, so the
        // activity may also finish.
        commonDialog.setPositiveButton(R.string.common_upgrade, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VivoAccountUtils.toAccountAppStoreDetail(activity);
                commonDialog.dismiss();
            }
        });
        // Runs for every dismissal path, not only the upgrade button.
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isAutoFinish) {
                    activity.finish();
                }
            }
        });
        // The dialog is built after all labels and listeners are set, then shown.
        commonDialog.buildDialog();
        commonDialog.show();
    }
}
