/*
 * Collects a user's name and ID number, checks them locally, then sends them to the real-name
 * request and reports the outcome. The request is subscribed on the IO scheduler and observed on
 * the main thread, so the result and error consumers can touch views and finish the activity. A
 * response code of "0" sets RESULT_OK and closes the page. Any other code, a null response or an
 * error keeps the page open with a toast. The card source extra is used only as a field in the
 * analytics reports.
 */
package com.vivo.pay.mifare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.utils.ErrorUtils;
import com.vivo.pay.mifare.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证页
 */
public class RealNameActivity extends BaseLoadingActivity {

    /**
     * Read only when the confirm button is tapped, so their text is never checked while being
     * typed.
     */
    private EditText nameInput;
    private EditText identityCardInput;

    // 卡提供方
    private String cardSource;

    /**
     * Only the latest subscription is kept, and onDestroy disposes it so a late response does not
     * reach a destroyed activity.
     */
    private Disposable verifyDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_real_name);
        Utils.initToolbar(this, getString(R.string.activity_title_real_name));

        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the extra is absent, and null is then put into the report maps as
            // the card type value.
            cardSource = intent.getStringExtra("extra.cardSource");
        }

        nameInput = (EditText) findViewById(R.id.name_input);
        identityCardInput = (EditText) findViewById(R.id.identity_card_input);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageShow();
    }

    @Override
    public void onDestroy() {
        if (verifyDisposable != null) {
            verifyDisposable.dispose();
        }
        super.onDestroy();
    }


    /**
     * 提交信息
     */
    private void submit() {
        // Checks run in order (name empty, ID empty, ID format), and the first failure shows its
        // toast and returns without sending any request.
        String userName = nameInput.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            Utils.showToast(this, R.string.tips_name_empty);
            return;
        }
        String identityCard = identityCardInput.getText().toString();
        if (TextUtils.isEmpty(identityCard)) {
            Utils.showToast(this, R.string.tips_identity_card_empty);
            return;
        }
        if (!isValidIdCard(identityCard)) {
            Utils.showToast(this, R.string.tips_identity_card_format_error);
            return;
        }
        verifyRealName(identityCard, userName);
    }

    /**
     * 是否是有效的身份证
     * @param identityCard 身份证号码
     * @return 身份证号码是否有效
     */
    private boolean isValidIdCard(String identityCard) {
        // 身份证的号码只能是十八位(最后一位可能是 X 或者 x)
        if (identityCard.length() != 18) {
            return false;
        }
        // X 或 x 只能出现在第十八位
        if (identityCard.contains("X") && identityCard.indexOf("X") != 17) {
            return false;
        }
        if (identityCard.contains("x") && identityCard.indexOf("x") != 17) {
            return false;
        }
        // Only the length and the position of X/x are checked: "12345678901234567X" passes, while
        // "1234567890123456X8" fails because indexOf("X") gives 16.
        return true;
    }

    /**
     * 验证实名认证
     * @param identityCardNo 身份证号码
     * @param userName 用户名
     */
    private void verifyRealName(final String identityCardNo, final String userName) {
        // The loading dialog is shown before subscribing, and both the result consumer and the
        // error consumer dismiss it.
        showLoading(getString(R.string.handling));
        // The literal "01" is passed through as given, alongside the ID number and the name.
        verifyDisposable = MifareHttpRequestRepository.realName(identityCardNo, "01", userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleVerifyResult((ReturnMsg) o);
                    }

                    // Success means exactly code "0". Any other code is logged and reported, and
                    // its msg is shown as a toast while the page stays open for another try. A
                    // null response shows the generic error tip without a report.
                    public void handleVerifyResult(ReturnMsg<Object> returnMsg) throws Exception {
                        dismissLoading();
                        if (returnMsg != null) {
                            // 实名认证成功
                            if ("0".equals(returnMsg.code)) {
                                Logger.d("RealNameActivity", "verifyRealName success");
                                // Success is reported with empty error fields and result 1, and
                                // failures with the server's code and msg and result 0.
                                reportVerifyResult("", "", 1);
                                // setResult must come before finish so the result goes back with
                                // the closing activity.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Logger.d("RealNameActivity", "verifyRealName failed: " + returnMsg.code + ", " + returnMsg.msg);
                                reportVerifyResult(returnMsg.code, returnMsg.msg, 0);
                                Utils.showToast(RealNameActivity.this, returnMsg.msg);
                            }
                        } else {
                            ErrorUtils.tipUnknownError(RealNameActivity.this);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleVerifyError((Throwable)o);
                    }

                    // Any exception from the request ends here. It is logged, loading is dismissed
                    // and a generic tip is shown, but no verify-result report is sent.
                    public void handleVerifyError(Throwable t) throws Exception {
                        Logger.e("RealNameActivity", "verifyRealName exception : " + t.toString());
                        dismissLoading();
                        ErrorUtils.tipUnknownError(RealNameActivity.this);
                    }
                });
    }

    /**
     * Runs from onResume, so each return to this page sends another page-show report.
     */
    private void reportPageShow() {
        Map<String, String> reportDatas = new HashMap<>();
        reportDatas.put("mk_card_type" , cardSource);
        VivoDataReportUtil.traceReport("A89|28|1|7" , reportDatas , 1);
    }

    private void reportVerifyResult(String errorCode, String errorMsg, int verifyResult) {
        Map<String, String> reportDatas = new HashMap<>();
        reportDatas.put("error_code" , errorCode);
        reportDatas.put("error_msg" , errorMsg);
        reportDatas.put("nfc_result" , String.valueOf(verifyResult));
        reportDatas.put("mk_card_type" , cardSource);
        VivoDataReportUtil.traceReport("A89|28|2|10" , reportDatas , 2);
    }
}
