/*
 * Shows the watch's access cards as a stack of CardView children in a CardLayout, with a help area
 * below. The view model's card-list LiveData drives the screen. onResume and any
 * MifareNetDataEvent with status 2 post HANDLER_RESET_CARD_LAYOUT, whose handling calls
 * loadCardList. The observer compares the new list with cardInfos, rebuilds the card views only
 * when it differs, and each time re-applies the default-card switches from the "active_aid"
 * preference. A default-card toggle records the card as pending until the setDefaultResult
 * observer finishes it. Most card actions first check the watch connection, and clicks and views
 * are reported through VivoDataReportUtil.traceReport.
 */
package com.vivo.pay.mifare.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.healthview.widget.BbkMoveBoolButton;
import com.vivo.pay.base.bean.MifareNetDataEvent;
import com.vivo.pay.base.ble.manager.CheckConfigInfoBle;
import com.vivo.pay.base.common.dialog.CommonTwoOptionsDialogFragment;
import com.vivo.pay.base.common.util.CommonNfcUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.viewmodel.MifareCardListViewModel;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.activity.CardSourceListActivity;
import com.vivo.pay.mifare.activity.DeleteMifareActivity;
import com.vivo.pay.mifare.activity.EditActivity;
import com.vivo.pay.mifare.activity.MoreActivity;
import com.vivo.pay.mifare.bean.DeletionInitParams;
import com.vivo.pay.mifare.utils.ArouteUtils;
import com.vivo.pay.mifare.utils.MifareCardInfoUtils;
import com.vivo.pay.mifare.utils.Utils;
import com.vivo.pay.mifare.view.CardLayout;
import com.vivo.pay.mifare.view.CardView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门禁卡列表
 */
public class MifareListFragment extends BaseFragment {
    private static final String TAG = "MifareListFragment";
    /**
     * Message codes handled by the handler below. Reloads, help-area visibility and the delayed
     * view report all go through the handler's queue, so they run in posting order on the
     * handler's thread.
     */
    private static final int HANDLER_RESET_CARD_LAYOUT = 1;
    private static final int HANDLER_OPEN_HELP_LAYOUT = 2;
    private static final int HANDLER_CLOSE_HELP_LAYOUT = 3;
    private static final int HANDLER_REPORT_CARD_VIEW = 4;

    private MifareCardListViewModel cardListViewModel;
    private CardLayout cardLayout;
    private LinearLayout helpLayout;
    private TextView helpButton;
    /**
     * Last list delivered by the card-list LiveData. It starts as null and is reset to null in
     * each onCreateView. After initCardViewList runs, child i of cardLayout shows
     * cardInfos.get(i), and the listeners and initDefaultCardSetting rely on that index match.
     */
    private List<MifareCardInfo> cardInfos;
    private VivoSharedPreferencesHelper preferencesHelper;

    /**
     * Card view and card of the most recent default-switch toggle. The setDefaultResult observer
     * reads them. Each new toggle overwrites them, and they are not cleared after a result.
     */
    private CardView pendingDefaultCardView;
    private MifareCardInfo pendingDefaultCardInfo;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * every message and posted Runnable below runs on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_RESET_CARD_LAYOUT:
                    // cardListViewModel is assigned in onCreateView, so a reload processed before
                    // that is dropped.
                    if (null != cardListViewModel) {
                        cardListViewModel.loadCardList();
                    }
                    break;
                case HANDLER_OPEN_HELP_LAYOUT:
                    if (helpLayout != null) {
                        helpLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case HANDLER_CLOSE_HELP_LAYOUT:
                    if (helpLayout != null) {
                        helpLayout.setVisibility(View.GONE);
                    }
                    break;
                case HANDLER_REPORT_CARD_VIEW:
                    refreshCardListState();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Delivered on the main thread. Only status 2 triggers a reload, and it goes through the
     * handler queue rather than calling loadCardList directly. This fragment posts status 3
     * itself, which arrives here and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(MifareNetDataEvent event) {
        if (event == null) {
            return;
        }
        if (event.status == 2) {
            Logger.i(TAG, " 接收 加载页面消息");
            handler.sendEmptyMessage(HANDLER_RESET_CARD_LAYOUT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView");
        preferencesHelper = VivoSharedPreferencesHelper.getInstance(getActivity());

        View view = inflater.inflate(R.layout.fragment_mifare_installcardlist, container, false);
        cardLayout = view.findViewById(R.id.card_layout);
        helpLayout = view.findViewById(R.id.layout_help);

        helpButton = view.findViewById(R.id.layout_help_bt);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped, so the report and the navigation run once per
                // deliberate tap.
                if (CommonNfcUtils.isFastClick()) {
                    return;
                }
                reportDeleteCardPage();
                ArouteUtils.helpAndFeedback(getActivity());
            }
        });

        // Paired with the unregister in onDestroyView, so events are received only while a view
        // exists.
        EventBus.getDefault().register(this);
        cardListViewModel = ViewModelProviders.of(this).get(MifareCardListViewModel.class);
        // Clearing the list makes the first non-null list delivered to this view compare as
        // changed, because isCardListChanged returns true when exactly one side is null. That
        // forces card views to be built into the newly inflated cardLayout.
        cardInfos = null;
        // The view model is obtained with the fragment as scope, so a recreated view reuses the
        // same instance and its LiveData.
        observeViewModel(cardListViewModel);

        return view;
    }

