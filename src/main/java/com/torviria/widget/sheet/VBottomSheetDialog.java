/*
 * Material bottom sheet dialog that, after the dialog's own setup, gives the Material sheet
 * container the background a fresh VBottomSheet builds for itself.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Material bottom sheet dialog whose sheet has the library's rounded top corners. */
public class VBottomSheetDialog extends BottomSheetDialog {
    public VBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null) {
            // The VBottomSheet is built only for its default background, white with 24 dp corners
            // on the top edge; without the container the dialog keeps Material's own background.
            sheet.setBackground(new VBottomSheet(getContext()).getBackground());
        }
    }
}
