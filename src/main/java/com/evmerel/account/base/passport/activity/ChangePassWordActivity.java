/*
 * Has the user enter a new password twice, checks it locally, and sends it to
 * ChangePassWordPresenter together with the random number from the launching screen. The presenter
 * answers through updateSimplePwdResult, which reports the outcome with the entry source read from
 * the intent. On success it returns the account info, the result code and the new password to the
 * caller, then closes. Callers start the page with startActivityForResult, passing a random
 * number, a request code and one of the CHANGE_PWD_FROM_* values. Typed text survives recreation
 * through the saved instance state.
 */
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.base.manager.VivoAccountManager;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.mvp.ChangePassWordContract;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.evmerel.account.base.presenter.ChangePassWordPresenter;
import com.evmerel.account.base.utils.CheckFormatUtil;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.vivo.bbkaccountlib.R;
import com.vivo.utils.VALog;

/**
 * 修改短密码页
 *  入口：1、通知跳转 2、登录输入短密跳转
 */
public class ChangePassWordActivity extends BaseWhiteActivity implements ChangePassWordContract.IView {

    /**
     * Intent extra holding one of the two source codes below; its value is passed to every report
     * call.
     */
    public static final String CHANGE_PWD_FROM = "change_pwd_from";
    public static final String CHANGE_PWD_FROM_NOTIFICATION = "1"; //从通知跳转
    public static final String CHANGE_PWD_FROM_LOGIN_SIMPLE_PWD = "2"; //从登录输入短密跳转
    //上个界面传递过来的随机数
    private String mRandomNum;

    private CustomEditView mNewPasswordInput;
    private CustomEditView mConfirmPasswordInput;

    private TextView mNewPasswordInputLabel;
    private TextView mConfirmPasswordInputLabel;

    private Button mCommitBtn;
    private ChangePassWordPresenter mChangePassWordPresenter;

    private String mNewPassword;
    private String mConfirmPassword;

    /**
     * Stays empty when there is no intent; getStringExtra sets it to null when the extra is
     * absent.
     */
    private String mChangePwdFrom = "";
    private static final String TAG = "ChangePassWordActivity";

    /**
     * Extra keys of the result intent sent back on success.
     */
    public static final String CHANGE_PWD_RESULT_CODE="resultCode";
    public static final String CHANGE_PWD_RESULT_DATA="resultData";
    public static final String CHANGE_PWD_RESULT_PWD = "resultPWD";

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // ALWAYS_VISIBLE shows the soft keyboard whenever the window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.accountsdk_activity_change_password);
        getDataFromIntent();
        // initView has to come before the permission check, because onAllPermissionGranted uses
        // the presenter that initView creates.
        initView();

