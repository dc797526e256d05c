/*
 * Shows a bottom-docked dialog fragment where the user enters a six-digit SMS verification code on
 * a custom keyboard, with a resend button held back by a 60-second countdown and a submit button
 * that is enabled only at exactly six characters. Callers set the title, phone number and
 * listeners before showing it. Code requests and submissions go out through ClickListener, and the
 * host reports results back with updateErrorTip and setSubmitLoading. While the fragment is
 * attached, a content observer watches the SMS provider, reads the newest inbox message, takes its
 * first six-digit run and posts it through a weakly held handler into a paste bar the user can tap
 * to fill the input. The observer is dropped once a code is offered, added again on each resend,
 * and removed on destroy.
 */
package com.vivo.wallet.common.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.SecurityDialogFragment;
import com.vivo.wallet.common.utils.ClickUtils;
import com.vivo.wallet.common.utils.CommonUtils;
import com.vivo.wallet.common.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class is the dialog's key listener, the input's text watcher and the click listener for
 * every clickable view, so onKey, onTextChanged and onClick all route by view id.
 */
public class SmsCodeDialog extends SecurityDialogFragment implements DialogInterface.OnKeyListener, TextWatcher,
        View.OnClickListener {

    private static final String TAG = "SmsCodeDialog";
    /**
     * 默认的获取时间
     */
    private static final long TIME_COUNT_MAX = 60L;
    private static final int SMS_CODE_LENGTH = 6;
    /**
     * Seconds left on the resend countdown as last set by onTick. It starts at 60 and is not reset
     * when the timer finishes, is cancelled or is restarted.
     */
    private long mCountTime = TIME_COUNT_MAX;
    private Resources mRes;
    private TextView mSendTipTv;
    private TextView mServiceTelTv;
    private String mTitle;
    private String mPhoneNo;
    private String mServiceTel;
    private boolean mShowQa;

    private SafeKeyboardView mKeyboard;
    private RelativeLayout mKeyBoardLayout;
    private SmsCodeEditText mEditText;
    private Context mContext;
    /**
     * -1 until submit is tapped. Each submit tap overwrites it with the tap time, even when the
     * input is empty or no listener is set.
     */
    private long mWriteEndTime = -1;
    private ImageView mCloseView;

    private ClickListener mClickListener;
    private DismissListener mDismissListener;
    private ViewClickListener mViewClickListener;
    private TextView mTitleTv;
    private TextView mErrorTipTv;
    private TextView mSmsQaTv;

    private TextView mSubmitTv;
    private TextView mObtainSmsTv;
    /**
     * Non-null exactly while an observer is registered. registerSmsCodeObserver checks it to avoid
     * a second registration, and unRegisterSmsCodeObserver clears it.
     */
    private SmsCodeContentObserver mSmsCodeObserver;
    private TextView mPasteCodeTv;
    private TextView mPasteTv;
    private LinearLayout mPasteLayout;
    private ImageView mPasteCloseView;

    public interface ClickListener {

        void submitCode(String smsCode);

        void obtainCode();
    }

    public interface DismissListener {
        /**
         * 用户手动取消该Dialog
         */
        void onVoluntaryDismiss();
    }

    public interface ViewClickListener {
        /**
         * 某个跟短信验证码无关的View被点击上报
         * 有需要自行上报就使用
         */
        void onClickById(int viewId);
    }

    @Override
    public void onAttach(Context context) {
        // Context and resources are captured first because the keyboard is built from mContext in
        // initView and setObtainButtonEnable reads colours from mRes.
        mContext = context;
        mRes = mContext.getResources();
        // Observer registration follows super.onAttach, so getActivity already returns the host,
        // which registerSmsCodeObserver requires.
        super.onAttach(mContext);
        // 初始化监听工具
        registerSmsCodeObserver();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Common_SmsCodeDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_sms_code_dialog_layout);
        // Together with onKey consuming the back key, these settings stop back presses and outside
        // touches from dismissing, so only the close icon or a dismiss by the host ends the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(this);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Bottom gravity with full width and wrapped height docks the panel, input and
            // keyboard area along the bottom edge of the screen.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // initView must run after setContentView because every findViewById in it reads the layout
        // set above. It also starts the first countdown.
        initView(dialog);
        return dialog;
    }

    /**
     * 60 000 ms in total, ticking every 1 000 ms. The timer is created with the fragment and
     * reused by every start.
     */
    private CountDownTimer mDownTimer = new CountDownTimer(TIME_COUNT_MAX * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: with 59 400 ms left the label shows "59s". Each tick
            // also disables resend again, so it stays off for the whole count.
            mCountTime = millisUntilFinished / 1000;
            mObtainSmsTv.setText(mCountTime + "s");
            setObtainButtonEnable(false);
        }

        @Override
        public void onFinish() {
            // When the count runs out, the label switches to the retry text and resend becomes
            // tappable again.
            mObtainSmsTv.setText(R.string.common_sms_obtain_again);
            setObtainButtonEnable(true);
        }
    };


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancelling here keeps later ticks from updating the views of a dialog that is closing.
        mDownTimer.cancel();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
        // Observer removal happens only here and when a code is offered, so a plain dismiss leaves
        // the observer registered until the fragment is destroyed.
        unRegisterSmsCodeObserver();
    }

    private void initView(Dialog dialog) {
        mTitleTv = (TextView) dialog.findViewById(R.id.sms_code_title_tv);
        mCloseView = (ImageView) dialog.findViewById(R.id.dialog_close_tv);
        mCloseView.setOnClickListener(this);
        mSendTipTv = (TextView) dialog.findViewById(R.id.sms_code_tip_tv);
        mEditText = (SmsCodeEditText) dialog.findViewById(R.id.sms_code_input_et);
        mEditText.addTextChangedListener(this);
        mEditText.setOnClickListener(this);
        mErrorTipTv = (TextView) dialog.findViewById(R.id.sms_code_error_tip);
        mSmsQaTv = (TextView) dialog.findViewById(R.id.sms_qa_tv);
        mSmsQaTv.setOnClickListener(this);
        mServiceTelTv = (TextView) dialog.findViewById(R.id.service_tel_tv);
        mKeyBoardLayout = (RelativeLayout) dialog.findViewById(R.id.keyboard_layout_include);

        // Keyboard
        mKeyboard = new SafeKeyboardView(mContext, mKeyBoardLayout);
        mKeyboard.setHideType(4);
        mKeyboard.attachTo(mEditText, 0);

        mSubmitTv = (TextView) dialog.findViewById(R.id.submit_tv);
        mSubmitTv.setOnClickListener(this);
        mObtainSmsTv = (TextView) dialog.findViewById(R.id.sms_code_obtain_tv);
        mObtainSmsTv.setOnClickListener(this);
        mPasteLayout = (LinearLayout) dialog.findViewById(R.id.ll_code_paste);
        mPasteCloseView = (ImageView) dialog.findViewById(R.id.paste_close_iv);
        mPasteCodeTv = (TextView) dialog.findViewById(R.id.sms_code_tv);
        mPasteTv = (TextView) dialog.findViewById(R.id.sms_code_paste_tv);
        mPasteCloseView.setOnClickListener(this);
        mPasteTv.setOnClickListener(this);
        // Texts are applied and the countdown is started on every dialog creation, so each newly
        // created dialog begins with resend disabled for 60 seconds.
        setContentString();
        startTimeCounter();
    }


    /**
     * 设置Dialog中所有文本内容
     */
    private void setContentString() {
        VLog.d(TAG, "setContentString() mTitle=" + mTitle);
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(mTitle);
        }

        VLog.d(TAG, "setContentString() mPhoneNo=" + mPhoneNo);
        if (!TextUtils.isEmpty(mPhoneNo)) {
            // The number is passed with 3 and length minus 3 (3 and 8 for an 11-digit number), and
            // the result is stored back into mPhoneNo, so getPhoneNo returns the rewritten value
            // once the dialog is created.
            mPhoneNo = CommonUtils.replaceCharWithStart(mPhoneNo, 3, mPhoneNo.length() - 3);
            // The resource is used as a format string whose single argument is the rewritten
            // number.
            String sendTipFormat = getString(R.string.common_sms_will_send);
            mSendTipTv.setText(String.format(sendTipFormat, mPhoneNo));
        }

        VLog.d(TAG, "setContentString() mServiceTel=" + mServiceTel);
    }

    /**
     * 获取title文案
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * 设置title文案
     */
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * 获取客服电话
     */
    public String getServiceTel() {
        return mServiceTel;
    }

    /**
     * 设置客服电话
     *
     * @deprecated 暂不显示
     */
    @Deprecated
    public void setServiceTel(String mServiceTel) {
        this.mServiceTel = mServiceTel;
    }

    /**
     * 获取验证码手机号码
     */
    public String getPhoneNo() {
        return mPhoneNo;
    }

    /**
     * 设置验证码短信接收手机号码
     */
    public void setPhoneNo(String mPhoneNo) {
        this.mPhoneNo = mPhoneNo;
    }

    /**
     * 设置是否显示常见问题入口
     *
     * @deprecated 暂不显示
     */
    @Deprecated
    public void setShowQa(boolean mShowQa) {
        this.mShowQa = mShowQa;
    }

    /**
     * 设置验证码输入错误文案
     */
    public void updateErrorTip(String errorTip) {
        // Null or empty clears the error: the tip is hidden and both backgrounds are restored.
        // onTextChanged calls this with null on every edit, so an error disappears as soon as the
        // user types.
        if (!TextUtils.isEmpty(errorTip)) {
            mErrorTipTv.setText(errorTip);
            mErrorTipTv.setVisibility(View.VISIBLE);
            mEditText.setBackgroundResource(R.drawable.common_sms_code_input_bg_error);
            mObtainSmsTv.setBackgroundResource(R.drawable.common_sms_code_obtain_error_selector);
        } else {
            mErrorTipTv.setVisibility(View.GONE);
            mEditText.setBackgroundResource(R.drawable.common_sms_code_input_bg_normal);
            mObtainSmsTv.setBackgroundResource(R.drawable.common_sms_code_obtain_selector);
        }
    }

    /**
     * 开始获取验证码倒计时
     */
    public void startTimeCounter() {
        // Resend is disabled at once instead of waiting for the first tick.
        if (mDownTimer != null) {
            setObtainButtonEnable(false);
            mDownTimer.start();
        }
    }

    /**
     * 终止获取验证码倒计时
     */
    public void stopTimeCounter() {
        // A manual stop leaves mCountTime at its last ticked value. The label and button are
        // changed only once the views exist.
        if (mDownTimer != null) {
            mDownTimer.cancel();
            if (mObtainSmsTv != null) {
                setObtainButtonEnable(true);
                mObtainSmsTv.setText(R.string.common_sms_obtain_again);
            }
        }
    }

    /**
     * 获取验证码倒计时时间
     */
    public long getCountTime() {
        return mCountTime;
    }

    /**
     * 设置提交验证码按钮是否处于加载态
     *
     * @param isLoading 提交验证码按钮是否处于加载态
     */
    public void setSubmitLoading(boolean isLoading) {
        if (mEditText != null) {
            // While loading, the input can be neither edited nor focused.
            mEditText.setEnabled(!isLoading);
            mEditText.setFocusable(!isLoading);
            mEditText.setFocusableInTouchMode(!isLoading);

            if (!isLoading) {
                // Regaining focus makes SmsCodeEditText stamp a new write start time, which
                // getCodeInputUseTime then measures from.
                mEditText.requestFocus();
            }
        }

        if (mSubmitTv != null) {
            // Ending the loading state enables submit whatever the input length is. onTextChanged
            // applies the six-character rule again on the next edit.
            setOkButtonEnable(!isLoading);
            if (isLoading) {
                mSubmitTv.setText(R.string.common_sms_code_submit_loading);
            } else {
                mSubmitTv.setText(R.string.common_tip_confirm);
            }
        }
    }

    /**
     * 设置获取验证码按钮是否可点击
     *
     * @param enable 是否可点击
     */
    public void setObtainButtonEnable(boolean enable) {
        // The view check also covers mRes: the view exists only after onCreateDialog, which comes
        // after onAttach, where mRes is set.
        if (mObtainSmsTv != null) {
            mObtainSmsTv.setEnabled(enable);
            if (enable) {
                mObtainSmsTv.setTextColor(mRes.getColor(R.color.common_sms_code_obtain_text_color));
            } else {
                mObtainSmsTv.setTextColor(mRes.getColor(R.color.common_sms_code_obtain_disable_text_color));
            }
        }
    }

    /**
     * 设置确定按钮是否可点击
     *
     * @param enable 是否可点击
     */
    public void setOkButtonEnable(boolean enable) {
        if (mSubmitTv != null) {
            mSubmitTv.setEnabled(enable);
        }
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Both the down and the up event of the back key are consumed, so the dialog cannot be
        // left with back. Every other key is passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 非狂点
        if (ClickUtils.isFastDoubleClick(id)) {
            return;
        }

        // DismissListener hears about the close before dismiss runs, so it learns only of closes
        // the user starts, not of host calls to dismiss.
        if (id == R.id.dialog_close_tv) {
            closeDialogVoluntary();
            dismiss();
        } else if (id == R.id.sms_code_obtain_tv) {
            // The observer is registered again only when a listener actually requests a code,
            // since it may have been removed after the last code was offered. The countdown
            // restarts even when no listener is set.
            if (mClickListener != null) {
                mClickListener.obtainCode();
                registerSmsCodeObserver();
            }
            // 倒计时
            startTimeCounter();
        } else if (id == R.id.submit_tv) {
            // The end time is stamped before the emptiness check. An empty input sends nothing.
            mWriteEndTime = System.currentTimeMillis();
            if (mClickListener != null && mEditText != null) {
                Editable editable = mEditText.getText();
                if (!TextUtils.isEmpty(editable)) {
                    String smsCode = editable.toString();
                    mClickListener.submitCode(smsCode);
                }
            }
        } else if (id == R.id.sms_code_input_et) {
            // Tapping the input attaches the custom keyboard to it again.
            mKeyboard.attachTo(mEditText, 0);
        } else if (id == R.id.sms_qa_tv) {
            toSmsFAQ();
            if (mViewClickListener != null) {
                mViewClickListener.onClickById(id);
            }
        } else if (id == R.id.paste_close_iv) {
            mPasteLayout.setVisibility(View.GONE);
        } else if (id == R.id.sms_code_paste_tv) {
            // Copying the offered code into the input fires onTextChanged, which clears any error
            // and, because the code has six characters, enables submit.
            mPasteLayout.setVisibility(View.GONE);
            mEditText.setText(mPasteCodeTv.getText());
            if (mViewClickListener != null) {
                mViewClickListener.onClickById(id);
            }
        }

    }

    public void toSmsFAQ() {
        // Navigates through the router to a fixed help page with a localized title. greenChannel
        // skips the router's interceptors.
        ARouter.getInstance().build("/nfccommon/web_activity")
                .withString("web_url", "https://help.example/finance/sms-faq/index.html")
                .withString("title", getString(R.string.common_sms_code_qa_url_title))
                .greenChannel()
                .navigation();
    }

    private void closeDialogVoluntary() {
        if (mDismissListener != null) {
            mDismissListener.onVoluntaryDismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateErrorTip(null);
        // Exactly six characters enable submit, and any other length disables it. For example,
        // typing the sixth digit after "12345" turns the button on, and deleting one digit turns
        // it off again.
        if (s.toString().length() == SMS_CODE_LENGTH) {
            setOkButtonEnable(true);
        } else {
            setOkButtonEnable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setDismissListener(DismissListener listener) {
        mDismissListener = listener;
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        mViewClickListener = viewClickListener;
    }

    /**
     * 获取输入框删除字符次数
     */
    public int getCodeEditCount() {
        // Returns 0 before the dialog's views exist.
        if (mEditText == null) {
            return 0;
        }
        return mEditText.getEditCount();
    }

    /**
     * 获取输入框使用时间
     * 和输入框获取焦点时间有关
     */
    public long getCodeInputUseTime() {
        if (mEditText == null) {
            return 0;
        }
        long nowTime = System.currentTimeMillis();
        // Milliseconds since the input last gained focus. If it was never focused, the start is
        // -1, so the result is the current time plus one.
        long codeInputTime = nowTime - mEditText.getWriteStartTime();
        return codeInputTime;
    }

    /**
     * 显示Dialog，外部调用
     * 如果需要自动获取验证码，调用此方法显示SmsCodeDialog即可
     * 如果不需要，则使用父类默认的show方法
     */
    public void show(FragmentManager manager, String tag, boolean autoObtain) {
        // obtainCode runs before the fragment is shown. If the fragment is not yet attached,
        // getActivity returns null, registration is skipped here and takes place in onAttach
        // instead.
        if (autoObtain && mClickListener != null) {
            mClickListener.obtainCode();
            registerSmsCodeObserver();
        }
        show(manager, tag);
    }

    public int getEditCount() {
        return mEditText == null ? 0 : mEditText.getEditCount();
    }

    public long getWriteStartTime() {
        // -1 means the views do not exist yet or the input has never been focused.
        return mEditText == null ? -1 : mEditText.getWriteStartTime();
    }

    public long getWriteEndTime() {
        return mWriteEndTime;
    }

    /**
     * 显示复制验证码的悬浮窗口
     */
    private void showSmsCodePasteView(String code) {
        // A null layout means the dialog was never created, so a code arriving late is ignored.
        if (mPasteLayout == null) {
            return;
        }
        // 显示悬浮框
        if (!TextUtils.isEmpty(code) && code.length() == SMS_CODE_LENGTH) {
            mPasteCodeTv.setText(code);
            mPasteLayout.setVisibility(View.VISIBLE);
            unRegisterSmsCodeObserver();
        } else {
            mPasteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 注册监控短信
     */
    public void registerSmsCodeObserver() {
        Activity activity = getActivity();
        // Without a live activity nothing is registered. Removal in unRegisterSmsCodeObserver
        // does not depend on the activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only one observer is registered at a time.
        if (mSmsCodeObserver != null) {
            return;
        }
        // The handler binds to the looper of the thread calling this method. Both onChange and the
        // code message are delivered on that looper.
        mSmsCodeObserver = new SmsCodeContentObserver(new SmsCodeHandler(this));
        // notifyForDescendants is true, so a change under any SMS path, inbox or raw included,
        // calls onChange.
        BaseLib.getContext().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mSmsCodeObserver);
        VLog.d(TAG, "registerSmsCodeObserver");
    }

    /**
     * 取消监控短信
     */
    public void unRegisterSmsCodeObserver() {
        if (mSmsCodeObserver != null) {
            // Later calls do nothing because the field is cleared.
            BaseLib.getContext().getContentResolver().unregisterContentObserver(mSmsCodeObserver);
            mSmsCodeObserver = null;
            VLog.d(TAG, "unRegisterSmsCodeObserver");
        }
    }

    // 短信验证码
    static class SmsCodeContentObserver extends ContentObserver {
        private static final String SMS_URI = "content://sms/";
        private static final String SMS_INBOX_URI = "content://sms/inbox";
        private static final String SMS_RAW = "content://sms/raw";
        /**
         * Message code shared with SmsCodeHandler, which ignores any other what value.
         */
        private static final int SMS_CODE_MSG = 1;
        /**
         * The same handler given to super. It carries the extracted code back to the dialog.
         */
        private Handler mHandler;

        public SmsCodeContentObserver(Handler handler) {
            super(handler);
            mHandler = handler;
        }


        @Override
        public void onChange(boolean selfChange, Uri uri) {
            VLog.d(TAG, "SmsCodeContentObserver onChange");
            // Changes reported without a URI are ignored.
            if (uri == null) {
                return;
            }
            VLog.d(TAG, "SmsCodeContentObserver onChange uri: " + uri.toString());
            // 忽略 SMS_RAW 的变化
            if (SMS_RAW.equals(uri.toString())) {
                return;
            }
            // The provider query is handed to ThreadUtils.execute, so onChange returns right away.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // 正则获取最新短信中的6位验证码
                    fetchSmsCode();
                }
            });
        }

        private void fetchSmsCode() {
            Uri inboxUri = Uri.parse(SMS_INBOX_URI);
            // Sorting by date descending puts the newest inbox message first for moveToFirst, and
            // only that one message is examined.
            Cursor cursor = BaseLib.getContext().getContentResolver().query(inboxUri, null, null, null, "date desc");
            if (cursor == null) {
                VLog.d(TAG, "fetchSmsCode cursor is null");
                return;
            }
            try {
            if (cursor.moveToFirst()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                // The first run of six digits wins: "code 12345678" yields "123456". A body
                // without six consecutive digits sends nothing.
                Pattern pattern = Pattern.compile("(\\d{6})");
                Matcher matcher = pattern.matcher(body);
                if (matcher.find()) {
                    String smsCode = matcher.group(0);
                    VLog.d(TAG, "smsCode found");
                    mHandler.obtainMessage(SMS_CODE_MSG, smsCode).sendToTarget();
                }
            }
            } catch (RuntimeException e) {
                // A null body or a missing body column; nothing is sent.
                VLog.e(TAG, "fetchSmsCode " + e);
            } finally {
                // The cursor is closed on every path, including after a caught exception.
                cursor.close();
            }
        }
    }

    static class SmsCodeHandler extends Handler {
        private WeakReference<SmsCodeDialog> mDialogRef;

        /**
         * A weak reference lets a pending message arrive after the fragment is gone without
         * keeping it in memory. If the reference has been cleared, the code is dropped.
         */
        private SmsCodeHandler(SmsCodeDialog dialog) {
            mDialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SmsCodeContentObserver.SMS_CODE_MSG) {
                SmsCodeDialog codeDialog = mDialogRef.get();
                if (codeDialog != null) {
                    // String.valueOf turns the message object back into the code string that
                    // fetchSmsCode posted.
                    codeDialog.showSmsCodePasteView(String.valueOf(msg.obj));
                }
            }
        }
    }
}
