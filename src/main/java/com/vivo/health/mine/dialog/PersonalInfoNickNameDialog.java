/*
 * Edits a nickname in a dialog whose content view is an edit field prefilled with nickName, plus a
 * clear button that is shown only while the field has text. A TextWatcher copies the field's text
 * into nickName on every edit, so the confirm handler always reads what the user last typed.
 * Building the view also posts a soft-keyboard request to a main-looper Handler, to run 200 ms
 * later, and release removes that request if it has not run yet. On confirm, an empty name shows a
 * hint toast and calls no listener; any other name goes to the listener.
 */
package com.vivo.health.mine.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.mine.R;

/**
 * 个人信息昵称输入框
 *
 */
public class PersonalInfoNickNameDialog extends PersonalInfoBaseDialog {
    protected String nickName;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable showKeyboardRunnable;

    public PersonalInfoNickNameDialog(OnPersonalInfoChange<String> changeListener) {
        super(changeListener);
    }

    /**
     * createContentView reads nickName to prefill the field, so it is assigned before show.
     */
    public void setNickNameAndShow(Context context, String nickName) {
        this.nickName = nickName;
        show(context);
    }

    @Override
    public int getTitleResId() {
        return R.string.modify_nick_name;
    }

    @Override
    public View createContentView(final Context context) {
        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View contentView = inflater.inflate(R.layout.mine_dialog_personal_info_nick_name, null);

        final EditText editText = contentView.findViewById(R.id.et_nick_name);
        final ImageView clearView = contentView.findViewById(R.id.iv_input_clear);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is attached before setText below, so the prefilled text also passes
                // through here, and the clear icon starts visible only for a non-empty name.
                nickName = TextUtils.isEmpty(s) ? "" : s.toString();
                clearView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        editText.setText(nickName);
        // Places the cursor after the last character, e.g. "Tom" gives position 3; an empty name
        // gives 0.
        int position = TextUtils.isEmpty(nickName) ? 0 : nickName.length();
        editText.setSelection(position);

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which empties nickName and hides this button.
                editText.getText().clear();
            }
        });

        showKeyboardRunnable = new Runnable() {
            @Override
            public void run() {
                // Any failure while asking for the keyboard is printed and ignored, so the dialog
                // still opens without the keyboard.
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Runs 200 ms later on the main thread; release removes it if the dialog is released
        // first.
        handler.postDelayed(showKeyboardRunnable, 200);

        return contentView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Without a listener the click does nothing, not even the empty-name toast.
        if (changeListener == null) {
            return;
        }
        // Covers both null and "", so confirming a cleared field shows the hint and leaves the
        // listener uncalled.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showToast(dialog.getContext().getResources().getString(R.string.modify_nick_name_tip));
            return;
        }
        changeListener.onChanged(nickName);
    }

    @Override
    public void release() {
        super.release();
        // showKeyboardRunnable stays null if the content view was never built, so only a posted
        // runnable is removed.
        if (showKeyboardRunnable != null) {
            handler.removeCallbacks(showKeyboardRunnable);
        }
    }
}
