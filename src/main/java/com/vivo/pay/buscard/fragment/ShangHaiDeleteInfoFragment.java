/*
 * Shows a fixed information screen for a Shanghai card whose only action is a button that tells
 * the hosting activity, through the card detail callback, that the user has read it. The host is
 * checked when the fragment is attached.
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

public class ShangHaiDeleteInfoFragment extends BuscardBaseFragment {

    /**
     * Set in onAttach and used only by the button's click handler.
     */
    private CardDetailMoreInfoFragment.CardDetailCallBack callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the callback makes attachment fail with a
        // RuntimeException.
        if (context instanceof CardDetailMoreInfoFragment.CardDetailCallBack) {
            callback = (CardDetailMoreInfoFragment.CardDetailCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement CardDetailCallBack");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shanghai_delete_info, container, false);
        view.findViewById(R.id.btn_shanghai_delete_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click when no callback is set is ignored.
                if (callback != null) {
                    callback.onKnowClicked();
                }
            }
        });
        return view;
    }


}
