/*
 * Shows a bus card's balance and a grid of top-up amounts, and hands the user's choice and the
 * resulting order to the hosting activity. In onCreate it either reports the eSE service as
 * unavailable or starts three view models: an address query, a bus card info query by aid and an
 * event handler. The address result triggers a pay-init request whose TransFee result fills the
 * fee grid, while the card info result sets balance, balance limit, name and picture. A tapped
 * amount is checked and passed to the host through onPaymentRequest, and submitRecharge starts an
 * order request whose result is passed on through onCardRequest.
 */
package com.vivo.pay.buscard.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.buscard.helper.EseCoreUtils;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.entities.TransFee;
import com.vivo.pay.base.buscard.http.entities.TsmOrderInfo;
import com.vivo.pay.base.buscard.viewmodel.BuscardEventHandlerViewModel;
import com.vivo.pay.base.buscard.viewmodel.QueryAddressViewModel;
import com.vivo.pay.base.buscard.viewmodel.QueryBusCardInfoViewModel;
import com.vivo.pay.base.common.dialog.HintNotConnectNetWorkDialogFragment;
import com.vivo.pay.base.common.dialog.SetCommonSingleOptionsDialogFragment;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.NetworkUtils;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.http.entities.AddressInfo;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.adapter.SeleteTopupFeeAdapter;
import com.vivo.pay.buscard.utils.DefaultBusCardPicUtils;
import com.vivo.pay.buscard.utils.Utils;
import com.vivo.pay.buscard.utils.WalletErrorCodeHandlerUtils;
import com.vivo.pay.buscard.view.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the fee adapter's click listener, so onFeeSelected is the entry point for every amount
 * the user taps.
 */
public class SelectTopupFeeFragment extends BuscardBaseFragment implements SeleteTopupFeeAdapter.OnItemClickListener {
    private OnFragmentInteractionListener interactionListener;
    private RecyclerView recyclerView;
    private SeleteTopupFeeAdapter feeAdapter;
    private ImageView busBgView;
    private TextView cardTitleView;
    private TextView balanceView;
    private RelativeLayout maintenanceLayout;
    private TextView noticeView;
    private String cardName;
    private TsmOrderInfo tsmOrderInfo;
    /**
     * Replaced in onCreate by the "cardCode" argument and later sent with the pay-init request
     * made after the address result.
     */
    private String cardCode = "";
    private String cardNo = "";
    private long rechargeAmount;
    /**
     * Amounts are kept in hundredths of the display unit: the card info observer divides balance
     * by 100 before showing it.
     */
    private long balance;
    /**
     * Zero or negative means no cap in onFeeSelected.
     */
    private long balanceLimit;
    private String cardPicUrl;
    private QueryBusCardInfoViewModel busCardInfoViewModel;
    /**
     * Stays null until a successful pay-init result arrives, and taps are ignored until then.
     */
    private TransFee transFee;
    private QueryAddressViewModel addressViewModel;
    /**
     * Empty until an address result arrives; passed to the host as the bus address in
     * forwardPayment.
     */
    private String address = "";
    /**
     * Left null when onCreate takes the eSE-unavailable branch, which is why submitRecharge checks
     * it.
     */
    private BuscardEventHandlerViewModel eventHandlerViewModel;
    private String aid;
    private String busCardName;
    private String appCode = "";

