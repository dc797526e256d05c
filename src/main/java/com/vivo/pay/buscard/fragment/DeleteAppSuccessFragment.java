/*
 * Shows the success screen after a card's applet is deleted and sends one tracking event when
 * created. The card name, code and number come from the arguments: the name fills the success
 * text, and all three go into the event. The done button ignores fast repeated taps, cancels the
 * card's notification with id 1, and asks the host to close the flow. It reaches the host through
 * the listener, which is set in onAttach and cleared in onDetach.
 */
package com.vivo.pay.buscard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.pay.base.BaseFragment;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.service.helper.HandlerBusCardNotificationHelper;
import com.vivo.pay.buscard.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除applet成功的界面. The host must implement OnFragmentInteractionListener; the done button asks
 * it to close the delete flow.
 */
public class DeleteAppSuccessFragment extends BaseFragment {

    private static final String TAG = "DeleteAppSuccessFragment";

    private String busCardName;
    private String cardCode;
    private String cardNo;

    private OnFragmentInteractionListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null, so the event carries null values and the
        // text shows an empty name.
        if (getArguments() != null) {
            busCardName = getArguments().getString("busCardName");
            cardCode = getArguments().getString("cardCode");
            cardNo = getArguments().getString("cardNo");
        }
        Map<String, String> params = new HashMap<>();
        params.put("card_id", cardNo);
        params.put("card_name", busCardName);
        params.put("card_code", cardCode);
        // Sent from onCreate, so the event repeats whenever the fragment is created again, for
        // example after a configuration change.
        VivoDataReportUtil.traceReport("A89|20|1|7", params, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_delete_app_success, container, false);
        TextView successText = view.findViewById(R.id.tv_delete_app_success);
        // A null name becomes "" so that the formatted text never shows the word null.
        successText.setText(getString(R.string.buscard_delete_app_success, busCardName == null ? "" : busCardName));
        Button doneButton = view.findViewById(R.id.btn_delete_app_success);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that follows another too closely, as judged by Utils.isFastClick, does
                // nothing.
                if (Utils.isFastClick()) {
                    return;
                }
                // The "deleting" notification of this card is over.
                HandlerBusCardNotificationHelper.getInstance().cancelNotification(getActivity(), 1);
                // The listener is null after onDetach, so a late tap cannot reach a host that is
                // gone.
                if (mListener != null) {
                    mListener.onFailCloseRequested();
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the listener fails at once with a RuntimeException, rather
        // than later on the first tap.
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

    public interface OnFragmentInteractionListener {
        /**
         * The user is done with the delete flow; the host closes it.
         */
        void onFailCloseRequested();
    }
}
