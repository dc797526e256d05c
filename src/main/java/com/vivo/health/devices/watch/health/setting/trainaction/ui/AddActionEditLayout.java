/*
 * Adds the add-dialog reactions to the shared name field. On each text change the base check runs
 * first and sets mEditState, then the listener is told, then the matching error text is shown.
 * first fires the first time the text becomes non-empty.
 */
package com.vivo.health.devices.watch.health.setting.trainaction.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.health.devices.R;
import com.vivo.health.utils.ResourceUtils;

/**
 * The name field of the add-action dialog: tells its listener when the first character is typed
 * and whether the current name may be added.
 */
public class AddActionEditLayout extends BaseEditLayout {

    public interface OnEditListener {
        /** The field got its first input. */
        void first();

        /** Whether the current input is a name that may be added. */
        void enableCheckChanged(boolean isEnable);
    }

    private OnEditListener onEditListener;
    /**
     * Set to true and never reset, so first fires at most once per layout.
     */
    private boolean hadInput;

    public AddActionEditLayout(Context context) {
        super(context);
    }

    public AddActionEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddActionEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnEditListener(OnEditListener listener) {
        onEditListener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Must run before mEditState is read, because the base method computes it.
        super.afterTextChanged(s);
        if (onEditListener != null) {
            if (!hadInput && s != null && s.length() > 0) {
                hadInput = true;
                onEditListener.first();
            }
            // Sent on every change, not only when the value flips. It is true only for
            // STATE_VALID, so empty text disables adding.
            onEditListener.enableCheckChanged(mEditState == STATE_VALID);
        }
        // Runs even without a listener, so the tip always follows the state.
        showErrorTip(mEditState);
    }

    private void showErrorTip(int state) {
        switch (state) {
            case STATE_DUPLICATED:
                binding.tvErrorTip.setText(ResourceUtils.getString(R.string.train_add_duplicated_tip));
                break;
            case STATE_OUT_OF_LENGTH:
                binding.tvErrorTip.setText(ResourceUtils.getString(R.string.train_add_out_length_tip));
                break;
            case STATE_INVALID:
                binding.tvErrorTip.setText(ResourceUtils.getString(R.string.train_add_invalid_tip));
                break;
            // Valid and empty states hide the tip. The error states set their text and then fall
            // through to showing it.
            default:
                binding.tvErrorTip.setVisibility(View.GONE);
                return;
        }
        binding.tvErrorTip.setVisibility(View.VISIBLE);
    }
}
