/*
 * Shows a bottom-anchored payment dialog with the order amount, description and chosen payment
 * method, and collects either a password typed on a SafeKeyboardView keypad or a fingerprint.
 * onCreate reads the pre-pay order and an optional pay type from the arguments. initViews then
 * wires the views, the listeners and a PayPresenter, and picks fingerprint or password mode from
 * the order's support, the device's capability and the user's local opening for the order token.
 * Both credentials end in a presenter pay call stamped with a fresh time value, and the captured
 * password or fingerprint bytes stay in public fields so submitPayment can send them with a pay
 * token. The fingerprintMode flag is shared by the mode switch, resume, give-up and retry paths,
 * and a fingerprint registration is reused until its expire time passes.
 */
package com.vivo.wallet.pay.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.wallet.common.component.PwdEditText;
import com.vivo.wallet.common.component.SafeKeyboardView;
import com.vivo.wallet.common.fingerprint.OnFingerPrintCallback;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.ClickUtils;
import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.common.utils.DialogUtil;
import com.vivo.wallet.common.utils.Utils;
import com.vivo.wallet.pay.CommonException;
import com.vivo.wallet.pay.ExceptionManager;
import com.vivo.wallet.pay.R;
import com.vivo.wallet.pay.activity.PayActivity;
import com.vivo.wallet.pay.bean.PrePayData;
import com.vivo.wallet.pay.bean.RegisterFpData;
import com.vivo.wallet.pay.component.PayDialogItemView;
import com.vivo.wallet.pay.log.Logger;
import com.vivo.wallet.pay.log.LoggerFactory;
import com.vivo.wallet.pay.presenter.PayPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the close button, the mode-switch link and the pay-way row;
 * which mode is shown depends on which presenter or lifecycle callback fires last.
 */
public class PayDialogFragment extends BaseDialogFragment implements OnClickListener{

    private final Logger logger = LoggerFactory.getLogger(PayDialogFragment.class);

    private PayPresenter payPresenter;

    /**
     * Last password from the encrypted input and last fingerprint payload from the sensor; both
     * stay set after a payment call, so submitPayment can send them again.
     */
    public String password;
    public byte[] fingerprintData;
    /**
     * Time stamp from AppUtils, taken on creation and refreshed before each password or
     * fingerprint payment, then reused unchanged by submitPayment.
     */
    public String nowTime;

    private LinearLayout dialogLayout;
    private TextView titleView;
    private LinearLayout passboardLayout;
    private RelativeLayout errTipLayout;

    private PwdEditText passwordEdit;
    private RelativeLayout keyboardLayout;
    private SafeKeyboardView keyboardView;
    private LinearLayout fingerButtonLayout;
    private TextView amountView;
    private TextView passwordWayView;
    private PayDialogItemView payWayItem;
    private PayDialogItemView detailItem;

    private TextView fpTipView;

    private ImageView fpImageView;
    private ImageView closeButton;


    private PayType payType;
    private PrePayData prePayData;

    private RegisterFpData registerFpData;

    /**
     * True while the fingerprint panel is shown; showFingerprintMode sets it and showPasswordMode
     * clears it, and the click, retry and resume logic branch on it.
     */
    private boolean fingerprintMode;

    /**
     * Set in onStop and reset only in onCreate, so once the fragment has been stopped, every later
     * resume in fingerprint mode drops to password mode.
     */
    private boolean stopped;

