/*
 * Launcher page that only inflates the fragment_launcher_first layout.
 */
package com.vivo.pay.buscard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.pay.buscard.R;

public class FirstLauncherFragment extends BaseLauncherFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the layout is inflated without its container, so the root view's
        // layout_ attributes are not applied from the XML.
        return inflater.inflate(R.layout.fragment_launcher_first, null);
    }

}
