/*
 * Shows a payment failure with optional reason text, a help-and-feedback link and a pay-again
 * button. Both controls forward to the host activity's OnFragmentInteractionListener, which
 * onAttach requires. onCreate reads card and order details from the arguments, and onCreateView
 * binds the views, shows the reason if one was given, and attaches the click handlers.
 */
package com.vivo.pay.buscard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class PaymentFailFragment extends Fragment {
    private String failReason;
    private String cardNo;
    private String busCardName;
    private String orderId;
    private TextView reasonTextView;
    private OnFragmentInteractionListener listener;
    private TextView helpTextView;
    private Button payAgainButton;
    private String cardCode;
    private boolean transportationCardSkip;


    /**
     * Read from "pay_issue_card_fail", false when absent. It marks a failure that came from
     * issuing the card rather than from paying.
     */
    private boolean issueCardFailed;

    public PaymentFailFragment() {

    }

    /**
     * Only "mPayFailReason" is stored, so the other keys read in onCreate yield null or false
     * unless they are set on these arguments.
     */
    public static PaymentFailFragment newInstance(String failReason) {
        PaymentFailFragment fragment = new PaymentFailFragment();
        Bundle args = new Bundle();
        args.putString("mPayFailReason", failReason);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the no-arg constructor is used alone. Every field then stays
        // null or false.
        if (getArguments() != null) {
            failReason = getArguments().getString("mPayFailReason");
            cardNo = getArguments().getString("cardNo");
            busCardName = getArguments().getString("busCardName");
            orderId = getArguments().getString("pay_order_id");
            String payErrorCode = getArguments().getString("pay_error_code");
            cardCode = getArguments().getString("cardCode");

            issueCardFailed = getArguments().getBoolean("pay_issue_card_fail");
            transportationCardSkip = getArguments().getBoolean("key_transportation_card_skip");
            if(issueCardFailed){
                Map<String,String> areaMap = new HashMap<>();
                areaMap.put("card_name",busCardName);
                areaMap.put("order_id",orderId);
                areaMap.put("error_code",payErrorCode);
                if(transportationCardSkip){
                    areaMap.put("card_id",cardCode);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_fail, container, false);
        initViews(view);
        showFailReason();
        bindClickListeners();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement the listener or attaching throws. The reference is dropped in
        // onDetach.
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

    private void initViews(View view) {
        reasonTextView = view.findViewById(R.id.tv_pay_fail_reason);
        helpTextView = view.findViewById(R.id.tv_help_and_feedback);
        payAgainButton = view.findViewById(R.id.btn_pay_again);
    }

    private void showFailReason() {
        // A null or empty reason leaves the view at its layout visibility.
        if (!TextUtils.isEmpty(failReason)) {
            reasonTextView.setVisibility(View.VISIBLE);
            reasonTextView.setText(failReason);
        }
    }

    private void bindClickListeners() {
        helpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHelpAndFeedback();
            }
        });
        payAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only pay-again is guarded against fast repeat taps. The help link forwards on
                // every tap.
                if(Utils.isFastClick()){
                    return;
                }
                payAgain();

                Map<String,String> clickMap = new HashMap<>();
                clickMap.put("card_id",cardNo);
                clickMap.put("card_name",busCardName);
                clickMap.put("order_id",orderId);

                if(issueCardFailed){
                    Map<String,String> areaMap = new HashMap<>();
                    areaMap.put("card_name",busCardName);
                    areaMap.put("order_id",orderId);
                    if(transportationCardSkip){
                        areaMap.put("card_id",cardCode);
                    }
                }
            }
        });
    }

    /**
     * Does nothing after onDetach, when listener is null.
     */
    public void payAgain() {
        if (listener != null) {
            listener.onPayAgain();
        }
    }

    public void openHelpAndFeedback() {
        if (listener != null) {
            listener.onHelpAndFeedback();
        }
    }

    /**
     * The host activity implements both callbacks to restart payment or open help.
     */
    public interface OnFragmentInteractionListener {
        void onPayAgain();

        void onHelpAndFeedback();
    }
}
