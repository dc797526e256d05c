/*
 * Lists the bus card types the user can open and hands the chosen card or a created transfer order
 * to the host activity. onCreate starts a chain of loads in which each observer triggers the next:
 * base configs, then installed cards, then address, then the card type list that fills the
 * RecyclerView. A click on a card is checked against installed cards, network state and open-card
 * limits before it reaches the host. Cards with isRecommend "2" first request a transfer order,
 * whose result arrives through a separate observer. The host is reached only through
 * OnFragmentInteractionListener, and every notify call is dropped while no listener is attached.
 */
package com.vivo.pay.buscard.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.pay.base.BaseActivity;
import com.vivo.pay.base.bean.RequestNetDataEvent;
import com.vivo.pay.base.buscard.http.entities.CardTypeList;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.buscard.viewmodel.BuscardEventHandlerViewModel;
import com.vivo.pay.base.buscard.viewmodel.GetBuscardViewModel;
import com.vivo.pay.base.buscard.viewmodel.QueryAddressViewModel;
import com.vivo.pay.base.buscard.viewmodel.QueryBaseConfigsViewModel;
import com.vivo.pay.base.buscard.viewmodel.QueryBusCardInfoViewModel;
import com.vivo.pay.base.common.dialog.HintNotConnectNetWorkDialogFragment;
import com.vivo.pay.base.common.dialog.SetCommonSingleOptionsDialogFragment;
import com.vivo.pay.base.common.dialog.SetCommonTwoOptionsDialogFragment;
import com.vivo.pay.base.common.util.CommonNfcUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.NetworkUtils;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.db.NfcEseDBHelper;
import com.vivo.pay.base.http.entities.AddressInfo;
import com.vivo.pay.base.http.entities.BaseConfigs;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.activity.CardListActivity;
import com.vivo.pay.buscard.adapter.SupportBusCardAdapter;
import com.vivo.pay.buscard.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SelectBusCardFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class SelectBusCardFragment extends BuscardBaseFragment {
    /**
     * Log tag shared by every Logger call in this fragment.
     */
    private static final String TAG = "SelectBusCardFragment";

    private RecyclerView busCardRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SupportBusCardAdapter busCardAdapter;

    /**
     * Divider shown in place of the transfer hint banner; the two views swap visibility with each
     * other.
     */
    private LinearLayout dividerLine;
    private RelativeLayout shiftInInfoLayout;
    private ImageView closeShiftInInfoView;

    /**
     * Host activity cast in onAttach and cleared in onDetach; while it is null,
     * notifyCardSelected, callCustomerService and notifyOrderCreated do nothing.
     */
    private OnFragmentInteractionListener interactionListener;

    /**
     * Each ViewModel is scoped to this fragment through ViewModelProviders.of(this), so its data
     * stays with this fragment instance.
     */
    private QueryAddressViewModel queryAddressViewModel;
    private GetBuscardViewModel getBuscardViewModel;
    private QueryBusCardInfoViewModel queryBusCardInfoViewModel;
    private QueryBaseConfigsViewModel queryBaseConfigsViewModel;
    private BuscardEventHandlerViewModel buscardEventHandlerViewModel;

    /**
     * Stored on each accepted click and read later in handleOrderResult, because the transfer
     * order result carries no card of its own.
     */
    private CardTypeList selectedCardType;
    /**
     * Stays null until a non-null BaseConfigs arrives, so a click handled before then passes null
     * to callCustomerService.
     */
    private String customerServicePhone;
    // 已办理的卡片列表
    private List<InstallCardInfo> installedCards = new ArrayList<>();
    // 支持的卡片列表
    private List<CardTypeList> supportedCardTypes = new ArrayList<>();
    /**
     * Written by checkOpenStatus and read by showOpenCardDialog for state 1, so the dialog shows
     * the limit from the latest check.
     */
    private int maxOpenCards = 0;
    /**
     * Value of the "source" field in the list report; it defaults to "1" and is restored from the
     * saved state when one exists.
     */
    private String source = "1";

    public SelectBusCardFragment() {
        // Required empty public constructor
    }

    /**
     * Registers every observer before calling loadBaseConfigs, so each step of the load chain has
     * a listener by the time its data arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate: ");

        if (savedInstanceState != null) {
            // Falls back to "1" when the saved bundle has no "source" entry.
            source = savedInstanceState.getString("source", "1");
        }
        // baseActivity is an inherited field; initCardListActivity and initNonCardListActivity
        // both depend on it being set first.
        baseActivity = (BaseActivity) getActivity();
        initCardListActivity();
        initNonCardListActivity();

        queryAddressViewModel = ViewModelProviders.of(this).get(QueryAddressViewModel.class);
        getBuscardViewModel = ViewModelProviders.of(this).get(GetBuscardViewModel.class);
        queryBusCardInfoViewModel = ViewModelProviders.of(this).get(QueryBusCardInfoViewModel.class);
        queryBaseConfigsViewModel = ViewModelProviders.of(this).get(QueryBaseConfigsViewModel.class);
        buscardEventHandlerViewModel = ViewModelProviders.of(this).get(BuscardEventHandlerViewModel.class);
        observeBaseConfigs(queryBaseConfigsViewModel);
        observeBusCardInfo(queryBusCardInfoViewModel);
        observeAddress(queryAddressViewModel);
        observeCardTypes(getBuscardViewModel);
        observeOrderResult(buscardEventHandlerViewModel);
        queryBaseConfigsViewModel.loadBaseConfigs();
    }

    /**
     * Inside CardListActivity, sets the add button state and the title by calling
     * setAddButtonState and updateTitle with 3 and null.
     */
    public void initCardListActivity() {
        if (baseActivity != null && baseActivity instanceof CardListActivity) {
            ((CardListActivity) baseActivity).setAddButtonState(3, null);
            ((CardListActivity) baseActivity).updateTitle(3, null);
        }
    }

    /**
     * Outside CardListActivity, shows the waiting dialog; handleCardTypes dismisses it once the
     * card list result arrives.
     */
    public void initNonCardListActivity() {
        if (baseActivity != null && !(baseActivity instanceof CardListActivity)) {
            showCommonWaitingDialog();
        }
    }

    /**
     * Chooses a dialog from the code that checkOpenStatus returns. For 3, a two-option dialog is
     * shown and only its onNegative callback goes on to notifyCardSelected, while onPositive does
     * nothing. For 1 and 2, an information dialog with one confirm button is shown and the card is
     * not selected. For state 1 the text is built with String.format on maxOpenCards, so a limit
     * of 5 is placed into max_opencard_content.
     */
    private void showOpenCardDialog(int openState, CardTypeList cardInfo) {
        if (openState == 3) { //最后一张卡片开卡
            SetCommonTwoOptionsDialogFragment commonTwoOptionsDialogFragment = new
                    SetCommonTwoOptionsDialogFragment().
                    setActivity(getActivity());
            commonTwoOptionsDialogFragment.setContentText
                    (CommonNfcUtils.getString(R.string.
                            last_opencard_content));
            commonTwoOptionsDialogFragment.setNegativeButtonText(CommonNfcUtils.getString
                    (R.string.deletecard_cancle));
            commonTwoOptionsDialogFragment.setPositiveButtonText(CommonNfcUtils.getString
                    (R.string.opencard_continue));
            commonTwoOptionsDialogFragment.setListener(new SetCommonTwoOptionsDialogFragment
                    .OnFragmentInteractionListener() {
                @Override
                public void onNegative() {
                    notifyCardSelected(cardInfo);
                }

                @Override
                public void onPositive() {

                }
            });
            commonTwoOptionsDialogFragment.build().show();
        } else {
            SetCommonSingleOptionsDialogFragment commonSingleOptionsDialogFragment = new
                    SetCommonSingleOptionsDialogFragment().
                    setActivity(getActivity()).
                    setConfirmButtonText(Utils.getString(getActivity(), R.string.i_know));
            if (openState == 1) {
                commonSingleOptionsDialogFragment.setTitleText(CommonNfcUtils.getString(R.string.
                        max_opencard_title));
                commonSingleOptionsDialogFragment.setContentText(String.format(CommonNfcUtils
                        .getString(R.string.
                                max_opencard_content), maxOpenCards));
            }
            if (openState == 2) {
                commonSingleOptionsDialogFragment.setTitleText(CommonNfcUtils.getString(R.string.
                        max_mot_opencard_title));
                commonSingleOptionsDialogFragment.setContentText(CommonNfcUtils.getString(R.string
                        .max_mot_opencard_content));
            }
            commonSingleOptionsDialogFragment.build().show();
        }
    }

    /**
     * Inflates the layout and wires the click handlers; the adapter made in setupListeners is
     * attached to the list only when handleCardTypes receives a non-null list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView: ");
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_select_bus_card, container, false);
        findViews(root);
        setupListeners();

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the listener is only logged, not rejected, so the
        // fragment still runs with no callbacks.
        if (context instanceof OnFragmentInteractionListener) {
            interactionListener = (OnFragmentInteractionListener) context;
        } else {
            Logger.e(TAG, "onAttach:" + context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        Logger.d(TAG, "onAttach: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
        Logger.d(TAG, "onDetach: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView: ");
    }

    /**
     * Builds the adapter and the item click flow. The steps are a fast-click guard, a
     * duplicate-issue check, a network check, a limit check for cards with no status, and then
     * either a transfer order request or direct selection.
     */
    private void setupListeners() {
        // 支持转入后关闭转入提示View
        closeShiftInInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the transfer hint brings back the plain divider, the reverse of what
                // handleCardTypes does when it shows the banner.
                dividerLine.setVisibility(View.VISIBLE);
                shiftInInfoLayout.setVisibility(View.GONE);
            }
        });

        busCardAdapter = new SupportBusCardAdapter(getActivity());
        busCardAdapter.setListener(new SupportBusCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CardTypeList cardType, int position) {
                // Clicks that Utils.isFastClick reports as too fast are dropped, so one tap cannot
                // start two dialogs or two order requests.
                if (Utils.isFastClick()) {
                    return;
                }
                if (cardType == null) {
                    return;
                }
                Logger.d(TAG, "onItemClick: 用户点击，准备开通公交卡: " + cardType.cardName
                        + " " + cardType.aid);
                // Saved before any check, so the value is available when the asynchronous order
                // result comes back.
                selectedCardType = cardType;
                // 首次开通的卡片(不是转入开通)并且已经开通这张卡就联系客服
                if (cardType.cardStatus == null
                        && hasIssuedCard(cardType.aid)) {
                    SetCommonTwoOptionsDialogFragment commonTwoOptionsDialogFragment = new
                            SetCommonTwoOptionsDialogFragment().
                            setActivity(getActivity());
                    commonTwoOptionsDialogFragment.
                            setContentText(Utils.getString(getActivity(), R.string.hint_has_issue_card));
                    commonTwoOptionsDialogFragment.setNegativeButtonText(Utils.
                            getString(getActivity(), R.string.cancel));
                    commonTwoOptionsDialogFragment.setPositiveButtonText(Utils.
                            getString(getActivity(), R.string.contact_customer_service));
                    commonTwoOptionsDialogFragment.build().setListener(new SetCommonTwoOptionsDialogFragment
                            .OnFragmentInteractionListener() {
                        @Override
                        public void onNegative() {
                            // Passes the phone number loaded from base configs; it is null if the
                            // configs have not arrived.
                            callCustomerService(customerServicePhone);
                        }

                        @Override
                        public void onPositive() {
                        }
                    }).show();
                    // Returning here means no network check, no open flow and no click report for
                    // this click.
                    return;
                }
                if (!NetworkUtils.isConnected()) {
                    new HintNotConnectNetWorkDialogFragment().setActivity(getActivity())
                            .setTitleText(Utils.getString(getActivity(),
                                    R.string.unconnected_network))
                            .setContentText(Utils.getString(getActivity(),
                                    R.string.hint_need_connect_network)).
                            setNegativeButtonText(Utils.getString(getActivity(), R.string.cancel))
                            .setPositiveButtonText(Utils.getString(getActivity(),
                                    R.string.set_up_network)).buildDialog().show();
                } else {
                    //非转入无状态卡片需要先核查卡片是否可以开通
                    if (TextUtils.isEmpty(cardType.cardStatus)) {
                        // checkOpenStatus also refreshes maxOpenCards, which showOpenCardDialog
                        // needs for its text.
                        int openState = checkOpenStatus(cardType);
                        if (openState != 0) { //无法开卡，显示开卡提示弹框
                            showOpenCardDialog(openState, cardType);
                            return;
                        }
                    }
                    // A card with isRecommend "2" requests a transfer order number first; the
                    // waiting dialog stays up until handleOrderResult dismisses it.
                    if ("2".equals(cardType.isRecommend)) {
                        if (buscardEventHandlerViewModel != null) {
                            showCommonWaitingDialog();
                            buscardEventHandlerViewModel.requestShiftInOrderNo(cardType.cardCode);
                        }
                    } else {
                        notifyCardSelected(cardType);
                    }

                    // The click report runs after both the transfer request and direct selection.
                    // It does not run after an early return or when the network is down.
                    Map<String, String> map = new HashMap<>();
                    if (!TextUtils.isEmpty(cardType.cardNo)) {
                        map.put("card_id", cardType.cardNo);
                    }
                    map.put("card_name", cardType.cardName);
                    // cardType is shifted by one for the report, so 2 is sent as "3". The value is
                    // replaced by "1" when isRecommend is "1".
                    String cardTypeStr = String.valueOf(cardType.cardType + 1);
                    map.put("card_type", !TextUtils.isEmpty(cardType.isRecommend) &&
                            cardType.isRecommend.equals("1") ? "1" : cardTypeStr);
                    VivoDataReportUtil.traceReport("", map, 2);
                }
            }
        });
    }

    /**
     * The list has fixed size and a vertical LinearLayoutManager; the adapter is attached later,
     * once data exists.
     */
    private void findViews(View root) {
        busCardRecyclerView = (RecyclerView) root.findViewById(R.id.rv_bus_car);
        busCardRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        busCardRecyclerView.setLayoutManager(layoutManager);
        dividerLine = (LinearLayout) root.findViewById(R.id.ll_divider_line);
        shiftInInfoLayout = (RelativeLayout) root.findViewById(R.id.rl_shift_in_info);
        closeShiftInInfoView = (ImageView) root.findViewById(R.id.img_close_shift_in_info);
    }

    /**
     * First link of the load chain: it stores the customer service phone and always goes on to
     * loadInstallCards, even when the configs are null.
     */
    private void observeBaseConfigs(QueryBaseConfigsViewModel queryBaseConfigsViewModel) {
        queryBaseConfigsViewModel.getBaseConfigs().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object object) {
                handleBaseConfigs((BaseConfigs) object);
            }

            public void handleBaseConfigs(@Nullable BaseConfigs baseConfigs) {
                if (baseConfigs != null) {
                    customerServicePhone = baseConfigs.customerServicePhone;
                }
                Logger.d(TAG, "onChanged: subscribeQueryBaseConfigsViewModel : " + customerServicePhone);
                queryBusCardInfoViewModel.loadInstallCards();
            }
        });
    }

    /**
     * Second link: it replaces installedCards with the result, which can be null, and then always
     * calls loadAddress.
     */
    private void observeBusCardInfo(QueryBusCardInfoViewModel queryBusCardInfoViewModel) {
        queryBusCardInfoViewModel.getInstallCardList().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object object) {
                handleInstalledCards((List<InstallCardInfo>) object);
            }

            public void handleInstalledCards(@Nullable List<InstallCardInfo> busCardInfo) {
                // The list is replaced, not merged, so hasIssuedCard and checkOpenStatus see only
                // the most recent result, and both guard against null.
                installedCards = busCardInfo;
                if (installedCards != null) {
                    Logger.d(TAG, "onChanged: subscribeToQueryBusCardInfoModel : "
                            + installedCards.size());
                }
                queryAddressViewModel.loadAddress();
            }
        });
    }

    /**
     * 地址发生改变，请求卡片列表
     *
     * @param queryAddressViewModel
     */
    private void observeAddress(QueryAddressViewModel queryAddressViewModel) {
        queryAddressViewModel.getAddressInfo().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object addressInfo) {
                handleAddress((AddressInfo) addressInfo);
            }

            // Third link: it always requests the card type list, with location and address when
            // available.
            public void handleAddress(@Nullable AddressInfo addressInfo) {
                if (addressInfo == null) { //没有获取到地址信息不影响卡片列表查询
                    // With no address, empty strings are passed for longitude, latitude and
                    // address, and only the phone number is sent.
                    getBuscardViewModel.loadCardTypeList("", "",
                            Utils.getPhoneNum(getActivity()), "", "");
                    return;
                }
                Logger.d(TAG, "onChanged: subscribeQueryAddressViewModel : ");
                // The address is the admin area, locality and sub-locality joined without
                // separators.
                String address = addressInfo.getAdminArea() + addressInfo.getLocality() + addressInfo.getSubLocality();
                getBuscardViewModel.loadCardTypeList(addressInfo.getLongitude(), addressInfo.getLatitude(),
                        Utils.getPhoneNum(getActivity()), "", address);
            }
        });
    }

    /**
     * 获取可开通卡片列表
     *
     * @param getBuscardViewModel
     */
    private void observeCardTypes(GetBuscardViewModel getBuscardViewModel) {
        getBuscardViewModel.getCardTypeList().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object cardTypeList) {
                handleCardTypes((List<CardTypeList>) cardTypeList);
            }

            // Last link: it stores the list, closes the loading state and fills the RecyclerView.
            // It shows the transfer banner when needed and reports the list, or shows an error
            // toast when the list is null.
            public void handleCardTypes(@Nullable List<CardTypeList> cardTypeList) {
                supportedCardTypes = cardTypeList;
                // CardListActivity is told through an EventBus RequestNetDataEvent(2); other hosts
                // had the waiting dialog opened in initNonCardListActivity, which is dismissed
                // here.
                if (baseActivity != null && baseActivity instanceof CardListActivity) {
                    EventBus.getDefault().post(new RequestNetDataEvent(2));
                } else {
                    dismissCommonWaitingDialog();
                }
                if (cardTypeList != null) {
                    if (busCardAdapter != null) {
                        busCardAdapter.setCardList(cardTypeList);
                        busCardRecyclerView.setAdapter(busCardAdapter);
                    }

                    // Stops at the first card with isRecommend "2", because one such card is
                    // enough to show the banner.
                    for (int i = 0; i < cardTypeList.size(); i++) {
                        CardTypeList cardTypeListInfo = cardTypeList.get(i);
                        if (cardTypeListInfo != null
                                && "2".equals(cardTypeListInfo.isRecommend)) {
                            dividerLine.setVisibility(View.GONE);
                            shiftInInfoLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    //打点上报
                    Map<String, String> map = new HashMap<>();
                    // Each card becomes a JSON object with card_id (only when cardNo is
                    // non-empty), card_name and card_status. If a JSONException is thrown, the
                    // report is still sent but may lack card_info and source.
                    try {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < cardTypeList.size(); i++) {
                            CardTypeList cardTypeListInfo = cardTypeList.get(i);
                            JSONObject jsonObject = new JSONObject();
                            if (!TextUtils.isEmpty(cardTypeListInfo.cardNo)) {
                                jsonObject.put("card_id", cardTypeListInfo.cardNo);
                            }
                            jsonObject.put("card_name", cardTypeListInfo.cardName);
                            String cardStatus = "";
                            if (!TextUtils.isEmpty(cardTypeListInfo.isRecommend)
                                    && cardTypeListInfo.isRecommend.equals("2")) {
                                cardStatus = "";
                            }
                            jsonObject.put("card_status", cardStatus);
                            jsonArray.put(jsonObject);
                        }
                        map.put("card_info", jsonArray.toString());
                        map.put("source", source);
                    } catch (JSONException e) {
                        Logger.e(TAG, "Exception:" + e.getMessage());
                    }
                    VivoDataReportUtil.traceReport("", map, 1);
                } else {
                    ToastUtils.showShortToastSafe(Utils.getString
                            (getActivity(), R.string.error_access_server));
                }

                Logger.d(TAG, "onChanged: subscribeToFeeModel : ");
            }
        });
    }

    /**
     * Handles the reply to requestShiftInOrderNo from the click flow. It always dismisses the
     * waiting dialog first and then passes the order to the host, or shows an error toast.
     */
    private void observeOrderResult(BuscardEventHandlerViewModel buscardEventHandlerViewModel) {
        buscardEventHandlerViewModel.getShiftInOrderResult().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object response) {
                handleOrderResult((ReturnMsg<OrderInfo>) response);
            }

            public void handleOrderResult(@Nullable ReturnMsg<OrderInfo> response) {
                dismissCommonWaitingDialog();

                // Only the code "0" counts as success; a null response or a null code is treated
                // as failure.
                final boolean isSuccess = response != null && response.code != null
                        && response.code.equals("0");

                if (isSuccess) {
                    // Success with a null data or an empty cupsOrderNo is still shown as a server
                    // error, and the host is not notified.
                    if (response.data == null || TextUtils.isEmpty(response.data.cupsOrderNo)) {
                        ToastUtils.showShortToastSafe(Utils.getString
                                (getActivity(), R.string.error_access_server));
                        return;
                    }
                    // cupsOrderNo fills the orderUuid parameter and orderNo the last one, together
                    // with the card saved at click time.
                    notifyOrderCreated(response.data.cupsOrderNo, selectedCardType, response.data.orderNo);
                } else {
                    // The server message is shown when present; otherwise a generic access error
                    // is shown.
                    if (response != null && !TextUtils.isEmpty(response.msg)) {
                        ToastUtils.showShortToastSafe(response.msg);
                    } else {
                        ToastUtils.showShortToastSafe(Utils.getString
                                (getActivity(), R.string.error_access_server));
                    }
                }
            }
        });
    }

    /**
     * 根据aid判断是否已经领取过此卡
     */
    private boolean hasIssuedCard(String aid) {
        // An empty aid or a null list gives false; null entries and entries with an empty aid are
        // skipped during the scan.
        if (TextUtils.isEmpty(aid) || installedCards == null) return false;
        for (int i = 0, size = installedCards.size(); i < size; i++) {
            if (installedCards.get(i) != null) {
                String mAid = installedCards.get(i).aid;
                if (!TextUtils.isEmpty(mAid) && aid.equals(mAid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This and the two methods below forward to the host and do nothing while no listener is
     * attached.
     */
    public void notifyCardSelected(CardTypeList cardTypeList) {
        if (interactionListener != null) {
            interactionListener.onCardSelected(cardTypeList);
        }
    }

    public void callCustomerService(String customerServicePhone) {
        if (interactionListener != null) {
            interactionListener.onCustomerServiceRequested(customerServicePhone);
        }
    }

    public void notifyOrderCreated(String orderUuid, CardTypeList cardTypeList, String orderNo) {
        if (interactionListener != null) {
            interactionListener.onOrderCreated(orderUuid, cardTypeList, orderNo);
        }
    }

    /**
     * 勾选卡片时需要检查当前卡片的可开通状态
     *
     * @param cardInfo 需要开通的卡片信息
     * @return 卡片的可开通状态（0,可以开卡；1,达到最大可开通卡数；2,达到最大MOT和为OCT卡数；3,开完当前这张卡将达到最大可开通卡数）
     */
    private int checkOpenStatus(CardTypeList cardInfo) {
        // Limits come from the base configs stored in the local database, not from the observed
        // ViewModel value.
        BaseConfigs baseConfigs = NfcEseDBHelper.getInstance().queryBaseConfigs();
        //获取已开卡数量和已开MOT卡数量
        int openCounts = 0;
        int motCount = 0;
        maxOpenCards = baseConfigs.maxOpenCards;
        for (int i = 0; i < supportedCardTypes.size(); i++) { //遍历所有可开卡
            CardTypeList cardTypeList = supportedCardTypes.get(i);
            if (!TextUtils.isEmpty(cardTypeList.cardStatus)) {
                openCounts++;
                if (cardTypeList.cardType != null && cardTypeList.cardType == 2) {
                    motCount++;
                }
            } else if (installedCards != null) { //遍历已安装的卡片
                for (int j = 0, size = installedCards.size(); j < size; j++) {
                    InstallCardInfo installedCard = installedCards.get(j);
                    if (installedCard == null) {
                        continue;
                    }
                    String aid = installedCard.aid;
                    String bizType = installedCard.bizType;
                    //bizType为3或9的卡片统计到已开卡数量中
                    if (!TextUtils.isEmpty(aid) && !TextUtils.isEmpty(bizType)
                            && !TextUtils.isEmpty(cardTypeList.aid)
                            && cardTypeList.aid.equals(aid)
                            && ("3".equals(bizType) || "9".equals(bizType))) {
                        openCounts++;
                        if (cardTypeList.cardType != null && cardTypeList.cardType == 2) {
                            motCount++;
                        }
                        break;
                    }
                }
            }
        }
        Logger.d(TAG, "checkStatus: cardType = " + cardInfo);
        Logger.d(TAG, "checkStatus: openCounts = " + openCounts + " motCount = "
                + motCount + " baseConfigs.maxOpenCards:" + baseConfigs.maxOpenCards);
        // 可开通卡数量已达最大
        if (baseConfigs.maxOpenCards != 0 && openCounts >= baseConfigs.maxOpenCards) {
            return 1;
        }
        //已开通MOT和OCT卡数量已达最大
        if (motCount > 0 && cardInfo.cardType != null && cardInfo.cardType == 2) {
            return 2;
        }
        //开通当前卡可开通卡数量已达最大
        if (baseConfigs.maxOpenCards != 0 && (openCounts + 1) >= baseConfigs.maxOpenCards) {
            return 3;
        }
        return 0;
    }

    /**
     * Callbacks the host activity implements: card selection, a created transfer order, and a
     * request to contact customer service.
     */
    public interface OnFragmentInteractionListener {
        void onCardSelected(CardTypeList cardTypeList);

        void onOrderCreated(String cupsOrderNo, CardTypeList cardTypeList, String orderNo);

        void onCustomerServiceRequested(String customerServicePhone);
    }
}
