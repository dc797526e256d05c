/*
 * DialogFragment that first commits removal of itself and then shows, logging instead of throwing
 * if this fails. It dismisses with state loss allowed, and only while its activity exists and is
 * not finishing.
 */
package com.vivo.wallet.common;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.vivo.wallet.common.utils.WLog;

public class SecurityDialogFragment extends DialogFragment {
    private static final String TAG = "SecurityDialogFragment";
    @Override
    public void show( FragmentManager manager,  String tag) {
        try {
            // Removing this fragment first means a show on an already-added instance does not add
            // it twice.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            WLog.e(TAG,"show error",e);
        }
    }

    @Override
    public void dismiss() {
        if (getActivity() != null && !getActivity().isFinishing()){
            super.dismissAllowingStateLoss();
        }
    }
}
