/*
 * Runs the checkout for one payment. It reads the order from the launching Intent, shows a payment
 * dialog, turns the server's result codes into follow-up dialogs, and reports the outcome back.
 * The app-type extra picks the mode. "0" expects a ready PrePayData parcel and answers with
 * setResult code 10000. Any other value parses a JSON request and asks the presenter to pre-pay;
 * for "1" the result goes to the NFC plugin service as a TransResult, with EventBus events posted
 * before closing. The IPayView callbacks write the shared fields (prePayData, payDialog, token,
 * fingerPrintPayed), so payDialog must exist before pay-result callbacks that touch it run.
 */
package com.vivo.wallet.pay.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.accounts.VivoAccountUtils;
import com.vivo.wallet.common.component.SmsCodeDialog;
import com.vivo.wallet.common.event.CloseTransparentActivityEvent;
import com.vivo.wallet.common.fragment.PayWayDialogFragment;
import com.vivo.wallet.common.model.PayResponse;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.common.model.QueryPayTypeResponse;
import com.vivo.wallet.common.model.TransResult;
import com.vivo.wallet.common.network.callback.GenericsCallback;
import com.vivo.wallet.common.service.UserInfoService;
import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.common.utils.DialogUtil;
import com.vivo.wallet.common.utils.JumpUtils;
import com.vivo.wallet.common.utils.PermissionManager;
import com.vivo.wallet.common.utils.StatusBarHelper;
import com.vivo.wallet.pay.CommonException;
import com.vivo.wallet.pay.ExceptionManager;
import com.vivo.wallet.pay.bean.PrePayData;
import com.vivo.wallet.pay.bean.request.NfcVivoPayRequest;
import com.vivo.wallet.pay.bean.response.RegisterFpResponse;
import com.vivo.wallet.pay.bean.response.SmsCodeResponse;
import com.vivo.wallet.pay.component.OpenFingerPrintDialog;
import com.vivo.wallet.pay.event.NfcPayEvent;
import com.vivo.wallet.pay.fragment.PayDialogFragment;
import com.vivo.wallet.pay.log.Logger;
import com.vivo.wallet.pay.log.LoggerFactory;
import com.vivo.wallet.pay.plugin.NfcPluginService;
import com.vivo.wallet.pay.presenter.PayPresenter;
import com.vivo.wallet.pay.util.NetUtil;
import com.vivo.wallet.pay.util.PayUtil;
import com.vivo.wallet.pay.view.IPayView;
import com.vivo.wallet.security.scan.SecurityScan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * ARouter registers this activity under this path string, and callers navigate to it by the same
 * string, so changing it breaks those routes.
 */
@Route(path = "/healthpay/payActivity")
public class PayActivity extends AbstractPayActivity implements ActivityCompat.OnRequestPermissionsResultCallback , PayWayDialogFragment.OnSelectBankCardListener, PermissionManager.CheckPermissionCallBack, IPayView {
    private Logger logger = LoggerFactory.getLogger(PayActivity.class);
    /**
     * Defaults to "0" and is overwritten by parseIntent. Values other than "0" take the JSON and
     * pre-pay path, but handlePaySuccess and onPayFailed act only on "0" and "1".
     */
    private String appType = "0";


    private PayPresenter payPresenter;
    private PrePayData prePayData;
    private PayDialogFragment payDialog;
    private OpenFingerPrintDialog fingerPrintDialog;
    private SmsCodeDialog smsCodeDialog;
    /**
     * Set when result "6" opens the SMS dialog, so onPaySuccess can send its trace event;
     * startPayment clears it.
     */
    private boolean smsVerifing = false;
    /**
     * Set by parseIntent after it has already reported a failure; onCreate then skips
     * startPayment.
     */
    private boolean parseFailed = false;

    /**
     * These order fields are filled only on the JSON path and are passed unchanged to the
     * presenter's prePay call.
     */
    private String appId;
    private String productDesc;
    private String merchantNo;
    private String notifyUrl;
    private String outTradeOrderNo;
    private String totalFee;
    private String sign;
    private String signType;

