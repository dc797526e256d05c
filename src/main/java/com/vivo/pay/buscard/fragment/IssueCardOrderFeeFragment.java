/*
 * Shows the fee summary for issuing a transit card and passes the user's order and payment steps
 * to the host activity. onCreate either hands control to the host when the eSE service is running,
 * or shows a waiting dialog and loads the user's address. The address result triggers a pay-init
 * request, and the returned TransFee fills in the fee, picture and maintenance views. On confirm,
 * the input is checked and the order goes to the host through OnFragmentInteractionListener. An
 * order-number response is turned into a pay request the same way. Amounts arrive in fen and are
 * divided by 100 to show yuan; transFee, rechargeFee, openCardFee and paymentAmount hold this
 * shared state between the observers and the click handlers.
 */
package com.vivo.pay.buscard.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.bean.DeviceScreenParams;
import com.vivo.pay.base.ble.manager.SendRequestManager;
import com.vivo.pay.base.buscard.helper.EseCoreUtils;
import com.vivo.pay.base.buscard.http.entities.TransFee;
import com.vivo.pay.base.buscard.http.entities.TsmOrderInfo;
import com.vivo.pay.base.buscard.viewmodel.BuscardEventHandlerViewModel;
import com.vivo.pay.base.buscard.viewmodel.QueryAddressViewModel;
import com.vivo.pay.base.common.dialog.HintNotConnectNetWorkDialogFragment;
import com.vivo.pay.base.common.dialog.PhoneNumberDialogFragment;
import com.vivo.pay.base.common.util.CommonNfcUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.NetworkUtils;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.http.entities.AddressInfo;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.buscard.R;
import com.vivo.pay.base.buscard.config.CardCode;
import com.vivo.pay.buscard.utils.DefaultBusCardPicUtils;
import com.vivo.pay.buscard.utils.Utils;
import com.vivo.pay.buscard.utils.WalletErrorCodeHandlerUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The host context must implement OnFragmentInteractionListener, which onAttach enforces. Every
 * forward* method sends its work to that listener and does nothing once onDetach has cleared it.
 */
public class IssueCardOrderFeeFragment extends BuscardBaseFragment{

    private static final String TAG = "IssueCardOrderFeeFragment";

    /**
     * Opening fee in yuan: transFee.openCardInfo.normalFee (fen) divided by 100, so 500 becomes
     * 5.0.
     */
    private float openCardFee = 0f;
    /**
     * Chosen top-up amount in fen. showTransFee sets it to the first server option, and
     * applyRechargeFee replaces it later.
     */
    private long rechargeFee = 0;
    /**
     * Top-up options in fen from the server, passed unchanged to the host when the recharge row is
     * tapped.
     */
    private long[] rechargeFees = null;
    /**
     * Total shown to the user in yuan, kept equal to openCardFee + rechargeFee / 100.
     */
    private float paymentAmount = 0f;
    private String cardCode;
    private String busCardName;
    private LinearLayout phoneNumberLayout;
    private EditText phoneNumberEdit;
    private TsmOrderInfo tsmOrderInfo;
    private PhoneNumberDialogFragment phoneNumberDialog;
    private String issueTipUrl;
    /**
     * Starts as "" so the agreement click can fall back to busCardName if no title was ever
     * formatted.
     */
    private String agreementTitle = "";
    private String openCardInfoTitle;
    /**
     * Only the value 1 shows the phone field and makes it required on confirm; any other value
     * hides the field and skips the check.
     */
    private int needPhone;
    /**
     * Filled only when an AddressInfo arrives; otherwise it stays null and is passed as null to
     * the issue order.
     */
    private String address;
    /**
     * Set only by a successful fee response. The recharge and confirm handlers do nothing but log
     * while it, or its hasPromotion flag, is null.
     */
    private TransFee transFee;
    /**
     * Agreement page URL, "" until showTransFee copies cardInfo.cardInstUrl.
     */
    private String cardInstUrlText = "";
    /**
     * Set on the first non-empty phone text, so the first-input branch runs at most once for each
     * fragment instance.
     */
    private boolean hasReportedInput = false;
    private ImageView cardImage;
    private RelativeLayout hintNoticeLayout;
    private RelativeLayout rechargeAmountLayout;
    private TextView openCardFeeText;
    private TextView discountsText;
    private TextView rechargeAmountText;
    private TextView paymentAmountText;
    private TextView paymentUnitText;
    private TextView agreementText;
    private TextView noticeText;
    private TextView openCardInfoView;
    private CheckBox agreementCheck;
    private Button confirmButton;
    private ImageView explainIcon;
    private TextView issueOrDepositText;
    private LinearLayout issueOrDepositLayout;

