// Stand-in for the phone maker's widget loader library (com.vivo.widget_loader): not served by any
// registry; only the members this project calls.
package com.vivo.widget_loader.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** The bottom sheet of the widget edit panel, opened at a fixed height. */
public class EditPanelDialog extends BottomSheetDialog {
    private int height;

    public EditPanelDialog(Context context, int theme, int height) {
        super(context, theme);
        this.height = height;
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyHeight();
    }

    /** Height of the sheet in pixels. */
    public void setHeight(int height) {
        this.height = height;
        applyHeight();
    }

    private void applyHeight() {
        if (height <= 0) {
            return;
        }
        getBehavior().setPeekHeight(height);
        // The sheet is material's design_bottom_sheet frame, merged into the app's resources.
        int sheetId = getContext().getResources().getIdentifier("design_bottom_sheet", "id",
                getContext().getPackageName());
        View sheet = sheetId == 0 ? null : findViewById(sheetId);
        if (sheet != null) {
            ViewGroup.LayoutParams params = sheet.getLayoutParams();
            params.height = height;
            sheet.setLayoutParams(params);
        }
    }
}