    private String extInfo;
    /**
     * Taken first from prePayData and later replaced by the fingerprint registration response;
     * getFingerPrintPayFlag checks it against the presenter.
     */
    private String token;


    private String currencyType;
    /**
     * Becomes true only on result "9" and is reset whenever the pay dialog is shown. When true at
     * success, the typed password and fingerprint data are handed to the user info service.
     */
    private boolean fingerPrintPayed = false;
    private PermissionManager permissionManager;// 动态权限工具类

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fingerPrintPayed = false;

        Window window = getWindow();
        if (window != null) {
            // FLAG_SECURE blocks screenshots and hides this window's content in the recent-apps
            // preview while payment details are on screen.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        StatusBarHelper.setStatusBarColor(PayActivity.this, getResources().getColor(R.color.common_white),true);
        permissionManager = new PermissionManager(this);// 初始化动态权限工具类
        permissionManager.setCheckPermissionCallBack(this);// 初始化权限检查结果回调
        // Request code 4000 asks for the fingerprint permission. A denial leads to
        // denySomePermission and its settings dialog; the grant callbacks are empty, so payment
        // starts either way.
        permissionManager.requestPermission(Manifest.permission.USE_FINGERPRINT,
                4000);// 检查指纹权限

        SecurityScan.getInstance().startScan2(getClass().getName());
        mWillShowRiskDialog = true;//要不要弹窗风险提示

        // parseIntent must come first, because it sets appType and either prePayData or the order
        // fields that startPayment reads.
        parseIntent();//处理数据
        if (!parseFailed) {
            startPayment();
        }
    }


    private void parseIntent() {
        Intent intent = getIntent();
        // A null Intent finishes the activity but leaves parseFailed false. startPayment then runs
        // in mode "0" with no PrePayData and reports -1002.
        if (intent == null) {
            finish();
            return;
        }
        try {
            appType = getIntent().getStringExtra("com.vivo.health.ikey.apptype");
            // An absent app-type extra falls back to mode "0".
            if (appType == null) {
                appType = "0";
            }
            if ("0".equals(appType)) {
                prePayData = getIntent().getParcelableExtra("com.vivo.health.ikey.cashierPrePayData");
            } else {
                // Every non-"0" mode reads its order from the "prepayparam" string extra as JSON.
                String prepayparam = getIntent().getStringExtra("prepayparam");
                if (!TextUtils.isEmpty(prepayparam)) {
                    logger.debug("invoke pay param :" + prepayparam);
                    Gson gson = new Gson();
                    NfcVivoPayRequest nfcVivoPayParam = gson.fromJson(prepayparam, NfcVivoPayRequest.class);
                    if (nfcVivoPayParam != null && nfcVivoPayParam.getData() != null) {
                        NfcVivoPayRequest.DataBean dataBean = nfcVivoPayParam.getData();
                        outTradeOrderNo = dataBean.getOutTradeOrderNo();
                        appId = dataBean.getAppId();
                        productDesc = dataBean.getProductDesc();
                        merchantNo = dataBean.getMerchantNo();
                        totalFee = String.valueOf(dataBean.getTotalFee());
                        sign = dataBean.getSign();
                        signType = dataBean.getSignType();
                        extInfo = dataBean.getExtInfo();
                        notifyUrl = dataBean.getNotifyURL();
                        currencyType = dataBean.getCurrencyType();
                    } else {
                        // A request that parses to null or lacks its data block is reported as
                        // -1002. onPayFailed closes the activity through the branch for the
                        // current mode.
                        parseFailed = true;
                        CommonException commonException = ExceptionManager.getInstance()
                                .createException(-1002);
                        onPayFailed(commonException, null);
                    }
                } else {
                    // An empty or missing "prepayparam" is treated like unparsable JSON and
                    // reported as -1002.
                    parseFailed = true;
                    CommonException commonException = ExceptionManager.getInstance()
                            .createException(-1002);
                    onPayFailed(commonException, null);
                }
            }
        } catch (Exception e) {
            // Any parse exception, including malformed JSON from Gson, reports -1002 and ends the
            // activity.
            logger.error(e.getMessage());
            parseFailed = true;
            onPayFailed(ExceptionManager.getInstance().createException(-1002), null);
            finish();
        }
    }

