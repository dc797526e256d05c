/*
 * Shows the installed transit cards as CardView children of a CardLayout, fed by the list LiveData
 * of a fragment-scoped InstallCardListViewModel. onCreateView wires the view model and posts
 * message 1 to uiHandler, which calls loadInstallCards. Each emission either rebinds the existing
 * views in place (same card count) or rebuilds them all. It then posts a one-time
 * CheckCardAddressEvent, opens any pending card by aid and pushes title and add-button state to
 * the host CardListActivity. Per-card listeners route to top-up, transaction history, retry flows
 * and default-card setting, whose result goes out over EventBus. A lazily started HandlerThread
 * takes posts for some cards and is quit in onDestroy.
 */
package com.vivo.pay.buscard.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.healthview.widget.BbkMoveBoolButton;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.bean.CheckCardAddressEvent;
import com.vivo.pay.base.bean.InstallCardEvent;
import com.vivo.pay.base.buscard.helper.EseCoreUtils;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.viewmodel.InstallCardListViewModel;
import com.vivo.pay.base.common.dialog.HintNotConnectNetWorkDialogFragment;
import com.vivo.pay.base.common.util.CommonNfcUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.NetworkUtils;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.core.CardsMgrUtils;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.http.util.CommonRequestUtil;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.activity.CardDetailMoreInfoActivity;
import com.vivo.pay.buscard.activity.CardListActivity;
import com.vivo.pay.buscard.activity.DeleteAppActivity;
import com.vivo.pay.buscard.activity.IssueCardActivity;
import com.vivo.pay.buscard.activity.SelectBuscardActivity;
import com.vivo.pay.buscard.activity.ShiftInActivity;
import com.vivo.pay.buscard.activity.ShiftOutActivity;
import com.vivo.pay.buscard.activity.TopupActivity;
import com.vivo.pay.buscard.activity.TransactionRecordActivity;
import com.vivo.pay.buscard.utils.Utils;
import com.vivo.pay.buscard.view.CardLayout;
import com.vivo.pay.buscard.view.CardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc : 安装卡列表
 */

public class InstallCardListFragment extends BuscardBaseFragment {

    /* 已安装卡列表的页面布局 **/
    private CardLayout cardLayout;

    /**
     * 帮助与反馈
     */
    private RelativeLayout helpLayout;

    /**
     * Replaced wholesale by each list emission. selectedCardIndex and the child indices of
     * cardLayout both index into it, because views are added in this list's order.
     */
    private List<InstallCardInfo> cardInfoList = new ArrayList<>();

    /**
     * Holds the previous emission; only its size matters, to choose between rebinding views in
     * place and rebuilding them. Reset in onCreateView, so the first emission after a view is
     * created rebuilds unless it is empty. For example, 0 cards against 0 calls updateCards, which
     * does nothing.
     */
    private List<InstallCardInfo> lastCardInfoList = new ArrayList<>();

    /**
     * Null until onCreateView, so setDefaultCard and message 1 do nothing before the view exists.
     */
    private InstallCardListViewModel cardListViewModel;

    /**
     * Index of the opened card in cardInfoList. Set by list clicks and by the pending-aid lookup,
     * and forced to 0 when exactly one card exists. Readers check it against the list size before
     * use.
     */
    private int selectedCardIndex = 0;

    // 待展开卡片的aid
    private String pendingCardAid;

    /**
     * Read on the next list emission, which opens that card through showSignalCard and then clears
     * it, so each pending aid is applied once.
     */
    public void setPendingCardAid(String pendingCardAid) {
        this.pendingCardAid = pendingCardAid;
    }

    /**
     * Takes no arguments; callers configure the instance afterwards through setters such as
     * setPendingCardAid.
     */
    public static InstallCardListFragment newInstance() {
        InstallCardListFragment fragment = new InstallCardListFragment();
        return fragment;
    }

    /**
     * Armed in onCreateView and cleared by checkCardAddress, so the address check event is posted
     * once per view creation.
     */
    private boolean needCheckCardAddress = false;

    /**
     * The request copy last passed to setDefaultCard; its cardName fills the success toast shown
     * when the result arrives.
     */
    private InstallCardInfo defaultCardInfo = null;

    /**
     * Both are created lazily by ensureWorkerThread the first time scheduleCardWork does not skip
     * a card; volatile so the values written there are visible to other threads.
     */
    private volatile Looper workerLooper;
    private volatile Handler workerHandler = null;

