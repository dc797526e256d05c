/*
 * Base dialog fragment that keeps usable and unusable pay-type lists and a selected pay type for
 * subclasses, plus one reusable bottom message dialog. onCreate creates both lists empty, so
 * subclasses can fill them once super.onCreate has run. The message dialog is built on the first
 * show call, reused and refilled on later calls, and discarded by hideMessageDialog so the next
 * show builds a fresh one.
 */
package com.vivo.wallet.common.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.wallet.common.SecurityDialogFragment;
import com.vivo.wallet.common.component.BottomDialog;
import com.vivo.wallet.common.model.PayType;

import java.util.ArrayList;
import java.util.List;

public class BaseDialogFragment extends SecurityDialogFragment {

    public static final String TAG_PAYWAYDIALOG = "PayWayDialogFragment";
    public static final String TAG_CASHIERPAYDIALOG = "CashierPayDialogFragment";

    public static final String TAG_PAYDIALOG = "PayDialogFragment";

    /**
     * Both lists stay null until onCreate runs; reading them earlier throws.
     */
    protected List<PayType> mUnUsableList;
    protected List<PayType> mUsableList;

    protected PayType mSelectedPay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUsableList = new ArrayList<>();
        mUnUsableList = new ArrayList<>();
    }


    /**
     * Dismisses this dialog first, then finishes the host activity only if the fragment is still
     * attached, because getActivity returns null after detach.
     */
    protected void finish() {
        dismiss();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    /**
     * Created on the first showMessageDialog call and reused afterwards; hideMessageDialog resets
     * it to null.
     */
    private BottomDialog mMessageDialog;

    /**
     * Passes a null title, so whatever title an earlier call set on the reused dialog stays as it
     * was.
     */
    public void showMessageDialog(final String message, final String singleBtn) {
        showMessageDialog(null, message, singleBtn);
    }

    public void showMessageDialog(final String message, final int singleBtn) {
        showMessageDialog(null, message, singleBtn);
    }
    /**
     * The BottomDialog is created with whatever getActivity returns at the time of the first call.
     * The title is set only when it is non-empty, so an empty or null title keeps a title left by
     * an earlier call.
     */
    public void showMessageDialog(String title, final String message, final String singleBtn) {
        if (mMessageDialog == null) {
            mMessageDialog = new BottomDialog(getActivity());
        }
        if (!TextUtils.isEmpty(title)) {
            mMessageDialog.setTitleLabel(title);
        }
        mMessageDialog
                .setMessageLabel(message)
                .setLeadState(2)
                .setSingleButton(singleBtn).buildDialog();

        // Shows the dialog only when it is not already visible, so repeated calls refill the
        // content of the open dialog instead of showing it twice.
        if (!mMessageDialog.isShowing()) {
            mMessageDialog.show();
        }
    }

    /**
     * Follows the same steps as the String overload; only the type of the button argument differs.
     */
    public void showMessageDialog(String title, final String message, final int singleBtn) {
        if (mMessageDialog == null) {
            mMessageDialog = new BottomDialog(getActivity());
        }
        if (!TextUtils.isEmpty(title)){
            mMessageDialog.setTitleLabel(title);
        }
        mMessageDialog
                .setMessageLabel(message)
                .setLeadState(2)
                .setSingleButton(singleBtn).buildDialog();

        if (!mMessageDialog.isShowing()) {
            mMessageDialog.show();
        }
    }

    public void hideMessageDialog() {
        if (mMessageDialog != null) {
            mMessageDialog.dismiss();
            // Clearing the reference makes the next show call build a new BottomDialog instead of
            // reusing the dismissed one.
            mMessageDialog = null;
        }
    }
}
