/*
 * refreshButtons is the only place that sets button visibility. The clear button follows focus and
 * text length; the switch button needs both setPwdEditView(true) and
 * showSwitchPwdBtnVisible(true). refreshButtons runs after every focus change, text change and
 * flag change, and once at the end of construction. Outside code hooks focus and switch events
 * through the listener lists here, not on the EditText.
 */
package com.evmerel.account.base.passport.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.bbkaccountlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An input line of the account screens: the text field, a clear button shown while it has focus
 * and text, and for passwords a button that shows or hides the text.
 */
public class CustomEditView extends LinearLayout {

    private EditText mEditText;
    private ImageView mDeleteBtn;
    private ImageView mSwitchPwdBtn;
    private boolean mPwdEditView;
    private boolean mSwitchPwdBtnVisible;
    private boolean mPwdVisible;
    /**
     * The EditText holds one focus listener, which the constructor sets, so outside listeners are
     * kept here and called in the order they were added; a listener added twice is called twice.
     */
    private final List<OnCustomFoucsChangeListener> mFocusListeners = new ArrayList<OnCustomFoucsChangeListener>();
    private final List<OnSwtichPwdBtnClickListener> mSwitchListeners = new ArrayList<OnSwtichPwdBtnClickListener>();

    public CustomEditView(Context context) {
        this(context, null);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the inflated views as children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.accountsdk_account_custom_editview, this, true);
        mEditText = (EditText) findViewById(R.id.edit_Text);
        mDeleteBtn = (ImageView) findViewById(R.id.custom_delete_btn);
        mSwitchPwdBtn = (ImageView) findViewById(R.id.custom_switch_pwd_btn);
        mDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which hides this button again because the
                // length becomes 0.
                mEditText.setText("");
            }
        });
        mSwitchPwdBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listeners run, so they receive the new value: going
                // from hidden to shown passes true.
                switchPwdVisible(!mPwdVisible);
                for (OnSwtichPwdBtnClickListener listener : mSwitchListeners) {
                    listener.onPwdStatusChanged(mPwdVisible);
                }
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus the clear button hides even if text remains.
                refreshButtons();
                for (OnCustomFoucsChangeListener listener : mFocusListeners) {
                    listener.onFocusChange(v, hasFocus);
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshButtons();
            }
        });
        // Right after inflation the switch button is GONE because mPwdEditView starts false, and
        // the clear button shows only if the field already has both focus and text.
        refreshButtons();
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public void setHintText(String hint) {
        mEditText.setHint(hint);
    }

    /** Makes this a password line: its text is hidden until the switch button shows it. */
    public void setPwdEditView(boolean pwdEditView) {
        mPwdEditView = pwdEditView;
        // Setting the flag either way always resets to hidden text, so a password that was shown
        // gets hidden again.
        switchPwdVisible(false);
        refreshButtons();
    }

    public void showSwitchPwdBtnVisible(boolean visible) {
        mSwitchPwdBtnVisible = visible;
        refreshButtons();
    }

    /** Shows or hides the text of a password line, keeping the cursor at the end. */
    public void switchPwdVisible(boolean visible) {
        mPwdVisible = visible;
        if (mPwdEditView) {
            // Only a password line changes its input type; the icon below still follows the
            // requested state on any line.
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | (visible
                    ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            // For an 8-character password the cursor goes to index 8.
            mEditText.setSelection(mEditText.getText().length());
        }
        mSwitchPwdBtn.setImageResource(visible ? R.drawable.accountsdk_new_pwd_show : R.drawable.accountsdk_new_pwd_hid);
    }

    public void addCustomFocusChangeListener(OnCustomFoucsChangeListener listener) {
        if (listener != null) {
            mFocusListeners.add(listener);
        }
    }

    public void addSwitchPwdBtnClickListener(OnSwtichPwdBtnClickListener listener) {
        if (listener != null) {
            mSwitchListeners.add(listener);
        }
    }

    private void refreshButtons() {
        // Example: a focused field holding "ab" shows the clear button; the same field unfocused,
        // or focused but empty, hides it.
        mDeleteBtn.setVisibility(mEditText.hasFocus() && mEditText.length() > 0 ? VISIBLE : GONE);
        // Focus and text have no effect on the switch button.
        mSwitchPwdBtn.setVisibility(mPwdEditView && mSwitchPwdBtnVisible ? VISIBLE : GONE);
    }

    public interface OnCustomFoucsChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    public interface OnSwtichPwdBtnClickListener {
        void onPwdStatusChanged(boolean isVisibility);
    }
}
