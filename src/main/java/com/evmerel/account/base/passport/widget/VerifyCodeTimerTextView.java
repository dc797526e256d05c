/*
 * A text view that acts as a send-code button. startTime disables it and counts down 60 seconds in
 * one-second ticks, showing the seconds left. When the countdown ends, or cancelTime runs, the
 * view is enabled again with its original label. The timer holds the view only weakly, so its
 * callbacks do nothing once the view has been collected.
 */
package com.evmerel.account.base.passport.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.bbkaccountlib.R;

import java.lang.ref.WeakReference;

public class VerifyCodeTimerTextView extends TextView {
    private static final int INTERVAL_TIME = 1000;
    private static final int TOTAL_TIME = 60000;
    /**
     * Subtracted before dividing in onTick; for example, 59,990 ms left gives (59,990 − 900) /
     * 1,000 = 59, and 1,990 ms gives 1.
     */
    private static final int OFFSET_TIME = 900;

    VerifyCodeTimer mVerifyCodeTimer;

    public VerifyCodeTimerTextView(Context context) {
        super(context);
        init();
    }

    public VerifyCodeTimerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerifyCodeTimerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mVerifyCodeTimer = new VerifyCodeTimer(this, TOTAL_TIME, INTERVAL_TIME);
        setText(R.string.accountsdk_account_vsb_verify_code_get);
        setClickable(true);
    }

    public void startTime() {
        mVerifyCodeTimer.start();
        // Disabled so the view cannot be tapped again until onFinish or cancelTime re-enables it.
        setEnabled(false);
    }

    public void cancelTime() {
        mVerifyCodeTimer.cancel();
        setEnabled(true);
        setText(R.string.accountsdk_account_vsb_verify_code_get);
        // A fresh timer is ready for the next startTime or cancelTime.
        mVerifyCodeTimer = new VerifyCodeTimer(this, TOTAL_TIME, INTERVAL_TIME);
    }

    static class VerifyCodeTimer extends CountDownTimer {
        /**
         * Weak, so a running countdown does not keep the view alive.
         */
        WeakReference<TextView> mTextViewWeakReference;

        VerifyCodeTimer(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mTextViewWeakReference = new WeakReference<>(textView);
        }

        @Override
        public void onFinish() {
            TextView textView = mTextViewWeakReference.get();
            if (textView == null) {
                return;
            }
            // The view is enabled again and the label reset, matching what cancelTime does.
            textView.setEnabled(true);
            textView.setText(R.string.accountsdk_account_vsb_verify_code_get);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            TextView textView = mTextViewWeakReference.get();
            if (textView == null) {
                return;
            }
            int countTime = (int) ((millisUntilFinished - OFFSET_TIME) / INTERVAL_TIME);
            String countTimeString = textView.getContext().getString(R.string.accountsdk_account_reget_verify_code, countTime);
            textView.setText(countTimeString);
        }
    }


}
