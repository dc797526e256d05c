/*
 * Shows a bus card's detail list and can swap in a delete-card explanation for two card types.
 * Card data arrives as route extras, is copied into fields by parseIntent, and is packed into a
 * fresh Bundle each time the list fragment is shown. The list fragment calls back through
 * CardDetailCallBack to swap in a delete-info fragment, and deleteInfoShowing records that swap.
 * While that flag is true, the back key and the toolbar arrow return to the list instead of
 * closing the screen. A local broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, closes the screen when a card-opening success or error event arrives.
 */
package com.vivo.pay.buscard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.BaseActivity;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.fragment.CardDetailMoreInfoFragment;
import com.vivo.pay.buscard.fragment.ChongQingDeleteInfoFragment;
import com.vivo.pay.buscard.fragment.ShangHaiDeleteInfoFragment;
import com.vivo.pay.base.buscard.config.CardCode;

/**
 * 卡详情页-更多详细信息
 */
@Route(path = "/nfcbus/carddetailmoreinfoactivity")
public class CardDetailMoreInfoActivity extends BaseActivity implements CardDetailMoreInfoFragment.CardDetailCallBack {

    /**
     * Log tag used by unregisterReceiver3 and by MyReceiver.
     */
    private static final String TAG = "CardDetailMoreInfoActivity";

    private TextView titleView;
    private Toolbar toolbar;
    // 从Intent传递过来的参数
    private String busCardName;
    private String appCode;
    private String cardCode;
    private String cardNo;
    private String  picUrl;
    private String  cardValidity;
    private String  aid;
    private String payType;
    private String tsmOrderNo;
    private String vivoOrderNo;
    /**
     * Stays 0 when the launching intent has no balance extra.
     */
    private long balance;
    // 是否正在显示删除卡信息
    private boolean deleteInfoShowing = false;
    /**
     * Each delete fragment is created anew on every display, so these fields only point to the
     * most recent instance.
     */
    private ShangHaiDeleteInfoFragment shanghaiDeleteFragment;
    private ChongQingDeleteInfoFragment chongqingDeleteFragment;
    /**
     * Created in onCreate before registration; both register and unregister return early while it
     * is null.
     */
    private MyReceiver receiver;
    private int defaultCard;
    private int allowedShiftOut;

