/*
 * Shows the screen that appears after an applet delete fails, with a button to retry or, after
 * repeated failures, to reach customer service. onCreate reads the retry count and the TSM error
 * from the arguments and reports them. It then loads base configs through a
 * QueryBaseConfigsViewModel observed for this fragment's lifecycle. onCreateView binds the error
 * text and the button, fills them according to retryCount, and wires the click handler. A retry
 * goes back to the host activity through OnFragmentInteractionListener.onRetry; onAttach throws if
 * the host does not implement it.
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

/**
 * 删除applet失败，提示重试或联系客服的界面
 */
public class DeleteAppFailFragment extends BaseFragment {

    private static final String TAG = "DeleteAppFailFragment";

    private TextView errorInfoView;
    private String tsmErrorMsg;
    private String tsmErrorCode;
    private String cardNo;
    private Button retryButton;
    private String busCardName;
    /**
     * When the arguments lack this key it stays 0; a value of 2 or more switches the screen from
     * retrying to contacting customer service.
     */
    private int retryCount;

    private OnFragmentInteractionListener mListener;

    private QueryBaseConfigsViewModel viewModel;

    public static DeleteAppFailFragment newInstance(String param1, String param2) {
        DeleteAppFailFragment fragment = new DeleteAppFailFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The error trace report is sent only when arguments exist, and any missing value goes
        // into the map as null.
        if (getArguments() != null) {
            retryCount = getArguments().getInt("retryCount");
            tsmErrorCode = getArguments().getString("tsmErrorCode");
            tsmErrorMsg = getArguments().getString("tsmErrorMsg");
            busCardName = getArguments().getString("busCardName");
            cardNo = getArguments().getString("cardNo");
            Map<String, String> params = new HashMap<>();
            params.put("card_id", cardNo);
            params.put("card_name", busCardName);
            params.put("error_code", tsmErrorCode);
            params.put("error_msg", tsmErrorMsg);
            VivoDataReportUtil.traceReport("A89|21|1|7", params,1);
        }

        // ViewModelProviders ties the ViewModel to this fragment, so the same instance is returned
        // while the fragment lives.
        viewModel = ViewModelProviders.of(this).get(QueryBaseConfigsViewModel.class);

        observeConfigs(viewModel);

        viewModel.loadBaseConfigs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView: ");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_delete_app_fail, container, false);
        bindViews(view);
        // updateViews has to run after bindViews, because it writes to the two views that
        // bindViews looks up.
        updateViews();
        setupClickListener();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView: ");
    }

    private void bindViews(View view) {
        errorInfoView = (TextView) view.findViewById(R.id.tv_error_info);
        retryButton = (Button) view.findViewById(R.id.btn_retry_or_contact_customer_service);
    }

    private void updateViews() {
        // Strings are loaded through the activity, so nothing is updated while the fragment is
        // detached.
        if (getActivity() == null) {
            return;
        }
        // For example, with retryCount 1 the button reads retry and the message shows if both code
        // and message are present; with retryCount 2 the customer-service hint and button always
        // show and the TSM error is ignored.
        if (retryCount >= 2) {
            errorInfoView.setVisibility(View.VISIBLE);
            errorInfoView.setText(Utils.getString(getActivity(),R.string.hint_delete_app_fail_contact_customer_service));
            retryButton.setText(Utils.getString(getActivity(), R.string.contact_customer_service));
        } else {
            retryButton.setText(Utils.getString(getActivity(), R.string.nfc_retry));
            // The message shows only when both the error code and the message are non-empty; a
            // message without a code stays hidden.
            if (!TextUtils.isEmpty(tsmErrorCode)) {
                String info = tsmErrorMsg;
                if (TextUtils.isEmpty(info)) {
                    errorInfoView.setVisibility(View.GONE);
                } else {
                    errorInfoView.setVisibility(View.VISIBLE);
                    errorInfoView.setText(info);
                }
            } else {
                errorInfoView.setVisibility(View.GONE);
            }
        }
    }

    private void setupClickListener() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the fast-click window are dropped before any dialog,
                // notification cancel or report.
                if (Utils.isFastClick()) {
                    return;
                }
                if (retryCount < 2) {
                    // Without a network the retry is not forwarded; a no-network dialog appears
                    // instead, and the user has to tap again after connecting.
                    if (!NetworkUtils.isConnected()) {
                        new HintNotConnectNetWorkDialogFragment().setActivity(getActivity())
                                .setTitleText(Utils.getString(
                                        getActivity(), R.string.unconnected_network))
                                .setContentText(Utils.getString(getActivity(), R.string.hint_need_connect_network))
                                .setNegativeButtonText(Utils.getString(getActivity(), R.string.cancel))
                                .setPositiveButtonText(Utils.getString(getActivity(), R.string.set_up_network))
                                .buildDialog().show();
                    } else {
                        notifyRetry();
                    }
                } else {
                    Utils.helpAndFeedback(getActivity());
                    VivoDataReportUtil.traceReport("A89|22|1|10",null,2);
                }
                // This runs on every tap that passes the fast-click guard, whichever branch ran:
                // it cancels notification id 1 and sends the click report with the card id and
                // name.
                HandlerBusCardNotificationHelper.getInstance().cancelNotification(getActivity(), 1);

                Map<String, String> params = new HashMap<>();
                params.put("card_id", cardNo);
                params.put("card_name", busCardName);
                VivoDataReportUtil.traceReport("A89|22|2|10", params,2);
            }
        });
    }

    private void observeConfigs(QueryBaseConfigsViewModel viewModel) {

        viewModel.getBaseConfigs().observe(this, new Observer<BaseConfigs>() {
            @Override
            public void onChanged(@Nullable BaseConfigs baseConfigs) {

                handleConfigs(baseConfigs);
            }

            public void handleConfigs(@Nullable BaseConfigs baseConfigs) {

            }

        });
    }

    /**
     * Does nothing when the fragment is detached, because onDetach clears mListener.
     */
    public void notifyRetry() {
        if (mListener != null) {
            mListener.onRetry();
        }
    }

    public interface OnFragmentInteractionListener {
        void onRetry();
    }
}
