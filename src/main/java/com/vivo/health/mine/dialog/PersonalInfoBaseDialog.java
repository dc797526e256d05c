/*
 * Shared frame for the personal-info pickers. show builds a fresh AlertDialog with the subclass's
 * title and content view, confirm and cancel buttons, and restyled text. The positive button
 * routes to the subclass's onClick, which reports its picked value through changeListener, while
 * the negative button dismisses. Only one dialog is held at a time, and release drops every
 * listener and the dialog reference.
 */
package com.vivo.health.mine.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.health.mine.R;
import com.vivo.healthview.util.HealthThemeUtils;

import java.lang.reflect.Field;

public abstract class PersonalInfoBaseDialog implements DialogInterface.OnClickListener {
    //dialog
    protected AlertDialog dialog;
    //personal info change listener
    protected OnPersonalInfoChange changeListener;
    //dialog button click listener
    protected DialogInterface.OnClickListener confirmListener;
    protected DialogInterface.OnClickListener cancelListener;

    /**
     * person info change listener
     */
    public interface OnPersonalInfoChange<T> {
        void onChanged(T data);
    }

    /**
     * title
     */
    public abstract int getTitleResId();

    /**
     * body view
     */
    public abstract View createContentView(Context context);

    /**
     * The listeners are bound once here and reused by every later show until release clears them.
     */
    public PersonalInfoBaseDialog(OnPersonalInfoChange l) {
        this.changeListener = l;
        confirmListener = this::onConfirmClick;
        cancelListener = this::onCancelClick;
    }

    private void onConfirmClick(DialogInterface dialog, int which) {
        this.onClick(dialog, which);
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        this.dismiss();
    }

    protected void show(Context context) {
        // Closes any dialog that is still showing, so repeated calls never stack two dialogs.
        dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(context, HealthThemeUtils.getVivoOrOtherDialogThemeId());
        dialog = builder.create();
        dialog.setTitle(getTitleResId());

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.common_sure), confirmListener);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.common_cancel), cancelListener);
        dialog.setCancelable(true);
        // createContentView runs on each show, so subclasses build a new view tree each time and
        // must have their state ready beforehand.
        dialog.setView(createContentView(context));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The buttons are fetched after show() because AlertDialog creates them only then; before
        // that, getButton returns null.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#56CCC3"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#56CCC3"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        //using java reflex to get the title of dialog and change title's style
        try {
            // Relies on non-public AlertDialog and AlertController fields. If either one is absent
            // or inaccessible, the exception is logged and the title keeps its default style.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            //get mAlert，the object of AlertController
            Object mAlertController = mAlert.get(dialog);
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            //get mTitleView
            TextView mTitleView = (TextView) mTitle.get(mAlertController);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            // A dialog that is not showing keeps its reference, and any exception from dismissing
            // is swallowed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
        }
    }

    //release listeners
    public void release() {
        confirmListener = null;
        cancelListener = null;
        changeListener = null;
        if (null != dialog) {
            dialog = null;
        }
    }
}
