/*
 * Shows the shift-in failure page and lets the user either retry or reach customer service. The
 * arguments supply the retry count, the error code and message, and the card name. A count of 2 or
 * more turns the button into a customer-service button and shows a fixed retry-limit text. A lower
 * count shows a retry button, plus the error message when both the code and the message are
 * present. Retrying asks the host through ShiftInFragmentsCallbacks to dismiss its dialogs, or
 * shows a no-network dialog when offline. Each handled tap then cancels bus card notification 1,
 * and a QueryBaseConfigsViewModel is asked to load base configs when the fragment is created.
 */
package com.vivo.pay.buscard.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.pay.base.buscard.viewmodel.QueryBaseConfigsViewModel;
import com.vivo.pay.base.common.dialog.HintNotConnectNetWorkDialogFragment;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.NetworkUtils;
import com.vivo.pay.base.http.entities.BaseConfigs;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.listener.ShiftInFragmentsCallbacks;
import com.vivo.pay.buscard.service.helper.HandlerBusCardNotificationHelper;
import com.vivo.pay.buscard.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ShiftInFailFragment extends Fragment{

    private static final String TAG = "ShiftInFailFragment";

    private Button                    retryButton; // 按钮的文案有：“重试” 与 “联系客服”
    private TextView                  errorInfoView;
    private QueryBaseConfigsViewModel configViewModel;
    private ShiftInFragmentsCallbacks callbacks;

    /**
     * How many times the shift-in has been retried, as supplied by the caller; it is 0 when the
     * argument is missing, and 2 is the limit checked in both refreshErrorInfo and the click
     * handler.
     */
    private int retryCount;
    private String normalErrorCode;
    private String normalErrorMsg;
    private String busCardName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            retryCount = getArguments().getInt("retryCount");
            normalErrorCode = getArguments().getString("normalErrorCode");
            normalErrorMsg = getArguments().getString("normalErrorMsg");
            busCardName = getArguments().getString("busCardName");

            Map<String, String> eventPm = new HashMap<>();
            eventPm.put("nfc_result_page", "0");
            eventPm.put("card_name", busCardName);
        }

        // The view model is scoped to this fragment, and the observer is attached with this
        // fragment as lifecycle owner before loading starts.
        configViewModel = ViewModelProviders.of(this).get(QueryBaseConfigsViewModel.class);
        observeConfigs(configViewModel);
        configViewModel.loadBaseConfigs();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView: ");
        View mRootView = inflater.inflate(R.layout.fragment_shift_in_fail, container, false);
        bindViews(mRootView);
        // The text depends only on the arguments read in onCreate, so it is set once for each new
        // view.
        refreshErrorInfo();
        setRetryClickListener();
        return mRootView;
    }

    private void bindViews(View root) {
        errorInfoView = (TextView) root.findViewById(R.id.tv_error_info);
        retryButton = (Button) root.findViewById(R.id.btn_retry_or_contact_customer_service);
    }

    private void refreshErrorInfo() {
        // Resource strings are read through the activity, so nothing is set while the fragment is
        // detached.
        if (getActivity() == null) return;

        // 重试次数达到 2 次时，提示联系客服
        if (retryCount >= 2) {
            errorInfoView.setVisibility(View.VISIBLE);
            errorInfoView.setText(Utils.getString(getActivity(), R.string.shift_in_retry_amount_info));
            retryButton.setText(Utils.getString(getActivity(), R.string.contact_customer_service));
        } else {
            retryButton.setText(Utils.getString(getActivity(), R.string.nfc_retry));
            // 如果 错误码或错误信息为空，就不显示错误信息
            if (!TextUtils.isEmpty(normalErrorCode)) {
                String msg = normalErrorMsg;
                if (TextUtils.isEmpty(msg)) {
                    errorInfoView.setVisibility(View.GONE);
                } else {
                    errorInfoView.setVisibility(View.VISIBLE);
                    errorInfoView.setText(msg);
                }
            } else {
                errorInfoView.setVisibility(View.GONE);
            }
        }
    }

    private void setRetryClickListener() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped before anything else, including the notification
                // cancel at the end.
                if (Utils.isFastClick()) return;
                // Uses the same threshold as refreshErrorInfo, so the action matches the button
                // text that is shown.
                if (retryCount < 2) {
                    // When offline, only the network dialog appears and the host is not asked to
                    // dismiss its dialogs.
                    if (!NetworkUtils.isConnected()) {
                        new HintNotConnectNetWorkDialogFragment()
                                .setActivity(getActivity())
                                .setTitleText(Utils.getString(getActivity(), R.string.unconnected_network))
                                .setContentText(Utils.getString(getActivity(), R.string.hint_need_connect_network))
                                .setNegativeButtonText(Utils.getString(getActivity(), R.string.cancel))
                                .setPositiveButtonText(Utils.getString(getActivity(), R.string.set_up_network))
                                .buildDialog()
                                .show();
                    } else {
                        if (callbacks != null) {
                            callbacks.dismissDialogs();
                        }
                    }

                    Map<String, String> eventPm = new HashMap<>();
                    eventPm.put("nfc_result_page", "0");
                    eventPm.put("button_value", String.valueOf(retryButton.getText()));
                    eventPm.put("card_name", busCardName);
                } else {
                    // At or past the limit the tap opens help and feedback instead of retrying.
                    Utils.helpAndFeedback(getActivity());

                    Map<String, String> eventPm = new HashMap<>();
                    eventPm.put("nfc_result_page", "0");
                    eventPm.put("button_value", String.valueOf(retryButton.getText()));
                    eventPm.put("card_name", busCardName);
                }
                // Runs for both branches, even when the no-network dialog was shown; the success
                // page's done button cancels the same notification 1.
                HandlerBusCardNotificationHelper.getInstance().cancelNotification(getActivity(), 1);
            }
        });
    }

    private void observeConfigs(QueryBaseConfigsViewModel viewModel) {
        viewModel.getBaseConfigs().observe(this, new Observer<BaseConfigs>() {
            @Override
            public void onChanged(@Nullable BaseConfigs baseConfigs) {
                onConfigsLoaded(baseConfigs);
            }

            public void onConfigsLoaded(@Nullable BaseConfigs baseConfigs) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ShiftInFragmentsCallbacks fails at attach time with a
        // RuntimeException.
        if (context instanceof ShiftInFragmentsCallbacks) {
            callbacks = (ShiftInFragmentsCallbacks) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the retry branch checks for null before calling it.
        callbacks = null;
    }
}
