package com.vivo.health.devices.watch.health.setting.trainaction.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An input line for a training action name: the text field with a clear button, and an error tip
 * below it. The name is checked against the names already in the list.
 */
public abstract class BaseEditLayout extends LinearLayout implements TextWatcher {

    /** Edit states: the name is valid, already in the list, too long, invalid, or empty. */
    public static final int STATE_VALID = 0;
    public static final int STATE_DUPLICATED = 1;
    public static final int STATE_OUT_OF_LENGTH = 2;
    public static final int STATE_INVALID = 3;
    public static final int STATE_EMPTY = 4;

    /** Longest accepted name, in characters. */
    public static final int MAX_LENGTH = 20;

    /** Told the edit state after each checked change. */
    public interface OnEditStateListener {
        void onEditStateChanged(int state);
    }

    protected final Binding binding;
    protected boolean mIsChecking;
    protected int mEditState = STATE_EMPTY;
    protected OnEditStateListener mListener;
    private final List<String> checkDataList = new ArrayList<>();

    public BaseEditLayout(Context context) {
        this(context, null, 0);
    }

    public BaseEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        binding = new Binding(context);
        addView(binding.editContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(binding.tvErrorTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        binding.etInput.addTextChangedListener(this);
        binding.ivClear.setOnClickListener(v -> binding.etInput.setText(""));
        applyStyle();
    }

    /** The names the input is checked against. */
    public void setCheckDataList(List<String> list) {
        checkDataList.clear();
        if (list != null) {
            checkDataList.addAll(list);
        }
    }

    public void setOnEditStateListener(OnEditStateListener listener) {
        mListener = listener;
    }

    /** The input without leading and trailing spaces. */
    public String getCurrentInputStr() {
        Editable text = binding.etInput.getText();
        return text == null ? "" : text.toString().trim();
    }

    /** The state of input s: empty, too long, invalid, already in the list, or valid. */
    protected int checkEditState(CharSequence s) {
        String name = s == null ? "" : s.toString().trim();
        if (name.isEmpty()) {
            return STATE_EMPTY;
        }
        if (name.length() > MAX_LENGTH) {
            return STATE_OUT_OF_LENGTH;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && !Character.isSpaceChar(c)) {
                return STATE_INVALID;
            }
        }
        for (String existing : checkDataList) {
            if (TextUtils.equals(existing == null ? null : existing.trim(), name)) {
                return STATE_DUPLICATED;
            }
        }
        return STATE_VALID;
    }

    /** Clears the focus and hides the keyboard. */
    public void hideSoftInput() {
        binding.etInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && binding.etInput.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(binding.etInput.getWindowToken(), 0);
        }
    }

    /** Lets a subclass restyle the views; runs once, when the layout is built. */
    protected void applyStyle() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mIsChecking) {
            return;
        }
        mIsChecking = true;
        mEditState = checkEditState(s);
        mIsChecking = false;
        binding.ivClear.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
        boolean error = mEditState != STATE_VALID && mEditState != STATE_EMPTY;
        binding.etInput.setInputState(error ? InputEditText.STATE_ERROR : InputEditText.STATE_NORMAL, true);
        if (mListener != null) {
            mListener.onEditStateChanged(mEditState);
        }
    }

    /** The views of the layout. */
    public static final class Binding {
        public final LinearLayout editContainer;
        public final InputEditText etInput;
        public final ImageView ivClear;
        public final TextView tvErrorTip;

        Binding(Context context) {
            editContainer = new LinearLayout(context);
            editContainer.setOrientation(HORIZONTAL);
            editContainer.setGravity(Gravity.CENTER_VERTICAL);
            etInput = new InputEditText(context);
            etInput.setSingleLine(true);
            editContainer.addView(etInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            ivClear = new ImageView(context);
            ivClear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            ivClear.setVisibility(GONE);
            editContainer.addView(ivClear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tvErrorTip = new TextView(context);
            tvErrorTip.setTextColor(InputEditText.ERROR_COLOR);
            tvErrorTip.setVisibility(GONE);
        }
    }

    /** A text field whose underline shows its state: normal, or error; none when not editable. */
    public static class InputEditText extends EditText {
        public static final int STATE_NORMAL = 0;
        public static final int STATE_ERROR = 2;
        static final int ERROR_COLOR = Color.parseColor("#F04C4C");
        private static final int NORMAL_COLOR = Color.parseColor("#DDDDDD");

        private int inputState = STATE_NORMAL;

        public InputEditText(Context context) {
            super(context);
        }

        public InputEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /** Shows state (0 normal, 2 error); with editable false the field shows no line at all. */
        public void setInputState(int state, boolean editable) {
            inputState = state;
            if (!editable) {
                setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
            } else {
                setBackgroundTintList(ColorStateList.valueOf(state == STATE_ERROR ? ERROR_COLOR : NORMAL_COLOR));
            }
        }

        public int getInputState() {
            return inputState;
        }
    }
}
