/*
 * A launcher page that inflates its layout with no extra logic.
 */
package com.vivo.pay.buscard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.pay.buscard.R;

public class SecondLauncherFragment extends BaseLauncherFragment {

    public SecondLauncherFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // With a null root, the layout's root element gets no parent layout params; those are
        // generated when the fragment's container attaches the view.
        View view = inflater.inflate(R.layout.fragment_launcher_second, null);
        return view;
    }

}
