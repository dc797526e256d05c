/*
 * Base activity that holds one reusable waiting dialog and helpers for adding and showing
 * fragments. The dialog is created on first use and then reshown with an optional new title. The
 * fragment helpers flush pending transactions before checking isAdded() or the tag, so they see
 * earlier commits. They commit with commitAllowingStateLoss, which does not throw after the state
 * is saved.
 */
package com.vivo.pay.mifare.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.vivo.pay.mifare.dialog.CommonWaitingDialog;

public class BaseCardListActivity extends MifareBaseActivity {

    /**
     * Created lazily on first show and kept for the activity's lifetime, so every show call reuses
     * the same instance.
     */
    private CommonWaitingDialog waitingDialog;

    public CommonWaitingDialog showWaitingDialog() {
        return showWaitingDialogWithMessage(null);
    }

    public CommonWaitingDialog showWaitingDialogWithMessage(String message) {
        // A dialog already on screen is dismissed first, so the following show() starts it afresh.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        if (waitingDialog == null) {
            waitingDialog = CommonWaitingDialog.create(this);
        }
        // A null or empty message leaves the title from the previous call unchanged rather than
        // clearing it.
        if (!TextUtils.isEmpty(message)) {
            waitingDialog.getTitleView().setText(message);
        }
        waitingDialog.show();
        return waitingDialog;
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    public void addFragment(FragmentManager fragmentManager, int id,
                            Fragment fragment, String tag) {
        if (fragment != null && !fragment.isAdded()) {
            // Flushes earlier commits so the isAdded() and findFragmentByTag checks below reflect
            // them.
            fragmentManager.executePendingTransactions();
        }
        // Adds only when the fragment is not attached and no fragment already uses the tag, so
        // repeated calls with the same tag add it once.
        if (fragment != null && !fragment.isAdded() && fragmentManager.findFragmentByTag(tag) == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            fragmentManager.executePendingTransactions();
            ft.add(id, fragment, tag);
            // Allows committing after onSaveInstanceState without an exception; the change can be
            // lost if the activity state is later restored.
            ft.commitAllowingStateLoss();
        }
    }

    public void showFragment(FragmentManager fragmentManager, Fragment fragment) {
        // Only fragments already added can be shown; others, and null, are ignored.
        if (fragment != null && fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            fragmentManager.executePendingTransactions();
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        }
    }
}
