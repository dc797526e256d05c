/*
 * A card-number input field that keeps the digits in groups of four separated by spaces and sends
 * an input-behaviour report when it loses focus. init makes it a single numeric line of at most 24
 * characters, spaces included, and attaches one TextWatcher that rewrites the text after edits.
 * While it sets the reformatted text, the watcher detaches itself so the rewrite does not trigger
 * it again. Deletions and pastes set fields that reportContentChange reads when focus leaves, and
 * it then resets the delete flag. An optional InputListener gets the watcher callbacks and is told
 * whenever at least 16 digits are present.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.utils.DataReportUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡输入框（以空格来分割银行卡输入框内容）
 * 输入框中有删除操作 is_delete:1 无删除操作 is_delete:0
 * 粘贴操作 type:3 其它操作 type:1
 * 贷款场景上报flowid
 */

public class BankCardEditText extends EditText implements View.OnFocusChangeListener {

    private static final String TAG = "BankCardEditText";
    /**
     * Minimum digit count, not counting spaces, used by checkTextRight and by the
     * onReachLeastLength callback.
     */
    private static final int BANK_CARD_NUMBER_LENGTH_MIN = 16;
    /**
     * Caps the whole text, spaces included, through the length filter, and caps the cursor
     * position; 24 characters hold 20 digits plus 4 spaces.
     */
    private static final int BANK_CARD_NUMBER_LENGTH_MAX = 24;
    /**
     * Set each time focus is gained; it is the start of the reported write time.
     */
    private long mStartInputTime;
    private String mPageStartTime;
    //事件Id
    private String mDataEventId = "014|003|39|033";
    /**
     * Report input type: "1" for typed input and "3" after a paste; any deletion sets it back to
     * "1".
     */
    private String mUserInputType = "1";
    private String mBusinessType;
    private InputListener mInputListener;
    /**
     * Becomes true on any deletion; it is reset only after a report is sent on focus loss.
     */
    private boolean mHasDeleteOp;
    /**
     * When true, the focus-loss report also carries the flow id.
     */
    private boolean mIsLoan = false;

    public BankCardEditText(Context context) {
        this(context, null);
    }

    public BankCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BankCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setLoan(boolean isLoan) {
        mIsLoan = isLoan;
    }

    private void init() {
        mHasDeleteOp = false;
        initType();
        setSingleLine();
        addTextChangedListener(mTextWatcher);
        setOnFocusChangeListener(this);
    }

