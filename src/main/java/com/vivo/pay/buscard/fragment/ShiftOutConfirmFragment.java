/*
 * Confirmation page for moving a bus card off the device. It reads the card's details from its
 * arguments. When the confirm button is tapped, it shows a waiting dialog and asks the
 * activity-wide ShiftOutViewModel to request the shift-out. The result arrives through that view
 * model's order LiveData: code "0" with data hands cupsOrderNo and orderNo to the host's
 * onSuccess, and any other result shows a one-button error dialog. The waiting dialog is dismissed
 * after each non-null result, and the host must implement ShiftOutFragmentsCallbacks because
 * onAttach throws otherwise and onSuccess is called without a null check.
 */
package com.vivo.pay.buscard.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.buscard.viewmodel.ShiftOutViewModel;
import com.vivo.pay.base.common.dialog.CommonSingleOptionsDialogFragment;
import com.vivo.pay.base.common.dialog.SetCommonSingleOptionsDialogFragment;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.listener.ShiftOutFragmentsCallbacks;
import com.vivo.pay.buscard.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 公交卡终端迁卡确认页
 */
public class ShiftOutConfirmFragment extends BuscardBaseFragment {
    private String cardName; // 公交卡名称
    private String cardCode; // 公交卡标识
    private String appCode; // 应用标识
    private String cardNo; // 公交卡卡号
    private long balance; // 公交卡余额
    private String cardValidity; // 公交卡有效期
    private Button confirmButton;

    private ShiftOutFragmentsCallbacks callbacks;
    private ShiftOutViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null and balance stays 0, and those are the values a
        // later confirm tap sends.
        if (getArguments() != null) {
            cardName = getArguments().getString("busCardName");
            cardCode = getArguments().getString("cardCode");
            appCode = getArguments().getString("appCode");
            cardNo = getArguments().getString("cardNo");
            balance = getArguments().getLong("balance");
            cardValidity = getArguments().getString("cardValidity");
            Logger.i("NFC_ShiftOutConfirm", "cardName: " + cardName + ", cardCode: " + cardCode + ", mAppCode: " + appCode
                    + ", mCardNo: " + cardNo + ", mBalance: " + balance + ", mCardValidity: " + cardValidity);
        }
        Map<String, String> contentParams = new HashMap<String, String>();
        contentParams.put("card_id", cardNo);
        contentParams.put("card_name", cardName);

        // Scoped to the activity, so this page shares one ShiftOutViewModel with the other
        // shift-out pages of that activity. The observer follows this fragment's lifecycle, not
        // the activity's.
        viewModel = ViewModelProviders.of(getActivity()).get(ShiftOutViewModel.class);
        // LiveData hands a value it already holds to this observer once the observer becomes
        // active, so a result left in the shared view model by an earlier request is handled again
        // here.
        viewModel.getShiftOutOrder().observe(this, new Observer<ReturnMsg<OrderInfo>>() {
            @Override
            public void onChanged(@Nullable ReturnMsg<OrderInfo> returnMsg) {
                onOrderResult(returnMsg);
            }

            private void onOrderResult(@Nullable ReturnMsg<OrderInfo> returnMsg) {
                // A null value returns before the waiting dialog is dismissed, so the dialog stays
                // up.
                if (returnMsg == null) {
                    return;
                }
                // Success needs both code "0" and non-null data; code "0" with null data takes the
                // error branch and is reported with err code "0".
                if ("0".equals(returnMsg.code) && returnMsg.data != null) {
                    callbacks.onSuccess(returnMsg.data.cupsOrderNo, returnMsg.data.orderNo);
                } else {
                    String errCode = returnMsg.code;
                    String errMsg = returnMsg.msg;
                    // For code "550" the server message is inserted into the shift_out_not_belong
                    // template; any other code shows msg unchanged as the dialog title.
                    if (errCode != null && errCode.equals("550")) {
                        errMsg = String.format(Utils.getString(getActivity(), R.string.shift_out_not_belong),
                                returnMsg.msg);
                    }
                    Map<String, String> contentParams = new HashMap<String, String>();
                    contentParams.put("card_id", cardNo);
                    contentParams.put("card_name", cardName);
                    contentParams.put("err_code", errCode);
                    contentParams.put("error_msg", errMsg);

                    new SetCommonSingleOptionsDialogFragment().setActivity(getActivity()).setTitleText(errMsg)
                            .setConfirmButtonText(Utils.getString(getActivity(), R.string.i_know))
                            .setListener2(new CommonSingleOptionsDialogFragment.OnFragmentInteractionListener() {
                                @Override
                                public void onConfirmClick() {
                                }
                            }).build().show();
                }
                // Reached from both branches, so the dialog opened in the click handler closes
                // whether the order succeeded or failed.
                dismissCommonWaitingDialog();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_shift_out, container, false);
        // Must run before setupConfirmButton, which dereferences the confirmButton field assigned
        // here.
        initViews(view);
        setupConfirmButton();
        return view;
    }

    private void initViews(View view) {
        confirmButton = (Button) view.findViewById(R.id.btn_confirm_shift_out);
    }

    private void setupConfirmButton() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> contentParams = new HashMap<String, String>();
                contentParams.put("card_id", cardNo);
                contentParams.put("card_name", cardName);

                showCommonWaitingDialog();
                // Each tap shows a waiting dialog and issues a new request with the values read in
                // onCreate; the outcome is handled only by the observer registered there.
                viewModel.requestShiftOut(cardCode, appCode, cardNo, balance, cardValidity);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept as callbacks and is not cleared in onDetach, so it stays referenced
        // after detach.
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

}
