/*
 * Shows a fixed notice layout for card deletion whose only action is an acknowledge button, and
 * reports a tap on it to the host activity through CardDetailCallBack.onKnowClicked. onAttach
 * throws when the host does not implement the callback, so the fragment cannot be attached without
 * it.
 */
package com.vivo.pay.buscard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.pay.buscard.R;

public class ChongQingDeleteInfoFragment extends BuscardBaseFragment {
    private CardDetailMoreInfoFragment.CardDetailCallBack callBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CardDetailMoreInfoFragment.CardDetailCallBack) {
            callBack = (CardDetailMoreInfoFragment.CardDetailCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement CardDetailCallBack");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chongqing_delete_info, container, false);

        // Anything that follows the acknowledgement, such as leaving this notice, is left to the
        // host's onKnowClicked.
        v.findViewById(R.id.btn_delete_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) callBack.onKnowClicked();
            }
        });
        return v;
    }
}
