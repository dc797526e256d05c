/*
 * Drives the cashier dialog that shows the amount, discount, product and payment method, and
 * confirms payment either by fingerprint or by handing off to a password screen. onCreate reads
 * the parcelable arguments and builds the fingerprint helper, and onCreateView then binds the
 * views and decides which confirmation mode to open. Fingerprint mode needs a registration token
 * and challenge that have not yet expired; if they are missing or stale, the inherited listener is
 * asked to register again. A successful scan stores a Base64 signature and a new request number,
 * locks the dialog's controls and starts the transaction. Stopping the fragment cancels the
 * sensor, and resuming after that falls back to the password path.
 */
package com.vivo.wallet.common.cashier.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.cashier.Cashier;
import com.vivo.wallet.common.cashier.CashierType;
import com.vivo.wallet.common.cashier.FingerPrintHelper;
import com.vivo.wallet.common.component.CircleLoadingView;
import com.vivo.wallet.common.component.PayDialogItemView;
import com.vivo.wallet.common.fingerprint.OnFingerPrintCallback;
import com.vivo.wallet.common.model.BaseRequestParams;
import com.vivo.wallet.common.model.CashierParams;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.common.model.RegisterFpData;
import com.vivo.wallet.common.model.UserInfoData;
import com.vivo.wallet.common.service.UserInfoService;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.ClickUtils;
import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.common.utils.ToastUtils;
import com.vivo.wallet.common.utils.Utils;
import com.vivo.wallet.common.utils.WLog;

import java.util.Map;

public class CashierFragment extends BaseCashierFragment implements View.OnClickListener {

    private ViewGroup mRootLayout;
    private ViewGroup mAmountInfoLayout;
    /**
     * Sentinel for a registration time of zero, which means the time was not supplied.
     */
    public static final long DEFAULT_LONG = 0L;
    public static final String TAG="CashierFragment";
    private TextView mTitle;
    private FrameLayout mFingerPrintContent;
    private TextView mAmountTv,mPasswordWayTv;
    private TextView mPayUseFPTv;
    private ImageView mFingerPrintImg, mBtnClose;
    /**
     * True while the fingerprint prompt is the active mode; openFingerPrint and onResume read it
     * to decide whether to restart or abandon scanning.
     */
    public boolean mIsUseFingerPrint;
    /**
     * Set in onStop and cleared at the end of onResume, so onResume can tell a return from the
     * background apart from the first display.
     */
    private boolean mHasStoped;
    private TextView mConfirmPay;
    private PayDialogItemView mPayWayAccess,mPayDetail;
    private RelativeLayout mCashierTip;
    private CashierParams mCashierParams;
    private BaseRequestParams mTransParams;
    public PayType mSelectedPay;
    public String mRequestNo;
    private ViewGroup mDiscountLayout;
    private TextView mDiscountInfoTv;
    private TextView mOriginPriceTv;

    private FingerPrintHelper mFingerPrintHelper;
    private RegisterFpData mRegisterFpData;
    /**
     * Milliseconds at which the fingerprint registration succeeded. With the default of -10000 and
     * mExpireTime at -1, the elapsed-time check in switchFingerFrint is always over the limit, so
     * registration is requested first.
     */
    private long mRegisterFpSuccessTime=-10000;
    /**
     * Lifetime of the registration in milliseconds, parsed from the expire time given in seconds;
     * it stays -1 when parsing fails, which makes every check count as expired.
     */
    private long mExpireTime=-1;
    /**
     * Cleared by setViewDisabled while a fingerprint transaction runs and set again by
     * setViewEnabled.
     */
    public boolean mIsCanBack=true;
    /**
     * Base64 text of the last fingerprint signature; the password-way toggle resets it to an empty
     * string when leaving fingerprint mode.
     */
    public String mFingerPrintData;
    /**
     * Only true when user info was available and every support condition in initFingerPrint held;
     * it gates switchFingerFrint and isOpenFp.
     */
    private boolean mIsSupportFp;

