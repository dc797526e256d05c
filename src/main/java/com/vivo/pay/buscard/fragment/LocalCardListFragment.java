/*
 * Shows the locally installed cards in a list and lets the user select several and move them off
 * the device in one batch. Item taps and long presses also open single-card shift-out, card
 * deletion and car-key deletion. QueryLocalCardViewModel feeds the card list and its editable
 * subset into the adapter, while checkbox callbacks and the select-all flag fill selectedCards,
 * which the confirm dialog and startShiftOut consume. A batch runs Mifare cards through
 * MifareShiftOutViewModel first, then install cards through BusCardShiftOutViewModel, and onResult
 * routes APDU broadcasts back to them. Success and failure sets built from their events drive the
 * progress dialog and the final result screen, and BLE status and EventBus events change state or
 * trigger a reload.
 */
package com.vivo.pay.buscard.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torviria.widget.blank.VBlankView;
import com.vivo.health.widget.HealthBlank;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthRecyclerView;
import com.vivo.pay.base.bean.BaseCardInfo;
import com.vivo.pay.base.bean.CarKeyCCCEseResultEvent;
import com.vivo.pay.base.bean.CarKeyCommonEvent;
import com.vivo.pay.base.ble.manager.NfcDeviceModule;
import com.vivo.pay.base.buscard.http.entities.DeleteBusCardInitInfo;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.receiver.BusApduReceiver;
import com.vivo.pay.base.buscard.viewmodel.BuscardEventHandlerViewModel;
import com.vivo.pay.base.carkey.http.entities.CarKeyInstallCardItem;
import com.vivo.pay.base.carkey.http.entities.CarKeyListItem;
import com.vivo.pay.base.common.dialog.CommonOS2Dialog;
import com.vivo.pay.base.common.dialog.ProgressDialog;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.NetworkUtils;
import com.vivo.pay.base.contract.ApduResultCallback;
import com.vivo.pay.base.contract.ApduResultData;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.http.entities.RemoteCloudCard;
import com.vivo.pay.base.mifare.receiver.MifareApduReceiver;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.activity.LocalCardManagerActivity;
import com.vivo.pay.buscard.adapter.LocalCardListAdapter;
import com.vivo.pay.buscard.listener.OnItemCheckChangeListener;
import com.vivo.pay.buscard.listener.OnLocalCardItemClickListener;
import com.vivo.pay.buscard.utils.BusCardDeleteCardDialogUtils;
import com.vivo.pay.buscard.utils.BuscardStReportUtils;
import com.vivo.pay.buscard.viewmodel.BusCardShiftOutViewModel;
import com.vivo.pay.buscard.viewmodel.MifareShiftOutViewModel;
import com.vivo.pay.buscard.viewmodel.QueryLocalCardViewModel;
import com.vivo.wallet.common.utils.ThreadUtils;
import com.vivo.wallet.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类名称: LocalCardListFragment
 * 类使用描述: 本地卡片列表，支持批量迁出
 */
public class LocalCardListFragment extends BuscardBaseFragment implements View.OnClickListener, OnItemCheckChangeListener, NfcDeviceModule.BleStatusListener, ApduResultCallback, OnLocalCardItemClickListener {
    
    /**
     * Also the key under which the BLE status listener is added in onCreateView and removed in
     * onDestroy.
     */
    private static final String TAG = "LocalCardListFragment";
    private HealthButton shiftOutButton;
    private LocalCardListAdapter adapter;
    private QueryLocalCardViewModel queryViewModel;
    /**
     * Cleared and refilled in place on each local list update rather than reassigned; this same
     * object is passed to the adapter constructor and to setCardList.
     */
    private List<BaseCardInfo> cardList = new ArrayList<>();
    /**
     * Cards chosen for the next shift-out. LinkedHashSet keeps insertion order, so the card named
     * in the confirm dialog is the earliest one added, and adding an already selected card has no
     * effect.
     */
    private Set<BaseCardInfo> selectedCards = new LinkedHashSet<>();
    private MifareShiftOutViewModel mifareShiftOutViewModel;
    private BusCardShiftOutViewModel busCardShiftOutViewModel;
    private ProgressDialog progressDialog;
    private MifareApduReceiver mifareApduReceiver;
    private BusApduReceiver busApduReceiver;
    private HealthRecyclerView recyclerView;
    private LinearLayout blankContainer;
    private VBlankView blankView;
    private View loadingView;
    private BuscardEventHandlerViewModel eventHandlerViewModel;
    /**
     * Card whose delete-init request is in flight. The delete-init observer is registered only
     * once and reads this field, so it must be set before each request.
     */
    private InstallCardInfo deleteBusCardInfo;
    /**
     * The combined size of the success and fail sets drives the progress dialog. Both are cleared
     * by clearSelection and when a new batch starts.
     */
    private Set<BaseCardInfo> shiftSuccessCards = new LinkedHashSet<>();
    private Set<BaseCardInfo> shiftFailCards = new LinkedHashSet<>();
    /**
     * Starts true, is set from the module's connect state in onCreateView, then kept current by
     * the BLE callbacks. A failure event that arrives while this is false ends the whole batch
     * instead of moving on to the next card.
     */
    private boolean bleConnected = true;

