package com.vivo.pay.base.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

/**
 * One-button dialog whose texts come from the argument keys titleText, contentText and
 * confirmButtonText. It does not close on a tap outside or on back; the button does.
 */
public class CommonSingleOptionsDialogFragment extends DialogFragment {

    private String title;
    private String content;
    private String confirmText;
    private OnFragmentInteractionListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("titleText");
            content = getArguments().getString("contentText");
            confirmText = getArguments().getString("confirmButtonText");
        }
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }
        builder.setPositiveButton(TextUtils.isEmpty(confirmText) ? getString(android.R.string.ok) : confirmText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                    }
                });
        return builder.create();
    }

    /**
     * The listener is not kept in the arguments: a dialog rebuilt by the system has none.
     */
    public void setListener(OnFragmentInteractionListener listener) {
        this.listener = listener;
    }

    public interface OnFragmentInteractionListener {
        void onConfirmClick();
    }
}