    // 该静态函数用于使用路由跳转CardDetailMoreInfoActivity时传递参数。
    public static void openCardDetailMoreInfoByAroute(Context context, InstallCardInfo data) {
        // If either argument is null, nothing is launched and no error is reported.
        if (context != null && data != null) {
            String vivoNo = data.orderNo;
            String tsmNo = data.ordeTsmNo;
            // The path must equal the @Route value above, and every extra key must match the keys
            // read in parseIntent for the data to reach the fragment.
            ARouter.getInstance()
                    .build("/nfcbus/carddetailmoreinfoactivity")
                    .withString("busCardName", data.cardName)
                    .withString("appCode",data.appCode)
                    .withString("cardCode",data.cardCode)
                    .withString("cardNo",data.cardNo)
                    .withString("picUrl",data.cardPicUrl)

                    .withString("deviceCardPicUrl", data.deviceCardPicUrl)

                    .withString("cardValidity",data.endDate)
                    .withString("aid",data.aid)
                    .withString("payType",data.payChannel)
                    .withString("vivoOrderNo",vivoNo)
                    .withString("tsmOrderNo",tsmNo)
                    .withLong("balance",data.balance)
                    .withInt("key_default_card", data.isDefaultCard)
                    .withInt("key_allowed_shift_out_card", data.isAllowedShift)
                    .navigation(context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 将systemUIVisibility设为9216，使状态栏字体颜色为黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The order below matters: initViews sets titleView, parseIntent fills the fields, and
        // only then can showMoreInfoFragment build its Bundle from them.
        setContentView(R.layout.activity_card_detail_more_info);

        initViews();
        parseIntent();
        showMoreInfoFragment();

        // 注册广播
        receiver = new MyReceiver();
        // The receiver must be assigned first, because registerReceiver2 returns without
        // registering when it is null.
        registerReceiver2();
    }

    /**
     * 注销广播
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs even if registration never happened, since unregisterReceiver3 catches and logs any
        // exception.
        unregisterReceiver3();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the delete info is shown, back returns to the detail list and the key is not
            // passed to the superclass, so the activity stays open.
            if (deleteInfoShowing) {
                deleteInfoShowing = false;
               showMoreInfoFragment();
                return false;
            }

            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * 初始化标题栏
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Cleared so the toolbar's own title stays empty and only titleView shows text.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // Behaves like the back key: it returns from the delete info to the list, otherwise it
        // closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteInfoShowing) {
                    deleteInfoShowing = false;
                    showMoreInfoFragment();

                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 接收Intent传递的参数
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            busCardName = intent.getStringExtra("busCardName");
            appCode = intent.getStringExtra("appCode");
            cardCode = intent.getStringExtra("cardCode");
            cardNo = intent.getStringExtra("cardNo");
            picUrl = intent.getStringExtra("picUrl");
            cardValidity = intent.getStringExtra("cardValidity");
            aid = intent.getStringExtra("aid");
            payType = intent.getStringExtra("payType");
            vivoOrderNo = intent.getStringExtra("vivoOrderNo");
            tsmOrderNo = intent.getStringExtra("tsmOrderNo");
            // Numeric extras fall back to 0 when missing; string fields stay null.
            balance = intent.getLongExtra("balance",0);
            defaultCard = intent.getIntExtra("key_default_card", 0);
            allowedShiftOut = intent.getIntExtra("key_allowed_shift_out_card", 0);

        }
    }

    /**
     * 显示信息列表
     */
    private void showMoreInfoFragment() {
        // Guarded here, while the two delete methods below set titleView without a check.
        if (titleView != null) {
            titleView.setText(R.string.more_info_title);
        }
        // The Bundle is rebuilt from the fields on every call, so returning from the delete view
        // shows the same data as the first display.
        Bundle bundle = new Bundle();
        bundle.putString("busCardName", busCardName);
        bundle.putString("appCode", appCode);
        bundle.putString("cardCode", cardCode);
        bundle.putString("cardNo", cardNo);
        bundle.putString("picUrl", picUrl);
        bundle.putString("cardValidity", cardValidity);
        bundle.putString("aid", aid);
        bundle.putString("payType", payType);
        bundle.putString("vivoOrderNo", vivoOrderNo);
        bundle.putString("tsmOrderNo", tsmOrderNo);
        bundle.putLong("balance",balance);
        bundle.putInt("key_default_card", defaultCard);
        bundle.putInt("key_allowed_shift_out_card", allowedShiftOut);

        CardDetailMoreInfoFragment moreInfoFragment = new CardDetailMoreInfoFragment();
        moreInfoFragment.setArguments(bundle);

        // commitNow applies the replacement synchronously, so the list fragment is in place when
        // onCreate or the back handling returns.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, moreInfoFragment)
                .commitNow();

    }

    /**
     * 显示删除卡详情-[上海一卡通]
     */
    private void showShanghaiDeleteFragment() {
        // The delete fragments receive no arguments, unlike the list fragment.
        titleView.setText(R.string.delete_card);
        shanghaiDeleteFragment = new ShangHaiDeleteInfoFragment();
        // Uses commit, which schedules the replacement instead of applying it immediately.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, shanghaiDeleteFragment);
        transaction.commit();
    }

    /**
     * 显示删除卡详情-[重庆公交]
     */
    private void showChongqingDeleteFragment() {
        titleView.setText(R.string.delete_card);
        chongqingDeleteFragment = new ChongQingDeleteInfoFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, chongqingDeleteFragment);
        transaction.commit();
    }

    /**
     * 显示上海一卡通删除信息
     */
    @Override
    public void dismissDialogs() {
        // The flag is set before the swap so that a later back press returns to the list.
        deleteInfoShowing = true;
        showShanghaiDeleteFragment();
    }

    /**
     * 显示重庆公交删除信息
     */
    @Override
    public void onDeleteAidTypeB() {
        // Same pattern as dismissDialogs, but shows the Chongqing delete fragment.
        deleteInfoShowing = true;
        showChongqingDeleteFragment();
    }

    /**
     * 从删除信息切换回更多信息列表
     */
    @Override
    public void onKnowClicked() {
        // Clears the flag so that the next back press closes the screen instead of reloading the
        // list.
        deleteInfoShowing = false;
        showMoreInfoFragment();
    }

    /**
     * 注册广播接收者
     */
    public void registerReceiver2() {
        if (receiver == null) {
            return;
        }

        // The same four actions are checked again in onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("buscard.event.success.action");
        filter.addAction("buscard.event.error.action");
        filter.addAction("action.shanghai.buscard.event.success");
        filter.addAction("action.shanghai.buscard.event.error");
        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * 注销广播接收者
     */
    public void unregisterReceiver3() {
        if (receiver == null) {
            return;
        }
        try {
            // Any failure, such as the receiver never having been registered, is only logged.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
    }

    /**
     * @desc 广播接收者
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Logger.d(TAG, "onReceive: 广播为空");
                return;
            }
            String action = intent.getAction();
            // The source of the business type depends on the card: when cardCode equals
            // CardCode.SHT.toString(), it is read from "key.biztype", otherwise from
            // "extra.mBizType".
            String bizType = null;
            // 上海一卡通的业务类型使用单独的字段
            if (!TextUtils.isEmpty(cardCode) && cardCode.equals(CardCode.SHT.toString())) {
                bizType = intent.getStringExtra("key.biztype");
            } else {
                bizType = intent.getStringExtra("extra.mBizType");
            }
            // A missing action or business type ends handling with only a debug log.
            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(bizType)) {
                Logger.d(TAG, "onReceive: 参数为空");
                return;
            }
            // 开卡业务
            if (bizType.equals("4") || bizType.equals("9")) {
                // 开卡（迁入）成功 或 开卡（迁入）失败
                if (action.equals("buscard.event.success.action")
                || action.equals("buscard.event.error.action")
                        || action.equals("action.shanghai.buscard.event.success")
                        || action.equals("action.shanghai.buscard.event.error")) {
                    Logger.i(TAG, "onReceive: 开卡（迁入）成功 或 开卡（迁入）失败");
                    finish();
                }
            } else {
                Logger.d(TAG, "onReceive: 参数为空");
            }
        }
    }

}
