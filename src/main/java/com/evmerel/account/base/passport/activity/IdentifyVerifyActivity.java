/*
 * Asks the user for a verification code sent to their phone or email and returns the server's
 * answer to the launching activity. startActivityForResult passes the account, a random number, a
 * code type and a phone-or-email flag. onActivityCreate reads these, binds the views and wires the
 * buttons to an IdentifyVerifyPresenter. The presenter sends the get-code and commit requests and
 * answers through updateGetVerifyCodeView and updateCommitVerifyCode, which show the message and
 * decide whether to finish. A commit with code 0, 10111 or 10232 returns RESULT_OK with the
 * account data and the code, and code 10104 closes the page without a result.
 */
package com.evmerel.account.base.passport.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.mvp.IdentifyVerifyContract;
import com.evmerel.account.base.passport.smsfilter.SmsObserver;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.evmerel.account.base.passport.widget.VerifyCodeTimerTextView;
import com.evmerel.account.base.presenter.IdentifyVerifyPresenter;
import com.vivo.bbkaccountlib.R;

/**
 * 设备识别提示验证码页面
 */

public class IdentifyVerifyActivity extends BaseWhiteActivity implements IdentifyVerifyContract.IView {
    public static final String TAG = "IdentifyVerifyActivity";
    private String mRandomNum = "";
    private String mAccount = "";
    /**
     * "106" selects a different tip text in initView. The value is also sent with the get-code
     * request and with both reports.
     */
    private String mCodeType = "107";//验证码类型

    private IdentifyVerifyPresenter mVerifyPresenter;

    /**
     * Chooses between the phone and email tip text; false, the default, shows the email tip.
     */
    private boolean mPhoneLogin;
    private SmsObserver mSmsObserver;

    private TextView mVerifyTipsView;
    private TextView mVerifyCodeLabel;
    private CustomEditView mVerifyCodeEditView;
    private Button mCommitVerifyBtn;
    private VerifyCodeTimerTextView mGetVerifyCodeBtn;

    private TextView mIdentifyTips;
    public static final String PARAM_VERIFY_RESULT = "verifyResult";
    public static final String PARAM_CODE_TYPE = "codeType";
    public static final String PARAM_PHONE_OR_EMAIL = "isPhoneLogin";
    // 结果code返回，除成功(0)外还会带回 10111 和 10232
    public static final String PARAM_RESULT_CODE = "resultCode";

    public static void startActivityForResult(Activity act, String account, String randomNum, String codeType, int requestCode, boolean isPhoneLogin) {
        Intent intent = new Intent(act, IdentifyVerifyActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra(PARAM_CODE_TYPE, codeType);
        intent.putExtra(PARAM_PHONE_OR_EMAIL, isPhoneLogin);
        act.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_phone_email_verify_activity);

        getDataFromIntent();
        initView();
        setListener();
        // Otherwise the page-in report is sent only if onAllPermissionGranted is called later.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }


    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        setMiddleText(R.string.accountsdk_verify_identify_num_label);
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        // A null intent keeps the field defaults. Otherwise a missing string extra leaves
        // mRandomNum or mAccount null, while an empty code type keeps "107".
        if (intent == null) {
            return;
        }
        mRandomNum = intent.getStringExtra("randomNum");
        mAccount = intent.getStringExtra("account");
        mPhoneLogin = intent.getBooleanExtra(PARAM_PHONE_OR_EMAIL, false);

        String codeType = intent.getStringExtra(PARAM_CODE_TYPE);
        if (!TextUtils.isEmpty(codeType)) {
            mCodeType = codeType;
        }
    }

