/*
 * Runs a card shift-in. It is started through shiftInByAroute, and the card and order details
 * travel as extras. If the eSE core service is already running, it shows a toast and closes.
 * Otherwise it saves a pending order record on a background thread and shows a progress fragment
 * with back locked. The fragments report back through ShiftInFragmentsCallbacks. onSuccess and
 * onError replace the progress fragment with a result page and unlock back. dismissDialogs, the
 * retry path, swaps the fail page back to a new progress fragment and increments retryCount, which
 * the next fail page receives. The successShown and backDisabled fields carry this state between
 * the callbacks and the back handlers.
 */
package com.vivo.pay.buscard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.BaseActivity;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.buscard.helper.EseCoreUtils;
import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.fragment.ShiftInCourseFragment;
import com.vivo.pay.buscard.fragment.ShiftInFailFragment;
import com.vivo.pay.buscard.fragment.ShiftInSuccessFragment;
import com.vivo.pay.buscard.listener.ShiftInFragmentsCallbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡迁入
 *
 */
@Route(path = "/nfcbus/shiftinactivity")
public class ShiftInActivity extends BaseActivity implements ShiftInFragmentsCallbacks {
    private Toolbar toolbar;

    /**
     * The current progress fragment, replaced on each retry and needed by removeCourseFragment.
     */
    private ShiftInCourseFragment courseFragment;
    private ShiftInSuccessFragment successFragment;
    private ShiftInFailFragment failFragment;

    /**
     * Set only when the eSE service check passes. The result and remove helpers do nothing while
     * it is null.
     */
    private FragmentManager fragmentManager;

    private String aid;
    private String cardCode;
    private String busCardName;
    private String tsmOrderNo;
    private String appCode;
    private String picUrl;
    /**
     * Card number reported by onSuccess, passed to the success page and used for the card_id back
     * parameter.
     */
    private String eseCardNo;
    private String vivoOrderNo;
    private long balanceLimit;
    private long balanceMin;

    /**
     * Incremented once per retry in dismissDialogs and passed to the fail page. It starts at zero
     * and is not restored after recreation.
     */
    private int retryCount;

    /**
     * True while the latest result page is the success page. It selects the nfc_result_page value
     * on back.
     */
    private boolean successShown;
    /**
     * While true, the navigation icon is hidden, toolbar taps are ignored and the back key is
     * swallowed.
     */
    private boolean backDisabled;

