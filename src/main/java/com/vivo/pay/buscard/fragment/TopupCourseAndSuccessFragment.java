/*
 * Shows a bus-card top-up while it runs and then its result. onCreate reads the order, card and
 * payment details from the arguments. onCreateView fills the summary views, registers a local
 * broadcast receiver and then starts the top-up: through HandlerBusCardEventService, or through
 * EseCoreAction with an EseCoreBean when cardCode is "SHT". The receiver keeps only broadcasts
 * whose bizType extra is "2" and routes success and error actions to an ISuccessAndFailCallBack.
 * That callback updates the views, reports to the host activity's OnFragmentInteractionListener
 * and, for WALLET_PAY, may start a fingerprint-pay guide. The topupSucceeded and topupFailed flags
 * tell onStop whether a result has arrived yet.
 */
package com.vivo.pay.buscard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.vivo.pay.base.BaseFragment;
import com.vivo.pay.base.bean.Mobile;
import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.service.ese.EseCoreAction;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.service.HandlerBusCardEventService;
import com.vivo.pay.buscard.service.helper.HandlerBusCardNotificationHelper;
import com.vivo.pay.buscard.utils.Utils;
import com.vivo.pay.buscard.utils.WalletErrorCodeHandlerUtils;
import com.vivo.wallet.common.fingerprint.VivoFingerprint;
import com.vivo.wallet.common.model.UserInfoData;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.service.UserInfoService;
import com.vivo.wallet.common.utils.FingerPayGuideHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link TopupCourseAndSuccessFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class TopupCourseAndSuccessFragment extends BaseFragment {
    private static final String ARG_APP_CODE = "appCode";
    private static final String ARG_BUSCARD_NAME = "busCardName";

    /**
     * Every value here comes from the argument Bundle in onCreate; a missing string key leaves the
     * field null.
     */
    private String aid;
    private String appCode;
    private String tsmOrderNo;
    private String vivoOrderNo;
    private String busCardName;
    /**
     * Amounts are whole numbers that the views divide by 100, so a rechargeFee of 1050 shows as
     * 10.5.
     */
    private long rechargeFee;
    private long balance;

    private String payName;
    private String merchantName;

    private OnFragmentInteractionListener listener;

    private TextView topupInfoView;
    private TextView subTopupInfoView;

    private TextView busCardNameView;
    private TextView paymentAmountView;
    private TextView paymentMethodView;
    private TextView payeeView;

    private Button doneButton;

    private ProgressBar progressBar;
    private ImageView successLogo;
    private LinearLayout invoiceLayout;

    /**
     * Set only by the callback when a result broadcast arrives; while both are false, onStop
     * treats the top-up as still running.
     */
    private boolean topupSucceeded;
    private boolean topupFailed;

    private ISuccessAndFailCallBack callBack;
    /**
     * Created and registered in onCreateView, unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    /**
     * Chooses the top-up path and which extra keys the receiver reads ("SHT"), and whether the
     * invoice layout appears after success ("LCT").
     */
    private String cardCode;
    private String cardNo;
    /**
     * Created with the tag "openFP"; onDestroy cancels OkHttp requests under that same tag.
     */
    private FingerPayGuideHelper fingerPayHelper;
    /**
     * Passed on as the pay channel; "WALLET_PAY" also enables the fingerprint-pay guide after
     * success.
     */
    private String payType;

    /**
     * appCode, tsmOrderNo, busCardName and rechargeFee go into the arguments. Bundle.getLong gives
     * 0 for a missing key, so balance reads as 0 unless the caller's arguments carry it. A fee of
     * 0 makes the success text fall back to the generic message.
     */
    static public TopupCourseAndSuccessFragment newInstance(String appCode, String tsmOrderNo, String busCardName, long rechargeFee) {
            TopupCourseAndSuccessFragment fragment = new TopupCourseAndSuccessFragment();
            Bundle args = new Bundle();
            args.putString(ARG_APP_CODE, appCode);
            args.putString("tsmOrderNo", tsmOrderNo);
            args.putString(ARG_BUSCARD_NAME, busCardName);
            args.putLong("rechargeFee", rechargeFee);
            fragment.setArguments(args);
            return fragment;
    }

    /**
     * Android recreates fragments through this no-argument constructor, so all state must travel
     * in the arguments.
     */
    public TopupCourseAndSuccessFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("TopupCourseAndSuccessFragment", "onCreate: ");
        // Several keys read here (aid, vivoOrderNo, mPayName, mMerchantName, balance, cardCode,
        // cardNo, payType) are not set by newInstance, so the caller must add them to the Bundle
        // itself.
        if (getArguments() != null) {
            aid = getArguments().getString("aid");
            appCode = getArguments().getString(ARG_APP_CODE);
            tsmOrderNo = getArguments().getString("tsmOrderNo");
            vivoOrderNo = getArguments().getString("vivoOrderNo");
            busCardName = getArguments().getString(ARG_BUSCARD_NAME);
            rechargeFee = getArguments().getLong("rechargeFee");
            payName = getArguments().getString("mPayName");
            merchantName = getArguments().getString("mMerchantName");
            balance = getArguments().getLong("balance");
            cardCode = getArguments().getString("cardCode");
            cardNo = getArguments().getString("cardNo");
            payType = getArguments().getString("payType");
        }

        Logger.d("TopupCourseAndSuccessFragment", "onCreate mAid: " + aid + " , mAppCode: " + appCode + " , mOrderTsmNo: " + tsmOrderNo
        + " , mVivoOrderNo: " + vivoOrderNo + " , mBusCardName: " + busCardName + " , mRechargeFee: " + rechargeFee
        + " , mPayName: " + payName + " , mMerchantName: " + merchantName
        + " , mBalance: " + balance + " , mCardCode: " + cardCode
        + ", mPayType: " + payType);
        // onCreate runs after onAttach, so getActivity is already available here.
        fingerPayHelper = new FingerPayGuideHelper(getActivity(), "openFP");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.d("TopupCourseAndSuccessFragment", "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_topup_course, container, false);
        initViews(view);
        // Fills the static summary and hides the done button until a success result shows it.
        bindViewData();
        setDoneClickListener();
        // Invoked from MyReceiver.onReceive; LocalBroadcastManager delivers on the main thread, so
        // the view updates below run on the UI thread.
        callBack = new ISuccessAndFailCallBack() {
            @Override
            public void onSuccess() {
                topupSucceeded = true;
                successLogo.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                topupInfoView.setText(Utils.getString(getActivity(), R.string.recharged_successfully));
                // The detailed text needs both a name and a non-zero fee. For example, fee 1000
                // and balance 2500 format as 10.0 recharged and 35.0 for balance plus fee.
                if (TextUtils.isEmpty(busCardName) || rechargeFee == 0) {
                    subTopupInfoView.setText(Utils.getString(getActivity(), R.string.topup_success));
                } else {
                    subTopupInfoView.setText(String.format(Utils.getString(getActivity(), R.string.hint_topup_success_detail_info), busCardName, rechargeFee / 100f, (rechargeFee + balance) / 100f));
                }
                // The host is told only after the views show the result.
                notifyTopupSuccess();
                Map<String, String> params = new HashMap<String, String>();
                params.put("card_id", cardNo);
                params.put("card_name", busCardName);
                params.put("order_id", tsmOrderNo);
                params.put("status", "1");
                params.put("result", "1");
                params.put("error_code", "");
                params.put("error_msg", "");
                if (!TextUtils.isEmpty(payType) && "WALLET_PAY".equals(payType)) {
                    checkFingerPayGuide();
                }
            }

            @Override
            public void onFailure(String errcode, String errmsg) {
                // Failure leaves the views unchanged; the host listener decides what to show next.
                topupFailed = true;
                notifyTopupError(errcode, errmsg);
                //此方法处理用户退出账号的通知
                WalletErrorCodeHandlerUtils.handlerUnLogin(errcode, errmsg);
            }
        };

        // The receiver is registered before the top-up starts, so a result broadcast sent as soon
        // as the work begins is not missed.
        receiver = new MyReceiver(callBack);
        registerTopupReceiver();

        // Only "SHT" takes the EseCoreAction path; every other card code goes through the event
        // service with operation "topup".
        if (!cardCode.equals("SHT")) {
            HandlerBusCardEventService.startActionTopUpOrDeleteAppRequestInit(getActivity(), "2", tsmOrderNo, vivoOrderNo,
                    appCode, "topup", "", new Gson().toJson(new Mobile(Utils.getPhoneNum(getActivity()))), aid, busCardName, payType, balance, rechargeFee);
        } else {
            Logger.d("TopupCourseAndSuccessFragment", "onCreate 进入上海充值流程");
            // The bean repeats the fragment's arguments. Its bizType "2" is the value the receiver
            // filters on, and extraInfo holds the phone number as Gson JSON.
            EseCoreBean bean = new EseCoreBean();
            bean.serviceType = "5"; // 充值流程
            bean.issuerID = "";
            bean.orderNoShangHai = vivoOrderNo; // 订单号
            bean.spID = "";
            bean.operation = "1";
            bean.bizType = "2"; // 充值
            bean.ordeTsmNo = tsmOrderNo;
            bean.appCode = appCode;
            bean.cardCode = cardCode;
            bean.aid = aid;
            bean.payChannel = payType;
            bean.balance = balance;
            bean.rechargeFee = rechargeFee;
            bean.cardName = busCardName;
            bean.extraInfo = new Gson().toJson(new Mobile(Utils.getPhoneNum(getActivity())));
            EseCoreAction.startRecharge(getActivity(), bean);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every host activity must implement the listener; otherwise attaching throws a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, the notify methods do nothing after detach.
        listener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("TopupCourseAndSuccessFragment", "onStop: ");
        // The toast appears only while no result has arrived, when the screen goes away mid
        // top-up.
        if (!topupSucceeded && !topupFailed) {
            Toast.makeText(getActivity(), R.string.hint_topup_app_run_backgroud, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("TopupCourseAndSuccessFragment", "onResume: ");
        // Switched on here and off in onPause, so the two calls stay paired with the resumed
        // state.
        Utils.keepScreenSwitch(getActivity(), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.keepScreenSwitch(getActivity(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("TopupCourseAndSuccessFragment", "onDestroy");
        // Pairs with the registration in onCreateView; any exception while unregistering is only
        // logged.
        unregisterTopupReceiver();

        fingerPayHelper.onDestroy();
        //停止Okhttp请求
        OkHttpUtils.getInstance().cancelTag("openFP");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("TopupCourseAndSuccessFragment", "onDestroyView: ");
    }

    private void initViews(View view) {
        topupInfoView = view.findViewById(R.id.tv_topup_info);
        subTopupInfoView = view.findViewById(R.id.tv_sub_topup_info);
        busCardNameView = view.findViewById(R.id.tv_buscard_name);
        paymentAmountView = view.findViewById(R.id.tv_payment_amount);
        paymentMethodView = view.findViewById(R.id.tv_payment_method);
        payeeView = view.findViewById(R.id.tv_payee);
        doneButton = view.findViewById(R.id.btn_done);
        progressBar = view.findViewById(R.id.pb_task_doing);
        successLogo = view.findViewById(R.id.iv_success_logo);
        invoiceLayout = view.findViewById(R.id.ll_top_up_invoice);
    }

    private void bindViewData() {
        doneButton.setVisibility(View.GONE);
        busCardNameView.setText(busCardName);
        paymentAmountView.setText(Utils.formatDouble(rechargeFee / 100.0f));
        paymentMethodView.setText(payName);
        payeeView.setText(merchantName);
    }

    private void setDoneClickListener() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Repeated taps within the fast-click window are dropped.
                 if(Utils.isFastClick()){
                     return;
                 }
                // Notification id 1 is cancelled before the host hears of the click.
                HandlerBusCardNotificationHelper.getInstance().cancelNotification(getActivity(), 1);
                notifyDoneClicked();
                Map<String, String> params = new HashMap<String, String>();
                params.put("card_id", cardNo);
                params.put("card_name", busCardName);
                params.put("order_id", tsmOrderNo);
            }
        });
    }

    public void registerTopupReceiver() {
        if (receiver == null) {
            return;
        }

        // All four actions are registered whatever the card code: two for the general flow and two
        // for the "SHT" flow. The receiver then keeps only broadcasts with bizType "2".
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buscard.event.success.action");
        intentFilter.addAction("buscard.event.error.action");
        intentFilter.addAction("action.shanghai.buscard.event.success");
        intentFilter.addAction("action.shanghai.buscard.event.error");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    public void unregisterTopupReceiver() {
        if (receiver == null) {
            return;
        }

        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger.e("TopupCourseAndSuccessFragment", "Exception:" + e.getMessage());
        }
    }

    public void notifyDoneClicked() {
        if (listener != null) {
            listener.onDoneClicked();
        }
    }

    public void notifyTopupSuccess() {
        if (listener != null) {
            listener.onTopupSuccess();
        }
    }

    public void notifyTopupError(String errorCode, String errorMessage) {
        if (listener != null) {
            listener.onTopupError(errorCode, errorMessage);
        }
    }

    public interface OnFragmentInteractionListener {
        //充值结果回调
        void onTopupSuccess();

        void onTopupError(String errcode, String errMsg);

        //完成按钮
        void onDoneClicked();
    }

    /**
     * Resolves the user-info service by its ARouter path; the result is null when the service
     * cannot be found.
     */
    private UserInfoData getUserInfo(){
        UserInfoService userInfoService = (UserInfoService) ARouter.getInstance().build("/personcenter/userinformation_service").navigation();
        UserInfoData userInfoData = (userInfoService == null ? null : userInfoService.getUserInforData());
        return userInfoData;
    }
    /**
     * 获取指纹开启状态，true(开启，不支持，或者未知情况) ，false(未开启)
     * @param context
     * @return
     */
    private boolean isFingerPayOpen(Context context){
        //低于23，不支持
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Any exception counts as open (true), so an error while checking never starts the
            // guide.
            try {
                VivoFingerprint vivoFingerprint = new VivoFingerprint(context);
                //判断系统是否支持指纹
                if (vivoFingerprint.isEnable()){
                    //获取当前状态
                    UserInfoData userInfoData = getUserInfo();
                    // Without user info the state is unknown, so it counts as open. The method
                    // returns false only when system fingerprint is enabled, user info exists, and
                    // either authentication is not open or fingerprint pay is not supported.
                    if (userInfoData == null){
                        return true;
                    }else {
                        //指纹功能开关是否打开和指纹支付是否是开启状态
                        return vivoFingerprint.isOpenFPAuthentication(userInfoData.getFingerprintToken()) && userInfoData.getmIsSupportFingerprintPay();
                    }
                }else {
                    //系统不支持指纹功能
                    return true;
                }

            }catch (Exception e){
                Logger.e("TopupCourseAndSuccessFragment","get FP CheckStatus Failure" + e);
                return true;
            }
        }else {
            // Below API 23 fingerprint counts as unsupported, which also returns true.
            return true;
        }
    }

    public void startFingerPayCheck(Context context){
        // The helper receives the current open state; the state is read again here rather than
        // reused from the caller.
        fingerPayHelper.checkFingerPay(isFingerPayOpen(context));
    }

    /**
     * 指纹支付未开启时，进入指纹支付引导
     */
    public void checkFingerPayGuide(){
        // The guide starts only when isFingerPayOpen returns false, and startFingerPayCheck then
        // evaluates the state a second time.
        if(!isFingerPayOpen(getActivity())){
            startFingerPayCheck(getActivity());
        }
    }
    /**
     * An inner class, so it reads the fragment's cardCode and invoiceLayout directly and passes
     * results only through the given callback.
     */
    class MyReceiver extends BroadcastReceiver {
        ISuccessAndFailCallBack callBack;

        public MyReceiver(ISuccessAndFailCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                Logger.d("TopupCourseAndSuccessFragment", "onReceive: 广播为空");
                return;
            }

            String action = intent.getAction();
            String bizType = "";
            // The two flows name the business-type extra differently: "extra.mBizType" for the
            // general flow and "key.biztype" for "SHT".
            if (!cardCode.equals("SHT")) {
                bizType = intent.getStringExtra("extra.mBizType");
            } else {
                bizType = intent.getStringExtra("key.biztype");
            }

            // Only bizType "2", the top-up type, passes. Broadcasts on the same actions for other
            // business types, or with a missing action, are ignored.
            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(bizType) || !bizType.equals("2")) {
                Logger.d("TopupCourseAndSuccessFragment", "onReceive: 参数为空");
                return;
            }

            if (action.equals("buscard.event.success.action") || action.equals("action.shanghai.buscard.event.success")) {
                Logger.i("TopupCourseAndSuccessFragment", "onReceive: 充值成功");
                if (callBack != null) {
                    callBack.onSuccess();
                }

                // The invoice entry is shown only for card code "LCT", and only after the success
                // callback has run.
                if (!TextUtils.isEmpty(cardCode) && cardCode.equals("LCT") && invoiceLayout != null) {
                    invoiceLayout.setVisibility(View.VISIBLE);
                }

            } else if (action.equals("buscard.event.error.action")) {
                Logger.i("TopupCourseAndSuccessFragment", "onReceive: 充值失败");
                // The general flow carries its error in "error.code" and "error.msg"; the "SHT"
                // branch below reads "key.error.code" and "key.error.msg", and both end in the
                // same onFailure.
                String errorCode = intent.getStringExtra("error.code");
                String errorMsg = intent.getStringExtra("error.msg");

                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg);
                }
            } else if (action.equals("action.shanghai.buscard.event.error")) {
                Logger.i("TopupCourseAndSuccessFragment", "onReceive: 充值失败");
                String errorCode = intent.getStringExtra("key.error.code");
                String errorMsg = intent.getStringExtra("key.error.msg");

                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg);
                }
            }
        }
    }

    /**
     * Separates the broadcast parsing in MyReceiver from the view and listener updates in the
     * fragment.
     */
    interface ISuccessAndFailCallBack {
        void onSuccess();

        void onFailure(String errorCode, String errorMsg);
    }
}
