/*
 * Collects a six-box payment password on a secure keyboard and, depending on an integer page type
 * taken from the launching intent, verifies it, forwards it to a confirm step, or submits it as a
 * new or changed password. onCreate reads the intent, may redirect unidentified users to card
 * binding, and then builds the screen; showPage sets the texts and visibility for the page type.
 * Input flows from PwdEditText into onInputComplete, or into onClick for confirm pages. It then
 * goes to the presenter, which reports back through onSuccess, onPwdWrong or pwdDifferent. Set and
 * modify flows chain new instances of this activity (1→2, 29→30, 6→7, 17→18), passing the first
 * entry along as page data. mPageType, mPasswordFinal and mData are shared across these steps, and
 * the static mVivoPayVerifyData callback receives the outcome for page type 35.
 */
package com.vivo.wallet.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.ic.VLog;
import com.vivo.wallet.common.BaseActivity;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.BottomDialog;
import com.vivo.wallet.common.component.CommonTitleView;
import com.vivo.wallet.common.component.PwdEditText;
import com.vivo.wallet.common.component.SafeKeyboardView;
import com.vivo.wallet.common.contract.PwdInputContract;
import com.vivo.wallet.common.event.PwdSetEvent;
import com.vivo.wallet.common.event.SwingPwdEvent;
import com.vivo.wallet.common.event.UserInfoTriggerEvent;
import com.vivo.wallet.common.event.VerifyResultEvent;
import com.vivo.wallet.common.model.UserInfoData;
import com.vivo.wallet.common.presenter.PwdInputPresenter;
import com.vivo.wallet.common.service.UserInfoService;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.BusinessType;
import com.vivo.wallet.common.utils.ClickUtils;
import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.common.utils.NfcForegroundObserver;
import com.vivo.wallet.common.utils.PasswordWrongDealer;
import com.vivo.wallet.common.utils.SHA256;
import com.vivo.wallet.common.utils.StatusBarHelper;
import com.vivo.wallet.common.utils.ToastUtils;
import com.vivo.wallet.common.utils.Utils;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.SecurityScan;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the contract view for PwdInputPresenter and as its own click and password-input
 * listener, so every user action and presenter result lands in this class and branches on
 * mPageType.
 */