    private QueryAddressViewModel addressViewModel;
    /**
     * Stays null when onCreate takes the eSE-service branch, which is why submitIssueOrder checks
     * it first.
     */
    BuscardEventHandlerViewModel eventHandlerViewModel;
    private OnFragmentInteractionListener listener;
    private boolean skipTransportation;
    /**
     * Shows the pay waiting dialog and asks the view model for a TSM order number. The phone
     * number is read from the field at call time. handleTsmOrder dismisses the dialog when the
     * response arrives.
     */
    public void submitIssueOrder(String cardCode, String appCode, String cadNo, String address, long openCardFee, long rechargeFee, long totalFee, String promotionFlag, long discount){
        if (eventHandlerViewModel != null){
            showPayWaitingDialog();
            eventHandlerViewModel.requestOrderTsmNo("3",cardCode,appCode,cadNo,address,openCardFee,rechargeFee,totalFee,promotionFlag,discount,phoneNumberEdit.getText().toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launch arguments. Each trace report in this class adds card_id only when the
        // skip-transportation flag is set.
        if (getArguments() != null){
            cardCode = getArguments().getString("cardCode");
            busCardName = getArguments().getString("busCardName");
            needPhone = getArguments().getInt("isNeedPhone");
            issueTipUrl = getArguments().getString("issue_tip_url");
            skipTransportation = getArguments().getBoolean("key_transportation_card_skip");
            Map<String,String> hashMap = new HashMap<>();
            hashMap.put("card_name",busCardName);
            if (skipTransportation){
                hashMap.put("card_id",cardCode);
            }
            VivoDataReportUtil.traceReport("A89|3|1|7",hashMap,1);
        }
        // If the eSE core service is already running, the host handles it through
        // onEseServiceWorked and no view models are created. onAttach runs before onCreate, so
        // listener is already set here.
        if (EseCoreUtils.isServiceWorked(VivoNfcPayApplication.getInstance().getVivoPayApplication(), "com.vivo.pay.base.service.ese.EseCoreService")) {
            forwardEseServiceWorked();
        } else {
            // The waiting dialog shown here is dismissed by handleTransFee on success and on
            // failure alike.
            showCommonWaitingDialog();
            // Both view models must exist and be observed before loadAddress. The address observer
            // reads eventHandlerViewModel, and the fee result must have an observer when it is
            // posted.
            addressViewModel = ViewModelProviders.of(this).get(QueryAddressViewModel.class);
            eventHandlerViewModel = ViewModelProviders.of(this).get(BuscardEventHandlerViewModel.class);
            observeAddress(addressViewModel);
            observeEvents(eventHandlerViewModel);
            addressViewModel.loadAddress();
        }
        Logger.d(TAG,"onCreate :");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG,"onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_issue_card_order_fee, container, false);
        // setupViews runs before setupListeners, so its programmatic setChecked(true) fires no
        // checkbox listener and sends no trace report.
        bindViews(view);
        setupViews();
        setupListeners();

        // Runs after the layout is inflated, because it rescales the margins and heights of the
        // inflated children.
        adjustLayoutForScreen(view);

        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast when the host cannot receive the forwarded requests.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }

        Logger.d(TAG,"onAttach: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener so that later forward* calls become no-ops instead of reaching a
        // detached host.
        listener = null;
        Logger.d(TAG,"onDetach: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG,"onDestroyView: ");
    }

    private void bindViews(View rootView) {
        if (rootView == null) {
            return;
        }
        rechargeAmountLayout = rootView.findViewById(R.id.layout_recharge_amount);
        agreementCheck = (CheckBox) rootView.findViewById(R.id.cb_agreement);
        noticeText = rootView.findViewById(R.id.tv_notice);
        paymentAmountText = rootView.findViewById(R.id.tv_payment_amount);
        paymentUnitText = rootView.findViewById(R.id.tv_payment_unit);
        cardImage = rootView.findViewById(R.id.iv_card);
        openCardFeeText = rootView.findViewById(R.id.tv_open_card_fee);
        rechargeAmountText = (TextView) rootView.findViewById(R.id.tv_recharge_amount);
        confirmButton = rootView.findViewById(R.id.btn_confirm_payment);
        agreementText = rootView.findViewById(R.id.tv_agreement);
        phoneNumberEdit = rootView.findViewById(R.id.et_phone_number);
        explainIcon = rootView.findViewById(R.id.iv_explain);
        openCardInfoView = rootView.findViewById(R.id.tv_open_card_information);
        phoneNumberLayout = rootView.findViewById(R.id.ll_phone_number);
        hintNoticeLayout = rootView.findViewById(R.id.rl_hint_notice);
        discountsText = rootView.findViewById(R.id.tv_issue_card_discounts_content);
        issueOrDepositText = rootView.findViewById(R.id.tv_issue_or_deposit);
        issueOrDepositLayout = rootView.findViewById(R.id.ll_issue_or_deposit);

        // For the SHT and CQT card codes the issue/deposit row uses the deposit label; every other
        // code keeps the layout's default text.
        if (!TextUtils.isEmpty(cardCode) && (cardCode.equals(CardCode.SHT.toString()) || cardCode.equals(CardCode.CQT.toString()))){
            issueOrDepositText.setText(R.string.shanghai_deposit);
        }
    }

    private void setupViews() {
        // Starts disabled and is enabled at the end of this method, once the agreement box has
        // been checked.
        confirmButton.setEnabled(false);

        if (busCardName != null) {
            agreementTitle = String.format(Utils.getString(getActivity(), R.string.issue_card_user_agreement), busCardName);
            agreementText.setText(agreementTitle);

            if (TextUtils.isEmpty(issueTipUrl)){
                openCardInfoView.setText("");
            }else {
                openCardInfoTitle = String.format(Utils.getString(getActivity(), R.string.open_card_information), busCardName);
                openCardInfoView.setText(openCardInfoTitle);
            }
        }

        // Any needPhone value other than 1 hides the whole phone row.
        if (needPhone != 1){
            phoneNumberLayout.setVisibility(View.GONE);
        }

        // The watcher is added before the auto-fill below, so a filled local number also counts as
        // the first input and sets hasReportedInput.
        phoneNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0){
                    // Builds the card parameters only on the first non-empty text, guarded by
                    // hasReportedInput.
                    if (!hasReportedInput){
                        Map<String,String> hashMap = new HashMap<>();
                        hashMap.put("card_name",busCardName);
                        if (skipTransportation){
                            hashMap.put("card_id",cardCode);
                        }
                        hasReportedInput = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //自动填入本地号码
        String localPhoneNumber = Utils.getPhoneNum(getActivity());
        if (!TextUtils.isEmpty(localPhoneNumber)){
            phoneNumberEdit.setText(localPhoneNumber);
            // Puts the cursor after the last digit of the filled number.
            phoneNumberEdit.setSelection(localPhoneNumber.length());
        }

        // The agreement starts accepted, so confirm is usable right away; unchecking it later
        // disables confirm through the listener.
        agreementCheck.setChecked(true);
        confirmButton.setEnabled(true);
    }

    //按钮和点击事件
    private void setupListeners() {
        rechargeAmountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Waits until fee data with a promotion flag has loaded, then hands the option
                // list and the current choice to the host.
                if (transFee != null && transFee.hasPromotion != null){
                    forwardRechargeFee(rechargeFees, rechargeFee);
                    Map<String,String> hashMap = new HashMap<>();
                    hashMap.put("card_name",busCardName);
                    if (skipTransportation){
                        hashMap.put("card_id",cardCode);
                    }
                    VivoDataReportUtil.traceReport("A89|3|4|10",hashMap,2);
                }else {
                    Logger.e(TAG,"onChanged TransFee promotion_flag is null! ");
                }
            }
        });

        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The confirm button simply follows the checkbox state, and every toggle sends a
                // trace report with status 1 or 0.
                if (isChecked) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
                Map<String,String> hashMap = new HashMap<>();
                hashMap.put("card_name",busCardName);
                hashMap.put("status",isChecked ? "1":"0");
                if (skipTransportation){
                    hashMap.put("card_id",cardCode);
                }
                VivoDataReportUtil.traceReport("A89|3|5|10",hashMap,1);
            }
        });

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps, so the web page is not opened twice.
                if (Utils.isFastClick()) {
                    return;
                }
                // Uses the formatted agreement title, or the card name when the title is still "".
                String title = !TextUtils.isEmpty(agreementTitle) ? agreementTitle : busCardName;
                Utils.openWebActivity(getActivity(), title, cardInstUrlText);
                Map<String,String> hashMap = new HashMap<>();
                hashMap.put("card_name",busCardName);
                if (skipTransportation){
                    hashMap.put("card_id",cardCode);
                }
                VivoDataReportUtil.traceReport("A89|3|6|10",hashMap,2);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run cheapest first. Each failing check shows its own dialog or toast
                // and returns before any order is forwarded.
                if (Utils.isFastClick()) {
                    return;
                }
                if (Utils.checkAndShowWatchDisconnectDialog()) {
                    return;
                }
                // 先检查手环冲突问题，再判断是否发起请求
                if (SendRequestManager.getInstance().checkChannelConflict()) {
                    return;
                }
                if (needPhone == 1){
                    // Required phone input must be non-empty. It is validated with spaces removed,
                    // so "138 0000 0000" is checked as "13800000000".
                    String phoneNumber = String.valueOf(phoneNumberEdit.getText());
                    if(TextUtils.isEmpty(phoneNumber)){
                        Toast.makeText(getActivity(), R.string.please_input_phone_number, Toast.LENGTH_LONG).show();
                        return ;
                    }else{
                        if(!CommonNfcUtils.isValidPhoneNumber(phoneNumber.replaceAll(" ",""))){
                            Toast.makeText(getActivity(), R.string.phone_number_invalid, Toast.LENGTH_LONG).show();
                            return ;
                        }
                    }
                }
                // Without a network, shows a dialog offering network settings and does not forward
                // the order.
                if(!NetworkUtils.isConnected()) {
                    new HintNotConnectNetWorkDialogFragment()
                            .setActivity(getActivity())
                            .setTitleText(Utils.getString(getActivity(), R.string.unconnected_network))
                            .setContentText(Utils.getString(getActivity(), R.string.hint_need_connect_network))
                            .setNegativeButtonText(Utils.getString(getActivity(), R.string.cancel))
                            .setPositiveButtonText(Utils.getString(getActivity(), R.string.set_up_network))
                            .buildDialog().show();
                    return ;
                }

                // The order can only be built after a successful fee load, since the card codes
                // and fees all come from transFee.
                if (transFee != null && transFee.hasPromotion != null){
                    String promotionFlag = transFee.hasPromotion;
                    if (promotionFlag.equals("0")){
                    }else if (promotionFlag.equals("1")){
                    }
                    // All fees are in fen. With normalFee 500 and rechargeFee 3000, totalFee is
                    // 3500, and the text of the phone field is passed even when it is hidden.
                    forwardIssueOrder("3", transFee.cardInfo.cardCode, transFee.cardInfo.appCode, transFee.cardInfo.cardNo,transFee.openCardInfo.normalFee,rechargeFee,rechargeFee + transFee.openCardInfo.normalFee, address, transFee.hasPromotion, skipTransportation,phoneNumberEdit.getText().toString());
                }else {
                    Logger.e(TAG,"onChanged TransFee promotion_flag is null! ");
                }
            }
        });

        explainIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new explanation dialog on each tap and keeps it in phoneNumberDialog.
                phoneNumberDialog = new PhoneNumberDialogFragment()
                        .setActivity(getActivity())
                        .setTitleText(Utils.getString(getActivity(), R.string.bus_card_phone_number))
                        .setContentText(Utils.getString(getActivity(), R.string.stipulation_explain))
                        .setPositiveButtonText(Utils.getString(getActivity(), R.string.phone_number_roger))
                        .buildDialog();
                phoneNumberDialog.show();
            }
        });

        openCardInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) {
                    return;
                }
                // Opens issueTipUrl using openCardInfoTitle; both were prepared in setupViews from
                // the launch arguments.
                Utils.openWebActivity(getContext(), openCardInfoTitle, issueTipUrl);
                Map<String,String> hashMap = new HashMap<>();
                hashMap.put("card_name",busCardName);
                if (skipTransportation){
                    hashMap.put("card_id",cardCode);
                }
                VivoDataReportUtil.traceReport("A89|3|2|10",hashMap,2);
            }
        });

    }

    private void showTransFee(TransFee transFee) {
        // A null response body or a missing promotion flag leaves every fee view unchanged.
        if (transFee == null){
            Logger.e(TAG,"onChanged TransFee is null! ");
            return ;
        }
        if (transFee.hasPromotion == null){
            Logger.e(TAG,"onChanged TransFee promotion_flag is null! ");
            return ;
        }
        // Example: normalFee 500 and options {3000, 5000} give openCardFee 5.0, rechargeFee 3000
        // and paymentAmount 5.0 + 30.0 = 35.0.
        openCardFee = transFee.openCardInfo.normalFee / 100f;
        rechargeFees = transFee.rechargeInfo.normalFee;
        // With no top-up options, rechargeFee and paymentAmount keep their earlier values, which
        // are 0 on the first load.
        if (rechargeFees != null && rechargeFees.length >= 1) {

            rechargeFee  =rechargeFees[0];
            paymentAmount = openCardFee + (float)rechargeFee / 100f;
        }

        if (rechargeFees != null && rechargeFees.length >= 1) {
            // Shows the first option in yuan followed by the currency string, for example 3000
            // becomes the formatted 30.0.
            rechargeAmountText.setText(Utils.formatDouble((float) rechargeFees[0] / 100f) + getActivity().getString(R.string.rmb));
        }

        // The promotion row appears only when the flag is "1" and promotion text is present.
        if (transFee.hasPromotion.equals("1") && !TextUtils.isEmpty(transFee.openCardInfo.promotion)){

            discountsText.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearParams=(LinearLayout.LayoutParams) issueOrDepositLayout.getLayoutParams();
            // 56*7/2 is integer arithmetic giving 196, set directly as the row height in pixels so
            // the extra discount line fits.
            linearParams.height=56*7/2;

            issueOrDepositLayout.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

            discountsText.setText(transFee.openCardInfo.promotion);
            discountsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing unless a promotion URL exists; when one does, the page opens
                    // with an empty title.
                    if (!TextUtils.isEmpty(transFee.openCardInfo.promotionUrl)){
                        Utils.openWebActivity(IssueCardOrderFeeFragment.this.getActivity(), "", transFee.openCardInfo.promotionUrl);
                        Map<String,String> hashMap = new HashMap<>();
                        hashMap.put("card_name",busCardName);
                        if (skipTransportation){
                            hashMap.put("card_id",cardCode);
                        }
                        VivoDataReportUtil.traceReport("A89|3|3|10",hashMap,2);
                    }
                }
            });
        }
        // Stored for the agreement link, which otherwise opens with the initial "".
        cardInstUrlText = transFee.cardInfo.cardInstUrl;
        openCardFeeText.setText(Utils.formatDouble(openCardFee) + getActivity().getString(R.string.rmb));
        paymentAmountText.setText(Utils.formatDouble(paymentAmount));
        paymentUnitText.setText(getActivity().getString(R.string.rmb));
    }

    private void showCardPicture(TransFee transFee){
        // Skips loading without a card, a host activity or a card name, because the placeholder
        // image is chosen by busCardName.
        if (transFee == null || transFee.cardInfo == null || getActivity() == null || busCardName == null){
            return ;
        }

        // An empty cardPicUrl also leaves the default image in place.
        if (TextUtils.isEmpty(transFee.cardInfo.cardPicUrl)){
            return ;
        }
        // Glide shows the card-specific default picture while loading and falls back to the
        // generic card drawable if the load fails.
        Glide.with(getActivity())
                .load(transFee.cardInfo.cardPicUrl)
                .placeholder(DefaultBusCardPicUtils.getDefaultShadowPic(getActivity(), busCardName))
                .error(R.drawable.ic_nfccard_bg)
                .into(cardImage);
    }

    private void showMaintenanceNotice(TransFee transFee){
        // Only a response marked as under maintenance changes the page.
        if (transFee == null || transFee.isMaintenance == false){
            return ;
        }

        if (hintNoticeLayout != null){
            hintNoticeLayout.setVisibility(View.VISIBLE);
        }

        // setSelected(true) is set only when there is text, so the notice view can use its
        // selected state.
        if (noticeText != null && !TextUtils.isEmpty(transFee.maintenanceDesc)){
            noticeText.setText(transFee.maintenanceDesc);
            noticeText.setSelected(true);
        }
        // Disabling both the checkbox and the button keeps confirm off, since the user can no
        // longer toggle the agreement back on.
        if (agreementCheck != null){
            agreementCheck.setEnabled(false);
        }
        if (confirmButton != null){
            confirmButton.setEnabled(false);
        }
    }

    /**
     * 给充值金额赋值，并刷新界面
     * @param rechargeFee 充值金额（分）
     */
    public void applyRechargeFee(long rechargeFee){
        // The argument is in fen. Example: 5000 with openCardFee 5.0 gives a shown top-up of 50
        // and a total of 55.
        this.rechargeFee = rechargeFee;

        rechargeAmountText.setText(Utils.formatDouble((float) rechargeFee / 100f) + getActivity().getString(R.string.rmb));
        // Recomputed from the stored openCardFee, so it assumes showTransFee has already run.
        paymentAmount = openCardFee + (float)rechargeFee / 100f;
        paymentAmountText.setText(Utils.formatDouble(paymentAmount));
        // The unit is set as a literal here, not from R.string.rmb as in showTransFee.
        paymentUnitText.setText("元");
    }

    //获取用户所在地址后请求费用信息
    private void observeAddress(QueryAddressViewModel addressViewModel) {
        addressViewModel.getAddressInfo().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object addressInfo) {
                handleAddressInfo((AddressInfo) addressInfo);
            }
            public void handleAddressInfo(@Nullable AddressInfo addressInfo) {
                // The card-code-only argument carries cardCode only in skip-transportation mode
                // and is "" otherwise.
                String cardCodeOnly = "";
                if (skipTransportation) {
                    cardCodeOnly = cardCode;
                }
                if (addressInfo == null) {
                    // Without a location, pay-init is still requested with an empty longitude,
                    // latitude and address.
                    eventHandlerViewModel.requestPayInit("3","","","",cardCode,cardCodeOnly);
                } else {
                    // Joins the admin area, locality and sub-locality with no separator; the
                    // result is sent with pay-init and reused later in the issue order.
                    address = addressInfo.getAdminArea() + addressInfo.getLocality() + addressInfo.getSubLocality();
                    eventHandlerViewModel.requestPayInit("3",addressInfo.getLongitude(),addressInfo.getLatitude(),address,cardCode,cardCodeOnly);
                }
            }
        });
    }

    private void observeEvents(BuscardEventHandlerViewModel eventHandlerViewModel) {
        eventHandlerViewModel.getTransFee().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object apiResp) {
                handleTransFee((ReturnMsg<TransFee>) apiResp);
            }
            public void handleTransFee(@Nullable ReturnMsg<TransFee> apiResp) {
                // Dismissed before the result is checked, so the dialog shown in onCreate closes
                // on every outcome.
                dismissCommonWaitingDialog();
                // Success means a non-null response whose code is exactly "0"; a null code counts
                // as failure.
                boolean success = apiResp != null && apiResp.code != null && apiResp.code.equals("0");
                if (success) {
                    transFee = apiResp.data;
                    showTransFee(transFee);
                    showCardPicture(transFee);
                    showMaintenanceNotice(transFee);
                } else {
                    if (apiResp != null){
                        String code = apiResp.code;
                        String errMsg = apiResp.msg;
                        // An empty server message falls back to a generic error toast. Otherwise
                        // the message is shown only when handlerUnLogin returns false.
                        if (TextUtils.isEmpty(errMsg)){
                            ToastUtils.showShortToastSafe(Utils.getString(getActivity(),R.string.error_access_server));
                        }else {
                            if (!WalletErrorCodeHandlerUtils.handlerUnLogin(code,errMsg)) {
                                ToastUtils.showShortToastSafe(errMsg);
                            }
                        }
                    }else {
                        ToastUtils.showShortToastSafe(Utils.getString(getActivity(),R.string.error_access_server));
                    }
                }
            }
        });

        eventHandlerViewModel.getTsmOrderInfo().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object apiResp) {
                handleTsmOrder((ReturnMsg<TsmOrderInfo>) apiResp);
            }
            public void handleTsmOrder(@Nullable ReturnMsg<TsmOrderInfo> apiResp) {
                boolean success = apiResp != null && apiResp.code != null && apiResp.code.equals("0");
                if (success) {
                    tsmOrderInfo = apiResp.data;
                    // The whole response wrapper, not just its data, is serialized to JSON for the
                    // host.
                    Gson gson = new Gson();
                    String tsmOrderInfoStr = gson.toJson(apiResp);
                    String startPlayStr = "";
                    // The aid is "" when no fee data or card info has loaded yet.
                    if (transFee != null && transFee.cardInfo != null) {
                        startPlayStr = transFee.cardInfo.aid;
                        Logger.d(TAG, "onChanged: startPay = " + startPlayStr);
                    }

                    // Hands the order number, the JSON and the aid to the host to start payment.
                    forwardPayRequest(tsmOrderInfo.outTradeOrderNo, tsmOrderInfoStr, startPlayStr);
                } else {
                    if (apiResp != null){
                        String code = apiResp.code;
                        String errMsg = apiResp.msg;
                        if (TextUtils.isEmpty(errMsg)){
                            ToastUtils.showShortToastSafe(Utils.getString(getActivity(),R.string.error_access_server));
                        }else {
                            if (!WalletErrorCodeHandlerUtils.handlerUnLogin(code,errMsg)) {
                                ToastUtils.showShortToastSafe(errMsg);
                            }
                        }
                    }else {
                        ToastUtils.showShortToastSafe(Utils.getString(getActivity(),R.string.error_access_server));
                    }
                }
                // Runs after both the success and the failure branch, closing the dialog opened in
                // submitIssueOrder.
                dismissPayWaitingDialog();
            }
        });
    }

    /**
     * Callbacks the host activity must supply, so that ordering, top-up choice, payment and the
     * eSE case are handled outside this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onIssueOrderRequested(String bizType, String cardCode, String appCode, String cadNo, long openCardFee, long rechargeFee, long totalFee, String address, String promotionFlag, boolean skipTransportation, String phoneNumber);
        void onRechargeFeeChanged(long[] rechargeFees, long rechargeFee);
        void onPayRequested(String orderNo, String orderInfo, String aid);
        void onEseServiceWorked();
    }

    /**
     * Passes through to the host; it is silently dropped after onDetach.
     */
    public void forwardIssueOrder(String bizType, String cardCode, String appCode, String cadNo, long openCardFee, long rechargeFee, long totalFee, String address, String promotionFlag, boolean skipTransportation, String phoneNumber){
        if (listener != null){
            listener.onIssueOrderRequested(bizType, cardCode, appCode, cadNo, openCardFee, rechargeFee, totalFee, address, promotionFlag, skipTransportation, phoneNumber);
        }
    }

    /**
     * Gives the host the full option list and the current choice in fen.
     */
    public void forwardRechargeFee(long[] rechargeFees, long rechargeFee){
        if (listener != null){
            listener.onRechargeFeeChanged(rechargeFees, rechargeFee);
        }
    }

    /**
     * Forwards the order data produced by handleTsmOrder.
     */
    public void forwardPayRequest(String orderNo, String orderInfo, String aid){
        if (listener != null){
            listener.onPayRequested(orderNo, orderInfo, aid);
        }
    }

    //eSE服务仍在工作时交给宿主处理
    public void forwardEseServiceWorked(){
        // Called from onCreate when the eSE service is already running.
        if (listener != null){
            listener.onEseServiceWorked();
        }
    }

    //小屏设备按比例缩放界面布局
    private void adjustLayoutForScreen(View contentView) {

        // Screens taller than 640 keep the layout as inflated; only shorter screens are scaled.
        if (DeviceScreenParams.getInstance().screenHeight > 640) {
            return;
        }

        LinearLayout issueCardOrderLayout = contentView.findViewById(R.id.issue_card_order);

        if (issueCardOrderLayout == null) {
            return;
        }

        // Example: a screenHeight of 480 gives a ratio of 0.75, so a 20-pixel top margin becomes
        // 15.
        double layoutRatio = (double) DeviceScreenParams.getInstance().screenHeight / 640f;

        // Starts at child index 2, so the first two children of the order layout are never scaled.
        for (int i = 2; i < issueCardOrderLayout.getChildCount(); i++) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) issueCardOrderLayout.getChildAt(i).getLayoutParams();

            // Only positive values are scaled. MATCH_PARENT and WRAP_CONTENT are negative
            // constants and zero margins stay zero, so those children keep their sizing.
            if (layoutParams.topMargin > 0) {
                layoutParams.topMargin = (int) (layoutParams.topMargin * layoutRatio);
            }
            if (layoutParams.height > 0) {
                // The cast truncates, so 45 at a ratio of 0.75 (33.75) becomes 33.
                layoutParams.height = (int) (layoutParams.height * layoutRatio);
            }

            // The changed params are set again on the child so that the new values are applied to
            // it.
            issueCardOrderLayout.getChildAt(i).setLayoutParams(layoutParams);
        }

    }
}
