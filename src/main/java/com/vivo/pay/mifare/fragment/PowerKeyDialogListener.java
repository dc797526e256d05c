/*
 * Handles the buttons of a CommonTwoOptionsDialogFragment. Both buttons report through the
 * fragment and dismiss the dialog. The positive button also calls Utils.setNfcSettingOpen(true)
 * and stores 0 under "power_key_issue".
 */
package com.vivo.pay.mifare.fragment;

import com.vivo.pay.base.common.dialog.CommonTwoOptionsDialogFragment;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.wallet.common.utils.Utils;

class PowerKeyDialogListener implements CommonTwoOptionsDialogFragment.OnFragmentInteractionListener {
    /**
     * All three fields must be assigned before the dialog is clicked, because both callbacks use
     * them without null checks.
     */
    VivoSharedPreferencesHelper preferencesHelper;
    CommonTwoOptionsDialogFragment dialog;
    MifareListFragment fragment;

    @Override
    public void onPositiveClick() {
        fragment.reportPopButtonClick("1");
        Utils.setNfcSettingOpen(true);
        preferencesHelper.put("power_key_issue", 0);
        dialog.dismiss();
    }

    @Override
    public void onNegativeClick() {
        fragment.reportPopButtonClick("2");
        Logger.d("MifareListFragment", "cancel set power key");
        dialog.dismiss();
    }
}
