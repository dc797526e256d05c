/*
 * Final page after a successful shift-out: it shows a message with the card name formatted into
 * the shift_out_success string, and its button finishes the host activity. Unlike the other
 * shift-out pages, it needs no callback interface from its host.
 */
package com.vivo.pay.buscard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.pay.base.common.util.CommonNfcUtils;
import com.vivo.pay.buscard.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 公交卡迁出成功页
 */
public class ShiftOutSuccessFragment extends Fragment {
    private String busCardName;//公交卡名称
    private String cardNo;//公交卡卡号
    private Button actionButton;
    private TextView successText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and the message then uses an empty name.
        if (getArguments() != null) {
            busCardName = getArguments().getString("busCardName");
            cardNo = getArguments().getString("cardNo");
        }
        Map<String, String> contentParams = new HashMap<String, String>();
        contentParams.put("card_id", cardNo);
        contentParams.put("card_name", busCardName);
        contentParams.put("nfc_result_page", "1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shift_out_success, container, false);
        actionButton = (Button) view.findViewById(R.id.btn_shift_out_success);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> contentParams = new HashMap<String, String>();
                contentParams.put("card_id", cardNo);
                contentParams.put("card_name", busCardName);
                contentParams.put("nfc_result_page", "1");
                contentParams.put("button_value", String.valueOf(actionButton.getText()));
                // Closes the whole host activity rather than popping this fragment, so every page
                // of that activity goes with it.
                getActivity().finish();
            }
        });
        successText = (TextView) view.findViewById(R.id.tv_shift_out_success);
        // A null name is swapped for an empty string, because String.format would otherwise print
        // the word null into the message.
        successText.setText(String.format(CommonNfcUtils.getString(R.string.shift_out_success),busCardName == null ? "" : busCardName));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