    private void initView() {
        mGetVerifyCodeBtn = findViewById(R.id.get_verify_code);
        // The presenter is created here, before setListener wires any button that calls it;
        // onDestroy detaches it.
        mVerifyPresenter = new IdentifyVerifyPresenter(this);

        mVerifyCodeEditView = findViewById(R.id.phone_num_verify_input);
        mCommitVerifyBtn = findViewById(R.id.commit_verify_btn);
        mVerifyTipsView = findViewById(R.id.verify_identify_tip);
        mVerifyCodeLabel = findViewById(R.id.verify_code_label);
        mIdentifyTips = findViewById(R.id.identify_tip_text);
        if (!mPhoneLogin) {
            mIdentifyTips.setText(R.string.accountsdk_bind_msg_tips_email);
        }
        String tips = "";
        if ("106".equals(mCodeType)) {
            tips = getResources().getString(R.string.accountsdk_verify_identify_num_label_tip);
        } else {
            tips = getResources().getString(R.string.accountsdk_verify_identify_tips);
        }

        // Without an account the tip keeps its layout text, because the format needs the account
        // for its placeholder.
        if (TextUtils.isEmpty(mAccount)) {
            return;
        }
        mVerifyTipsView.setText(String.format(tips, mAccount));
    }

    /**
     * 权限申请结束以后的回调
     */
    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        mVerifyPresenter.reportPageIn(mAccount, mCodeType);
    }

    private void setListener() {
        // The view has no width until it is laid out, so the wrap runs on the first layout pass,
        // and the listener removes itself so it runs only once.
        mVerifyTipsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                mVerifyTipsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String text = autoSplitText(mVerifyTipsView);
                if (!TextUtils.isEmpty(text)) {
                    mVerifyTipsView.setText(text);
                }
            }
        });

        mCommitVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkNetWorkShowDialog()) {
                    return;
                }
                commitVerifyCode();
            }
        });
        mGetVerifyCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkNetWorkShowDialog()) {
                    return;
                }
                // The countdown starts before the request is sent, whatever the response turns out
                // to be.
                mGetVerifyCodeBtn.startTime();
                getVerifyCode();
            }
        });

        mVerifyCodeEditView.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                mVerifyCodeLabel.setSelected(hasFocus);
            }
        });
    }


    private void getVerifyCode() {
        mVerifyPresenter.getVerifyCode(mRandomNum, mCodeType);
    }

    private void commitVerifyCode() {
        // An empty field shows a toast and sends nothing.
        if (!checkVerifyCode()) {
            return;
        }
        String verifyCode = mVerifyCodeEditView.getText();
        mVerifyPresenter.commitVerifyCode(verifyCode);
    }

    private boolean checkVerifyCode() {
        if (TextUtils.isEmpty(mVerifyCodeEditView.getText())) {
            showToast(R.string.accountsdk_register_account_verify_input, 0);
            return false;
        }
        return true;
    }


    @Override
    public void updateCommitVerifyCode(DataRsp<AccountInfoEx> rsp) {
        if (rsp == null) {
            return;
        }
        int code = rsp.getCode();
        String msg = rsp.getMsg();
        AccountInfoEx data = rsp.getData();
        // The server message is shown for every code, including failures that leave the page open.
        showToast(msg, 0);
        boolean result = false;
        if (code == 0
                || code == 10111
                || code == 10232) {

            result = true;
            Intent intent = new Intent();
            intent.putExtra(PARAM_VERIFY_RESULT, data);
            intent.putExtra(PARAM_RESULT_CODE, code);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (code == 10104) {
            finish();
        }
        // The outcome is reported for every non-null response, even after finish has been called.
        mVerifyPresenter.reportCommitResult(mAccount, mCodeType, result, String.valueOf(code));
    }

    @Override
    public void updateGetVerifyCodeView(int code, String msg) {
        showToast(msg, 0);
        // This follows the same 10104 rule as commits; other codes keep the page open.
        if (code == 10104) {
            finish();
        }
    }


    @SuppressWarnings("JavadocReference")
    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度
        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Steps back so the character that overflowed is measured again at the
                        // start of the new line. Example: with width 100 and characters 30 wide
                        // each, three characters fill 90 and the fourth reaches 120, so a newline
                        // goes in and that fourth character starts the next line at 30.
                        --cnt;
                    }
                }
            }
            // Every source line gets a newline, including the last one.
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            // Removes the newline added after the last line unless the source text itself ended
            // with one, so an empty text comes back empty.
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mVerifyPresenter) {
            mVerifyPresenter.detachView(this);
        }
    }
}
