/*
 * Hosts the installed-card list and its add button. onCreate records the container's measured
 * height in a static once layout is done, then registers for MifareNetDataEvent and posts status 1
 * to itself to show the loading dialog. It observes MifareCardListViewModel and syncs card status
 * unless the launching screen already sent the request. Each onResume and each status-2 event
 * posts message 1 to the handler, which reloads the list. The has-cards result either shows
 * MifareListFragment or, when false, hides loading and replaces this screen with the card source
 * list.
 */
package com.vivo.pay.mifare.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.pay.base.bean.DeviceScreenParams;
import com.vivo.pay.base.bean.MifareNetDataEvent;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.viewmodel.MifareCardListViewModel;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.fragment.MifareListFragment;
import com.vivo.pay.mifare.utils.MifareCardInfoUtils;
import com.vivo.pay.mifare.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * list activity
 */

@Route(path = "/nfcmifare/MifareListActivity")
public class MifareListActivity extends BaseCardListActivity {

    private static final String TAG = "MifareListActivity";
    private Toolbar toolbar;
    private TextView addButton;
    private MifareListFragment listFragment;

    //标识是否已经请求过卡列表
    private boolean hasRequestedCardList;
    /**
     * Taken from the "guidance.has.already.request" extra; when true, onCreate skips
     * syncCardStatus.
     */
    private FrameLayout container;
    private MifareCardListViewModel cardListViewModel;
    /**
     * Snapshot taken in the has-cards observer; while it is null the add button skips the count
     * check.
     */
    private List<MifareCardInfo> cardList;

    /**
     * Runs on the main thread: status 1 shows the loading dialog, 2 schedules a list reload
     * through the handler, and 3 hides the dialog; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(MifareNetDataEvent event) {
        if (event == null) {
            return;
        }
        switch (event.status) {
            case 1:
                Logger.i(TAG, " 接收 显示Loading对话框消息");
                showLoadingDialog();
                break;
            case 2:
                Logger.i(TAG, " 接收 加载页面消息");
                handler.sendEmptyMessage(1);
                break;
            case 3:
                Logger.i(TAG, " 接收 隐藏Loading对话框消息");
                dismissDialog();
                break;
            default:
                break;
        }
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // status bar color
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_mifare_installcardlist);
        container = (FrameLayout) findViewById(R.id.container);
        // post defers the read until after layout so the measured height is available; the value
        // goes into a static field that other code can read.
        container.post(new Runnable() {
            @Override
            public void run() {
                DeviceScreenParams.mFragmentHeight = container.getMeasuredHeight();
                Logger.d(TAG, "run: DeviceScreenParams.mFragmentHeight = " + DeviceScreenParams.mFragmentHeight);
            }
        });
        initViews();

        // register eventBus
        EventBus.getDefault().register(this);
        // Posted right after register, so this activity receives it and shows the loading dialog.
        EventBus.getDefault().post(new MifareNetDataEvent(1));

        hasRequestedCardList = getIntent().getBooleanExtra("guidance.has.already.request", false);
        Logger.d(TAG, "onCreate: mIsAreadyRequestCardList = " + hasRequestedCardList);

        cardListViewModel = ViewModelProviders.of(this).get(MifareCardListViewModel.class);
        observeCardList(cardListViewModel);

        if (!hasRequestedCardList) {
            cardListViewModel.syncCardStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");
        // Reloads through the handler, the same path the status-2 event uses.
        handler.sendEmptyMessage(1);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //加载卡列表
            if (msg.what ==  1) {
               // The null check covers messages handled before onCreate assigns the view model.
               if(cardListViewModel!=null) cardListViewModel.loadCardList();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        listFragment = null;

        // Removes every sticky event on the default bus, not only this screen's, before
        // unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        // unregister eventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets first chance at back; true means it consumed the press.
        if (listFragment != null && listFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addButton = (TextView) findViewById(R.id.base_tv_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traceAddClick();
                // A disconnected watch stops the add flow once the click has been reported.
                if (Utils.checkAndShowWatchDisconnectDialog()) {
                    return;
                }
                // check mifare card number
                if (cardList != null) {
                    int cardSize = cardList.size();
                    Logger.d(TAG, "onClick: mifare card number is " + cardSize);
                    // When the helper decides the count has hit the limit, the fragment shows the
                    // max-card dialog instead of opening the card source list.
                    if (MifareCardInfoUtils.needShowOpenMifareCardDialog(cardSize)) {
                        if (listFragment != null) {
                            listFragment.showMaxCardDialog(cardSize);
                        }
                        return;
                    }
                }
                openCardSourceList();
            }
        });
    }

    private void observeCardList(final MifareCardListViewModel mifareCardListViewModel) {
        mifareCardListViewModel.getHasCards().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleHasCards((Boolean) o);
            }

            public void handleHasCards(@Nullable Boolean aBoolean) {
                // The list is read at this moment rather than observed, so cardList mirrors the
                // list at the time hasCards changes.
                cardList = mifareCardListViewModel.getCardList().getValue();
                Logger.d(TAG, "getShowPageObservableData , hasCard:["+aBoolean+"], data["+cardList+"]");
                if (aBoolean) {
                    showListFragment();
                }else {
                    // No cards: posts status 3 to hide the loading dialog, then replaces this
                    // screen with the card source list.
                    EventBus.getDefault().post(new MifareNetDataEvent(3));
                    Intent intent = new Intent(MifareListActivity.this, CardSourceListActivity.class);
                    startActivity(intent);
                    finish();
                }
                updateAddButton();
            }
        });
    }

    private void updateAddButton() {
        // 如果卡列表大于1张，则显示add按钮
        if (cardList != null && cardList.size() > 1) {
            if (cardList.size() > MifareCardInfoUtils.getMaxOpenCardCount()) {
                addButton.setEnabled(false);
                addButton.setVisibility(View.VISIBLE);
                addButton.setAlpha(0.3f);
            } else {
                addButton.setEnabled(true);
                addButton.setVisibility(View.VISIBLE);
                addButton.setAlpha(1f);
            }
        } else {
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * show MifareListFragment
     */
    private void showListFragment() {
        // The fragment instance is reused across has-cards updates, while addFragment and
        // showFragment are called on every update.
        if (listFragment == null) {
            listFragment = new MifareListFragment();
        }
        addFragment(getSupportFragmentManager(), R.id.container, listFragment, MifareListFragment.class.getName());
        showFragment(getSupportFragmentManager(), listFragment);
    }

    /**
     * open card
     */
    private void openCardSourceList() {
        Logger.d(TAG, "toOpenMifareCardActivity");
        // Unlike the no-cards path, this keeps the list activity open beneath the card source
        // list.
        Intent intent = new Intent(this, CardSourceListActivity.class);
        startActivity(intent);
    }

    private void traceAddClick() {
        VivoDataReportUtil.traceReport("A89|32|2|10", null, 2);
    }
}