    @Override
    public void onClick(View v) {
        // 迁出按钮
        if (v.getId() == R.id.btn_start_shift_out) {
            showShiftOutConfirmDialog();
            return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_card_list, container, false);
        initView(view);
        // Must follow initView, because the observers write to loadingView, adapter and
        // shiftOutButton, and loading is triggered at the end of this call.
        initQueryViewModel();
        // Null checks inside stop a recreated view from registering the receivers twice; they are
        // unregistered only in onDestroy.
        registerApduReceivers();
        NfcDeviceModule instance = NfcDeviceModule.getInstance();
        instance.addBleStatusListener(this, TAG);
        int connectStatus = instance.getBleConnectState();
        // Only the exact state value 0x77 counts as connected; any other value starts the fragment
        // as disconnected until onBleConnected fires.
        bleConnected = connectStatus == 0x77;
        // 页面曝光打点
        BuscardStReportUtils.localCardListPageExp();
        return view;
    }

    private void initView(View view) {
        final NestedScrollView linearLayout = view.findViewById(R.id.sv_local_card);
        setupScrollView(linearLayout, getScrollTarget(), false);

        blankContainer = view.findViewById(R.id.ll_local_card);
        loadingView = view.findViewById(R.id.loading_layout);
        shiftOutButton = view.findViewById(R.id.btn_start_shift_out);
        recyclerView = view.findViewById(R.id.rv_local_card_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        shiftOutButton.setOnClickListener(this);
        // The loading indicator stays visible until the first local list update hides it.
        loadingView.setVisibility(View.VISIBLE);
        adapter = new LocalCardListAdapter(cardList);
        adapter.setOnItemCheckChangeListener(this);
        adapter.setOnLocalCardItemClickListener(this);
        // Stable ids require the adapter's getItemId to return a consistent id for each card.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }

    private void initQueryViewModel() {
        // Scoped to the host activity, so the activity and this fragment share one instance and
        // its LiveData. The observers use the activity as lifecycle owner, so they stay active for
        // the activity's life, not only for this view's.
        queryViewModel = ViewModelProviders.of(mActivity).get(QueryLocalCardViewModel.class);
        queryViewModel.getLocalCardList().observe(mActivity, new Observer<List<BaseCardInfo>>() {
            @Override
            public void onChanged(List<BaseCardInfo> infos) {
                Logger.d(TAG, "getLocalCardList " + infos.size());
                loadingView.setVisibility(View.GONE);
                // The list is cleared first, so an empty update leaves no stale cards. The empty
                // branch hands the adapter a new list instead of cardList.
                cardList.clear();
                if (infos.isEmpty()) {
                    showBlankView();
                    adapter.setCardList(new ArrayList<>());
                } else {
                    cardList.addAll(infos);
                    adapter.setCardList(cardList);
                }
                // Every list update leaves selection mode, which also empties selectedCards and
                // hides the shift-out button.
                setSelectionMode(false);
            }
        });
        // The edit list set here is what onItemCheckChanged indexes by position and what
        // collectSelectableCards scans. A null or empty update is passed on as a new empty list.
        queryViewModel.getShiftCardList().observe(mActivity, new Observer<List<BaseCardInfo>>() {
            @Override
            public void onChanged(List<BaseCardInfo> infos) {
                if (infos != null && !infos.isEmpty()) {
                    adapter.setEditList(infos);
                } else {
                    Logger.d(TAG, "onChanged cardInfos is empty");
                    adapter.setEditList(new ArrayList<>());
                }
            }
        });
        // The loading flag drives select-all: true selects every allowed card and false clears the
        // selection. setSelectionMode posts false to it when edit mode is entered.
        queryViewModel.getLoadingFlag().observe(mActivity, this::refreshSelectionState);
        // 注册 EventBus 订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Loading starts only after all three observers are attached.
        queryViewModel.loadLocalCards();
    }

    /**
     * Receives the loading flag's value. When it is true, selectedCards is rebuilt by
     * collectSelectableCards, so the button count covers only allowed cards: an edit list of five
     * with two not allowed gives a label showing 3. The button is enabled even when no card
     * qualifies, and showShiftOutConfirmDialog then returns on the empty set.
     */
    public void refreshSelectionState(boolean allSelected) {
        if (adapter != null) {
            adapter.setAllSelected(allSelected);
        }
        if (allSelected) {
            collectSelectableCards();
            shiftOutButton.setEnabled(true);
            shiftOutButton.setText(getString(R.string.nfc_local_card_bt_start_shift_out_num, selectedCards.size()));
        } else {
            selectedCards.clear();
            shiftOutButton.setEnabled(false);
            shiftOutButton.setText(getString(R.string.nfc_local_card_bt_start_shift_out));
        }
    }


    /**
     * Toggles the adapter's edit mode and the button visibility. Entering edit mode posts false to
     * the loading flag, so refreshSelectionState later clears any old selection and resets the
     * button text. postValue is asynchronous, so that reset runs after this call returns. Leaving
     * edit mode clears selectedCards directly but leaves the button text and enabled state
     * unchanged.
     */
    public void setSelectionMode(boolean show) {
        if (null != adapter) {
            adapter.setEditMode(show);
        }
        if (show) {
            shiftOutButton.setVisibility(View.VISIBLE);
            queryViewModel.getLoadingFlag().postValue(false);
        } else {
            selectedCards.clear();
            shiftOutButton.setVisibility(View.GONE);
        }
    }

    /**
     * 收集当前可迁移卡片
     */
    private void collectSelectableCards() {
        // Always starts from an empty set, so the result holds exactly the allowed cards in
        // edit-list order.
        selectedCards.clear();
        if (adapter == null || adapter.getEditList().isEmpty()) {
            return;
        }
        for (BaseCardInfo baseCardInfo : adapter.getEditList()) {
            // A Mifare card qualifies only when isAllowedShift is 1.
            if (baseCardInfo instanceof MifareCardInfo && ((MifareCardInfo) baseCardInfo).isAllowedShift == 1) {
                selectedCards.add(baseCardInfo);
            } else if (baseCardInfo instanceof InstallCardInfo) {
                InstallCardInfo card = (InstallCardInfo) baseCardInfo;
                // An install card qualifies when isAllowedShift is 1 and code is empty or "-1111",
                // or when bizType is "4" whatever the other fields are. For example,
                // isAllowedShift 0 with bizType "4" is still selected. Cards of neither type are
                // skipped.
                if ((card.isAllowedShift == 1 && (TextUtils.isEmpty(card.code) || "-1111".equals(card.code))) || "4".equals(card.bizType)) {
                    selectedCards.add(baseCardInfo);
                }
            }
        }
    }

    /**
     * Reloads through queryViewModel from the local database and empties the selection and both
     * result sets at once, without waiting for the reload.
     */
    public void clearSelection() {
        if (queryViewModel != null) {
            queryViewModel.loadLocalCardsFromDb();
        }
        selectedCards.clear();
        shiftSuccessCards.clear();
        shiftFailCards.clear();
    }

    /**
     * The builder needs the activity, so without one this method logs and returns with nothing
     * shown.
     */
    private void showBlankView() {
        if (null == mActivity) {
            Logger.e(TAG, "mActivity is null");
            return;
        }
        // Built once and inserted as the container's first child; later empty updates reuse the
        // same view.
        if (null == blankView) {
            blankView = new HealthBlank.Builder(mActivity)
                    .applyDefaultStyle()
                    .setIcon(R.drawable.ic_empty_anima)
                    .setText(getString(R.string.no_data))
                    .setIconAnimated(true)
                    .build();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            blankContainer.addView(blankView, 0, lp);
        }
        // Skipped while the blank view is already shown, so repeated empty list updates do not
        // call it again.
        if (!blankView.isShown()) {
            blankView.I();
        }

    }

    private void showShiftOutConfirmDialog() {
        // The guards run in order, empty selection first and then connectivity, and each returns
        // before any dialog is built.
        if (selectedCards.isEmpty()) {
            Logger.e(TAG, "selectedList is empty");
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(getString(R.string.loading_network_error));
            return;
        }
        
        // The plural form is picked by the selection size, and the first card in insertion order
        // supplies the name. For example, selecting card A and then card B gives count 2 with A's
        // name.
        String contentStr = mActivity.getResources().getQuantityString(R.plurals.nfc_bus_card_management_card_continue_dialog_msg, selectedCards.size(), selectedCards.iterator().next().getCardName(), selectedCards.size());
        CommonOS2Dialog confirmDialog = new CommonOS2Dialog(mActivity)
                .setTitle(R.string.nfc_local_card_title_shift_confirm_dialog)
                .setMessage(contentStr)
                .setPositiveButton(R.string.nfc_bus_card_management_card_continue)
                .setNegativeButton(R.string.deletecard_cancle)
                .create();
        // Confirm dismisses the dialog, starts the batch, then reports the click. Cancel only
        // dismisses, and the neutral callback does nothing.
        confirmDialog.setOnDialogInteractionListener(new CommonOS2Dialog.OnDialogInteractionListener() {
            @Override
            public void positiveButtonListener() {
                confirmDialog.dismiss();
                startShiftOut();
                BuscardStReportUtils.batchShiftOutResultDialogConfirmClick();
            }

            @Override
            public void negativeButtonListener() {
                confirmDialog.dismiss();
            }

            @Override
            public void neutralButtonListener() {

            }
        });

        confirmDialog.show();

        // 确认弹窗曝光打点
        BuscardStReportUtils.batchShiftOutResultDialogExp();
    }

    /**
     * The size is checked again here because observers can clear selectedCards while the confirm
     * dialog is open.
     */
    private void startShiftOut() {
        int totalShiftCardCount = selectedCards == null ? 0 : selectedCards.size();
        if (totalShiftCardCount == 0) {
            Logger.e(TAG, "showProcessDialog: totalShiftCardCount = 0");
            ToastUtils.showShortToast(getString(R.string.nfc_report_cannot_crack_reason_3));
            return;
        }
        Logger.d(TAG, "startShiftOut: totalShiftCardCount = " + totalShiftCardCount);
        // Both result sets are cleared before the batch, so progress counts begin at zero.
        shiftSuccessCards.clear();
        shiftFailCards.clear();
        // One progress dialog is created lazily and reused across batches; its total is reset to
        // the new selection size each time.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity);
        }
        progressDialog.setTotalSteps(totalShiftCardCount);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // dispatchShiftOut may dismiss the dialog when nothing can be moved; start is still called
        // afterwards.
        dispatchShiftOut();
        progressDialog.start();
    }

    /**
     * Splits selectedCards by type into Mifare and install lists, keeping selection order within
     * each. A card of neither type is dropped. If both lists are empty, the progress dialog is
     * closed and a toast shown instead of starting the flow.
     */
    public void dispatchShiftOut() {
        List<MifareCardInfo> mifareList = new ArrayList<>();
        List<InstallCardInfo> installCardInfos = new ArrayList<>();
        for (BaseCardInfo info : selectedCards) {
            if (info instanceof MifareCardInfo) {
                mifareList.add((MifareCardInfo) info);
            }
            if (info instanceof InstallCardInfo) {
                installCardInfos.add((InstallCardInfo) info);
            }
        }
        if (installCardInfos.isEmpty() && mifareList.isEmpty()) {
            Logger.d(TAG, "startShiftOut shift list is null");
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtils.showShortToast(getString(R.string.nfc_report_cannot_crack_reason_3));
            return;
        }
        startShiftOutFlow(mifareList, installCardInfos);
    }

    /**
     * The view models are created and their observers attached lazily on the first batch, then
     * reused. Both card lists are set before anything starts, because the Mifare finish observer
     * checks getCurrentCard on the bus view model to decide whether to continue.
     */
    private void startShiftOutFlow(List<MifareCardInfo> mifareList, List<InstallCardInfo> installCardInfos) {
        Logger.d(TAG, "initShiftOutViewModel");
        if (mifareShiftOutViewModel == null) {
            initMifareShiftOutViewModel();
        }
        if (busCardShiftOutViewModel == null) {
            initBusCardShiftOutViewModel();
        }
        mifareShiftOutViewModel.setCardList(mifareList);
        busCardShiftOutViewModel.setCardList(installCardInfos);
        // Only the Mifare run is started here. Install cards start from the Mifare finish event,
        // so the bus stage relies on that event even when the Mifare list is empty.
        mifareShiftOutViewModel.startShiftOut();
    }

    private void initMifareShiftOutViewModel() {
        Logger.d(TAG, "initMifareShiftOutViewModel");
        // Activity-scoped like the query view model, so its observers live as long as the
        // activity.
        mifareShiftOutViewModel = ViewModelProviders.of(mActivity).get(MifareShiftOutViewModel.class);
        mifareShiftOutViewModel.getFinishEvent().observe(mActivity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A non-null current card on the bus view model means install cards remain, so the
                // chain continues with them; otherwise the batch ends here.
                if (busCardShiftOutViewModel.getCurrentCard() != null) {
                    busCardShiftOutViewModel.startShiftOut();
                    return;
                }
                onShiftOutFinished();
            }
        });
        mifareShiftOutViewModel.getErrorEvent().observe(mActivity, new Observer<MifareCardInfo>() {
            @Override
            public void onChanged(MifareCardInfo cardInfo) {
                Logger.d(TAG, "getMifareShiftOutFailCard : " + cardInfo.cardName);
                shiftFailCards.add(cardInfo);
                if (null != progressDialog) {
                    // Progress is the number of cards finished so far, successes plus failures.
                    // After 2 successes and 1 failure in a 5-card batch, the dialog advances to
                    // step 3. The value 101 passed alongside is the module type that onResult
                    // routes to this view model.
                    int progress = shiftSuccessCards.size() + shiftFailCards.size();
                    progressDialog.advanceStep(progress, 101);
                }
                // While BLE is connected, a failure only shows its message and moves on. Once BLE
                // is disconnected, the batch stops at this card and the remaining cards are
                // neither tried nor counted.
                if (bleConnected) {
                    showShiftFailToast(cardInfo);
                    mifareShiftOutViewModel.moveToNextCard();
                } else {
                    ToastUtils.showShortToast(getString(R.string.file_transport_failed));
                    onShiftOutFinished();
                }
            }
        });
        mifareShiftOutViewModel.getSuccessEvent().observe(mActivity, new Observer<MifareCardInfo>() {
            @Override
            public void onChanged(MifareCardInfo cardInfo) {
                Logger.d(TAG, "getMifareShiftOutSuccessCard : " + cardInfo.cardName);
                // A success only records the card and advances progress. Moving to the next card
                // is left to the view model, unlike the failure path, which calls moveToNextCard
                // here.
                shiftSuccessCards.add(cardInfo);
                if (null != progressDialog) {
                    int progress = shiftSuccessCards.size() + shiftFailCards.size();
                    progressDialog.advanceStep(progress, 101);
                }
            }
        });
    }

    private void initBusCardShiftOutViewModel() {
        Logger.d(TAG, "initBusCardShiftOutViewModel");
        busCardShiftOutViewModel = ViewModelProviders.of(mActivity).get(BusCardShiftOutViewModel.class);
        busCardShiftOutViewModel.getFinishEvent().observe(mActivity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The bus finish event ends the batch directly, because install cards are the last
                // stage.
                onShiftOutFinished();
            }
        });

        busCardShiftOutViewModel.getErrorEvent().observe(mActivity, new Observer<InstallCardInfo>() {
            @Override
            public void onChanged(InstallCardInfo installCardInfo) {
                Logger.d(TAG, "getMifareShiftOutFailCard : " + installCardInfo.cardName);
                // Mirrors the Mifare failure path, using 102, the module type that onResult routes
                // to this view model.
                shiftFailCards.add(installCardInfo);
                if (null != progressDialog) {
                    int progress = shiftSuccessCards.size() + shiftFailCards.size();
                    progressDialog.advanceStep(progress, 102);
                }
                if (bleConnected) {
                    showShiftFailToast(installCardInfo);
                    busCardShiftOutViewModel.moveToNextCard();
                } else {
                    ToastUtils.showShortToast(getString(R.string.file_transport_failed));
                    onShiftOutFinished();
                }
            }
        });
        busCardShiftOutViewModel.getSuccessEvent().observe(mActivity, new Observer<InstallCardInfo>() {
            @Override
            public void onChanged(InstallCardInfo cardInfo) {
                Logger.d(TAG, "getMifareShiftOutSuccessCard : " + cardInfo.cardName);
                // As on the Mifare side, a success only records the card and advances progress.
                shiftSuccessCards.add(cardInfo);
                if (null != progressDialog) {
                    int progress = shiftSuccessCards.size() + shiftFailCards.size();
                    progressDialog.advanceStep(progress, 102);
                }
            }
        });
    }

    private void showShiftFailToast(BaseCardInfo cardInfo) {
        // The generic network error text is only a fallback. For either known type it is replaced
        // by the card's errorMessage, whatever that holds.
        String toastStr = getString(R.string.network_error);
        if (cardInfo instanceof MifareCardInfo) {
            toastStr = ((MifareCardInfo) cardInfo).errorMessage;
        } else if (cardInfo instanceof InstallCardInfo) {
            toastStr = ((InstallCardInfo) cardInfo).errorMessage;
        }
        ToastUtils.showShortToast(toastStr);
    }

    /**
     * With no failures, shows a success toast and resets through clearSelection. With any failure,
     * hands both lists to the host's result screen, which requires the host to be
     * LocalCardManagerActivity, and reports on a worker thread from copies of both sets, so later
     * clearing cannot change what is reported. The progress dialog is closed in either case.
     */
    private void onShiftOutFinished() {
        if (shiftFailCards.isEmpty()) {
            ToastUtils.showShortToast(getString(R.string.nfc_local_card_toast_shift_success));
            clearSelection();
        } else {
            ArrayList<RemoteCloudCard> shiftSuccessList = new ArrayList<>();
            ArrayList<RemoteCloudCard> shiftFailList = new ArrayList<>();
            shiftSuccessList = buildRemoteCloudCards(shiftSuccessCards, true);
            shiftFailList = buildRemoteCloudCards(shiftFailCards, false);
            Logger.d(TAG, "shiftOutFinished shiftSuccessList add =" + shiftSuccessList.size() + " shiftFailList add =" + shiftFailList.size());
            ((LocalCardManagerActivity) mActivity).showShiftResult(shiftSuccessList, shiftFailList);
            // 新开线程打印迁出结果打点
            final Set<BaseCardInfo> reportSuccessCards = new LinkedHashSet<>(shiftSuccessCards);
            final Set<BaseCardInfo> reportFailCards = new LinkedHashSet<>(shiftFailCards);
            ThreadUtils.execute(() -> BuscardStReportUtils.batchShiftOutResultCard(reportSuccessCards, reportFailCards));
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps each card to a RemoteCloudCard holding its name and picture, in set order. Error
     * messages are copied only when isSuccess is false. Null or empty input gives a new empty
     * list.
     */
    private ArrayList<RemoteCloudCard> buildRemoteCloudCards(Set<BaseCardInfo> cardInfos, boolean isSuccess) {
        if (cardInfos == null || cardInfos.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<RemoteCloudCard> cardArrayList = new ArrayList<>();
        cardInfos.forEach(baseCardInfo -> {
                    RemoteCloudCard remoteCloudCard = new RemoteCloudCard();
                    remoteCloudCard.cardName = baseCardInfo.getCardName();
                    remoteCloudCard.cardPicUrl = baseCardInfo.getCardPic();
                    if (!isSuccess) {
                        if (baseCardInfo instanceof MifareCardInfo) {
                            remoteCloudCard.errorMessage = ((MifareCardInfo) baseCardInfo).errorMessage;
                        } else if (baseCardInfo instanceof InstallCardInfo) {
                            remoteCloudCard.errorMessage = ((InstallCardInfo) baseCardInfo).errorMessage;
                        }
                    }
                    cardArrayList.add(remoteCloudCard);
                }
        );
        return cardArrayList;

    }


    @Override
    public void onItemCheckChanged(int position, boolean isChecked) {
        Logger.d(TAG, "onItemCheckChange position = " + position + " ;  isChecked = " + isChecked);
        if (adapter == null) {
            return;
        }
        List<BaseCardInfo> editList = adapter.getEditList();
        if (editList.isEmpty()) {
            return;
        }
        if (isChecked) {
            selectedCards.add(editList.get(position));
        } else {
            selectedCards.remove(editList.get(position));
        }

        shiftOutButton.setEnabled(!selectedCards.isEmpty());
        shiftOutButton.setText(selectedCards.isEmpty() ? getString(R.string.nfc_local_card_bt_start_shift_out) : getString(R.string.nfc_local_card_bt_start_shift_out_num, selectedCards.size()));
        queryViewModel.getCardCount().postValue(selectedCards.size());
    }

    @Override
    public void onCardClick(BaseCardInfo info) {
        if (info instanceof InstallCardInfo) {
            openShiftOutActivity((InstallCardInfo) info);
        }
    }

    @Override
    public void onCardLongClick(BaseCardInfo info) {
        if (info instanceof MifareCardInfo) {
            openMifareDeleteActivity((MifareCardInfo) info);
        } else if (info instanceof InstallCardInfo) {
            deleteBusCard((InstallCardInfo) info);
        } else if (info instanceof CarKeyInstallCardItem) {
            openCarKeyDeleteActivity((CarKeyInstallCardItem) info);
        }
    }

    /**
     * Copies the card's fields into the route extras; moveType is fixed to "14" for this entry
     * point.
     */
    private void openShiftOutActivity(InstallCardInfo installCardInfo) {
        // 跳转卡片迁出页面
        ARouter.getInstance().build("/nfcbus/shiftoutactivity")
                .withString("cardCode", installCardInfo.cardCode)
                .withString("appCode", installCardInfo.appCode)
                .withString("busCardName", installCardInfo.cardName)
                .withString("cardNo", installCardInfo.cardNo)
                .withLong("balance", installCardInfo.balance)
                .withString("cardValidity", installCardInfo.endDate)
                .withString("aid", installCardInfo.aid)
                .withString("payType", installCardInfo.payChannel)
                .withString("tsmOrderNo", installCardInfo.ordeTsmNo)
                .withString("vivoOrderNo", installCardInfo.orderNo)
                .withInt("allowedDelTag", installCardInfo.isAllowedDel)
                .withInt("allowedShiftTag", installCardInfo.isAllowedShift)
                .withInt("stationShowSwitchTag", installCardInfo.stationShowSwitch)
                .withString("stationStatus", installCardInfo.stationStatus)
                .withString("moveType", "14")
                .navigation(getActivity());
    }

    private void openMifareDeleteActivity(MifareCardInfo cardInfo) {
        // The remote type extra is fixed to "1", and the card itself is passed as a Parcelable.
        ARouter.getInstance().build("/mifare/DeleteMifareInfoActivity").withString("extra_key_mifare_remote_type", "1").withString("extra_key_mifare_selector_data_uuid", cardInfo.sectorDataUuid).withParcelable("extra_key_delete_card_info", cardInfo).navigation(getContext());
    }

    /**删除交通卡**/
    private void deleteBusCard(final InstallCardInfo installCardInfo) {
        // The waiting dialog is shown before the request and dismissed by the observer when the
        // result arrives. This view model is scoped to the fragment, unlike the activity-scoped
        // ones. Its observer is attached only once, so it reads the card from deleteBusCardInfo
        // instead of capturing installCardInfo.
        showCommonWaitingDialog();
        deleteBusCardInfo = installCardInfo;
        if (null == eventHandlerViewModel) {
            eventHandlerViewModel = ViewModelProviders.of(this).get(BuscardEventHandlerViewModel.class);
            eventHandlerViewModel.getDeleteInitResult().observe(this, new Observer<ReturnMsg<DeleteBusCardInitInfo>>() {
                @Override
                public void onChanged(@Nullable ReturnMsg<DeleteBusCardInitInfo> returnMsg) {
                    dismissCommonWaitingDialog();
                    // 调用删卡指令
                    BusCardDeleteCardDialogUtils.handleDeleteBusCardInitResult(mActivity,returnMsg,deleteBusCardInfo);
                }
            });
        }
        eventHandlerViewModel.requestDeleteBusCardInit(installCardInfo.cardCode, installCardInfo.cardNo);
    }

    private void openCarKeyDeleteActivity(CarKeyInstallCardItem carKeyInstallCardItem) {
        ARouter.getInstance().build("/nfccarkey/CarKeyDeleteAppActivity")
                .withString("carkey_cardcode", carKeyInstallCardItem.cardCode)
                .withString("carkey_pic_url", carKeyInstallCardItem.cardPicUrl)
                .withString("carkey_aid", carKeyInstallCardItem.aid)
                .withString("carkey_no", carKeyInstallCardItem.carKeyNo)
                .withString("carkey_modelnames", buildCarKeyModelNames(carKeyInstallCardItem))
                .withString("carkey_type", carKeyInstallCardItem.keyType)
                .withString("carkey_friendly_name", carKeyInstallCardItem.cardName)
                .withString("carkey_delNotice", carKeyInstallCardItem.delNotice)
                .withString("carkey_delNoticeName", carKeyInstallCardItem.delNoticeName)
                .withString("keyCardArtUrl", carKeyInstallCardItem.keyCardArtUrl)
                .withString("cardFaceColor", carKeyInstallCardItem.cardFaceColor)
                .navigation(getActivity());
    }

    /**
     * Joins model names with commas and no spaces, so models X and Y give "X,Y". A null or empty
     * key list gives an empty string.
     */
    private String buildCarKeyModelNames(CarKeyInstallCardItem carKeyInstallCardItem) {
        List<CarKeyListItem> carKey = carKeyInstallCardItem.carKeyList;
        StringBuilder modelNames = new StringBuilder();
        if (carKey != null && !carKey.isEmpty()) {
            for (int index = 0; index < carKey.size(); index++) {
                CarKeyListItem carKeyListItem = carKey.get(index);
                modelNames.append(index == 0 ? "" : ",").append(carKeyListItem.modelName);
            }
        }
        return modelNames.toString();
    }


    @Override
    public void onResult(ApduResultData resultData) {
        if (resultData == null) {
            return;
        }
        if (progressDialog == null || !progressDialog.isShowing()) {
            clearSelection();
        }
        if (resultData.moduleType == 101) {
            if (mifareShiftOutViewModel != null) {
                mifareShiftOutViewModel.onResult(resultData);
            }
        } else if (resultData.moduleType == 102) {
            if (busCardShiftOutViewModel != null) {
                busCardShiftOutViewModel.onResult(resultData);
            }
        }
    }

    /**
     * Each receiver is created once, given this fragment as its result callback, and registered
     * with the activity's LocalBroadcastManager for its own set of actions.
     */
    private void registerApduReceivers() {
        // 注册指令广播
        if (mifareApduReceiver == null) {
            mifareApduReceiver = new MifareApduReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.apdu.success");
            filter.addAction("action.adpu.fail");
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(mifareApduReceiver, filter);
        }
        if (busApduReceiver == null) {
            busApduReceiver = new BusApduReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("buscard.event.success.action");
            filter.addAction("buscard.event.error.action");
            filter.addAction("action.shanghai.buscard.event.success");
            filter.addAction("action.shanghai.buscard.event.error");
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(busApduReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NfcDeviceModule.getInstance().removeBleStatusListener(TAG);
        if (mifareApduReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mifareApduReceiver);
        }
        if (busApduReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(busApduReceiver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // ble
    @Override
    public void onBleConnected() {
        Logger.d(TAG, "ble connected");
        // Read by both failure observers to decide whether a failed card ends the batch.
        bleConnected = true;
    }

    @Override
    public void onBleDisconnected() {
        Logger.d(TAG, "ble disConnected");
        // From now on, the next failure in a running batch stops it instead of moving on.
        bleConnected = false;
    }

    /**
     * 接收车钥匙通用事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(CarKeyCommonEvent event) {
        // Only event type 4 triggers a reload and selection reset; other types are only logged.
        if (event != null) {
            Logger.d(TAG, "recive CarKeyCommonEvent and eventype " + event.eventType);
            if (event.eventType == 4) {
                clearSelection();
            }
        }
    }
    /**
     * 接收 CarKeyCCCEseResultEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(CarKeyCCCEseResultEvent event) {
        // Only bizyType "2" triggers a reload and selection reset. Both subscribers run on the
        // main thread, the same thread the LiveData observers use.
        if (event != null) {
            Logger.i(TAG, "event.bizyType is :" + event.bizyType);
            if ("2".equals(event.bizyType)) {
                clearSelection();
            }
        }
    }
}