    /**
     * Guards the one-card branch in the list observer so it runs once; cleared again in both
     * onCreate and onDestroy.
     */
    private boolean singleCardReported = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        singleCardReported = false;//初始化
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        singleCardReported = false;
        // Stops the worker thread if one was started; without this the HandlerThread would outlive
        // the fragment.
        quitLooper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_installcardlist, container, false);
        cardLayout = (CardLayout) view.findViewById(R.id.card_layout);
        cardLayout = (CardLayout) view.findViewById(R.id.card_layout);
        helpLayout = (RelativeLayout) view.findViewById(R.id.layout_help);
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces repeated taps so the help page is not opened twice.
                if(CommonNfcUtils.isFastClick()){
                    return;
                }
                Utils.helpAndFeedback(getActivity());

            }
        });
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it outlives
        // configuration changes while the observers below are tied to the fragment's lifecycle.
        cardListViewModel = ViewModelProviders.of(this).get(InstallCardListViewModel.class);
        needCheckCardAddress = true;
        // A fresh empty list makes the size comparison in the observer rebuild all card views for
        // the newly inflated layout instead of rebinding children that do not exist.
        lastCardInfoList = new ArrayList<>();
        observeViewModel(cardListViewModel);
        // Posts message 1 rather than loading directly, so loadInstallCards runs on the handler's
        // looper after onCreateView has returned.
        requestRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("InstallCardListFragment", "onResume: 卡包页-------------");
        // Only when the device id contains this string are the cards rebuilt from the current list
        // on every resume; other devices keep the views as they are.
        if (CommonRequestUtil.deviceId().contains("PD1821")) {
            showCards(cardInfoList);
        }
    }

    // 更新标题
    public void updateTitle() {
        // Derives the host's title and add-button state from the layout's page state and the
        // selected card; it does nothing before the view exists.
        Logger.d("InstallCardListFragment", "updateTitle " + this);
        if (cardLayout == null) {
            return;
        }
        Logger.d("InstallCardListFragment", "updateTitle1 " + cardLayout.getPageState());

        // A single card is always shown opened, so the page state is forced before it is tested
        // below.
        if (cardInfoList.size() == 1) {
            cardLayout.setPageState("SIGNALCARD");
        }

        // SIGNALCARD means one card is open: state 1 with that card or state 3, and title mode 1
        // with the card. LISTCARD means the stacked list: button state 2 and title mode 2, both
        // without a card.
        if ("SIGNALCARD".equals(cardLayout.getPageState())) {

            if (cardInfoList.size() == 1) {
                selectedCardIndex = 0;
            }

            // Bounds check, because the index can be left over from a longer list that has since
            // shrunk.
            if (selectedCardIndex < cardInfoList.size()) {
                InstallCardInfo cardInfo = cardInfoList.get(selectedCardIndex);

                // State 1 needs a normal card (code empty or "-1111") that also allows delete or
                // shift. For example, code "" with isAllowedDel 0 and isAllowedShift 1 gives state
                // 1, while code "1001" gives state 3 whatever the flags are.
                if ((TextUtils.isEmpty(cardInfo.code) || "-1111".equals(cardInfo.code)) && (cardInfo.isAllowedDel == 1 || cardInfo.isAllowedShift == 1)) {
                    if (activity != null) {
                        ((CardListActivity) activity).setAddButtonState(1, cardInfo);
                    }
                } else if (activity != null) {
                    ((CardListActivity) activity).setAddButtonState(3, null);
                }

                if (activity != null) {
                    ((CardListActivity) activity).updateTitle(1, cardInfo);
                }
            }
        } else if ("LISTCARD".equals(cardLayout.getPageState())) {
            if (activity != null) {
                ((CardListActivity) activity).setAddButtonState(2, null);
            }
            if (activity != null) {
                ((CardListActivity) activity).updateTitle(2, null);
            }
        }
    }


    /**
     * Only delegates; hiding the fragment does not trigger a refresh here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Registers two lifecycle-bound observers: one rebuilds or rebinds cards on each list
     * emission, the other handles the outcome of a set-default request.
     */
    private void observeViewModel(InstallCardListViewModel viewModel) {

        viewModel.getInstallCardList().observe(this, new Observer<List<InstallCardInfo>>() {

            @Override
            public void onChanged(@Nullable List<InstallCardInfo> cardInfos) {
                // Stored before the null-view check, so updateTitle and onResume later work from
                // the newest list even if no view existed at emission time.
                cardInfoList = cardInfos;
                Logger.d("InstallCardListFragment","onChanged after" + String.valueOf(cardInfoList));
                if (cardLayout == null) {
                    return;
                }

                // Runs only for the first single-card emission of this fragment instance, because
                // singleCardReported stays set until onCreate or onDestroy.
                if (cardInfoList.size() == 1 && !singleCardReported) {
                    InstallCardInfo installCardInfo = cardInfoList.get(0);
                    Map<String, String> map = new HashMap<>();
                    map.put("card_id", installCardInfo.cardCode);
                    map.put("card_name", installCardInfo.cardName);
                    singleCardReported = true;
                }

                // 与上次查询的卡信息比较，如果数量一致，只局部刷新这些卡的数据
                if (cardInfoList.size() == lastCardInfoList.size()) {
                    // Equal sizes rebind child i to card i, which assumes the order is unchanged.
                    // For example, 3 cards then 3 cards rebinds; 3 then 2 takes the else branch
                    // and rebuilds.
                    Logger.d("InstallCardListFragment","last == current update" + lastCardInfoList.size() + ":::" + cardInfoList.size());
                    updateCards(cardInfoList);
                } else {
                    // 数量不同时，重新显示所有的卡
                    Logger.d("InstallCardListFragment","last != current init" + lastCardInfoList.size() + ":::" + cardInfoList.size());

                    // Sets the opened index before showCards adds views: one card opens at index
                    // 0, while any other count uses -1 so all cards start stacked.
                    if (cardInfoList.size() == 1) {
                        cardLayout.setOpenIndex(0);
                    } else {
                        cardLayout.setOpenIndex(-1);
                    }
                    showCards(cardInfoList);
                }
                // Kept as the baseline for the next emission's size comparison and for the name
                // logged on list clicks.
                lastCardInfoList = cardInfoList;

                // 首次加载后执行一次卡片地址校验
                checkCardAddress();

                // Set again on every emission, so the callbacks always refer to the fields as they
                // are at click time.
                cardLayout.setOpenCloseCardChildLayoutClick(new CardLayout.OpenCloseCardChildLayoutClick() {
                    @Override
                    public void onListCardClick(int i) {
                        // i is the child index in cardLayout, which matches the cardInfoList
                        // position because showCards adds views in list order.
                        Logger.d("InstallCardListFragment","i:::" + i);
                        selectedCardIndex = i;

                        Logger.d("InstallCardListFragment","onOpenChildClick : " + lastCardInfoList.get(selectedCardIndex).cardName);

                        // Repeats the add-button rule of updateTitle for the card just opened, so
                        // the host reflects it without waiting for another emission.
                        InstallCardInfo cardInfo = cardInfoList.get(selectedCardIndex);
                        if ((TextUtils.isEmpty(cardInfo.code) || "-1111".equals(cardInfo.code)) && (cardInfo.isAllowedDel == 1 || cardInfo.isAllowedShift == 1)) {
                            if (activity != null) {
                                ((CardListActivity) activity).setAddButtonState(1, cardInfo);
                            }
                        } else if (activity != null) {
                            ((CardListActivity) activity).setAddButtonState(3, null);
                        }
                        if (activity != null) {
                            ((CardListActivity) activity).updateTitle(1, cardInfo);
                        }
                        // Shows the opened card's error message if it has one. The default-card
                        // switch is shown unchecked only when the card is not yet the default;
                        // otherwise it is hidden.
                        if (cardLayout != null) {
                            CardView cardView = (CardView) cardLayout.getChildAt(i);
                            if (!TextUtils.isEmpty(cardInfo.msg)) {
                                cardView.setErrorMsgVisibility(View.VISIBLE);
                            }
                            if (cardInfo.isDefaultCard == 0 ) {
                                cardView.defaultCardSwitch.setChecked(false);
                                cardView.setDefaultCardVisibility(true);
                            } else {
                                cardView.setDefaultCardVisibility(false);
                            }
                        }

                        Logger.d("InstallCardListFragment","onOpenChildClick: cardInfo.code = " + cardInfo.code);
                        // Message 5 hides the help row while a single card is opened.
                        uiHandler.sendEmptyMessage(5);
                        Map<String, String> map = new HashMap<>();
                        map.put("card_id", cardInfo.cardCode);
                        map.put("card_name", cardInfo.cardName);
                    }

                    @Override
                    public void onSignalCardClick(int i) {
                        if (cardLayout != null) {
                            // When the static occluded flag is set, hides the error messages of
                            // every child except the last one. For example, with 4 children,
                            // indices 0 to 2 are hidden.
                            if (CardLayout.occluded) {
                                for (int j = 0; j < (cardLayout.getChildCount() - 1); j++) {
                                    CardView cardView = (CardView) cardLayout.getChildAt(j);
                                    cardView.setErrorMsgVisibility(View.INVISIBLE);
                                }
                            }
                        }

                        if (activity != null) {
                            ((CardListActivity) activity).setAddButtonState(2, null);
                        }
                        if (activity != null) {
                            ((CardListActivity) activity).updateTitle(1, null);
                        }
                        // Message 4 shows the help row again after returning to the stacked list.
                        uiHandler.sendEmptyMessage(4);
                    }
                });
                // 有待展开的卡片时，展开对应的卡
                if (!TextUtils.isEmpty(pendingCardAid)) {
                    Logger.d("InstallCardListFragment","i::mCardList.mAid:" + pendingCardAid);
                    // Opening the pending card also makes it the selected index, so the
                    // updateTitle call below describes that card.
                    final int indexAid = CardsMgrUtils.queryCardIndex(cardInfoList, pendingCardAid);
                    selectedCardIndex = indexAid;
                    cardLayout.showSignalCard(indexAid);
                    pendingCardAid = "";
                }
                // Runs last so it sees the page state and selected index set above.
                updateTitle();
            }

        });

        viewModel.getSetDefaultResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean result) {
                // Posted for both true and false results; only a null result posts nothing.
                if (result != null) {
                    EventBus.getDefault().post(new InstallCardEvent(result));
                }
                if (result != null && result) {
                    // On success the waiting dialog stays up for another 1000 ms before it is
                    // dismissed and the success toast names the card. A false or null result
                    // dismisses it at once with the failure toast.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissCommonWaitingDialog();
                            if (defaultCardInfo != null && !TextUtils.isEmpty(defaultCardInfo.cardName)) {
                                ToastUtils.showShortToastSafe(String.format(Utils.getString(getContext(), R.string.set_default_card_success), defaultCardInfo.cardName));
                            }
                        }
                    }, 1000);
                } else {
                    dismissCommonWaitingDialog();
                    ToastUtils.showShortToastSafe(Utils.getString(getContext(), R.string.set_default_card_fail));
                }
                // The report needs a valid selected card; with a null list or an index out of
                // range, nothing is reported.
                if (cardInfoList == null || selectedCardIndex < 0 || selectedCardIndex >= cardInfoList.size()) {
                    return;
                }
                InstallCardInfo cardInfo = cardInfoList.get(selectedCardIndex);
                Map<String, String> map = new HashMap<>();
                map.put("card_name", cardInfo.cardName);
                map.put("card_id", cardInfo.cardCode);
                // tick_status is "1" only for Boolean.TRUE; false and null both report "0".
                if (Boolean.TRUE.equals(result)) {
                    map.put("tick_status", "1");
                } else {
                    map.put("tick_status", "0");
                }
                VivoDataReportUtil.traceReport("A89|17|1|10", map, 1);
            }
        });
    }

    /**
     * Keeps the request for the success toast and hands the full current list to the view model
     * along with it; does nothing before onCreateView.
     */
    public void setDefaultCard(InstallCardInfo cardInfo) {
        if (cardListViewModel != null) {
            defaultCardInfo = cardInfo;
            cardListViewModel.setDefaultCard(cardInfo, cardInfoList);
        }
    }

    /**
     * Returns the layout's page state string, not an aid, or null when no view exists.
     */
    public String getCurrentCardAid() {
        if (cardLayout != null) {
            return cardLayout.getPageState();
        } else {
            return null;
        }
    }
    /**
     * Collapses the opened card back into the stacked list; ignored when no view exists.
     */
    public void closeCardList() {
        if (cardLayout != null) {
            cardLayout.collapseCards();
        }
    }

    /**
     * Safe to call at any time; the actual load runs later on uiHandler's looper.
     */
    public void requestRefresh() {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the fragment. Message 1 loads cards, 4 shows the help row, 5 hides it, and other
     * codes are ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (cardListViewModel != null) {
                        cardListViewModel.loadInstallCards();
                    }
                    break;
                case 4:
                    if (helpLayout != null) {
                        helpLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    if (helpLayout != null) {
                        helpLayout.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Drops all children and creates one CardView per card in list order, which updateCards and
     * the click callbacks rely on. A single card fills the layout and hides the help row; several
     * cards use wrap-content height. An empty list leaves the layout empty.
     */
    private void showCards(List<InstallCardInfo> installCardInfos) {
        if (cardLayout == null) {
            return;
        }
        cardLayout.removeAllViews();

        if (installCardInfos.size() == 1) {
            Logger.d("InstallCardListFragment","init card count=1");
            InstallCardInfo cardInfo = installCardInfos.get(0);
            CardView cardView = new CardView(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
            cardView.setCardInfo(cardInfo);
            bindCardView(cardView, cardInfo, installCardInfos.size());
            cardLayout.addView(cardView, params);
            uiHandler.sendEmptyMessage(5);
        } else {
            Logger.d("InstallCardListFragment","init card count!=1");
            for (int i = 0; i < installCardInfos.size(); i++) {
                InstallCardInfo cardInfo = installCardInfos.get(i);
                CardView cardView = new CardView(activity);
                cardView.setCardInfo(cardInfo);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
                bindCardView(cardView, cardInfo, installCardInfos.size());
                cardLayout.addView(cardView, params);
            }
        }
        cardLayout.invalidate();
    }

    /**
     * Rebinds existing children by index instead of recreating them; the "already_sign_ese"
     * preference is read once per pass, defaulting to false.
     */
    private void updateCards(List<InstallCardInfo> cardInfos) {
        if (cardLayout == null) {
            return;
        }
        int count = cardInfos.size();
        VivoSharedPreferencesHelper sharedPreferencesHelper = VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication());
        boolean alreadySignEse = (boolean) sharedPreferencesHelper.get("already_sign_ese", false);
        for (int i = 0; i < count; i++) {
            InstallCardInfo installCardInfo = cardInfos.get(i);

            CardView cardView = (CardView) cardLayout.getChildAt(i);
            bindCardView(cardView, installCardInfo, count);
            // bindCardView is called again here so the listeners capture the new card object, not
            // the one from the previous emission.
            cardView.bindCardInfo(installCardInfo);

            scheduleCardWork(installCardInfo, alreadySignEse);
        }
        cardLayout.invalidate();
    }

    /**
     * Skips when alreadySignEse is set. When both code and bizType are non-empty, it also skips
     * unless code is "-1111" or bizType is "2". For example, with the flag false, code "1001" and
     * bizType "3" skip, while code "1001" and bizType "2" post work. Empty code or empty bizType
     * posts work.
     */
    private void scheduleCardWork(InstallCardInfo info, boolean alreadySignEse) {
        if (info == null) {
            return;
        }
        boolean skipWork;
        if (TextUtils.isEmpty(info.code)) {
            skipWork = alreadySignEse;
        } else {
            if (TextUtils.isEmpty(info.bizType)) {
                skipWork = alreadySignEse;
            } else {
                boolean nonNvOrBde = !"-1111".equals(info.code) && !"2".equals(info.bizType);
                skipWork = alreadySignEse || nonNvOrBde;
            }
        }
        if (skipWork) {
            return;
        }
        // The worker thread is started only when the first card actually needs work.
        ensureWorkerThread();
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Attaches every click listener, each capturing cardInfo and the card count current at bind
     * time, and sets the default-switch state. A null view is ignored.
     */
    private void bindCardView(CardView cardView,final InstallCardInfo cardInfo, final int count) {
        if (cardView == null) {
            return;
        }
        cardView.setOnclickChargeLister(new CardView.OnItemClick() {
            @Override
            public void onClick2() {
                if (Utils.isFastClick()) {
                    return;
                }

                //手表连接时，不可进行操作
                if(Utils.checkAndShowWatchDisconnectDialog()) {
                    return;
                }
                // Card details are logged only when isOfficesChanel returns false; this check
                // repeats in each listener below.
                if (!ApiConstants.isOfficesChanel()) {
                    Logger.d("InstallCardListFragment", "OnclickChargeLister1::update::" + cardInfo.toString());
                }

                // With no network only the settings dialog is shown and nothing is reported. With
                // a network, the report below is sent even when the card is not normal and no
                // navigation happens.
                if (!NetworkUtils.isConnected()) {//没有网络，提示去设置网络
                    new HintNotConnectNetWorkDialogFragment().setActivity(getActivity())
                            .setTitle(Utils.getString(getActivity(), R.string.unconnected_network))
                            .setMessage(Utils.getString(getActivity(), R.string.hint_need_connect_network))
                            .setNegativeButton(Utils.getString(getActivity(), R.string.cancel))
                            .setPositiveButton(Utils.getString(getActivity(), R.string.set_up_network))
                            .buildDialog().show();

                } else {//有网络，进行操作
                    if (TextUtils.isEmpty(cardInfo.code) || "-1111".equals(cardInfo.code)) {
                        // Routes to the top-up page by path, passing the card's codes, aid, name
                        // and number as string extras.
                        ARouter.getInstance().build("/nfcbus/topactivity")
                            .withString("cardCode", cardInfo.cardCode)
                            .withString("appCode", cardInfo.appCode).withString("aid", cardInfo.aid)
                            .withString("busCardName", cardInfo.cardName)
                            .withString("cardNo", cardInfo.cardNo)
                            .navigation(activity);


                    }
                    Map<String, String> map = new HashMap<>();
                    // This report keys card_id on cardNo, whereas the list-click and
                    // default-result paths use cardCode.
                    map.put("card_id", cardInfo.cardNo);
                    map.put("card_name", cardInfo.cardName);
                    VivoDataReportUtil.traceReport("A89|9|6|10", map, 2);
                }
            }
        });
        cardView.setOnclickTradeHistoryLister(new CardView.OnItemClick() {
            @Override
            public void onClick2() {
                if (Utils.isFastClick()) {
                    return;
                }

                //手表连接时，不可进行操作
                if(Utils.checkAndShowWatchDisconnectDialog()) {
                    return;
                }

                if (!ApiConstants.isOfficesChanel()) {
                    Logger.d("InstallCardListFragment", "OnclickTradeLister1:update:::" + cardInfo.toString());
                }
                // Transaction history opens only for normal cards (code empty or "-1111"), but the
                // report below is sent in every case that reaches this point.
                if (TextUtils.isEmpty(cardInfo.code) || "-1111".equals(cardInfo.code)) {

                    Intent intent = new Intent();
                    //aid
                    intent.putExtra("key_appcode_or_aid", cardInfo.aid);
                    //卡号
                    intent.putExtra("cardNo", cardInfo.cardNo);
                    // 卡名
                    intent.putExtra("busCardName", cardInfo.cardName);
                    intent.setClass(activity, TransactionRecordActivity.class);
                    startActivity(intent);

                }

                Map<String, String> map = new HashMap<>();
                map.put("card_id", cardInfo.cardNo);
                map.put("card_name", cardInfo.cardName);
                VivoDataReportUtil.traceReport("A89|15|1|10", map, 1);
            }
        });

        cardView.setSetDefaultCardClick(new CardView.OnItemClick() {
            @Override
            public void onClick2() {
                if (!ApiConstants.isOfficesChanel()) {
                    // Tapping this item only logs; default-card changes go through the switch
                    // listener further down.
                    Logger.d("InstallCardListFragment", "SetDefaultCardClick::update::" + cardInfo.toString());
                }
            }
        });
        cardView.setHelpClick(new CardView.OnItemClick() {
            @Override
            public void onClick2() {
                if (Utils.isFastClick()) {
                    return;
                }
                if (!ApiConstants.isOfficesChanel()) {
                    Logger.d("InstallCardListFragment", "Help OnclickTradeLister1::update::" + cardInfo.toString());
                }
                // Opens a web page with the card's own help title and URL.
                Utils.openWebActivity(getContext(),cardInfo.skillsName,cardInfo.skillsUrl);
                VivoDataReportUtil.traceReport("A89|9|3|10", null, 2);
            }
        });
        cardView.setSecondaryClickListener(new CardView.OnItemClick() {
            @Override
            public void onClick2() {

                if (Utils.isFastClick()) {
                    return;
                }
                if (!ApiConstants.isOfficesChanel()) {
                    Logger.d("InstallCardListFragment", "Appgo seAddCardClick1::update::" + cardInfo.toString());
                }
                if (!NetworkUtils.isConnected()) {//没有网络
                    new HintNotConnectNetWorkDialogFragment().setActivity(getActivity())
                            .setTitle(Utils.getString(getActivity(), R.string.unconnected_network))
                            .setMessage(Utils.getString(getActivity(), R.string.hint_need_connect_network))
                            .setNegativeButton(Utils.getString(getActivity(), R.string.cancel))
                            .setPositiveButton(Utils.getString(getActivity(), R.string.set_up_network))
                            .buildDialog().show();


                } else {//有网络，进行以下流程
                    //只有一张卡时，跳转到选卡页
                    if (count == 1) {
                        Intent intent = new Intent(activity, SelectBuscardActivity.class);
                        intent.putExtra("source", "1");
                        startActivity(intent);
                    }
                }
            }
        });
        cardView.setOnErrorLister(new CardView.OnItemClick() {
            @Override
            public void onClick2() {

                if (Utils.isFastClick()) {
                    return;
                }
                //手表连接时，不可进行操作
                if(Utils.checkAndShowWatchDisconnectDialog()) {
                    return;
                }

                if (!ApiConstants.isOfficesChanel()) {
                    Logger.d("InstallCardListFragment", "OnErrorLister1::OnItemClick::" + cardInfo.toString());
                }

                // Cards with an empty code have no error to act on, so nothing happens and nothing
                // is reported.
                if (!TextUtils.isEmpty(cardInfo.code)) {
                    if (!NetworkUtils.isConnected()) {//没有网络
                        new HintNotConnectNetWorkDialogFragment().setActivity(getActivity())
                                .setTitle(Utils.getString(getActivity(), R.string.unconnected_network))
                                .setMessage(Utils.getString(getActivity(), R.string.hint_need_connect_network))
                                .setNegativeButton(Utils.getString(getActivity(), R.string.cancel))
                                .setPositiveButton(Utils.getString(getActivity(), R.string.set_up_network))
                                .buildDialog().show();
                        return;
                    }

                    // When EseCoreService is already running, every branch below shows a toast
                    // instead of starting another flow; "-1111" otherwise routes to the top-up
                    // page without the name and number extras.
                    if ("-1111".equals(cardInfo.code)) {
                        if (EseCoreUtils.isServiceWorked(VivoNfcPayApplication.getInstance().getVivoPayApplication(), "com.vivo.pay.base.service.ese.EseCoreService")) {
                            Toast.makeText(getActivity(), R.string.ese_service_work_now, Toast.LENGTH_LONG).show();
                        }else{
                            ARouter.getInstance().build("/nfcbus/topactivity")
                                .withString("cardCode", cardInfo.cardCode)
                                .withString("appCode", cardInfo.appCode).withString("aid", cardInfo.aid)
                                .navigation(activity);


                        }
                    } else {
                        // Codes matched by isBJTErrorCode or isXMTErrorCode return early, with no
                        // action and no report.
                        if (CardsMgrUtils.isBJTErrorCode(cardInfo)) {
                            if ("1001".equals(cardInfo.code) || "1002".equals(cardInfo.code) || "1004".equals(cardInfo.code)
                                    || "1003".equals(cardInfo.code) || "1005".equals(cardInfo.code) || "1006".equals(cardInfo.code)) {
                                // 这些错误码不做处理
                            }
                            return;
                        }
                        if (CardsMgrUtils.isXMTErrorCode(cardInfo)) {
                            if ("1011".equals(cardInfo.code) || "1013".equals(cardInfo.code)) {
                                // 这些错误码不做处理
                            }
                            return;
                        }

                        // bizType picks the retry flow: "3" or "1" retries issuing, "9" deleting,
                        // "4" shift-out, "5" shift-in and "2" top-up. Any other value only reaches
                        // the report at the end.
                        if ("3".equals(cardInfo.bizType) || "1".equals(cardInfo.bizType)) {
                            //发行
                            if (EseCoreUtils.isServiceWorked(VivoNfcPayApplication.getInstance().getVivoPayApplication(), "com.vivo.pay.base.service.ese.EseCoreService")) {
                                Toast.makeText(getActivity(), R.string.ese_service_work_now, Toast.LENGTH_LONG).show();
                            }else{
                                IssueCardActivity.openActivityRetryIssueCardByAroute(getActivity(),cardInfo.aid,cardInfo.appCode,cardInfo.cardCode,cardInfo.cardName,cardInfo.ordeTsmNo,cardInfo.orderNo,cardInfo.rechargeFee,cardInfo.balanceLimit,cardInfo.balanceMin,cardInfo.cardPicUrl,cardInfo.deviceCardPicUrl);
                            }
                        } else if ("9".equals(cardInfo.bizType)) {
                            //删卡
                            if(!ApiConstants.isOfficesChanel()){
                                Logger.d("InstallCardListFragment","delete card"+cardInfo.toString());
                            }

                            if (EseCoreUtils.isServiceWorked(VivoNfcPayApplication.getInstance().getVivoPayApplication(), "com.vivo.pay.base.service.ese.EseCoreService")) {
                                Toast.makeText(getActivity(), R.string.ese_service_work_now, Toast.LENGTH_LONG).show();
                            } else {

                                DeleteAppActivity.openActivityRetryDeleteCardByAroute(getActivity(),cardInfo.aid,cardInfo.appCode,cardInfo.cardName,cardInfo.ordeTsmNo,cardInfo.orderNo,cardInfo.cardNo,cardInfo.cardPicUrl,cardInfo.cardCode);

                            }


                        } else if ("4".equals(cardInfo.bizType)) {
                            //迁出
                            Map<String, String> map1 = new HashMap<>();
                            map1.put("card_id", cardInfo.cardNo);
                            map1.put("card_name", cardInfo.cardName);
                            if (EseCoreUtils.isServiceWorked(VivoNfcPayApplication.getInstance().getVivoPayApplication(), "com.vivo.pay.base.service.ese.EseCoreService")) {
                                Toast.makeText(getActivity(), R.string.ese_service_work_now, Toast.LENGTH_LONG).show();
                            } else {

                                ShiftOutActivity.openActivityRetryShiftOutCardByAroute(getActivity(),cardInfo.aid,cardInfo.appCode,cardInfo.cardName,cardInfo.cardNo,cardInfo.cardCode,cardInfo.balance,cardInfo.payChannel,cardInfo.startDate,cardInfo.endDate,cardInfo.orderNo,cardInfo.ordeTsmNo);

                            }
                        } else if ("5".equals(cardInfo.bizType)) {
                            //迁入
                            Map<String, String> map1 = new HashMap<>();
                            map1.put("card_name", cardInfo.cardName);
                            if (EseCoreUtils.isServiceWorked(VivoNfcPayApplication.getInstance().getVivoPayApplication(), "com.vivo.pay.base.service.ese.EseCoreService")) {
                                Toast.makeText(getActivity(), R.string.ese_service_work_now, Toast.LENGTH_LONG).show();
                            } else {
                                ShiftInActivity.shiftInByAroute(getActivity(),cardInfo.aid,cardInfo.appCode,cardInfo.cardCode,cardInfo.cardName,cardInfo.cardPicUrl,cardInfo.balanceLimit,cardInfo.balanceMin,cardInfo.ordeTsmNo,cardInfo.orderNo);

                            }
                        }else if ("2".equals(cardInfo.bizType)) {
                            // 可疑订单不重试充值
                            if (TextUtils.isEmpty(cardInfo.msg) || !cardInfo.msg.equals(CommonNfcUtils.getString(com.vivo.pay.base.core.R.string.err_sht_deal_doubt_order))) {
                                if (EseCoreUtils.isServiceWorked(VivoNfcPayApplication.getInstance().getVivoPayApplication(), "com.vivo.pay.base.service.ese.EseCoreService")) {
                                    Toast.makeText(getActivity(), R.string.ese_service_work_now, Toast.LENGTH_LONG).show();
                                } else {
                                    //充值
                                    TopupActivity.openActivityRetryTopupByAroute(getActivity(),cardInfo.aid,cardInfo.appCode,cardInfo.cardName,cardInfo.ordeTsmNo,cardInfo.orderNo,cardInfo.cardCode,cardInfo.rechargeFee,cardInfo.balance);

                                }
                            }
                        }
                        //上报
                        Map<String, String> map = new HashMap<>();
                        // Reached for every bizType, including those that started nothing, and
                        // keyed by order number.
                        map.put("order_id", cardInfo.orderNo);
                        VivoDataReportUtil.traceReport("A89|9|4|10", map, 2);
                    }
                }
            }
        });

        cardView.setMoreClick(new CardView.OnItemClick() {
            @Override
            public void onClick2() {
                // More-info opens only for normal cards; the report id depends on whether more
                // than one card is listed.
                if (TextUtils.isEmpty(cardInfo.code) || "-1111".equals(cardInfo.code)) {

                    CardDetailMoreInfoActivity.openCardDetailMoreInfoByAroute(getActivity(), cardInfo);
                    //这里做数据埋点
                    Map<String, String> map = new HashMap<>();
                    map.put("card_id", cardInfo.cardNo);
                    map.put("card_name", cardInfo.cardName);
                    if (cardInfoList.size() > 1) {
                        VivoDataReportUtil.traceReport("A89|15|3|10", map, 2);
                    } else {
                        VivoDataReportUtil.traceReport("A89|9|5|10", map, 2);
                    }
                }
            }
        });

        cardView.setDefaultCardSwitchClickListener(new BbkMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(BbkMoveBoolButton buttonView, boolean isChecked) {
                //手表连接时，不可进行操作
                if(Utils.checkAndShowWatchDisconnectDialog()) {
                    // Turns the switch back off so it does not stay checked for a change that was
                    // never requested.
                    cardView.defaultCardSwitch.setChecked(false);
                    return;
                }

                // Acts only when the card is normal, the switch was turned on, the card is not
                // already the default and the view model exists.
                if ((TextUtils.isEmpty(cardInfo.code) || "-1111".equals(cardInfo.code)) && isChecked && cardInfo.isDefaultCard == 0 && cardListViewModel != null) {
                    if (getActivity() != null) {
                        showCommonWaitingDialog(getActivity().getString(R.string.setting_defaultcard_wait));
                    }
                    // The request carries only aid, cardNo and cardName; its cardName is what the
                    // success toast later shows.
                    InstallCardInfo requestCardInfo = new InstallCardInfo();
                    requestCardInfo.aid = cardInfo.aid;
                    requestCardInfo.cardNo = cardInfo.cardNo;
                    requestCardInfo.cardName = cardInfo.cardName;
                    Logger.d("InstallCardListFragment"," set mDefaultCardInfo = " + requestCardInfo);
                    setDefaultCard(requestCardInfo);
                }
            }
        });

        // Sets the switch's starting state after the listener is registered. The listener ignores
        // unchecked states, so this reset to false never issues a request. Non-default cards show
        // an unchecked switch, enabled only when the card is normal; default cards hide it.
        if (cardInfo.isDefaultCard == 0) {
            // 默认关闭状态
            if (cardView.defaultCardSwitch != null) {
                cardView.defaultCardSwitch.setChecked(false);
                if (!TextUtils.isEmpty(cardInfo.code) && !"-1111".equals(cardInfo.code)) {
                    cardView.defaultCardSwitch.setEnabled(false);
                } else {//正常卡是可以使能的
                    Logger.d("InstallCardListFragment","cardViewSetOnClickLister: setEnabled false");
                    cardView.defaultCardSwitch.setEnabled(true);
                }
            }

            cardView.setDefaultCardVisibility(true);
        } else {
            cardView.setDefaultCardVisibility(false);
        }
    }

    /**
     * Posts the current list once per view creation; every later emission returns at the guard.
     */
    private void checkCardAddress() {
        if (!needCheckCardAddress) {
            return;
        }
        Logger.i("InstallCardListFragment","checkCardAddress");
        EventBus.getDefault().post(new CheckCardAddressEvent(cardInfoList));
        needCheckCardAddress = false;
    }

    /**
     * 开启卡处理工作线程
     */
    private void ensureWorkerThread() {
        // HandlerThread.getLooper blocks until the new thread's looper is ready, so the Handler
        // built below is bound to a running looper.
        if (workerLooper == null || workerHandler == null) {
            HandlerThread workThread = new HandlerThread("InstallCardListFragment");
            workThread.start();
            if (workerLooper == null) {
                workerLooper = workThread.getLooper();
            }
            if (workerHandler == null) {
                workerHandler = new Handler(workerLooper);
            }
        }
    }

    /**
     * 退出工作线程
     */
    private void quitLooper() {
        // Looper.quit drops any messages still queued, so posted card work that has not started is
        // discarded when the fragment is destroyed.
        if (workerLooper == null) {
            return;
        }
        Logger.d("InstallCardListFragment","quitLooper: ");
        try {
            workerLooper.quit();
        } catch (Exception e) {
            Logger.e("InstallCardListFragment","Exception:" + e.getMessage());
        }
    }

}
