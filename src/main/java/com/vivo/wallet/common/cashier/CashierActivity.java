/*
 * Runs a payment sheet pinned to the bottom of the screen that switches between a cashier
 * fragment, a password fragment and a pay-way fragment, and hands their requests to a
 * CashierPresenter. The three fragments are created once in onCreate and reused, and
 * toCashierFragment and jump add or show them on the back stack. The fragments call in through the
 * listener callbacks, and the presenter answers through View callbacks such as onTransSuccess,
 * onTransFailed and getPayWaySuccess. Those answers open dialogs, start SMS verification or retry.
 * The request number, SMS code and error flags are kept in fields so that a retried callTrans
 * sends the same context, and closing goes through the overridden finish, with returnPayResult
 * setting the result intent first.
 */
package com.vivo.wallet.common.cashier;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.wallet.common.BaseActivity;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.accounts.VivoAccountUtils;
import com.vivo.wallet.common.cashier.contract.CashierContract;
import com.vivo.wallet.common.cashier.fragment.BaseCashierFragment;
import com.vivo.wallet.common.cashier.fragment.CashierFragment;
import com.vivo.wallet.common.cashier.fragment.PasswordFragment;
import com.vivo.wallet.common.cashier.fragment.PayWayFragment;
import com.vivo.wallet.common.cashier.presenter.CashierPresenter;
import com.vivo.wallet.common.component.CircleLoadingView;
import com.vivo.wallet.common.component.DrainLoanBindCard;
import com.vivo.wallet.common.component.LoanBandCard;
import com.vivo.wallet.common.component.SmsCodeDialog;
import com.vivo.wallet.common.fragment.PayWayDialogFragment;
import com.vivo.wallet.common.model.BaseRequestParams;
import com.vivo.wallet.common.model.CashierParams;
import com.vivo.wallet.common.model.CashierRequestKeyParams;
import com.vivo.wallet.common.model.NetworkResult;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.common.model.QueryPayTypeResponse;
import com.vivo.wallet.common.model.RegisterFpResponse;
import com.vivo.wallet.common.model.SmsCodeResponse;
import com.vivo.wallet.common.service.UserInfoService;
import com.vivo.wallet.common.utils.DialogManager;
import com.vivo.wallet.common.utils.DialogUtil;
import com.vivo.wallet.common.utils.ToastUtils;
import com.vivo.wallet.common.utils.Utils;
import com.vivo.wallet.common.utils.WLog;

import java.util.HashMap;

/**
 * Acts as the presenter's view, as the fragments' shared listener and as the receiver of the
 * pay-way choice, so all navigation decisions are made here.
 */
public class CashierActivity extends BaseActivity implements CashierContract.View, BaseCashierFragment.CommonListener, PayWayDialogFragment.OnSelectBankCardListener {

    public static final String TAG = "CashierActivity";
    /**
     * Tag under which the SMS code dialog is shown in the support fragment manager.
     */
    public static final String TAG_SMS_DIALOG = "SMSDIALOG";

    /**
     * Required together with mCashierParams, and onCreate closes the activity when either is
     * missing from the intent.
     */
    private BaseRequestParams mTransParams;
    /**
     * Used both for requesting SMS codes and by the bind-card flow of cashier type 25.
     */
    private BaseRequestParams mSmsParams;
    /**
     * Passed unchanged to the presenter's pay-way query and into the pay-way fragment's arguments.
     */
    private BaseRequestParams mPayWayParams;
    /**
     * Forwarded with every transaction request, including retries after SMS submission and after
     * card binding.
     */
    private CashierRequestKeyParams mCashierRequestKeyParams;
    private CashierParams mCashierParams;
    private CashierPresenter mCashierPresenter;
    private PasswordFragment mPasswordFragment;
    private CashierFragment mCashierFragment;
    private PayWayFragment mPayWayFragment;
    private SmsCodeDialog mVerifyDialog;
    /**
     * Holds the last non-empty request number given to callTrans, so later SMS requests and
     * retries made with an empty argument reuse it.
     */
    private String mRequestNo;
    /**
     * Becomes true when failure code 6 opens the SMS verification dialog.
     */
    private boolean mIsEnhancedCheck = false;
    /**
     * Set by failure code 9 and cleared each time toCashierFragment runs; if it is still true when
     * a transaction succeeds, the password and fingerprint data are handed to the user info
     * service.
     */
    private boolean mIsFingerPrintError = false;
    /**
     * Remaining-attempt count passed for code 2 when the response carries no count that can be
     * parsed.
     */
    public static final int PWD_RYTIMES_DEFAULT = 4;
    private Resources mRes;
    /**
     * Saved by toPayWayFragment so that getPayWaySuccess can pass it to the pay-way fragment and
     * onSelectBankCard can treat a null choice as giving up.
     */
    private boolean mShouldFinishCurrentActivity = false;
    /**
     * Sent with every transaction request; set on SMS submit and reset to empty when the dialog is
     * dismissed.
     */
    private String mSmsCode;
    /**
     * Message of the last failure, taken from the parsed response, where a non-empty payErrorMsg
     * in data wins over the top-level message.
     */
    private String mErrMsg;


