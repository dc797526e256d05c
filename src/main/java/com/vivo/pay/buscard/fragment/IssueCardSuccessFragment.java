/*
 * Shows the success screen after a bus card is issued. onCreate reports a display event and, when
 * the payment type is WALLET_PAY, may guide the user to turn on fingerprint payment. onCreateView
 * shows an invoice section for card code "LCT" and wires a done button that notifies the host
 * activity through OnFragmentInteractionListener. Fingerprint readiness combines the platform
 * level, a VivoFingerprint check and user info from an ARouter service. The guide helper is
 * created in onCreate with tag "openFP" and released in onDestroyView, together with the OkHttp
 * requests under that tag.
 */
package com.vivo.pay.buscard.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.BaseFragment;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.service.helper.HandlerBusCardNotificationHelper;
import com.vivo.pay.buscard.utils.Utils;
import com.vivo.wallet.common.fingerprint.VivoFingerprint;
import com.vivo.wallet.common.model.UserInfoData;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.service.UserInfoService;
import com.vivo.wallet.common.utils.FingerPayGuideHelper;

import java.util.HashMap;
import java.util.Map;

public class IssueCardSuccessFragment extends BaseFragment {
    private String busCardName;
    private String orderId;
    private String eseCardNo;
    private String payType;
    private String cardCode;
    private OnFragmentInteractionListener listener;
    private Button doneButton;
    private LinearLayout invoiceLayout;

    private FingerPayGuideHelper fingerPayHelper;

    public IssueCardSuccessFragment() {
    }

    public static IssueCardSuccessFragment newInstance(String param1, String param2) {
        IssueCardSuccessFragment fragment = new IssueCardSuccessFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            busCardName = getArguments().getString("busCardName");
            orderId = getArguments().getString("pay_order_id");
            eseCardNo = getArguments().getString("eseCardNo");
            cardCode = getArguments().getString("cardCode");
            payType = getArguments().getString("payType");
            // Kept local because it only decides the card_id override below.
            boolean transportationCardSkip = getArguments().getBoolean("key_transportation_card_skip");

            Map<String,String> areaMap = new HashMap<>();
            // card_id starts as eseCardNo and is overwritten with cardCode when the skip flag is
            // set, since a HashMap keeps only the last put.
            areaMap.put("card_id",eseCardNo);
            areaMap.put("card_name",busCardName);
            areaMap.put("order_id",orderId);
            if(transportationCardSkip){
                areaMap.put("card_id",cardCode);
            }

            VivoDataReportUtil.traceReport("A89|8|1|7",areaMap,1);
        }

        // The helper is created even when the arguments are null, so onDestroyView can always
        // release it. Its tag matches the cancelTag call there.
        fingerPayHelper = new FingerPayGuideHelper(getActivity(), "openFP");
        //钱包支付时，引导开通指纹支付
        if(!TextUtils.isEmpty(payType) && "WALLET_PAY".equals(payType)){
            // The guide is triggered only for the exact payType "WALLET_PAY". A null or empty
            // payType never triggers it.
            promptFingerPayGuide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.d("IssueCardSuccessFragment", "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_issue_card_success, container, false);
        initViews(view);
        showInvoiceIfLct();
        bindDoneClick();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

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
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("IssueCardSuccessFragment", "onDestroy: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Logger.d("IssueCardSuccessFragment", "onDestroyView: ");
        // fingerPayHelper was assigned in onCreate, so it is non-null here. Requests tagged
        // "openFP" are cancelled so they do not complete after the view is gone.
        fingerPayHelper.onDestroy();
        OkHttpUtils.getInstance().cancelTag("openFP");
    }

    private void initViews(View view) {
        doneButton = view.findViewById(R.id.btn_done);
        invoiceLayout = view.findViewById(R.id.ll_invoice);
    }

    private void showInvoiceIfLct() {
        // The section is shown only for exactly "LCT" (case-sensitive). Any other code leaves the
        // layout's own visibility.
        if (!TextUtils.isEmpty(cardCode) && cardCode.equals("LCT")
                && invoiceLayout != null) {
            invoiceLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindDoneClick() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastClick()) {
                    return;
                }
                // Fast repeat taps are dropped. Otherwise the host is notified first, then
                // notification id 1 is cancelled, then the click event is reported.
                notifyDone();
                HandlerBusCardNotificationHelper.getInstance().cancelNotification(getActivity(), 1);


                Map<String,String> clickMap = new HashMap<>();
                clickMap.put("card_id",eseCardNo);
                clickMap.put("card_name",busCardName);
                clickMap.put("order_id",orderId);
                VivoDataReportUtil.traceReport("A89|13|1|10",clickMap,2);
            }
        });
    }

    public void notifyDone() {
        if (listener != null) {
            listener.onDone();
        }
    }

    /**
     * 获取用户个人信息
     * return UserInfoData
     */
    private UserInfoData getUserInfo() {
        // The service is looked up by its route path. When navigation yields null, this method
        // returns null and the caller treats fingerprint as ready.
        UserInfoService userInfoService = (UserInfoService) ARouter.getInstance()
                .build("/personcenter/userinformation_service")
                .navigation();
        if (null != userInfoService) {
            return userInfoService.getUserInforData();
        }
        return null;
    }

    private boolean isFingerprintReady(Context context) {
        // Returns "ready" (true) in most cases: below API 23, when fingerprint is not enabled,
        // when user info is missing, or on any exception. Otherwise it returns true only if the
        // token passes isOpenFPAuthentication and the user supports fingerprint pay. Example:
        // enabled, authenticated, but support flag false gives false, so the guide runs.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                VivoFingerprint vivoFingerprint = new VivoFingerprint(context);
                if (vivoFingerprint.isEnable()) {
                    UserInfoData userInfoData = getUserInfo();
                    if (null == userInfoData) {
                        return true;
                    }

                    boolean isOpenFP = vivoFingerprint.isOpenFPAuthentication(userInfoData.getFingerprintToken());
                    if (isOpenFP && userInfoData.getmIsSupportFingerprintPay()) {
                        return true;
                    }
                    return false;
                }
            } catch (Exception e) {
                Logger.e("", "get FP CheckStatus Failure" + e);
            }
        }
        return true;
    }

    public void checkFingerPay(Context context) {
        // Readiness is computed at call time and passed to the helper, which decides what to show.
        fingerPayHelper.checkFingerPay(isFingerprintReady(context));
    }

    //引导开通指纹支付
    public void promptFingerPayGuide() {
        // The guide runs only when readiness is false, and checkFingerPay evaluates readiness
        // again before handing it to the helper.
        if (!isFingerprintReady(getActivity())) {
            checkFingerPay(getActivity());
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("business_type", "70");
        }
    }

    /**
     * The host activity implements onDone to leave the success screen.
     */
    public interface OnFragmentInteractionListener {
        void onDone();
    }
}