    public CashierFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: initData checks the params that getExtra has just read, and it
        // creates the helper that initView uses later.
        getExtra();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_cashier, container, false);
        initView(view);
        return view;
    }

    private void getExtra(){
        if (null != getArguments()){
            // Both objects are required: if either is absent, initData finishes the fragment.
            mCashierParams = getArguments().getParcelable("com.vivo.health.ikey.CASHIER_PARAMS_KEY");
            mTransParams = getArguments().getParcelable("com.vivo.health.ikey.TRANS_PARAMS_KEY");
        }
    }

    private void initView(View v){
        mRootLayout = (ViewGroup) v.findViewById(R.id.pay_ll_dialog);
        mTitle = (TextView) v.findViewById(R.id.pay_title);
        mFingerPrintContent = (FrameLayout) v.findViewById(R.id.pay_btn_finger);
        mAmountTv = (TextView) v.findViewById(R.id.pay_amount);
        mPasswordWayTv = (TextView) v.findViewById(R.id.password_way);
        mPayUseFPTv = (TextView) v.findViewById(R.id.pay_use_fp_tip);
        mFingerPrintImg = (ImageView) v.findViewById(R.id.pay_img_fp);
        mBtnClose = (ImageView) v.findViewById(R.id.pay_btn_close);
        mPayWayAccess = (PayDialogItemView) v.findViewById(R.id.pay_way_access);
        mPayDetail = (PayDialogItemView) v.findViewById(R.id.pay_detail);
        mCashierTip = (RelativeLayout) v.findViewById(R.id.pay_tip);
        mAmountInfoLayout = (ViewGroup) v.findViewById(R.id.amountinfolayout);
        mConfirmPay = (TextView) v.findViewById(R.id.pay_btn_confirm);
        mBtnClose = (ImageView) v.findViewById(R.id.pay_btn_close);
        mCircleLoadingLayout = (LinearLayout) v.findViewById(R.id.circle_loading_layout);
        mCircleLoadingView = (CircleLoadingView) v.findViewById(R.id.circle_loading_view);
        mCircleLoadingTip = (TextView) v.findViewById(R.id.circle_loading_tip);

        // The amount from the params goes through Utils.fenToYuan before it is shown.
        mAmountTv.setText(Utils.fenToYuan(mCashierParams.getAmount()));

        mDiscountLayout = (ViewGroup) v.findViewById(R.id.discountlayout);
        mDiscountInfoTv = (TextView) v.findViewById(R.id.discountinfotv);
        mOriginPriceTv = (TextView) v.findViewById(R.id.originpricetv);
        // A coupon status of "1" shows the discount row. With an empty or "0" discount amount,
        // only the description is shown; otherwise the original price is struck through next to
        // the discount amount.
        if ("1".equals(mCashierParams.getCouponStatus())) {
            mDiscountLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mCashierParams.getDiscountAmount()) ||
                    "0".equals(mCashierParams.getDiscountAmount())) {
                mOriginPriceTv.setVisibility(View.GONE);
                mDiscountInfoTv.setText(mCashierParams.getDiscountDesc());

            } else if (!"0".equals(mCashierParams.getDiscountAmount())) {
                mOriginPriceTv.setVisibility(View.VISIBLE);
                //origPrice
                mOriginPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                mOriginPriceTv.setText(getActivity().getString(R.string.common_total_fee,
                    Utils.fenToYuan(mCashierParams.getOriginalAmount())));
                mDiscountInfoTv.setText(getActivity().getString(R.string.common_discount_fee,
                    Utils.fenToYuan(mCashierParams.getDiscountAmount())));
            }
        }else {
            mDiscountLayout.setVisibility(View.GONE);
        }
        mPayDetail.setName(mCashierParams.getProductDesc());
        mPayWayAccess.setName(groupPayTypeName(mCashierParams.getPayType()));
        // Cashier types 31, 41 and 44 get the redeem-way label, and all other types get the
        // pay-way label.
        if ((31 == mCashierParams.getCashierType()
                || 41 == mCashierParams.getCashierType())
                || 44 == mCashierParams.getCashierType()) {
            mPayWayAccess.setLabel(getActivity().getString(R.string.common_cashier_redeemway));
        } else {
            mPayWayAccess.setLabel(getActivity().getString(R.string.common_cashier_payway));
        }

        // The pay-way row is only tappable when the params ask for a payment-way choice, which
        // also decides whether setViewDisabled dims it.
        mPayWayAccess.setLinkable(mCashierParams.isNeedPayWay());
        mPayWayAccess.setEnabled(mCashierParams.isNeedPayWay());
        mPayUseFPTv.setVisibility(View.GONE);
        mFingerPrintContent.setVisibility(View.GONE);

        mPasswordWayTv.setOnClickListener(this);
        mPayWayAccess.setOnClickListener(this);
        mConfirmPay.setOnClickListener(this);

        // The listener must be set before initFingerPrint, because that call can start a scan
        // straight away through reInitCahierView, switchFingerFrint and showFingerPrint.
        setOnFingerPayListener();
        initFingerPrint();
        // Shows the name of the pay type chosen in initData without switching modes, since
        // needSwitchFinger defaults to false.
        setPayType(mSelectedPay);
        mBtnClose.setOnClickListener(mCloseBtnListener);
    }


    private void initData(){
        // The helper and an empty registration object are created before the null check, so later
        // calls that touch them have objects to work with.
        mFingerPrintHelper = new FingerPrintHelper(getActivity());
        mRegisterFpData=new RegisterFpData();
        if (mCashierParams == null || mTransParams == null){
            WLog.i(TAG, "cashier params is null");
            finish();
            return;
        }
        // The initial selection comes from the params; setPayType replaces it when the user picks
        // another method.
        mSelectedPay = mCashierParams.getPayType();
    }

    /**
     * Leaves fingerprint mode without resetting the title or the confirm button, because in
     * direct-pay mode the amount and pay-way views are hidden; when switchFinger is set, it moves
     * on to the password fragment.
     */
    public void showConfirmPayForDirectPayModel(boolean switchFinger,
                                                boolean isOverInputPasswdLimit) {
        mIsUseFingerPrint = false;
        mFingerPrintContent.setVisibility(View.GONE);
        mFingerPrintHelper.cancelFigerPrint();
        if (switchFinger && mCommonListener != null) {
            mCommonListener.toPassworFragment(isOverInputPasswdLimit);
        }
    }

    /**
     * Switches the dialog to the confirm-button layout, using the default title and button text
     * when the params leave them empty.
     */
    public void showConfirmPay(boolean switchFinger, boolean isOverInputPasswdLimit) {
        mIsUseFingerPrint = false;
        if(TextUtils.isEmpty(mCashierParams.getTitle())){
            mTitle.setText(R.string.common_cashier_vivopay);
        } else {
            mTitle.setText(mCashierParams.getTitle());
        }
        if (TextUtils.isEmpty(mCashierParams.getConfirmBtnText())) {
            mConfirmPay.setText(R.string.common_cashier_pay);
        } else {
            mConfirmPay.setText(mCashierParams.getConfirmBtnText());
        }
        mFingerPrintContent.setVisibility(View.GONE);
        mConfirmPay.setVisibility(View.VISIBLE);
        // The toggle now offers fingerprint, because the password layout is showing.
        mPasswordWayTv.setText(R.string.common_title_use_fingerprint);

        // Cancels any running scan before the optional handoff, so the sensor is not left
        // listening behind the password screen.
        mFingerPrintHelper.cancelFigerPrint();
        if (switchFinger && mCommonListener != null) {
            mCommonListener.toPassworFragment(isOverInputPasswdLimit);
        }
    }

    /**
     * Enters fingerprint mode and starts a scan right away.
     */
    public void showFingerPrint() {
        mIsUseFingerPrint = true;
        mConfirmPay.setVisibility(View.GONE);
        mFingerPrintContent.setVisibility(View.VISIBLE);

        // When the helper reports an under-display sensor, the icon is made INVISIBLE instead of
        // GONE, so it keeps its layout space.
        if (mFingerPrintHelper.isUDFingePrint()) {
            mFingerPrintImg.setVisibility(View.INVISIBLE);
        } else {
            mFingerPrintImg.setVisibility(View.VISIBLE);
        }
        mTitle.setText(R.string.common_title_fingerprint);
        mPasswordWayTv.setText(R.string.common_title_password);

        fingerPrintPay();
        // In direct-pay mode, the root height is set to a fixed dimension so the smaller dialog
        // still has room for the fingerprint area.
        if (mCashierParams.isDirectPayModel()) {
            ViewGroup.LayoutParams layoutParams = mRootLayout.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.common_pay_max_height_for_fingerprintcontent);
        }
    }

    /**
     * Clears any retry tip, hides the cashier tip and starts the helper with the registration
     * token and challenge; it does nothing if the registration data is null.
     */
    public void fingerPrintPay() {
        if (mRegisterFpData!=null){
            mPayUseFPTv.setVisibility(View.GONE);
            mPayUseFPTv.setText("");

            mCashierTip.setVisibility(View.GONE);
            mFingerPrintHelper.fingerPrintPay(mRegisterFpData.getToken(),mRegisterFpData.getChallenge());
        }

    }

    /**
     * Decides the opening mode. Fingerprint needs user info from the ARouter service, support from
     * either the params or the user, business support and local authentication for the user's
     * token; otherwise the password layout is shown.
     */
    private void initFingerPrint() {
        UserInfoData userInforData = null;
        UserInfoService service = (UserInfoService) ARouter.getInstance()
                .build("/personcenter/userinformation_service").navigation();
        if (service != null) {
            userInforData = service.getUserInforData();
        }
        if (userInforData != null) {
            // Either the cashier params or the user's own setting can enable fingerprint here; the
            // next statement then narrows the result.
            mIsSupportFp =
                    mCashierParams.isSupportFp() || userInforData.getmIsSupportFingerprintPay();
            mIsSupportFp = mIsSupportFp && mCashierParams.isBusinessSupportFp() && mFingerPrintHelper
                    .isOpenFPAuthentication(userInforData.getFingerprintToken());
        }

        // The device hardware must also support fingerprint, in addition to mIsSupportFp.
        if (mIsSupportFp && mFingerPrintHelper.isSupportFingerPrint()) {
            mRegisterFpData = mCashierParams.getRegisterFpData();

            // If the token, challenge or expire time is missing, the listener registers again with
            // true, and no scan is started from here.
            if (mRegisterFpData == null ||
                    TextUtils.isEmpty(mRegisterFpData.getChallenge()) ||
                    TextUtils.isEmpty(mRegisterFpData.getExpireTime()) ||
                    TextUtils.isEmpty(mRegisterFpData.getToken())) {
                if (mCommonListener != null) {
                    mCommonListener.registerFp(true);
                }

            } else {
                // A register time of zero leaves mRegisterFpSuccessTime at -10000, so
                // switchFingerFrint treats the registration as expired.
                if (mRegisterFpData.getRegisterTime() != DEFAULT_LONG){
                    mRegisterFpSuccessTime = mRegisterFpData.getRegisterTime();
                }
                try{
                    // The expire time is given in seconds; for example, "300" becomes 300000 ms of
                    // validity after the success time.
                    mExpireTime = Long.parseLong(mRegisterFpData.getExpireTime()) * 1000;
                } catch (Exception e){
                    WLog.e(TAG, e.getMessage());
                }
                reInitCahierView(true);
            }
            // Direct-pay mode hides the amount, product detail and pay-way rows, leaving only the
            // confirmation area.
            if (mCashierParams.isDirectPayModel()) {
                mAmountInfoLayout.setVisibility(View.GONE);
                mPayDetail.setVisibility(View.GONE);
                mPayWayAccess.setVisibility(View.GONE);
            } else {
                mAmountInfoLayout.setVisibility(View.VISIBLE);
                mPayDetail.setVisibility(View.VISIBLE);
                mPayWayAccess.setVisibility(View.VISIBLE);
            }
        } else {
            // Without fingerprint, the mode toggle is hidden. In direct-pay mode the confirm
            // button is clicked in code, which goes straight to the password fragment through
            // onClick.
            WLog.i(TAG, "user harware isnot supportFingerPrint or user dont open supportFingerPrint");
            showConfirmPay(false, false);
            mPasswordWayTv.setVisibility(View.GONE);
            if (mCashierParams.isDirectPayModel()) {
                mConfirmPay.performClick();
            }
        }
    }


    /**
     * Starts fingerprint only if the registration token is non-empty and locally authenticated;
     * otherwise it shows the password layout and hides the toggle.
     */
    public void reInitCahierView(boolean needSwitchFinger){
        if(mRegisterFpData!=null && !TextUtils.isEmpty(mRegisterFpData.getToken()) && mFingerPrintHelper.isOpenFPAuthentication(mRegisterFpData.getToken())) {
            WLog.i(TAG, "user is supportFingerPrint");
            switchFingerFrint();
            mPasswordWayTv.setVisibility(View.VISIBLE);
        }else {
            WLog.i(TAG, "user is not open local FingerPrint");
            showConfirmPay(false, false);
            mPasswordWayTv.setVisibility(View.GONE);
        }
    }

    /**
     * Reacts to the helper's scan results. Success starts the transaction, ordinary failures show
     * a retry tip, and an unknown error or too many failures drop back to password.
     */
    private void setOnFingerPayListener(){
        mFingerPrintHelper.setOnFingerPayListener(new FingerPrintHelper.OnFingerPayListener() {
            @Override
            public void onSuccess(byte[] signature) {
                showCircleLoading();
                mPayUseFPTv.setVisibility(View.GONE);
                // The raw signature is stored as Base64 text before the transaction is triggered.
                mFingerPrintData = Base64.encodeToString(signature, Base64.DEFAULT);
                mRequestNo = Cashier.generateRequestNo();
                // Locks close, toggle and pay-way and clears mIsCanBack, so the dialog cannot be
                // left or changed while the transaction runs.
                setViewDisabled();
                mCommonListener.callTrans(mRequestNo);
            }

            @Override
            public void onCacel() {

            }

            @Override
            public void onFailed(OnFingerPrintCallback.FaileResult result, int errorCode, String
                    message) {
                WLog.d(TAG, "result:" + result + "errorCode:" + errorCode);
                Map<String, String> params =  Cashier.generateCashierMap(mCashierParams, mSelectedPay);
                // TRY_AGAIN and any other result keep the scan prompt with a retry tip; only
                // UNKNOWN_ERROR leaves fingerprint mode.
                switch (result) {
                    case TRY_AGAIN:
                        mPayUseFPTv.setVisibility(View.VISIBLE);
                        mPayUseFPTv.setText(R.string.common_tip_retry_again);
                        break;
                    case UNKNOWN_ERROR:
                        showConfirmPay(true, false);
                        break;
                    default:
                        mPayUseFPTv.setVisibility(View.VISIBLE);
                        mPayUseFPTv.setText(R.string.common_tip_retry_again);
                        break;
                }
            }

            @Override
            public void onFailedMoreTimes(Long startTime) {
                ToastUtils.showShortToast(R.string.common_tip_fingerprint);
                mPayUseFPTv.setVisibility(View.GONE);
                Long endTime = System.currentTimeMillis();
                Map<String, String> params =  Cashier.generateCashierMap(mCashierParams, mSelectedPay);
                DataReportUtils.singleReport("00009|033", String.valueOf(startTime), String.valueOf
                        (endTime - startTime), params);
                // Hiding the toggle before the password handoff keeps the user from going back to
                // fingerprint, because showConfirmPay does not make it visible again.
                mPasswordWayTv.setVisibility(View.GONE);
                showConfirmPay(true, false);
            }
        });

    }

    /**
     * Called after a new registration: the current time becomes the success time, and the expire
     * time in seconds becomes milliseconds. A null fpData makes the parse throw, which is caught
     * and logged, so mExpireTime keeps its earlier value.
     */
    public void setRegisterFpData(RegisterFpData fpData){
        mRegisterFpData = fpData;
        mRegisterFpSuccessTime = System.currentTimeMillis();
        try{
            mExpireTime = Long.parseLong(mRegisterFpData.getExpireTime()) * 1000;
        } catch (Exception e){
            WLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Restarts scanning only if fingerprint was the active mode; switchFingerFrint may still
     * request registration instead.
     */
    public void openFingerPrint(){
        if (mIsUseFingerPrint) {
            switchFingerFrint();
        }
    }

    public void cancelFigerPrint(){
        if(mFingerPrintHelper!=null){
            mFingerPrintHelper.cancelFigerPrint();
        }
    }

    public void setPayType(PayType payType) {
        setPayType(payType, false);
    }

    /**
     * A null payType keeps the current selection and label. needSwitchFinger restarts fingerprint,
     * for example after returning from the pay-way screen.
     */
    public void setPayType(PayType payType, boolean needSwitchFinger) {
        if (payType != null) {
            mSelectedPay = payType;
            setBankName(groupPayTypeName(payType));
        }
        if (needSwitchFinger) {
            openFingerPrint();
        }
    }

    /**
     * The null check allows this to be called before onCreateView has bound the views.
     */
    public void setBankName(String bankName){
        if (mPayWayAccess != null) {
            mPayWayAccess.setName(bankName);
        }
    }

    /**
     * The pay-way row is only dimmed when it was selectable; otherwise initView has already
     * disabled it.
     */
    private void setViewDisabled(){
        mBtnClose.setEnabled(false);
        mPasswordWayTv.setEnabled(false);
        mPayWayAccess.setEnabled(false);
        mBtnClose.setImageResource(R.drawable.common_ic_close_disable);
        mPasswordWayTv.setAlpha(0.3f);
        if (mCashierParams.isNeedPayWay()) {
            mPayWayAccess.setAlpha(0.3f);
        }
        mIsCanBack=false;
    }

    /**
     * Undoes setViewDisabled. Each view is null-checked, so this can run before the views are
     * bound.
     */
    public void setViewEnabled(){
        if (null != mBtnClose) {
            mBtnClose.setEnabled(true);
            mBtnClose.setImageResource(R.drawable.common_close_selector);
        }
        if (null != mPasswordWayTv) {
            mPasswordWayTv.setEnabled(true);
            mPasswordWayTv.setAlpha(1);
        }
        if (null != mPayWayAccess) {
            mPayWayAccess.setEnabled(true);
            mPayWayAccess.setAlpha(1);
        }
        mIsCanBack = true;
    }


    /**
     * Shows the scan prompt while the registration is still valid, and otherwise asks the listener
     * to register again with false. For example, with a success time of 1000 and mExpireTime of
     * 300000, the prompt shows until the clock passes 301000.
     */
    private void switchFingerFrint(){
        if(mIsSupportFp && mFingerPrintHelper != null && mFingerPrintHelper.isSupportFingerPrint()) {
            if((System.currentTimeMillis()-mRegisterFpSuccessTime)>mExpireTime){
                if (mCommonListener != null) {
                    mCommonListener.registerFp(false);
                }
            } else {
                showFingerPrint();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_btn_close) {
            if (mCommonListener != null){
                mCommonListener.showGiveUpDialog();
            }
        } else if (id == R.id.password_way) {
            // The current mode is read before any switch, so the report value and the branch both
            // reflect what the user saw when tapping.
            boolean isShowingFinger = mIsUseFingerPrint;
            Map<String, String> params = Cashier.generateCashierMap(mCashierParams, mSelectedPay);
            String amount = mCashierParams.getAmount();
            params.put("amount", amount);
            params.put("button", isShowingFinger ? "2" : "1");
            // From fingerprint, the stored signature is cleared and control goes to the password
            // fragment by the direct-pay or the normal path.
            if (isShowingFinger) {
                mFingerPrintData = "";
                if (mCashierParams.isDirectPayModel()) {
                    showConfirmPayForDirectPayModel(true, false);
                } else
                    showConfirmPay(true, false);
            } else {
                // From password, the listener resets the password first and then fingerprint is
                // tried, which may lead to registration if it has expired.
                if (mCommonListener != null) {
                    mCommonListener.resetPassWord();
                }
                switchFingerFrint();
            }
        //选择付款方式
        } else if (id == R.id.pay_way_access) {
            // ClickUtils.isFastDoubleClick filters repeated taps, so the pay-way screen is opened
            // only once.
            if (!ClickUtils.isFastDoubleClick()) {//防止快速点击
                Map<String, String> selectParams = Cashier.generateCashierMap(mCashierParams, mSelectedPay);
                selectParams.put("amount", mCashierParams.getAmount());
                selectParams.put("click_time", AppUtils.getInstance().currentTimeMillis());
                // Cancels the scan before leaving, so the sensor is not active while another
                // payment method is being chosen.
                mFingerPrintHelper.cancelFigerPrint();
                if (mCommonListener != null) {
                    mCommonListener.toPayWayFragment(false);
                }
            }
        } else if (id == R.id.pay_btn_confirm) {
            if (mCommonListener != null){
                mCommonListener.toPassworFragment(false);
            }
        }
    }

    /**
     * Requires a non-empty registration token, fingerprint support and local authentication of
     * that token; unlike switchFingerFrint, it ignores expiry and hardware.
     */
    public boolean isOpenFp(){
        return mRegisterFpData!=null && !TextUtils.isEmpty(mRegisterFpData.getToken()) && mIsSupportFp  && mFingerPrintHelper.isOpenFPAuthentication(mRegisterFpData.getToken());
    }

    /**
     * Pay scenes identify the method by card ID and other scenes by payment-way code; it returns
     * "" when the selection or the params are null.
     */
    public String getPaymentWayCode() {
        if (mSelectedPay != null && mCashierParams != null) {
            if (CashierType.isPayScene(mCashierParams.getCashierType())) {
                //支付场景使用卡ID
                return mSelectedPay.getCardId();
            } else {
                return mSelectedPay.getPaymentWayCode();
            }
        } else {
            return "";
        }
    }

    /**
     * Pay type "2" shows only the bank name; other types are combined with the card number and
     * type by Utils.groupBankName, and null gives "".
     */
    private static String groupPayTypeName(PayType type) {
        if (type != null) {
            if ("2".equals(type.getPayType())) {
                return type.getBankName();
            } else {
                return Utils.groupBankName(type.getBankName(), type.getCardNo(), type.getCardType());
            }
        }
        return "";
    }

    /**
     * Swaps the pay-way arrow for a progress bar while methods load;
     * dismissSelectPayWayProgressBar swaps them back. Each part is null-checked.
     */
    public void showSelectPayWayProgressBar() {
        if (mPayWayAccess != null) {
            if (mPayWayAccess.getProgressBar() != null) {
                mPayWayAccess.getProgressBar().setVisibility(View.VISIBLE);
            }
            if (mPayWayAccess.getArrow() != null) {
                mPayWayAccess.getArrow().setVisibility(View.GONE);
            }
        }
    }

    public void dismissSelectPayWayProgressBar() {
        if (mPayWayAccess != null) {
            if (mPayWayAccess.getProgressBar() != null) {
                mPayWayAccess.getProgressBar().setVisibility(View.GONE);
            }
            if (mPayWayAccess.getArrow() != null) {
                mPayWayAccess.getArrow().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop cancelled the sensor, so a visible fragment that was in fingerprint mode falls
        // back to the password path instead of showing a dead prompt.
        if (mIsUseFingerPrint && mHasStoped && isVisible()) {
            showConfirmPay(true, false);
        }
        mHasStoped = false;

        // Collects the current mode, start time and amount and writes them to the debug log.
        Map<String, String> params = Cashier.generateCashierMap(mCashierParams, mSelectedPay);
        params.put("type", mIsUseFingerPrint ? "1" : "0");
        params.put("starttime", AppUtils.getInstance().currentTimeMillis());

        params.put("amount", mCashierParams.getAmount());
        WLog.d(TAG, params.toString());
    }

    /**
     * Cancelling here releases the sensor whenever the fragment leaves the screen, and the flag
     * lets onResume notice the interruption.
     */
    @Override
    public void onStop() {
        super.onStop();
        mHasStoped = true;
        //取消指纹识别
        if (mFingerPrintHelper != null) {
            mFingerPrintHelper.cancelFigerPrint();
        }
    }
}
