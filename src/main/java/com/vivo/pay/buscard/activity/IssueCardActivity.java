/*
 * Runs the full first-time bus card issuing flow in one activity: choosing a card, the order fee
 * screen, creating an order, a checkout dialog, plugin payment, then the issuing progress screen
 * and its success or failure screen. Each screen is a fragment that calls back through a listener
 * interface this class implements. The activity keeps the shared order state (card, aid, fees,
 * order numbers, pay type) in fields and copies it into a fresh Bundle each time it shows a
 * fragment. Boolean "showing" flags record which screen is up, and back handling reads them.
 * Payment results and issue results are also sent as tracking reports.
 */
package com.vivo.pay.buscard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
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
import com.vivo.pay.base.ble.manager.SendRequestManager;
import com.vivo.pay.base.buscard.http.entities.CardTypeList;
import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.buscard.http.entities.PayCatalogs;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.dialog.GetOrderInfoFragment;
import com.vivo.pay.buscard.dialog.RechargeAmountDialogFragment;
import com.vivo.pay.buscard.dialog.VivoCheckoutCounterFragment;
import com.vivo.pay.buscard.fragment.IssueCardCourseFragment;
import com.vivo.pay.buscard.fragment.IssueCardFailFragment;
import com.vivo.pay.buscard.fragment.IssueCardOrderFeeFragment;
import com.vivo.pay.buscard.fragment.IssueCardSuccessFragment;
import com.vivo.pay.buscard.fragment.PaymentFailFragment;
import com.vivo.pay.buscard.fragment.SelectBusCardFragment;
import com.vivo.pay.buscard.service.helper.HandlerBusCardNotificationHelper;
import com.vivo.pay.buscard.utils.AliPayTransResultUtils;
import com.vivo.pay.buscard.utils.Utils;
import com.vivo.pay.buscard.utils.VivoPayTransResultUtils;
import com.vivo.pay.buscard.utils.VivoPayUtils;
import com.vivo.pay.buscard.utils.WeChatPayTransResultUtils;
import com.vivo.wallet.pay.plugin.VivoPayHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered under the same ARouter path that openActivityRetryIssueCardByAroute builds, so both
 * launch helpers open this activity.
 */