    @Override
    public void onResume() {
        Logger.i(TAG, "onResume");
        super.onResume();
        // The list is reloaded at once. The view report runs one second later and uses whatever
        // cardInfos and page state exist at that moment.
        handler.sendEmptyMessage(HANDLER_RESET_CARD_LAYOUT);
        handler.sendEmptyMessageDelayed(HANDLER_REPORT_CARD_VIEW, 1000);
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy");
        super.onDestroy();
        // Clears the remembered open card, so the next fragment starts with every card closed.
        // onDestroyView does not clear it, so a recreated view reopens the same card.
        MifareCardInfoUtils.setCurrentOpenMifareDetail(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both observers are removed before being added with the fragment as owner, so repeated
     * onCreateView calls do not stack duplicate observers on the same LiveData.
     */
    private void observeViewModel(MifareCardListViewModel viewModel) {
        // Update the list when the data changes
        viewModel.getCardList().removeObservers(this);
        viewModel.getSetDefaultResult().removeObservers(this);
        viewModel.getCardList().observe(this, new Observer<List<MifareCardInfo>>() {
            @Override
            public void onChanged(@Nullable List<MifareCardInfo> mifareCardInfos) {

                // Must run before cardInfos is replaced, because the comparison reads the previous
                // list.
                boolean isCardListChanged = isCardListChanged(mifareCardInfos);
                Logger.d(TAG, "onChanged: " + isCardListChanged + ", MifareCardInfos : [" + mifareCardInfos
                        + "]");

                cardInfos = mifareCardInfos;
                // A null or empty list leaves the current views and help area untouched and starts
                // no watch check or event.
                if (cardLayout!=null && cardInfos!=null && cardInfos.size()!=0) {
                    //设置默认卡
                    initDefaultCardSetting(cardInfos);
                    if (isCardListChanged) {
                        //如果有变化，则重新根据列表初始化布局
                        initCardViewList();
                        // The listener is replaced on every rebuild. Opening a card stores its aid
                        // so that initCardViewList can reopen it after the next rebuild. Closing a
                        // card shows the help area only when more than one card exists.
                        cardLayout.setOpenCloseCardChildLayoutClick(new CardLayout.OpenCloseCardChildLayoutClick() {
                            @Override
                            public void onChildCardOpened(int index) {
                                if (cardInfos != null) {
                                    MifareCardInfoUtils.setCurrentOpenMifareDetail(cardInfos
                                            .get(index).aid);
                                }
                                showHelpLayout(false);
                            }

                            @Override
                            public void onChildCardClosed(int index) {
                                MifareCardInfoUtils.setCurrentOpenMifareDetail(null);
                                if (cardInfos != null && cardInfos.size() > 1) {
                                    showHelpLayout(true);
                                } else {
                                    showHelpLayout(false);
                                }
                            }
                        });
                    }

                    // The preference defaults to false. When it is set, the watch check receives
                    // 301 for a changed list and 300 for an unchanged one. When it is not set, a
                    // status-3 event is posted instead.
                    if ((boolean) preferencesHelper.get("extra.mifare.check.config.open", false)) {
                        //检测手表当前卡列表与应用内是否相同。
                        Logger.d(TAG, "onChanged: ---------------------- checking ----------------------");
                        if (isCardListChanged) {
                            CheckConfigInfoBle.checkWatchCardsUpdateAtMifare(301);
                        } else {
                            CheckConfigInfoBle.checkWatchCardsUpdateAtMifare(300);
                        }
                    } else {
                        //不进行手表卡检测。
                        EventBus.getDefault().post(new MifareNetDataEvent
                                (3));
                    }
                }
            }
        });

        // The waiting dialog opened by a default toggle is dismissed here. A null result counts as
        // failure. On success, the work waits 1000 ms and then requires the pending card to have a
        // non-empty name. On failure, the pending switch is turned back off.
        viewModel.getSetDefaultResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                Logger.d(TAG, "MifareListFragment onChanged: aBoolean = " + aBoolean);
                dismissWaitingDialog();
                if (aBoolean != null && aBoolean) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (cardInfos != null && pendingDefaultCardInfo != null && pendingDefaultCardView != null && !TextUtils.isEmpty(pendingDefaultCardInfo.cardName)) {
                                // active_aid is written only after a confirmed success, and
                                // initDefaultCardSetting then reads it back. Example: cards A and
                                // B with A as default; toggling B stores B, so A's switch turns
                                // off and B's turns on.
                                preferencesHelper.put("active_aid", pendingDefaultCardInfo.aid);
                                initDefaultCardSetting(cardInfos);
                                ToastUtils.showShortToastSafe(String.format(Utils.getString(getContext(), R.string.set_default_card_success), pendingDefaultCardInfo.cardName));
                                // A single card sends the success report, while two or more cards
                                // send the set-default report. Both carry the card's aid with
                                // status "1".
                                if (cardInfos.size() == 1) {
                                    reportSetDefaultSuccess(pendingDefaultCardInfo.aid);
                                } else {
                                    reportSetDefaultCard(pendingDefaultCardInfo.aid);
                                }
                            }else {
                                ToastUtils.showShortToastSafe(Utils.getString(getContext(), R.string.set_default_card_fail));
                            }
                        }
                    }, 1000);
                } else {
                    if (pendingDefaultCardView != null) {
                        pendingDefaultCardView.setSwitchDefaultCard(false);
                    }
                    ToastUtils.showShortToastSafe(Utils.getString(getContext(), R.string.set_default_card_fail));
                }
            }
        });
    }

    /**
     * Removes every child and adds one CardView per entry of cardInfos in list order, so child
     * indices match list indices. openViewIndex stays -1 when no card's aid equals the remembered
     * open aid.
     */
    private void initCardViewList() {
        Logger.d(TAG, "initCardViewList " + "info.size[" + (cardInfos == null ? 0 : cardInfos.size()) + "]");
        if (cardLayout == null) {
            return;
        }
        cardLayout.removeAllViews();
        if (cardInfos == null || cardInfos.size() == 0) {
            return;
        }

        int openViewIndex = -1;
        String openAid = MifareCardInfoUtils.getCurrentOpenMifareDetail();
        for (int i = 0; i < cardInfos.size(); i++) {
            MifareCardInfo info = cardInfos.get(i);
            CardView view = new CardView(getActivity());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.bind(info);
            bindCardViewClicks(view, info);

            // Status "4" shows the card's error message, whose listener leads to the deletion
            // screen.
            if (info.cardStatus.equals("4")) {
                view.setErrorMsgVisible(true);
            } else {
                view.setErrorMsgVisible(false);
            }
            cardLayout.addView(view, layoutParams);
            // If several cards share the remembered aid, the last matching index is kept.
            if (info.aid.equals(openAid)) {
                openViewIndex = i;
            }
        }
        cardLayout.setOpenIndex(openViewIndex);
        // With two or more cards, the help area is shown only when CardLayout reports that no
        // child was opened. A single card never shows it.
        if (cardInfos.size() > 1) {
            if (!cardLayout.openChildCardLayoutWithoutAnimation(openViewIndex)) {
                //如果没有打开子卡，就展示底部的帮助区域
                showHelpLayout(true);
            } else {
                //如果打开了子卡，就隐藏底部的帮助区域
                showHelpLayout(false);
            }
        } else {
            //一张卡，不展示帮助区域
            showHelpLayout(false);
        }

        cardLayout.invalidate();
    }

    /**
     * Binds listeners that capture this card's info and view. The edit, default, more, error and
     * add actions first call Utils.checkAndShowWatchDisconnectDialog and stop when it returns
     * true.
     */
    private void bindCardViewClicks(final CardView cardView, final MifareCardInfo info){
        cardView.setEditClick(new CardView.OnItemClick() {
            @Override
            public void onClick() {
                Logger.d(TAG, "setEditClick::update::" + info.toString());
                if(Utils.checkAndShowWatchDisconnectDialog()) {
                    //手表未连接的时候不支持编辑卡面。
                    return ;
                }
                Intent intent = new Intent(getContext(), EditActivity.class);
                intent.putExtra("extra.aid", info.aid);
                // The card count is 0 when no list has been delivered yet.
                intent.putExtra("extra.from.mifare_card_count", cardInfos != null ? cardInfos.size() : 0);
                startActivity(intent);
                if(cardInfos != null) {
                    if (cardInfos.size() == 1) {
                        reportEditClick(info.aid);
                    } else {
                        reportMoreClick(info.aid);
                    }
                }
            }
        });
        cardView.setDefaultClick(new BbkMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(BbkMoveBoolButton bbkMoveBoolButton, boolean b) {
                // This aid is read only for the log line. The stored default changes only in the
                // setDefaultResult observer.
                String aid = (String) preferencesHelper.get("active_aid", "");
                Logger.d(TAG, "setDefaultClick::update::" + info.toString() + ", aid = " + aid);
                if(Utils.checkAndShowWatchDisconnectDialog()) {
                    //手表未连接的时候，不做任何切换操作，恢复开关状态。
                    cardView.setSwitchDefaultCard(false);
                    return ;
                }
                // The pending card and view recorded here are read later by the setDefaultResult
                // observer, which also dismisses the waiting dialog shown below.
                cardListViewModel.setDefaultCard(info);
                pendingDefaultCardInfo = info;
                pendingDefaultCardView = cardView;
                showWaitingDialog("设置中...");
            }
        });
        cardView.setMoreClick(new CardView.OnItemClick() {
            @Override
            public void onClick() {
                Logger.d(TAG, "setMoreClick::update::" + info.toString());
                if (Utils.checkAndShowWatchDisconnectDialog()) {
                    //连接不上手表的时候，不执行更多界面。
                    return;
                }
                Intent intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("extra.aid", info.aid);
                startActivity(intent);
                if(cardInfos != null) {
                    // The report chosen depends on whether the list holds exactly one card or
                    // more.
                    if (cardInfos.size() == 1) {
                        reportMoreClickSingle(info.aid);
                    } else {
                        reportMoreClickMulti(info.aid);
                    }
                }
            }
        });
        cardView.setOnErrorLister(new CardView.OnItemClick() {
            @Override
            public void onClick() {
                Logger.d(TAG, "onErrorLister::update::" + info.toString());
                if(Utils.checkAndShowWatchDisconnectDialog()) {
                    //当卡存在问题时，会进行删除，所以也需要连接到手表。
                    return ;
                }
                Intent intent = new Intent(getContext(), DeleteMifareActivity.class);
                // The deletion screen receives the card's uid, aid, source and openid in
                // DeletionInitParams, plus its order number as a separate extra, with request code
                // 1.
                DeletionInitParams params = new DeletionInitParams();
                params.uid = info.uid;
                params.aid = info.aid;
                params.cardSource = info.cardSource;
                params.openId = info.openid;
                intent.putExtra("extra.DeletionInitParams", params);
                intent.putExtra("extra.oderNo", info.orderNo);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 1);
            }
        });
        cardView.setHelpClick(new CardView.OnItemClick() {
            @Override
            public void onClick() {
                if (CommonNfcUtils.isFastClick()) {
                    return;
                }
                //帮助与反馈
                Logger.d(TAG, "onHelpClick::update::" + info.toString());
                reportHelpClick(info.aid);
                ArouteUtils.helpAndFeedback(getActivity());
            }
        });
        cardView.setAddCardClick(new CardView.OnItemClick() {
            @Override
            public void onClick() {
                // The connection check runs before the fast-click guard, so a tap while
                // disconnected shows the dialog even when it comes right after another tap.
                if(Utils.checkAndShowWatchDisconnectDialog()) {
                    //手表未连接的时候不支持添加卡。
                    return ;
                }
                if (CommonNfcUtils.isFastClick()) {
                    return;
                }
                //添加门禁卡
                Logger.d(TAG, "seAddCardClick1::update::" + info.toString());
                reportAddCardClick(info.aid);
                onAddCardClick();
            }
        });

        cardView.setCardViewClick(new CardView.OnItemClick() {
            @Override
            public void onClick() {
                if (CommonNfcUtils.isFastClick()) {
                    return;
                }
                //卡面点击事件
                Logger.d(TAG, "setCardViewClick::update::" + info.toString());
                if(cardInfos != null) {
                    // Only multi-card stacks report. In the "LISTCARD" state the click and
                    // single-card view are reported; in "SIGNALCARD" the whole list is reported.
                    if (cardInfos.size() > 1) {
                        String cardState = cardLayout.getPageState();
                        if ("LISTCARD".equals(cardState)) {
                            reportCardViewClick(info.aid);
                            reportSignalCardView(info.aid);
                        } else if("SIGNALCARD".equals(cardState)) {
                            reportCardListInfo();
                        }
                    }
                }
            }
        });
    }

    /**
     * Opening is delayed 400 ms. Closing first cancels a pending open and then closes through the
     * queue. Example: a show at t=0 followed by a hide at t=100 ms cancels the open, so the area
     * stays gone.
     */
    private void showHelpLayout(boolean isShow) {
        if (helpLayout == null) {
            return;
        }
        if (isShow) {
            handler.sendEmptyMessageDelayed(HANDLER_OPEN_HELP_LAYOUT, 400L);
        } else {
            handler.removeMessages(HANDLER_OPEN_HELP_LAYOUT);
            handler.sendEmptyMessageDelayed(HANDLER_CLOSE_HELP_LAYOUT, 0L);
        }
    }

    /**
     * 响应添加卡按钮
     */
    private void onAddCardClick() {
        // A missing list counts as 0 cards. MifareCardInfoUtils decides whether the dialog is
        // shown before the card source list.
        int cardCount = cardInfos == null ? 0 : cardInfos.size();
        if (MifareCardInfoUtils.needShowOpenMifareCardDialog(cardCount)) {
            showMaxCardDialog(cardCount);
        } else {
            openCardSourceList();
        }
    }

    private void openCardSourceList() {
        Logger.d(TAG, "toOpenMifareCardActivity");
        Intent intent = new Intent(getContext(),CardSourceListActivity.class);
        startActivity(intent);
    }

    /**
     * Two variants exist. At or above the maximum count, only a confirm button is set, and
     * pressing it just closes the dialog. Below the maximum, confirm opens the card source list
     * and cancel closes. Each button is reported with the count and "1" or "2".
     */
    public void showMaxCardDialog(final int cardCount) {
        final CommonTwoOptionsDialogFragment dialog = new CommonTwoOptionsDialogFragment();
        dialog.setListener(new CommonTwoOptionsDialogFragment.OnFragmentInteractionListener() {
            @Override
            public void onPositiveClick() {
                reportDialogButtonClick(cardCount, "1");
                if (cardCount >= MifareCardInfoUtils.getMaxOpenCardCount()) {
                    Logger.d(TAG, "ok set max mifare card");
                } else {
                    Logger.d(TAG, "ok set  mifare card");
                    openCardSourceList();
                }
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick() {
                reportDialogButtonClick(cardCount, "2");
                Logger.d(TAG, "cancel set mifare card");
                dialog.dismiss();
            }
        });
        Bundle bundle = new Bundle();
        if (cardCount >= MifareCardInfoUtils.getMaxOpenCardCount()) {
            bundle.putString("contentText", String.format(CommonNfcUtils.getString(R.string.max_open_mifare_card), MifareCardInfoUtils.getMaxOpenCardCount()));
            bundle.putString("mPositiveButtonText", getString(R.string.ok_watch));
        } else {
            bundle.putString("contentText", String.format(CommonNfcUtils.getString(R.string.max_mot_open_mifare_card), MifareCardInfoUtils.getMaxOpenCardCount(), cardCount));
            bundle.putString("mPositiveButtonText", getString(R.string.need_open_mifare_card));
            bundle.putString("mNegativeButtonText", getString(R.string.cancel));
        }
        dialog.setArguments(bundle);
        // The show report is sent before showing. Any exception from show is logged and swallowed,
        // so the dialog may not appear.
        try {
            reportDialogShow(cardCount);
            dialog.show(this.mActivity.getSupportFragmentManager(), "CommonTwoOptionsDialogFragment");
        } catch (IllegalStateException e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
    }

    /**
     * Lists count as unchanged when they are the same reference or when both are null. They count
     * as changed when exactly one is null, when their sizes differ, or when any position holds
     * unequal items by Objects.equals. Order matters: [A, B] against [B, A] is a change.
     */
    private boolean isCardListChanged(List<MifareCardInfo> mifareCardInfos) {
        if (cardInfos == mifareCardInfos) {
            //引用看是否相同
            return false;
        }

        if (cardInfos == null || mifareCardInfos == null) {
            //两个数据源一个为null一个不为null
            return true;
        }

        if (cardInfos.size() != mifareCardInfos.size()){
            //使用size进行判断
            return true;
        }

        int count = cardInfos.size();
        for (int i = 0; i < count; i++) {
            if(!Objects.equals(cardInfos.get(i), mifareCardInfos.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 初始化默认卡设置
     */
    private void initDefaultCardSetting(List<MifareCardInfo> cardInfos) {
        if (cardInfos == null || cardLayout == null) {
            return;
        }
        String aid = (String)preferencesHelper.get("active_aid", "");
        Logger.d(TAG, "initDefaultCardSetting: default card aid = " + aid);
        for (int i = 0; i < cardInfos.size(); i++) {
            CardView cardView = (CardView) cardLayout.getChildAt(i);
            if (cardView != null) {
                if (aid.equals(cardInfos.get(i).aid)) {
                    cardView.setSwitchDefaultCard(true);
                } else {
                    cardView.setSwitchDefaultCard(false);
                }
            }
        }
    }

    /**
     * 上报Dialog的按钮点击结果
     * @param buttonType 1：确定 2：取消
     */
    void reportPopButtonClick(String buttonType) {
        Map<String, String> map = new HashMap<>();
        map.put("pop_button_type", buttonType);
        VivoDataReportUtil.traceReport("171|002|01|033", map, 2);
    }

    /**
     * Runs one second after onResume. One card sends the single-card view report. More cards
     * report either the whole list or the open card, depending on the page state. An open index
     * outside the list, such as -1, reports an empty aid.
     */
    private void refreshCardListState() {
        if (cardInfos == null || cardInfos.isEmpty()) {
            return;
        }
        if (cardInfos.size() == 1) {
            reportSingleCardView(cardInfos.get(0).aid);
        } else {
            String cardState = cardLayout.getPageState();
            if ("LISTCARD".equals(cardState)) {
                reportCardListInfo();
            } else if("SIGNALCARD".equals(cardState)) {
                int openIndex = cardLayout.getOpenIndex();
                String cardAid = "";
                if (openIndex > -1 && openIndex < cardInfos.size()) {
                    cardAid = cardInfos.get(openIndex).aid;
                }
                reportSignalCardView(cardAid);
            }
        }
    }

    private void reportSingleCardView(String aid) {
        Map<String, String> map = new HashMap<>();
        map.put("access_card_id", aid);
        VivoDataReportUtil.traceReport("A89|31|1|7", map, 1);
    }

    /**
     * 上报卡片栈中所有卡片的ID，包括当前卡
     */
    private void reportCardListInfo() {
        // Needs at least two cards, so the builder is never empty when its last character is
        // removed. Example: aids X, Y and Z give "X,Y,Z" once the trailing comma is deleted.
        if (cardInfos == null || cardInfos.size() < 2) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for(MifareCardInfo cardInfo : cardInfos){
            stringBuilder.append(cardInfo.aid);
            stringBuilder.append(",");
        }
        stringBuilder.delete(stringBuilder.length() - 1,stringBuilder.length());
        Map<String, String> map = new HashMap<>();
        map.put("access_card_info", stringBuilder.toString());
        VivoDataReportUtil.traceReport("A89|32|1|7",map, 1);
    }

    private void reportSignalCardView(String aid) {
        Map<String, String> map = new HashMap<>();
        map.put("access_card_id", aid);
        VivoDataReportUtil.traceReport("A89|35|1|7", map, 1);
    }

    private void reportEditClick(String aid) {
        Map<String, String> map = new HashMap<>();
        map.put("access_card_id", aid);
        VivoDataReportUtil.traceReport("A89|31|2|10", map, 2);
    }

    private void reportSetDefaultSuccess(String aid) {
        Map<String, String> map = new HashMap<>();
        map.put("access_card_id", aid);
        map.put("status", "1");
        VivoDataReportUtil.traceReport("A89|31|5|10", map, 1);
    }

    private void reportSetDefaultCard(String aid) {
        Map<String, String> map = new HashMap<>();
        map.put("access_card_id", aid);
        map.put("status", "1");
        VivoDataReportUtil.traceReport("A89|32|4|10", map, 1);
    }

    private void reportMoreClick(String aid) {
        Map<String, String> map = new HashMap<>();
        map.put("access_card_id", aid);
        VivoDataReportUtil.traceReport("A89|35|2|10", map, 2);
    }

    private void reportMoreClickMulti(String aid) {
        Map<String, String> map = new HashMap<>();
        map.put("access_card_id", aid);
        VivoDataReportUtil.traceReport("A89|35|3|10", map, 2);
    }

    private void reportMoreClickSingle(String aid) {
        Map<String, String> map = new HashMap<>();
        map.put("access_card_id", aid);
        VivoDataReportUtil.traceReport("A89|31|3|10", map, 2);
    }

    private void reportHelpClick(String aid) {
        Map<String, String> map = new HashMap<>();
        map.put("access_card_id", aid);
        VivoDataReportUtil.traceReport("A89|31|4|10", map, 2);
    }



    /**
     * Called from the bottom help button. Sends no parameter map.
     */
    private void reportDeleteCardPage() {
        VivoDataReportUtil.traceReport("A89|32|3|10", null, 2);
    }

    private void reportAddCardClick(String aid) {
        Map<String, String> map = new HashMap<>();
        map.put("access_card_id", aid);
        VivoDataReportUtil.traceReport("A89|31|6|10", map, 2);
    }

    private void reportCardViewClick(String aid) {
        Map<String, String> map = new HashMap<>();
        map.put("access_card_id", aid);
        VivoDataReportUtil.traceReport("A89|32|5|10", map, 1);
    }

    private void reportDialogShow(int cardCount) {
        Map<String, String> map = new HashMap<>();
        // The pop type is the card count as a decimal string, for example "5".
        map.put("mk_pop_type", Integer.toString(cardCount));
        VivoDataReportUtil.traceReport("A89|33|1|7", map, 1);
    }

    private void reportDialogButtonClick(int cardCount, String buttonType) {
        Map<String, String> map = new HashMap<>();
        map.put("mk_pop_type", Integer.toString(cardCount));
        map.put("pop_button_type", buttonType);
        VivoDataReportUtil.traceReport("A89|33|2|10", map, 2);
    }

    /**
     * Returns true when the back press is consumed. During an open or close animation it is
     * swallowed. In the "SIGNALCARD" state with two or more cards, closeChildCardLayout(0) is
     * called. Otherwise it returns false so the caller handles back.
     */
    public boolean handleBackPressed() {
        if(cardLayout != null){
            if (cardLayout.isAnimating()) {
                //打开或关闭子卡动画正在执行，拦截返回事件，不做任何处理。
                return true;
            } else {
                String currentCardState = cardLayout.getPageState();
                int currentCardCount = cardInfos == null ? 0: cardInfos.size();
                if ("SIGNALCARD".equals(currentCardState) && currentCardCount > 1) {
                    //当前是否打开单卡面，打开则关闭，关闭则不做处理
                    cardLayout.closeChildCardLayout(0);
                    return true;
                }
            }
        }
        return false;
    }
}
