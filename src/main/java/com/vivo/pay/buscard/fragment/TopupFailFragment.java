/*
 * Shows a failed top-up with one action button whose meaning depends on the retry count and the
 * error. onCreate reads the retry count, TSM error and order details from the arguments, then
 * starts loading base configs through QueryBaseConfigsViewModel. onCreateView sets the reason text
 * and the button label. On click, card code "SHT" with error "998" asks the host to contact
 * service, two or more retries open help and feedback, and otherwise a retry is requested when the
 * network is connected, or a network dialog is shown when it is not. Retry and contact requests
 * reach the host activity through OnFragmentInteractionListener.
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
import com.vivo.pay.base.http.entities.BaseConfigs;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.service.helper.HandlerBusCardNotificationHelper;
import com.vivo.pay.base.buscard.config.CardCode;
import com.vivo.pay.buscard.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link TopupFailFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class TopupFailFragment extends BaseFragment {
    private static final String ARG_RETRY_COUNT = "retryCount";

    /**
     * Below 2 the button offers a retry; at 2 or more it switches to customer service.
     */
    private int retryCount;

    private OnFragmentInteractionListener listener;

    private TextView reasonView;
    private Button actionButton;
    private String tsmErrorCode;
    private String tsmErrorMsg;
    private String cardNo;
    private String payOrderId;
    private String busCardName;
    private String cardCode;

    private QueryBaseConfigsViewModel viewModel;

    static public TopupFailFragment newInstance(int retryCount) {
        TopupFailFragment fragment = new TopupFailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_RETRY_COUNT, retryCount);
        fragment.setArguments(args);
        return fragment;
    }

    public TopupFailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance sets only retryCount; the error, card and order keys must be added by the
        // caller, and missing strings stay null.
        if (getArguments() != null) {
            retryCount = getArguments().getInt(ARG_RETRY_COUNT);
            tsmErrorCode = getArguments().getString("tsmErrorCode");
            tsmErrorMsg = getArguments().getString("tsmErrorMsg");
            busCardName = getArguments().getString("busCardName");
            cardNo = getArguments().getString("cardNo");
            payOrderId = getArguments().getString("pay_order_id");
            cardCode = getArguments().getString("cardCode");
        }
        Logger.d("TopupFailFragment", "onCreate: " + retryCount + " , mBusCardCode: " + cardCode);

        // ViewModelProviders.of(this) scopes the view model to this fragment. The observer is
        // attached before loadBaseConfigs, so the loaded value reaches it.
        viewModel = ViewModelProviders.of(this).get(QueryBaseConfigsViewModel.class);
        observeConfigs(viewModel);
        viewModel.loadBaseConfigs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.d("TopupFailFragment", "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_topup_fail, container, false);
        initViews(view);
        bindViewState();
        setActionClickListener();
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
        Logger.d("TopupFailFragment", "onDestroy: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("TopupFailFragment", "onDestroyView: ");
    }

    private void initViews(View view) {
        reasonView = view.findViewById(R.id.tv_topup_fail_reason);
        actionButton = view.findViewById(R.id.btn_retry_or_contact_customer_service);
    }

    private void bindViewState() {
        if (getActivity() != null) {
            // For example, retryCount 2 shows the fixed contact-service hint whatever the TSM
            // error was.
            if (retryCount >= 2) {
                reasonView.setVisibility(View.VISIBLE);
                reasonView.setText(Utils.getString (getActivity(),R.string.hint_topup_fail_contact_customer_service));
                actionButton.setText(Utils.getString(getActivity(),R.string.contact_customer_service));
                //展示充值失败，显示联系客服按钮
                Map<String, String> params = new HashMap<String, String>();
                params.put("card_id", cardNo);
                params.put("card_name", busCardName);
                params.put("order_id", payOrderId);
                params.put("status", "3");
                params.put("result", "0");
                params.put("error_code", tsmErrorCode);
                params.put("error_msg", tsmErrorMsg);
            } else {
                // The "SHT"/"998" label applies only below two retries; the click handler checks
                // that case first at any retry count.
                if (isShanghaiSpecialErrorCode()) {
                    actionButton.setText(Utils.getString(getActivity(),R.string.buscard_confirm));
                } else {
                    actionButton.setText(Utils.getString(getActivity(),R.string.nfc_retry));
                }
                // The reason shows only when both the error code and the message are non-empty.
                // For example, code "500" with an empty message hides it.
                if (!TextUtils.isEmpty(tsmErrorCode)) {
                    // This local copy shadows the field of the same name for the rest of this
                    // branch.
                    String tsmErrorMsg = this.tsmErrorMsg;
                    if (TextUtils.isEmpty(tsmErrorMsg)) {
                        reasonView.setVisibility(View.GONE);
                    } else {
                        reasonView.setVisibility(View.VISIBLE);
                        reasonView.setText(tsmErrorMsg);
                    }
                } else {
                    reasonView.setVisibility(View.GONE);
                }
                //展示充值失败，显示重试按钮
                Map<String, String> params = new HashMap<String, String>();
                params.put("card_id", cardNo);
                params.put("card_name", busCardName);
                params.put("order_id", payOrderId);
                params.put("status", "2");
                params.put("result", "0");
                params.put("error_code", tsmErrorCode);
                params.put("error_msg", tsmErrorMsg);
            }
        }
    }

    private void setActionClickListener() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastClick()) {
                    return;
                }
                // Returns early when the disconnect dialog was shown, so neither the action nor
                // the notification cancel below runs.
                if (Utils.checkAndShowWatchDisconnectDialog()) {
                    //已展示手机未连接对话框
                    return;
                }
                // Checked before the retry count, so "SHT" with error "998" always goes to
                // onContactService, even after two retries.
                if (isShanghaiSpecialErrorCode()) {
                    /**
                     * 联系客服
                     */
                    notifyContactService();
                } else {
                    if (retryCount >= 2) {
                        // After two retries, help and feedback opens here directly; the listener
                        // is not called.
                        Utils.helpAndFeedback(getActivity()); //联系客服
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("card_id", cardNo);
                        params.put("card_name", busCardName);
                        params.put("order_id", payOrderId);
                    } else {
                        // The host gets onRetry only when connected; offline, only the dialog
                        // appears.
                        if (NetworkUtils.isConnected()) {
                            /**
                             * 充值重试
                             */
                            notifyRetry();
                        } else {
                                new HintNotConnectNetWorkDialogFragment().setActivity(getActivity()).
                                        setTitleText(Utils.getString(getActivity(), R.string.unconnected_network))
                                        .setContentText(Utils.getString(getActivity(), R.string.hint_need_connect_network))
                                        .setNegativeButtonText(Utils.getString(getActivity(), R.string.cancel))
                                        .setPositiveButtonText(Utils.getString(getActivity(), R.string.set_up_network))
                                        .buildDialog().show();
                        }
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("card_id", cardNo);
                        params.put("card_name", busCardName);
                        params.put("order_id", payOrderId);
                    }
                }
                // Reached on every branch above, including the offline dialog, but not after the
                // two early returns.
                HandlerBusCardNotificationHelper.getInstance().cancelNotification(getActivity(), 1);
            }
        });
    }

    /** 重试，联系客服 */
    public interface OnFragmentInteractionListener {
        /**
         * 充值重试
         */
        void onRetry();

        /**
         * 联系客服
         */
        void onContactService();
    }

    /**
     * The observer is bound to this fragment's lifecycle, and its handler takes no action on the
     * value.
     */
    private void observeConfigs(QueryBaseConfigsViewModel viewModel) {
        viewModel.getBaseConfigs().observe(this, new Observer<BaseConfigs>() {
            @Override
            public void onChanged(@Nullable BaseConfigs config) {
                onConfigsChanged(config);
            }

            private void onConfigsChanged(@Nullable BaseConfigs config) {
                //预留逻辑，暂不处理
            }
        });
    }

    public void notifyRetry(){
        // A no-op after onDetach has cleared the listener.
        if(listener != null){
            listener.onRetry();
        }
    }

    public void notifyContactService(){
        if(listener != null){
            listener.onContactService();
        }
    }

    private boolean isShanghaiSpecialErrorCode() {
        Logger.d("TopupFailFragment", "isShanghaiTopupSpecialErrorCode -> " + " , mBusCardCode: " + cardCode + " , mTopupTsmErrorCode: " + tsmErrorCode);
        // Both values must be non-empty, and the card code is compared with CardCode.SHT's string
        // form.
        if (!TextUtils.isEmpty(cardCode) && !TextUtils.isEmpty(tsmErrorCode)) {
            if (CardCode.SHT.toString().equals(cardCode) && "998".equals(tsmErrorCode)) {
                Logger.d("TopupFailFragment", "属于上海通卡");
                return true;
            } else {
                Logger.d("TopupFailFragment", "不属于上海通卡");
                return false;
            }
        }
        return false;
    }
}
