/*
 * Abstract base for confirm/cancel dialogs built on AlertDialog: a subclass supplies the body
 * through createContentView and decides through shouldHideButtons whether the two buttons appear.
 * show rebuilds the dialog on every call; the positive button forwards to the subclass's onClick,
 * while the negative one only dismisses. dataChangeListener is held so subclasses can report a
 * chosen value, and release drops it along with both click listeners.
 */
package com.vivo.healthview.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.healthview.R;
import com.vivo.healthview.util.HealthThemeUtils;

import java.lang.reflect.Field;

public abstract class CommonBaseDialog implements DialogInterface.OnClickListener {

    public interface DataInfoChange<T> {
        void onChanged(T data);
    }

    public interface DataInfoWrapperChange<T extends BaseWrapper> extends DataInfoChange<T> {
        void onChanged(T data);
    }

    /**
     * Integer.MAX_VALUE marks "not set"; while it holds that value, show falls back to
     * getTitleResource.
     */
    protected int titleResId = Integer.MAX_VALUE;

    protected DataInfoChange dataChangeListener;

    protected DialogInterface.OnClickListener positiveClickListener;

    protected DialogInterface.OnClickListener negativeClickListener;

    protected AlertDialog alertDialog;

    public CommonBaseDialog(DataInfoChange DataInfoChange) {
        dataChangeListener = DataInfoChange;
        // Both lambdas are created once here and reused by every show call until release clears
        // them.
        positiveClickListener = (dialog, which) -> onPositiveClicked(dialog, which);
        negativeClickListener = (dialog, which) -> onNegativeClicked(dialog, which);
    }

    private void onPositiveClicked(DialogInterface dialog, int which) {
        onClick(dialog, which);
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        dismissDialog();
    }

    public void show(Context context) {
        // Dismissing first keeps at most one showing dialog per instance when show is called
        // again; a fresh dialog is then built from the given context.
        dismissDialog();
        alertDialog = new AlertDialog.Builder(context, HealthThemeUtils.getVivoOrOtherDialogThemeId()).create();
        alertDialog.setTitle(titleResId != Integer.MAX_VALUE ? titleResId : getTitleResource());
        if (!shouldHideButtons()) {
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.common_sure),
                    positiveClickListener);
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.common_cancel),
                    negativeClickListener);
        }
        alertDialog.setCancelable(true);
        alertDialog.setView(createContentView(context));
        alertDialog.setCanceledOnTouchOutside(true);

        // An AlertDialog's buttons exist only after show, so their visibility and colour are set
        // afterwards.
        alertDialog.show();

        if (!shouldHideButtons()) {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#7582FF"));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#7582FF"));
        } else {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        }
        // Style the title through the private title view of the dialog's controller
        try {
            // Any failure, such as the field being absent on the running platform or a null title
            // view, is caught and logged, which leaves the default title style; a title view that
            // is found is set to 16dp bold.
            Field field = AlertDialog.class.getDeclaredField("mAlert");
            field.setAccessible(true);
            Object mAlert = field.get(alertDialog);
            field = mAlert.getClass().getDeclaredField("mTitleView");
            field.setAccessible(true);
            TextView title = (TextView) field.get(mAlert);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismissDialog() {
        try {
            // Only a showing dialog is dismissed and cleared; one that is not showing stays
            // referenced.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getTitleResource() {
        return R.string.vivo_common_app_name;
    }

    public void release() {
        positiveClickListener = null;
        negativeClickListener = null;
        dataChangeListener = null;
        // The reference is dropped without dismissing, so a dialog still on screen stays up.
        if (alertDialog != null) {
            alertDialog = null;
        }
    }

    public abstract View createContentView(Context context);

    public abstract boolean shouldHideButtons();

}
