/*
 * Adds to the base screen a dialog warning that the account's password is simple, offering to
 * change it or to skip or log out. The reset button needs a network connection first, then opens a
 * web verification screen or the change-password screen depending on the account's verify flag,
 * passing the random number and the request code so the result returns here. The other button
 * closes the dialog and reports the choice through OnSimplePwdListener. The dialog is kept in a
 * field so that dismissSimplePwdDialog and onDestroy can close it.
 */
package com.evmerel.account.base.passport.activity;

import android.content.DialogInterface;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.widget.AccountAlertDialog;
import com.vivo.bbkaccountlib.R;
import com.vivo.utils.VALog;

public class BaseLoginActivity extends BaseActivity
{
    private static final String TAG = "BaseLoginActivity";

    /**
     * Set by each showSimplePwdDialog call and cleared only when dismissSimplePwdDialog closes a
     * dialog that is showing.
     */
    private AccountAlertDialog mSimplePwdDialog;

    /**
     * isForce turns the second button into log-out, which calls onCancelLogin, instead of skip,
     * which calls modifyNextTime; listener may be null, and accountInfoEx is only read when reset
     * is pressed.
     */
    protected void showSimplePwdDialog(final boolean isForce, final AccountInfoEx accountInfoEx,
        final int requestCode, final OnSimplePwdListener listener)
    {
        mSimplePwdDialog = new AccountAlertDialog(BaseLoginActivity.this);
        mSimplePwdDialog.setTitle(getResources().getString(R.string.accountsdk_sim_pwd_dialog_title));
        mSimplePwdDialog.setMessage(getResources().getString(R.string.accountsdk_sim_pwd_dialog_content));
        mSimplePwdDialog.setPositiveButton(getResources().getString(R.string.accountsdk_sim_pwd_dialog_reset),
                new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // When offline, this dialog stays open so the user can press reset again.
                        if (!checkNetWorkShowDialog())
                        {
                            return;
                        }
                        VALog.i(TAG, "verifyFlag="+accountInfoEx.getVerifyFlag());
                        // web

                        if(accountInfoEx.getVerifyFlag())
                        {
                            // A true verify flag leads to web verification tagged with this
                            // activity's class name; otherwise the change-password screen is
                            // opened with "2" as its last argument.
                            SimplePwdVerifyWebActivity.startActivityForResult(BaseLoginActivity.this,
                                accountInfoEx.getRandomNum(), requestCode,
                                BaseLoginActivity.this.getClass().getSimpleName());
                        }
                        else
                        {
                            ChangePassWordActivity.startActivityForResult(BaseLoginActivity.this,
                                accountInfoEx.getRandomNum(), requestCode, "2");
                        }
                        // Closed directly rather than through dismissSimplePwdDialog, so
                        // mSimplePwdDialog still holds this dialog afterwards.
                        dialog.dismiss();
                    }
                });

        mSimplePwdDialog.setNegativeButton((isForce ? getResources().getString(R.string.accountsdk_sim_pwd_dialog_logout)
                        : getResources().getString(R.string.accountsdk_sim_pwd_dialog_skip)),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                if (isForce)
                                    {
                                        dismissSimplePwdDialog();
                                    if (listener != null)
                                    {
                                        listener.onCancelLogin();
                                    }
                                }
                                else
                                {

                                    dismissSimplePwdDialog();
                                        if (listener != null)
                                        {
                                            listener.modifyNextTime();
                                        }
                                    }
                            }
                        });
        // Touches outside the dialog do not close it.
        mSimplePwdDialog.setCanceledOnTouchOutside(false);
        mSimplePwdDialog.show();

    }

    protected void dismissSimplePwdDialog()
    {
        // Only a dialog that is showing is closed and cleared, so repeated calls do nothing.
        if (mSimplePwdDialog != null && mSimplePwdDialog.isShowing())
        {
            mSimplePwdDialog.dismiss();
            mSimplePwdDialog = null;
        }
    }

    /**
     * Callbacks for the second button, called after the dialog is closed: modifyNextTime for skip
     * and onCancelLogin for log-out.
     */
    public interface OnSimplePwdListener
    {
        public void modifyNextTime();

        public void onCancelLogin();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes a dialog that is still showing so it does not outlive the activity.
        dismissSimplePwdDialog();
    }

}