@Route(path = "/nfcbankcard/common/pwdinput_activity")
public class PwdInputActivity extends BaseActivity implements View.OnClickListener,
        PwdEditText.InputListener, PwdInputContract.View {
    private static final String TAG = "PwdInputActivity";

    /**
     * Kept after initIntent because showPage reads more extras from it later: the old password for
     * types 6 and 7, and the token for types 17 and 18.
     */
    private Intent mDataIntent;

    /**
     * Defaults to 0 when the extra is absent. Type 0 falls into the verify group, where a complete
     * entry goes straight to onSuccess without a presenter call.
     */
    private int mPageType = 0;

    //支付密码输入activity
    private CommonTitleView mHeaderView;
    private TextView mTitleTv;
    private TextView mSubTitleTv;
    private TextView mTipsTv;
    private TextView mForgetTv;
    private TextView mNextBtnTv;
    private View mSafeTipsView;

    private PwdEditText mPwdInputEt;
    private RelativeLayout mKeyBoardLayout;

    /**
     * Created once on first use and reconfigured with a new message on each showOperateDialog
     * call.
     */
    private BottomDialog mOperateDialog;
    /**
     * Built only on the first back press on a confirm page, so its title and message are fixed by
     * the page type at that moment.
     */
    private BottomDialog mGiveUpSetPwdDialog;

    private PwdInputPresenter mPresenter;
    private Context mContext = PwdInputActivity.this;

    private Resources mRes;

    /**
     * On confirm pages this holds the first entry handed over by the previous step under the
     * page-data extra. onClick passes it to setPassword together with the re-entered value.
     */
    private String mData;
    /**
     * Old password returned by the presenter for a type 5 verification. It is carried through type
     * 6 into type 7, where setPassword receives it.
     */
    private String mOldPwd;
    /**
     * Token carried from type 17 to type 18 and passed to setPassword on the type 18 confirm.
     */
    private String mTokenFromLast;
    /**
     * Shows the wrong-password dialog from the error message and attempt count given to
     * onPwdWrong.
     */
    private PasswordWrongDealer mPasswordWrongDealer;

    /**
     * Latest complete entry, written by onInputComplete or by the next-button click. onSuccess
     * reads it to produce the hashed value it returns to callers.
     */
    private String mPasswordFinal;

    private SafeKeyboardView mKeyboard;
    /**
     * Source path and source id are forwarded unchanged across the set-password steps. A source of
     * 0 is replaced by 3 when onSuccess routes onward for types 2 and 30.
     */
    private String mBindCardSourcePath;
    private int mBindCardSource = 0;
    private UserInfoService mUserInfoService;
    private UserInfoData mUserInfo;

    /**
     * Both timestamps are taken when the activity object is constructed. onClick measures its
     * duration from mPageStartTime, and onInputComplete measures from mEntryTime.
     */
    private long mPageStartTime = System.currentTimeMillis();
    private long mEntryTime = System.currentTimeMillis();

    // 1, header back button, 2, system back key
    private String mBackType = PAGE_BACK_TYPE_BACK_KEY;

    /**
     * Scene values written by showPage and read only by reportBack. Types 23, 30, 34 and 35 never
     * set a scene and stay at "-1", so reportBack finds no code for them.
     */
    private static final String PWD_SCENE_SET_PWD = "1";
    private static final String PWD_SCENE_SET_PWD_CONFIRM = "2";
    private static final String PWD_SCENE_VERIFY_PWD = "3";
    private static final String PWD_SCENE_DEFAULT = "-1";
    private String mPwdScene = PWD_SCENE_DEFAULT;

    private static final String PAGE_BACK_TYPE_BACK_BUTTON = "1";
    private static final String PAGE_BACK_TYPE_BACK_KEY = "2";

    /**
     * Extra key and reason values carried by ACTION_CLOSE_SYSTEM_DIALOGS broadcasts, checked in
     * mSystemKeyRecivier.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    /**
     * Static, so it is shared by every instance and outlives each activity. It receives 0 when a
     * type 35 verification succeeds and 1 when a type 35 page is cancelled.
     */
    public static VivoPayVerifyData mVivoPayVerifyData;

    /**
     * Sampled once in onCreate and never updated afterwards.
     */
    private boolean mLockScreenFlag = false;

    /**
     * Order matters here. initIntent must run before jumpToBindCardIfNotIdentification because
     * that method reads mPageType, and initUserInfo supplies the identification flag it tests.
     * finish() inside the redirect does not stop this method, so the rest of the setup still runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initUserInfo();
        jumpToBindCardIfNotIdentification();
        // FLAG_SECURE keeps the window out of screenshots and screen recordings while a password
        // is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        mLockScreenFlag = AppUtils.isLockScreen();
        // The window is allowed above the keyguard only if the device was locked when the page
        // opened.
        if (mLockScreenFlag) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // Registered before the layout so that screen-off during setup already closes the page.
        // onDestroy unregisters it.
        registerKeyReceiver();
        setContentView(R.layout.common_pwd_input_activity);
        StatusBarHelper.setStatusBarColor(this,
                getResources().getColor(R.color.common_white), true);

        mRes = mContext.getResources();
        mPasswordWrongDealer = new PasswordWrongDealer(mContext);
        initView();
        // Created after initView. showPage, which initView calls, does not touch the presenter,
        // and only later user input reaches mPresenter.
        mPresenter = new PwdInputPresenter(this);

        NfcForegroundObserver.setForeground(this);
    }

    /**
     * Looks up the user-info service through its ARouter path and reads the user data once. A null
     * result leaves mUserInfo null, and the identification check then lets every page type
     * through.
     */
    private void initUserInfo() {
        if (mUserInfoService == null) {
            mUserInfoService = (UserInfoService) ARouter.getInstance()
                    .build("/personcenter/userinformation_service").navigation();
        }
        if (mUserInfo == null) {
            mUserInfo = mUserInfoService.getUserInforData();
        }
    }

    /**
     * The redirect happens only when user data exists and shows the user is not identified. The
     * listed types, plus types 1 and 2, are exempt. For example, type 3 with an unidentified user
     * opens the card-number page, shows a toast and finishes, while type 15 continues normally.
     */
    private void jumpToBindCardIfNotIdentification() {
        if (mUserInfo == null || mUserInfo.getmIsIdentification()) {
            return;
        }
        if (mPageType == 15
                || mPageType == 19
                || mPageType == 23
                || mPageType == 29
                || mPageType == 30
                || mPageType == 31
                || mPageType == 32
                || mPageType == 33
                || mPageType == 34
                || mPageType == 37
                || mPageType == 38
                || mPageType == 39) {
            return;
        }
        if (mPageType != 1
                && mPageType != 2) {
            jumpToBindCard();
        }
    }

    /**
     * Passes the incoming bind-card source on to the card-number page and then closes this page.
     */
    private void jumpToBindCard() {
        ARouter.getInstance()
                .build("/nfcbankcard/quick_card_number_activity")
                .withInt("BindCardSourceKey", mBindCardSource)
                .navigation();
        ToastUtils.showShortToast(R.string.common_identification);
        finish();
    }

    /**
     * A missing extra leaves the field defaults in place: page type 0, source 0, and null path and
     * data.
     */
    private void initIntent() {
        mDataIntent = getIntent();
        if (mDataIntent != null) {
            mPageType = mDataIntent.getIntExtra("com.vivo.wallet.password.pwd_input_page_type", 0);
            mBindCardSourcePath = mDataIntent.getStringExtra("STATUS_PATH");
            mBindCardSource = mDataIntent.getIntExtra("BindCardSourceKey", 0);
            mData = mDataIntent.getStringExtra("com.vivo.wallet.password.pwd_input_page_data");
        }
    }

    /**
     * Listens for screen-off and system-dialog closes so a pending type 35 verification can be
     * cancelled when the user leaves.
     */
    private void registerKeyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mSystemKeyRecivier, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> paramData = new HashMap<>();
        paramData.put("business_type", String.valueOf(BusinessType.passwordPageKeyToBusinessType(mPageType)));
        paramData.put("flowid", DataReportUtils.getFlowid());
        paramData.put("page_show_time", AppUtils.getInstance().currentTimeMillis());
    }

    /**
     * Every view must be looked up before showPage, which sets text and visibility on them. The
     * header back button records its back type before sharing onPressBack with the system back
     * key.
     */
    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.pwd_input_title_tv);
        mSubTitleTv = (TextView) findViewById(R.id.pwd_input_subtitle_tv);
        mPwdInputEt = (PwdEditText) findViewById(R.id.pwd_input_et);
        mPwdInputEt.setOnClickListener(this);
        mPwdInputEt.setInputListener(this);

        mTipsTv = (TextView) findViewById(R.id.pwd_input_tips);
        mNextBtnTv = (TextView) findViewById(R.id.click_next_tv);
        mNextBtnTv.setOnClickListener(this);
        mForgetTv = (TextView) findViewById(R.id.forget_pwd);
        mForgetTv.setOnClickListener(this);
        mKeyBoardLayout = (RelativeLayout) findViewById(R.id.keyboard_layout_include);

        mHeaderView = (CommonTitleView) findViewById(R.id.header_view_include);
        mHeaderView.showLeftViewImage(R.drawable.common_header_back);
        mHeaderView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBackType = PAGE_BACK_TYPE_BACK_BUTTON;
                onPressBack();
            }
        });

        mSafeTipsView = findViewById(R.id.security_scan_tip_layout_include);

        mKeyboard = new SafeKeyboardView(mContext, mKeyBoardLayout);
        // Binds the safe keyboard to the password field so input comes from it, not from the
        // system keyboard.
        mKeyboard.attachTo(mPwdInputEt, 0);
        showPage(mPageType);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onError() {
        ToastUtils.showShortToast(R.string.common_network_exception);
    }

    /**
     * Resolves the string resource and passes it to the String overload, which adds the OK button
     * label.
     */
    @Override
    public void showMessageDialog(String title, int resId) {
        showMessageDialog(title, mRes.getString(resId));
    }

    @Override
    public void showMessageDialog(String title, String msg) {
        showMessageDialog(title, msg, getString(R.string.common_ok));
    }

    /**
     * The mismatch message is what makes the operate dialog's OK button restart the set-password
     * step for types 2 and 30.
     */
    @Override
    public void pwdDifferent() {
        showOperateDialog(R.string.common_input_pwd_different);
    }

    @Override
    public void onPwdWrong(String errorMsg, int wrongCount) {
        // Clears the boxes so the next attempt starts empty before the dealer dialog appears.
        mPwdInputEt.setText("");
        mPasswordWrongDealer.showDialog(errorMsg, wrongCount);
    }

    /**
     * Only sets labels, visibility and per-type fields; no input handling happens here. Verify
     * types show "forget password" and hide the next button. Types 1 and 29 ask for a new
     * password, and 6 and 17 do the same while also showing the security tip and starting a scan.
     * The confirm types 2, 7, 18 and 30 are the only ones that show the Done button. Unlisted
     * types keep the layout defaults.
     */
    @Override
    public void showPage(int pageType) {
        switch (pageType) {
            case 0:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 19:
            case 20:
            case 21:
            case 22:
            case 26:
            case 27:
            case 28:
            case 31:
            case 32:
            case 33:
            case 36:
            case 38:
            case 39:
                // Shared setup for pages that only check an existing password. A complete entry on
                // these pages goes either to onSuccess directly or to the presenter, depending on
                // the type.
                mTitleTv.setText(R.string.common_input_pwd);
                mSubTitleTv.setText(R.string.common_input_vivo_pwd_to_authenticate);
                mForgetTv.setVisibility(View.VISIBLE);
                mNextBtnTv.setVisibility(View.GONE);
                mTipsTv.setVisibility(View.GONE);
                mPwdScene = PWD_SCENE_VERIFY_PWD;
                break;
            case 1: {
                mTitleTv.setText(R.string.common_set_pay_pwd);
                mSubTitleTv.setVisibility(View.GONE);
                mTipsTv.setText(R.string.common_pwd_input_tips);
                mNextBtnTv.setVisibility(View.GONE);
                mForgetTv.setVisibility(View.GONE);

                // Type 1 starts a new-password flow, so the business type is derived from the
                // bind-card source rather than from the page type.
                Map<String, String> paramData = new HashMap<String, String>();
                paramData.put("business_type", String.valueOf(BusinessType.bindCardSourceToBusinessType(mBindCardSource)));
                paramData.put("flowid", DataReportUtils.getFlowid());
                paramData.put("page_show_time", AppUtils.getInstance().currentTimeMillis());

                mPwdScene = PWD_SCENE_SET_PWD;
                break;
            }
            // Confirm step of type 1. It waits for a tap on Done, so a mismatch can be reported
            // through setPassword.
            case 2: {
                mTitleTv.setText(R.string.common_confirm_pwd);
                mSubTitleTv.setVisibility(View.GONE);
                mTipsTv.setVisibility(View.GONE);
                mNextBtnTv.setVisibility(View.VISIBLE);
                mNextBtnTv.setText(R.string.common_done);
                mForgetTv.setVisibility(View.GONE);
                Map<String, String> paramData1 = new HashMap<String, String>();
                paramData1.put("business_type", String.valueOf(BusinessType.bindCardSourceToBusinessType(mBindCardSource)));
                paramData1.put("flowid", DataReportUtils.getFlowid());
                paramData1.put("page_show_time", AppUtils.getInstance().currentTimeMillis());
                mPwdScene = PWD_SCENE_SET_PWD_CONFIRM;
                break;
            }
            case 3:
                mTitleTv.setText(R.string.common_add_new_bankcard);
                mSubTitleTv.setText(R.string.common_input_pwd_to_authenticate);
                mTipsTv.setVisibility(View.GONE);
                mNextBtnTv.setVisibility(View.GONE);
                mForgetTv.setVisibility(View.VISIBLE);
                mPwdScene = PWD_SCENE_VERIFY_PWD;
                break;
            case 4:
            case 37:
                mTitleTv.setText(R.string.common_unbind_card);
                mSubTitleTv.setText(R.string.common_input_pwd_to_authenticate);
                mNextBtnTv.setVisibility(View.GONE);
                mForgetTv.setVisibility(View.VISIBLE);
                mTipsTv.setVisibility(View.GONE);
                mPwdScene = PWD_SCENE_VERIFY_PWD;
                break;
            case 5:
                mTitleTv.setText(R.string.common_input_pwd);
                mSubTitleTv.setText(R.string.common_input_vivo_pwd_to_authenticate);
                mForgetTv.setVisibility(View.VISIBLE);
                mNextBtnTv.setVisibility(View.GONE);
                mTipsTv.setVisibility(View.GONE);
                mPwdScene = PWD_SCENE_VERIFY_PWD;
                break;
            case 6:
                mTitleTv.setText(R.string.common_modify_pay_pwd);
                mSubTitleTv.setText(R.string.common_input_new_pay_pwd);
                mTipsTv.setText(R.string.common_pwd_input_tips);
                mNextBtnTv.setVisibility(View.GONE);
                mForgetTv.setVisibility(View.GONE);
                // Old password handed over by the type 5 verification, kept so it can be forwarded
                // to the type 7 confirm.
                mOldPwd = mDataIntent.getStringExtra("com.vivo.health.ikey.MODIFY_PWD_OLD_PWD");
                mWillShowRiskDialog = true;

                mSafeTipsView.setVisibility(View.VISIBLE);
                mPwdScene = PWD_SCENE_SET_PWD;
                SecurityScan.getInstance().startScan2(getClass().getName());
                break;
            // Confirm step of the modify flow. It reloads both the first entry and the old
            // password from the intent for setPassword.
            case 7:
                mTitleTv.setText(R.string.common_confirm_pwd);
                mTipsTv.setVisibility(View.GONE);
                mNextBtnTv.setVisibility(View.VISIBLE);
                mNextBtnTv.setText(R.string.common_done);
                mForgetTv.setVisibility(View.GONE);
                mData = mDataIntent.getStringExtra("com.vivo.wallet.password.pwd_input_page_data");
                mOldPwd = mDataIntent.getStringExtra("com.vivo.health.ikey.MODIFY_PWD_OLD_PWD");
                mPwdScene = PWD_SCENE_SET_PWD_CONFIRM;
                break;
            case 17:
                mTitleTv.setText(R.string.common_modify_pay_pwd);
                mSubTitleTv.setText(R.string.common_input_new_pay_pwd);
                mTipsTv.setText(R.string.common_pwd_input_tips);
                mNextBtnTv.setVisibility(View.GONE);
                mForgetTv.setVisibility(View.GONE);
                // Token received from the previous step, forwarded to type 18 when the new
                // password is complete.
                mTokenFromLast =
                        mDataIntent.getStringExtra("com.vivo.wallet.password.pwd_input_page_token");
                mSafeTipsView.setVisibility(View.VISIBLE);
                mPwdScene = PWD_SCENE_SET_PWD;
                SecurityScan.getInstance().startScan2(getClass().getName());
                break;
            case 18:
                mTitleTv.setText(R.string.common_confirm_pwd);
                mTipsTv.setVisibility(View.GONE);
                mNextBtnTv.setVisibility(View.VISIBLE);
                mNextBtnTv.setText(R.string.common_done);
                mForgetTv.setVisibility(View.GONE);
                mData = mDataIntent.getStringExtra("com.vivo.wallet.password.pwd_input_page_data");
                mTokenFromLast =
                        mDataIntent.getStringExtra("com.vivo.wallet.password.pwd_input_page_token");
                mPwdScene = PWD_SCENE_SET_PWD_CONFIRM;
                break;
            // Types 23, 34 and 35 look the same as the verify pages but leave mPwdScene at its
            // default.
            case 23:
                mTitleTv.setText(R.string.common_input_pwd);
                mSubTitleTv.setText(R.string.common_input_vivo_pwd_to_authenticate);
                mNextBtnTv.setVisibility(View.GONE);
                mForgetTv.setVisibility(View.VISIBLE);
                mTipsTv.setVisibility(View.GONE);
                break;
            case 29:
                mTitleTv.setText(R.string.common_set_pay_pwd);
                mSubTitleTv.setVisibility(View.GONE);
                mTipsTv.setText(R.string.common_pwd_input_tips);
                mNextBtnTv.setVisibility(View.GONE);
                mForgetTv.setVisibility(View.GONE);
                mPwdScene = PWD_SCENE_SET_PWD;
                break;
            case 30:
                mTitleTv.setText(R.string.common_confirm_pwd);
                mSubTitleTv.setVisibility(View.GONE);
                mTipsTv.setVisibility(View.GONE);
                mNextBtnTv.setVisibility(View.VISIBLE);
                mNextBtnTv.setText(R.string.common_done);
                mForgetTv.setVisibility(View.GONE);
                break;
            case 34:
                mTitleTv.setText(R.string.common_input_pwd);
                mSubTitleTv.setText(R.string.common_input_vivo_pwd_to_authenticate);
                mNextBtnTv.setVisibility(View.GONE);
                mForgetTv.setVisibility(View.VISIBLE);
                mTipsTv.setVisibility(View.GONE);
                break;
            case 35:
                mTitleTv.setText(R.string.common_input_pwd);
                mSubTitleTv.setText(R.string.common_input_vivo_pwd_to_authenticate);
                mNextBtnTv.setVisibility(View.GONE);
                mForgetTv.setVisibility(View.VISIBLE);
                mTipsTv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Called by the presenter after a server result, or directly by onInputComplete with result -1
     * and an empty token. The local copy starts as the raw entry and is replaced by its SHA256
     * digest. Results are returned with setResult using mPageType as the result code, so callers
     * identify the page by that code.
     */
    @Override
    public void onSuccess(int result, String token, String oldPwd) {
        VLog.d(TAG, "onSuccess() mPageType=" + mPageType + ",result=" + result);
        String mPasswordFinal = this.mPasswordFinal;
        try {
            mPasswordFinal = SHA256.encrypt(this.mPasswordFinal);
        } catch (Exception e) {
            VLog.e(TAG, "SHA256 encrypt Exception:" + e);
        }
        switch (mPageType) {
            case 0:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 19:
            case 20:
            case 21:
            case 22:
            case 26:
            case 27:
            case 28:
            case 31:
            case 32:
            case 33:
            case 36:
            case 38:
            case 39: {
                // Verify-group pages notify subscribers through VerifyResultEvent and also return
                // the result, the hashed password and the token. Example: type 0 completes with
                // result -1 and token "".
                WLog.d(TAG, "result = " + result + ", page type = " + mPageType);
                EventBus.getDefault().post(new VerifyResultEvent(result));
                Intent intent = new Intent();
                intent.putExtra("com.vivo.wallet.password.pwd_input_page_result", result);
                intent.putExtra("com.vivo.wallet.password.pwd_input_page_result_pwd", mPasswordFinal);
                intent.putExtra("com.vivo.wallet.password.pwd_input_page_result_token", token);
                setResult(mPageType, intent);
                finish();
                break;
            }
            // Password-set success. It notifies listeners and marks the user as having a password.
            // It then opens the bind-card page with source 3 when none was given, and tells that
            // page not to ask for the password again.
            case 2: {
                EventBus.getDefault().post(new PwdSetEvent());
                UserInfoTriggerEvent triggerEvent =
                        new UserInfoTriggerEvent(UserInfoTriggerEvent.Source.SET_PWD_SUCCESS);
                triggerEvent.setIsSetPassword("1");
                EventBus.getDefault().post(triggerEvent);
                ToastUtils.showShortToast(R.string.common_pwd_set_success_toast);
                int bindCardSource = mBindCardSource == 0 ? 3 : mBindCardSource;
                ARouter.getInstance().build("/nfcbankcard/bindcard_activity")
                        .withInt("BindCardSourceKey", bindCardSource)
                        .withString("STATUS_PATH", mBindCardSourcePath)
                        .withString("com.vivo.health.ikey.BIND_CARD_VERIFY_PWD", "N")
                        .navigation();
                finish();
                break;
            }
            case 3: {
                Intent intent = new Intent();
                intent.putExtra("com.vivo.wallet.password.pwd_input_page_result", result);
                intent.putExtra("com.vivo.wallet.password.pwd_input_page_result_token", token);
                setResult(mPageType, intent);
                finish();
                break;
            }
            case 4:
            case 37: {
                Intent intent_confirm = new Intent();
                intent_confirm.putExtra("com.vivo.wallet.password.pwd_input_page_result", result);
                intent_confirm.putExtra("com.vivo.wallet.password.pwd_input_page_result_token", token);
                setResult(mPageType, intent_confirm);
                finish();
                break;
            }
            // Successful type 5 verification chains into the type 6 new-password page, carrying
            // the old password the presenter returned.
            case 5: {
                Intent intent =
                        new Intent(mContext, PwdInputActivity.class);
                intent.putExtra("com.vivo.wallet.password.pwd_input_page_type", 6);
                intent.putExtra("com.vivo.wallet.password.pwd_input_page_from", mPageType);
                intent.putExtra("com.vivo.health.ikey.MODIFY_PWD_OLD_PWD", oldPwd);
                mContext.startActivity(intent);
                finish();
                break;
            }
            case 7:
                ToastUtils.showShortToast(R.string.common_pwd_modify_success_toast);
                finish();
                break;
            // Same as the verify group but without the event. The result here comes from the
            // presenter rather than the local shortcut.
            case 8: {
                Intent intent = new Intent();
                intent.putExtra("com.vivo.wallet.password.pwd_input_page_result", result);
                intent.putExtra("com.vivo.wallet.password.pwd_input_page_result_token", token);
                intent.putExtra("com.vivo.wallet.password.pwd_input_page_result_pwd", mPasswordFinal);
                setResult(mPageType, intent);
                finish();
                break;
            }
            case 18:
                ToastUtils.showShortToast(R.string.common_pwd_modify_success_toast);
                finish();
                break;
            case 23: {
                // Types 23 and 34 post SwingPwdEvent with the page type, result and token before
                // returning the same data as an activity result.
                EventBus.getDefault().post(new SwingPwdEvent(mPageType, result, token));
                WLog.i(TAG, "start verify");
                Intent intent = new Intent();
                intent.putExtra("com.vivo.wallet.password.pwd_input_page_result", result);
                intent.putExtra("com.vivo.wallet.password.pwd_input_page_result_token", token);
                setResult(mPageType, intent);
                finish();
                break;
            }
            // Type 30 success mirrors type 2 but continues to the eID guidance page instead of
            // bind-card.
            case 30: {
                EventBus.getDefault().post(new PwdSetEvent());
                UserInfoTriggerEvent triggerEvent =
                        new UserInfoTriggerEvent(UserInfoTriggerEvent.Source.SET_PWD_SUCCESS);
                triggerEvent.setIsSetPassword("1");
                EventBus.getDefault().post(triggerEvent);
                ToastUtils.showShortToast(R.string.common_pwd_set_success_toast);
                Map<String, String> paramData = new HashMap<>();
                paramData.put("eID_set_result", "1");
                paramData.put("nfc_error_msg", "");
                paramData.put("error_code", "");

                int bindCardSource = mBindCardSource == 0 ? 3 : mBindCardSource;
                ARouter.getInstance().build("/nfceid/eidguidanceactivity")
                        .withInt("BindCardSourceKey", bindCardSource)
                        .withString("com.vivo.health.ikey.BIND_CARD_VERIFY_PWD", "N")
                        .navigation();
                finish();
                break;
            }
            case 34: {
                EventBus.getDefault().post(new SwingPwdEvent(mPageType, result, token));
                WLog.i(TAG, "start verify");
                Intent intent1_confirm = new Intent();
                intent1_confirm.putExtra("com.vivo.wallet.password.pwd_input_page_result", result);
                intent1_confirm.putExtra("com.vivo.wallet.password.pwd_input_page_result_token", token);
                setResult(mPageType, intent1_confirm);
                finish();
                break;
            }
            // Besides the activity result, reports status 0 to the static callback when one is
            // registered.
            case 35: {
                WLog.i(TAG, "vivo com.vivo.pay start verify ok");
                Intent intent_vivopay_tsm = new Intent();
                intent_vivopay_tsm.putExtra("com.vivo.wallet.password.pwd_input_page_result", result);
                intent_vivopay_tsm.putExtra("com.vivo.wallet.password.pwd_input_page_result_token", token);
                setResult(mPageType, intent_vivopay_tsm);
                if (null != mVivoPayVerifyData) {
                    mVivoPayVerifyData.setVivoPayVerifyData(0);
                }
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Identifies this view's requests by the presenter's class name.
     */
    @Override
    public String getRequestTag() {
        return PwdInputPresenter.class.getName();
    }

    /**
     * Fast repeated clicks on the same view are ignored. A tap on the field re-binds the safe
     * keyboard. Done submits only for types 2, 30, 7 and 18, which are the only pages where
     * showPage makes that button visible.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (ClickUtils.isFastDoubleClick(id)) {
            return;
        }
        if (id == R.id.pwd_input_et) {
            mKeyboard.attachTo(mPwdInputEt, 0);
        } else if (id == R.id.forget_pwd) {
            Map<String, String> paramData = new HashMap<>();
            paramData.put("flowid", DataReportUtils.getFlowid());
            paramData.put("business_type", String.valueOf(BusinessType.passwordPageKeyToBusinessType(mPageType)));

            ARouter.getInstance()
                    .build("/nfcbankcard/card_info_verify_activity")
                    .navigation();
        } else if (id == R.id.click_next_tv) {
            // The entry is read at tap time because confirm pages skip onInputComplete's switch
            // and wait for this button.
            mPasswordFinal = mPwdInputEt.getText().toString();
            String editCount = String.valueOf(mPwdInputEt.getEditCount());
            String submitTime = AppUtils.getInstance().currentTimeMillis();
            String writeTimeStr = mPwdInputEt.getWriteTimeStr();
            // Time since the page object was created, sent with the edit count and typing-time
            // string as input telemetry.
            String durationTime = String.valueOf(System.currentTimeMillis() - mPageStartTime);
            if (mPageType == 2) {
                Map<String, String> paramData = new HashMap<>();
                paramData.put("flowid", DataReportUtils.getFlowid());
                paramData.put("business_type", String.valueOf(BusinessType
                        .bindCardSourceToBusinessType(mBindCardSource)));
                paramData.put("edit_counts", editCount);
                paramData.put("standby_time", AppUtils.getInstance().elapsedRealTime());
                paramData.put("remain_battery", AppUtils.getRemainBattery());
                paramData.put("submit_time", AppUtils.getInstance().currentTimeMillis());
                paramData.put("write_time", writeTimeStr);
                paramData.put("duration_time", durationTime);
                mPresenter.setPassword(
                        2, mData,
                        mPasswordFinal, "", "", editCount, submitTime,
                        writeTimeStr, durationTime, mBindCardSource, mBindCardSourcePath);
            } else if (mPageType == 30) {
                mPresenter.setPassword(
                        30, mData,
                        mPasswordFinal, "", "", editCount, submitTime,
                        writeTimeStr, durationTime, mBindCardSource, mBindCardSourcePath);
            } else if (mPageType == 7) {
                // The modify confirm passes the old password in the fourth argument. Type 18
                // instead passes its carried token in the fifth, and types 2 and 30 pass neither.
                mPresenter.setPassword(
                        7,
                        mData, mPasswordFinal, mOldPwd, "", editCount, submitTime,
                        writeTimeStr, durationTime, mBindCardSource, mBindCardSourcePath);
            } else if (mPageType == 18) {
                mPresenter
                        .setPassword(18, mData,
                                mPasswordFinal, "", mTokenFromLast, editCount, submitTime,
                                writeTimeStr, durationTime, mBindCardSource, mBindCardSourcePath);
            }
        }
    }

    /**
     * Runs on every change in completeness. The next button's enabled state follows isComplete
     * only on pages where it is visible. All other work happens only once the entry is complete.
     */
    @Override
    public void onInputComplete(boolean isComplete, String pwd, int pwdInputCount) {
        if (mNextBtnTv.getVisibility() == View.VISIBLE) {
            if (isComplete) {
                mNextBtnTv.setEnabled(true);
            } else {
                mNextBtnTv.setEnabled(false);
            }
        }
        if (isComplete) {//完成输入
            Map<String, String> paramData = new HashMap<>();
            paramData.put("flowid", DataReportUtils.getFlowid());
            paramData.put("business_type", String.valueOf(BusinessType.passwordPageKeyToBusinessType(mPageType)));
            paramData.put("edit_counts", String.valueOf(mPwdInputEt.getEditCount()));
            paramData.put("standby_time", AppUtils.getInstance().elapsedRealTime());
            paramData.put("remain_battery", AppUtils.getRemainBattery());
            paramData.put("submit_time", AppUtils.getInstance().currentTimeMillis());
            paramData.put("write_time", mPwdInputEt.getWriteTimeStr());
            paramData.put("duration_time",
                    String.valueOf(System.currentTimeMillis() - mEntryTime));
            // Types 1 and 2 are reported as verify_type 2 and every other type as 1.
            if(1 != mPageType
                    && 2 != mPageType) {
                paramData.put("verify_type", "1");
            }else{
                paramData.put("verify_type", "2");
            }
            // Stored before branching so onSuccess, reached directly or through the presenter, can
            // hash the same entry.
            this.mPasswordFinal = pwd;

            switch (mPageType) {
                // A new password must pass Utils.isNotSimple. If it does, a type 2 page opens with
                // the plain entry as page data plus the bind-card path and source, and this page
                // closes. If it does not, the tips dialog is shown and its OK button clears the
                // field.
                case 1:
                    if (Utils.isNotSimple(pwd)) {
                        Intent intent =
                                new Intent(mContext, PwdInputActivity.class);
                        intent.putExtra("com.vivo.wallet.password.pwd_input_page_type", 2);
                        intent.putExtra("com.vivo.wallet.password.pwd_input_page_from", mPageType);
                        intent.putExtra("com.vivo.wallet.password.pwd_input_page_data", pwd);
                        intent.putExtra("STATUS_PATH", mBindCardSourcePath);
                        intent.putExtra("BindCardSourceKey", mBindCardSource);
                        startActivity(intent);
                        finish();
                    } else {
                        showOperateDialog(R.string.common_pwd_input_tips);
                    }
                    break;
                // Same check as type 1, but the next page is type 30 and no source path is
                // forwarded.
                case 29:
                    if (Utils.isNotSimple(pwd)) {
                        Map<String, String> paramData2 = new HashMap<>();
                        paramData2.put("business_type", "73");
                        paramData2.put("flowid", "");
                        paramData2.put("page_show_time",
                                String.valueOf(System.currentTimeMillis()));

                        Intent intent =
                                new Intent(mContext, PwdInputActivity.class);
                        intent.putExtra("com.vivo.wallet.password.pwd_input_page_type", 30);
                        intent.putExtra("com.vivo.wallet.password.pwd_input_page_from", mPageType);
                        intent.putExtra("com.vivo.wallet.password.pwd_input_page_data", pwd);
                        intent.putExtra("BindCardSourceKey", mBindCardSource);
                        startActivity(intent);
                        finish();
                    } else {
                        showOperateDialog(R.string.common_pwd_input_tips);
                    }
                    break;
                // Forwards the first new entry and the old password to the type 7 confirm page.
                case 6: {
                    if (Utils.isNotSimple(pwd)) {
                        Intent intent =
                                new Intent(mContext, PwdInputActivity.class);
                        intent.putExtra("com.vivo.wallet.password.pwd_input_page_type", 7);
                        intent.putExtra("com.vivo.wallet.password.pwd_input_page_from", mPageType);
                        intent.putExtra("com.vivo.wallet.password.pwd_input_page_data", pwd);
                        intent.putExtra("com.vivo.health.ikey.MODIFY_PWD_OLD_PWD", mOldPwd);
                        startActivity(intent);
                        finish();
                    } else {
                        showOperateDialog(R.string.common_pwd_input_tips);
                    }
                    break;
                }
                // Forwards the first new entry and the carried token to the type 18 confirm page.
                case 17: {
                    if (Utils.isNotSimple(pwd)) {
                        Intent intent =
                                new Intent(mContext, PwdInputActivity.class);
                        intent.putExtra("com.vivo.wallet.password.pwd_input_page_type", 18);
                        intent.putExtra("com.vivo.wallet.password.pwd_input_page_from", mPageType);
                        intent.putExtra("com.vivo.wallet.password.pwd_input_page_data", pwd);
                        intent.putExtra("com.vivo.wallet.password.pwd_input_page_token", mTokenFromLast);
                        startActivity(intent);
                        finish();
                    } else {
                        showOperateDialog(R.string.common_pwd_input_tips);
                    }
                    break;
                }
                case 3:
                case 4:
                case 37:
                case 5:
                case 8:
                case 23:
                case 34:
                case 35:
                case 20:
                case 21:
                case 22:
                case 26:
                case 27:
                case 28:
                case 36: {
                    // The server checks these entries. The result comes back through onSuccess or
                    // onPwdWrong.
                    mPresenter.verifyPassword(mPageType, pwd);
                    break;
                }
                case 0:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 19:
                case 31:
                case 32:
                case 33:
                case 38:
                case 39:
                    // No server check for these types. The entry is returned to the caller at
                    // once, hashed, with result -1 and an empty token.
                    onSuccess(-1, "", "");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The OK button always clears the field and closes the dialog. Only for the mismatch message
     * does it restart the flow: type 30 reopens type 29 with the source, and type 2 reopens type 1
     * with the source and path. The dialog is shown only if it is not already visible, so repeated
     * errors do not stack.
     */
    private void showOperateDialog(final int resId) {
        if (mOperateDialog == null) {
            mOperateDialog = new BottomDialog(mContext);
        }
        mOperateDialog.setLeadState(2)
                .setMessageLabel(resId)
                .setSingleButton(R.string.common_ok,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mPwdInputEt != null) {
                                    mPwdInputEt.setText("");
                                }
                                mOperateDialog.dismiss();
                                if (R.string.common_input_pwd_different == resId) {
                                    switch (mPageType) {
                                        case 30: {
                                            Map<String, String> paramData = new HashMap<>();
                                            paramData.put("eID_set_result", "0");
                                            paramData.put("nfc_error_msg",
                                                    getString(R.string.common_input_pwd_different));
                                            paramData.put("error_code", "");

                                            Intent setPwdIntent =
                                                    new Intent(PwdInputActivity.this,
                                                            PwdInputActivity.class);
                                            setPwdIntent.putExtra(
                                                    "com.vivo.wallet.password.pwd_input_page_type",
                                                    29);
                                            setPwdIntent.putExtra(
                                                    "BindCardSourceKey",
                                                    mBindCardSource);
                                            startActivity(setPwdIntent);
                                            finish();
                                            break;
                                        }
                                        case 2:
                                            Intent settPwdIntent =
                                                    new Intent(PwdInputActivity.this,
                                                            PwdInputActivity.class);
                                            settPwdIntent.putExtra(
                                                    "com.vivo.wallet.password.pwd_input_page_type",
                                                    1);
                                            settPwdIntent.putExtra(
                                                    "BindCardSourceKey",
                                                    mBindCardSource);
                                            settPwdIntent.putExtra(
                                                    "STATUS_PATH",
                                                    mBindCardSourcePath);
                                            startActivity(settPwdIntent);
                                            finish();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        })
                .buildDialog();
        if (!mOperateDialog.isShowing()) {
            mOperateDialog.show();
            if (resId == R.string.common_pwd_input_tips) {
                Map<String, String> paramData = new HashMap<>();
            }
        }
    }

    /**
     * Records that the exit came from the system back key before the shared back handling.
     */
    @Override
    public void onBackPressed() {
        // 系统back按键
        mBackType = PAGE_BACK_TYPE_BACK_KEY;
        onPressBack();
    }

    /**
     * On confirm pages 2, 7 and 30 a back press asks before discarding the new password instead of
     * leaving. Every other page cancels any pending type 35 verification and closes.
     */
    private void onPressBack() {
        if (mPageType == 2
                || (mPageType == 7)
                || (mPageType == 30)) {
            if (mGiveUpSetPwdDialog == null) {

                mGiveUpSetPwdDialog = new BottomDialog(mContext);
                // These defaults cover types 2 and 30. Type 7 swaps in the modify wording below.
                int titleRes = R.string.common_input_pwd_give_up_setting_title;
                int msgRes = R.string.common_input_pwd_give_up_set_msg;
                if (mPageType == 2
                        || mPageType == 30) {
                    titleRes = R.string.common_input_pwd_give_up_setting_title;
                    msgRes = R.string.common_input_pwd_give_up_set_msg;
                } else if (mPageType == 7) {
                    titleRes = R.string.common_input_pwd_give_up_modify_title;
                    msgRes = R.string.common_input_pwd_give_up_modify_msg;
                }

                mGiveUpSetPwdDialog.setLeadState(1)
                        .setTitleLabel(titleRes)
                        .setMessageLabel(msgRes)
                        .setPositiveButton(
                                R.string.common_tip_giveup,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            View v) {
                                        // Giving up simply closes the confirm page; the earlier
                                        // steps already finished themselves.
                                        finish();
                                        if (mPageType == 30) {
                                            Map<String, String> paramData = new HashMap<>();
                                            paramData.put("eID_set_result", "0");
                                            paramData.put("nfc_error_msg", getString(
                                                    R.string.common_input_pwd_give_up_setting_title));
                                            paramData.put("error_code", "");
                                        }
                                    }
                                })
                        .setNegativeButton(
                                R.string.common_cancel,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mGiveUpSetPwdDialog.dismiss();
                                    }
                                }).buildDialog();
            }
            // Avoids showing the dialog a second time when back is pressed while it is already
            // open.
            if (!mGiveUpSetPwdDialog.isShowing()) {
                mGiveUpSetPwdDialog.show();
            }
        } else {
            // Notifies the type 35 caller of the cancellation before closing.
            cancelVerifyToVivoPay();
            finish();
        }
    }

    /**
     * 中止 vivo pay 验证流程，通知已取消并重置页面类型
     */
    private void cancelVerifyToVivoPay() {
        // Setting the page type back to 0 makes later calls do nothing for this instance. For
        // example, after a screen-off cancel, a back press or a home-key broadcast will not report
        // status 1 a second time.
        if (mPageType == 35) {
            WLog.i(TAG, " vivo com.vivo.pay verify cancel ==" + mPageType);
            if (null != mVivoPayVerifyData) {
                mVivoPayVerifyData.setVivoPayVerifyData(1);
            }
            mPageType = 0;
        }
    }

    /**
     * The code reports 0 for a verified type 35 page and 1 for a cancelled one.
     */
    public interface VivoPayVerifyData {
        void setVivoPayVerifyData(int verifyStatus);
    }

    /**
     * Stores the given callback in the static field, replacing any earlier one. It stays set after
     * the activity closes.
     */
    public static void getVivoPayVerifyData(VivoPayVerifyData vivoPayVerifyData) {
        mVivoPayVerifyData = vivoPayVerifyData;
    }

    /**
     * Builds the back-report parameters with an empty flowid when none exists, then picks a code
     * from the scene set by showPage. Pages with the default scene stop here.
     */
    private void reportBack() {
        Map<String, String> paramData = new HashMap<>();
        if (!TextUtils.isEmpty(DataReportUtils.getFlowid())) {
            paramData.put("flowid", DataReportUtils.getFlowid());
        } else {
            paramData.put("flowid", "");
        }
        paramData.put("return_type", mBackType);
        String reportCode = "";
        if (PWD_SCENE_SET_PWD.equals(mPwdScene)) {
            reportCode = "011|003|01|033";
        } else if (PWD_SCENE_SET_PWD_CONFIRM.equals(mPwdScene)) {
            reportCode = "012|002|01|033";
        } else if (PWD_SCENE_VERIFY_PWD.equals(mPwdScene)) {
            reportCode = "139|004|01|033";
        }
        if (TextUtils.isEmpty(reportCode)) {
            return;
        }
    }

    /**
     * reportBack runs first, while mPwdScene and mBackType are still set. The receiver registered
     * in onCreate is released before the base teardown.
     */
    @Override
    public void onDestroy() {
        reportBack();
        mPresenter.destroy();
        if (mSystemKeyRecivier != null) {
            unregisterReceiver(mSystemKeyRecivier);
        }
        super.onDestroy();
    }

    /**
     * Screen-off cancels a pending type 35 verification and closes the page. Home or recent-apps
     * presses only cancel that verification and leave the page open.
     */
    private BroadcastReceiver mSystemKeyRecivier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WLog.d(TAG, "onReceive: " + intent.getAction());
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                WLog.i(TAG, "finish by screen off");
                cancelVerifyToVivoPay();
                finish();
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)
                        || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    cancelVerifyToVivoPay();
                }
            }
        }
    };
}