    private void initType() {
        //数字
        setInputType(InputType.TYPE_CLASS_NUMBER);
        //设置最大可输入长度
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(
                BANK_CARD_NUMBER_LENGTH_MAX)};
        setFilters(filters);
    }

    public void setPageStartTime(String pageStartTime) {
        mPageStartTime = pageStartTime;
    }

    public String getPageStartTime() {
        return mPageStartTime;
    }

    public void setUserInputType(String type) {
        mUserInputType = type;
    }

    public String getUserInputType() {
        return mUserInputType;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only paste changes state, by marking the input type "3"; every id is still passed to the
        // superclass.
        switch (id) {
            case android.R.id.cut:
                VLog.d(TAG, "cut");
                break;
            case android.R.id.copy:
                VLog.d(TAG, "copy");
                break;
            case android.R.id.paste:
                VLog.d(TAG, "paste");
                mUserInputType = "3";
                break;
            default:
                break;
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * Removes spaces only, giving the raw digits for checks and reports.
     */
    public String getTextWithoutSpace() {
        String innerText = super.getText().toString();
        return innerText.replace(" ", "");
    }

    /**
     * Returns true only for a non-empty value with at least 16 characters once spaces are removed;
     * only the length is checked.
     */
    public boolean checkTextRight() {
        String bankCard = getTextWithoutSpace();
        if (TextUtils.isEmpty(bankCard)) {
            VLog.e(TAG, "bank card cannot be empty");
        } else {
            if (bankCard.length() >= BANK_CARD_NUMBER_LENGTH_MIN) {
                return true;
            } else {
                VLog.e(TAG, "bank card length cannot be less than "
                        + BANK_CARD_NUMBER_LENGTH_MIN);
            }
        }
        return false;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            VLog.d(TAG, "beforeTextChanged text=" + s + ",start=" + start + ",count=" + count
                    + ",after=" + after);
            // after < count means fewer characters replace more, such as a backspace or typing one
            // digit over a two-digit selection.
            if (after < count) {
                mUserInputType = "1";
                //有删除操作
                mHasDeleteOp = true;
            }
            if (mInputListener != null) {
                mInputListener.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mInputListener != null) {
                mInputListener.onTextChanged(s, start, before, count);
            }
            if (s == null) {
                return;
            }
            VLog.d(TAG, "onTextChanged text:" + s + ",start:" + start + ",before:" + before
                    + ",count:" + count);
            // hasNext is true when the edit ended before the end of the text, meaning something in
            // the middle changed.
            boolean hasNext = (start + count) < s.length();
            // Operator precedence makes this (edit at end and the new length is on a separator
            // slot 5, 10, 15...) or (more than one character inserted, as with a paste); a single
            // digit typed at the end otherwise needs no rewrite.
            boolean isSpace = !hasNext && isSpace(s.length()) || count > 1;
            if (hasNext || isSpace) {
                //去除空格
                String str = s.toString().replace(" ", "");
                StringBuilder newStr = new StringBuilder();
                // 每4个数字后插入一个空格
                for (int i = 0, spaceCount = 0; i < str.length(); i++) {
                    newStr.append(str.substring(i, i + 1));
                    // i + 2 + spaceCount is the 1-based position the next character would take in
                    // newStr, and multiples of 5 are separator slots. Trace "12345": after '4' the
                    // check is isSpace(5), so a space follows, giving "1234 5". A full last group
                    // also gets a space after it, so "12345678" becomes "1234 5678 ".
                    if (isSpace(i + 2 + spaceCount)) {
                        newStr.append(" ");
                        spaceCount++;
                    }
                }

                // Detaching stops setText from re-entering onTextChanged; the watcher is attached
                // again once the cursor is placed.
                removeTextChangedListener(mTextWatcher);
                setText(newStr);
                // Edits at the end and multi-character inserts put the cursor at the end of the
                // new text, capped at 24.
                if (!hasNext || count > 1) {
                    int mLength = newStr.length();
                    setSelection(mLength > BANK_CARD_NUMBER_LENGTH_MAX
                            ? BANK_CARD_NUMBER_LENGTH_MAX : mLength);
                } else if (hasNext && count == 0) {
                    //有后继字符并且是回删
                    if (isSpace(start - before + 1)) {
                        //跳2格
                        setSelection((start - before) <= 0 ? 0 : start - before);
                    } else {
                        // The target is kept between 0 and the new length, so setSelection gets an
                        // in-range index after the text shrank.
                        setSelection((start - before + 1) > newStr.length()
                                ? newStr.length() : Math.max(0, start - before + 1));
                    }
                } else if (hasNext && isSpace(start - before + count)) {
                    //输入一个字符并且停留的位置上有空格，需要跳一格
                    setSelection((start + count - before + 1) >= newStr.length()
                            ? newStr.length() : start + count - before + 1);
                } else if (hasNext) {
                    //输入的字符只有一个
                    setSelection(start + count - before);
                }
                // Only reattached inside this branch, because the watcher is only detached here.
                addTextChangedListener(mTextWatcher);
            }
            // 上报最小长度是16位的银行卡号
            String bankCard = s.toString().trim().replace(" ", "");
            int length = bankCard.length();
            // Fires on every change while 16 or more digits are present, not only when 16 is first
            // reached, so the listener can be called many times.
            if (mInputListener != null && length >= BANK_CARD_NUMBER_LENGTH_MIN) {
                mInputListener.onReachLeastLength(bankCard, length);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            VLog.d(TAG, "afterTextChanged s:" + s);
            if (mInputListener != null) {
                mInputListener.afterTextChanged(s);
            }
        }
    };

    /**
     * 当前字符所在位置是否需要添加空格
     *
     * @param currentCharPos 字符位置
     * @return 是否需要添加空格
     */
    private boolean isSpace(int currentCharPos) {
        // True for 5, 10, 15 and so on, and also for 0 and for negative multiples such as -5,
        // because Java's % keeps the sign.
        boolean isSpace = currentCharPos % 5 == 0;
        return isSpace;
    }

    public void setBusinessType(String businessType) {
        mBusinessType = businessType;
    }

    public void setInputListener(InputListener listener) {
        mInputListener = listener;
    }

    public interface InputListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);

        void onReachLeastLength(String phone, int length);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus starts the timer, and losing focus may send a report.
        reportContentChange(hasFocus);
    }

    /**
     * report content change.
     *
     * @param hasFocus whether get focus
     */
    public void reportContentChange(boolean hasFocus) {
        VLog.d(TAG, "hasFocus=" + hasFocus + ",mHasDeleteOp=" + mHasDeleteOp);
        if (hasFocus) {
            mStartInputTime = System.currentTimeMillis();
        }
        // 输入框中有删除操作上报，1:有， 0：无
        if (!hasFocus) {
            // Skips the report only when the field is empty and no deletion happened; a non-empty
            // field or any deletion sends one.
            if (!mHasDeleteOp && TextUtils.isEmpty(getText().toString())) {
                return;
            }
            VLog.d(TAG, "report when lost focus and has delete operation");
            Map<String, String> map = new HashMap<>();
            map.put("business_type", mBusinessType);
            map.put("starttime",
                    String.valueOf(mStartInputTime));
            map.put("write_end_time",
                    String.valueOf(System.currentTimeMillis()));
            // write_time is the milliseconds from focus gain to now; for example, three seconds of
            // editing reports about 3000.
            map.put("write_time",
                    String.valueOf(System.currentTimeMillis() - mStartInputTime));
            if (mIsLoan) {
                map.put("flowid",
                        DataReportUtils.getFlowid());
            }
            map.put("is_delete",
                    mHasDeleteOp ? "1" : "0");
            map.put("type",
                    mUserInputType);
            // The start time and duration go in again as separate arguments, apart from the map.
            DataReportUtils.singleReport(mDataEventId, String.valueOf(mStartInputTime),
                    String.valueOf(System.currentTimeMillis() - mStartInputTime), map);
            // Only the delete flag is reset; mUserInputType keeps its value, so a paste still
            // reports "3" on the next focus loss unless a deletion has reset it.
            mHasDeleteOp = false;
        }
    }
}
