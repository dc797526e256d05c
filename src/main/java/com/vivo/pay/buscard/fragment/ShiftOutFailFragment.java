/*
 * Failure page for the shift-out that offers either a retry or help, depending on how many
 * attempts have been made. onCreate reads retryCount, the error text and the card details, then
 * loads base configs through a QueryBaseConfigsViewModel scoped to this fragment. initViews sets
 * the error text and button label from retryCount, and the click handler uses the same threshold
 * of 2. Below it, a retry reaches the host's onFinish only when the network is connected; at or
 * above it, the help and feedback page opens. Each handled click also cancels the bus card
 * notification with id 1.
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
import com.vivo.pay.base.common.util.NetworkUtils;
import com.vivo.pay.base.http.entities.BaseConfigs;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.listener.ShiftOutFragmentsCallbacks;
import com.vivo.pay.buscard.service.helper.HandlerBusCardNotificationHelper;
import com.vivo.pay.buscard.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 公交卡终端迁卡失败页
 */
public class ShiftOutFailFragment extends Fragment {
    /**
     * Stays 0 when the arguments or the key are missing, which puts the page in retry mode.
     */
    private int retryCount; // 尝试次数
    private String normalErrorMsg; // 错误信息
    private String cardNo;//公交卡卡号
    private String busCardName;//公交卡名称
    private Button actionButton;
    private TextView errorInfoView;
    private QueryBaseConfigsViewModel viewModel;
    private ShiftOutFragmentsCallbacks callbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            retryCount = getArguments().getInt("retryCount");
            normalErrorMsg = getArguments().getString("normalErrorMsg");
            cardNo = getArguments().getString("cardNo");
            busCardName = getArguments().getString("busCardName");
        }
        // Scoped to this fragment with of(this), so unlike the shift-out view model on the confirm
        // and progress pages it is not shared with the activity.
        viewModel = ViewModelProviders.of(this).get(QueryBaseConfigsViewModel.class);
        observeBaseConfigs(viewModel);
        viewModel.loadBaseConfigs();

        Map<String, String> contentParams = new HashMap<String, String>();
        contentParams.put("card_id", cardNo);
        contentParams.put("card_name", busCardName);
        contentParams.put("nfc_result_page", "0");

    }

    private void observeBaseConfigs(QueryBaseConfigsViewModel viewModel) {
        viewModel.getBaseConfigs().observe(this, new Observer<BaseConfigs>() {
            @Override
            public void onChanged(@Nullable BaseConfigs baseConfigs) {
                handleBaseConfigs(baseConfigs);
            }

            private void handleBaseConfigs(@Nullable BaseConfigs baseConfigs) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews needs retryCount and normalErrorMsg, which onCreate has already read.
        View view = inflater.inflate(R.layout.fragment_shift_out_fail, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ShiftOutFragmentsCallbacks) {
            callbacks = (ShiftOutFragmentsCallbacks) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initViews(View view) {
        actionButton = (Button) view.findViewById(R.id.btn_shift_out_failed);
        errorInfoView = (TextView) view.findViewById(R.id.tv_shift_out_error_info);
        // An empty or missing message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(normalErrorMsg)) {
            errorInfoView.setText(normalErrorMsg);
        }
        //重试次数达到2次，显示联系客服
        if (retryCount >= 2) {
            // Replaces any normalErrorMsg set above.
            errorInfoView.setText(Utils.getString(getActivity(), R.string.shift_out_retry_amount_info));
            actionButton.setText(Utils.getString(getActivity(), R.string.contact_customer_service));
        } else {
            actionButton.setText(Utils.getString(getActivity(), R.string.nfc_retry));
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fast repeat click returns before anything else, including the notification
                // cancel at the end.
                if (Utils.isFastClick()) {
                    return;
                }
                Map<String, String> contentParams = new HashMap<String, String>();
                contentParams.put("card_id", cardNo);
                contentParams.put("card_name", busCardName);
                contentParams.put("nfc_result_page", "0");
                // Records the label as set by initViews, so it reflects the retry or
                // customer-service mode.
                contentParams.put("button_value", String.valueOf(actionButton.getText()));

                // Same threshold as initViews, so the action matches the label: retryCount 1
                // retries, and retryCount 2 opens help.
                if (retryCount < 2) { //重试
                    // When offline only the network dialog is shown; the host is not told, so the
                    // user has to tap again after connecting.
                    if (!NetworkUtils.isConnected()) {
                        new HintNotConnectNetWorkDialogFragment().setActivity(getActivity())
                                .setTitleText(Utils.getString(getActivity(), R.string.unconnected_network))
                                .setContentText(Utils.getString(getActivity(), R.string.hint_need_connect_network))
                                .setNegativeButtonText(Utils.getString(getActivity(), R.string.cancel))
                                .setPositiveButtonText(Utils.getString(getActivity(), R.string.set_up_network))
                                .buildDialog()
                                .show();
                    } else {
                        if (callbacks != null) {
                            callbacks.onFinish();
                        }
                    }
                } else { //跳转帮助与客服页
                    Utils.helpAndFeedback(getActivity());
                }
                // Runs for every handled click, including the offline case where only the dialog
                // appears.
                HandlerBusCardNotificationHelper.getInstance().cancelNotification(getActivity(), 1);
            }
        });
    }

}
