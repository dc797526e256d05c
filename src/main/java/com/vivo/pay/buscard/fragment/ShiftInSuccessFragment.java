/*
 * Shows the shift-in success page with the card name and a done button. The card name and the ESE
 * card number come from the arguments, and the name is formatted into the success string when the
 * view is built. Tapping done tells the host through ShiftInFragmentsCallbacks.onFinish and then
 * cancels bus card notification 1, the same notification the failure page cancels.
 */
package com.vivo.pay.buscard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.listener.ShiftInFragmentsCallbacks;
import com.vivo.pay.buscard.service.helper.HandlerBusCardNotificationHelper;
import com.vivo.pay.buscard.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ShiftInSuccessFragment extends Fragment {

    private static final String TAG = "ShiftInSuccessFragment";

    private TextView                  successInfoView;
    private Button                    doneButton;
    private ShiftInFragmentsCallbacks callbacks;

    private String busCardName;
    private String eseCardNo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            busCardName = getArguments().getString("busCardName");
            eseCardNo = getArguments().getString("eseCardNo");

            Map<String, String> eventPm = new HashMap<>();
            eventPm.put("nfc_result_page", "1");
            eventPm.put("card_id", eseCardNo);
            eventPm.put("card_name", busCardName);
        }
        Logger.d(TAG, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_shift_in_success, container, false);
        bindViews(mRootView);
        showSuccessInfo();
        setDoneClickListener();
        Logger.d(TAG, "onCreateView");
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreate; a host without the interface stops the page with a
        // RuntimeException.
        if (context instanceof ShiftInFragmentsCallbacks) {
            callbacks = (ShiftInFragmentsCallbacks) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ShiftInFragmentsCallbacks");
        }
        Logger.d(TAG, "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that notifyDone skips the host once the fragment is detached.
        callbacks = null;
        Logger.d(TAG, "onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
    }

    private void bindViews(View root) {
        successInfoView = (TextView) root.findViewById(R.id.tv_success_info);
        doneButton = (Button) root.findViewById(R.id.btn_done);
    }

    private void showSuccessInfo() {
        // The card name fills the placeholder in the success string, which is read through the
        // activity while the view is being built.
        String tip = String.format(Utils.getString(getActivity(), R.string.shift_in_hint_success),
                busCardName);
        successInfoView.setText(tip);
    }

    private void setDoneClickListener() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is told first, and the notification is cancelled afterwards.
                notifyDone();

                HandlerBusCardNotificationHelper.getInstance().cancelNotification(getActivity(), 1);

                Map<String, String> eventPm = new HashMap<>();
                eventPm.put("nfc_result_page", "1");
                eventPm.put("button_value", Utils.getString(getActivity(), R.string.done));
                eventPm.put("card_id", eseCardNo);
                eventPm.put("card_name", busCardName);
            }
        });
    }

    /**
     * Skips the call when callbacks is null after detach.
     */
    private void notifyDone() {
        if (callbacks != null) {
            callbacks.onFinish();
        }
    }

}
