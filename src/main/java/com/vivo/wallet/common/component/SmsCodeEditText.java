/*
 * Extends the platform text field to count shrinking text changes and to record when the field
 * last gained focus. SmsCodeDialog reads both values for its statistics.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 短信验证码输入框，记录统计信息
 * 1. 输入框删除操作次数
 * 2. 输入框获取焦点时间
 */
public class SmsCodeEditText extends EditText {

    // 输入框删除操作次数
    private int mEditCount = 0;
    // 输入框获取焦点时间
    private long mWriteStartTime;
    /**
     * Each constructor sets the start time to -1, meaning the field has not been focused yet.
     */
    public SmsCodeEditText(Context context) {
        super(context);
        // 初始化，默认值为-1
        mWriteStartTime = -1;
    }

    public SmsCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWriteStartTime = -1;
    }

    public SmsCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWriteStartTime = -1;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // Each time the field gains focus the start is overwritten, so it measures from the
            // latest focus.
            mWriteStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Counts any change whose replacement is shorter than the text it replaced. Deleting one
        // digit (before 1, after 0) counts once, and clearing six digits in one change also counts
        // once.
        if (after < before) {
            mEditCount++;
        }
    }

    /**
     * 获取输入框删除字符次数
     */
    public int getEditCount() {
        return mEditCount;
    }

    /**
     * 获取输入框获取焦点时间
     */
    public long getWriteStartTime() {
        return mWriteStartTime;
    }
}
