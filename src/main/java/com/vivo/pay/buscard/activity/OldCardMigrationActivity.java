/*
 * Shows a guide page for moving old cards. It loads a guide image chosen by device type into a
 * scrolling layout and reports the page exposure in onCreate.
 */
package com.vivo.pay.buscard.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.vivo.pay.base.NfcBaseActivity;
import com.vivo.pay.base.ble.manager.NfcDeviceModule;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.utils.BuscardStReportUtils;

public class OldCardMigrationActivity extends NfcBaseActivity {

    @Override
    public boolean isDefaultTitleBarEnable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_old_card_migration;
    }

    @Override
    public int getTitleRes() {
        return super.getTitleRes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NestedScrollView nestedScrollView = findViewById(R.id.nsv_old_card_migration);
        ImageView imageView = findViewById(R.id.iv_guide);
        // Uses the gagarin guide image when isGagarinDevice() returns true, otherwise the
        // default guide image.
        int res = NfcDeviceModule.getInstance().isGagarinDevice() ? R.drawable.watch_bus_card_shift_guide_bg_gagarin : R.drawable.watch_bus_card_shift_guide_bg;
        // Glide shows shift_out_description as the placeholder until the chosen guide drawable has
        // loaded.
        Glide.with(this).load(res).placeholder(R.drawable.shift_out_description).into(imageView);
        E4(nestedScrollView, getHealthTitle());
        // Reported on every onCreate, so a recreated activity reports the exposure again.
        BuscardStReportUtils.oldCardShiftPageExp();
    }
}