    /**
     * Shapes the window as a bottom sheet, reads the parameters, builds the fragments and
     * presenter, and opens either the pay-way list or the cashier page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later step edits window attributes, so without a window the activity closes at
        // once.
        if (getWindow() == null) {
            finish();
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置dailog在屏幕底部
        lp.gravity = Gravity.BOTTOM;
        //宽度全屏
        lp.width = getResources().getDisplayMetrics().widthPixels;
        //高度
        lp.height = (int) getResources().getDimension(R.dimen.common_cashier_window_height);
        // Changed attributes only apply once they are written back to the window.
        getWindow().setAttributes(lp);
        setContentView(R.layout.common_activity_cashier);
        mRes = getResources();
        getExtras();
        // getExtras may already have called finish, but onCreate must still return here so that no
        // fragment or presenter is built.
        if (mTransParams == null || mCashierParams == null) {
            WLog.e(TAG, "cashier params is null");
            finish();
            return;
        }
        // These instances stay in use for the life of the activity; later navigation only adds,
        // shows or hides them.
        mCashierFragment = new CashierFragment();
        mPasswordFragment = new PasswordFragment();
        mPayWayFragment = new PayWayFragment();
        mCashierPresenter = new CashierPresenter(this);
        // When a pay way must be chosen and none was passed in, the list is fetched first with
        // true, so leaving it without a choice leads to the give-up dialog.
        if (mCashierParams.isNeedPayWay() && mCashierParams.getPayType() == null) {//指定支付方式
            toPayWayFragment(true);
        } else {
            toCashierFragment();
        }
    }

    /**
     * Reads the five parcelable parameters from the launch intent; only the trans and cashier
     * params are checked for presence here.
     */
    private void getExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            mTransParams = intent.getParcelableExtra("com.vivo.health.ikey.TRANS_PARAMS_KEY");
            mCashierParams = intent.getParcelableExtra("com.vivo.health.ikey.CASHIER_PARAMS_KEY");
            mPayWayParams = intent.getParcelableExtra("com.vivo.health.ikey.PAYWAY_PARAMS_KEY");
            mSmsParams = intent.getParcelableExtra("com.vivo.health.ikey.SMSCODE_PARAMS_KEY");
            mCashierRequestKeyParams = intent.getParcelableExtra("com.vivo.health.ikey.REQUESTKEY_PARAMS_KEY");
        }
        if (mTransParams == null || mCashierParams == null) {
            WLog.i(TAG, "cashier params is null");
            finish();
        }
    }

    /**
     * Adds the cashier fragment, with the cashier and trans params as arguments, as a named
     * back-stack entry.
     */
    private void toCashierFragment() {
        //lifecycle
        if (isFinishing() || mIsSavedState) {
            // When the activity is finishing or mIsSavedState is set, no transaction is committed
            // and the activity closes.
            finish();
            WLog.e(TAG, "toCashierFragment:CashierActivity is onStopped or isFinishing");
            return;
        }
        // A new cashier page starts without the fingerprint-error state, so only a fresh code 9
        // can arm it again.
        mIsFingerPrintError = false;
        mCashierFragment.setCommonListener(this);
        Bundle args = new Bundle();
        args.putParcelable("com.vivo.health.ikey.CASHIER_PARAMS_KEY", mCashierParams);
        args.putParcelable("com.vivo.health.ikey.TRANS_PARAMS_KEY", mTransParams);
        mCashierFragment.setArguments(args);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction().add(R.id.fragment, mCashierFragment);
        // onBackPressed counts this entry: when it is the only one left, back opens the give-up
        // dialog instead of popping.
        transaction.addToBackStack("CashierFragment").commit();

    }

    /**
     * Starts a transaction with the selected pay type, password, fingerprint data, SMS code and
     * key params. Cashier types 22 and 25 first run a bind-card flow and call the presenter only
     * from its success callback, while failure or dismissal just cancels loading.
     */
    @Override
    public void callTrans(String requestNo) {
        // An empty argument keeps the previous request number, which is how SMS submission retries
        // the same request.
        if (!TextUtils.isEmpty(requestNo)) {
            this.mRequestNo = requestNo;
        }

        if (mCashierParams.getCashierType() == 22) {//放款绑卡
            LoanBandCard mLoanBandCard = new LoanBandCard(this, getRequestTag(), mCashierFragment.mSelectedPay, "2");
            mLoanBandCard.setOnBandCardListener(new LoanBandCard.OnBandCardListener() {
                @Override
                public void onBandSucess(PayType payType) {
                    mCashierPresenter.callTrans(getRequestTag(), mTransParams, mCashierParams, mRequestNo, mCashierFragment.mSelectedPay, mPasswordFragment.mPassWord, mCashierFragment.mFingerPrintData, mSmsCode, mCashierRequestKeyParams);
                }
            });
            mLoanBandCard.setOnDismissListener(new LoanBandCard.OnDismissListener() {
                @Override
                public void onDismiss(PayType payType) {
                    cancelLoading();
                }
            });
            mLoanBandCard.setOnBandFailedListener(new LoanBandCard.OnBandFailedListener() {
                @Override
                public void onBandFailed() {
                    cancelLoading();
                }
            });
            mLoanBandCard.startBandCard();
        } else if (mCashierParams.getCashierType() == 25) {//无还绑卡
            // Unlike type 22, this flow is given the SMS params.
            DrainLoanBindCard mDrainLoanBindCard = new DrainLoanBindCard(this, getRequestTag(), mCashierFragment.mSelectedPay, mSmsParams);
            mDrainLoanBindCard.setOnBindCardListener(new DrainLoanBindCard.OnBindCardListener() {
                @Override
                public void onBindSucess(PayType payType) {

                    mCashierPresenter.callTrans(getRequestTag(), mTransParams, mCashierParams, mRequestNo, mCashierFragment.mSelectedPay, mPasswordFragment.mPassWord, mCashierFragment.mFingerPrintData, mSmsCode, mCashierRequestKeyParams);
                }
            });

            mDrainLoanBindCard.setOnBindFailedListener(new DrainLoanBindCard.OnBindFailedListener() {
                @Override
                public void onBindFailed() {
                    cancelLoading();
                }
            });

            mDrainLoanBindCard.setOnDismissListener(new DrainLoanBindCard.OnDismissListener() {
                @Override
                public void onDismiss(PayType payType) {
                    cancelLoading();
                }
            });
            mDrainLoanBindCard.startBindCard();
        } else {
            mCashierPresenter.callTrans(getRequestTag(), mTransParams, mCashierParams, mRequestNo, mCashierFragment.mSelectedPay, mPasswordFragment.mPassWord, mCashierFragment.mFingerPrintData, mSmsCode, mCashierRequestKeyParams);
        }
    }

    /**
     * Shows the password fragment over the cashier page through jump and passes the flag for the
     * fingerprint tip.
     */
    @Override
    public void toPassworFragment(boolean isNeedShowOpenFpTip) {
        mPasswordFragment.setCommonListener(this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.vivo.health.ikey.IS_NEED_SHOW_OPEN_FP_TIP_KEY", isNeedShowOpenFpTip);
        mPasswordFragment.setArguments(bundle);
        jump("PasswordFragment", mPasswordFragment);
    }

    /**
     * Only starts the asynchronous pay-way query. The fragment is shown later by getPayWaySuccess,
     * and getPayWayFailed hides the progress bar started here.
     */
    @Override
    public void toPayWayFragment(boolean shouldFinishCurrentActivity) {
        mPayWayFragment.setSelectBankCardListener(this);
        mCashierFragment.showSelectPayWayProgressBar();
        this.mShouldFinishCurrentActivity = shouldFinishCurrentActivity;
        mCashierPresenter.getPayWay(getRequestTag(), mPayWayParams);
    }

    /**
     * Asks the presenter to register fingerprint; the flag comes back in registerFpSuccess and
     * chooses between showing fingerprint and rebuilding the cashier view.
     */
    @Override
    public void registerFp(boolean showFingerPrint) {
        mCashierPresenter.resgiterFingerPrint(getRequestTag(), showFingerPrint);
    }

    /**
     * Confirming returns result code 2 with no message and closes; cancelling reopens fingerprint
     * and keeps the sheet. Each button logs its own label.
     */
    @Override
    public void showGiveUpDialog() {
        final DialogUtil dialogUtil = new DialogUtil();
        int[] msgArray = new int[]{
                R.string.common_tip_giveup_pay,
                R.string.common_tip_giveup,
                R.string.common_tip_cancel};

        // Fingerprint is cancelled while the dialog is up, and only the cancel button reopens it.
        mCashierFragment.cancelFigerPrint();

        dialogUtil.showSoftDialog(this, msgArray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportGiveUpSure(mRes.getString(R.string.common_tip_giveup));
                dialogUtil.dismiss();
                returnPayResult(null, 2, false);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportGiveUpSure(mRes.getString(R.string.common_tip_cancel));
                mCashierFragment.openFingerPrint();
                dialogUtil.dismiss();
            }
        });

        //弹窗上报埋点
        reportGiveUpDialog();
    }

    /**
     * Builds the order, business type and flow fields and writes them to the debug log; with no
     * cashier params each field is an empty string.
     */
    private void reportGiveUpDialog() {
        HashMap<String, String> map = new HashMap<>();
        if (mCashierParams != null) {
            map.put("orderid", mCashierParams.getOrderNo());
            // SDK calls report an empty business type rather than the cashier type number.
            if (mCashierParams.isFromSdkCall()) {
                map.put("business_type", "");
            } else {
                map.put("business_type", String.valueOf(mCashierParams.getCashierType()));
            }
            map.put("flowid", mCashierParams.getFlowId());
        } else {
            map.put("orderid", "");
            map.put("business_type", "");
            map.put("flowid", "");
        }

        WLog.d(TAG, map.toString());
    }

    /**
     * Logs the same fields as reportGiveUpDialog plus the label of the button pressed.
     */
    private void reportGiveUpSure(String type) {
        HashMap<String, String> map = new HashMap<>();
        if (mCashierParams != null) {
            map.put("orderid", mCashierParams.getOrderNo());
            if (mCashierParams.isFromSdkCall()) {
                map.put("business_type", "");
            } else {
                map.put("business_type", String.valueOf(mCashierParams.getCashierType()));
            }
            map.put("flowid", mCashierParams.getFlowId());
        } else {
            map.put("orderid", "");
            map.put("business_type", "");
            map.put("flowid", "");
        }

        map.put("quit_but_name", type);

        WLog.d(TAG, map.toString());
    }

    /**
     * Logs order, amount, SDK and discount fields with the given start time; with no cashier
     * params only the four order fields are set, all empty.
     */
    @Override
    public void dataReport(String startTime) {
        HashMap<String, String> map = new HashMap<>();
        if (mCashierParams != null) {
            map.put("orderid", mCashierParams.getOrderNo());
            if (mCashierParams.isFromSdkCall()) {
                map.put("business_type", "");
            } else {
                map.put("business_type", String.valueOf(mCashierParams.getCashierType()));
            }
            map.put("flowid", mCashierParams.getFlowId());
            map.put("ordernumber", mCashierParams.getAmount());

            // SDK calls report "1" here and also their SDK version; other calls report "0" and an
            // empty version.
            map.put("is_vivopay_sdk", mCashierParams.isFromSdkCall() ? "1" : "0");
            if (mCashierParams.isFromSdkCall()) {
                map.put("vivopay_sdk_version", String.valueOf(mCashierParams.getSdkVersion()));
            } else {
                map.put("vivopay_sdk_version", "");
            }
            map.put("package", mCashierParams.getThirdAppName());
            map.put("discount_type", String.valueOf(mCashierParams.getCouponType()));
            map.put("discount_amount", mCashierParams.getDiscountAmount());
        } else {
            map.put("orderid", "");
            map.put("business_type", "");
            map.put("flowid", "");
            map.put("ordernumber", "");
        }

        map.put("starttime", startTime);
        WLog.d(TAG, map.toString());
    }

    /**
     * Clears the stored password so the next transaction request sends an empty one.
     */
    @Override
    public void resetPassWord() {
        mPasswordFragment.mPassWord = "";
    }

    /**
     * Shows a fragment under a named back-stack entry. When the cashier page is visible, the
     * fragment is added or shown with slide animations and the cashier page is hidden; otherwise
     * it is added or shown without animations. Any exception closes the activity.
     */
    @SuppressLint("ResourceType")
    protected void jump(String tag, Fragment fragment) {
        try {
            if (isFinishing() || mIsSavedState) {
                finish();
                WLog.e(TAG, "CashierActivity is Stopperd or Finished,Can't show Fragment");
                return;
            }

            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.common_from_right_in, R.anim.common_from_left_out,
                            R.anim.common_from_left_in, R.anim.common_from_right_out).addToBackStack(tag);
            // For example, opening the password page from the cashier page adds it with animations
            // and hides the cashier page, while reopening it later only shows it.
            if (mCashierFragment.isVisible()) {
                if (!fragment.isAdded()) {
                    ft.add(R.id.fragment, fragment).hide(mCashierFragment).commit();
                } else if (!fragment.isVisible()) {
                    // A fragment that is already added but hidden is shown again instead of being
                    // added twice; if it is already visible, nothing is committed.
                    ft.show(fragment).hide(mCashierFragment).commit();
                }
            } else {
                // The transaction is built again without custom animations, since there is no
                // visible cashier page to slide from.
                ft = getSupportFragmentManager().beginTransaction().addToBackStack(tag);
                if (!fragment.isAdded()) {
                    ft.add(R.id.fragment, fragment).commit();
                } else if (!fragment.isVisible()) {
                    ft.show(fragment).commit();
                }
            }
        } catch (Exception e) {
            finish();
            WLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Back is ignored while either fragment says it cannot go back. In direct-pay mode with the
     * password page visible, or when only one entry is left, the give-up dialog is shown;
     * otherwise the top entry is popped.
     */
    @Override
    public void onBackPressed() {
        if (!mCashierFragment.mIsCanBack) {
            return;
        }

        if (!mPasswordFragment.mIsCanBack) {
            return;
        }


        if (mPasswordFragment.isVisible() && isDirectPayModel()) {/**密码Fragment可见且为免密支付时，点击返回按钮，弹出放弃支付的提示**/
            showGiveUpDialog();
            return;
        }


        if (mPasswordFragment.isVisible() && isDirectPayModel()) {
            showGiveUpDialog();
            return;
        }

        // A count of 1 is the first page, either the cashier page or a pay-way page opened from
        // onCreate; popping it would leave the sheet empty.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            showGiveUpDialog();
            return;
        }

        super.onBackPressed();
    }

    /**
     * Every close, including those on error paths, uses the slide-down exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.common_push_bottom_out);
    }

    /**
     * Packs the query result, current payment way code, title, finish flag and pay-way params into
     * the pay-way fragment's arguments, then shows it.
     */
    @Override
    public void getPayWaySuccess(QueryPayTypeResponse response) {
        mCashierFragment.dismissSelectPayWayProgressBar();
        mPayWayFragment.setCommonListener(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.vivo.health.ikey.paytyperesopnse", response);
        bundle.putString("com.vivo.health.ikey.paymentwaycode", mCashierFragment.getPaymentWayCode());
        bundle.putString("com.vivo.health.ikey.paywaytitle", mCashierParams.getPayWayTitle());
        bundle.putBoolean("com.vivo.health.ikey.shouldfinsihcurrentactivity", mShouldFinishCurrentActivity);
        bundle.putParcelable("com.vivo.health.ikey.PAYWAY_PARAMS_KEY", mPayWayParams);
        // setArguments throws IllegalStateException once the fragment's state is saved; that case
        // is only logged and the fragment keeps its earlier arguments.
        try {
            mPayWayFragment.setArguments(bundle);
        } catch (IllegalStateException e) {
            WLog.e(TAG, e.getMessage());
        }
        jump("PayWayFragment", mPayWayFragment);
    }

    /**
     * The pay-way page is not opened, so the user stays on the cashier page with its progress bar
     * hidden.
     */
    @Override
    public void getPayWayFailed() {
        ToastUtils.showShortToast(R.string.common_network_exception);
        mCashierFragment.dismissSelectPayWayProgressBar();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // the presenter is not created when onCreate finishes early
        if (mCashierPresenter != null) {
            mCashierPresenter.destroy();
        }
    }

    /**
     * Always sets RESULT_OK; callers tell outcomes apart by the code extra, which this class sets
     * to 0 on success, 1 on a failed transaction and 2 when the user gives up. The
     * fingerprint-open state from the cashier fragment goes along with it.
     */
    public void returnPayResult(String msg, int code, boolean needDeal) {
        Intent intent = new Intent();
        intent.putExtra("com.vivo.health.ikey.TRANS_RESULT_KEY", msg);
        intent.putExtra("com.vivo.health.ikey.IS_OPEN_FP_KEY", mCashierFragment.isOpenFp());
        intent.putExtra("com.vivo.health.ikey.TRANS_RESULT_CODE_KEY", code);
        intent.putExtra("com.vivo.health.ikey.TRANS_RESULT_IS_NEED_DEAL_THIS_CODE", needDeal);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * The result is returned only after the completion animation ends, on the cashier fragment if
     * fingerprint was used and on the password fragment otherwise. Views are re-enabled and the
     * raw response comes back with code 0.
     */
    @Override
    public void onTransSuccess(final String orderResponse) {
        CircleLoadingView.OnLoadingCompleteListener onLoadingCompleteListener = new CircleLoadingView.OnLoadingCompleteListener() {
            @Override
            public void onLoadingComplete() {
                mPasswordFragment.setViewEnabled();
                mCashierFragment.setViewEnabled();
                boolean isOpenEhanceCheck = mIsEnhancedCheck;

                // After a code 9 failure followed by success, the entered password and fingerprint
                // data go to the user info service looked up through ARouter; if the lookup gives
                // nothing, this step is skipped.
                if (mIsFingerPrintError) {
                    //开通新的指纹
                    UserInfoService userInfoService = (UserInfoService) ARouter.getInstance().build("/personcenter/userinformation_service").navigation();
                    if (userInfoService != null) {
                        userInfoService.openFingerPrintPay(mPasswordFragment.mPassWord, mCashierFragment.mFingerPrintData);
                    }
                }

                returnPayResult(orderResponse, 0, false);
            }
        };

        if (mCashierFragment.mIsUseFingerPrint) {
            mCashierFragment.showCircleLoadingComplete(onLoadingCompleteListener);
        } else {
            mPasswordFragment.showCircleLoadingComplete(onLoadingCompleteListener);
        }
    }

    /**
     * True only for a non-empty JSON response whose code equals the literal below; malformed JSON
     * is logged and counts as false.
     */
    private boolean isSecurityInterceptorNetError(String orderResponse) {
        if (!TextUtils.isEmpty(orderResponse)) {
            try {
                NetworkResult networkResult = new Gson().fromJson(orderResponse, NetworkResult.class);
                if (networkResult != null && "99999999".equals(networkResult.getCode())) {
                    return true;
                }
            } catch (JsonSyntaxException e) {
                WLog.e(TAG, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Loading is always cancelled first. A non-empty response without the special code is parsed
     * for its code and message, and errorMsg is then used as the error code to pick the handling.
     * An empty response or the special code only shows a network toast and reopens fingerprint.
     */
    @Override
    public void onTransFailed(String orderResponse, String errorMsg) {
        cancelLoading();
        // Stays empty when parsing fails, and that empty code is what isNeedDeal receives in the
        // default branch.
        String orderResponseCode = "";
        mErrMsg = "";
        if (!TextUtils.isEmpty(orderResponse) && !isSecurityInterceptorNetError(orderResponse)) {
            final DialogUtil dialogUtil = new DialogUtil();
            DialogManager dialogManager = new DialogManager(this);
            Gson gson = new Gson();
            TransResponse transResponse = null;
            try {
                // A parse exception is logged and leaves transResponse null, so the switch still
                // runs with the defaults.
                transResponse = gson.fromJson(orderResponse, TransResponse.class);
            } catch (Exception e) {
                WLog.e(TAG, e.getMessage());
            }
            if (transResponse != null) {
                orderResponseCode = transResponse.getCode();
                mErrMsg = transResponse.getMessage();
                if (transResponse.getData() != null && !TextUtils.isEmpty(transResponse.getData().getPayErrorMsg())) {
                    mErrMsg = transResponse.getData().getPayErrorMsg();
                }
            }

            // A null errorMsg becomes empty and goes to the default branch.
            final String errorCode = TextUtils.isEmpty(errorMsg) ? "" : errorMsg;
            switch (errorCode) {
                // The SMS dialog is closed and the remaining attempts go to dealPwdError. Pay
                // scenes read retryTimes and the others read surplusTimes; for example "2" gives
                // 2, while a missing or non-numeric value throws, is logged, and keeps the default
                // 4.
                case "2": {
                    dismissVerificationCodeDialog();
                    Cashier.generateCashierMap(mCashierParams, mCashierFragment.mSelectedPay);

                    int surplusTimes = PWD_RYTIMES_DEFAULT;

                    if (transResponse != null && transResponse.getData() != null) {
                        int cashierType = mCashierParams.getCashierType();
                        try {
                            if (CashierType.isPayScene(cashierType)) {
                                surplusTimes = Integer.parseInt(transResponse.getData().getRetryTimes());
                            } else {
                                surplusTimes = Integer.parseInt(transResponse.getData().getSurplusTimes());
                            }
                        } catch (Exception e) {
                            WLog.e(TAG, e.getMessage());
                        }
                    }
                    dialogManager.dealPwdError(surplusTimes, mCashierParams, mCashierFragment.mSelectedPay, errorCode, mErrMsg);
                    return;
                }
                case "1003": { //密码支付错误
                    // Unlike code 2, no attempt count is read, and 0 is passed.
                    dialogManager.dealPwdError(0, mCashierParams, mCashierFragment.mSelectedPay, errorCode, mErrMsg);
                    return;
                }
                case "6": {
                    //需要短语验证码进行增强业务校验
                    showVerifyDialog();
                    // The dialog's submit sends the typed code through callTrans with the saved
                    // request number, so any further failure comes back here.
                    mIsEnhancedCheck = true;
                    return;
                }
                case "3": {
                    //验证码错误
                    if (mVerifyDialog != null) {
                        mVerifyDialog.updateErrorTip(getString(R.string.common_sms_verify_wrong));
                    }
                    return;
                }
                case "8": {
                    if (mVerifyDialog != null) {
                        mVerifyDialog.updateErrorTip(mErrMsg);
                    }
                    return;
                }
                case "20016": {
                    if (mVerifyDialog != null) {
                        mVerifyDialog.updateErrorTip(mErrMsg);
                    }
                    return;
                }
                case "9": {
                    //指纹支付错误
                    mIsFingerPrintError = true;

                    Cashier.generateCashierMap(mCashierParams, mCashierFragment.mSelectedPay);
                    // The cashier page is switched back through showConfirmPay(true, true), and
                    // the activity stays open.
                    mCashierFragment.showConfirmPay(true, true);
                    return;
                }
                case "10": {
                    dismissVerificationCodeDialog();
                    // When no pay-way choice is allowed, or for cashier type 80, the failure is
                    // returned with code 1 and needDeal true instead of offering a switch.
                    if (!mCashierParams.isNeedPayWay() || mCashierParams.getCashierType() == 80) {
                        returnPayResult(orderResponse, 1, true);
                        return;
                    }

                    int[] msgArray;
                    msgArray = new int[]{R.string.common_tip_balance_not_enough, R.string.common_tip_switch_bankcard, R.string.common_tip_cancel};

                    Cashier.errorDialogTraceReport(mCashierParams, mCashierFragment.mSelectedPay, errorCode, mErrMsg);
                    dialogUtil.showHardDialog(this, msgArray,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Cashier.errorDialogBtnTraceReport(mCashierParams, mCashierFragment.mSelectedPay, errorCode, mErrMsg, getString(R.string.common_tip_switch_bankcard));
                                    dialogUtil.dismiss();
                                    //切换银行卡
                                    toPayWayFragment(false);
                                }
                            },
                            //取消
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Cashier.errorDialogBtnTraceReport(mCashierParams, mCashierFragment.mSelectedPay, errorCode, mErrMsg, getString(R.string.common_tip_cancel));
                                    mCashierFragment.openFingerPrint();
                                    dialogUtil.dismiss();
                                }
                            });
                    return;
                }
                case "11": {
                    //账户冻结
                    dialogManager.dealAccountFreeze(mCashierParams, mCashierFragment.mSelectedPay, errorCode, mErrMsg, true);
                    return;
                }
                case "1001": //身份证过期提示dialog
                    this.showIDCardExpiredDialog();
                    return;
                // Code 1002 leaves the sheet as it is, with loading already cancelled.
                case "1002":
                    return;
                case "1004":
                    // Shows the server message with a button that goes to the home screen and
                    // closes; if parsing failed, nothing is shown.
                    if (transResponse != null) {
                        this.showMessageDialog(transResponse.getMessage(), getString(R.string.common_cashier_i_know), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.toHomeActivity(CashierActivity.this);
                                CashierActivity.this.finish();
                            }
                        });
                    }
                    return;
                case "20021": {
                    // The update button opens the ID upload route with scene key "1"; both buttons
                    // leave the sheet open.
                    int[] fpArray = new int[]{R.string.common_cashier_id_expire_tip, R.string.common_cashier_id_expire_update, R.string.common_tip_cancel};

                    dialogUtil.showHardTitleDialog(this, R.string.common_cashier_id_expire_title, fpArray,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ARouter.getInstance().build("/personcenter/upload_id").withString("com.vivo.health.ikey.UPLOAD_ID_INFO_SCENE_KEY", "1").navigation();
                                    dialogUtil.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogUtil.dismiss();
                                }
                            });
                    return;
                }
                default: {
                    // The SMS dialog is closed, and the raw response is returned with code 1 and
                    // needDeal decided from the parsed response code.
                    dismissVerificationCodeDialog();
                    returnPayResult(orderResponse, 1, Cashier.isNeedDeal(orderResponseCode));
                }
            }
        } else {
            // With no readable response, the sheet stays open and fingerprint is offered again.
            ToastUtils.showShortToast(R.string.common_network_exception);
            mCashierFragment.openFingerPrint();
        }
    }


    /**
     * Stores the returned data on the cashier params and on the cashier fragment, then either
     * shows fingerprint or rebuilds the cashier view without it.
     */
    @Override
    public void registerFpSuccess(RegisterFpResponse registerFpResponse, boolean showFingerPrint) {
        WLog.i(TAG, "register fp success");
        dissmissWaitingDialog();
        mCashierParams.setRegisterFpData(registerFpResponse.getData());
        mCashierFragment.setRegisterFpData(registerFpResponse.getData());
        if (showFingerPrint) {
            mCashierFragment.showFingerPrint();
        } else {
            mCashierFragment.reInitCahierView(showFingerPrint);
        }
    }

    /**
     * A null response also shows a network toast; the waiting dialog closes and the cashier page
     * goes back through showConfirmPay(true, false).
     */
    @Override
    public void registerFpFailed(RegisterFpResponse registerFpResponse) {
        if (registerFpResponse == null) {
            ToastUtils.showShortToast(R.string.common_network_exception);
        }
        WLog.i(TAG, "register fp failed");
        dissmissWaitingDialog();
        mCashierFragment.showConfirmPay(true, false);
    }

    @Override
    public void getSmsCodeSuccess(SmsCodeResponse response) {
        WLog.i(TAG, "getSmsCodeSuccess");
        showToast(R.string.common_sms_send_toast);
    }

    /**
     * A null response shows a network toast and a non-null one shows its message; either way the
     * dialog's countdown is stopped.
     */
    @Override
    public void getSmsCodeFailed(SmsCodeResponse response) {
        if (response == null) {
            ToastUtils.showShortToast(R.string.common_network_exception);
        }

        if (mVerifyDialog != null) {
            mVerifyDialog.stopTimeCounter();
        }

        if (response != null) {
            showMessageDialog(response.getMessage(), getString(R.string.common_tip_confirm));
        }
    }

    /*********************以下是选择银行卡方法的实现*************************/
    @Override
    public void onSelectBankCard(PayType payType) {
        // Handles the pay-way choice. For example, when the sheet opened on the pay-way list, the
        // cashier page was never added, so the list entry is popped and the cashier page is built
        // with the chosen type in its params; otherwise the type is set on the existing page.
        if (mCashierFragment == null) {
            return;
        }
        Cashier.generateCashierMap(mCashierParams, mCashierFragment.mSelectedPay);
        // A null choice with the finish flag set, as when the sheet opened on the list, is treated
        // as wanting to give up.
        if (payType == null && mShouldFinishCurrentActivity) {
            showGiveUpDialog();
            return;
        }
        if (!mCashierFragment.isAdded()) {
            //lifecyle
            if (!isFinishing() && !mIsSavedState) {
                // Removes the pay-way entry so the rebuilt cashier page becomes the only entry.
                getSupportFragmentManager().popBackStack();
            }
            mCashierParams.setPayType(payType);
            toCashierFragment();
        }
        //Lifecycle
        if (mCashierFragment.isAdded()) {
            mCashierFragment.setPayType(payType, true);
        }
    }

    /**
     * A new dialog is built on each call, filled with the account phone number. Obtaining a code
     * asks the presenter with the SMS params, request number and order number. Submitting saves
     * the code, shows the submit spinner and retries callTrans with an empty argument so the saved
     * request number is reused.
     */
    private void showVerifyDialog() {
        mVerifyDialog = new SmsCodeDialog();
        mVerifyDialog.setPhoneNo(VivoAccountUtils.getPhonenum(this));
        mVerifyDialog.setClickListener(new SmsCodeDialog.ClickListener() {
            @Override
            public void obtainCode() {
                mCashierPresenter.getSmsCode(getRequestTag(), mSmsParams, mRequestNo, mCashierParams.getOrderNo());
            }

            @Override
            public void submitCode(String code) {
                mSmsCode = code;
                mVerifyDialog.setSubmitLoading(true);
                callTrans("");
                // Clears any tip left from an earlier failed code.
                mVerifyDialog.updateErrorTip(null);
            }
        });

        mVerifyDialog.setDismissListener(new SmsCodeDialog.DismissListener() {
            @Override
            public void onVoluntaryDismiss() {
                // A dismissal by the user drops the typed code so it is not sent with a later
                // request.
                mSmsCode = "";
            }
        });
        // Showing the dialog after state is saved is avoided; the activity closes instead.
        if (!isFinishing() && !mIsSavedState) {
            mVerifyDialog.show(getSupportFragmentManager(), TAG_SMS_DIALOG, true);
        } else {
            finish();
            WLog.e(TAG, "showVerifyDialog:CashierActivity is onStopped or isFinishing");
        }
    }

    /**
     * Undoes loading on both fragments and on the SMS dialog; called at the start of each failure
     * and when binding fails or is dismissed.
     */
    private void cancelLoading() {
        mCashierFragment.cancelCircleLoading();
        mPasswordFragment.cancelCircleLoading();
        mPasswordFragment.setViewEnabled();
        mCashierFragment.setViewEnabled();
        if (mVerifyDialog != null) {
            mVerifyDialog.setSubmitLoading(false);
        }
    }

    /**
     * Only a dialog that is showing is dismissed, and only then is the saved SMS code cleared.
     */
    public void dismissVerificationCodeDialog() {
        if (mVerifyDialog != null
                && mVerifyDialog.getDialog() != null
                && mVerifyDialog.getDialog().isShowing()) {
            mVerifyDialog.dismiss();
            mSmsCode = "";
        }
    }

    /**
     * Skipped while finishing so that no dialog is opened on a closing activity.
     */
    @Override
    public void showWaitingDialog(int msgID) {
        if (!isFinishing()) {
            showLoadingDialog(getString(msgID));
        }
    }

    @Override
    public void dissmissWaitingDialog() {
        hideLoadingDialog();
    }

    /**
     * Does nothing when no SMS dialog has been created.
     */
    @Override
    public void submitSmsCodeLoading(boolean isLoading) {
        if (mVerifyDialog != null) {
            mVerifyDialog.setSubmitLoading(isLoading);
        }
    }

    /**
     * Without cashier params the sheet is never treated as direct-pay.
     */
    public boolean isDirectPayModel() {
        if (mCashierParams != null) {
            return mCashierParams.isDirectPayModel();
        }
        return false;
    }

    /**
     * Request tag passed with every presenter call; it is always the class TAG.
     */
    @Override
    public String getRequestTag() {
        return TAG;
    }
}
