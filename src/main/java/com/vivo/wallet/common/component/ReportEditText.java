package com.vivo.wallet.common.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.utils.DataReportUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * An input field that reports how it was filled in: when the typing started and ended, whether
 * something was deleted (is_delete 1 or 0) and whether text was pasted (type 3) or typed (type 1).
 * The record goes out when the field loses focus.
 */
public class ReportEditText extends EditText {

    private static final String TAG = "ReportEditText";

    /**
     * The input-field record of the data reports.
     */
    private static final String DATA_EVENT_ID = "014|003|39|033";

    private long mStartInputTime;
    private boolean mHasDeleteOp;
    private String mUserInputType = DataReportUtils.MANUAL_INPUT_TYPE;

    public ReportEditText(Context context) {
        this(context, null);
    }

    public ReportEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(mTextWatcher);
    }

    public ReportEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(mTextWatcher);
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (count > after) {
                mHasDeleteOp = true;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            mUserInputType = DataReportUtils.COPY_INPUT_TYPE;
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * Starts the timing when the field gains focus and reports the input when it loses it (unless
     * it was left empty without a deletion).
     */
    public void reportContentChange(boolean hasFocus) {
        VLog.d(TAG, "hasFocus=" + hasFocus + ",mHasDeleteOp=" + mHasDeleteOp);
        if (hasFocus) {
            mStartInputTime = System.currentTimeMillis();
            return;
        }
        if (!mHasDeleteOp && TextUtils.isEmpty(getText().toString())) {
            return;
        }
        long now = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("starttime", String.valueOf(mStartInputTime));
        map.put("write_end_time", String.valueOf(now));
        map.put("write_time", String.valueOf(now - mStartInputTime));
        map.put("is_delete", mHasDeleteOp ? "1" : "0");
        map.put("type", mUserInputType);
        DataReportUtils.singleReport(DATA_EVENT_ID, String.valueOf(mStartInputTime),
                String.valueOf(now - mStartInputTime), map);
        mHasDeleteOp = false;
        mUserInputType = DataReportUtils.MANUAL_INPUT_TYPE;
    }
}