    private void startPayment() {
        smsVerifing = false;
        // A new presenter is bound to this view on every start; onDestroy releases it.
        payPresenter = new PayPresenter(this);
        if ("0".equals(appType)) {
            if (prePayData != null) {
                // Mode "0" already carries the pre-pay result, so it skips the network call and
                // goes straight to the pay dialog.
                onPrePayData(prePayData);
            } else {
                CommonException commonException = ExceptionManager.getInstance()
                        .createException(-1002);
                onPayFailed(commonException, null);
            }
        } else {
            // deviceId is inherited from AbstractPayActivity; all other arguments come from the
            // parsed JSON request.
            payPresenter.prePay(appId, merchantNo,
                    outTradeOrderNo, totalFee,
                    productDesc, sign, signType,
                    extInfo, notifyUrl, currencyType, deviceId);
        }
    }


    @Override
    public void onPrePayData(PrePayData prePayData) {
        // showLoading calls hideLoadingDialog, so any loading dialog is closed before the pay
        // dialog opens.
        showLoading();
        this.prePayData = prePayData;
        token = this.prePayData.getToken();
        // The arguments carry the mode and the order into the pay dialog; onSelectBankCard
        // rebuilds the same keys and adds the chosen pay type.
        Bundle bundle = new Bundle();
        bundle.putString("com.vivo.health.ikey.apptype", appType);
        bundle.putParcelable("com.vivo.health.ikey.prepaydata", this.prePayData);
        showPayDialog(bundle);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onPaySuccess(final PayResponse response) {
        // The trace event is sent only when this payment went through SMS verification.
        if (smsVerifing) {
            com.vivo.wallet.common.utils.DataReportUtils.traceReport("063|000|25|033", 1);
        }

        // The service is looked up by route path and may be null, in which case the fingerprint
        // step is skipped. Both the password and the fingerprint data are read from payDialog, so
        // it must be non-null here.
        if (fingerPrintPayed) {
            //如果开启了指纹登录，更新指纹secret
            UserInfoService userInfoService = (UserInfoService) ARouter.getInstance().build("/personcenter/userinformation_service").navigation();
            if (userInfoService != null) {
                userInfoService.openFingerPrintPay(payDialog.password, Base64.encodeToString(payDialog.fingerprintData, Base64.DEFAULT));
            }
        }
        // The SMS dialog is dismissed before the activity closes, so it is not left showing over
        // it.
        dismissSmsCodeDialog();
        handlePaySuccess(response);
    }

    /**
     * Returns "1" only when the order supports fingerprint pay and the presenter reports
     * fingerprint open for the current token. For example, support true with open false gives "0",
     * and a null prePayData also gives "0". The non-short-circuit & evaluates isFingerprintOpen
     * even when support is false.
     */
    private String getFingerPrintPayFlag(){
        boolean isFingerPrint = false;
        if(prePayData !=null){
            isFingerPrint = prePayData.getIsSupportFingerPrintPayBoolean()&payPresenter.isFingerprintOpen(token);
        }
        return isFingerPrint?"1":"0";
    }

    public void handlePaySuccess(PayResponse response) {
        // Mode "1" overwrites the server data with success code 6000 and its ExceptionManager
        // message, delivers it to the plugin under appId, then posts the NFC event and the close
        // event before PayUtil.finish.
        if ("1".equals(appType)) {
            TransResult transResult = response.getData();
            transResult.setResultCode(6000);
            transResult.setResultMsg(ExceptionManager.getInstance().getErrorMessage(6000));
            NfcPluginService.getInstance().deliverResult(appId, transResult);

            Intent mIntent = new Intent();
            mIntent.putExtra("payIsNfc" , true);
            mIntent.putExtra("vivoPayAppId" , appId);

            EventBus.getDefault().post(new NfcPayEvent(mIntent , transResult));
            CloseTransparentActivityEvent closeEvent = new CloseTransparentActivityEvent(true);
            EventBus.getDefault().post(closeEvent);
            PayUtil.finish(PayActivity.this, mIntent);

        } else if ("0".equals(appType)) {
            // Mode "0" returns a success intent built from the server data plus the fingerprint
            // flag, and attaches the whole response. The cast requires PayResponse to be
            // Parcelable, otherwise it throws ClassCastException.
            Intent intent = buildResultIntent(response.getData().getTradeOrderNo() ,
                    true ,
                    response.getData().getPayResult() ,
                    response.getData().getPayErrorMsg() ,
                    getFingerPrintPayFlag());
            intent.putExtra("com.vivo.health.ikey.payresponse" , (Parcelable) response);
            setResult(10000 , intent);
            finish();
        }
    }

    @Override
    public void onPayError(CommonException e) {
        // Any open loading or SMS dialog is cleared, then the failure goes through onPayFailed
        // with no server response.
        showLoading();
        dismissSmsCodeDialog();
        onPayFailed(e, null);
    }

    @Override
    public void onPayFailed(CommonException commonException, PayResponse response) {
        if ("1".equals(appType)) {
            TransResult transResult = new TransResult();
            // Without a server response the code comes from the exception. Positive codes keep the
            // exception's own message; zero or negative ones, such as -1002, take their message
            // from ExceptionManager.
            if (response == null) {
                transResult.setResultCode(commonException.getCode());
                if (commonException.getCode() > 0) {
                    transResult.setResultMsg(commonException.getMessage());
                } else {
                    transResult.setResultMsg(ExceptionManager.getInstance().getErrorMessage(commonException.getCode()));
                }
            } else {
                try {
                    // The server's payResult text becomes the result code. A value that does not
                    // parse, for example "abc", falls back to 1000.
                    transResult.setResultCode(Integer.parseInt(response.getData().getPayResult()));
                } catch (Exception e) {
                    e.printStackTrace();
                    transResult.setResultCode(1000);
                }
                transResult.setResultMsg(response.getData().getPayErrorMsg());
            }
            NfcPluginService.getInstance().deliverResult(appId, transResult);
            showLoading();
            Intent mIntent = new Intent();
            mIntent.putExtra("payIsNfc" , true);
            mIntent.putExtra("vivoPayAppId" , appId);

            EventBus.getDefault().post(new NfcPayEvent(mIntent , transResult));
            CloseTransparentActivityEvent closeEvent = new CloseTransparentActivityEvent(true);
            EventBus.getDefault().post(closeEvent);

            PayUtil.finish(PayActivity.this, mIntent);

        } else if ("0".equals(appType)) {
            // Mode "0" has three outcomes: server data returned as a failed result, a silent
            // finish for -1011, or a result built from the exception alone.
            showLoading();
            if (response!= null) {
                Intent intent = buildResultIntent(response.getData().getTradeOrderNo() ,
                        false,
                        response.getData().getPayResult() ,
                        response.getData().getPayErrorMsg() ,
                        getFingerPrintPayFlag());
                setResult(10000 , intent);
                finish();
            } else if(-1011 == commonException.getCode()) {
                finish();
            } else {
                // With no server data, the trade order number is empty and the pay result is the
                // exception code as text, so -1002 becomes "-1002".
                Intent intent = buildResultIntent("" ,
                        false ,
                        String.valueOf(commonException.getCode()) ,
                        commonException.getLocalizedMessage() ,
                        getFingerPrintPayFlag());
                setResult(10000 , intent);
                finish();
            }
        }
    }

    @Override
    public void showErrorCode(int error) {
        // error is a string resource id; it is shown in the loading dialog only while the activity
        // is not finishing.
        if (!isFinishing()) {
            showLoadingDialog(this.getString(error));
        }
    }

    @Override
    public void showLoading() {
        hideLoadingDialog();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void dismissFingerPrintDialog() {
        // Fingerprint listening is cancelled through the presenter before the dialog is dismissed,
        // so no scan outlives it.
        if (fingerPrintDialog != null && fingerPrintDialog.isShowing()) {
            payPresenter.cancelFingerprint();
            fingerPrintDialog.dismiss();
        }
    }

    @Override
    public void showToast(int msgId) {
        PayUtil.showToast(this, msgId);
    }

    @Override
    public void showMessage(String errorMsg) {
        showMessageDialog(errorMsg, getResString(com.vivo.wallet.pay.R.string.pay_tip_confirm));
    }

    @Override
    public void hideLoading() {
        // Puts payDialog into its pay-way loading state and queries the server for this order's
        // available pay types. A response opens the pay-way selector; an error shows a network
        // toast and clears the loading state. payDialog and prePayData must be non-null.
        payDialog.showPayWayLoading();
        // The same parameter map is captured by the callback and passed on to the selector
        // together with the query URL.
        final Map params = new HashMap();
        params.put("tradeOrderNo", prePayData.getTradeOrderNo());
        JumpUtils.queryPayType(NetUtil.payTypeQueryUrl, params, new GenericsCallback<QueryPayTypeResponse>() {
            @Override
            public void onResponse(QueryPayTypeResponse response, int id) {
                handleQueryPayTypeResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                PayActivity.this.logger.error("queryPayTypeError");
                Toast.makeText(PayActivity.this, R.string.common_network_exception, Toast.LENGTH_SHORT).show();
                payDialog.hidePayWayLoading();
            }

            public void handleQueryPayTypeResponse(QueryPayTypeResponse response, int id) {
                payDialog.hidePayWayLoading();
                // mIsSavedState comes from the base class. Showing a fragment after the state is
                // saved makes FragmentManager throw IllegalStateException, so the activity
                // finishes instead.
                if (!isFinishing() && !mIsSavedState) {
                    JumpUtils.toPayWayDialogFragment(PayActivity.this, NetUtil.payTypeQueryUrl, params, response, PayActivity.this, payDialog.getCardId());
                } else {
                    finish();
                    logger.error("toPayWayDialogFragment: PayActivity is Stopperd or Finished,Can't show PayDialogFragment");
                }
            }
        });
    }

    private void showPayDialog(Bundle bundle) {
        logger.info("invoke walletpay dialogfragment");
        // The same saved-state guard applies before the pay dialog is created, because show()
        // commits a fragment transaction.
        if (!isFinishing() && !mIsSavedState) {
            payDialog = new PayDialogFragment();
            payDialog.setArguments(bundle);
            List<PayType> payTypes = new ArrayList<>();
            // Pay types with an empty status are kept; those with a status are kept only if it is
            // "1". For example, statuses "1", "0" and "" keep the first and third.
            if (prePayData.getPayTypes() != null && prePayData.getPayTypes().size() > 0) {
                List<PayType> prepayPayTypes = prePayData.getPayTypes();
                if (prepayPayTypes != null && prepayPayTypes.size() > 0) {
                    for (PayType payType : prepayPayTypes) {
                        if (!TextUtils.isEmpty(payType.getStatus())) {
                            if ("1".equals(payType.getStatus())) {
                                payTypes.add(payType);
                            }
                        } else {
                            payTypes.add(payType);
                        }
                    }
                }

                // If at least one usable pay type remains, the pay dialog opens directly;
                // otherwise control falls through to the pay-way selector.
                if (payTypes.size() > 0) {
                    fingerPrintPayed = false;
                    payDialog.show(getSupportFragmentManager(), "PayDialogFragment");
                    return;
                }

            }
            Map<String, String> params = new HashMap();
            params.put("tradeOrderNo", prePayData.getTradeOrderNo());
            // The selector is opened with no preloaded response and an empty card id, so it works
            // from the order's trade number alone.
            JumpUtils.toPayWayDialogFragment(PayActivity.this, NetUtil.payTypeQueryUrl, params, null, PayActivity.this, true, "");


        } else {
            finish();
            logger.error("showWalletPay: PayActivity is Stopperd or Finished,Can't show PayDialogFragment");
        }

    }

    @Override
    public void onPayResult(String result, PayResponse response) {
        // One DialogUtil instance serves every branch, and the click listeners dismiss it through
        // the captured reference.
        DialogUtil dialog = new DialogUtil();
        // result must be non-null, since a switch on a null String throws NullPointerException.
        // The branches for "2", "8", "4", "10" and default also read response.getData().
        switch (result) {
            case "6":
                showSmsCodeDialog();
                // The flag is raised once the SMS dialog is up, so a later success reports the SMS
                // trace event.
                smsVerifing = true;
                break;
            case "2":
                dismissSmsCodeDialog();
                Map<String, String> commData = new HashMap<String, String>();
                if (prePayData != null) {
                    commData.put("orderid", prePayData.getTradeOrderNo());
                } else {
                    commData.put("orderid", "");
                }

                com.vivo.wallet.common.utils.DataReportUtils.traceReport("022|000|02|033", commData, 1);
                // retryTimes selects the dialog. A value of 3 or 4 shows the fixed password-error
                // text. A value of 0 or below shows the too-many-errors text. Any other value,
                // such as 1, 2 or 5 and above, shows a text with the count inserted, e.g. 2
                // between the two string parts.
                int retryTimes = response.getData().getRetryTimes();
                if (retryTimes < 5 && retryTimes > 2) {
                    dialog.showHardDialog(PayActivity.this,
                            new int[]{com.vivo.wallet.pay.R.string.pay_tip_password_error, com.vivo.wallet.pay.R.string.pay_retry, com.vivo.wallet.pay.R.string.pay_tip_password_forget},
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    com.vivo.wallet.common.utils.DataReportUtils.traceReport("069|001|01|033", 2);
                                    ARouter.getInstance().build("/nfcbankcard/card_info_verify_activity").navigation();
                                }
                            });
                } else if (retryTimes <= 0) {
                    dialog.showHardDialog(PayActivity.this,
                            new int[]{com.vivo.wallet.pay.R.string.pay_tip_password_error_toomore, com.vivo.wallet.pay.R.string.pay_tip_get_password, com.vivo.wallet.pay.R.string.pay_tip_retry_after},
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ARouter.getInstance().build("/nfcbankcard/card_info_verify_activity").navigation();

                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    //显示密码错度过多，自己退出pay页面
                                    CommonException commonException = ExceptionManager.getInstance()
                                            .createException(-1011);
                                    // The -1011 code makes onPayFailed close mode "0" silently,
                                    // while mode "1" still delivers a TransResult carrying -1011.
                                    onPayError(commonException);
                                }
                            });
                } else {
                    dialog.showHardDialog(PayActivity.this,
                            new String[]{getString(com.vivo.wallet.pay.R.string.pay_tip_password_error_f) + retryTimes + getString(com.vivo.wallet.pay.R.string.pay_tip_password_error_b),
                                    getString(com.vivo.wallet.pay.R.string.pay_retry),
                                    getString(com.vivo.wallet.pay.R.string.pay_tip_password_forget)},
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ARouter.getInstance().build("/nfcbankcard/card_info_verify_activity").navigation();
                                }
                            });
                }
                break;
            case "3":
                com.vivo.wallet.common.utils.DataReportUtils.traceReport("063|000|25|033", 1);
                // A wrong SMS code keeps the dialog open and shows the error tip inside it, if the
                // dialog exists.
                if (smsCodeDialog != null) {
                    smsCodeDialog.updateErrorTip(getString(com.vivo.wallet.pay.R.string.common_sms_verify_wrong));
                }
                break;
            case "8":
                dismissSmsCodeDialog();
                com.vivo.wallet.common.utils.DataReportUtils.traceReport("063|000|25|033", 1);
                showMessage(response.getData().getPayErrorMsg());
                break;
            case "9":
                // Marks the fingerprint path so that onPaySuccess passes the password and
                // fingerprint data on, and shows the fingerprint error tip in payDialog.
                fingerPrintPayed = true;
                payDialog.setFpErrorTipVisible(true);
                break;
            case "4":
                dismissSmsCodeDialog();
                showMessageDialog(response.getData().getPayErrorMsg(), getString(com.vivo.wallet.pay.R.string.pay_tip_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideMessageDialog();
                        // Once the message is confirmed, the pay dialog resumes fingerprint if
                        // that mode is active.
                        payDialog.retryFingerprintIfActive();
                    }
                });
                break;
            case "20015":
                //身份证过期了
                showIDCardExpiredDialog();
                break;
            case "20004":
                // Takes no action; the dialogs stay as they are.
                break;
            case "10":
                dismissSmsCodeDialog();
                Map<String, String> commData2 = new HashMap<String, String>();

                if (prePayData != null) {
                    commData2.put("orderid", prePayData.getTradeOrderNo());
                } else {
                    commData2.put("orderid", "");
                }
                com.vivo.wallet.common.utils.DataReportUtils.traceReport("021|000|02|033", commData2, 1);
                dialog.showHardDialog(PayActivity.this,
                        new int[]{com.vivo.wallet.pay.R.string.pay_tip_balance_not_enough,
                                com.vivo.wallet.pay.R.string.pay_tip_switch_bankcard,
                                com.vivo.wallet.pay.R.string.pay_tip_cancel},
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The first button dismisses both dialogs and opens the pay-type
                                // selector inside payDialog; the second resumes fingerprint.
                                dialog.dismiss();
                                dismissSmsCodeDialog();
                                payDialog.openPayTypeSelector();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                payDialog.retryFingerprintIfActive();
                                dialog.dismiss();
                            }
                        });
                break;
            case "11":
                int[] errorMsg = {
                        com.vivo.wallet.pay.R.string.pay_tip_account_freeze,
                        com.vivo.wallet.pay.R.string.pay_tip_account_freeze_connact_cs,
                        com.vivo.wallet.pay.R.string.pay_tip_cancel
                };
                // The first button opens the dialer on a fixed number via ACTION_DIAL, which does
                // not place the call, then finishes. The second button only finishes.
                dialog.showHardTitleDialog(PayActivity.this, com.vivo.wallet.pay.R.string.pay_title_account_freeze, errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:4000000000"));
                        startActivity(intent);
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
                break;
            default:

                // Any unlisted result shows the server's error message, and confirming it resumes
                // fingerprint like case "4".
                showMessageDialog(response.getData().getPayErrorMsg(), getString(com.vivo.wallet.pay.R.string.pay_tip_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideMessageDialog();
                        payDialog.retryFingerprintIfActive();
                    }
                });


        }
    }

    private void showSmsCodeDialog() {
        com.vivo.wallet.common.utils.DataReportUtils.traceReport("063|000|02|033", 1);
        smsCodeDialog = new SmsCodeDialog();
        // The account's phone number is passed to the dialog before it is shown.
        smsCodeDialog.setPhoneNo(VivoAccountUtils.getPhonenum(this));
        smsCodeDialog.setClickListener(new SmsCodeDialog.ClickListener() {
            @Override
            public void obtainCode() {
                // The code request uses payDialog's nowTime and the order number; its outcome is
                // handled in onSmsCodeSuccess and onSmsCodeError.
                payPresenter.getSmsCode(payDialog.nowTime, prePayData.getTradeOrderNo());
            }

            @Override
            public void submitCode(String code) {
                // The code is submitted through payDialog's payment call and the previous error
                // tip is cleared; a wrong code comes back as result "3".
                payDialog.submitPayment(code);
                smsCodeDialog.updateErrorTip(null);
            }
        });

        // The dialog is shown only while fragment transactions are still allowed; otherwise the
        // activity finishes.
        if (!isFinishing() && !mIsSavedState) {
            smsCodeDialog.show(getSupportFragmentManager(), "SMSDIALOG", true);
        } else {
            finish();
            logger.error("showVerifyDialog:PayActivity is onStopped or isFinishing");
        }

    }

    public void dismissSmsCodeDialog() {
        // getDialog is checked as well as the fragment, because the fragment can exist before its
        // dialog is created or after it is dismissed.
        if (smsCodeDialog != null && smsCodeDialog.getDialog() != null && smsCodeDialog.getDialog().isShowing()) {
            smsCodeDialog.dismiss();
        }
    }

    @Override
    public void onSmsCodeSuccess(SmsCodeResponse response) {
        showToast(com.vivo.wallet.pay.R.string.common_sms_send_toast);
    }

    @Override
    public void onSmsCodeError(SmsCodeResponse response) {
        if (smsCodeDialog != null) {
            // The dialog's time counter is stopped even when the response is null; a message
            // appears only when one came back.
            smsCodeDialog.stopTimeCounter();
        }
        if (response != null) {
            showMessageDialog(response.getMessage(), getString(com.vivo.wallet.pay.R.string.pay_tip_confirm));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRegisterFpSuccess(RegisterFpResponse response) {
        logger.info("register fp success");
        showLoading();
        // The registration token replaces the order token, so getFingerPrintPayFlag checks the new
        // one from now on.
        token = response.getData().getToken();
        payDialog.setRegisterFpData(response.getData());
        payDialog.showFingerprintMode();
    }

    @Override
    public void onRegisterFpError(RegisterFpResponse response) {
        logger.info("register fp failed");
        showLoading();
        // When fingerprint registration fails, the pay dialog switches to password entry.
        payDialog.showPasswordMode();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        logger.info("PayActivity is onSaveInstanceState");
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("PayActivity onDestory");
        if (payPresenter != null) {
            // The presenter is released and the reference set to null when the activity is
            // destroyed.
            payPresenter.destroy();
            payPresenter = null;
        }
    }


    @Override
    public void denySomePermission(ArrayList<String> arrayList) {
        // Denied permissions lead to the manager's settings dialog; nothing else in this activity
        // reacts.
        permissionManager.showPermissionSettingDialog(arrayList);
    }

    @Override
    public void grantAllPermissions() {

    }

    @Override
    public void grantOnePermission(int permissionRequestCode) {

    }

    @Override
    public void onSelectBankCard(PayType payType) {
        // A trace event records the order and the chosen card, with empty strings for every field
        // when payType is null.
        Map<String, String> commData = new HashMap<String, String>();
        if (prePayData != null) {
            commData.put("orderid", prePayData.getTradeOrderNo());
        } else {
            commData.put("orderid", "");
        }

        if (payType != null) {
            commData.put("paytype", payType.getPayType());
            commData.put("cardtype", payType.getCardType());
            commData.put("balance", payType.getBalance());
            commData.put("bankName", payType.getBankName());
        } else {
            commData.put("paytype", "");
            commData.put("cardtype", "");
            commData.put("balance", "");
            commData.put("bankName", "");
        }
        com.vivo.wallet.common.utils.DataReportUtils.traceReport("020|001|01|033", commData, 2);
        if (payDialog != null) {
            // If the pay dialog is not showing, it is given fresh arguments that include the
            // chosen pay type and is shown again, behind the same saved-state guard.
            if ((payDialog.getDialog() == null || !payDialog.getDialog().isShowing())) {
                Bundle bundle = new Bundle();
                bundle.putString("com.vivo.health.ikey.apptype", appType);
                bundle.putParcelable("com.vivo.health.ikey.prepaydata", prePayData);
                bundle.putSerializable("com.vivo.health.ikey.paytype", payType);
                payDialog.setArguments(bundle);

                if (!isFinishing() && !mIsSavedState) {
                    fingerPrintPayed = false;
                    payDialog.show(getSupportFragmentManager(), "PayDialogFragment");
                } else {
                    finish();
                    logger.error("onSelectbankCard:PayActivity is onStopped or isFinishing");
                }
            }
        }
        if (payDialog != null) {
            // If the pay dialog is already on screen, the chosen pay type is applied to it in
            // place.
            if (payDialog.getDialog() != null && payDialog.getDialog().isShowing()) {
                payDialog.applyPayType(payType, true);
            }
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the context for the IPayView contract.
        return this;
    }

    /**
     * Closes the fingerprint dialog and the activity when back is pressed.
     */
    static class CloseOnBackKeyListener implements DialogInterface.OnKeyListener {
        /**
         * No constructor sets this field, so it must be assigned before the listener is attached.
         */
        PayActivity activity;

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

            // The key action is not checked, so both the down and up events of the back key run
            // this block.
            if (i == KeyEvent.KEYCODE_BACK) {
                activity.dismissFingerPrintDialog();
                activity.finish();
            }

            // Returning false leaves the event unconsumed, so the dialog's own back-key handling
            // still runs.
            return false;
        }
    }
}
