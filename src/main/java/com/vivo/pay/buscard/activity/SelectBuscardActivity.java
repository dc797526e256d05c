/*
 * Shows a bus card picker that hosts SelectBusCardFragment and reacts to the fragment's callbacks.
 * A chosen card whose status is "1", "2" or "4" just closes the screen. Other cards go to the
 * open-card route, and a created order goes to ShiftInActivity. The selected card code is kept in
 * a field so that a local broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, knows which extra holds the business type. When a card event arrives with business
 * type "3" or "5", the receiver closes the picker.
 */
package com.vivo.pay.buscard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.BaseActivity;
import com.vivo.pay.base.buscard.http.entities.CardTypeList;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.fragment.SelectBusCardFragment;
import com.vivo.pay.base.buscard.config.CardCode;
import com.vivo.pay.buscard.utils.Utils;

/**
 * 选卡
 *
 */
@Route(path = "/nfcbus/selectbuscardactivity")
public class SelectBuscardActivity extends BaseActivity implements SelectBusCardFragment.OnFragmentInteractionListener {
    private static final String TAG = "SelectBuscardActivity";

    private Toolbar toolbar;
    private TextView titleView;
    /**
     * On recreation this is taken from the container instead of a second fragment being added.
     */
    private SelectBusCardFragment busCardFragment;
    private BroadcastReceiver receiver;
    /**
     * Set by onCardSelected and onOrderCreated, and read by MyReceiver to choose the extra key for
     * the business type.
     */
    private String selectedCardCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏布局并使用浅色状态栏
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_select_buscard);
        initToolbar();
        setTitleText(Utils.getString(this, R.string.vivo_bus));
        addBusCardFragment();
        // The receiver must exist before dismissDialogs runs, because that method returns early
        // when receiver is null.
        receiver = new MyReceiver();
        // This registers receiver for the four card success and error actions.
        dismissDialogs();
    }

    @Override
    public void onCardSelected(CardTypeList cardType) {
        // A null card is treated as a server access failure, so only a toast is shown and nothing
        // opens.
        if (cardType == null) {
            ToastUtils.showShortToastSafe(Utils.getString(this, R.string.error_access_server));
            return;
        }
        Logger.d(TAG, "selectBusCard aid: " + cardType.aid + " , cardCode: " + cardType.cardCode + " , cardCode: " + cardType.cardCode
                + " , cardName: " + cardType.cardName + " , cardPicUrl: " + cardType.cardPicUrl + " , deviceCardPicUrl: " + cardType.deviceCardPicUrl
                + " , balanceLimit: " + cardType.balanceLimit + " cardServiceUrl " + cardType.cardServiceUrl);
        String statusType = cardType.cardStatus;
        selectedCardCode = cardType.cardCode;
        // Statuses "1", "2" and "4" close the picker. Any other value, including null, opens the
        // issue flow with key_only_issue_card set to true.
        if (null != statusType && (statusType.equals("1")
                || statusType.equals("2")
                || statusType.equals("4"))) {
            finish();
        } else {
            Logger.d(TAG, "selectBusCard: jump to IssueCardActivity");
            ARouter.getInstance()
                    .build("/nfcbus/opencardactivity") //路由
                    .withBoolean("key_only_issue_card", true)
                    .withString("cardCode", cardType.cardCode)
                    .withString("busCardName", cardType.cardName)
                    .withString("aid", cardType.aid)
                    .withString("picUrl", cardType.cardPicUrl)
                    .withString("deviceCardPicUrl", cardType.deviceCardPicUrl)
                    .withString("issue_tip_url", cardType.cardServiceUrl)
                    .withInt("isNeedPhone", cardType.isNeedPhone)
                    .withLong("balanceLimit", cardType.balanceLimit)
                    .withLong("balanceMin", cardType.balanceMin)
                    .navigation(getApplicationContext());
        }
    }

    @Override
    public void onCustomerServiceRequested(String customerPhones) {
        Utils.contactCustomerService(this, customerPhones);
    }

    @Override
    public void onOrderCreated(String orderNo, CardTypeList cardTypeList, String vivoOrderNo) {
        // A null card list is ignored, so no screen opens and selectedCardCode keeps its previous
        // value.
        if(cardTypeList != null) {
            // Stored before navigating so that events from the shift-in flow are read with the
            // matching extra key.
            selectedCardCode = cardTypeList.cardCode;
            ShiftInActivity.shiftInByAroute(
                    this,
                    cardTypeList.aid,
                    cardTypeList.appCode,
                    cardTypeList.cardCode,
                    cardTypeList.cardName,
                    cardTypeList.cardPicUrl,
                    cardTypeList.balanceLimit,
                    cardTypeList.balanceMin,
                    orderNo,
                    vivoOrderNo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so events arriving after destruction no
        // longer reach this screen.
        unregisterLocalReceiver();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.tv_title);
        toolbar.setTitle("");
        updateNavigationIcon();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void updateNavigationIcon() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_back);
        }
    }

    private void addBusCardFragment() {
        // After recreation the fragment manager has already restored the fragment into the
        // container, so it is reused and a second picker is not stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof SelectBusCardFragment) {
            busCardFragment = (SelectBusCardFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            return;
        }
        if (busCardFragment == null) {
            busCardFragment = new SelectBusCardFragment();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, busCardFragment)
                .commit();
    }

    private void setTitleText(String title) {
        // Does nothing if either the title view or the text is missing.
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    public void dismissDialogs() {
        // A null receiver means nothing is registered, which is why onCreate assigns it first.
        if(receiver == null) return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buscard.event.success.action");
        intentFilter.addAction("buscard.event.error.action");
        intentFilter.addAction("action.shanghai.buscard.event.success");
        intentFilter.addAction("action.shanghai.buscard.event.error");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    public void unregisterLocalReceiver() {
        if (receiver == null) return;
        // Unregister exceptions are logged and swallowed, so they don't escape onDestroy.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Exception e){
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
    }

    /**
     * Declared as an inner class so it can read selectedCardCode and call finish on the enclosing
     * activity.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Logger.d(TAG, "onReceive: 广播为空");
                return;
            }
            String action = intent.getAction();
            String bizType;
            // SHT cards carry the business type under "key.biztype". Every other card code, or no
            // selection yet, uses "extra.mBizType". For example, a null selectedCardCode reads
            // "extra.mBizType".
            if(!TextUtils.isEmpty(selectedCardCode) && selectedCardCode.equals(CardCode.SHT.toString())) {
                bizType = intent.getStringExtra("key.biztype");
            } else {
                bizType = intent.getStringExtra("extra.mBizType");
            }
            // Only business types "3" and "5" close the picker, and "5" is the type
            // ShiftInActivity writes into its order record. A missing action, a missing type or
            // any other type is logged and ignored.
            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(bizType)
                    || (!bizType.equals("3") && !bizType.equals("5"))) {
                Logger.d(TAG, "onReceive: 参数为空");
                return;
            }
            // Success and error events both finish the picker, because either one ends the flow
            // started from it.
            if (action.equals("buscard.event.success.action") || action.equals("buscard.event.error.action")
                    || action.equals("action.shanghai.buscard.event.success") || action.equals("action.shanghai.buscard.event.error")) {
                Logger.i(TAG, "onReceive: 开卡（迁入）成功 或 开卡（迁入）失败");
                finish();
            }
        }
    }
}
