/*
 * Extends EditText so that the hosting Context is told about clipboard menu actions, text growing
 * or shrinking, and focus being gained or lost. The constructors register the view as its own
 * TextWatcher and focus listener. Each callback reaches the host only when the Context given to
 * the constructor implements EditTextWatcher; otherwise events are logged or ignored. Text changes
 * are classified by comparing the length saved in beforeTextChanged with the length seen in
 * afterTextChanged.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.vivo.ic.VLog;

/**
 * edittext监听输入情况、剪切板情况，方便控制ui显示
 */
public final class WatcherEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private static final String TAG = "CustomEditText";
    /**
     * Written by beforeTextChanged and read by the next afterTextChanged; the pair holds the
     * lengths of a single edit.
     */
    private int mTextLengthBefore = 0;
    private int mTextLengthAfter = 0;
    /**
     * Last focus state seen, so that only real transitions produce a callback.
     */
    private boolean mHasFocus = false;
    /**
     * Receiver of every EditTextWatcher callback, checked with instanceof each time rather than
     * cast once.
     */
    private Context mContext;

    /**
     * 编辑框操作事件回调控件Context
     */
    public interface EditTextWatcher {
        /**
         * 复制
         */
        void onCopy();
        /**
         * 剪切
         */
        void onCut();
        /**
         * 粘贴
         */
        void onPaste();
        /**
         * 新增文字
         * @param beforeCount
         * @param afterCount
         */
        void onAdd(int beforeCount, int afterCount);
        /**
         * 删除文字
         * @param beforeCount
         * @param afterCount
         */
        void onDelete(int beforeCount, int afterCount);
        /**
         * 获得焦点
         */
        void onFocusGot();
        /**
         * 失去焦点
         */
        void onFocusLost();
    }

    public WatcherEditText(Context context) {
        super(context);
        init(context);
    }

    public WatcherEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }
    private void init(Context context) {
        mContext = context;
        // The view listens to itself; calling setOnFocusChangeListener from outside replaces this
        // listener, and onFocusGot/onFocusLost then stop firing.
        addTextChangedListener(this);
        setOnFocusChangeListener(this);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The host is notified before super performs the action, so a paste gives onPaste first
        // and then, through the TextWatcher, onAdd if the text got longer.
        switch (id) {
            case android.R.id.cut:
                if (mContext instanceof EditTextWatcher) {
                    ((EditTextWatcher) mContext).onCut();
                }
                break;
            case android.R.id.copy:
                if (mContext instanceof EditTextWatcher) {
                    ((EditTextWatcher) mContext).onCopy();
                }
                break;
            case android.R.id.paste:
                if (mContext instanceof EditTextWatcher) {
                    ((EditTextWatcher) mContext).onPaste();
                }
                break;
            default:
                break;
        }
        // Every menu id, including ones not handled above, still goes to the default EditText
        // behaviour.
        return super.onTextContextMenuItem(id);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        VLog.d(TAG, "beforeTextChanged() CharSequence=" + charSequence + ",count=" + count);
        // Null or empty text counts as length 0.
        if (!TextUtils.isEmpty(charSequence)) {
            mTextLengthBefore = charSequence.length();
        } else {
            mTextLengthBefore = 0;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        VLog.d(TAG, "onTextChanged() CharSequence=" + charSequence +
                ",start=" + start + ",before=" + before + ",count=" + count);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        VLog.d(TAG, "afterTextChanged() Editable=" + editable);
        if (!TextUtils.isEmpty(editable)) {
            mTextLengthAfter = editable.length();
        } else {
            mTextLengthAfter = 0;
        }
        VLog.d(TAG, "afterTextChanged() mTextLengthBefore=" + mTextLengthBefore
                + ",mTextLengthAfter=" + mTextLengthAfter);

        // Only lengths are compared, not content: typing "c" over a selected "ab" goes 2 to 1 and
        // reports onDelete(2, 1), and replacing two characters with two others reports nothing.
        if (mTextLengthAfter > mTextLengthBefore) {
            if (mContext instanceof EditTextWatcher) {
                ((EditTextWatcher) mContext).onAdd(mTextLengthBefore, mTextLengthAfter);
            }
        } else if (mTextLengthAfter < mTextLengthBefore) {
            if (mContext instanceof EditTextWatcher) {
                ((EditTextWatcher) mContext).onDelete(mTextLengthBefore, mTextLengthAfter);
            }
        }
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Repeated calls with the same state do nothing; only false to true or true to false
        // notify the host.
        if (!mHasFocus && hasFocus) {
            if (mContext instanceof EditTextWatcher) {
                ((EditTextWatcher) mContext).onFocusGot();
            }
        } else if (mHasFocus && !hasFocus) {
            if (mContext instanceof EditTextWatcher) {
                ((EditTextWatcher) mContext).onFocusLost();
            }
        }
        // Updated after dispatch so the checks above compare against the previous state.
        mHasFocus = hasFocus;
    }
}