        // If any permission is still missing, the page-in report is not sent here.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }
    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        mChangePassWordPresenter.reportChangePwdPageIn(mChangePwdFrom);
    }

    private void initView() {
        mNewPasswordInput = (CustomEditView) findViewById(R.id.new_password_input);
        mNewPasswordInput.setPwdEditView(true);
        mNewPasswordInput.showSwitchPwdBtnVisible(true);
        mNewPasswordInput.setHintText(getString(R.string.accountsdk_toast_input_password));

        mConfirmPasswordInput = (CustomEditView)  findViewById(R.id.confirm_password_input);
        mNewPasswordInputLabel = (TextView) findViewById(R.id.new_password_input_label);
        mConfirmPasswordInputLabel = (TextView) findViewById(R.id.confirm_password_input_label);
        mConfirmPasswordInput.setPwdEditView(true);
        // Only the new-password field shows a visibility toggle; its listener below copies the
        // state to this field.
        mConfirmPasswordInput.showSwitchPwdBtnVisible(false);
        mConfirmPasswordInput.setHintText(getString(R.string.accountsdk_toast_input_password));

        mChangePassWordPresenter = new ChangePassWordPresenter(this);

        mCommitBtn = (Button) findViewById(R.id.commit_pwd_btn);
        mCommitBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                requestCommitPwd();
            }
        });

        mNewPasswordInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each label shows focus through its selected state.
                mNewPasswordInputLabel.setSelected(hasFocus);
            }
        });

        mConfirmPasswordInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mConfirmPasswordInputLabel.setSelected(hasFocus);
            }
        });

        mNewPasswordInput.addSwitchPwdBtnClickListener(new CustomEditView.OnSwtichPwdBtnClickListener() {
            @Override
            public void onPwdStatusChanged(boolean isVisibility) {
                // Keeps both fields shown or hidden together, following the toggle on the first
                // field.
                mConfirmPasswordInput.switchPwdVisible(isVisibility);
            }
        });
    }

    private void getDataFromIntent(){
        Intent intent = getIntent();
        if(null == intent){
            return;
        }
        mRandomNum = intent.getStringExtra("randomNum");
        mChangePwdFrom = intent.getStringExtra(CHANGE_PWD_FROM);
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        setMiddleText(R.string.accountsdk_set_password_label);
    }

    /**
     * Checks run in order, and the first failure stops the request: network, format through
     * CheckFormatUtil, empty confirmation, then mismatch. Both inputs are trimmed first, so
     * "abc123 " and "abc123" count as equal.
     */
    private void requestCommitPwd(){

        if(!checkNetWorkShowDialog()){
            return;
        }

        mNewPassword = mNewPasswordInput.getText().trim();
        mConfirmPassword = mConfirmPasswordInput.getText().trim();

        if(!CheckFormatUtil.checkPassword(this,mNewPassword)){
            return;
        }

        if(TextUtils.isEmpty(mConfirmPassword)){
            showToast(R.string.accountsdk_confim_pwd_is_null,Toast.LENGTH_SHORT);
            return;
        }

        if(!mNewPassword.equals(mConfirmPassword)){
            showToast(R.string.accountsdk_pwd_is_not_same,Toast.LENGTH_SHORT);
            return;
        }
        // The random number from the intent goes along with the new password; it is null if that
        // extra was missing.
        mChangePassWordPresenter.changeSimplePwd(mNewPassword, mRandomNum);
    }

    @Override
    public void updateSimplePwdResult(int resultCode, String resultMsg, AccountInfoEx accountInfo) {
        VALog.i(TAG, "updateSimplePwdResult(), code=" + resultCode + ",msg=" + resultMsg
                + " , simAccountInfo= " + accountInfo);
        // The returned message is shown whatever the result code.
        showToast(resultMsg,Toast.LENGTH_SHORT);
        switch (resultCode) {
            // Codes 0 and 10232 are both treated as success.
            case 0:
            case 10232:
                mChangePassWordPresenter.reportChangePwdResult(true, null, mChangePwdFrom);
                checkAndSaveAccountInfo(accountInfo);
                Intent intent = new Intent();
                intent.putExtra(CHANGE_PWD_RESULT_DATA, accountInfo);
                intent.putExtra(CHANGE_PWD_RESULT_CODE, resultCode);
                String newPWD = "";
                try{
                    // This is the new password that was sent with the change request.
                    newPWD = mNewPassword;
                } catch (Exception exception){
                    VALog.e(TAG, "", exception);
                }
                // The new password is stored on the account manager and also returned to the
                // caller in the result intent.
                VivoAccountManager.getInstance().setPassword(newPWD);
                intent.putExtra(CHANGE_PWD_RESULT_PWD, newPWD);
                // Only the success branch sets RESULT_OK and a result intent.
                setResult(RESULT_OK, intent);
                finish();
                break;
            // 10104 reports failure and closes the page with no result set; any other code reports
            // failure and leaves the page open for another try.
            case 10104:
                mChangePassWordPresenter.reportChangePwdResult(false, String.valueOf(resultCode), mChangePwdFrom);
                finish();
                break;
            default:
                mChangePassWordPresenter.reportChangePwdResult(false, String.valueOf(resultCode), mChangePwdFrom);
                break;
        }
    }

    private void checkAndSaveAccountInfo(AccountInfoEx accountInfo) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mChangePassWordPresenter != null) {
            // Unhooks this view from the presenter when the activity is destroyed.
            mChangePassWordPresenter.detachView(this);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The untrimmed text of both fields is stored so it can be put back in
        // onRestoreInstanceState.
        super.onSaveInstanceState(outState);
        VALog.e(TAG, "-----------onSaveInstanceState----------------");
        outState.putString("newpwd", mNewPasswordInput.getText());
        outState.putString("confpwd", mConfirmPasswordInput.getText());
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VALog.e(TAG, "-----------onRestoreInstanceState----------------");
        if (null != savedInstanceState) {
            // Restoring waits 100 ms on the main thread, so it runs after the super call has
            // restored view state and these values end up in the fields.
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNewPasswordInput.setText(savedInstanceState.getString("newpwd"));
                    mConfirmPasswordInput.setText(savedInstanceState.getString("confpwd"));
                }
            }, 100);
        }
    }

    /**
     * 启动修改密码页并等待结果，fromWay 为入口来源
     */
    public static void startActivityForResult(Activity activity, String randomNum, int resquestCode, String fromWay) {
        // randomNum and fromWay are the extras that getDataFromIntent reads back; the caller
        // receives the outcome in onActivityResult under resquestCode.
        Intent intent = new Intent(activity, ChangePassWordActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra(CHANGE_PWD_FROM, fromWay);
        activity.startActivityForResult(intent, resquestCode);
    }
}
