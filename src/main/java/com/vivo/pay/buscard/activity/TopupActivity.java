/*
 * Runs a bus card top-up inside one container, moving through a fee-selection fragment, an
 * order-info dialog, a checkout-counter dialog, an external payment plugin, and then a top-up
 * progress page or a failure page. The fragments and result parsers report back through the
 * listener methods here. The activity keeps the order data they return in fields, such as order
 * numbers, fees, pay type and balance, and passes it on to later pages in argument bundles. The
 * usual order is onPaymentRequest, onOrderInfoReceived, onConfirmPay, onCardRequest,
 * onActivityResult, then one of the result callbacks into handlePayResult. Boolean page flags, set
 * together with each fragment transaction, decide how back is handled. A retry launch skips fee
 * selection and goes straight to the progress page.
 */
package com.vivo.pay.buscard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.BaseActivity;
import com.vivo.pay.base.bean.GetDoubtOrderEvent;
import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.buscard.http.entities.PayCatalogs;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.dialog.GetOrderInfoFragment;
import com.vivo.pay.buscard.dialog.VivoCheckoutCounterFragment;
import com.vivo.pay.buscard.fragment.PaymentFailFragment;
import com.vivo.pay.buscard.fragment.SelectTopupFeeFragment;
import com.vivo.pay.buscard.fragment.TopupCourseAndSuccessFragment;
import com.vivo.pay.buscard.fragment.TopupFailFragment;
import com.vivo.pay.buscard.service.helper.HandlerBusCardNotificationHelper;
import com.vivo.pay.buscard.utils.AliPayTransResultUtils;
import com.vivo.pay.buscard.utils.Utils;
import com.vivo.pay.buscard.utils.VivoPayTransResultUtils;
import com.vivo.pay.buscard.utils.VivoPayUtils;
import com.vivo.pay.buscard.utils.WeChatPayTransResultUtils;
import com.vivo.wallet.pay.plugin.VivoPayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered under the same route path that openActivityRetryTopupByAroute and parseIntent
 * navigate to, so those calls start a new instance of this activity.
 */
