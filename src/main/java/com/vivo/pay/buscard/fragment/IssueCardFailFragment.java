/*
 * Shows the failure screen after a card issue attempt fails, and picks between a retry path and a
 * customer-service path from the retry count and the TSM error code in the fragment arguments.
 * onCreate reads the arguments and starts a base-config load through a fragment-scoped view model.
 * onCreateView sets the button label and reason text and reports a display event. The button's
 * click handler either hands control back to the host activity through
 * OnFragmentInteractionListener, which onAttach requires the host to implement, or calls
 * Utils.helpAndFeedback once two retries are reached. The static error-code checks are shared by
 * the label logic and the click handler.
 */
package com.vivo.pay.buscard.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.pay.base.BaseFragment;
import com.vivo.pay.base.buscard.viewmodel.QueryBaseConfigsViewModel;
import com.vivo.pay.base.common.dialog.HintNotConnectNetWorkDialogFragment;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.NetworkUtils;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.http.entities.BaseConfigs;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.service.helper.HandlerBusCardNotificationHelper;
import com.vivo.pay.buscard.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class IssueCardFailFragment extends BaseFragment {
    /**
     * Shown as the failure reason only when tsmErrorCode is also non-empty and fewer than two
     * retries were made. It is reported as error_msg either way.
     */
    private String tsmErrorMsg;

    /**
     * When true, cardCode is added as card_id to each event map built in this class. When false,
     * card_id is left out.
     */
    private boolean transportationCardSkip;
    private String busCardName;
    private String orderId;
    private String cardCode;

    private QueryBaseConfigsViewModel viewModel;

    private TextView reasonText;
    private Button retryButton;
    /**
     * Retries already made, read from "retryCount" (0 when absent). At 2 or more, the screen
     * switches to the customer-service text and the button calls Utils.helpAndFeedback instead of
     * retrying.
     */
    private int retryCount;
    private String tsmErrorCode;

    private OnFragmentInteractionListener listener;
    /**
     * Only the exact string "1" matters. It selects the alternative event id in both click
     * branches.
     */
    private String payResult;

    public IssueCardFailFragment() {

    }

    /**
     * Only "retryCount" is put into the Bundle, so the other keys read in onCreate come back as
     * null or false unless they are set on these arguments.
     */
    public static IssueCardFailFragment newInstance(int retryCount) {
        IssueCardFailFragment fragment = new IssueCardFailFragment();
        Bundle args = new Bundle();
        args.putInt("retryCount", retryCount);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null if the no-arg constructor is used without setArguments. Every field
        // then keeps its default: 0, null or false.
        if (getArguments() != null) {
            retryCount = getArguments().getInt("retryCount");
            tsmErrorCode = getArguments().getString("tsmErrorCode");
            tsmErrorMsg = getArguments().getString("tsmErrorMsg");
            busCardName = getArguments().getString("busCardName");
            cardCode = getArguments().getString("cardCode");
            orderId = getArguments().getString("pay_order_id");
            transportationCardSkip = getArguments().getBoolean("key_transportation_card_skip");
            payResult = getArguments().getString("pay_result");
        }

        Logger.d("IssueCardFailFragment", "onCreate: " + retryCount + " , mIssueCardTsmErrorCode: " + tsmErrorCode);
        // The observer is registered with this fragment as lifecycle owner before loadBaseConfigs
        // starts the request. Results are therefore delivered only while the fragment is at least
        // started.
        viewModel = ViewModelProviders.of(this).get(QueryBaseConfigsViewModel.class);
        observeConfigs(viewModel);
        viewModel.loadBaseConfigs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.d("IssueCardFailFragment", "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_issue_card_fail, container, false);

        // initViews must run first: updateViews and bindButtonClick dereference reasonText and
        // retryButton, which it assigns.
        initViews(view);
        updateViews();
        bindButtonClick();
        // The display event is reported on every view creation, so it fires again when the view is
        // recreated. HashMap accepts the null values left by missing arguments.
        Map<String,String> areaMap = new HashMap<>();
        areaMap.put("card_name",busCardName);
        areaMap.put("order_id",orderId);
        if(transportationCardSkip){
            areaMap.put("card_id",cardCode);
        }
        areaMap.put("error_msg",this.tsmErrorMsg);
        areaMap.put("error_code",this.tsmErrorCode);
        VivoDataReportUtil.traceReport("A89|6|1|7",areaMap,1);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the listener fails fast here. The reference is cleared in
        // onDetach, which is why retry() and contactCustomerService() check for null.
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
        Logger.d("IssueCardFailFragment", "onDestroy: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("IssueCardFailFragment", "onDestroyView: ");
    }

    private void initViews(View view) {
        reasonText = view.findViewById(R.id.tv_open_buscard_fail_reason);
        retryButton = view.findViewById(R.id.btn_retry_or_contact_customer_service);
    }

    private void updateViews() {
        // Without an attached activity, no resources can be read, so the views keep their layout
        // defaults.
        if (getActivity() == null) {
            return;
        }

        // Example: retryCount 2 shows the customer-service hint and label and reports the event.
        // retryCount 1 takes the else branch, where the label depends on the error code.
        if (retryCount >= 2) {
            reasonText.setVisibility(View.VISIBLE);
            reasonText.setText(Utils.getString(getActivity(), R.string.hint_contact_customer_service));
            retryButton.setText(getActivity().getResources().getString(R.string.contact_customer_service));
            Map<String,String> clickMap = new HashMap<>();
            clickMap.put("card_name",this.busCardName);
            clickMap.put("order_id",this.orderId);

            if(transportationCardSkip){
                clickMap.put("card_id",this.cardCode);
            }
            clickMap.put("error_msg",this.tsmErrorMsg);
            clickMap.put("error_code",this.tsmErrorCode);
            VivoDataReportUtil.traceReport("A89|7|1|7",clickMap,1);
        } else {
            // Example: with cardCode "X", code "912" or "999" makes the label confirm, while "500"
            // keeps the retry label. An empty cardCode or code always gives the retry label,
            // because both checks require two non-empty values.
            if (!isShanghaiIssueCardSpecialErrorCode(this.cardCode, this.tsmErrorCode) &&
                    !isNormalIssueCardStopErrorCode(this.cardCode, this.tsmErrorCode)) {
                retryButton.setText(getActivity().getResources().getString(R.string.nfc_retry));
            } else {
                retryButton.setText(getActivity().getResources().getString(R.string.buscard_confirm));
            }

            // The reason is visible only when both code and message are non-empty. A message
            // without a code stays hidden.
            if (!TextUtils.isEmpty(this.tsmErrorCode)) {
                String errorMsg = this.tsmErrorMsg;
                if (TextUtils.isEmpty(errorMsg)) {
                    reasonText.setVisibility(View.GONE);
                } else {
                    reasonText.setVisibility(View.VISIBLE);
                    reasonText.setText(errorMsg);
                }
            } else {
                reasonText.setVisibility(View.GONE);
            }
        }
    }

    private void bindButtonClick() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps and a disconnected watch end the click early. In both cases
                // the notification at the end is not cancelled.
                if (Utils.isFastClick()) {
                    return;
                }
                if (Utils.checkAndShowWatchDisconnectDialog()) {
                    return;
                }

                // For a special error code, the retry count is ignored and the host is asked to
                // contact customer service. No click event is reported on this path.
                if (isShanghaiIssueCardSpecialErrorCode(cardCode, tsmErrorCode) || isShanghaiIssueCardSpecialErrorCode(cardCode, tsmErrorCode)) {
                    contactCustomerService();
                } else {
                    // Without a network, a settings dialog is shown and no retry is requested, but
                    // the click event below is still reported.
                    if (retryCount < 2) {
                        if (!NetworkUtils.isConnected()) {
                            new HintNotConnectNetWorkDialogFragment().setActivity(getActivity())
                                    .setTitleText(Utils.getString(getActivity(), R.string.unconnected_network))
                                    .setContentText(Utils.getString(getActivity(), R.string.hint_need_connect_network))
                                    .setNegativeButtonText(Utils.getString(getActivity(), R.string.cancel))
                                    .setPositiveButtonText(Utils.getString(getActivity(), R.string.set_up_network))
                                    .buildDialog().show();
                        } else {
                            retry();
                        }

                        Map<String,String> issueCardMap = new HashMap<>();
                        issueCardMap.put("card_name",busCardName);
                        issueCardMap.put("order_id",orderId);
                        if(transportationCardSkip){
                            issueCardMap.put("card_id",cardCode);
                        }
                        if("1".equals(payResult)){
                            VivoDataReportUtil.traceReport("A89|14|1|10",issueCardMap,2);
                        }else{
                            VivoDataReportUtil.traceReport("A89|6|2|10",issueCardMap,2);
                        }

                    } else {
                        Utils.helpAndFeedback(getActivity());


                        Map<String,String> areaMap = new HashMap<>();
                        areaMap.put("card_name",busCardName);
                        areaMap.put("order_id",orderId);
                        if(transportationCardSkip){
                            areaMap.put("card_id",cardCode);
                        }
                        if("1".equals(payResult)){
                            VivoDataReportUtil.traceReport("A89|14|2|10",areaMap,2);
                        }else{
                            VivoDataReportUtil.traceReport("A89|7|2|10",areaMap,1);
                        }

                    }


                }

                // This runs after every branch that passes the two guards, and cancels
                // notification id 1 through the helper.
                HandlerBusCardNotificationHelper.getInstance().cancelNotification(getActivity(), 1);
            }
        });
    }

    private void observeConfigs(QueryBaseConfigsViewModel viewModel) {
        // This is a raw Observer, so each emitted value is cast to BaseConfigs. Any other type in
        // that LiveData would throw ClassCastException here.
        viewModel.getBaseConfigs().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object object) {
                final BaseConfigs newValue = (BaseConfigs) object;
                onConfigsLoaded(newValue);
            }

            public void onConfigsLoaded(@Nullable BaseConfigs baseConfigs) {
            }
        });
    }

    /**
     * Does nothing after onDetach, when listener is null.
     */
    public void retry() {
        if (listener != null) {
            listener.onRetryRequested();
        }
    }

    public void contactCustomerService() {
        if (listener != null) {
            listener.onContactRequested();
        }
    }

    /**
     * True only when busCardCode is non-empty and tsmErrorCode equals "999". The card code's
     * content is not otherwise checked.
     */
    public static boolean isNormalIssueCardStopErrorCode(String busCardCode, String tsmErrorCode) {
        return !TextUtils.isEmpty(busCardCode) && !TextUtils.isEmpty(tsmErrorCode) && "999".equals(tsmErrorCode);
    }

    /**
     * Returns false for any null or empty argument. Otherwise it returns true for "999" or "912"
     * and false for any other code. Each call is logged.
     */
    public static boolean isShanghaiIssueCardSpecialErrorCode(String busCardCode, String tsmErrorCode) {
        Logger.d("IssueCardFailFragment", "isShanghaiIssueCardSpecialErrorCode -> "+" , mBusCardCode: " + busCardCode + " , mIssueCardTsmErrorCode: " + tsmErrorCode);
        if (!TextUtils.isEmpty(busCardCode) && !TextUtils.isEmpty(tsmErrorCode)) {
            if ("999".equals(tsmErrorCode) || "912".equals(tsmErrorCode)) {
                Logger.d("IssueCardFailFragment", "属于上海通开卡（999|912）错误");
                return true;
            } else {
                Logger.d("IssueCardFailFragment", "不属于开卡特殊错误");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The host activity implements this to perform the actual retry or customer-service
     * navigation.
     */
    public interface OnFragmentInteractionListener {
        void onRetryRequested();

        void onContactRequested();
    }
}
