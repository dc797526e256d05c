/*
 * Shows the failure page for creating or loading a card, with either a retry button or a
 * customer-service button depending on how many attempts have failed. The host must implement
 * OnFragmentInteractionListener, and arguments must be set before the view is created. When a card
 * type argument is present, each page show and button press is reported with the error data held
 * by MifareApduService.
 */
package com.vivo.pay.mifare.fragment;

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

import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.service.MifareApduService;

import java.util.HashMap;
import java.util.Map;

public class CreateMifareFailedFragment extends Fragment {
    private String tips;
    private OnFragmentInteractionListener listener;
    /**
     * Chosen in onCreateView together with the button text, and read by the click handler to pick
     * the listener call.
     */
    private boolean contactService;
    private Button button;
    private TextView mainTip;
    /**
     * Card type from the extra.mifareParams argument; when it is empty, both reports are skipped.
     */
    private String cardType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_mifare_failed, container, false);
        Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("CreateMifareFailedFragment should be create View with args");
        }
        button = rootView.findViewById(R.id.button);
        mainTip = rootView.findViewById(R.id.main_tip);
        // Three or more failures switch the button to customer service; fewer failures keep retry.
        // Example: failedCount 2 shows retry, and 3 shows contact customer service.
        int failedCount = args.getInt("args.failedCount", 0);

        String source = args.getString("mifare.jump.source");
        // Source "3" uses the load-failure texts and every other source uses the create-failure
        // texts; the threshold of three is the same for both.
        switch (source) {
            case "3":
                if (failedCount < 3) {
                    button.setText(R.string.btn_retry);
                    mainTip.setText(R.string.load_mifare_failed_main_tip);
                    contactService = false;
                } else {
                    button.setText(R.string.contact_customer_service);
                    mainTip.setText(R.string.load_mifare_failed_main_tip_failed_to_much);
                    contactService = true;
                }
                break;
            default:
                if (failedCount < 3) {
                    button.setText(R.string.btn_retry);
                    mainTip.setText(R.string.create_mifare_failed_main_tip);
                    contactService = false;
                } else {
                    button.setText(R.string.contact_customer_service);
                    mainTip.setText(R.string.create_mifare_failed_main_tip_failed_to_much);
                    contactService = true;
                }
                break;
        }

        tips = args.getString("args.tips");
        // sub_tip keeps its layout text when the tips argument is missing or empty.
        if (!TextUtils.isEmpty(tips)) {
            ((TextView) rootView.findViewById(R.id.sub_tip)).setText(tips);
        }
        cardType = args.getString("extra.mifareParams");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reported button value is "1" for retry and "2" for contact service.
                if(contactService) {
                    listener.onContactServiceClicked();
                    reportFailedButtonClick("2");
                } else {
                    listener.onRetryClicked();
                    reportFailedButtonClick("1");
                }
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rejects a host without the listener at attach time, before any click could need it.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the page is reported again each time the user comes back to it.
        reportFailedPageShown();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so the click handler needs the fragment to be attached.
        listener = null;
    }

    private void reportFailedButtonClick(String failBtnOutput) {
        if (TextUtils.isEmpty(cardType)) {
            return;
        }

        Map<String, String> traceMap = new HashMap<>();
        // The error code is read from MifareApduService at click time, not when the page was
        // created.
        traceMap.put("error_code", MifareApduService.getErrorCode());
        traceMap.put("mk_fail_button", failBtnOutput);
        traceMap.put("mk_card_type", cardType);
        VivoDataReportUtil.traceReport("A89|30|2|10", traceMap, 2);
    }

    private void reportFailedPageShown() {
        if (TextUtils.isEmpty(cardType)) {
            return;
        }

        Map<String, String> traceMap = new HashMap<>();
        traceMap.put("error_code", MifareApduService.getErrorCode());
        traceMap.put("error_msg", MifareApduService.getErrorMsg());
        traceMap.put("mk_card_type", cardType);
        VivoDataReportUtil.traceReport("A89|30|1|7", traceMap, 1);
    }

    public interface OnFragmentInteractionListener {
        void onRetryClicked();
        void onContactServiceClicked();
    }
}