@Route(path = "/nfcbus/topactivity")
public class TopupActivity extends BaseActivity implements GetOrderInfoFragment.OnFragmentInteractionListener,
        VivoCheckoutCounterFragment.OnFragmentInteractionListener,
        PaymentFailFragment.OnFragmentInteractionListener,
        SelectTopupFeeFragment.OnFragmentInteractionListener,
        TopupCourseAndSuccessFragment.OnFragmentInteractionListener,
        TopupFailFragment.OnFragmentInteractionListener,
        AliPayTransResultUtils.AliPayTransResultListener,
        VivoPayTransResultUtils.VivoPayTransResultListener,
        WeChatPayTransResultUtils.WeChatPayTransResultListener {

    private static final String TAG = "TopupActivity";
    private Toolbar mToolbar;
    private TextView mTitle;
    /**
     * Page flags read by shouldInterceptBack; every show, hide or remove method updates them next
     * to its fragment transaction, so a new page must set them too or back handling goes wrong.
     */
    private boolean mSeleteTopupFeeShow = false;
    private boolean mPaymentFailShow = false;
    private boolean mTopupCourseShow = false;
    private boolean mTopupFailShow = false;

    private SelectTopupFeeFragment mSeleteTopupFeeFragment;
    private VivoCheckoutCounterFragment mVivoCheckoutCounterFragment;
    private PaymentFailFragment mPaymentFailFragment;
    private TopupCourseAndSuccessFragment mTopupCourseFragment;
    private TopupFailFragment mTopupFailFragment;
    private GetOrderInfoFragment mGetOrderInfoFragment;
    private FragmentManager mFragmentManager;

    /**
     * True only when launched with key_external_retry_topup; in that mode no fee-selection
     * fragment is ever added, so showTopupCourse and showTopupFail skip hiding it.
     */
    private boolean mRetryTopup = false;
    /**
     * Incremented by onRetry and handed to the top-up fail page as retryCount.
     */
    private int mRetryCount;
    private String mPayType;
    private String mAppCode;
    private String mBusCardName;
    private String mTsmOrderNo;
    private String mVivoOrderNo;
    private String mCardCode;
    private long mCardFee;
    private long mRechargeFee; //充值金额
    private long mOrderFee; // 订单金额
    private String mPayName;
    private String mMerchantName;
    private long mBalance; //余额
    private String mAid;
    /**
     * Error code and message from onTopupError, shown through the top-up fail page's arguments.
     */
    private String mTsmErrorCode;
    private String mTsmErrorMsg;
    /**
     * Set on every onConfirmPay and used only to pick pay_method in reportPayResult; mPayType, by
     * contrast, chooses the result parser in onActivityResult.
     */
    private String mConfirmedPayType;
    /**
     * Filled by the three result callbacks, or overwritten with cancel values inside
     * reportPayResult.
     */
    private String mResultCode;
    private String mResultMsg;
    private String mBizType;
    private String mCardNo;
    private String cardPicUrl;

    /**
     * Starts the activity in retry mode with plain intent extras under the same keys parseIntent
     * reads; a null context makes it a no-op.
     */
    public static void openActivityRetryTopup(Context context, String aid, String appCode, String busCardName, String tsmOrderNo,
                                              String vivoOrderNo, String cardCode, long rechargeFee, long balance) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TopupActivity.class);
        intent.putExtra("key_external_retry_topup", true);
        intent.putExtra("aid", aid);
        intent.putExtra("appCode", appCode);
        intent.putExtra("busCardName", busCardName);
        intent.putExtra("tsmOrderNo", tsmOrderNo);
        intent.putExtra("vivoOrderNo", vivoOrderNo);
        intent.putExtra("cardCode", cardCode);
        intent.putExtra("rechargeFee", rechargeFee);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }

    /**
     * Same retry launch as openActivityRetryTopup, but through ARouter navigation to this
     * activity's route; a null context makes it a no-op.
     */
    public static void openActivityRetryTopupByAroute(Context context, String aid, String appCode, String busCardName, String tsmOrderNo, String vivoOrderNo, String cardCode, long rechargeFee, long balance) {
        if (context == null) {
            return;
        }
        ARouter.getInstance().build("/nfcbus/topactivity")
                .withBoolean("key_external_retry_topup", true)
                .withString("aid", aid)
                .withString("appCode", appCode)
                .withString("busCardName", busCardName)
                .withString("tsmOrderNo", tsmOrderNo)
                .withString("vivoOrderNo", vivoOrderNo)
                .withString("cardCode", cardCode)
                .withLong("rechargeFee", rechargeFee)
                .withLong("balance", balance)
                .navigation(context);
    }

    /**
     * initToolbar runs before parseIntent so the title and icon changes made there reach real
     * views, and mFragmentManager must be set first because showTopupCourse returns early when it
     * is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays content out under the status bar and asks for dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_topup);
        initToolbar();
        mFragmentManager = getSupportFragmentManager();
        parseIntent();
    }

    /**
     * The toolbar's navigation button goes through the same shouldInterceptBack as the hardware
     * back key; its return value is ignored here because the finish cases call finish()
     * themselves.
     */
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mToolbar.setTitle("");
        showBackIcon();
        mToolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shouldInterceptBack();
                    }
                });
    }


    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mRetryTopup = intent.getBooleanExtra("key_external_retry_topup", false);
        mAppCode = intent.getStringExtra("appCode");
        mAid = intent.getStringExtra("aid");
        mBusCardName = intent.getStringExtra("busCardName");
        mCardNo = intent.getStringExtra("cardNo");
        // Notification id "0006" makes the activity start a new instance of itself through its
        // ARouter route with only card code, app code, aid and name, without the retry flag, and
        // then finish.
        String noticationId = intent.getStringExtra("key_notification_id");
        if ("0006".equals(noticationId)) {
            mCardCode = intent.getStringExtra("cardCode");
            ARouter.getInstance().build("/nfcbus/topactivity")
                    .withString("cardCode", mCardCode)
                    .withString("appCode", mAppCode)
                    .withString("aid", mAid)
                    .withString("busCardName", mBusCardName)
                    .navigation(this);
            finish();

        }
        // Normal entry shows fee selection; retry entry takes the order numbers and amounts from
        // the intent, with rechargeFee and balance defaulting to 0 when absent, and goes straight
        // to the progress page with back hidden.
        if (!mRetryTopup) {
            String cardCode = intent.getStringExtra("cardCode");
            showSelectTopupFee(mAppCode, cardCode);
        } else {
            mTsmOrderNo = intent.getStringExtra("tsmOrderNo");
            mVivoOrderNo = intent.getStringExtra("vivoOrderNo");
            mCardCode = intent.getStringExtra("cardCode");
            mRechargeFee = intent.getLongExtra("rechargeFee", 0L);
            mBalance = intent.getLongExtra("balance", 0L);
            hideBackIcon();
            setTitleText("");
            showTopupCourse(mRetryTopup, mAppCode, mTsmOrderNo);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When shouldInterceptBack swallows the press, returning false without calling super keeps
        // the default back handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean intercept = shouldInterceptBack();
            if (intercept) return false;
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // Returns true while back must be swallowed (payment failed page or topup in progress).
    private boolean shouldInterceptBack() {
        // Cases are checked in this order: the payment-fail page returns to fee selection; the
        // top-up fail page, the fee page, or no top-up in progress finish; only a running top-up
        // blocks back.
        if (mPaymentFailShow) {
            returnToSelectTopupFee();
            return true;
        } else if (mTopupFailShow) {
            finish();
            return false;
        } else if (mSeleteTopupFeeShow) {
            finish();
            return false;
        } else if (!mTopupCourseShow) {
            finish();
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null title is ignored, while an empty string clears the text.
     */
    private void setTitleText(String titleStr) {
        if (mTitle != null && titleStr != null) {
            mTitle.setText(titleStr);
        }
    }

    private void showBackIcon() {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.ic_back);
        }
    }

    private void hideBackIcon() {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(null);
        }
    }

    /**
     * Adds the fragment without checking whether it is already attached; in this class it is
     * called only from parseIntent, for non-retry entry.
     */
    private void showSelectTopupFee(String appCode, String cardCode) {
        if (mSeleteTopupFeeFragment == null) {
            mSeleteTopupFeeFragment = new SelectTopupFeeFragment();
        }
        mSeleteTopupFeeShow = true;

        Bundle bundle = new Bundle();
        bundle.putString("aid", mAid);
        bundle.putString("cardCode", cardCode);
        bundle.putString("appCode", appCode);
        bundle.putString("busCardName", mBusCardName);
        bundle.putString("cardNo", mCardNo);
        mSeleteTopupFeeFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, mSeleteTopupFeeFragment)
                .commit();
    }

    /**
     * Needs the payment-fail fragment to exist. It is only hidden and stays in
     * mPaymentFailFragment, so the next showPaymentFail removes it and adds a new one.
     */
    private void reopenSelectTopupFee() {
        // Returns early when the payment-fail fragment has already been removed and nulled, for
        // example by returnToSelectTopupFee.
        if (mFragmentManager == null || mPaymentFailFragment == null) {
            Logger.e(TAG, "reopenSeleteTopupFeeFragment Exception!");
            return;
        }
        mSeleteTopupFeeShow = true;
        mPaymentFailShow = false;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.hide(mPaymentFailFragment);
        // Adds a new fee fragment with no arguments if none exists, otherwise shows the hidden one
        // again.
        if (mSeleteTopupFeeFragment == null) {
            mSeleteTopupFeeFragment = new SelectTopupFeeFragment();
            transaction.add(R.id.container, mSeleteTopupFeeFragment);
        } else {
            transaction.show(mSeleteTopupFeeFragment);
        }
        transaction.commit();
    }

    /**
     * Needs the fee fragment because it hides it; when that fragment is null nothing is shown and
     * the flags stay as they were.
     */
    private void showPaymentFail(String payFailReason) {
        if (mFragmentManager == null || mSeleteTopupFeeFragment == null) {
            return;
        }
        mSeleteTopupFeeShow = false;
        mPaymentFailShow = true;

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.hide(mSeleteTopupFeeFragment);
        if (mPaymentFailFragment != null) {
            transaction.remove(mPaymentFailFragment);
        }
        // A fresh instance is created each time, so the bundle below, carrying the new fail
        // reason, goes to a fragment that has not been added yet.
        mPaymentFailFragment = new PaymentFailFragment();
        transaction.add(R.id.container, mPaymentFailFragment);

        Bundle bundle = new Bundle();
        bundle.putString("mPayFailReason", payFailReason);
        bundle.putString("cardCode", mCardCode);
        bundle.putString("busCardName", mBusCardName);
        bundle.putString("pay_order_id", mVivoOrderNo);
        bundle.putString("cardNo", mCardNo);
        mPaymentFailFragment.setArguments(bundle);
        transaction.commit();
    }

    /**
     * Back handler for the payment-fail page; unlike reopenSelectTopupFee it removes the fail
     * fragment, clears its field and restores the top-up title, and it needs all three references
     * to be non-null.
     */
    private void returnToSelectTopupFee() {
        if (mFragmentManager == null || mSeleteTopupFeeFragment == null || mPaymentFailFragment == null) {
            return;
        }
        mSeleteTopupFeeShow = true;
        mPaymentFailShow = false;
        setTitleText(getResources().getString(R.string.topup_buscard));
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.show(mSeleteTopupFeeFragment);
        transaction.remove(mPaymentFailFragment);
        mPaymentFailFragment = null;
        transaction.commit();
    }

    /**
     * Any existing progress fragment is removed and its field cleared, so each call adds a new
     * fragment carrying the current field values; commitAllowingStateLoss lets this run from
     * onActivityResult or from fragment callbacks after the state has been saved.
     */
    private void showTopupCourse(boolean retryTopup, String appCode, String tsmOrderNo) {
        if (mFragmentManager == null) {
            Logger.e(TAG, "openTopupCourseFragment Exception!");
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mTopupCourseFragment != null) {
            transaction.remove(mTopupCourseFragment);
            mTopupCourseFragment = null;
        }
        // In retry mode no fee fragment was added, so there is nothing to hide.
        if (!retryTopup && mSeleteTopupFeeFragment != null) {
            transaction.hide(mSeleteTopupFeeFragment);
        }
        mSeleteTopupFeeShow = false;
        mTopupCourseShow = true;

        if (mTopupCourseFragment == null) {
            mTopupCourseFragment = new TopupCourseAndSuccessFragment();
            transaction.add(R.id.container, mTopupCourseFragment);
        } else {
            transaction.show(mTopupCourseFragment);
        }
        // Fields come from earlier steps: mVivoOrderNo from onOrderInfoReceived, mPayName and
        // mPayType from onConfirmPay, mBalance and mAid from onCardRequest, or from the intent in
        // retry mode.
        Bundle bundle = new Bundle();
        bundle.putString("appCode", appCode);
        bundle.putString("tsmOrderNo", tsmOrderNo);
        bundle.putString("vivoOrderNo", mVivoOrderNo);
        bundle.putString("busCardName", mBusCardName);
        bundle.putLong("rechargeFee", mRechargeFee);
        bundle.putString("mPayName", mPayName);
        bundle.putString("mMerchantName", mMerchantName);
        bundle.putLong("balance", mBalance);
        bundle.putString("aid", mAid);
        bundle.putString("cardCode", mCardCode);
        bundle.putString("payType", mPayType);
        bundle.putString("cardNo", mCardNo);
        mTopupCourseFragment.setArguments(bundle);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Needs the progress fragment, which it removes while mTopupCourseFragment still holds it;
     * showTopupCourse removes and replaces it again on retry.
     */
    private void showTopupFail(boolean retryTopup) {
        if (mFragmentManager == null || mTopupCourseFragment == null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.remove(mTopupCourseFragment);
        if (!retryTopup) {
            transaction.hide(mSeleteTopupFeeFragment);
        }
        mSeleteTopupFeeShow = false;
        mTopupCourseShow = false;
        mTopupFailShow = true;

        // removeTopupFailFragment nulls this field, so a failure after onRetry adds a new fail
        // fragment.
        if (mTopupFailFragment == null) {
            mTopupFailFragment = new TopupFailFragment();
            transaction.add(R.id.container, mTopupFailFragment);
        } else {
            transaction.show(mTopupFailFragment);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("retryCount", mRetryCount);
        bundle.putString("tsmErrorCode", mTsmErrorCode);
        bundle.putString("tsmErrorMsg", mTsmErrorMsg);
        bundle.putString("busCardName", mBusCardName);
        bundle.putString("pay_order_id", mVivoOrderNo);
        bundle.putString("cardCode", mCardCode);
        bundle.putString("cardNo", mCardNo);
        mTopupFailFragment.setArguments(bundle);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Clears the top-up fail flag and drops the fragment, so a second failure creates a new one.
     */
    private void removeTopupFailFragment() {
        if (mFragmentManager == null || mTopupFailFragment == null) {
            return;
        }
        mTopupFailShow = false;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.remove(mTopupFailFragment);
        mTopupFailFragment = null;
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onTopupSuccess() {
        mTopupCourseShow = false;
        showBackIcon();
    }

    @Override
    public void onTopupError(String errorCode, String errorMsg) {
        setTitleText("");
        showBackIcon();
        mTsmErrorCode = errorCode;
        mTsmErrorMsg = errorMsg;
        showTopupFail(mRetryTopup);
    }

    @Override
    public void onPayAgain() {
        setTitleText(getResources().getString(R.string.topup_buscard));
        showBackIcon();
        reopenSelectTopupFee();
        mPaymentFailShow = false;
    }

    @Override
    public void onHelpAndFeedback() {
        Utils.helpAndFeedback(this);
    }

    @Override
    public void onPaymentRequest(String bizType, String cardName, String cardCode, String appCode, String cardNo, String cardPicUrl, long cardFee, long rechargeFee, long orderFee, String city, String hasPromotion) {
        mBusCardName = cardName;
        mAppCode = appCode;
        mCardCode = cardCode;
        mCardFee = cardFee;
        mRechargeFee = rechargeFee;
        mOrderFee = orderFee;
        mCardNo = cardNo;
        this.cardPicUrl = cardPicUrl;
        this.mBizType = bizType;
        showGetOrderInfo(bizType, cardCode, appCode, cardNo, cardFee, rechargeFee, orderFee, city, hasPromotion);
    }

    @Override
    public void onOrderInfoReceived(OrderInfo orderInfo) {
        dismissOrderInfo();
        if (orderInfo == null) {
            return;
        }
        mVivoOrderNo = orderInfo.orderNo;
        mMerchantName = orderInfo.merchantName;
        showCheckoutCounter(mBusCardName, orderInfo.actType,
                orderInfo.totalFee, orderInfo.payCatalogs,
                orderInfo.promotion, orderInfo.promotionUrl);
    }

    @Override
    public void dismissDialogs() {
        dismissOrderInfo();
    }

    @Override
    public void onConfirmPay(String payType, String payName, long totalFee) {
        Logger.d(TAG, "confirmPay payType : " + payType);
        mConfirmedPayType = payType;
        if (mSeleteTopupFeeFragment != null) {
            mPayType = payType;
            mPayName = payName;
            mSeleteTopupFeeFragment.submitRecharge(mVivoOrderNo, mCardCode, mAppCode, mCardNo,
                    mCardFee, mRechargeFee, mOrderFee, payType, totalFee);
        }
    }


    @Override
    public void onDoneClicked() {
        finish();
    }

    @Override
    public void onRetry() {
        mRetryCount++;
        removeTopupFailFragment();
        hideBackIcon();
        setTitleText("");
        showTopupCourse(mRetryTopup, mAppCode, mTsmOrderNo);
    }

    @Override
    public void onContactService() {
        EventBus.getDefault().post(new GetDoubtOrderEvent(true));
        finish();
    }

    /**
     * Builds a new dialog each call and keeps its reference so dismissOrderInfo can close it.
     */
    private void showGetOrderInfo(String bizType, String cardCode, String appCode, String cardNo, long cardFee, long rechargeFee, long orderFee, String city, String hasPromotion) {
        mGetOrderInfoFragment = new GetOrderInfoFragment();

        Bundle arguments = new Bundle();
        arguments.putString("bizType", bizType);
        arguments.putString("cardCode", cardCode);
        arguments.putString("appCode", appCode);
        arguments.putString("cardNo", cardNo);
        arguments.putLong("cardFee", cardFee);
        arguments.putLong("rechargeFee", rechargeFee);
        arguments.putLong("orderFee", orderFee);
        arguments.putString("city", city);
        arguments.putString("hasPromotion", hasPromotion);

        mGetOrderInfoFragment.setArguments(arguments);
        mGetOrderInfoFragment.show(getSupportFragmentManager(), "GetOrderInfoFragment");
    }


    private void dismissOrderInfo() {
        if (mGetOrderInfoFragment != null) {
            mGetOrderInfoFragment.dismiss();
        }
    }

    /**
     * The cast means payCatalogs must be an ArrayList at run time or a ClassCastException is
     * thrown; lb_from "2" matches the value sent in reportPayResult.
     */
    private void showCheckoutCounter(String busCardName, String actType, float paymentAmount, List<PayCatalogs> payCatalogs, String promotion, String promotionUrl) {
        mVivoCheckoutCounterFragment = new VivoCheckoutCounterFragment();

        Bundle arguments = new Bundle();
        arguments.putString("mBuscardName", busCardName);
        arguments.putString("mActType", actType);
        arguments.putFloat("mPaymentAmount", paymentAmount);
        arguments.putParcelableArrayList("pay_Catalogs", (ArrayList) payCatalogs);
        arguments.putString("mPromotion", promotion);
        arguments.putString("mPromotionUrl", promotionUrl);
        arguments.putString("busCardCode", mCardCode);
        arguments.putString("lb_from", "2");
        arguments.putString("cardNo", mCardNo);

        mVivoCheckoutCounterFragment.setArguments(arguments);
        mVivoCheckoutCounterFragment.show(getSupportFragmentManager(), "VivoCheckoutCounterFragment");
    }


    @Override
    public void onEseServiceUnavailable() {
        Toast.makeText(this, R.string.ese_service_work_now, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onCardRequest(String tsmOrederNo, String payInfo, long balance, String aid) {
        mTsmOrderNo = tsmOrederNo;
        mBalance = balance;
        mAid = aid;
        VivoPayHelper.getInstance().startPluginPay(this, payInfo, VivoPayUtils.getVivoPayType(mPayType));
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String payResult = VivoPayHelper.getInstance().parsePayResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(mPayType)) {
            dismissCheckoutCounter();
            if (mPayType.equals("WALLET_PAY")) {
                VivoPayTransResultUtils util = new VivoPayTransResultUtils();
                util.setListener(this);
                util.handleResult(payResult);
            } else if (mPayType.equals("WECHAT_APP")) {
                WeChatPayTransResultUtils util = new WeChatPayTransResultUtils();
                util.setListener(this);
                util.handleResult(payResult);
            } else if (mPayType.equals("ALIPAY_APP")) {
                AliPayTransResultUtils util = new AliPayTransResultUtils();
                util.setListener(this);
                util.handleResult(payResult);
            }
        }
    }

    /**
     * All three result callbacks store the result code and message for the report and share
     * handlePayResult.
     */
    @Override
    public void onResult2(boolean succeed, String resultCode, String resultMsg) {
        // Stores the code and message before handlePayResult, because reportPayResult reads them
        // from the fields.
        mResultCode = resultCode;
        mResultMsg = resultMsg;
        handlePayResult(succeed, resultMsg);
    }

    @Override
    public void onAbort() {
        reportPayResult(true);
    }

    @Override
    public void onResult3(boolean succeed, String resultCode, String resultMsg) {
        mResultCode = resultCode;
        mResultMsg = resultMsg;
        handlePayResult(succeed, resultMsg);
    }

    @Override
    public void onCancel2() {
        Logger.d(TAG, "aliPayNoTransaction: ");
        reportPayResult(true);
    }

    @Override
    public void onResult(boolean succeed, String resultCode, String resultMsg) {
        mResultCode = resultCode;
        mResultMsg = resultMsg;
        handlePayResult(succeed, resultMsg);
    }

    @Override
    public void onCancel() {
        // Logs and reports as a cancel.
        Logger.d(TAG, "weChatPayNoTransaction: ");
        reportPayResult(true);
    }

    /**
     * On success the order is written to the local database and the progress page opens with back
     * hidden, so back is blocked; on failure the payment-fail page shows the message. Both paths
     * report with the code and message set by the caller.
     */
    private void handlePayResult(boolean succeed, String resultMsg) {
        if (succeed) {
            hideBackIcon();
            setTitleText("");
            updateOrderInfoInDb();
            showTopupCourse(false, mAppCode, mTsmOrderNo);
        } else {
            setTitleText("");
            showBackIcon();
            showPaymentFail(resultMsg);
            Logger.d(TAG, "handlePayResult errorMsg: " + resultMsg);
        }
        reportPayResult(false);
    }

    private void dismissCheckoutCounter() {
        // Dismisses only when the dialog exists and is showing; an exception from dismiss is
        // logged instead of breaking the result handling.
        if (mVivoCheckoutCounterFragment != null && mVivoCheckoutCounterFragment.getDialog() != null && mVivoCheckoutCounterFragment.getDialog().isShowing()) {
            try {
                mVivoCheckoutCounterFragment.dismiss();
            } catch (Exception e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
            Logger.i(TAG, "vivoCheckoutCounterFragmentDismiss dismiss");
        } else {
            Logger.i(TAG, "vivoCheckoutCounterFragmentDismiss dialog is not showing");
        }
    }

    /**
     * Runs on a new background thread, which reads the fields when it runs, not when it is
     * started.
     */
    private void updateOrderInfoInDb() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.orderStatus = "0";
                orderInfo.code = "";
                orderInfo.bizType = mBizType;
                orderInfo.orderVivoNo = mVivoOrderNo;
                orderInfo.orderNo = mTsmOrderNo;
                orderInfo.appCode = mAppCode;
                orderInfo.payChannel = mPayType;
                orderInfo.cardPicUrl = cardPicUrl;
                orderInfo.aid = mAid;
                orderInfo.cardname = mBusCardName;
                orderInfo.cardcode = mCardCode;
                NfcBusCardDbHelper.getInstance().updateOrderInfo(orderInfo);
            }
        }).start();
    }


    /**
     * With cancel true the code becomes "0" with a fixed cancel message; pay_method is added only
     * for the three known pay types, so a null mConfirmedPayType leaves it out, and null values
     * such as mCardNo go into the HashMap as they are.
     */
    private void reportPayResult(boolean cancel) {
        if (cancel){
            mResultCode = "0";
            mResultMsg = "操作已经取消";
        }
        Map<String, String> params = new HashMap<>();
        params.put("card_name", mBusCardName);
        params.put("card_id", mCardNo);
        params.put("order_id", mVivoOrderNo);
        if ("WALLET_PAY".equals(mConfirmedPayType)) {
            params.put("pay_method", "1");
        } else if ("WECHAT_APP".equals(mConfirmedPayType)) {
            params.put("pay_method", "2");
        } else if ("ALIPAY_APP".equals(mConfirmedPayType)) {
            params.put("pay_method", "3");
        }
        params.put("lb_from", "2");
        params.put("result", mResultCode);
        params.put("error_msg", mResultMsg);
        VivoDataReportUtil.traceReport("A89|4|3|10", params, 1);
    }

    /**
     * Cancels notification id 1 and drops the checkout dialog reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
        HandlerBusCardNotificationHelper.getInstance().cancelNotification(this, 1);
        mVivoCheckoutCounterFragment = null;
    }

}
