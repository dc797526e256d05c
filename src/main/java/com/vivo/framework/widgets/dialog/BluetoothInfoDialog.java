/*
 * Shows a dialog fragment with a fixed Bluetooth information layout whose ok button just dismisses
 * it; it holds no state and sends no result.
 */
package com.vivo.framework.widgets.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.health.framework.R;

public class BluetoothInfoDialog extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_bluetooth_info, container, false);
        // The layout must contain a view with the ok id; if findViewById returns null, setting the
        // listener throws.
        root.findViewById(R.id.ok).setOnClickListener(this::onOkClicked);
        return root;
    }

    private void onOkClicked(View v) {
        dismiss();
    }
}
