/*
 * Wraps a CommonTwoOptionsDialogFragment behind a chainable builder: callers set the activity,
 * texts and listener, call build() to create the dialog with its arguments bundle, then call
 * show() to add it through the activity's support fragment manager. This object registers itself
 * as the inner dialog's listener, dismisses the dialog when either button is pressed and passes
 * the click on to its own OnFragmentInteractionListener. The setters only store values, so they
 * must come before build() to reach the dialog.
 */
package com.vivo.pay.buscard.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.vivo.pay.base.common.dialog.CommonTwoOptionsDialogFragment;
import com.vivo.pay.base.common.util.Logger;

public class ChangeDefaultCardDialogFragment implements CommonTwoOptionsDialogFragment.OnFragmentInteractionListener {

    private String titleText;
    private String contentText;
    private String negativeButtonText;
    private String positiveButtonText;
    /**
     * Null until build(). Each build() replaces it with a new dialog. The click callbacks,
     * setListener and show all leave it alone while it is null.
     */
    private CommonTwoOptionsDialogFragment dialogFragment;
    private OnFragmentInteractionListener listener;
    private FragmentActivity activity;



    @Override
    public void onPositiveClick() {
        if(dialogFragment!=null){
            dialogFragment.dismiss();
        }
        if(listener!=null){
            listener.onNegativeClick();
        }
    }

    @Override
    public void onNegativeClick() {
        if(dialogFragment!=null){
            dialogFragment.dismiss();
        }
        if(listener!=null){
            listener.onPositiveClick();
        }
    }


    public interface OnFragmentInteractionListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    public ChangeDefaultCardDialogFragment() {

    }

    public ChangeDefaultCardDialogFragment setActivity(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }


    public ChangeDefaultCardDialogFragment setInteractionListener(OnFragmentInteractionListener listener) {
        this.listener = listener;
        return this;
    }

    public ChangeDefaultCardDialogFragment setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public ChangeDefaultCardDialogFragment setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public ChangeDefaultCardDialogFragment setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
        return this;
    }

    public ChangeDefaultCardDialogFragment setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
        return this;
    }

    /**
     * Does nothing before build(). A later build() creates a new dialog that registers this object
     * again, so call this after the final build().
     */
    public void setListener(CommonTwoOptionsDialogFragment.OnFragmentInteractionListener listener){
        if(dialogFragment!=null){
            dialogFragment.setListener(listener);
        }
    }

    public ChangeDefaultCardDialogFragment build() {
        dialogFragment = new CommonTwoOptionsDialogFragment();
        dialogFragment.setListener(this);
        // A null text is stored as a null value under its key. These keys are the names under
        // which the built dialog receives its texts.
        Bundle bundle = new Bundle();
        bundle.putString("titleText", titleText);
        bundle.putString("contentText", contentText);
        bundle.putString("mNegativeButtonText", negativeButtonText);
        bundle.putString("mPositiveButtonText", positiveButtonText);
        dialogFragment.setArguments(bundle);
        return this;
    }

    public ChangeDefaultCardDialogFragment show(){
        // Without build() or setActivity() this silently does nothing. An exception from showing
        // is logged and swallowed, so the caller gets no signal that the dialog did not appear.
        if(dialogFragment!=null&&activity!=null){
            try{
                dialogFragment.show(activity.getSupportFragmentManager(), "CommonTwoOptionsDialogFragment");
            }catch (Exception e){
                Logger.e("ChangeDefaultCardDialogFragment","Exception:"+e.getMessage());
            }
        }
        return this;
    }

}
