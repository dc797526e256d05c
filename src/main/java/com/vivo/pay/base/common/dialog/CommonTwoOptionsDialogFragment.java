/*
 * Builds a dialog that the user cannot cancel, with two buttons, taking its title, content and
 * button labels from the fragment's argument Bundle. onCreate copies the four strings out of the
 * arguments. onCreateDialog then picks a layout by whether a title exists, looks up the views,
 * fills in any non-empty texts and hooks up both buttons. A click goes to the registered listener
 * if there is one and otherwise only dismisses the dialog, so a listener that is set must close
 * the dialog itself.
 */
package com.vivo.pay.base.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.pay.base.common.view.CustomDialogAttributes;
import com.vivo.pay.base.R;

public class CommonTwoOptionsDialogFragment extends DialogFragment {
    /**
     * Each stays null when there are no arguments or its key is absent; the setters below then
     * leave the layout's own text in place.
     */
    private String title, content, positiveText, negativeText;
    /**
     * titleView is looked up only when a title exists, so it stays null with the no-title layout.
     */
    private TextView titleView, contentView, negativeButton, positiveButton;
    private OnFragmentInteractionListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("titleText");
            content = getArguments().getString("contentText");
            negativeText = getArguments().getString("mNegativeButtonText");
            positiveText = getArguments().getString("mPositiveButtonText");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        Dialog dialog;
        // A null or empty title selects the layout without a title view, so a caller hides the
        // title just by leaving out "titleText".
        if (!TextUtils.isEmpty(title)) {
            dialog = CustomDialogAttributes.getCustomDialog(getActivity(), R.layout.dialog_fragment_two_options);
        } else {
            dialog = CustomDialogAttributes.getCustomDialog(getActivity(), R.layout.dialog_mifare_two_options_no_title);
        }
        // Views must be bound before texts and listeners, because both later steps check the view
        // fields for null and silently do nothing if they are unset.
        bindViews(dialog);
        applyTexts();
        setupClickListeners();
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    private void bindViews(Dialog dialog) {
        if(dialog == null){
            return ;
        }
        // With cancel turned off, neither the back key nor a touch outside closes the dialog; only
        // the buttons or the owning code end it.
        this.setCancelable(false);
        if (!TextUtils.isEmpty(title)) {
            titleView = dialog.findViewById(R.id.common_dialog_title);
        }
        contentView = dialog.findViewById(R.id.common_dialog_content);
        negativeButton = dialog.findViewById(R.id.common_dialog_negative_btn);
        positiveButton = dialog.findViewById(R.id.common_dialog_positive_btn);
    }

    private void applyTexts() {
        setTitle(title);
        setContent(content);
        setNegativeText(negativeText);
        setPositiveText(positiveText);
    }

    private void setupClickListeners() {
        setNegativeClickListener();
        setPositiveClickListener();
    }

    private void setTitle(String title) {
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void setContent(String content) {
        if (contentView != null && !TextUtils.isEmpty(content)) {
            // The content view is made visible only when there is text, so empty content keeps
            // whatever visibility the layout declares.
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
    }

    private void setNegativeText(String text) {
        if (negativeButton != null && !TextUtils.isEmpty(text)) {
            negativeButton.setText(text);
        }
    }

    private void setPositiveText(String text) {
        if (positiveButton != null && !TextUtils.isEmpty(text)) {
            positiveButton.setText(text);
        }
    }


    private void setNegativeClickListener() {
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNegativeClick();
                }
            });
        }
    }

    private void setPositiveClickListener() {
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositiveClick();
                }
            });
        }
    }

    /**
     * 设置选项监听器以获取交互事件
     */
    public void setListener(OnFragmentInteractionListener listener) {
        // The listener is not saved in the arguments. A fragment rebuilt by the system has none,
        // so its clicks only close the dialog.
        this.listener = listener;
    }

    /**
     * With a listener set, the dialog stays open after the click and the listener has to dismiss
     * it; without one, the click just closes it.
     */
    private void onPositiveClick() {
        if (listener != null) {
            listener.onPositiveClick();
        } else {
            dismiss();
        }
    }

    private void onNegativeClick() {
        if (listener != null) {
            listener.onNegativeClick();
        } else {
            dismiss();
        }
    }

    /**
     * Receives the two button clicks with no View or dialog reference, so an implementor must keep
     * its own handle to dismiss the fragment.
     */
    public interface OnFragmentInteractionListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
