/*
 * Formats an amount field as the user types. The constructor limits the EditText to decimal number
 * input of at most 11 characters, and afterTextChanged strips a leading zero, adds one before a
 * leading point and cuts the fraction to two digits. Every callback is passed on to the optional
 * listener, with afterTextChanged passed on only after the formatting edits.
 */
package com.vivo.wallet.common.component;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import com.vivo.wallet.common.utils.WLog;

/**
 * Money input filter
 *
 */
public class MoneyTextWacher implements TextWatcher {
    public static final String TAG = "MoneyTextWacher";
    private static final int  MAX_LENGTH= 11;
    private static final int  ONE = 1;
    private static final int  TOW= 2;

    private MoneyTextWatcherListener mMoneyTextWatcherListener;

    /**
     * The constructor does not add itself to the EditText; the caller must register it with
     * addTextChangedListener for the formatting to run.
     */
    public MoneyTextWacher(EditText editText,MoneyTextWatcherListener moneyTextWatcherListener) {
        if (editText != null){
            editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            InputFilter[] filters = {new InputFilter.LengthFilter(MAX_LENGTH)};
            editText.setFilters(filters);
        }

        if (moneyTextWatcherListener != null) {
            mMoneyTextWatcherListener = moneyTextWatcherListener;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mMoneyTextWatcherListener != null) {
            mMoneyTextWatcherListener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mMoneyTextWatcherListener != null) {
            mMoneyTextWatcherListener.onTextChanged(s, start,before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        try {
            String text = s.toString();
            int flag = text.indexOf(".");

            // ".5" becomes "0.5". Editing the Editable inside afterTextChanged runs the watchers
            // again, so the nested call checks the new text.
            if (flag == 0) {
                s.insert(0,"0");
            }

            if (flag < 0) { //no point
                // Without a point, "05" becomes "5", while a lone "0" stays.
                if (text.startsWith("0") && text.length() > ONE) {
                    s.delete(0,ONE);
                }
            } else {
                if (flag > 0) { //have point
                    // With a point, "00.5" loses one leading zero per pass, while "0.5" has its
                    // point at index 1 and is kept.
                    if (text.startsWith("0") && flag > ONE) {//XX. ,first number is zero ,cannot over 1,  eg: can't be 0XXX.XX
                        s.delete(0,ONE);
                    } else if ((text.length() - (flag+ONE)) > TOW && s.toString().length() >= text.length()){ // . TWO decimal
                        int end = flag + 3;
                        s.delete(end,text.length());
                    }
                }
            }
        } catch (Exception e) {
            // A failed edit is only logged; the listener still receives the text.
            WLog.e(TAG,e.getMessage());
        }

        if (mMoneyTextWatcherListener != null) {
            mMoneyTextWatcherListener.afterTextChanged(s);
        }
    }

    /**
     * Money text watcher Listener
     */
    public static interface MoneyTextWatcherListener{

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }
}
