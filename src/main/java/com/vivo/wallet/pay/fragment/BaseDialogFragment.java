/*
 * Base for payment dialogs: it holds the selected pay method id, starting at "0", the selected
 * PayType and two PayType lists that onCreate creates empty.
 */
package com.vivo.wallet.pay.fragment;

import android.os.Bundle;

import com.vivo.wallet.common.SecurityDialogFragment;
import com.vivo.wallet.common.model.PayType;

import java.util.ArrayList;
import java.util.List;

public class BaseDialogFragment extends SecurityDialogFragment {
    protected String selectedPayMethodId = "0";
    protected PayType selectedPayType;
    protected List<PayType> payTypes;
    protected List<PayType> availablePayTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payTypes = new ArrayList<>();
        availablePayTypes = new ArrayList<>();
    }

    protected void dismissAndFinish() {
        // Skipped when detached or already finishing, so a repeated call neither dismisses nor
        // finishes a second time.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismiss();
            getActivity().finish();
        }
    }
}