@Route(path = "/nfcbus/opencardactivity")
public class IssueCardActivity extends BaseActivity implements GetOrderInfoFragment.OnFragmentInteractionListener,
        RechargeAmountDialogFragment.OnFragmentInteractionListener,
        VivoCheckoutCounterFragment.OnFragmentInteractionListener,
        IssueCardCourseFragment.OnFragmentInteractionListener,
        IssueCardFailFragment.OnFragmentInteractionListener,
        IssueCardOrderFeeFragment.OnFragmentInteractionListener,
        IssueCardSuccessFragment.OnFragmentInteractionListener,
        PaymentFailFragment.OnFragmentInteractionListener,
        SelectBusCardFragment.OnFragmentInteractionListener,
        AliPayTransResultUtils.AliPayTransResultListener,
        VivoPayTransResultUtils.VivoPayTransResultListener,
        WeChatPayTransResultUtils.WeChatPayTransResultListener {
    public static final String CARDCODE = "cardCode";
    public static final String BUS_CARD_NAME = "busCardName";
    /**
     * Intent flag that makes parseIntent skip the fee screens and go straight to the issuing
     * progress screen for an existing order.
     */
    public static final String KEY_EXTERNAL_RETRY_ISSUE_CARD = "key_external_retry_issue_card";
    /**
     * Intent flag that makes parseIntent open the order fee screen directly, using the card data
     * carried in the intent.
     */
    public static final String KEY_ONLY_ISSUE_CARD = "key_only_issue_card";
    public static final String KEY_TRANSPORTATION_CARD_SKIP = "key_transportation_card_skip";
    public static final String ISSUE_TIP_URL = "issue_tip_url";
    private static final String TAG = "IssueCardActivity";
    private static final String AID = "aid";
    private static final String PIC_URL = "picUrl";
    private static final String DEVICE_CARD_PIC_URL = "deviceCardPicUrl";
    private static final String APP_CODE = "appCode";
    private static final String CARD_CODE = "cardCode";
    private static final String TSM_ORDER_NO = "tsmOrderNo";
    private static final String VIVO_ORDER_NO = "vivoOrderNo";
    private static final String PAY_TYPE = "payType";
    private static final String RECHARGE_FEE = "rechargeFee";
    private static final String PAY_RESULT = "pay_result";
    private static final String BALANCE_LIMIT = "balanceLimit";
    private static final String BALANCE_MIN = "balanceMin";
    private static final String CARD_NO = "cardNo";
    private static final String RETRY_COUNT = "retryCount";
    private static final String PAY_FAIL_REASON = "mPayFailReason";
    private static final String BUSCARD_NAME = "mBuscardName";
    private static final String ACT_TYPE = "mActType";
    private static final String PAYMENT_AMOUNT = "mPaymentAmount";
    private static final String PAY_CATALOGS = "pay_Catalogs";
    private static final String PROMOTION = "mPromotion";
    private static final String PROMOTION_URL = "mPromotionUrl";
    private static final String PAY_ORDER_ID = "pay_order_id";
    public static final String LB_FROM = "lb_from";
    /**
     * Sent as LB_FROM to the checkout dialog and in every payment report.
     */
    private static final String LB_FROM_VALUE = "1";
    private static final String PAY_ERROR_CODE = "pay_error_code";
    private static final String PAY_ISSUE_CARD_FAIL = "pay_issue_card_fail";
    /**
     * Copied from KEY_EXTERNAL_RETRY_ISSUE_CARD and passed again on each retry, so a retry never
     * hides the order fee fragment.
     */
    private boolean isExternalRetry;
    private boolean onlyIssueCard;
    private boolean transportationCardSkip;
    private Toolbar toolbar;
    private TextView titleView;
    private FragmentManager fragmentManager;
    /**
     * The flags below track which full-screen fragment is visible; handleBack branches on them, so
     * each show or remove method must keep them in step.
     */
    private boolean payFailShowing;
    private boolean orderFeeShowing;
    private boolean courseShowing;
    private boolean successShowing;
    private boolean issueFailShowing;
    /**
     * Counts user retries after an issue failure; onIssueError reports status "3" once it reaches
     * 2 and "2" before that.
     */
    private int retryCount;
    /**
     * "1" after a successful payment, "0" after a failed or cancelled one, and null before any
     * result; issue failures are reported only when it is "1".
     */
    private String payResult;
    private String cardCode;
    private String cardNo;
    private String appCode;
    private String busCardName;
    private long rechargeFee;
    private String aid;
    private String tsmOrderNo;
    private String vivoOrderNo;
    /**
     * Set only when the order fee fragment exists at confirmation; onActivityResult picks the
     * result parser by this value.
     */
    private String payType;
    private String cardPicUrl;
    private String deviceCardPicUrl;
    private long balanceLimit;
    private long balanceMin;
    private IssueCardOrderFeeFragment orderFeeFragment;
    private PaymentFailFragment payFailFragment;
    private RechargeAmountDialogFragment rechargeAmountFragment;
    private GetOrderInfoFragment getOrderInfoFragment;
    private VivoCheckoutCounterFragment checkoutCounterFragment;
    private IssueCardCourseFragment courseFragment;
    private IssueCardFailFragment issueFailFragment;
    private String tsmErrorCode;
    private String tsmErrorMsg;
    /**
     * Set on every confirmation, even without an order fee fragment; only the payment report uses
     * it to choose pay_method.
     */
    private String confirmedPayType;
    /**
     * Card number returned by a successful issue, passed to the success screen.
     */
    private String eseCardNo;
    private String errorMsg;
    /**
     * Starts as an empty instance rather than null, so onPayAgain can read cardName before any
     * card has been selected.
     */
    private CardTypeList cardTypeList = new CardTypeList();
    private long cardFee;
    private long orderFee;
    private String bizType;
    private int needPhone;
    private String issueTipUrl;

    /**
     * Starts this activity in external-retry mode with a plain Intent. Unlike the ARouter variant
     * it puts no picture URLs, so parseIntent reads both as null. A null context makes it return
     * without doing anything.
     */
    public static void openActivityRetryIssueCard(Context context, String aid, String appCode, String cardCode,
                                                  String busCardName, String tsmOrderNo, String vivoOrderNo, long rechargeFee,
                                                  long balanceLimit, long balanceMin) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IssueCardActivity.class);
        intent.putExtra(KEY_EXTERNAL_RETRY_ISSUE_CARD, true);
        intent.putExtra(CARDCODE, cardCode);
        intent.putExtra(BUS_CARD_NAME, busCardName);
        intent.putExtra(AID, aid);
        intent.putExtra(APP_CODE, appCode);
        intent.putExtra(TSM_ORDER_NO, tsmOrderNo);
        intent.putExtra(VIVO_ORDER_NO, vivoOrderNo);
        intent.putExtra(RECHARGE_FEE, rechargeFee);
        intent.putExtra(BALANCE_LIMIT, balanceLimit);
        intent.putExtra(BALANCE_MIN, balanceMin);
        context.startActivity(intent);
    }

    /**
     * Same external-retry launch as openActivityRetryIssueCard, but routed through ARouter and
     * also carrying the card picture and device picture URLs.
     */
    public static void openActivityRetryIssueCardByAroute(Context context, String aid, String appCode, String cardCode,
                                                           String busCardName, String tsmOrderNo, String vivoOrderNo,
                                                           long rechargeFee, long balanceLimit, long balanceMin,
                                                           String picUrl, String deviceCardPicUrl) {
        if (context == null) {
            return;
        }

        ARouter.getInstance()
                .build("/nfcbus/opencardactivity")
                .withBoolean(KEY_EXTERNAL_RETRY_ISSUE_CARD, true)
                .withString(CARDCODE, cardCode)
                .withString(BUS_CARD_NAME, busCardName)
                .withString(AID, aid)
                .withString(APP_CODE, appCode)
                .withString(TSM_ORDER_NO, tsmOrderNo)
                .withString(VIVO_ORDER_NO, vivoOrderNo)
                .withString(PIC_URL, picUrl)
                .withString(DEVICE_CARD_PIC_URL, deviceCardPicUrl)
                .withLong(RECHARGE_FEE, rechargeFee)
                .withLong(BALANCE_LIMIT, balanceLimit)
                .withLong(BALANCE_MIN, balanceMin)
                .navigation(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate:------------------------------- ");
        super.onCreate(savedInstanceState);

        // Draws the layout under the status bar and asks for dark status bar icons; the toolbar
        // and status bar colours are then set per screen.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_opencard);

        // Must run before parseIntent, because setTitleText and the toolbar helpers do nothing
        // while titleView and toolbar are still null.
        initViews();

        // Assigned before parseIntent because the show methods it calls return early when
        // fragmentManager is null.
        fragmentManager = getSupportFragmentManager();

        parseIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
        // Cancels notification id 1 via the helper whenever the activity is destroyed.
        HandlerBusCardNotificationHelper.getInstance().cancelNotification(this, 1);
    }

    @Override
    public void onCardSelected(CardTypeList cardTypeList) {
        if (cardTypeList != null) {
            this.cardTypeList = cardTypeList;
            this.aid = cardTypeList.aid;
            this.cardCode = cardTypeList.cardCode;
            this.busCardName = cardTypeList.cardName;
            cardPicUrl = cardTypeList.cardPicUrl;
            deviceCardPicUrl = cardTypeList.deviceCardPicUrl;
            this.balanceLimit = cardTypeList.balanceLimit;
            this.balanceMin = cardTypeList.balanceMin;
            String cardStatus = cardTypeList.cardStatus;
            if (null != cardStatus && (cardStatus.equals("1") || cardStatus.equals("2") || cardStatus.equals("4"))) {
                finish();
            } else {
                setTitleText(busCardName);
                showOrderFeeFragment(cardCode, busCardName);
            }
        }
    }

    @Override
    public void onHelpAndFeedback() {
        Utils.helpAndFeedback(IssueCardActivity.this);
    }

    @Override
    public void onCustomerServiceRequested(String customerLine) {
        Utils.contactCustomerService(IssueCardActivity.this, customerLine);
    }

    @Override
    public void onOrderCreated(String aid, CardTypeList cardTypeList, String appCode) {
        if (null != cardTypeList) {
            ShiftInActivity.shiftInByAroute(IssueCardActivity.this, cardTypeList.aid, cardTypeList.appCode, cardTypeList.cardCode, cardTypeList.cardName, cardTypeList.cardPicUrl, cardTypeList.balanceLimit, cardTypeList.balanceMin, aid, appCode);
        }
    }

    @Override
    public void onIssueOrderRequested(String bizType, String cardCode, String appCode, String cardNo, long cardFee, long rechargeFee,
                                        long orderFee, String city, String hasPromotion, boolean mIsTransportationCardIssuing, String phone) {
        this.cardCode = cardCode;
        this.appCode = appCode;
        this.cardFee = cardFee;
        this.rechargeFee = rechargeFee;
        this.orderFee = orderFee;
        this.cardNo = cardNo;
        this.bizType = bizType;
        showGetOrderInfoFragment(bizType, cardCode, appCode, cardNo, cardFee, rechargeFee, orderFee, city, hasPromotion, mIsTransportationCardIssuing, busCardName, phone);
    }

    @Override
    public void onOrderInfoReceived(OrderInfo orderInfo) {
        dismissGetOrderInfoFragment();
        if (null != orderInfo) {
            vivoOrderNo = orderInfo.orderNo;
            showCheckoutCounterFragment(busCardName, orderInfo.actType, orderInfo.totalFee, orderInfo.payCatalogs, orderInfo.promotion, orderInfo.promotionUrl);
        }
        Logger.d(TAG, "getOrderVivoNoSuccess: ");
    }

    @Override
    public void dismissDialogs() {
        dismissGetOrderInfoFragment();
        Logger.d(TAG, "getOrderVivoNoFail: ");
    }

    @Override
    public void onRechargeFeeChanged(long[] topupFeeArray, long currentRechargeAmount) {
        showRechargeAmountDialog(topupFeeArray, currentRechargeAmount);
    }

    @Override
    public void onAmountSelected(long selectedRechargeAmount) {
        Logger.d(TAG, "selectRechargeAmount: " + selectedRechargeAmount);
        if (null != rechargeAmountFragment) {
            rechargeAmountFragment.dismiss();
        }
        if (orderFeeFragment != null) {
            orderFeeFragment.applyRechargeFee(selectedRechargeAmount);
        }
    }

    @Override
    public void onConfirmPay(String payMethod, String payOrderIdToCheck, long selectedRechargeAmount) {
        Logger.d(TAG, "confirmPay payType : " + payMethod);
        SendRequestManager.getInstance().prepareCardFile(aid, deviceCardPicUrl);
        confirmedPayType = payMethod;
        if (orderFeeFragment != null) {
            payType = payMethod;
            orderFeeFragment.submitIssueOrder(vivoOrderNo, cardCode, appCode, cardNo, cardFee, rechargeFee, orderFee, payMethod, selectedRechargeAmount);
        }
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onCardIssued(String cardNo) {
        eseCardNo = cardNo;
        resetToolbarStyle();
        showIssueCardSuccessFragment();
        reportIssueResult("1", "1");
    }

    @Override
    public void onIssueError(String code, String msg) {
        resetToolbarStyle();
        tsmErrorCode = code;
        tsmErrorMsg = msg;
        showIssueCardFailFragment();
        if ("1".equals(payResult)) {
            if (retryCount >= 2) {
                reportIssueResult("3", "0");
            } else {
                reportIssueResult("2", "0");
            }
        }
    }

    @Override
    public void onPayAgain() {
        if (fragmentManager != null && payFailFragment != null) {
            resetToolbarStyle();
            setTitleText(cardTypeList.cardName);
            payFailShowing = false;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(payFailFragment);
            if (orderFeeFragment == null) {
                orderFeeFragment = new IssueCardOrderFeeFragment();
                transaction.add(R.id.container, orderFeeFragment);
            } else {
                transaction.show(orderFeeFragment);
            }
            transaction.commit();
        } else {
            Logger.e(TAG, "retryPay Exception!");
        }
    }

    @Override
    public void onDone() {
        finish();
    }

    @Override
    public void onRetryRequested() {
        retryCount++;
        removeIssueCardFailFragment();
        hideNavigationIcon();
        setTitleText("");
        showIssueCardCourseFragment(isExternalRetry, appCode, tsmOrderNo);
    }

    @Override
    public void onContactRequested() {
        EventBus.getDefault().post(new GetDoubtOrderEvent(true));
        finish();
    }

    @Override
    public void onPayRequested(String tsmOrderNo, String payParam, String aid) {
        this.tsmOrderNo = tsmOrderNo;
        this.aid = aid;
        VivoPayHelper.getInstance().startPluginPay(IssueCardActivity.this, payParam, VivoPayUtils.getVivoPayType(payType));
    }

    @Override
    public void onEseServiceWorked() {
        Toast.makeText(IssueCardActivity.this, R.string.ese_service_work_now, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onResult2(boolean isPaySuccess, String errorCode, String errorMsg) {
        handlePayResult(isPaySuccess, errorCode, errorMsg);
    }

    @Override
    public void onAbort() {
        Logger.d(TAG, "vivoPayNoTransaction: ");
        reportPayResult(true);
    }

    @Override
    public void onResult3(boolean isPaySuccess, String errorCode, String errorMsg) {
        handlePayResult(isPaySuccess, errorCode, errorMsg);
    }

    @Override
    public void onCancel2() {
        Logger.d(TAG, "aliPayNoTransaction: ");
        reportPayResult(true);
    }

    @Override
    public void onResult(boolean isPaySuccess, String errorCode, String errorMsg) {
        handlePayResult(isPaySuccess, errorCode, errorMsg);
    }

    @Override
    public void onCancel() {
        Logger.d(TAG, "weChatPayNoTransaction: ");
        reportPayResult(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult: -------------------");
        super.onActivityResult(requestCode, resultCode, data);
        String payResultJson = VivoPayHelper.getInstance().parsePayResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(payType)) {
            dismissCheckoutCounter();
            if (payType.equals("WALLET_PAY")) {/*vivo钱包支付*/
                VivoPayTransResultUtils vivoPayTransResultUtils = new VivoPayTransResultUtils();
                vivoPayTransResultUtils.setListener(this);
                vivoPayTransResultUtils.handleResult(payResultJson);
            } else if (payType.equals("WECHAT_APP")) {/*微信支付*/
                WeChatPayTransResultUtils weChatPayTransResultUtils = new WeChatPayTransResultUtils();
                weChatPayTransResultUtils.setListener(this);
                weChatPayTransResultUtils.handleResult(payResultJson);
            } else if (payType.equals("ALIPAY_APP")) {/*支付宝支付*/
                AliPayTransResultUtils aliPayTransResultUtils = new AliPayTransResultUtils();
                aliPayTransResultUtils.setListener(this);
                aliPayTransResultUtils.handleResult(payResultJson);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When handleBack consumes the key, the superclass is skipped so the default back handling
        // does not run; otherwise the superclass handles it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean handled = handleBack();
            if (handled) {
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d(TAG, "onConfigurationChanged: " + newConfig);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop: ");
    }

    /**
     * Sets up the toolbar with an empty title and the normal white style. Navigation clicks go
     * through a listener that holds only a weak reference to this activity.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_title);
        toolbar.setTitle("");
        resetToolbarStyle();
        // The return value of handleBack is ignored here; only its side effects apply to the
        // navigation icon.
        toolbar.setNavigationOnClickListener(new OnClickListener(new WeakReference<>(this)));
    }

    /**
     * Chooses the start screen. External retry goes straight to the issuing progress screen with
     * the stored order data; only-issue opens the order fee screen. With neither flag set, no
     * fragment is added here.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing intent keeps every field at its default, and no fragment is shown.
        isExternalRetry = intent.getBooleanExtra(KEY_EXTERNAL_RETRY_ISSUE_CARD, false);
        onlyIssueCard = intent.getBooleanExtra(KEY_ONLY_ISSUE_CARD, false);
        transportationCardSkip = intent.getBooleanExtra(KEY_TRANSPORTATION_CARD_SKIP, false);
        cardCode = intent.getStringExtra(CARDCODE);
        busCardName = intent.getStringExtra(BUS_CARD_NAME);
        needPhone = intent.getIntExtra("isNeedPhone", 0);
        issueTipUrl = intent.getStringExtra(ISSUE_TIP_URL);

        if (!isExternalRetry) {
            if (onlyIssueCard) {
                aid = intent.getStringExtra(AID);
                cardPicUrl = intent.getStringExtra(PIC_URL);
                deviceCardPicUrl = intent.getStringExtra(DEVICE_CARD_PIC_URL);
                balanceLimit = intent.getLongExtra(BALANCE_LIMIT, 0);
                balanceMin = intent.getLongExtra(BALANCE_MIN, 0);
                showOrderFeeFragment(cardCode, busCardName);
                setTitleText(busCardName);
            }
        } else {
            //for External retry issue card
            aid = intent.getStringExtra(AID);
            appCode = intent.getStringExtra(APP_CODE);
            tsmOrderNo = intent.getStringExtra(TSM_ORDER_NO);
            rechargeFee = intent.getLongExtra(RECHARGE_FEE, 0);
            vivoOrderNo = intent.getStringExtra(VIVO_ORDER_NO);
            balanceLimit = intent.getLongExtra(BALANCE_LIMIT, 0);
            balanceMin = intent.getLongExtra(BALANCE_MIN, 0);
            cardPicUrl = intent.getStringExtra(PIC_URL);
            deviceCardPicUrl = intent.getStringExtra(DEVICE_CARD_PIC_URL);

            // The progress screen runs without a back icon or title, matching the state
            // onRetryRequested and handlePayResult set before showing it.
            hideNavigationIcon();
            setTitleText("");
            showIssueCardCourseFragment(isExternalRetry, appCode, tsmOrderNo);
        }
    }

    /**
     * Decides what back does and returns true when the key is consumed. Any open checkout counter
     * is always closed first. With the payment failure screen up, back returns to the order fee
     * screen. With the success or failure screen up, the activity finishes, and first posts a
     * GetDoubtOrderEvent when isShanghaiIssueCardSpecialErrorCode matches. Example: order fee
     * visible and no progress screen leads to remove, finish and true; progress screen visible
     * leads to nothing but true, so back is ignored while issuing runs.
     */
    private boolean handleBack() {
        dismissCheckoutCounter();
        if (payFailShowing) {
            restoreOrderFeeFragment();
            return true;
        } else if (issueFailShowing || successShowing) {
            if (issueFailShowing) {
                if (IssueCardFailFragment.isShanghaiIssueCardSpecialErrorCode(cardCode, tsmErrorCode)) {
                    EventBus.getDefault().post(new GetDoubtOrderEvent(true));
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return false;
        } else {
            if (orderFeeShowing && !courseShowing) {
                exitOrderFeeFragment();
                finish();
                return true;
            } else if (!courseShowing) {
                finish();
            }
            return courseShowing;
        }
    }

    private void setTitleText(String title) {
        // Null titles are ignored, so callers can pass card names that may be unset.
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    /**
     * Adds the order fee fragment once and shows the existing instance later, replacing its
     * arguments each time. cardNo may still be null on the first call.
     */
    private void showOrderFeeFragment(String cardCode, String busCardName) {
        FragmentTransaction transaction = null;
        if (fragmentManager == null) {
            Logger.e(TAG, "openIssueCardOrderFeeFragment Exception!");
            return;
        }
        transaction = fragmentManager.beginTransaction();
        if (null == transaction) {
            Logger.e(TAG, "openIssueCardOrderFeeFragment Exception!");
            return;
        }
        if (orderFeeFragment == null) {
            orderFeeFragment = new IssueCardOrderFeeFragment();
            transaction.add(R.id.container, orderFeeFragment);
        } else {
            transaction.show(orderFeeFragment);
        }
        Bundle bundle = new Bundle();
        bundle.putString(CARD_CODE, cardCode);
        bundle.putString(CARD_NO, cardNo);
        bundle.putString(BUS_CARD_NAME, busCardName);
        bundle.putInt("isNeedPhone", needPhone);
        bundle.putString(ISSUE_TIP_URL, issueTipUrl);
        bundle.putBoolean(KEY_TRANSPORTATION_CARD_SKIP, transportationCardSkip);
        orderFeeFragment.setArguments(bundle);
        orderFeeShowing = true;
        transaction.commit();
    }

    /**
     * Removes the order fee fragment and drops the reference, so the next showOrderFeeFragment or
     * onPayAgain builds a new one; the title goes back to the generic bus string.
     */
    private void exitOrderFeeFragment() {
        if (fragmentManager == null || orderFeeFragment == null) {
            Logger.e(TAG, "exitIssueCardOrderFeeFragment Exception!");
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(orderFeeFragment);
        transaction.commit();
        orderFeeFragment = null;
        orderFeeShowing = false;
        setTitleText(getResources().getString(R.string.vivo_bus));
    }

    /**
     * Builds a new dialog fragment on each call and keeps it in getOrderInfoFragment so
     * onOrderInfoReceived or dismissDialogs can close it. busCardName is sent under "cardName",
     * and mIsTransportationCardIssuing under "isTransportationCardSkip".
     */
    private void showGetOrderInfoFragment(String bizType, String cardCode, String appCode, String cardNo, long cardFee,
                                          long rechargeFee, long orderFee, String city, String hasPromotion,
                                          boolean mIsTransportationCardIssuing, String busCardName, String phone) {
        getOrderInfoFragment = new GetOrderInfoFragment();
        Bundle args = new Bundle();
        args.putString("bizType", bizType);
        args.putString(CARDCODE, cardCode);
        args.putString(APP_CODE, appCode);
        args.putString(CARD_NO, cardNo);
        args.putLong("cardFee", cardFee);
        args.putLong("rechargeFee", rechargeFee);
        args.putLong("orderFee", orderFee);
        args.putString("city", city);
        args.putString("hasPromotion", hasPromotion);
        args.putBoolean("isTransportationCardSkip", mIsTransportationCardIssuing);
        args.putString("cardName", busCardName);
        args.putString("phone", phone);
        getOrderInfoFragment.setArguments(args);
        getOrderInfoFragment.show(getSupportFragmentManager(), "GetOrderInfoFragment");
    }

    /**
     * Clearing the reference makes a second dismiss call a no-op.
     */
    private void dismissGetOrderInfoFragment() {
        if (getOrderInfoFragment != null) {
            getOrderInfoFragment.dismiss();
            getOrderInfoFragment = null;
        }
    }

    /**
     * The checkout counter is a new dialog on each call, kept in checkoutCounterFragment for
     * dismissCheckoutCounter. payCatalogs must be an ArrayList or null for the cast to succeed.
     */
    private void showCheckoutCounterFragment(String buscardName, String actType, float paymentAmount, List<PayCatalogs> payCatalogs, String promotion, String promotionUrl) {
        checkoutCounterFragment = new VivoCheckoutCounterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUSCARD_NAME, buscardName);
        bundle.putString(ACT_TYPE, actType);
        bundle.putFloat(PAYMENT_AMOUNT, paymentAmount);
        bundle.putParcelableArrayList(PAY_CATALOGS, (ArrayList<? extends Parcelable>) payCatalogs);
        bundle.putString(PROMOTION, promotion);
        bundle.putString(PROMOTION_URL, promotionUrl);
        bundle.putString("busCardCode", cardCode);
        bundle.putString(LB_FROM, LB_FROM_VALUE);
        bundle.putString(CARD_NO, cardNo);
        bundle.putString(CARD_CODE, cardCode);
        bundle.putString(VIVO_ORDER_NO, vivoOrderNo);
        bundle.putBoolean(KEY_TRANSPORTATION_CARD_SKIP, transportationCardSkip);
        checkoutCounterFragment.setArguments(bundle);
        checkoutCounterFragment.show(getSupportFragmentManager(), "VivoCheckoutCounterFragment");
    }

    /**
     * Shows the issuing progress fragment with the full order state, and sets courseShowing so
     * back is ignored while issuing runs. The order fee fragment is hidden, not removed, unless
     * this is an external retry. The TSM order number comes from the parameter, not the field. The
     * toolbar and status bar switch to the course background colour.
     */
    private void showIssueCardCourseFragment(boolean isExternalRetry, String appCode, String TsmOrderNo) {
        if (fragmentManager == null) {
            Logger.e(TAG, "mIssueCardCourseFragment Exception!");
            return;
        }
        courseShowing = true;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!isExternalRetry && orderFeeFragment != null) {
            transaction.hide(orderFeeFragment);
        }
        if (courseFragment != null) {
            transaction.remove(courseFragment);
        }
        if (courseFragment == null) {
            courseFragment = new IssueCardCourseFragment();
            transaction.add(R.id.container, courseFragment);
        } else {
            transaction.show(courseFragment);
        }
        Bundle bundle = new Bundle();
        bundle.putString(AID, aid);
        bundle.putString(APP_CODE, appCode);
        bundle.putString(TSM_ORDER_NO, TsmOrderNo);
        bundle.putString(CARDCODE, cardCode);
        bundle.putString(BUS_CARD_NAME, busCardName);
        bundle.putLong(RECHARGE_FEE, rechargeFee);
        bundle.putString(PIC_URL, cardPicUrl);
        bundle.putString(DEVICE_CARD_PIC_URL, deviceCardPicUrl);
        bundle.putString(VIVO_ORDER_NO, vivoOrderNo);
        bundle.putString(PAY_TYPE, payType);
        bundle.putLong(BALANCE_LIMIT, balanceLimit);
        bundle.putLong(BALANCE_MIN, balanceMin);
        bundle.putString(CARD_NO, cardNo);
        bundle.putBoolean(KEY_TRANSPORTATION_CARD_SKIP, transportationCardSkip);
        courseFragment.setArguments(bundle);
        transaction.commit();
        setToolbarBackground(R.color.color_buscard_course_bg);
        setStatusBarColorRes(R.color.color_buscard_course_bg);
    }

    /**
     * Needs the order fee fragment because it hides it; without one the failure screen is not
     * shown at all. An existing failure fragment is reused with fresh arguments, and
     * PAY_ISSUE_CARD_FAIL is always true here.
     */
    private void showPaymentFailFragment(String errorCode, String payFailReason) {
        if (fragmentManager == null || orderFeeFragment == null) {
            Logger.e(TAG, "openPaymentFailFragment Exception!");
            return;
        }
        payFailShowing = true;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(orderFeeFragment);
        if (payFailFragment == null) {
            payFailFragment = new PaymentFailFragment();
            transaction.add(R.id.container, payFailFragment);
        } else {
            transaction.show(payFailFragment);
        }
        Bundle bundle = new Bundle();
        bundle.putString(PAY_FAIL_REASON, payFailReason);
        bundle.putString(CARD_CODE, cardCode);
        bundle.putString(BUS_CARD_NAME, busCardName);
        bundle.putString(PAY_ORDER_ID, vivoOrderNo);
        bundle.putString(CARD_NO, cardNo);
        bundle.putString(PAY_ERROR_CODE, errorCode);
        bundle.putBoolean(PAY_ISSUE_CARD_FAIL, true);
        bundle.putBoolean(KEY_TRANSPORTATION_CARD_SKIP, transportationCardSkip);
        payFailFragment.setArguments(bundle);
        transaction.commit();
    }

    /**
     * Back from the payment failure screen: the order fee fragment is shown again and the failure
     * fragment is removed and dropped. onPayAgain hides the failure fragment instead.
     */
    private void restoreOrderFeeFragment() {
        if (fragmentManager == null || orderFeeFragment == null || payFailFragment == null) {
            return;
        }
        orderFeeShowing = true;
        payFailShowing = false;
        setTitleText(busCardName);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(orderFeeFragment);
        transaction.remove(payFailFragment);
        payFailFragment = null;
        transaction.commit();
    }

    /**
     * Each call creates a new picker dialog, and onAmountSelected dismisses the latest one.
     */
    private void showRechargeAmountDialog(long[] topupFeeArray, long currentRechargeAmount) {
        rechargeAmountFragment = new RechargeAmountDialogFragment();
        Bundle args = new Bundle();
        args.putLongArray("topupFeeArray", topupFeeArray);
        args.putLong("currentRechargeAmount", currentRechargeAmount);
        rechargeAmountFragment.setArguments(args);
        rechargeAmountFragment.show(getSupportFragmentManager(), "RechargeAmountDialogFragment");
    }

    /**
     * Runs only while a course fragment exists. The course fragment is removed and dropped in the
     * same transaction that adds a new success fragment. commitAllowingStateLoss keeps the commit
     * from throwing if the activity state has already been saved when the issue result arrives.
     */
    private void showIssueCardSuccessFragment() {
        if (fragmentManager == null || courseFragment == null) {
            return;
        }
        courseShowing = false;
        successShowing = true;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(courseFragment);
        courseFragment = null;

        IssueCardSuccessFragment successFragment = new IssueCardSuccessFragment();
        transaction.add(R.id.container, successFragment);
        Bundle bundle = new Bundle();
        bundle.putString(BUS_CARD_NAME, busCardName);
        bundle.putString("eseCardNo", eseCardNo);
        bundle.putString(PAY_ORDER_ID, vivoOrderNo);
        bundle.putString(PAY_TYPE, payType);
        bundle.putString(CARD_CODE, cardCode);
        bundle.putBoolean(KEY_TRANSPORTATION_CARD_SKIP, transportationCardSkip);
        successFragment.setArguments(bundle);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same swap as the success screen, but an existing failure fragment is reused. retryCount and
     * payResult go into the arguments so the screen and the next retry see them.
     */
    private void showIssueCardFailFragment() {
        if (fragmentManager == null || courseFragment == null) {
            return;
        }
        courseShowing = false;
        issueFailShowing = true;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(courseFragment);
        courseFragment = null;

        if (issueFailFragment == null) {
            issueFailFragment = new IssueCardFailFragment();
            transaction.add(R.id.container, issueFailFragment);
        } else {
            transaction.show(issueFailFragment);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(RETRY_COUNT, retryCount);
        bundle.putString(BUS_CARD_NAME, busCardName);
        bundle.putString("tsmErrorCode", tsmErrorCode);
        bundle.putString("tsmErrorMsg", tsmErrorMsg);
        bundle.putString(CARD_CODE, cardCode);
        bundle.putString(PAY_ORDER_ID, vivoOrderNo);
        bundle.putString(CARD_NO, cardNo);
        bundle.putBoolean(KEY_TRANSPORTATION_CARD_SKIP, transportationCardSkip);
        bundle.putString(PAY_RESULT, payResult);
        issueFailFragment.setArguments(bundle);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Clears issueFailShowing and drops the reference, so a later failure adds a new fragment.
     */
    private void removeIssueCardFailFragment() {
        if (fragmentManager == null || issueFailFragment == null) {
            return;
        }

        issueFailShowing = false;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(issueFailFragment);
        issueFailFragment = null;
        transaction.commit();
    }

    /**
     * Restores the back icon and the white toolbar and status bar used outside the issuing
     * progress screen.
     */
    private void resetToolbarStyle() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_back);
        }
        setToolbarBackground(R.color.normal_white_FFFFFF);
        setStatusBarColorRes(R.color.normal_white_FFFFFF);
    }

    /**
     * Removing the icon leaves no navigation click, so during issuing only the hardware back key
     * reaches handleBack.
     */
    private void hideNavigationIcon() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(null);
        }
    }

    private void setToolbarBackground(int color) {
        if (toolbar != null) {
            toolbar.setBackgroundResource(color);
        }
    }

    private void setStatusBarColorRes(int color) {
        // Takes a colour resource id, not a colour value, and resolves it with getColor before
        // applying it to the status bar.
        getWindow().setStatusBarColor(getResources().getColor(color));
    }

    /**
     * On success, payResult becomes "1", the order is written to the database in the background
     * and the progress screen opens with the order fee hidden. On failure, payResult becomes "0"
     * and the payment failure screen opens. Both paths then send a non-aborted payment report.
     */
    private void handlePayResult(boolean isSuccess, String errorCode, String errorMessage) {
        Logger.d(TAG, "handlePayResult: 支付结果 isPaySuccess " + isSuccess + " errorCode" + errorCode + " errorMsg" + errorMessage);
        if (isSuccess) {
            payResult = "1";//支付成功
            hideNavigationIcon();
            setTitleText("");
            updateOrderInfoInDb();
            showIssueCardCourseFragment(false, appCode, tsmOrderNo);
        } else {
            payResult = "0";//支付失败
            errorMsg = errorMessage;
            setTitleText("");
            resetToolbarStyle();
            showPaymentFailFragment(errorCode, errorMessage);
        }
        reportPayResult(false);
    }

    /**
     * Dismisses the checkout dialog only when it is showing, and logs any exception from dismiss
     * instead of throwing. The fragment is then removed and the reference cleared whenever it
     * exists, so repeated calls after the first do nothing.
     */
    private void dismissCheckoutCounter() {
        if (checkoutCounterFragment != null && checkoutCounterFragment.getDialog() != null && checkoutCounterFragment.getDialog().isShowing()) {
            try {
                checkoutCounterFragment.dismiss();
            } catch (Exception e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
            Logger.i(TAG, "vivoCheckoutCounterFragmentDismiss dismiss");
        } else {
            Logger.i(TAG, "vivoCheckoutCounterFragmentDismiss dialog is not showing");
        }
        if (checkoutCounterFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(checkoutCounterFragment);
            transaction.commit();
            checkoutCounterFragment = null;
        }
    }

    /**
     * Runs on a new background thread and reads the fields when the thread runs. It writes the
     * order number, TSM order number, pay channel, pictures and card identity with orderStatus
     * "0".
     */
    private void updateOrderInfoInDb() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.orderStatus = "0";
                orderInfo.code = "";
                orderInfo.bizType = bizType;
                orderInfo.orderVivoNo = vivoOrderNo;
                orderInfo.orderNo = tsmOrderNo;
                orderInfo.appCode = appCode;
                orderInfo.payChannel = payType;
                orderInfo.cardPicUrl = cardPicUrl;
                orderInfo.deviceCardPicUrl = deviceCardPicUrl;
                orderInfo.aid = aid;
                orderInfo.cardname = busCardName;
                orderInfo.cardcode = cardCode;
                NfcBusCardDbHelper.getInstance().updateOrderInfo(orderInfo);
            }
        }).start();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 首次发卡Statistics   埋点上报
    ///////////////////////////////////////////////////////////////////////////

    private void reportPayResult(boolean isAbort) {
        // A cancel forces result "0" with a fixed cancel message, overwriting any earlier payment
        // result.
        if (isAbort) {//取消
            payResult = "0";
            errorMsg = "操作已经取消";
        }
        Map<String, String> paydata = new HashMap<String, String>();
        paydata.put("card_name", busCardName);
        paydata.put("order_id", vivoOrderNo);
        // pay_method is omitted when confirmedPayType is null or not one of the three known
        // channels.
        if ("WALLET_PAY".equals(confirmedPayType)) {
            paydata.put("pay_method", "1");//vivo钱包支付
        } else if ("WECHAT_APP".equals(confirmedPayType)) {
            paydata.put("pay_method", "2");//微信支付
        } else if ("ALIPAY_APP".equals(confirmedPayType)) {
            paydata.put("pay_method", "3");//支付宝支付
        }
        paydata.put(LB_FROM, LB_FROM_VALUE);
        // card_id is added only when transportationCardSkip is set, here and in the issue report.
        if (transportationCardSkip) {
            paydata.put("card_id", cardCode);
        }
        paydata.put("result", payResult);
        // A successful result always sends an empty error_msg, even if a message was stored
        // earlier.
        if ("1".equals(payResult)) {
            errorMsg = "";
        }
        paydata.put("error_msg", errorMsg);
        VivoDataReportUtil.traceReport("A89|4|3|10", paydata, 1);
    }

    /**
     * status and result come from the callers: "1"/"1" on success, and "2"/"0" or "3"/"0" on
     * failure depending on retryCount. The TSM error code and message from the last onIssueError
     * are included, and they stay null until a failure occurs.
     */
    private void reportIssueResult(String status, String result) {
        Map<String, String> issuedata = new HashMap<String, String>();
        issuedata.put("card_name", busCardName);
        issuedata.put("order_id", vivoOrderNo);
        if (transportationCardSkip) {
            issuedata.put("card_id", cardCode);
        }
        issuedata.put("error_code", tsmErrorCode);
        issuedata.put("error_msg", tsmErrorMsg);
        issuedata.put("status", status);//发卡返回结果
        issuedata.put("result", result);
        VivoDataReportUtil.traceReport("A89|12|1|7", issuedata, 1);
    }

    /**
     * Navigation click listener that reaches the activity only through a WeakReference; once the
     * activity has been collected, a click does nothing.
     */
    static class OnClickListener implements android.view.View.OnClickListener {
        WeakReference<IssueCardActivity> activity;

        public OnClickListener(WeakReference<IssueCardActivity> activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            IssueCardActivity issueCardActivity = activity.get();
            if (issueCardActivity != null) {
                issueCardActivity.handleBack();
            }
        }
    }

}
