/*
 * Chooses between two screens for transit cards on the device: the list of installed cards, or an
 * entry list for opening a new card. A CardListViewModel LiveData reports whether any card is
 * installed, and the observer adds, hides or shows the matching fragment. EventBus events drive
 * the rest on the main thread: reloads, the waiting dialog, pending-order sync and a location
 * check. The location check compares the current city with the cities each installed card
 * supports, and can offer to switch the default card. Shared preferences hold a retry count and
 * the last cities seen, so the same prompt is not repeated. The bus is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.vivo.pay.buscard.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.BaseCardListActivity;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.bean.CheckCardAddressEvent;
import com.vivo.pay.base.bean.GetDoubtOrderEvent;
import com.vivo.pay.base.bean.InstallCardEvent;
import com.vivo.pay.base.bean.RequestNetDataEvent;
import com.vivo.pay.base.buscard.http.entities.CardTypeList;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.viewmodel.CardListViewModel;
import com.vivo.pay.base.buscard.viewmodel.QueryAddressViewModel;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.core.SeCardMgmt;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.http.entities.AddressInfo;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.dialog.ChangeDefaultCardDialogFragment;
import com.vivo.pay.buscard.fragment.InstallCardListFragment;
import com.vivo.pay.buscard.fragment.SelectBusCardFragment;
import com.vivo.pay.buscard.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardListActivity extends BaseCardListActivity implements SelectBusCardFragment.OnFragmentInteractionListener {


    private static final String TAG = "CardListActivity";

    /**
     * Message code that refreshHandler acts on; other codes are ignored.
     */
    private static final int SETTING_DEFAULT_CARD = 1;

    /**
     * Created the first time the LiveData reports installed cards and then reused, so later
     * emissions refresh it rather than add a second instance. Cleared in onDestroy.
     */
    private InstallCardListFragment installFragment;

    /**
     * Created once, the first time the LiveData reports no installed cards.
     */
    private SelectBusCardFragment selectFragment;

    private Toolbar toolbar;


    private TextView titleView;
    private TextView addButton;
    private CardListViewModel viewModel;
    private QueryAddressViewModel addressViewModel;
    /**
     * Created lazily inside the observer and used only to delay the title update.
     */
    private Handler handler;

    /**
     * Re-queried from SeCardMgmt on every has-cards emission. Its size feeds the report maps and
     * decides whether back closes the card list.
     */
    private List<InstallCardInfo> installedCards = new ArrayList<>();
    /**
     * Read from the launching intent and handed to a newly created install fragment as the card to
     * open first.
     */
    private String aid;
    /**
     * Replaced by each CheckCardAddressEvent. The address observer reads this field when the
     * address arrives, not when the check was started.
     */
    private List<InstallCardInfo> cardsToCheck = new ArrayList<>();
    /**
     * Uses the looper of the thread that constructs the activity. Reloads go through a message, so
     * a caller only queues the reload and it runs on a later pass of the loop.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SETTING_DEFAULT_CARD) {
                // Skips the reload if the message is handled before onCreate has assigned the view
                // model.
                if (viewModel != null) {
                    viewModel.loadInstallCards();
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(InstallCardEvent event) {
        Logger.i(TAG, "eventbus 接收消息 更新列表");
        if (refreshHandler != null) {
            refreshHandler.sendEmptyMessage(SETTING_DEFAULT_CARD);
            Map<String, String> map = new HashMap<>();
            if (installedCards != null) {
                map.put("card_num", Integer.toString(installedCards.size()));
            }
            VivoDataReportUtil.traceReport("A89|9|1|7", map, 1);
        }
        Map<String, String> map = new HashMap<>();
        // isUpdate chooses which result entries go into the map.
        if (event.isUpdate) {
            map.put("nfc_switch_result", "切换成功");
        } else {
            map.put("error_code", Integer.toString(499999));
            map.put("nfc_switch_result", "切换失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(RequestNetDataEvent event) {
        if (event == null){
            return;
        }
        switch (event.isShow) {
            case 1:
                Logger.i(TAG, " 接收对话框消息 show");
                showWaitingDialog().show();
                break;
            case 2:
                Logger.i(TAG, " 接收对话框消息 hide");
                dismissWaitingDialog();
                break;
        }
    }


    //主动查询地址信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(CheckCardAddressEvent event) {
        Logger.i(TAG, "eventbus CheckCardAddressEvent");
        cardsToCheck = event.mListInstallCardInfo;
        checkCardAddress();
    }

    //拉取最新交易信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(GetDoubtOrderEvent event) {
        Logger.i(TAG, "eventbus GetDoubtOrderEvent");
        // The dialog is shown before the sync starts. This method never dismisses it.
        showWaitingDialog().show();
        viewModel.syncDoubtOrder();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate: ");
        // Lays the content out behind the status bar and asks for dark status-bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_installcardlist);
        EventBus.getDefault().register(this);
        initViews();
        boolean isCardInstalled = false;
        Intent intent = getIntent();
        if (intent != null) {
            aid = intent.getStringExtra("aid");
            // Defaults to false, so without the extra the activity shows the waiting dialog and
            // syncs card status.
            isCardInstalled = intent.getBooleanExtra("buscard_installed_checked", false);
        }
        // Both view models are scoped to this activity, so they outlive configuration changes
        // while it stays alive.
        viewModel = ViewModelProviders.of(CardListActivity.this).get(CardListViewModel.class);
        addressViewModel = ViewModelProviders.of(CardListActivity.this).get(QueryAddressViewModel.class);
        observeShowPageData(viewModel);
        //已检查过开卡状态时无需请求数据
        if (!isCardInstalled) {
            showWaitingDialog().show();
            viewModel.syncCardStatus();
        }
    }

    //处理显示哪个页面：已开卡页面 还是开卡入口页面
    private void observeShowPageData(CardListViewModel viewModel) {
        viewModel.getHasInstallCards().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object showPageData) {
                handleShowPageData((Boolean) showPageData);
            }

            public void handleShowPageData(@Nullable Boolean showPageData) {
                if (!ApiConstants.isOfficesChanel()) {
                    Logger.d(TAG, "getShowPageObservableData " + showPageData);
                }
                //是否存在卡
                installedCards = SeCardMgmt.getInstance().queryInstallCardInfoAndOrderInfo();

                if (handler == null) {
                    handler = new Handler();
                }
                if (!ApiConstants.isOfficesChanel()) {
                    Logger.i(TAG, "data" + installedCards);
                }
                Logger.d(TAG, "mLock 开始 " + Thread.currentThread().getId());
                // On true, a first emission builds the install fragment; later emissions ask the
                // existing one to refresh. Either way it is then brought to the front.
                if (showPageData) {//如果有卡，显示已开卡列表页面
                    if (installFragment == null) {
                        installFragment = new InstallCardListFragment();
                        if (!TextUtils.isEmpty(aid)) {
                            installFragment.setPendingCardAid(aid);
                        }
                    } else {
                        installFragment.requestRefresh();
                    }
                    showInstallCardFragment();
                    //设置标题和加号
                    if (handler != null) {
                        // Runs 300 ms later, after the fragment transactions committed above have
                        // had time to execute. The null check skips the update if onDestroy has
                        // already cleared the fragment.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (installFragment != null) {
                                    installFragment.updateTitle();
                                }
                            }
                        }, 300);
                    }
                } else {//如果没有卡，显示开卡入口列表页面
                    if (selectFragment == null) {
                        selectFragment = new SelectBusCardFragment();
                    }
                    // The entry screen has no add button, so state 3 hides it, and the title falls
                    // back to the generic list title.
                    showSelectBusCardFragment();
                    //隐藏加号按钮
                    setAddButtonState(3, null);
                    //设置标题栏
                    updateTitle(3, null);
                }
            }
        });
    }

    /**
     * Wires the toolbar back arrow to finish(). The add button reports the current card count,
     * then opens SelectBuscardActivity.
     */
    private void initViews() {
        //标题栏设置
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.base_tv_title);
        addButton = (TextView) findViewById(R.id.base_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                if (installedCards != null) {
                    map.put("card_num", Integer.toString(installedCards.size()));
                }
                VivoDataReportUtil.traceReport("A89|9|2|10", map, 2);
                Intent intent = new Intent(CardListActivity.this, SelectBuscardActivity.class);
                // Passes source "1"; the embedded entry fragment gets "0" in
                // showSelectBusCardFragment.
                intent.putExtra("source", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");
        if (refreshHandler != null) {
            refreshHandler.sendEmptyMessage(SETTING_DEFAULT_CARD);

        }
    }


    //添加加号并设置显示规则
    public void setAddButtonState(int listState, InstallCardInfo installedThirdAppList) {
        switch (listState) {
            case 1:// 隐藏
                if (addButton != null) {
                    addButton.setVisibility(View.GONE);
                }
                break;
            case 2:// 显示
                if (addButton != null) {
                    addButton.setVisibility(View.VISIBLE);
                }
                break;
            case 3:// 隐藏
                if (addButton != null) {
                    addButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    //设置标题栏文字
    public void updateTitle(int listState, InstallCardInfo installedThirdAppList) {
        switch (listState) {
            case 1://有卡名时显示卡名
                if (titleView != null) {
                    if (installedThirdAppList != null && !TextUtils.isEmpty(installedThirdAppList.cardName)) {
                        titleView.setText(installedThirdAppList.cardName);
                    } else {
                        titleView.setText(getResources().getString(R.string.cardlisttitle));
                    }
                }

                break;
            case 2:
                if (titleView != null) {
                    titleView.setText(getResources().getString(R.string.cardlisttitle));
                }
                break;
            case 3:
                if (titleView != null) {
                    titleView.setText(getResources().getString(R.string.cardlisttitle));
                }
                break;
        }
    }

    //显示开卡入口页面
    public void showSelectBusCardFragment() {
        // Order matters: hide the install fragment, add the entry fragment under tag "No", then
        // show it. If any step throws, the remaining steps are skipped and only the message is
        // logged.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("source", "0");
            selectFragment.setArguments(bundle);
            hideFragment(getSupportFragmentManager(), installFragment);
            addFragment(getSupportFragmentManager(), selectFragment, "No");
            showFragment(getSupportFragmentManager(), selectFragment);
        } catch (Exception e) {
            Logger.i(TAG, "Exception no fg" + e.getMessage());
        }
    }

    //显示已开卡页面
    private void showInstallCardFragment() {
        // Same hide/add/show order as the entry screen, with the fragments swapped and the tag
        // "Install".
        try {
            hideFragment(getSupportFragmentManager(), selectFragment);
            addFragment(getSupportFragmentManager(), installFragment, "Install");
            showFragment(getSupportFragmentManager(), installFragment);
        } catch (Exception e) {
            Logger.i(TAG, "Exception fg" + e.getMessage());
        }
    }


    /**
     * Running pending transactions first makes isAdded and findFragmentByTag reflect earlier
     * commits, so a fragment whose add is still queued is not added a second time. Adding it twice
     * would throw IllegalStateException. commitAllowingStateLoss lets this run after state is
     * saved, at the cost that the change may be lost on restore.
     */
    private void addFragment(FragmentManager fm, Fragment fragment, String tag) {
        if (fragment != null && !fragment.isAdded()) {
            fm.executePendingTransactions();
        }
        if (fragment != null && !fragment.isAdded() && fm.findFragmentByTag(tag) == null) {
            FragmentTransaction ft = fm.beginTransaction();
            fm.executePendingTransactions();
            ft.add(R.id.container, fragment, tag);
            ft.commitAllowingStateLoss();
        }
    }

    private void hideFragment(FragmentManager fm, Fragment fragment) {
        // The transaction is committed even when there is nothing to hide, for example a null
        // fragment or one already hidden.
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment != null && !fragment.isHidden()) {
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    private void showFragment(FragmentManager fm, Fragment fragment) {
        // If the add committed just before has not executed yet, isAdded is false and no show is
        // committed. A fragment that was added and never hidden is visible anyway.
        if (fragment != null && fragment.isAdded()) {
            FragmentTransaction ft = fm.beginTransaction();
            fm.executePendingTransactions();
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCardSelected(CardTypeList cardInfo) {
        ARouter.getInstance().build("/nfcbus/opencardactivity")
                .withBoolean("key_only_issue_card", true)
                .withString("cardCode", cardInfo.cardCode)
                .withString("busCardName", cardInfo.cardName)
                .withString("aid", cardInfo.aid)
                .withString("picUrl", cardInfo.cardPicUrl)
                .withString("deviceCardPicUrl", cardInfo.deviceCardPicUrl)
                .withString("issue_tip_url", cardInfo.cardServiceUrl)
                .withLong("balanceLimit", cardInfo.balanceLimit)
                .withInt("isNeedPhone", cardInfo.isNeedPhone)
                .withLong("balanceMin", cardInfo.balanceMin)
                .navigation(CardListActivity.this);
    }

    @Override
    public void onCustomerServiceRequested(String customerServicePhone) {
        Utils.contactCustomerService(this, customerServicePhone);
    }

    @Override
    public void onOrderCreated(String ticketCardTypeId, CardTypeList cardTypeList, String vivoOrderNo) {
        if (cardTypeList != null) {
            ShiftInActivity.shiftInByAroute(this, cardTypeList.aid, cardTypeList.appCode, cardTypeList.cardCode, cardTypeList.cardName,
                    cardTypeList.cardPicUrl, cardTypeList.balanceLimit, cardTypeList.balanceMin, ticketCardTypeId, vivoOrderNo);
        }
    }


    /**
     * Compares the device's current city with the cities each card in cardsToCheck supports.
     */
    private void checkCardAddress() {
        Logger.i(TAG, "checkCardAddress");
        addressViewModel.loadAddress();
        // Each call replaces the earlier observer with a new one. loadAddress is started first, and
        // the result is handled whenever the address LiveData emits.
        addressViewModel.getAddressInfo().removeObservers(this);
        addressViewModel.getAddressInfo().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object addressInfo) {
                handleAddressInfo((AddressInfo) addressInfo);
            }

            public void handleAddressInfo(@Nullable AddressInfo addressInfo) {
                // Runs only when a locality is known and more than one card is being checked,
                // since a single card has nothing to switch to.
                if (addressInfo != null && addressInfo.getLocality() != null && cardsToCheck != null && cardsToCheck.size() > 1) {
                    Logger.i(TAG, addressInfo.getLocality() + " " + cardsToCheck.size());
                    String symbol = "市";
                    String city = addressInfo.getLocality();
                    boolean needUserChoice = false;
                    // Drops a trailing suffix character so the city matches entries in sptCities;
                    // a one-character name is left as is.
                    if (city.length() > 1 && city.endsWith(symbol)) {
                        city = city.substring(0, city.length() - 1);
                    }
                    InstallCardInfo changeCardInfo = null;
                    InstallCardInfo newDefultCard = null;
                    // Example: stored default-card city "A", current city "B", a default card that
                    // lacks "B", and another card that supports it. Because the stored city
                    // differs, the retry count resets to 1 and "B" is saved. Both newDefultCard
                    // and changeCardInfo get set, so the dialog is shown. If the user declines,
                    // the retry count becomes 2. The next check in "B" then hits the continue
                    // branch and does not prompt again.
                    for (int i = 0; i < cardsToCheck.size(); i++) {
                        InstallCardInfo info = cardsToCheck.get(i);
                        if (info.isDefaultCard == 1 && info.sptCities != null && !info.sptCities.contains(city)) {
                            if (getDefaultCardAddress().equals(city)) {
                                if (getRetryTimes() > 1) {
                                    needUserChoice = true;
                                    continue;
                                } else {
                                    newDefultCard = info;
                                }

                            } else {
                                setRetryTimes(1);
                                saveDefaultCardAddress(city);
                                newDefultCard = info;
                            }
                            needUserChoice = true;
                        }
                        // A non-default card that supports the city becomes the switch candidate;
                        // if several do, the last one in the list wins.
                        if (info.isDefaultCard == 0 && info.sptCities != null && info.sptCities.contains(city)) {
                            changeCardInfo = info;
                        }
                    }
                    // Prompts when the default card does not cover this city and another installed
                    // card does.
                    if (newDefultCard != null && changeCardInfo != null) {
                        showChangeDefaultCardDialog(city, changeCardInfo.cardName, changeCardInfo);
                    }
                    // needUserChoice is false when no default card with a city list lacks this
                    // city. In that case the prompt shows only if the city differs from the one
                    // stored at the last such check. exchangeLastTimeAddress stores the new city
                    // as it compares, so staying in one city prompts at most once.
                    if (!needUserChoice && changeCardInfo != null) {
                        if (!exchangeLastTimeAddress(city).equals(city)) {
                            showChangeDefaultCardDialog(city, changeCardInfo.cardName, changeCardInfo);
                        }
                    }
                }
            }
        });
    }

    /**
     * The message is filled with the city and the card name. Each callback updates the shared
     * retry count that checkCardAddress reads.
     */
    private void showChangeDefaultCardDialog(String city, String cardName, InstallCardInfo cardInfo) {
        new ChangeDefaultCardDialogFragment()
                .setActivity(CardListActivity.this)
                .setTitleText(Utils.getString(CardListActivity.this, R.string.change_default_card_title))
                .setContentText(String.format(Utils.getString(CardListActivity.this, R.string.change_default_card_content), city, cardName))
                .setNegativeButtonText(Utils.getString(CardListActivity.this, R.string.change_default_card_cancel))//no
                .setPositiveButtonText(Utils.getString(CardListActivity.this, R.string.change_default_card))//yes
                .build()
                .setInteractionListener(new ChangeDefaultCardDialogFragment.OnFragmentInteractionListener() {
                    @Override
                    public void onNegativeClick() {
                        Logger.i(TAG, "positive");
                        // Resetting to 1 lets a later location mismatch prompt again.
                        setRetryTimes(1);
                        // Only a card that is not already the default is switched, and the install
                        // fragment performs the switch.
                        if (cardInfo.isDefaultCard == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showWaitingDialog(getString(R.string.setting_defaultcard_wait));
                                }
                            });
                            Logger.i(TAG, "设置默认卡" + cardInfo.aid);
                            installFragment.setDefaultCard(cardInfo);
                        }
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("button_name", Utils.getString(getApplicationContext(), R.string.change_default_card));
                    }

                    @Override
                    public void onPositiveClick() {
                        Logger.i(TAG, "negative");
                        // Raises the count above 1, which stops the first branch in
                        // checkCardAddress from prompting again for the same stored city.
                        int times = getRetryTimes();
                        setRetryTimes(++times);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("button_name", Utils.getString(getApplicationContext(), R.string.change_default_card_cancel));
                    }
                })
                .show();
    }

    /**
     * The city saved when a mismatch with the default card was last found.
     */
    private String getDefaultCardAddress() {
        return (String) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).get("defaultCardAddress", "");
    }

    /**
     * Reads the previous value and writes the new one in a single call; the caller compares the
     * returned old city with the new one.
     */
    private String exchangeLastTimeAddress(String newAddr) {
        String oldAddr = (String) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).get("default_card_lasttime_address", "");
        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("default_card_lasttime_address", newAddr);
        return oldAddr;
    }

    private void saveDefaultCardAddress(String city) {
        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("defaultCardAddress", city);
    }

    private int getRetryTimes() {
        // Falls back to 1 when nothing has been stored yet.
        return (Integer) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).get("defaultCardChangeRetryTimes", 1);

    }

    private void setRetryTimes(int retryTimes) {
        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("defaultCardChangeRetryTimes", retryTimes);
    }

    @Override
    public void onBackPressed() {
        if (installFragment != null && !installFragment.isHidden() && "SIGNALCARD".equals(installFragment.getCurrentCardAid())) {
            if (installedCards != null && installedCards.size() > 1) {
                installFragment.closeCardList();
                setAddButtonState(2, null);
                updateTitle(2, null);
                return;
            }
        }
        super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        // Clearing the fragments makes the pending delayed title update a no-op.
        // removeAllStickyEvents clears sticky events on the default bus for every subscriber, not
        // just this activity.
        super.onDestroy();
        installFragment = null;
        selectFragment = null;
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }
}