    /**
     * Opens the screen through the router, and a null context does nothing. The order number
     * travels under the "tsmOrderNo" key, the same key readIntentExtras reads back.
     */
    public static void shiftInByAroute(Context context,
                                       String aid,
                                       String appCode,
                                       String cardCode,
                                       String busCardName,
                                       String picUrl,
                                       long balanceLimit,
                                       long balanceMin,
                                       String orderNo,
                                       String vivoOrderNo) {
        if(context == null) return;
        ARouter
                .getInstance()
                .build("/nfcbus/shiftinactivity") // shiftInActivity
                .withString("aid", aid)
                .withString("appCode", appCode)
                .withString("cardCode", cardCode)
                .withString("busCardName", busCardName)
                .withString("picUrl", picUrl)
                .withLong("balanceLimit", balanceLimit)
                .withLong("balanceMin", balanceMin)
                .withString("vivoOrderNo", vivoOrderNo)
                .withString("tsmOrderNo", orderNo)
                .navigation(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏布局并使用浅色状态栏
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_shift_in);
        initToolbar();
        // Extras must be read before saveOrderInfo, whose thread copies these fields into the
        // order record.
        readIntentExtras();
        // While the eSE core service is running, the screen shows a toast and closes. No order is
        // saved, no fragment is added and fragmentManager stays null.
        if (EseCoreUtils.isServiceWorked(VivoNfcPayApplication.getInstance().getVivoPayApplication(), "com.vivo.pay.base.service.ese.EseCoreService")) {
            Toast.makeText(this, R.string.ese_service_work_now, Toast.LENGTH_LONG).show();
            finish();
        } else {
            // Runs on every creation that passes the service check, including recreation.
            saveOrderInfo();
            fragmentManager = getSupportFragmentManager();
            // On recreation the fragment manager restores the earlier fragment, so nothing is
            // added. A restored progress fragment is tracked again and back is re-locked.
            if (savedInstanceState == null) {
                disableBackIcon();
                addCourseFragment();
            } else if (fragmentManager.findFragmentById(R.id.container) instanceof ShiftInCourseFragment) {
                courseFragment = (ShiftInCourseFragment) fragmentManager.findFragmentById(R.id.container);
                disableBackIcon();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super skips the activity's default back handling, so
            // the key does nothing while a transfer is in progress.
            if (backDisabled) {
                return false;
            } else {
                // Built the same way as in the toolbar listener, except that nfc_back_type is "2"
                // for the hardware key instead of "1".
                Map<String, String> map = new HashMap<>();
                if (successShown) {
                    map.put("nfc_result_page", "1");
                    map.put("card_id", eseCardNo);
                } else {
                    map.put("nfc_result_page", "0");
                }
                map.put("nfc_back_type", "2");
                map.put("card_name", busCardName);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismissDialogs() {
        // Retry path called by the fail page. It drops that page, starts a new progress fragment,
        // counts the attempt and locks back again. For example, after two retries the next fail
        // page receives retryCount 2.
        removeFailFragment();
        addCourseFragment();
        retryCount++;
        disableBackIcon();
    }

    @Override
    public void onSuccess(String cardNo) {
        // Stored before the success page is built, because its arguments read this field.
        eseCardNo = cardNo;
        removeCourseFragment();
        enableBackIcon();
        showSuccessFragment();
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // Both outcomes follow the same order: remove the progress fragment, unlock back, then
        // show the result page.
        removeCourseFragment();
        enableBackIcon();
        showFailFragment(errorCode, errorMsg);
    }

    @Override
    public void onFinish() {
        finish();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without an intent every field keeps its default, which is null for the strings and 0 for
        // both balance values.
        if (intent == null) return;
        cardCode = intent.getStringExtra("cardCode");
        busCardName = intent.getStringExtra("busCardName");
        aid = intent.getStringExtra("aid");
        appCode = intent.getStringExtra("appCode");
        tsmOrderNo = intent.getStringExtra("tsmOrderNo");
        picUrl = intent.getStringExtra("picUrl");
        balanceLimit = intent.getLongExtra("balanceLimit", 0);
        balanceMin = intent.getLongExtra("balanceMin", 0);
        vivoOrderNo = intent.getStringExtra("vivoOrderNo");
    }

    private void addCourseFragment() {
        // A new fragment is created each time, so each attempt starts from fresh arguments.
        courseFragment = new ShiftInCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cardCode", cardCode);
        bundle.putString("busCardName", busCardName);
        bundle.putString("aid", aid);
        bundle.putString("appCode", appCode);
        bundle.putString("tsmOrderNo", tsmOrderNo);
        bundle.putString("vivoOrderNo", vivoOrderNo);
        bundle.putString("picUrl", picUrl);
        bundle.putLong("balanceLimit", balanceLimit);
        bundle.putLong("balanceMin", balanceMin);
        courseFragment.setArguments(bundle);
        // replace clears whatever result page holds the container, and commitNow applies the
        // change at once instead of queuing it.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, courseFragment)
                .commitNow();
    }

    private void showSuccessFragment() {
        if (fragmentManager == null) return;
        successShown = true;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The first result is added, and later results reuse the same instance through replace.
        if (successFragment == null) {
            successFragment = new ShiftInSuccessFragment();
            transaction.add(R.id.container, successFragment);
        } else {
            transaction.replace(R.id.container, successFragment);
        }
        // Arguments are rebuilt on each display, so a success after a retry carries the latest
        // card number.
        Bundle arguments = new Bundle();
        arguments.putString("busCardName", busCardName);
        arguments.putString("eseCardNo", eseCardNo);
        successFragment.setArguments(arguments);
        // commitAllowingStateLoss does not throw when the callback arrives after the activity has
        // saved its state, but the change may then be lost on recreation.
        transaction.commitAllowingStateLoss();
    }

    private void showFailFragment(String errorCode, String errorMsg) {
        if (fragmentManager == null) return;
        // Cleared so that a later back press reports nfc_result_page "0" and no card id.
        successShown = false;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (failFragment == null) {
            failFragment = new ShiftInFailFragment();
            transaction.add(R.id.container, failFragment);
        } else {
            transaction.replace(R.id.container, failFragment);
        }
        Bundle bundle = new Bundle();
        // Tells the fail page how many retries have already been made.
        bundle.putInt("retryCount", retryCount);
        bundle.putString("normalErrorCode", errorCode);
        bundle.putString("normalErrorMsg", errorMsg);
        bundle.putString("busCardName", busCardName);
        failFragment.setArguments(bundle);
        transaction.commitAllowingStateLoss();
    }

    private void removeCourseFragment() {
        // courseFragment is null if the activity was recreated while a result page was showing,
        // and then this branch only logs.
        if (fragmentManager != null && courseFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(courseFragment);
            transaction.commitAllowingStateLoss();
        } else {
            Logger.e("ShiftInActivity", "removeShiftInCourseFragment error!");
        }
    }

    private void removeFailFragment() {
        // Does nothing before the first failure, when failFragment is still null.
        if (fragmentManager != null && failFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(failFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while back is locked, which matches the hidden icon.
                if(!backDisabled) {
                    Map<String, String> map = new HashMap<>();
                    if (successShown) {
                        map.put("nfc_result_page", "1");
                        map.put("card_id", eseCardNo);
                    } else {
                        map.put("nfc_result_page", "0");
                    }
                    map.put("nfc_back_type", "1");
                    map.put("card_name", busCardName);
                    finish();
                }
            }
        });
    }

    private void enableBackIcon() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_back);
        }
        backDisabled = false;
    }

    private void disableBackIcon() {
        if (toolbar != null) {
            // A null icon removes the navigation button, so there is nothing to tap until
            // enableBackIcon restores it.
            toolbar.setNavigationIcon(null);
        }
        backDisabled = true;
    }

    private void saveOrderInfo() {
        // The database write runs off the main thread. It reads the fields when the thread runs,
        // after readIntentExtras has filled them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OrderInfo orderInfo = new OrderInfo();
                // Records a shift-in order with status "0" and business type "5", the type that
                // SelectBuscardActivity's receiver accepts. The code and pay channel are left
                // empty.
                orderInfo.orderStatus = "0";
                orderInfo.code = "";
                orderInfo.bizType = "5";
                orderInfo.orderVivoNo = vivoOrderNo;
                orderInfo.orderNo = tsmOrderNo;
                orderInfo.appCode = appCode;
                orderInfo.payChannel = "";
                orderInfo.cardPicUrl = picUrl;
                orderInfo.aid = aid;
                orderInfo.cardname = busCardName;
                orderInfo.cardcode = cardCode;
                NfcBusCardDbHelper.getInstance().updateOrderInfo(orderInfo);
            }
        }).start();
    }
}
