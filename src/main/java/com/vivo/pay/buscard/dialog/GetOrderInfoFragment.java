/*
 * Shows a waiting dialog while an order is requested through BuscardEventHandlerViewModel, then
 * reports the outcome to the host activity. onAttach takes the activity as the listener. onCreate
 * reads the order fields from the arguments, starts observing the view model's order LiveData and
 * sends the request. The observer then either hands the OrderInfo to onOrderInfoReceived, or shows
 * a toast and calls dismissDialogs. Both outcomes send the same trace event with the card name and
 * recharge amount.
 */
package com.vivo.pay.buscard.dialog;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.buscard.viewmodel.BuscardEventHandlerViewModel;
import com.vivo.pay.base.common.dialog.CommonWaitingDialog;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class GetOrderInfoFragment extends DialogFragment {



    private OnFragmentInteractionListener listener;

    private BuscardEventHandlerViewModel viewModel;

    private String cardCode;

    private long rechargeFee;

    private String cardName;

    /**
     * When true, the trace event also carries the card code as card_id.
     */
    private boolean transportationCardSkip;



    public interface OnFragmentInteractionListener {

        void onOrderInfoReceived(OrderInfo orderInfo);
        void dismissDialogs();

    }

    public GetOrderInfoFragment() {

    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, no view model is created and nothing is requested, so no result ever
        // arrives. onCreate also runs again when the fragment is recreated, and that sends the
        // request again.
        if (null != getArguments()) {
            String bizType = getArguments().getString("bizType");
            cardCode = getArguments().getString("cardCode");
            String appCode = getArguments().getString("appCode");
            String cardNo = getArguments().getString("cardNo");
            // Missing numeric keys read as 0.
            long cardFee = getArguments().getLong("cardFee");
            rechargeFee = getArguments().getLong("rechargeFee");
            long balance = getArguments().getLong("orderFee");
            String city = getArguments().getString("city");
            String hasPromotion = getArguments().getString("hasPromotion");
            String payPhone = getArguments().getString("phone");
            transportationCardSkip =  getArguments().getBoolean("isTransportationCardSkip");
            cardName = getArguments().getString("cardName");

            viewModel = ViewModelProviders.of(this).get(BuscardEventHandlerViewModel.class);
            // Observation is tied to this fragment's lifecycle, so results stop being delivered
            // once it is destroyed.
            observeViewModel(viewModel);
            requestOrderInfo(bizType, cardCode, appCode, cardNo, cardFee, rechargeFee, balance, city, hasPromotion, payPhone);
        }

        Logger.d("GetOrderInfoFragment" , "onCreate: " );
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        Logger.d("GetOrderInfoFragment" , "onCreateDialog: " );
        return CommonWaitingDialog.create(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Any other context fails fast here.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }

        Logger.d("GetOrderInfoFragment" , "onAttach: " );
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the notify methods become no-ops, so a result that still arrives is
        // dropped.
        listener = null;
        Logger.d("GetOrderInfoFragment" , "onDetach: " );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("GetOrderInfoFragment" , "onDestroyView: " );

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("GetOrderInfoFragment" , "onDestroy: " );
    }

    @Override
    public void dismiss() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    public void notifyOrderInfoReceived(OrderInfo orderInfo) {
        if (listener != null) {
            listener.onOrderInfoReceived(orderInfo);
        }
    }

    public void notifyOrderFailed() {
        if (listener != null) {
            listener.dismissDialogs();
        }
    }

    private void requestOrderInfo(String bizType, String cardCode, String appCode,
                                  String cardNo, long cardFee, long rechargeFee, long orderFee,
                                  String city, String hasPromotion, String payPhone) {
        if (viewModel != null) {
            viewModel.requestOrderVivoNo(bizType, cardCode, appCode, cardNo, cardFee, rechargeFee, orderFee,
                    city, hasPromotion, payPhone);
        }
    }

    private void observeViewModel(BuscardEventHandlerViewModel viewModel) {
        viewModel.getOrderInfo().observe(this, new Observer() {

            @Override
            public void onChanged(@Nullable Object data) {
                // The raw Observer hands over an Object. Anything other than a ReturnMsg here
                // would throw ClassCastException.
                handleOrderResult((ReturnMsg<OrderInfo>) data);
            }

            public void handleOrderResult(@Nullable ReturnMsg<OrderInfo> orderInfo) {
                // Success requires the code to be exactly the string "0". A null result, a null
                // code or any other code such as "1" goes to the failure branch.
                boolean success = orderInfo != null && orderInfo.code != null && orderInfo.code.equals("0");
                if (success) {
                    notifyOrderInfoReceived(orderInfo.data);

                    Map<String, String> map = new HashMap<>();
                    map.put("card_name", cardName);
                    // The amount is the raw rechargeFee from the arguments, so 5000 is reported as
                    // "5000" with no unit conversion.
                    map.put("amount", String.valueOf(rechargeFee));
                    if(transportationCardSkip){
                        map.put("card_id",cardCode);
                    }
                    VivoDataReportUtil.traceReport("A89|3|7|10",map, 2);
                } else {
                     // A non-null result shows the message it carries. A null result shows the
                     // generic server error string instead.
                     if (null != orderInfo) {
                        String resultMsg = orderInfo.msg;
                        String resultCode = orderInfo.code;
                        ToastUtils.showShortToastSafe(resultMsg);
                    } else {
                        ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                    }

                    Map<String, String> map = new HashMap<>();
                    map.put("card_name", cardName);
                    map.put("amount", String.valueOf(rechargeFee));
                    if(transportationCardSkip){
                        map.put("card_id",cardCode);
                    }
                    VivoDataReportUtil.traceReport("A89|3|7|10",map, 2);

                    // The host decides what to close; this fragment does not dismiss itself on
                    // failure.
                    notifyOrderFailed();
                }
            }
        });
    }

}