    public SelectTopupFeeFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SelectTopupFeeFragment.
     */
    public static SelectTopupFeeFragment newInstance(String appCode, String busCardName) {
        // Only appCode and busCardName are stored here, while onCreate also reads aid, cardCode
        // and cardNo from the same arguments.
        SelectTopupFeeFragment fragment = new SelectTopupFeeFragment();
        Bundle args = new Bundle();
        args.putString("appCode", appCode);
        args.putString("busCardName", busCardName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 申请交易申请
     */
    public void submitRecharge(String cardCode
            , String appCode
            , String cardSerial
            , String aid
            , long rechargeAmount
            , long balance
            , long originFee
            , String busAddress
            , long payFee) {
        // When the view models were never created, nothing is requested and no dialog is shown.
        if (this.eventHandlerViewModel != null) {
            // The TsmOrderInfo observer closes this dialog on every outcome, success or error.
            showPayWaitingDialog();
            // The result comes back through getTsmOrderInfo, which observeEvents forwards to
            // forwardCardRequest on success.
            eventHandlerViewModel.requestOrderTsmNo("2"
                    , cardCode
                    , appCode
                    , cardSerial
                    , aid
                    , rechargeAmount
                    , balance
                    , originFee
                    , busAddress
                    , payFee
                    , "");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            aid = getArguments().getString("aid");
            busCardName = getArguments().getString("busCardName");
            cardCode = getArguments().getString("cardCode");
            cardNo = getArguments().getString("cardNo");
            appCode = getArguments().getString("appCode");
            Logger.d("SelectTopupFeeFragment", "appcode::" + appCode + "mCardcode::" + cardCode + "cardName: " +busCardName + ", mCardNo:" + cardNo );
        }

        // When the check reports that service as running, only the host is notified and none of
        // the view models or queries below are started.
        if (EseCoreUtils.isServiceWorked(VivoNfcPayApplication.getInstance().getVivoPayApplication(), "com.vivo.pay.base.service.ese.EseCoreService")) {
            // onAttach runs before onCreate, so interactionListener is already set here.
            notifyEseUnavailable();
        } else {
            // Closed by the TransFee observer once the pay-init result arrives, whether it
            // succeeded or not.
            showCommonWaitingDialog();
            addressViewModel = ViewModelProviders.of(this).get(QueryAddressViewModel.class);
            // Observers are registered before each load so the result is not missed.
            observeAddress(addressViewModel);
            // The address observer uses eventHandlerViewModel, assigned only below; LiveData
            // delivers values to this fragment only once it is started, after onCreate has
            // finished.
            addressViewModel.loadAddress();

            eventHandlerViewModel = ViewModelProviders.of(this).get(BuscardEventHandlerViewModel.class);
            observeEvents(eventHandlerViewModel);

            busCardInfoViewModel = ViewModelProviders.of(this).get(QueryBusCardInfoViewModel.class);
            observeCardInfo(busCardInfoViewModel);
            busCardInfoViewModel.queryBusCardInfo(aid);
            Logger.d("SelectTopupFeeFragment", "onCreate");
            Map<String, String> map = new HashMap<>();
            map.put("card_id", cardNo);
            map.put("card_name", busCardName);
            VivoDataReportUtil.traceReport("A89|10|1|7", map, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_select_topup_fee, container, false);
        // bindViews must run first because initViews uses recyclerView and balanceView.
        bindViews(view);
        initViews();
        Logger.d("SelectTopupFeeFragment", "onCreateView");
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other host makes attachment fail with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            interactionListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks arriving after detach are dropped by the null checks in the forward
        // methods.
        interactionListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("SelectTopupFeeFragment", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("SelectTopupFeeFragment", "onDestroy");
    }

    @Override
    public void onFeeSelected(long totalFee) {
        // Repeated taps in quick succession are ignored entirely.
        if (Utils.isFastClick()) {
            return;
        }
        // Offline taps only open the network dialog and change no state.
        if (!NetworkUtils.isConnected()) {
            new HintNotConnectNetWorkDialogFragment()
                    .setActivity(getActivity())
                    .setTitleText(Utils.getString(getActivity(), R.string.unconnected_network))
                    .setContentText(Utils.getString(getActivity(), R.string.hint_need_connect_network))
                    .setNegativeButtonText(Utils.getString(getActivity(), R.string.cancel))
                    .setPositiveButtonText(Utils.getString(getActivity(), R.string.set_up_network))
                    .buildDialog()
                    .show();
            return;
        }
        // Stored before validation, so a rejected amount still stays in this field.
        rechargeAmount = totalFee;

        // Amounts are in hundredths, so 1000 passes while 1005 is rejected with a toast.
        if (rechargeAmount % 10 != 0) {
            Logger.d("SelectTopupFeeFragment", "不是10的整数倍");
            ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.err_bjt_topup_fee_err));
            return;
        }

        Logger.d("SelectTopupFeeFragment", "onItemClick mRechargeAmount: " + totalFee);
        Logger.d("SelectTopupFeeFragment", "onItemClick mBalance: " + balance);
        Logger.d("SelectTopupFeeFragment", "onItemClick mBalanceLimit: " + balanceLimit);
        // With balance 15000 and limit 20000, a fee of 5000 reaches exactly 20000 and passes,
        // while 5010 goes to the limit dialog; a limit of 0 lets any fee pass.
        if (balanceLimit <= 0 || balance + totalFee <= balanceLimit) {
            // Without a pay-init result or its cardInfo, the tap does nothing.
            if (null != transFee) {
                if (null != transFee.cardInfo) {
                    // Card codes come from the pay-init result, not the fragment arguments; 0 is
                    // sent as rechargeAmount and the tapped fee as both origin and pay fee.
                    forwardPayment("2"
                            , cardName
                            , transFee.cardInfo.cardCode
                            , transFee.cardInfo.appCode
                            , transFee.cardInfo.cardNo
                            , cardPicUrl
                            , 0
                            , totalFee, totalFee, address, transFee.hasPromotion);
                }
            }
        } else {
            // Integer division drops the fraction: a limit of 20050 is shown as 200.
            String errorHint = String.format(Utils.getString(getActivity(), R.string.hint_balance_limit), balanceLimit / 100);
            new SetCommonSingleOptionsDialogFragment()
                    .setActivity(getActivity())
                    .setTitleText(errorHint)
                    .setConfirmButtonText(Utils.getString(getActivity(), R.string.i_know))
                    .build().show();
        }
        // Reported after both the in-limit and over-limit paths, but not after the early returns
        // above.
        VivoDataReportUtil.traceReport("A89|11|1|10", null, 1);
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rv_topup_fee);
        busBgView = view.findViewById(R.id.bus_bg);
        cardTitleView = view.findViewById(R.id.card_title);
        balanceView = view.findViewById(R.id.card_balance);
        maintenanceLayout = view.findViewById(R.id.rl_hint_notice);
        noticeView = view.findViewById(R.id.tv_notice);
    }

    private void initViews() {
        // Three columns, matching the span count given to the spacing decoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 15, false));
        Typeface liquidCrystalBold = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        balanceView.setTypeface(liquidCrystalBold);
    }

    /**
     * Only ever makes the notice visible; nothing here hides it again when maintenance ends.
     */
    private void showMaintenance(TransFee transFee) {
        if (null == transFee) {
            return;
        }
        if (transFee.isMaintenance) {
            if (maintenanceLayout != null) {
                maintenanceLayout.setVisibility(View.VISIBLE);
            }
            if (noticeView != null && !TextUtils.isEmpty(transFee.maintenanceDesc)) {
                noticeView.setText(transFee.maintenanceDesc);
                noticeView.setSelected(true);
            }
        }
    }


    /**
     * 结结果监听
     */
    private void observeEvents(BuscardEventHandlerViewModel model) {
        model.getTransFee().observe(this, new Observer<ReturnMsg<TransFee>>() {
            @Override
            public void onChanged(@Nullable ReturnMsg<TransFee> transFeeReturnMsg) {
                dismissCommonWaitingDialog();
                // Only the code "0" counts as success; a null message or null code is treated as
                // failure.
                boolean isSuccess = transFeeReturnMsg != null && transFeeReturnMsg.code != null && transFeeReturnMsg.code.equals("0");

                if (isSuccess) {
                    transFee = transFeeReturnMsg.data;
                    if (transFee != null) {
                        // Empty arrays are used when rechargeInfo is missing, so the adapter never
                        // gets null fee lists.
                        long[] normalFee = new long[0];
                        long[] promotionFee = new long[0];
                        if (transFee.rechargeInfo != null) {
                            normalFee = transFee.rechargeInfo.normalFee;
                            promotionFee = transFee.rechargeInfo.promotionFee;
                        }
                        // A new adapter is built for each successful result, replacing the
                        // previous grid, and the maintenance flag is also passed to it.
                        feeAdapter = new SeleteTopupFeeAdapter(getActivity(), normalFee, promotionFee,transFee.isMaintenance);
                        feeAdapter.setListener(SelectTopupFeeFragment.this);
                        // recyclerView is already bound, since LiveData delivers only after the
                        // view has been created and the fragment started.
                        recyclerView.setAdapter(feeAdapter);
                        showMaintenance(transFee);
                    }
                } else {
                    if (transFeeReturnMsg != null) {
                        String errorCode = transFeeReturnMsg.code;
                        String errorMsg = transFeeReturnMsg.msg;
                        // A failure without a message falls back to the generic server error
                        // toast.
                        if (TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                            return;
                        }
                        // The toast is shown only when handlerUnLogin reports that it did not
                        // handle the error itself.
                        if (!WalletErrorCodeHandlerUtils.handlerUnLogin(errorCode, errorMsg)) {
                            ToastUtils.showShortToastSafe(errorMsg);
                        }
                    } else {
                        ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                    }
                }
            }
        });

        model.getTsmOrderInfo().observe(this, new Observer<ReturnMsg<TsmOrderInfo>>() {
            @Override
            public void onChanged(@Nullable ReturnMsg<TsmOrderInfo> tsmOrderInfoReturnMsg) {
                boolean isSuccess = tsmOrderInfoReturnMsg != null && tsmOrderInfoReturnMsg.code != null && tsmOrderInfoReturnMsg.code.equals("0");

                if (isSuccess) {
                    tsmOrderInfo = tsmOrderInfoReturnMsg.data;
                    // The whole response, code and message included, is serialized and passed to
                    // the host, not just its data.
                    String payJson = (new Gson()).toJson(tsmOrderInfoReturnMsg);
                    // The balance passed here is the one from the latest card info result.
                    forwardCardRequest(tsmOrderInfo.outTradeOrderNo, payJson, balance, aid);
                    Logger.d("SelectTopupFeeFragment", "payJson:" + payJson);
                } else {
                    if (tsmOrderInfoReturnMsg != null) {
                        String errorCode = tsmOrderInfoReturnMsg.code;
                        String errorMsg = tsmOrderInfoReturnMsg.msg;
                        if (TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                        } else if (!WalletErrorCodeHandlerUtils.handlerUnLogin(errorCode, errorMsg)) {
                            ToastUtils.showShortToastSafe(errorMsg);
                        }
                    } else {
                        ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                    }
                }
                // Runs after every branch, closing the dialog opened in submitRecharge.
                dismissPayWaitingDialog();
            }
        });
    }

    /**
     * 进入支付
     */
    public void forwardPayment(
            String busCode
            , String cardName
            , String cardCode
            , String appCode
            , String cardSerial
            , String cardPicUrl
            , long rechargeAmount
            , long originFee
            , long payFee
            , String busAddress
            , String hasPromotion) {
        // Calls made while detached are silently dropped.
        if (interactionListener != null) {
            interactionListener.onPaymentRequest(busCode
                    , cardName
                    , cardCode
                    , appCode
                    , cardSerial
                    , cardPicUrl
                    , rechargeAmount
                    , originFee
                    , payFee
                    , busAddress
                    , hasPromotion);
        }
    }

    /**
     * 进入上卡
     */
    public void forwardCardRequest(String orderNo, String jsonData, long balance, String aid) {
        if (interactionListener != null) {
            interactionListener.onCardRequest(orderNo, jsonData, balance, aid);
        }
    }

    public void notifyEseUnavailable() {
        if (interactionListener != null) {
            interactionListener.onEseServiceUnavailable();
        }
    }


    private void observeCardInfo(QueryBusCardInfoViewModel model) {
        model.getBusCardInfo().observe(this, new Observer<InstallCardInfo>() {
            @Override
            public void onChanged(@Nullable InstallCardInfo busCardInfo) {
                // A null card info leaves the previous name, balance, limit and picture in place.
                if (busCardInfo != null) {
                    cardName = busCardInfo.cardName;
                    balanceLimit = busCardInfo.balanceLimit;
                    cardPicUrl = busCardInfo.cardPicUrl;
                    // While loading, a default picture chosen from the card name is shown; if
                    // loading fails, the generic card background is shown instead.
                    Glide.with(getActivity())
                            .load(cardPicUrl)
                            .placeholder(DefaultBusCardPicUtils.getDefaultShadowPic(getActivity(), cardName))
                            .error(R.drawable.ic_nfccard_bg)
                            .into(busBgView);
                    balance = busCardInfo.balance;
                    Logger.d("SelectTopupFeeFragment", "onChanged 数据库获取 mBalance: " + balance);
                    // A balance of 1234 becomes the float 12.34 before Utils.formatDouble formats
                    // it.
                    String balanceText = Utils.formatDouble((float) busCardInfo.balance / 100);
                    cardTitleView.setText(busCardInfo.cardName + Utils.getString(getActivity(), R.string.balance) + "(" + Utils.getString(getActivity(), R.string.rmb) + ")");
                    balanceView.setText(balanceText);
                }
            }
        });
    }

    /**
     * 获取地址信息
     */
    private void observeAddress(QueryAddressViewModel model) {
        model.getAddressInfo().observe(this, new Observer<AddressInfo>() {
            @Override
            public void onChanged(@Nullable AddressInfo addressInfo) {
                // Without an address, pay-init is still requested, with empty longitude, latitude
                // and address.
                if (addressInfo == null) {
                    eventHandlerViewModel.requestPayInit("2", "", "", "", cardCode, "");
                    return;
                }
                // The three parts are joined with no separator; this text is also kept for
                // forwardPayment.
                address = addressInfo.getAdminArea() + addressInfo.getLocality() + addressInfo.getSubLocality();
                eventHandlerViewModel.requestPayInit("2", addressInfo.getLongitude(), addressInfo.getLatitude(), address, cardCode, "");
            }
        });
    }

    /**
     * Implemented by the hosting activity, which onAttach enforces; each method is reached only
     * through the matching forward method above.
     */
    public interface OnFragmentInteractionListener {
        void onPaymentRequest(
                String busCode
                , String cardName
                , String cardCode
                , String appCode
                , String cardSerial
                , String cardPicUrl
                , long rechargeAmount
                , long originFee
                , long payFee
                , String busAddress
                , String hasPromotion);

        void onCardRequest(String orderNo, String jsonData, long balance, String aid);

        void onEseServiceUnavailable();
    }
}