    /**
     * Registration time and validity window in milliseconds. With these starting values, now -
     * (-10000) is always greater than -1, so a retry before any registration triggers a fresh
     * registration.
     */
    private long lastFpTime= -10*1000;
    private long fpExpireMillis = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nowTime = AppUtils.getInstance().getNowTime();
        stopped = false;
        // Missing arguments or a missing pre-pay order dismiss the dialog and finish right away.
        parseArguments();
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            logger.error("pay get bundle is null");
            dismissAndFinish();
            return;
        }
        selectedPayMethodId = bundle.getString("com.vivo.health.ikey.apptype");
        prePayData = bundle.getParcelable("com.vivo.health.ikey.prepaydata");
        // A pay type passed here takes precedence over the order's own list when the views are
        // built.
        payType = (PayType) bundle.getSerializable("com.vivo.health.ikey.paytype");
        if (prePayData == null) {
            logger.error("mPrePayData is null");
            dismissAndFinish();
            return;
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pay_dialog_order, null);
        Dialog dialog = new Dialog(getActivity(), R.style.PayDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Outside taps do not close the dialog; leaving goes through the close button or the back
        // key, and both open the give-up confirmation.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.PayAnimBottom);
            WindowManager.LayoutParams params = window.getAttributes();
            // Anchored to the bottom at full width with content height, entering with the
            // PayAnimBottom animation.
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the
            // amount and password entry are visible.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);

        } else {
            logger.error("dialog.getWindow is null");
        }

        initViews(view, dialog);
        return dialog;
    }

    @SuppressWarnings("unchecked")
    private void initViews(View view, Dialog dialog) {
        // The presenter needs the host to be a PayActivity; any other host fails this cast.
        payPresenter = new PayPresenter((PayActivity) getActivity());

        dialogLayout = (LinearLayout) view.findViewById(R.id.pay_ll_dialog);
        titleView = (TextView) view.findViewById(R.id.pay_title);
        fingerButtonLayout = (LinearLayout) view.findViewById(R.id.pay_btn_finger);

        passboardLayout = (LinearLayout) view.findViewById(R.id.ll_passboard);
        keyboardLayout = (RelativeLayout) view.findViewById(R.id.keyboard_layout_include);
        passwordEdit = (PwdEditText) view.findViewById(R.id.et_password);
        amountView = (TextView) view.findViewById(R.id.pay_amount);

        passwordWayView = (TextView) view.findViewById(R.id.password_way);
        fpTipView = (TextView) view.findViewById(R.id.pay_use_fp_tip);
        fpImageView = (ImageView) view.findViewById(R.id.pay_img_fp);

        closeButton = (ImageView) view.findViewById(R.id.pay_btn_close);
        payWayItem = (PayDialogItemView) view.findViewById(R.id.pay_way_access);
        detailItem = (PayDialogItemView) view.findViewById(R.id.pay_detail);
        errTipLayout = (RelativeLayout) view.findViewById(R.id.pay_fp_err_open_fp_tip);

        closeButton.setOnClickListener(this);
        passwordWayView.setOnClickListener(this);

        payWayItem.setOnClickListener(this);

        // The fingerprint and password panels both start hidden, and the fingerprint decision at
        // the end of this method shows one of them.
        fpTipView.setVisibility(View.GONE);

        fingerButtonLayout.setVisibility(View.GONE);
        passboardLayout.setVisibility(View.GONE);

        amountView.setText(String.format(getString(R.string.pay_total_fee),
                Utils.fenToYuan(prePayData.getTotalFee())));
        detailItem.setName(prePayData.getProductDesc());
        // An explicit pay type wins, otherwise the first of the order's pay types is used; with
        // neither, the selection is left as it was.
        if (payType != null) {
            selectPayType(payType);
        } else if(prePayData.getPayTypes() !=null && prePayData.getPayTypes().size()>0){
            selectPayType(prePayData.getPayTypes().get(0));
        }

        keyboardView = new SafeKeyboardView(getActivity(), keyboardLayout);
        passwordEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Attaches the keypad on each touch; returning false lets the edit text still
                // handle the touch normally.
                keyboardView.attachTo(passwordEdit, 0, false, false);
                logger.debug("password keyboard is showing:" + keyboardLayout.getVisibility());
                return false;
            }
        });

        passwordEdit.setInputEncryptListener(new PwdEditText.InputEncryptListener() {
            @Override
            public void onInputEncryptComplete(boolean complete, String password, int length) {
                // Only a complete entry pays. The field is cleared first so the encrypted text
                // does not linger, and a fresh time stamp goes with the call.
                if (complete) {
                    logger.debug("password input complete");
                    PayDialogFragment.this.password = password;
                    passwordEdit.setText("");
                    nowTime = AppUtils.getInstance().getNowTime();
                    payPresenter.payByPassword(nowTime,prePayData, selectedPayType, password);
                }
            }
        });

        payPresenter.setOnFingerPayListener(new PayPresenter.OnFingerPayListener() {
            @Override
            public void onSuccess2(byte[] fingerprintPayData) {
                // A successful match hides the retry tip, keeps the payload for submitPayment and
                // pays with a new time stamp.
                fpTipView.setVisibility(View.GONE);
                fingerprintData = fingerprintPayData;
                nowTime = AppUtils.getInstance().getNowTime();
                payPresenter.payByFingerprint(nowTime,prePayData, selectedPayType, fingerprintData);
            }

            @Override
            public void onLocked(Long time) {
                Toast.makeText(getActivity(), R.string.pay_tip_fingerprint, Toast.LENGTH_SHORT).show();
                fpTipView.setVisibility(View.GONE);
                Long time2 = System.currentTimeMillis();
                //上报锁定
                Map<String, String> map = new HashMap<>();
                if(null != prePayData){
                    map.put("orderid",prePayData.getTradeOrderNo());
                } else{
                    map.put("orderid","");
                }
                // Reports the given time and its difference from the current clock, together with
                // the order number or an empty one.
                DataReportUtils.singleReport
                        ("00009|033", String.valueOf(time), String.valueOf(time-time2), map);
                // Hiding the switch link before forcing password mode leaves no way back to
                // fingerprint in this dialog.
                passwordWayView.setVisibility(View.GONE);
                showPasswordMode();
            }

            @Override
            public void onFailed2(OnFingerPrintCallback.FaileResult faileType, int retryCount, String
                    statusMsg) {

                Map<String, String> eventMap = new HashMap<>();
                if (prePayData!=null) {
                    eventMap.put("orderid", prePayData.getTradeOrderNo());
                } else {
                    eventMap.put("orderid", "");
                }
                // Every failure is reported before its type decides the UI.
                DataReportUtils.traceReport("018|003|25|033", eventMap, 1);
                // TRY_AGAIN and every other type except UNKNOWN_ERROR show the retry tip and keep
                // the sensor screen; only UNKNOWN_ERROR falls back to password entry.
                switch (faileType) {

                    case TRY_AGAIN:
                        fpTipView.setVisibility(View.VISIBLE);
                        fpTipView.setText(R.string.pay_tip_retry_again);
                        break;

                    case UNKNOWN_ERROR:
                        showPasswordMode();
                        break;
                    default:
                        fpTipView.setVisibility(View.VISIBLE);
                        fpTipView.setText(R.string.pay_tip_retry_again);
                }
            }

            // Cancellation leaves the view unchanged.
            @Override
            public void onCancel() {
            }

        });

        dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key release is consumed, so one back press opens a single give-up
                // dialog instead of closing the payment dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==
                        KeyEvent.ACTION_UP) {
                    showGiveUpDialog();
                    return true;
                }
                return false;
            }
        });
        // Fingerprint mode needs three checks to pass: the order allows it, the device supports it
        // and the user opened it for this order's token. Any failure shows password entry with the
        // switch link hidden.
        if(prePayData.getIsSupportFingerPrintPayBoolean()){
            if (payPresenter==null){
                return ;
            }
            if (payPresenter.isFingerprintEnabled()) {
                if (payPresenter.isFingerprintOpen(prePayData.getToken())) {
                    logger.info("user is supportFingerPrint");
                    // The registration data is built from the order itself, so the validity window
                    // starts now without a separate registration call.
                    RegisterFpData registerFpData = new RegisterFpData();
                    registerFpData.setChallenge(prePayData.getChallenge());
                    registerFpData.setToken(prePayData.getToken());
                    registerFpData.setExpireTime(prePayData.getExpireTime());
                    setRegisterFpData(registerFpData);
                    showFingerprintMode();
                    passwordWayView.setVisibility(View.VISIBLE);
                } else {
                    logger.info("user is not open local FingerPrint");
                    showPasswordMode();
                    passwordWayView.setVisibility(View.GONE);
                }
            } else {
                logger.info("user harware isnot supportFingerPrint");
                showPasswordMode();
                passwordWayView.setVisibility(View.GONE);
            }
        }
        else {
            logger.info("user dont open supportFingerPrint");
            showPasswordMode();
            passwordWayView.setVisibility(View.GONE);
        }

    }

    /**
     * Starts the validity window at the current time. For example, an expire time of "300" gives
     * 300000 ms, so retries within five minutes reuse this registration. A value that is not a
     * decimal number makes Long.parseLong throw NumberFormatException.
     */
    public void setRegisterFpData(RegisterFpData registerFpData){
        this.registerFpData = registerFpData;
        lastFpTime = System.currentTimeMillis() ;
        fpExpireMillis = Long.parseLong(registerFpData.getExpireTime())*1000;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pay_btn_close) {
            showGiveUpDialog();
        } else if (id == R.id.password_way) {
            // The link reads as a password option in fingerprint mode and as a fingerprint option
            // in password mode, so each click toggles between the two.
            if (fingerprintMode) {

                Map<String, String> map = new HashMap<>();
                if(null != prePayData){
                    map.put("orderid",prePayData.getTradeOrderNo());
                    map.put("paytype",selectedPayType.getPayType());
                    map.put("cardtype",selectedPayType.getCardType());
                    map.put("amount",prePayData.getTotalFee());
                } else{
                    map.put("orderid","");
                    map.put("paytype","");
                    map.put("cardtype","");
                    map.put("amount","");
                }
                DataReportUtils.traceReport("018|002|01|033", map, 2);
                showPasswordMode();
            } else {
                retryFingerprint();
            }
        } else if (id == R.id.pay_way_access && !ClickUtils.isFastDoubleClick()) {
            //防抖按钮
            Map<String, String> map = new HashMap<>();
            if(null != prePayData){
                map.put("orderid",prePayData.getTradeOrderNo());
                map.put("paytype",selectedPayType.getPayType());
                map.put("cardtype",selectedPayType.getCardType());
                map.put("amount",prePayData.getTotalFee());
            } else{
                map.put("orderid","");
                map.put("paytype","");
                map.put("cardtype","");
                map.put("amount","");
            }
            DataReportUtils.traceReport("018|001|01|033", map, 2);
            payPresenter.cancelFingerprint();
            openPayTypeSelector();
        }
    }

    /**
     * Called after the give-up dialog is cancelled and when a new pay type is applied with retry,
     * since both paths may have cancelled the sensor.
     */
    public void retryFingerprintIfActive() {
        if (fingerprintMode) {
            retryFingerprint();
        }
    }

    /**
     * Does nothing unless the order and the device support fingerprint. Inside the window it
     * restarts authentication with the kept registration. Past it, for example 400 s after a 300 s
     * registration (400000 > 300000), the presenter registers again.
     */
    private void retryFingerprint() {
        if (!prePayData.getIsSupportFingerPrintPayBoolean() || !payPresenter.isFingerprintEnabled()) {
            return;
        }
        if (System.currentTimeMillis() - lastFpTime > fpExpireMillis) {
            payPresenter.registerFingerprint();
        } else {
            showFingerprintMode();
        }
    }

    public void openPayTypeSelector() {
        // Opening the selector here consists only of dismissing the presenter's loading indicator.
        payPresenter.dismissLoading();
    }

    public String getCardId() {
        // Returns an empty string when no pay type is selected.
        return selectedPayType != null ? selectedPayType.getCardId() : "";
    }

    public void showPayWayLoading() {
        // Swaps the arrow for a progress bar on the pay-way row, and hidePayWayLoading reverses
        // it. Both do nothing before the views exist.
        if (payWayItem != null) {
            payWayItem.getProgressBar().setVisibility(View.VISIBLE);
            payWayItem.getArrow().setVisibility(View.GONE);
        }
    }

    public void hidePayWayLoading() {
        if (payWayItem != null) {
            payWayItem.getProgressBar().setVisibility(View.GONE);
            payWayItem.getArrow().setVisibility(View.VISIBLE);
        }
    }

    public void showFingerprintMode() {
        fingerprintMode = true;
        passboardLayout.setVisibility(View.GONE);
        // The keypad is made INVISIBLE rather than GONE, so it keeps its space in the layout while
        // the fingerprint panel shows.
        keyboardLayout.setVisibility(View.INVISIBLE);
        fingerButtonLayout.setVisibility(View.VISIBLE);

        // When isSupportUdfp is true, the fingerprint image is hidden but keeps its space.
        if (payPresenter.isSupportUdfp()) {
            fpImageView.setVisibility(View.INVISIBLE);
        } else {
            fpImageView.setVisibility(View.VISIBLE);
        }


        //动态修改指纹view高度
        int height = (int) getResources().getDimension(R.dimen.pay_layout_height_fingerprint);
        // The panel height and the tip margin are reset from fingerprint dimensions each time this
        // mode opens.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        fingerButtonLayout.setLayoutParams(layoutParams);
        //动态修改指纹文本上边距
        LinearLayout.LayoutParams tipsParams = (LinearLayout.LayoutParams) fpTipView.getLayoutParams();
        tipsParams.topMargin = (int) getResources().getDimension(R.dimen.pay_item_margin_fingerprint);
        fpTipView.setLayoutParams(tipsParams);

        titleView.setText(R.string.pay_title_fingerprint);
        passwordWayView.setText(R.string.pay_title_password);

        // Authentication starts only after the layout switch.
        prepareFingerprintAuth();
    }

    public void prepareFingerprintAuth() {

        // Without registration data nothing starts, and the fingerprint panel stays idle.
        if (registerFpData != null) {
            fpTipView.setVisibility(View.GONE);
            fpTipView.setText("");
            errTipLayout.setVisibility(View.GONE);
            payPresenter.fingerprintPay(registerFpData.getToken(),
                    registerFpData.getChallenge());
        }
    }

    public void setFpErrorTipVisible(boolean visible) {
        // Always switches to password mode first, so the error tip is shown or hidden over the
        // password panel.
        showPasswordMode();
        if (visible) {
            errTipLayout.setVisibility(View.VISIBLE);
        } else {
            errTipLayout.setVisibility(View.GONE);
        }
    }

    public void showPasswordMode() {
        fingerprintMode = false;
        // Slides the dialog up from 44% of its own height below its place to its final position.
        TranslateAnimation animShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.44f, Animation.RELATIVE_TO_SELF, 0.0f);
        titleView.setText(R.string.pay_use_password);
        fingerButtonLayout.setVisibility(View.GONE);
        passboardLayout.setVisibility(View.VISIBLE);
        logger.debug("password keyboard is showing:" + keyboardLayout.getVisibility());
        dialogLayout.startAnimation(animShow);

        // Attaching the keypad right away shows it without a touch on the field.
        keyboardView.attachTo(passwordEdit, 0, false, false);

        passwordWayView.setText(R.string.pay_title_use_fingerprint);

        // Cancelling here releases the sensor on every path into password mode, including the lock
        // and unknown-failure paths.
        payPresenter.cancelFingerprint();
    }

    public void submitPayment(String payToken) {
        // Sends the last stored password and fingerprint payload, with the nowTime of the latest
        // attempt and the given pay token.
        payPresenter.pay(nowTime,prePayData, selectedPayType, password, fingerprintData, payToken);
    }

    public void showGiveUpDialog(){
        DialogUtil dialogUtil = new DialogUtil();
        int[] str = {R.string.pay_tip_giveup_pay, R.string.pay_tip_giveup,R.string.pay_tip_cancel};
        // The sensor stays stopped while the confirmation is open; the second button restarts it
        // through retryFingerprintIfActive.
        payPresenter.cancelFingerprint();
        dialogUtil.showSoftDialog(getActivity(), str, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.dismiss();
                // Confirming turns the give-up into exception -1011, which is handed to the
                // presenter.
                CommonException ce = ExceptionManager.getInstance().createException
                        (-1011);
                if (payPresenter != null) {
                    payPresenter.showException(ce);
                }
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryFingerprintIfActive();
                dialogUtil.dismiss();
            }
        });
    }
    public void selectPayType(PayType payType) {
        applyPayType(payType, false);


    }

    /**
     * A null pay type keeps the current selection, but the retry flag still applies.
     */
    public void applyPayType(PayType payType, boolean retryFp) {
        if (payType != null) {
            selectedPayType = payType;
            setPayWayName(groupPayTypeName(payType));
        }
        if (retryFp) {
            retryFingerprintIfActive();
        }
    }

    public void setPayWayName(String name) {
        payWayItem.setName(name);
    }

    public static String groupPayTypeName(PayType payType) {
        String bankName = "";
        if (payType != null) {
            // Pay type "2" shows the bank name alone; other types let Utils.groupBankName combine
            // the bank name, card number and card type. A null pay type yields an empty string.
            if ("2".equals(payType.getPayType())) {
                bankName = payType.getBankName();
            } else {
                bankName = Utils.groupBankName(payType.getBankName(), payType.getCardNo(), payType.getCardType());
            }
        }
        return bankName;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        logger.info("pay dialogfragment Dismiss");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop cancelled any fingerprint session, so a fragment that comes back from the
        // background in fingerprint mode resumes in password mode.
        if (fingerprintMode && stopped) {
            showPasswordMode();
        }


        Map<String, String> map = new HashMap<>();
        if(null != selectedPayType){
            map.put("paytype",selectedPayType.getPayType());
            map.put("bankname",selectedPayType.getBankName());
            map.put("cardtype",selectedPayType.getCardType());
        }
        else{
            map.put("paytype","");
            map.put("bankname","");
            map.put("cardtype","");
        }
        // type is 1 for fingerprint and 0 for password at the moment of reporting.
        map.put("type",fingerprintMode ? "1":"0");
        //上报开始支付时间
        map.put("starttime", AppUtils.getInstance().currentTimeMillis());
        if(null != prePayData){
            map.put("amount", prePayData.getTotalFee());
            map.put("orderid", prePayData.getTradeOrderNo());
        } else{
            map.put("amount","");
            map.put("orderid","");
        }
        DataReportUtils.traceReport("018|000|02|033", map, 1);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onPause() {
        // Adds nothing beyond the base class; the sensor is released in onStop.
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag lets onResume detect a return from the background.
        stopped = true;
        if (payPresenter != null) {
            payPresenter.cancelFingerprint();
        }
    }

    @Override
    public void onDestroy() {
        // Only delegates to the base class.
        super.onDestroy();
    }

}
